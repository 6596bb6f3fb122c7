/*
 * Runnable that applies the result of an asynchronous operation to the activity chosen by kind,
 * reading flag, data and message with the meaning that kind gives them. Kind 0 finishes an image
 * upload for the selected financial account and, when an image reference came back, posts it to
 * update_account_barcode.php. Kinds 1 and 2 report a student or teacher account status change and
 * refetch the list on success. Other kinds finish a HomeActivity login by launching background
 * work, creating a system notification and opening the university menu, or by offering a retry
 * dialog. Each branch first clears its loading state or progress dialog before showing a toast or
 * dialog.
 */
package app.admin.ui2;

import android.content.Context;
import android.widget.Toast;

import com.elrenix.svust.admin.FinancialAccountsActivity;
import com.elrenix.svust.admin.StudentsListActivity;
import com.elrenix.svust.admin.TeachersListActivity;
import com.elrenix.svust.student.HomeActivity;

import app.model2.User;
import app.net.ApiClient;
import app.student.ui.HomeMenuClickListener2;

import java.util.Map;

import org.json.JSONObject;

public final class ResultTask implements Runnable {
    public final int kind;
    public final Context target;
    /**
     * Success of the upload or login for kind 0 and the default branch; for kinds 1 and 2 it picks
     * the activated or deactivated wording of the success toast.
     */
    public final boolean flag;
    /**
     * Uploaded image reference for kind 0, error text for kinds 1 and 2, and user name for the
     * login branch.
     */
    public final Object data;
    /**
     * Error text for kind 0, response body for kinds 1 and 2, and the failure message for the
     * login branch.
     */
    public final Object message;

    public ResultTask(Context context, boolean flag, Object data, Object message, int kind) {
        this.kind = kind;
        this.target = context;
        this.flag = flag;
        this.data = data;
        this.message = message;
    }

