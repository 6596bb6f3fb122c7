/*
 * Handles a click on an account card action on the financial accounts screen. Mode 0 closes the
 * current dialog and asks for delete confirmation, passing the account to a DialogActionListener
 * with mode 4. Any other mode closes the current dialog and opens an edit form that cannot be
 * cancelled. The form is filled in from the account, and its Save button passes the views, the
 * type values, the account and the new dialog to AccountSaveClickListener.
 */
package app.admin.ui2;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrenix.svust.R;
import com.elrenix.svust.admin.FinancialAccountsActivity;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import teacher.courses.DialogActionListener;

/* ================================================================== */
/*  Account card actions: mode 0 asks to delete, other modes edit      */
/* ================================================================== */
public final class AccountDialogClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 asks to delete, and any other value opens the edit form.
     */
    public final int mode;
    public final Account account;
    public final FinancialAccountsActivity activity;
    /**
     * The dialog that started this action. Both branches dismiss it before opening their own
     * dialog, so only one dialog is on screen at a time.
     */
    public final AlertDialog dialog;

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
        dialog.dismiss();
        // Only the positive button acts on the account. The negative button gets a
        // DialogDismissListener with mode 5.
        new AlertDialog.Builder(activity).setTitle("تأكيد الحذف").setMessage("هل أنت متأكد من حذف الحساب " + account.accountName + "؟").setPositiveButton("نعم", new DialogActionListener(activity, account, 4)).setNegativeButton("لا", new app.login.DialogDismissListener(5)).show();
                return;
            }
            default: {
        dialog.dismiss();
        final View inflate = this.activity.getLayoutInflater().inflate(R.layout.dialog_edit_account, null);
        final EditText etName = (EditText) inflate.findViewById(R.id.etAccountName);
        final Spinner spinner = (Spinner) inflate.findViewById(R.id.spinnerAccountType);
        final EditText etNumber = (EditText) inflate.findViewById(R.id.etAccountNumber);
        final EditText etHolder = (EditText) inflate.findViewById(R.id.etAccountHolder);
        final TextView tvBankLabel = (TextView) inflate.findViewById(R.id.tvBankNameLabel);
        final EditText etBank = (EditText) inflate.findViewById(R.id.etBankName);
        EditText etDescription = (EditText) inflate.findViewById(R.id.etDescription);
        CheckBox cbActive = (CheckBox) inflate.findViewById(R.id.checkBoxActive);
        CheckBox cbDefault = (CheckBox) inflate.findViewById(R.id.checkBoxDefault);
        Button btnCancel = (Button) inflate.findViewById(R.id.btnCancel);
        Button btnSave = (Button) inflate.findViewById(R.id.btnSave);
        // The display labels and the stored values are parallel arrays, so a spinner position maps
        // to the value at the same index. For example, position 1 stands for "bank".
        String[] typeDisplay = {"شام كاش", "حساب بنكي", "محفظة إلكترونية"};
        final String[] typeValues = {"sham_cash", "bank", "wallet"};
        ArrayAdapter adapter = new ArrayAdapter<>(this.activity, android.R.layout.simple_spinner_item, typeDisplay);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        String initialName = account.accountName;
        String initialType = account.accountType;
        etName.setText(initialName);
        etNumber.setText(account.accountNumber);
        etHolder.setText(account.accountHolder);
        etDescription.setText(account.description == null ? "" : account.description);
        cbActive.setChecked(account.isActive);
        cbDefault.setChecked(account.isDefault);
        // Looks up the stored type in typeValues. "wallet" gives 2 and selects the third label. An
        // unknown or null type gives -1, so the spinner keeps the adapter's first item.
        int typeIndex = ArraysKt.indexOf(typeValues, initialType);
        if (typeIndex >= 0) {
            spinner.setSelection(typeIndex);
        }
        // The bank name field is only shown for bank accounts
        if (Intrinsics.areEqual(initialType, "bank")) {
            // 0 is View.VISIBLE and 8 is View.GONE. For non-bank types the label and field are
            // removed from the layout instead of left as blank space.
            tvBankLabel.setVisibility(0);
            etBank.setVisibility(0);
            etBank.setText(account.bankName == null ? "" : account.bankName);
        } else {
            tvBankLabel.setVisibility(8);
            etBank.setVisibility(8);
        }
        // Registered after the first selection is set. It gets the same bank label and field whose
        // visibility was chosen just above.
        spinner.setOnItemSelectedListener(new ToggleVisibilityListener(tvBankLabel, etBank, 1));
        // Because the dialog is not cancelable, the back key and touches outside it don't dismiss
        // it. Cancel is wired to a DialogDismissListener with mode 2 on this dialog.
        final AlertDialog editDialog = new AlertDialog.Builder(this.activity).setView(inflate).setCancelable(false).create();
        btnCancel.setOnClickListener(new DialogDismissListener(editDialog, 2));
        // Passes the views themselves, not their current text, along with typeValues and the
        // spinner, so the listener has what it needs to map the selected position back to a stored
        // type.
        btnSave.setOnClickListener(new AccountSaveClickListener(etName, etNumber, etHolder, etDescription, cbActive, cbDefault, typeValues, spinner, etBank, this.activity, account, editDialog));
        editDialog.show();
                return;
            }
        }
    }

    /**
     * The parameter order differs from the field order: dialog, activity, account, then mode.
     */
    public AccountDialogClickListener(AlertDialog dialog, FinancialAccountsActivity activity, Account account, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.activity = activity;
        this.account = account;
    }
}
