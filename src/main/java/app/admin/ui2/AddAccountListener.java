/*
 * Click handler of the add-account dialog in FinancialAccountsActivity. It reads the form, stops
 * with a toast when a required field is empty, and otherwise posts the new account to
 * add_account.php. The account type comes from accountTypes at the spinner's selected position, so
 * the array must list types in the same order as the spinner's entries. The activity enters its
 * loading state before the request. The reply goes to a FinancialAccountAction of type 0 that
 * holds the activity and the dialog. The dialog is not dismissed here.
 */
package app.admin.ui2;

import util.HashUtils;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import app.net.ApiClient;

import com.elrenix.svust.admin.FinancialAccountsActivity;

import java.util.Map;

public final class AddAccountListener implements View.OnClickListener {
    public final EditText nameInput;
    public final EditText numberInput;
    public final EditText holderInput;
    public final EditText descriptionInput;
    public final CheckBox defaultCheckBox;
    public final String[] accountTypes;
    public final Spinner typeSpinner;
    public final EditText bankNameInput;
    public final FinancialAccountsActivity activity;
    public final AlertDialog dialog;

    public AddAccountListener(EditText nameInput, EditText numberInput, EditText holderInput, EditText descriptionInput, CheckBox defaultCheckBox, String[] accountTypes, Spinner typeSpinner, EditText bankNameInput, FinancialAccountsActivity activity, AlertDialog dialog) {
        this.nameInput = nameInput;
        this.numberInput = numberInput;
        this.holderInput = holderInput;
        this.descriptionInput = descriptionInput;
        this.defaultCheckBox = defaultCheckBox;
        this.accountTypes = accountTypes;
        this.typeSpinner = typeSpinner;
        this.bankNameInput = bankNameInput;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String name = util.HashUtils.textOf(this.nameInput);
        String number = util.HashUtils.textOf(this.numberInput);
        String holder = util.HashUtils.textOf(this.holderInput);
        String description = util.HashUtils.textOf(this.descriptionInput);
        boolean isChecked = this.defaultCheckBox.isChecked();
        // The selected position is used directly as an index into accountTypes.
        String accountType = this.accountTypes[this.typeSpinner.getSelectedItemPosition()];
        // The bank name only applies to bank accounts.
        String bankName = kotlin.jvm.internal.Intrinsics.areEqual(accountType, "bank") ? util.HashUtils.textOf(this.bankNameInput) : "";
        FinancialAccountsActivity activity = this.activity;
        // Only name, number and holder are required; description and bank name may be empty.
        // Example: an empty holder shows the toast, sends nothing and leaves the loading state
        // untouched.
        if (name.length() == 0 || number.length() == 0 || holder.length() == 0) {
            Toast.makeText(activity, "الرجاء إدخال جميع البيانات المطلوبة", 0).show();
            return;
        }
        AlertDialog alertDialog = this.dialog;
        // checkNotNull throws NullPointerException on a null dialog, and it does so before
        // setLoading(true) runs.
        kotlin.jvm.internal.Intrinsics.checkNotNull(alertDialog);
        activity.setLoading(true);
        // Every value is sent as a string. The checkbox becomes "1" or "0", and a non-bank type
        // sends an empty bank_name.
        Map params = kotlin.collections.MapsKt.mapOf(new kotlin.Pair[]{
                new kotlin.Pair("account_name", name),
                new kotlin.Pair("account_type", accountType),
                new kotlin.Pair("account_number", number),
                new kotlin.Pair("account_holder", holder),
                new kotlin.Pair("bank_name", bankName),
                new kotlin.Pair("description", description),
                new kotlin.Pair("is_default", isChecked ? "1" : "0")});
        ApiClient apiClient = activity.apiClient;
        // apiClient is a lateinit property of the activity, and reading it unset throws
        // UninitializedPropertyAccessException.
        if (apiClient == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("apiClient");
            throw null;
        }
        apiClient.post("add_account.php", params, new FinancialAccountAction(activity, alertDialog, 0));
    }
}