    @Override
    public final void run() {
        // Kind 0 expects a FinancialAccountsActivity, 1 a StudentsListActivity, 2 a
        // TeachersListActivity. Any other value is treated as a HomeActivity login result (kind 3,
        // a media3 metrics setup, is left out).
        switch (this.kind) {
            case 0: {
                FinancialAccountsActivity activity = (FinancialAccountsActivity) this.target;
                String barcodeImage = (String) this.data;
                String error = (String) this.message;
                // Loading is cleared first and turned back on only when a second request follows.
                activity.setLoading(false);
                if (this.flag) {
                    Toast.makeText(activity, "✅ تم رفع الصورة بنجاح", Toast.LENGTH_SHORT).show();
                    Account account = activity.selectedAccount;
                    // The selected account must be non-null even when no barcode update follows;
                    // otherwise a NullPointerException is thrown.
                    kotlin.jvm.internal.Intrinsics.checkNotNull(account);
                    // A null image reference skips the barcode update and just reloads the account
                    // list.
                    if (barcodeImage == null) {
                        activity.loadAccounts();
                    } else {
                        activity.setLoading(true);
                        kotlin.Pair[] params = new kotlin.Pair[2];
                        params[0] = new kotlin.Pair("account_id", account.accountId);
                        params[1] = new kotlin.Pair("barcode_image", barcodeImage);
                        Map requestParams = kotlin.collections.MapsKt.mapOf(params);
                        ApiClient apiClient = activity.apiClient;
                        if (apiClient == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("apiClient");
                            throw null;
                        }
                        apiClient.post("update_account_barcode.php", requestParams,
                                new AccountsCallback(activity, 1));
                    }
                } else {
                    // The error is concatenated as is, so a null error shows up as the text null.
                    Toast.makeText(activity, "❌ فشل رفع الصورة: " + error, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 1: {
                StudentsListActivity activity = (StudentsListActivity) this.target;
                // Here data holds the error and message the response body, the reverse of kind 0.
                String error = (String) this.data;
                String response = (String) this.message;
                activity.setLoading(false);
                if (error != null) {
                    Toast.makeText(activity, "خطأ في تحديث الحالة: ".concat(error), Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // A null body is parsed as {}, where code defaults to 500, so it shows the
                        // fallback failure message.
                        JSONObject json = new JSONObject(response == null ? "{}" : response);
                        if (json.optInt("code", 500) == 200) {
                            Toast.makeText(activity,
                                    "تم " + (this.flag ? "تفعيل" : "تعطيل") + " حساب الطالب بنجاح",
                                    Toast.LENGTH_SHORT).show();
                            // The list is refetched only after a code-200 response, so a failed
                            // change leaves the displayed state untouched.
                            activity.fetchStudents();
                        } else {
                            Toast.makeText(activity,
                                    json.optString("message", "حدث خطأ في تحديث الحالة"),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "خطأ في تحليل الاستجابة", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            case 2: {
                // Same handling as kind 1 for a teacher account, refetching through fetchTeachers.
                TeachersListActivity activity = (TeachersListActivity) this.target;
                String error = (String) this.data;
                String response = (String) this.message;
                activity.setLoading(false);
                if (error != null) {
                    Toast.makeText(activity, "خطأ في تحديث الحالة: ".concat(error), Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject json = new JSONObject(response == null ? "{}" : response);
                        if (json.optInt("code", 500) == 200) {
                            Toast.makeText(activity,
                                    "تم " + (this.flag ? "تفعيل" : "تعطيل") + " حساب المدرس بنجاح",
                                    Toast.LENGTH_SHORT).show();
                            activity.fetchTeachers();
                        } else {
                            Toast.makeText(activity,
                                    json.optString("message", "حدث خطأ في تحديث الحالة"),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "خطأ في تحليل الاستجابة", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            default:
                HomeActivity activity = (HomeActivity) target;
                boolean success = flag;
                String data_ = (String) data;
                String message_ = (String) message;
                // Closes the activity's progress dialog if it is still showing, whatever the
                // outcome.
                if (activity.dialog != null && activity.dialog.isShowing()) {
                    activity.dialog.dismiss();
                }
                if (success) {
                    User currentUser = activity.currentUser;
                    // On success data_ (the SVU user name) must be non-null, since its length is
                    // read. An empty string skips storing it as the student id.
                    if (currentUser != null && data_.length() > 0) {
                        // Runs on the IO dispatcher in a new scope that is not tied to the
                        // activity, with the current user, the user name and the activity.
                        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new app.student.ui.MarkNotificationRead(currentUser, data_, activity, null));
                    }

                    // An empty string stands in when there is no current user; the null check at
                    // the call covers a user whose userId is null.
                    String userId = activity.currentUser != null ? activity.currentUser.userId : "";

                    activity.createNotification(
                            userId != null ? userId : "",
                            "system",
                            "✅ تسجيل دخول SVU",
                            "تم تسجيل الدخول إلى حساب SVU بنجاح",
                            java.util.Collections.emptyMap()
                    );

                    // The menu opens on success even when currentUser is null and no background
                    // work was started.
                    activity.showUniversityMenu();
                } else {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity)
                            .setTitle("خطأ في تسجيل الدخول");
                    builder.setMessage(message_);
                    // HomeMenuClickListener2 kind 2 handles the retry button.
                    builder.setPositiveButton("إعادة المحاولة", new HomeMenuClickListener2(activity, 2));
                    // A null listener lets the cancel button just close the dialog.
                    builder.setNegativeButton("إلغاء", null);
                    builder.show();
                }
        }
    }

    /**
     * Second constructor with a different argument order: data and message are Strings here and
     * flag comes before kind.
     */
    public ResultTask(androidx.appcompat.app.AppCompatActivity activity, String data, String message, boolean flag, int kind) {
        this.kind = kind;
        this.target = activity;
        this.data = data;
        this.message = message;
        this.flag = flag;
    }
}
