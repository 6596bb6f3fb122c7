/*
 * Confirm handler for a profit-withdrawal dialog. On click it gathers the form inputs, puts the
 * activity into loading state and posts the inputs to withdraw_app_profit.php with a
 * WithdrawResultHandler. It then closes the dialog.
 */
package app.admin.ui2;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.elrenix.svust.admin.AppProfitWithdrawActivity;

import util.HashUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.net.ApiClient;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import java.util.Map;

public final class WithdrawClickListener implements View.OnClickListener {
    public final AppProfitWithdrawActivity activity;
    public final double amount;
    public final RadioButton bankTransferRadio;
    public final RadioButton cashRadio;
    public final AlertDialog dialog;
    public final EditText notesInput;
    public final EditText referenceInput;

    public WithdrawClickListener(EditText notesInput, RadioButton bankTransferRadio, RadioButton cashRadio, EditText referenceInput, AppProfitWithdrawActivity activity, double amount, AlertDialog dialog) {
        this.notesInput = notesInput;
        this.bankTransferRadio = bankTransferRadio;
        this.cashRadio = cashRadio;
        this.referenceInput = referenceInput;
        this.activity = activity;
        this.amount = amount;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String strTextOf = HashUtils.textOf(this.notesInput);
        // Bank transfer wins if it is checked, then cash; with neither checked, the method is the
        // third fixed label.
        String str = this.bankTransferRadio.isChecked() ? "تحويل بنكي" : this.cashRadio.isChecked() ? "نقداً" : "أخرى";
        // The reference is trimmed of surrounding whitespace before it is sent.
        String string = StringsKt.trim(this.referenceInput.getText().toString()).toString();
        AppProfitWithdrawActivity appProfitWithdrawActivity = this.activity;
        // Loading is switched on before the request is sent.
        appProfitWithdrawActivity.setLoading(true);
        // Every value is a string: an amount of 1500.0 is sent as "1500.0", and month is the
        // activity's currently selected month.
        Map params = MapsKt.mapOf(new Pair("amount", String.valueOf(this.amount)), new Pair("payment_method", str), new Pair("reference", string), new Pair("notes", strTextOf), new Pair("month", appProfitWithdrawActivity.selectedMonth));
        ApiClient apiClient = appProfitWithdrawActivity.apiClient;
        if (apiClient != null) {
            apiClient.post("withdraw_app_profit.php", params, new WithdrawResultHandler(appProfitWithdrawActivity, 1));
            // Dismissed only after post returns, so a missing apiClient throws with the dialog
            // still open.
            this.dialog.dismiss();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("apiClient");
            throw null;
        }
    }
}
