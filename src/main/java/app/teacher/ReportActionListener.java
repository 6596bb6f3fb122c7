/*
 * Handles a dialog button for one PaymentReport on the payments screen. Kind 0 formats the report
 * as plain text and opens a share chooser. Any other kind opens a second dialog that asks for
 * confirmation, and its yes button passes the report id to DialogActionListener with code 12. Both
 * branches dismiss the dialog that was clicked.
 */
package app.teacher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.elrenix.svust.teacher.TeacherPayments;

import util.HashUtils;
import util.StringBuilderHelper;
import kotlin.text.StringsKt;
import teacher.courses.DialogActionListener;
public final class ReportActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final TeacherPayments payments;
    public final PaymentReport report;

    public ReportActionListener(TeacherPayments payments, PaymentReport report, int kind) {
        this.kind = kind;
        this.payments = payments;
        this.report = report;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String barcodeLine;
        int kind = this.kind;
        PaymentReport r = this.report;
        TeacherPayments t = this.payments;
        switch (kind) {
            case 0:
                String reportId = r.id;
                String teacherName = r.teacherName;
                String courseName = r.courseName;
                double amount = r.amount;
                String paymentMethod = r.paymentMethod;
                String shamCashBarcode = r.shamCashBarcode;
                // The barcode line is present only when a barcode exists, and it carries its own
                // trailing newline. Without one it becomes an empty string, and only the fixed
                // separators around it remain.
                if (shamCashBarcode != null) {
                    barcodeLine = HashUtils.concat("🔢 باركود: ", shamCashBarcode, "\n");
                } else {
                    barcodeLine = "";
                }
                // Only the existence of an uploaded barcode image is reported; the URI itself is
                // never put into the text.
                String imageLine = r.barcodeImageUri != null ? "📸 يوجد صورة باركود مرفوعة\n" : "";
                String date = r.date;
                StringBuilder sb = HashUtils.builderOf("\n            تقرير دفع مدرس:\n            \n            🆔 رقم التقرير: ", reportId, "\n            👨‍🏫 المدرس: ", teacherName, "\n            📚 المادة: ");
                sb.append(courseName);
                sb.append("\n            💰 المبلغ: ");
                sb.append(amount);
                StringBuilderHelper.appendParts(sb, " دولار\n            💳 طريقة الدفع: ", paymentMethod, "\n            ", barcodeLine);
                StringBuilderHelper.appendParts(sb, "\n            ", imageLine, "\n            📅 التاريخ: ", date);
                // trimIndent strips the shared leading indentation of the literals and drops the
                // first and last blank lines; blank lines inside the text are kept.
                String shareText = StringsKt.trimIndent(sb.append("\n        ").toString());
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", shareText);
                // The subject repeats the teacher name so the receiving app can show which teacher
                // the report is for.
                intent.putExtra("android.intent.extra.SUBJECT", "تقرير دفع: " + teacherName);
                t.startActivity(Intent.createChooser(intent, "مشاركة التقرير"));
                dialog.dismiss();
                break;
            default:
                String reportId2 = r.id;
                // Nothing is deleted here; deletion happens only if the user presses yes in this
                // new dialog.
                new AlertDialog.Builder(t).setTitle("تأكيد الحذف").setMessage("هل أنت متأكد من حذف هذا التقرير؟").setPositiveButton("نعم، احذف", new DialogActionListener(t, reportId2, 12)).setNegativeButton("إلغاء", null).show();
                // The report dialog closes right away, so cancelling the confirmation does not
                // return to it.
                dialog.dismiss();
                break;
        }
    }
}
