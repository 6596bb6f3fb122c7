/*
 * Handles a button in the receipt dialog for one Payment. The constructor used sets the mode. The
 * (payments, report, dialog) form sets mode 0, which turns the payment's barcode details into
 * plain text and opens a share chooser. The (dialog, payments, payment) form sets mode 1, which
 * hands the payment to confirmShamCashPayment. Both modes dismiss the dialog.
 */
package app.teacher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.elrenix.svust.teacher.TeacherPayments;

import util.HashUtils;
import util.StringBuilderHelper;
import kotlin.text.StringsKt;
public final class ReceiptActionListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final int mode;
    public final TeacherPayments payments;
    public final Payment report;

    /**
     * The share mode; it differs from the confirm constructor only in argument order.
     */
    public ReceiptActionListener(TeacherPayments payments, Payment report, AlertDialog dialog) {
        this.mode = 0;
        this.payments = payments;
        this.report = report;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        Payment it = this.report;
        TeacherPayments t = this.payments;
        Dialog d = this.dialog;
        switch (i) {
            case 0:
                String teacherName = it.teacherName;
                String courseName = it.courseName;
                double amount = it.amount;
                String shamCashBarcode = it.shamCashBarcode;
                // A missing barcode number or image URI is replaced with Arabic "not available"
                // text, so the shared text shows a readable placeholder for it.
                if (shamCashBarcode == null) {
                    shamCashBarcode = "غير متوفر";
                }
                String date = it.dueDate;
                String barcodeImageUri = it.barcodeImageUri;
                if (barcodeImageUri == null) {
                    barcodeImageUri = "غير متوفر";
                }
                StringBuilder sb = HashUtils.builderOf("\n        📱 بيانات باركود شام كاش للدفع\n        \n        👨‍🏫 المدرس: ", teacherName, "\n        📚 المستحقات: ", courseName, "\n        💰 المبلغ: ");
                sb.append(amount);
                sb.append(" دولار\n        🔢 رقم الباركود: ");
                sb.append(shamCashBarcode);
                StringBuilderHelper.appendParts(sb, "\n        📅 تاريخ الاستحقاق: ", date, "\n        \n        رابط صورة الباركود: ", barcodeImageUri);
                // trimIndent removes the common leading spaces from the indented literals and
                // drops the first and last blank lines, so the shared text starts at the emoji
                // header with no indentation.
                String shareText = StringsKt.trimIndent(sb.append("\n    ").toString());
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", shareText);
                intent.putExtra("android.intent.extra.SUBJECT", "بيانات باركود شام كاش - " + it.teacherName);
                // createChooser makes the system ask which app to share with on every tap.
                t.startActivity(Intent.createChooser(intent, "مشاركة بيانات الباركود"));
                d.dismiss();
                break;
            default:
                // The receipt dialog is closed before the confirmation starts, so it does not stay
                // open behind whatever confirmPayment shows.
                d.dismiss();
                t.confirmShamCashPayment(it);
                break;
        }
    }

    /**
     * The confirm mode, chosen by putting the dialog first in the argument order.
     */
    public ReceiptActionListener(AlertDialog alertDialog, TeacherPayments teacherPayments, Payment payment) {
        this.mode = 1;
        this.dialog = alertDialog;
        this.payments = teacherPayments;
        this.report = payment;
    }
}
