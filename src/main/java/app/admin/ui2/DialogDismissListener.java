/*
 * Click listener that closes the AlertDialog it was built with. The action code is stored, but
 * every case, including the default, calls dismiss, so any int value gives the same result.
 */
package app.admin.ui2;

import android.app.AlertDialog;
import android.view.View;

import com.elrenix.svust.admin.AppProfitWithdrawActivity;
import com.elrenix.svust.admin.FinancialAccountsActivity;
import com.elrenix.svust.admin.StudentsListActivity;
import com.elrenix.svust.admin.TeachersListActivity;

public final class DialogDismissListener implements View.OnClickListener {
    /**
     * Selects a switch branch; with the current branches it has no effect on the outcome.
     */
    public final int action;
    public final AlertDialog dialog;

    public DialogDismissListener(AlertDialog alertDialog, int action) {
        this.action = action;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        AlertDialog alertDialog = this.dialog;
        switch (action) {
            case 0: {
                alertDialog.dismiss();
                break;
            }
            case 1: {
                alertDialog.dismiss();
                break;
            }
            case 2: {
                alertDialog.dismiss();
                break;
            }
            case 3: {
                alertDialog.dismiss();
                break;
            }
            case 4: {
                alertDialog.dismiss();
                break;
            }
            case 5: {
                alertDialog.dismiss();
                break;
            }
            case 6: {
                alertDialog.dismiss();
                break;
            }
            case 7: {
                alertDialog.dismiss();
                break;
            }
            case 8: {
                alertDialog.dismiss();
                break;
            }
            case 9: {
                alertDialog.dismiss();
                break;
            }
            case 10: {
                alertDialog.dismiss();
                break;
            }
            default: {
                alertDialog.dismiss();
                break;
            }
        }
    }
}
