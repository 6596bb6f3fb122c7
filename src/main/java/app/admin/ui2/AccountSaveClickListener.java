/*
 * Reads the account form when its save button is tapped and requires non-empty name, number and
 * holder. It then posts every field, with the existing account's id, to update_account.php through
 * the activity's ApiClient. The activity enters its loading state before the post. Handling of the
 * reply is handed to a FinancialAccountAction built from the activity, the dialog and mode 1. When
 * a required field is empty, nothing is sent and a toast asks for the missing data.
 */
package app.admin.ui2;

import util.HashUtils;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.elrenix.svust.admin.FinancialAccountsActivity;

import java.util.Map;

import app.net.ApiClient;

public final class AccountSaveClickListener implements View.OnClickListener {
    public final EditText nameInput;
    public final EditText numberInput;
    public final EditText holderInput;
    public final EditText descriptionInput;
    public final CheckBox activeCheckBox;
    public final CheckBox defaultCheckBox;
    /**
     * Indexed by the spinner's selected position, so its order must match the spinner's entries;
     * each entry is the account_type value sent to the server.
     */
    public final String[] typeValues;
    public final Spinner typeSpinner;
    public final EditText bankNameInput;
    public final FinancialAccountsActivity activity;
    /**
     * Only its accountId is used; every other value comes from the form inputs.
     */
    public final Account account;
    public final AlertDialog dialog;

    public AccountSaveClickListener(EditText nameInput, EditText numberInput, EditText holderInput, EditText descriptionInput, CheckBox activeCheckBox, CheckBox defaultCheckBox, String[] typeValues, Spinner typeSpinner, EditText bankNameInput, FinancialAccountsActivity financialAccountsActivity, Account account, AlertDialog alertDialog) {
        this.nameInput = nameInput;
        this.numberInput = numberInput;
        this.holderInput = holderInput;
        this.descriptionInput = descriptionInput;
        this.activeCheckBox = activeCheckBox;
        this.defaultCheckBox = defaultCheckBox;
        this.typeValues = typeValues;
        this.typeSpinner = typeSpinner;
        this.bankNameInput = bankNameInput;
        this.activity = financialAccountsActivity;
        this.account = account;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String accountName = util.HashUtils.textOf(this.nameInput);
        String accountNumber = util.HashUtils.textOf(this.numberInput);
        String accountHolder = util.HashUtils.textOf(this.holderInput);
        String description = util.HashUtils.textOf(this.descriptionInput);
        boolean isActive = this.activeCheckBox.isChecked();
        boolean isDefault = this.defaultCheckBox.isChecked();
        // The stored type is the array entry at the selected position, not the spinner's displayed
        // text.
        String str = this.typeValues[this.typeSpinner.getSelectedItemPosition()];
        // bank name only applies to bank accounts
        String bankName = kotlin.jvm.internal.Intrinsics.areEqual(str, "bank") ? util.HashUtils.textOf(this.bankNameInput) : "";
        // Description and bank name may be empty; only these three fields are required.
        if (accountName.length() != 0 && accountNumber.length() != 0 && accountHolder.length() != 0) {
            String accountId = this.account.accountId;
            AlertDialog alertDialog = this.dialog;
            // checkNotNull throws if the dialog is null, before loading is turned on or anything
            // is sent.
            kotlin.jvm.internal.Intrinsics.checkNotNull(alertDialog);
            FinancialAccountsActivity financialAccountsActivity = this.activity;
            // Loading begins before the request so the screen shows progress while it is in
            // flight.
            financialAccountsActivity.setLoading(true);
            kotlin.Pair[] requestParamArr = new kotlin.Pair[9];
            requestParamArr[0] = new kotlin.Pair("account_id", accountId);
            requestParamArr[1] = new kotlin.Pair("account_name", accountName);
            requestParamArr[2] = new kotlin.Pair("account_type", str);
            requestParamArr[3] = new kotlin.Pair("account_number", accountNumber);
            requestParamArr[4] = new kotlin.Pair("account_holder", accountHolder);
            requestParamArr[5] = new kotlin.Pair("bank_name", bankName);
            requestParamArr[6] = new kotlin.Pair("description", description);
            // Both flags go out as the strings "1" or "0", like every other value in the map.
            requestParamArr[7] = new kotlin.Pair("is_active", isActive ? "1" : "0");
            requestParamArr[8] = new kotlin.Pair("is_default", isDefault ? "1" : "0");
            // mapOf keeps the nine pairs as given; each key appears once.
            Map map = kotlin.collections.MapsKt.mapOf(requestParamArr);
            ApiClient apiClient = financialAccountsActivity.apiClient;
            if (apiClient != null) {
                // The return skips the validation toast below once the request has been sent.
                apiClient.post("update_account.php", map, new FinancialAccountAction(financialAccountsActivity, alertDialog, 1));
                return;
            } else {
                // Throws when apiClient was never set; loading is already on at that point and
                // nothing is posted.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("apiClient");
                throw null;
            }
        }
        // Reached only when name, number or holder is empty.
        Toast.makeText(this.activity, "الرجاء إدخال جميع البيانات المطلوبة", 0).show();
    }
}
