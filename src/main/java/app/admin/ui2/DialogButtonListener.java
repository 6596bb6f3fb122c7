/*
 * Handles a button press on one of several admin, student and teacher dialogs, with the mode field
 * choosing what the press does. The three untyped fields are cast differently in each case, so
 * whoever builds the listener must pass objects that match the mode; a mismatch fails with a
 * ClassCastException when the button is pressed. Modes 0 and 1 and the default case send a request
 * through the owner's AdminApiClient and pass the outcome to a callback object. Mode 2 starts a
 * login behind a loading dialog. Mode 3 opens follow-up dialogs whose buttons carry further
 * listeners. Any mode other than 0 to 3 falls to the cash-payment case.
 */
package app.admin.ui2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import util.HashUtils;
import app.course.AdminApiClient;
import app.course.CourseRequest;
import app.login.DialogDismissListener;
import app.student.ui.HomeRequestInvoker;
import app.svu.SvuSession;
import app.teacher.Payment;
import app.teacher.PaymentDialogListener;
import app.teacher.PaymentCallbackHandler;
import app.teacher.PaymentMenuListener;
import com.elrenix.svust.R;
import com.elrenix.svust.admin.RegistrationRequests;
import com.elrenix.svust.package_cource.PendingCoursesActivity;
import com.elrenix.svust.student.HomeActivity;
import com.elrenix.svust.teacher.TeacherPayments;
import androidx.appcompat.app.AppCompatDialog;
import kotlin.jvm.internal.Intrinsics;
import util.StringBuilderHelper;

