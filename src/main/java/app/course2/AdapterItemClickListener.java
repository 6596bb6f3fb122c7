/*
 * Handles taps on two different lists, choosing the behaviour from kind and casting target to the
 * matching activity. For kind 0, the tapped category in AddCourseActivity decides whether the
 * custom category layout, its input and the add button switch into entry mode or back to normal.
 * For any other kind, the tapped pending payment report of TeacherPayments is formatted into a
 * multi-line message. That message is shown in an AlertDialog whose action buttons pass the report
 * on to ReportActionListener. Both paths look items up by position, so the adapter's order must
 * match the backing list.
 */
package app.course2;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import app.login.DialogDismissListener;
import app.teacher.PaymentReport;
import app.teacher.ReportActionListener;
import util.HashUtils;
import app.login.BaseActivity;
import kotlin.jvm.internal.Intrinsics;
import util.StringBuilderHelper;
import kotlin.text.StringsKt;
import com.elrenix.svust.package_cource.AddCourseActivity;
import com.elrenix.svust.teacher.TeacherPayments;

public final class AdapterItemClickListener implements AdapterView.OnItemClickListener {

    // 0: category list of AddCourseActivity, otherwise: report list of TeacherPayments
    public final int kind;

    /**
     * Cast to AddCourseActivity or TeacherPayments in onItemClick according to kind; pairing a
     * kind with the wrong activity fails with ClassCastException on the first tap.
     */
    public final BaseActivity target;

    public AdapterItemClickListener(BaseActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (this.kind) {
            case 0:
                {
                    AddCourseActivity activity = (AddCourseActivity) this.target;
                    // position indexes categories directly, so the result is only right while that
                    // list is the one the adapter shows. A tap on the one fixed label opens custom
                    // entry, and any other label closes it.
                    if (Intrinsics.areEqual((String) activity.categories.get(position), "أخرى")) {
                        View layout = activity.customCategoryLayout;
                        // Each lateinit view is checked before use; a tap before the activity has
                        // bound its views throws UninitializedPropertyAccessException naming the
                        // property.
                        if (layout == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("layoutCustomCategory");
                            throw null;
                        }
                        // 0 is View.VISIBLE: the layout appears, the button text switches, and
                        // focus moves to the input so typing can start at once.
                        layout.setVisibility(0);
                        TextView button = activity.addCategoryButton;
                        if (button == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnAddCustomCategory");
                            throw null;
                        }
                        button.setText("إلغاء");
                        View input = activity.customCategoryInput;
                        if (input == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("etCustomCategory");
                            throw null;
                        }
                        input.requestFocus();
                    } else {
                        View layout = activity.customCategoryLayout;
                        if (layout == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("layoutCustomCategory");
                            throw null;
                        }
                        // 8 is View.GONE. Hiding alone would leave earlier typed text behind, so
                        // the input is also cleared and the button gets its default label back.
                        layout.setVisibility(8);
                        TextView button = activity.addCategoryButton;
                        if (button == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnAddCustomCategory");
                            throw null;
                        }
                        button.setText("إضافة فرع جديد");
                        EditText input = activity.customCategoryInput;
                        if (input == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("etCustomCategory");
                            throw null;
                        }
                        input.getText().clear();
                    }
                    return;
                }
            default:
                {
                    TeacherPayments payments = (TeacherPayments) this.target;
                    // position must index pendingList, the same list the report adapter displays;
                    // a mismatch throws IndexOutOfBoundsException here.
                    PaymentReport report = (PaymentReport) payments.pendingList.get(position);
                    String barcode = report.shamCashBarcode;
                    // A missing barcode or image URI is replaced by a fixed fallback line instead
                    // of printing null; only whether an image URI is set is reported, not the
                    // image itself.
                    String barcodeLine = barcode != null
                            ? "\ud83d\udd22 باركود شام كاش: ".concat(barcode)
                            : "\ud83d\udd22 لا يوجد رقم باركود";
                    String imageLine = report.barcodeImageUri != null
                            ? "\ud83d\udcf8 يوجد صورة باركود في التقرير"
                            : "\ud83d\udcf8 لا توجد صورة باركود";
                    AlertDialog.Builder builder = new AlertDialog.Builder(payments)
                            .setTitle("\ud83d\udcc4 تفاصيل التقرير");
                    // The message is built in a fixed order: ids, teacher and phone, course,
                    // amount with its currency suffix, method and date, the barcode lines, then
                    // notes. The newline-and-indent runs pass through StringsKt.trimIndent before
                    // display.
                    StringBuilder message = HashUtils.builderOf("\n                \ud83c\udd94 رقم التقرير: ",
                            report.id,
                            "\n                \ud83c\udd94 رقم العملية: ",
                            report.paymentId,
                            "\n                \n                \ud83d\udc68\u200d\ud83c\udfeb المدرس: ");
                    StringBuilderHelper.appendParts(message, report.teacherName, "\n                \ud83d\udcde الهاتف: ",
                            report.phone, "\n                \ud83d\udcda المادة: ");
                    message.append(report.courseName);
                    message.append("\n                \n                \ud83d\udcb0 المبلغ: ");
                    message.append(report.amount);
                    StringBuilderHelper.appendParts(message,
                            " سوري\n                \ud83d\udcb3 طريقة الدفع: ",
                            report.paymentMethod,
                            "\n                \ud83d\udcc5 تاريخ الدفع: ",
                            report.date);
                    StringBuilderHelper.appendParts(message, "\n                \n                ", barcodeLine,
                            "\n                ", imageLine);
                    // trimIndent drops the blank first and last lines and the 16-space indent
                    // shared by all others, so "\n" + 16 spaces + "A: 5\n" + 16 spaces becomes "A:
                    // 5". A value with its own line break, such as multi-line notes, lowers that
                    // common indent to 0 and leaves every line indented. A null notes or
                    // courseName is appended as the text null. Both action buttons get the same
                    // report, told apart by ReportActionListener kinds 0 and 1, while the neutral
                    // button uses DialogDismissListener kind 12.
                    builder.setMessage(StringsKt.trimIndent(message.append("\n                \n                \ud83d\udcdd الملاحظات: ")
                            .append(report.notes).append("\n                ").toString()))
                            .setPositiveButton("\ud83d\udce4 مشاركة", new ReportActionListener(payments, report, 0))
                            .setNegativeButton("\ud83d\uddd1\ufe0f حذف", new ReportActionListener(payments, report, 1))
                            .setNeutralButton("إغلاق", new DialogDismissListener(12)).show();
                    return;
                }
        }
    }
}
