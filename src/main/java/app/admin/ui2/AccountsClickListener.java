/*
 * Builds a fresh add-account dialog on each click: it inflates the form, fills the type spinner,
 * hides the bank-name pair until the selection listener changes it, and wires the cancel and save
 * buttons before show(). Nothing is reused between clicks, so every opening starts with empty
 * fields.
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

// kind 0 closes the screen, any other kind opens the add-account dialog.
public final class AccountsClickListener
        implements View.OnClickListener {

    public final int kind;
    public final FinancialAccountsActivity activity;

    public AccountsClickListener(FinancialAccountsActivity paramFinancialAccountsActivity, int paramInt) {
        this.kind = paramInt;
        this.activity = paramFinancialAccountsActivity;
    }

    @Override
    public final void onClick(View paramView) {
        int	paramViews = this.kind;
        FinancialAccountsActivity paramView1 = this.activity;
        switch (paramViews) {
        default:
            // Inflated with a null parent because the view becomes the dialog's content through
            // setView, not part of the activity layout.
            View	linearLayout = paramView1.getLayoutInflater()
                                        .inflate(R.layout.dialog_add_account, null);
            EditText	paramView2 = (EditText)linearLayout.findViewById(R.id.etAccountName);

            Spinner	paramView3 = (Spinner)linearLayout.findViewById(R.id.spinnerAccountType);

            EditText	dialog = (EditText)linearLayout.findViewById(R.id.etAccountNumber);

            EditText	fAccountsActivity2 = (EditText)linearLayout.findViewById(R.id.etAccountHolder);

            TextView	paramViews1 = (TextView)linearLayout.findViewById(R.id.tvBankNameLabel);

            EditText	pSpinner = (EditText)linearLayout.findViewById(R.id.etBankName);

            EditText	held = (EditText)linearLayout.findViewById(R.id.etDescription);

            CheckBox	paramViews6 = (CheckBox)linearLayout.findViewById(R.id.checkBoxDefault);

            Button	e = (Button)linearLayout.findViewById(R.id.btnCancel);

            Button	i = (Button)linearLayout.findViewById(R.id.btnSave);

            // Three display labels; the adapter shows them in this order, so spinner position 0 is
            // the first label.
            String[] btnCancel = { "شام كاش", "حساب بنكي", "محفظة إلكترونية" };

            ArrayAdapter	btnSave = new ArrayAdapter	(this.activity, android.R.layout.simple_spinner_item, btnCancel);

            btnSave.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            paramView3.setAdapter(btnSave);
            // Account type keys, in the same order as the labels above
            String[] spinner = { "sham_cash", "bank", "wallet" };

            // 8 is View.GONE, so the bank-name label and field start hidden and take no space;
            // ToggleVisibilityListener receives both views to change them when the selection
            // changes.
            paramViews1.setVisibility(8);
            pSpinner.setVisibility(8);
            paramView3.setOnItemSelectedListener(new ToggleVisibilityListener(paramViews1,pSpinner, 0));

            // Not cancelable, so back presses and outside touches do not close it; only code wired
            // to the buttons below can.
            android.app.AlertDialog	helda = (new AlertDialog.Builder(this.activity))
                                           .setView(linearLayout)
                                           .setCancelable(false)
                                           .create();
            e.setOnClickListener(new DialogDismissListener(helda, 3));
            // The dialog is created before this line so both button listeners can hold it; the
            // save listener gets every input view, the spinner with its parallel key array, and
            // the activity.
            i.setOnClickListener(new AddAccountListener(paramView2, dialog, fAccountsActivity2, held, paramViews6, spinner, paramView3, pSpinner, this.activity, helda));
            helda.show();
            return;
        case 0:
            paramView1.finish();
            return;
        }
    }
}