import java.util.ArrayList;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    /**
     * In modes 0, 1 and the default case this is the EditText holding the reason or notes. In mode
     * 2 it is the username field, and in mode 3 the list of option labels.
     */
    public final Object input;
    /**
     * In mode 2 this holds the password EditText rather than an activity; in every other mode it
     * is the activity whose repository or dialogs are used.
     */
    public final KeyEvent.Callback owner;
    /**
     * The record acted on: a RegistrationRequest, a CourseRequest or a Payment. In mode 2 it is
     * the HomeActivity instead.
     */
    public final Object payload;
    public final int mode;

    public DialogButtonListener(Object input, KeyEvent.Callback owner, Object payload, int mode) {
        this.mode = mode;
        this.input = input;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * Reads all fields into locals once, then runs exactly one switch branch. The which argument
     * is only used by mode 3, where it is the index of the tapped list item.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int selector = this.mode;
        // Fixed Arabic fallback reason. Mode 1 overwrites it only when the user typed something.
        String reason = "لم يتم تحديد سبب محدد";
        Object payload = this.payload;
        KeyEvent.Callback owner = this.owner;
        Object input = this.input;
        switch (selector) {
            case 0: {
                EditText editText = (EditText)input;
                RegistrationRequests requests = (RegistrationRequests)owner;
                RegistrationRequest request = (RegistrationRequest)payload;
                String typedReason = HashUtils.textOf(editText);
                // Empty text falls back to the fixed reason, so the server always gets a non-empty
                // reason. The callback still gets the raw typedReason alongside it, so an empty
                // typedReason tells it the fallback was used.
                String rejectReason = typedReason.length() > 0 ? typedReason : "لم يتم تحديد سبب محدد";
                AdminApiClient adminApiClient = requests.repository;
                // If repository was never set, this throws UninitializedPropertyAccessException
                // naming the property, and the following throw is never reached.
                if (adminApiClient == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("repository");
                    throw null;
                }
                // The dialog is dismissed right after the request is queued, without waiting for
                // the answer; EnrollmentRejectCallback deals with the outcome.
                adminApiClient.updateEnrollmentRequest(request.requestId, "rejected", rejectReason, new EnrollmentRejectCallback(requests, request, rejectReason, typedReason));
                dialogInterface.dismiss();
                break;
            }
            case 1: {
                EditText editText = (EditText)input;
                PendingCoursesActivity activity = (PendingCoursesActivity)owner;
                CourseRequest courseRequest = (CourseRequest)payload;
                String typedReason = HashUtils.textOf(editText);
                if (typedReason.length() > 0) {
                    reason = typedReason;
                }
                AdminApiClient adminApiClient = activity.repository;
                if (adminApiClient == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("repository");
                    throw null;
                }
                // Same flow as mode 0 but for course requests. The callback gets only the final
                // reason, not the raw typed text.
                adminApiClient.updateCourseRequest(courseRequest.requestId, "rejected", reason, new CourseRejectCallback(activity, courseRequest, reason));
                dialogInterface.dismiss();
                break;
            }
            case 2: {
                EditText usernameInput = (EditText)input;
                EditText passwordInput = (EditText)owner;
                HomeActivity homeActivity = (HomeActivity)payload;
                String username = HashUtils.textOf(usernameInput);
                String password = HashUtils.textOf(passwordInput);
                // Both fields must be non-empty. If either is blank, nothing is sent and only the
                // toast below is shown.
                if (username.length() > 0 && password.length() > 0) {
                    dialogInterface.dismiss();
                    // The loading dialog is built from a layout and made non-cancelable, so the
                    // user cannot close it while the login is running.
                    View view = LayoutInflater.from(homeActivity).inflate(R.layout.dialog_loading, null);
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(homeActivity).setView(view);
                    builder.setCancelable(false);
                    androidx.appcompat.app.AlertDialog dialog = builder.create();
                    // The dialog is kept in the activity's dialog field and read back from there
                    // below to find the loading label.
                    homeActivity.dialog = dialog;
                    if (dialog == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
                        throw null;
                    }
                    dialog.show();
                    AppCompatDialog progress = homeActivity.dialog;
                    if (progress == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
                        throw null;
                    }
                    // The layout may lack tvLoading, so the label text is set only when the view
                    // is found.
                    TextView textView = (TextView)progress.findViewById(R.id.tvLoading);
                    if (textView != null) {
                        textView.setText("جاري تسجيل الدخول...");
                    }
                    SvuSession svuManager = homeActivity.prefs;
                    if (svuManager != null) {
                        // The credentials go to the session's login, and HomeRequestInvoker in
                        // mode 1, holding the activity and username, receives the result. If prefs
                        // is null, the lines after this block throw instead.
                        svuManager.login(username, password, new HomeRequestInvoker(homeActivity, username, 1));
                        break;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("svuManager");
                    throw null;
                }
                Toast.makeText(homeActivity, "يرجى إدخال اسم المستخدم وكلمة المرور", 0).show();
                break;
            }
            case 3: {
                // The options list must line up with the items shown, because which indexes into
                // it; an index past its end throws IndexOutOfBoundsException.
                ArrayList options = (ArrayList)input;
                TeacherPayments payments = (TeacherPayments)owner;
                Payment payment = (Payment)payload;
                dialogInterface.dismiss();
                // the chosen menu entry is recognised by its label
                if (kotlin.text.StringsKt.contains((CharSequence)options.get(which), "عرض صورة الباركود", false)) {
                    payments.showBarcodeDialog(payment);
                    break;
                }
                if (kotlin.text.StringsKt.contains((CharSequence)options.get(which), "رفع صورة باركود", false)) {
                    // The payment is saved on the activity because the positive button's
                    // PaymentMenuListener gets only the activity, not the payment.
                    payments.selectedPayment = payment;
                    // trimIndent strips the shared leading spaces of the multi-line literal, so
                    // the teacher and amount lines show flush left.
                    new AlertDialog.Builder(payments).setTitle("رفع صورة باركود شام كاش").setMessage(kotlin.text.StringsKt.trimIndent("\n                للمدرس: " + payment.teacherName + "\n                المبلغ: " + payment.amount + " دولار\n                \n                الرجاء اختيار صورة الباركود من المعرض\n                ")).setPositiveButton("اختيار صورة", new PaymentMenuListener(payments, 1)).setNegativeButton("إلغاء", null).show();
                    break;
                }
                if (kotlin.text.StringsKt.contains((CharSequence)options.get(which), "دفع عبر الباركود", false)) {
                    payments.confirmShamCashPayment(payment);
                    break;
                }
                if (kotlin.text.StringsKt.contains((CharSequence)options.get(which), "نقداً", false)) {
                    // This confirmation has three buttons. Positive confirms through
                    // PaymentDialogListener mode 2, neutral goes to notes through mode 3, and
                    // negative only closes the dialog.
                    new AlertDialog.Builder(payments).setTitle("تأكيد الدفع النقدي").setMessage(kotlin.text.StringsKt.trimIndent("\n                💵 تأكيد الدفع النقدي:\n                \n                👨‍🏫 المدرس: " + payment.teacherName + "\n                💰 المبلغ: " + payment.amount + " دولار\n                \n                هل قمت بتسليم المبلغ نقداً للمدرس؟\n                ")).setPositiveButton("✅ نعم، تم الدفع", new PaymentDialogListener(payments, payment, 2)).setNegativeButton("❌ إلغاء", new DialogDismissListener(13)).setNeutralButton("📝 إضافة ملاحظات", new PaymentDialogListener(payments, payment, 3)).show();
                    break;
                }
                if (!kotlin.text.StringsKt.contains((CharSequence)options.get(which), "التفاصيل", false)) break;
                // A barcode counts as present only when it is both non-null and non-empty; the
                // same test decides the image line below.
                String barcodeInfo = payment.shamCashBarcode != null && payment.shamCashBarcode.length() > 0 ? HashUtils.concat("✅ يوجد باركود شام كاش: ", payment.shamCashBarcode) : "❌ لا يوجد رقم باركود";
                String imageInfo = payment.barcodeImageUri != null && payment.barcodeImageUri.length() > 0 ? "✅ توجد صورة باركود مرفوعة" : "❌ لا توجد صورة باركود مرفوعة";
                AlertDialog.Builder builder = new AlertDialog.Builder(payments).setTitle("تفاصيل المستحقات");
                String teacherName = payment.teacherName;
                String phone = payment.phone;
                String subject = payment.courseName;
                String dueDate = payment.dueDate;
                double amount = payment.amount;
                // The details text is built piece by piece with the same indented layout, and the
                // whole string is passed through trimIndent afterwards. The amount is appended as
                // a double, so 25 shows as "25.0".
                StringBuilder details = HashUtils.builderOf("\n                👨‍🏫 المدرس: ", teacherName, "\n                📞 الهاتف: ", phone, "\n                📚 المادة: ");
                StringBuilderHelper.appendParts(details, subject, "\n                📅 تاريخ الاستحقاق: ", dueDate, "\n                \n                💰 المبلغ المستحق: ");
                details.append(amount);
                details.append(" دولار\n                \n                🔢 معلومات الباركود:\n                ");
                details.append(barcodeInfo);
                details.append("\n                ");
                details.append(imageInfo);
                details.append("\n                \n                الحالة: 💳 مستحق للدفع\n                ");
                // From this details dialog, the payment-options and send-notice buttons lead to
                // PaymentDialogListener modes 4 and 5.
                builder.setMessage(kotlin.text.StringsKt.trimIndent(details.toString())).setPositiveButton("💳 خيارات الدفع", new PaymentDialogListener(payments, payment, 4)).setNegativeButton("📤 إرسال إشعار", new PaymentDialogListener(payments, payment, 5)).setNeutralButton("إغلاق", new DialogDismissListener(14)).show();
                break;
            }
            // Cash payment with optional notes. For example, empty notes give the plain cash text,
            // while notes "late" give that text followed by the notes label and "late".
            default: {
                EditText editText = (EditText)input;
                TeacherPayments payments = (TeacherPayments)owner;
                Payment payment = (Payment)payload;
                String notes = HashUtils.textOf(editText);
                String report = notes.length() > 0 ? "تم الدفع نقداً للمدرس. ملاحظات: " + notes : "تم الدفع نقداً للمدرس";
                AdminApiClient adminApiClient = payments.repository;
                if (adminApiClient == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("repository");
                    throw null;
                }
                // The cash-payment handler gets the result; the notes are already in the report text.
                adminApiClient.createPaymentReport(payment, "نقداً", report, new PaymentCallbackHandler(payments, payment, 0));
                dialogInterface.dismiss();
            }
        }
    }
}
