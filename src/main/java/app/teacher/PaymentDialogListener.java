/*
 * Handles a click in one of the teacher-payment dialogs, with the branch fixed by an action code
 * given at construction. Codes 0 and 2 record a barcode or cash payment report through the
 * activity's API client. Code 1 shows the payment's barcode image, code 3 asks for notes in a
 * second dialog, and code 4 reopens the payment options. Any other code sends a reminder
 * notification and opens a chat message. Each branch reads the TeacherPayments fields it needs
 * (repository, userPrefs), and those fields must be set before any click.
 */
package app.teacher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.admin.ui2.DialogButtonListener;
import app.course.AdminApiClient;

import com.elrenix.svust.R;
import com.elrenix.svust.teacher.TeacherPayments;
import util.HashUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentDialogListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick. Every value outside 0 to 4 falls into the reminder branch.
     */
    public final int action;
    public final TeacherPayments activity;
    public final Payment payment;

    public PaymentDialogListener(TeacherPayments teacherPayments, Payment payment) {
        this.action = 1;
        this.activity = teacherPayments;
        this.payment = payment;
    }

    public PaymentDialogListener(TeacherPayments teacherPayments, Payment payment, int i) {
        this.action = i;
        this.activity = teacherPayments;
        this.payment = payment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.action;
        Payment payment = this.payment;
        TeacherPayments teacherPayments = this.activity;
        switch (i2) {
            case 0:
                AdminApiClient adminApiClient = teacherPayments.repository;
                // An unset repository throws Kotlin's uninitialized-property exception, so no
                // report is sent and the dialog stays open.
                if (adminApiClient == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("repository");
                    throw null;
                }
                String barcode = payment.shamCashBarcode;
                // Without stored barcode text, a fixed note about paying by barcode image is used,
                // so the report detail never contains "null".
                if (barcode == null) {
                    barcode = "مدفوع عبر صورة الباركود";
                }
                // The handler is built with code 1 here, while the cash branch below passes 0.
                adminApiClient.createPaymentReport(payment, "شام كاش - باركود", "تم الدفع عبر باركود شام كاش: ".concat(barcode), new PaymentCallbackHandler(teacherPayments, payment, 1));
                dialogInterface.dismiss();
                return;
            case 1:
                // The dialog is dismissed before the check, so it closes whether or not an image
                // exists.
                dialogInterface.dismiss();
                String str = payment.barcodeImageUri;
                boolean z = true;
                // z stays true for a null or empty URI. Only a non-empty one reaches
                // showBarcodeDialog.
                if (str != null && str.length() != 0) {
                    z = false;
                }
                if (z) {
                    Toast.makeText(teacherPayments, "لا توجد صورة باركود متاحة", 0).show();
                    return;
                } else {
                    teacherPayments.showBarcodeDialog(payment);
                    return;
                }
            case 2:
                AdminApiClient adminApiClient2 = teacherPayments.repository;
                if (adminApiClient2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("repository");
                    throw null;
                }
                adminApiClient2.createPaymentReport(payment, "نقداً", "تم الدفع نقداً للمدرس", new PaymentCallbackHandler(teacherPayments, payment, 0));
                dialogInterface.dismiss();
                return;
            case 3:
                dialogInterface.dismiss();
                View inflate = teacherPayments.getLayoutInflater().inflate(R.layout.dialog_payment_notes, null);
                final EditText editText = (EditText) inflate.findViewById(R.id.etNotes);
                // Confirming passes the notes field, activity and payment to DialogButtonListener
                // with code 4. Cancel has no listener and only closes the dialog.
                new AlertDialog.Builder(teacherPayments).setTitle("إضافة ملاحظات حول الدفع").setView(inflate).setPositiveButton("✅ تأكيد الدفع", new DialogButtonListener(editText, teacherPayments, payment, 4)).setNegativeButton("❌ إلغاء", (DialogInterface.OnClickListener) null).show();
                return;
            case 4:
                dialogInterface.dismiss();
                teacherPayments.showPaymentOptions(payment);
                return;
            default:
                SharedPreferences preferences = teacherPayments.userPrefs;
                if (preferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userPrefs");
                    throw null;
                }
                // The sender id falls back to "admin" both when the key is missing and when a null
                // is stored.
                String string = preferences.getString("user_id", "admin");
                if (string == null) {
                    string = "admin";
                }
                String str2 = payment.courseName;
                String str3 = payment.teacherName;
                String str4 = payment.dueDate;
                double d = payment.amount;
                // trimIndent drops the blank first and last lines and the shared indentation. The
                // amount prints as Java formats a double, e.g. 150.0.
                String str5 = StringsKt.trimIndent("\n            تذكير بدفع المستحقات:\n            📚 المادة: " + str2 + "\n            💰 المبلغ: " + d + " دولار\n            📅 تاريخ الاستحقاق: " + str4 + "\n            \n            يرجى ترتيب عملية الدفع في أقرب وقت.\n        ");
                JSONObject jSONObject = new JSONObject();
                // JSONObject.put declares JSONException; it is passed on unchanged
                try {
                    jSONObject.put("payment_id", payment.id);
                    jSONObject.put("amount", d);
                    jSONObject.put("course_name", str2);
                    jSONObject.put("teacher_id", payment.teacherId);
                    jSONObject.put("teacher_name", str3);
                    jSONObject.put("type", "payment_reminder");
                    jSONObject.put("timestamp", System.currentTimeMillis());
                } catch (JSONException e) {
                    throw rethrowUnchecked(e);
                }
                String str6 = payment.teacherId;
                String jSONObject2 = jSONObject.toString();
                Intrinsics.checkNotNullExpressionValue(jSONObject2, "toString(...)");
                teacherPayments.sendNotification(str6, "⏰ تذكير بدفع المستحقات", str5, "PAYMENT_REMINDER", 0, jSONObject2, string);
                String str7 = payment.shamCashBarcode;
                // A non-empty barcode text wins. Otherwise any non-null image URI, even an empty
                // one, gives the uploaded-image line. Otherwise the line is empty. E.g. barcode
                // null and any URI gives the image line.
                String m = (str7 == null || str7.length() <= 0) ? payment.barcodeImageUri != null ? "📸 توجد صورة باركود مرفوعة في النظام\n\n" : "" : HashUtils.concat("🔢 باركود شام كاش: ", str7, "\n\n");
                StringBuilder sb = new StringBuilder("🔔 تذكير بالمستحقات\n\nسيد/ ");
                sb.append(str3);
                sb.append("\nنود تذكيركم بالمبلغ المستحق:\n📚 المادة: ");
                sb.append(str2);
                sb.append("\n💰 المبلغ: ");
                sb.append(d);
                sb.append(" دولار\n📅 تاريخ الاستحقاق: ");
                sb.append(str4);
                sb.append("\n\n");
                sb.append(m);
                sb.append("شكراً لجهودكم القيمة 🙏");
                // The chat text repeats the reminder with the teacher's name and the barcode line
                // and goes to the payment's phone. The dialog is dismissed only after both sends
                // are started.
                teacherPayments.openWhatsApp(payment.phone, sb.toString());
                dialogInterface.dismiss();
                return;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
