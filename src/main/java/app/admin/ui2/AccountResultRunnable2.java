/*
 * Reports the outcome of an account save request back to the FinancialAccountsActivity. Mode 0
 * handles an add reply and any other mode handles an update reply. Both branches clear the loading
 * state first and toast a transport error if there is one. Otherwise they parse the body as JSON,
 * and on a success code they dismiss the form dialog and reload the account list. Add accepts code
 * 200 or 201, while update accepts only 200.
 */
package app.admin.ui2;

import android.app.AlertDialog;
import android.widget.Toast;

import com.elrenix.svust.admin.FinancialAccountsActivity;

import org.json.JSONObject;

public final class AccountResultRunnable2 implements Runnable {
    /**
     * 0 selects the add handling; every other value selects the update handling.
     */
    public final int mode;
    public final FinancialAccountsActivity activity;
    /**
     * When non-null, this is shown and the body is ignored, because it is checked before any
     * parsing.
     */
    public final String error;
    public final String body;
    /**
     * Dismissed only on success, so after any failure the form stays open with its input for
     * another try.
     */
    public final AlertDialog dialog;

    public AccountResultRunnable2(FinancialAccountsActivity financialAccountsActivity, String str, String str2, AlertDialog dialog, int i) {
        this.mode = i;
        this.activity = financialAccountsActivity;
        this.error = str;
        this.body = str2;
        this.dialog = dialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        AlertDialog dialog = this.dialog;
        String body = this.body;
        String error = this.error;
        FinancialAccountsActivity activity = this.activity;
        switch (mode) {
            case 0: {
                // Cleared before branching, so every outcome ends the loading state, including a
                // parse failure.
                activity.setLoading(false);
                if (error != null) {
                    Toast.makeText(activity, "خطأ في الإضافة: ".concat(error), 0).show();
                } else {
                    try {
                        // A null body parses as an empty object. Its missing code then defaults to
                        // 500 and is reported as a failure instead of throwing.
                        JSONObject response = new JSONObject(body != null ? body : "{}");
                        int code = response.optInt("code", 500);
                        // Example: {"code":201} counts as success here, but the update branch
                        // below would report the same reply as a failure.
                        if (code != 200 && code != 201) {
                            // Shows the server's message field when present, otherwise the fixed
                            // fallback text.
                            Toast.makeText(activity, response.optString("message", "حدث خطأ في الإضافة"), 0).show();
                        } else {
                            Toast.makeText(activity, "تم إضافة الحساب بنجاح", 0).show();
                            dialog.dismiss();
                            // Reloads only after the dialog is gone, so the refreshed list
                            // reflects the new account.
                            activity.loadAccounts();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "خطأ في تحليل الاستجابة", 0).show();
                    }
                }
                return;
            }
            default: {
                activity.setLoading(false);
                if (error != null) {
                    Toast.makeText(activity, "خطأ في التحديث: ".concat(error), 0).show();
                } else {
                    try {
                        JSONObject response = new JSONObject(body != null ? body : "{}");
                        // Updates succeed only on exactly 200.
                        if (response.optInt("code", 500) == 200) {
                            Toast.makeText(activity, "تم تحديث الحساب بنجاح", 0).show();
                            dialog.dismiss();
                            activity.loadAccounts();
                        } else {
                            Toast.makeText(activity, response.optString("message", "حدث خطأ في التحديث"), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "خطأ في تحليل الاستجابة", 0).show();
                    }
                }
                return;
            }
        }
    }
}
