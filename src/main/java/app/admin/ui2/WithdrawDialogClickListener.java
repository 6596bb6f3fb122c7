/*
 * Handles two buttons on the profit-withdraw screen. Kind 0 closes the screen. Any other kind sums
 * the filtered profits and opens a non-cancelable dialog that shows the total and the month and
 * collects notes, payment method and reference. It then wires the dialog's cancel and confirm
 * buttons, and with nothing to withdraw it shows a toast instead.
 */
package app.admin.ui2;

import util.HashUtils;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elrenix.svust.R;
import com.elrenix.svust.admin.AppProfitWithdrawActivity;
import app.course.AppProfit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
public final class WithdrawDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final AppProfitWithdrawActivity activity;

    public WithdrawDialogClickListener(AppProfitWithdrawActivity appProfitWithdrawActivity, int kind) {
        this.kind = kind;
        this.activity = appProfitWithdrawActivity;
    }

    @Override
    public final void onClick(View view) {
        int monthIndex;
        switch (this.kind) {
            case 0:
                this.activity.finish();
                return;
            default:
                final AppProfitWithdrawActivity appProfitWithdrawActivity = this.activity;
                // Empty filteredProfits skips the dialog and falls through to the toast below.
                if (!appProfitWithdrawActivity.filteredProfits.isEmpty()) {
                    Iterator iterator = appProfitWithdrawActivity.filteredProfits.iterator();
                    double total = 0.0d;
                    while (iterator.hasNext()) {
                        // The total is summed once here and handed to the confirm listener, so it
                        // reflects the profits at the moment the dialog opened.
                        total += ((AppProfit) iterator.next()).amount;
                    }
                    String currentMonth = new SimpleDateFormat("MM", Locale.getDefault()).format(new Date());
                    String[] months = appProfitWithdrawActivity.monthNames;
                    // With no month selected, the current month from the MM pattern is used. For
                    // example, "03" parses to 3 and picks monthNames[3]. Since months run 1 to 12
                    // this way, monthNames needs at least 13 entries or December throws
                    // ArrayIndexOutOfBoundsException. A non-numeric selectedMonth throws
                    // NumberFormatException.
                    if (appProfitWithdrawActivity.selectedMonth.length() == 0) {
                        Intrinsics.checkNotNull(currentMonth);
                        monthIndex = Integer.parseInt(currentMonth);
                    } else {
                        monthIndex = Integer.parseInt(appProfitWithdrawActivity.selectedMonth);
                    }
                    final String monthName = months[monthIndex];
                    View dialogView = appProfitWithdrawActivity.getLayoutInflater().inflate(R.layout.dialog_withdraw_app_profit, (ViewGroup) null);
                    View totalAmountFound = dialogView.findViewById(R.id.tvTotalAmount);
                    // Each lookup throws if the inflated layout lacks the view, so the layout ids
                    // must stay in step with this code.
                    Intrinsics.checkNotNullExpressionValue(totalAmountFound, "findViewById(...)");
                    TextView totalAmountView = (TextView) totalAmountFound;
                    View monthFound = dialogView.findViewById(R.id.tvMonth);
                    Intrinsics.checkNotNullExpressionValue(monthFound, "findViewById(...)");
                    TextView monthView = (TextView) monthFound;
                    View notesFound = dialogView.findViewById(R.id.etNotes);
                    Intrinsics.checkNotNullExpressionValue(notesFound, "findViewById(...)");
                    final EditText notesInput = (EditText) notesFound;
                    View bankFound = dialogView.findViewById(R.id.radioBank);
                    Intrinsics.checkNotNullExpressionValue(bankFound, "findViewById(...)");
                    final RadioButton bankRadio = (RadioButton) bankFound;
                    View cashFound = dialogView.findViewById(R.id.radioCash);
                    Intrinsics.checkNotNullExpressionValue(cashFound, "findViewById(...)");
                    final RadioButton cashRadio = (RadioButton) cashFound;
                    View referenceFound = dialogView.findViewById(R.id.etReference);
                    Intrinsics.checkNotNullExpressionValue(referenceFound, "findViewById(...)");
                    final EditText referenceInput = (EditText) referenceFound;
                    // The %,.0f pattern groups thousands and drops decimals. In an English locale
                    // a total of 12345.6 shows as 12,346, followed by the fixed suffix.
                    HashUtils.setFormattedText(new Object[]{Double.valueOf(total)}, 1, "%,.0f ل.س", totalAmountView);
                    // With no month selected, a fixed label replaces monthName.
                    monthView.setText(appProfitWithdrawActivity.selectedMonth.length() == 0 ? "كل الشهور" : monthName);
                    // The dialog is not cancelable, so back presses and outside touches don't
                    // dismiss it. Closing is left to the button listeners wired below.
                    final AlertDialog dialog = new AlertDialog.Builder(appProfitWithdrawActivity).setView(dialogView).setCancelable(false).create();
                    ((Button) dialogView.findViewById(R.id.btnCancel)).setOnClickListener(new DialogDismissListener(dialog, 0));
                    ((Button) dialogView.findViewById(R.id.btnConfirm)).setOnClickListener(new WithdrawClickListener(notesInput, bankRadio, cashRadio, referenceInput, appProfitWithdrawActivity, total, dialog));
                    dialog.show();
                    return;
                }
                Toast.makeText(appProfitWithdrawActivity, "لا توجد أرباح للسحب", 0).show();
                return;
        }
    }
}
