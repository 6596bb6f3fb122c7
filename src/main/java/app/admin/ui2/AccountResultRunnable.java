/*
 * Applies the result of an accounts request to FinancialAccountsActivity, with the branch chosen
 * by mode. Every branch first clears the loading state. Each branch counts a response as
 * successful only when its JSON code is 200, and a missing code reads as 500. Mode 0 refills the
 * activity's shared accounts list and shows either the list or the empty state; it calls
 * populateSampleAccounts after an error, an empty body, a non-200 code or a parse failure. Mode 1
 * reports a delete, and any other mode reports a barcode image update.
 */
package app.admin.ui2;

import android.widget.Toast;

import com.elrenix.svust.admin.FinancialAccountsActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import app.compat.CompatUtils;

/* Handles server responses: mode 0 loads accounts, mode 1 deletes, other modes update the barcode image */
public final class AccountResultRunnable implements Runnable {
    public final int mode;
    public final FinancialAccountsActivity activity;
    /**
     * The raw response text. It is read only when error is null.
     */
    public final String body;
    /**
     * Non-null when the request failed, and then it takes precedence over body in every branch.
     */
    public final String error;

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
        activity.setLoading(false);
        ArrayList list = activity.accounts;
        if (error != null) {
            activity.showEmptyState("خطأ في تحميل الحسابات: " + error);
            activity.populateSampleAccounts();
        } else if (body != null && body.length() != 0) {
            try {
                JSONObject response = new JSONObject(body);
                // For example, {"code":200,"data":{"accounts":[]}} clears the list and shows the
                // empty state. {"message":"x"} has no code, so it reads as 500 and shows "x".
                if (response.optInt("code", 500) == 200) {
                    JSONObject data = response.optJSONObject("data");
                    JSONArray accounts = data != null ? data.optJSONArray("accounts") : null;
                    // The list is cleared only after a 200 code. An empty or missing accounts
                    // array shows the empty state.
                    list.clear();
                    if (accounts != null && accounts.length() > 0) {
                        int length = accounts.length();
                        for (int i = 0; i < length; i++) {
                            // If an element is not an object, getJSONObject throws. The catch
                            // below then runs with the items added so far still in the list.
                            JSONObject item = accounts.getJSONObject(i);
                            list.add(CompatUtils.parseBankAccount(item));
                        }
                        androidx.recyclerview.widget.RecyclerView.Adapter adapter = activity.adapter;
                        if (adapter == null) {
                            // This is the Kotlin check for an uninitialized property. It throws a
                            // RuntimeException, which the catch below reports as a data parsing
                            // error.
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            throw null;
                        }
                        adapter.notifyDataSetChanged();
                        activity.showAccountsList();
                    } else {
                        activity.adapter.notifyDataSetChanged();
                        activity.showEmptyState("لا توجد بيانات");
                    }
                } else {
                    String message = response.optString("message", "حدث خطأ في تحميل البيانات");
                    Intrinsics.checkNotNullExpressionValue(message, "optString(...)");
                    activity.showEmptyState(message);
                    activity.populateSampleAccounts();
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
                activity.showEmptyState("خطأ في تحليل البيانات: " + exception.getMessage());
                activity.populateSampleAccounts();
            }
        } else {
            activity.showEmptyState("لا توجد بيانات");
            activity.populateSampleAccounts();
        }
                return;
            }
            case 1: {
        activity.setLoading(false);
        if (error != null) {
            Toast.makeText(activity, "خطأ في الحذف: " + error, 0).show();
            return;
        }
        try {
            // A null body becomes "{}". That object has no code, so it reads as 500 and shows the
            // default delete message.
            JSONObject response = new JSONObject(body != null ? body : "{}");
            if (response.optInt("code", 500) == 200) {
                Toast.makeText(activity, "تم حذف الحساب بنجاح", 0).show();
                // The list is reloaded only after a successful delete. An error or failure leaves
                // the current list as it is.
                activity.loadAccounts();
            } else {
                String message = response.optString("message", "حدث خطأ في الحذف");
                Toast.makeText(activity, message, 0).show();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            Toast.makeText(activity, "خطأ في تحليل الاستجابة", 0).show();
        }
                return;
            }
            default: {
        activity.setLoading(false);
        if (error != null) {
            // Unlike mode 1, this branch does not return on error, so loadAccounts below runs
            // after every outcome.
            Toast.makeText(activity, "تم رفع الصورة ولكن فشل تحديث الحساب: " + error, 0).show();
        } else {
            try {
                JSONObject response2 = new JSONObject(body != null ? body : "{}");
                if (response2.optInt("code", 500) == 200) {
                    Toast.makeText(activity, "✅ تم تحديث صورة الباركود بنجاح", 0).show();
                } else {
                    String message2 = response2.optString("message", "حدث خطأ");
                    Toast.makeText(activity, message2, 0).show();
                }
            } catch (Exception exceptionX) {
                exceptionX.printStackTrace();
                Toast.makeText(activity, "خطأ في تحليل الاستجابة", 0).show();
            }
        }
        activity.loadAccounts();
                return;
            }
        }
    }

    /**
     * The arguments are activity, error, body and mode. The first string is the error and the
     * second is the body, so swapping them would flip success and failure.
     */
    public AccountResultRunnable(FinancialAccountsActivity financialAccountsActivity, String string2, String string3, int n2) {
        this.mode = n2;
        this.activity = financialAccountsActivity;
        this.error = string2;
        this.body = string3;
    }
}
