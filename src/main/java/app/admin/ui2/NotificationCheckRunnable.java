/*
 * The body must parse as JSON with code 200 and a positive data.new_count; only then is checkTime
 * saved under a role-specific preference key and the notification list reloaded. An error, an
 * empty body, any other code or a parse failure leaves the stored time unchanged. Kind 0 treats
 * the activity as the admin dashboard and also shows a toast; other kinds treat it as the teacher
 * dashboard.
 */
package app.admin.ui2;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.elrenix.svust.admin.AdminDashboardActivity;
import com.elrenix.svust.teacher.TeacherDashboardActivity;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

// Stores the check time and reloads notifications when the server reports new ones.
public final class NotificationCheckRunnable
        implements Runnable {
    public final int kind;
    public final String error;
    public final String body;
    public final androidx.appcompat.app.AppCompatActivity context;
    /**
     * Time to persist as the last check, supplied by the caller rather than read when the response
     * arrives.
     */
    public final long  checkTime;

    public NotificationCheckRunnable(String	paramString1, String paramString2,androidx.appcompat.app.AppCompatActivity paramBaseActivity,  long paramLong, int	kind) {
        this.kind = kind;
        this.error = paramString1;
        this.body = paramString2;
        this.context = paramBaseActivity;
        this.checkTime = paramLong;
    }

    @Override
    public final void run() {
        int	kind = this.kind;
        String	body = this.body;
        String	error = this.error;
        androidx.appcompat.app.AppCompatActivity	context = this.context;
        long	checkTime = this.checkTime;
        switch (kind) {
        case 0:
            AdminDashboardActivity	activity = (AdminDashboardActivity)context;
            if (error == null && body != null && body.length() != 0) {
                try {
                    JSONObject	jSONObject = new JSONObject(body);
                    // newCount first holds the response code, defaulting to 500 when absent, and
                    // is reused for the count only once the code is 200.
                    int	newCount = jSONObject.optInt("code", 500);
                    if (newCount == 200) {
                        JSONObject	object = jSONObject.optJSONObject("data");
                        // A missing data object counts as zero new notifications, so nothing is
                        // stored or reloaded.
                        if (object != null)
                            newCount = object.optInt("new_count", 0);
                        else
                            newCount = 0;
                        if (newCount > 0) {
                            SharedPreferences	userPrefs = activity.userPrefs;
                            if (userPrefs == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("userPrefs");
                                throw null;
                            }
                            SharedPreferences.Editor	editor = userPrefs.edit();
                            // apply() writes asynchronously; the stored value is the time captured
                            // by the caller.
                            editor.putLong("last_notification_check_admin", checkTime);
                            editor.apply();
                            activity.loadNotifications();

                            // The flag is read after loadNotifications() returns, so it reflects
                            // whatever that call left. Example: new_count 1 picks the fixed
                            // message, while new_count 4 builds the text around the number 4.
                            if (!activity.isFetchingNotifications) {
                                String	s = (newCount == 1)? "لديك إشعار جديد": ("لديك " + newCount + " إشعارات جديدة");
                                Toast.makeText(activity, s, 0).show();
                            }
                        }
                    }
                } catch (Exception	paramString1b) {
                    // Parse errors are only logged; no toast or reload follows.
                    paramString1b.printStackTrace();
                }
            }
            return;
        default:
            TeacherDashboardActivity	activity1 = (TeacherDashboardActivity)context;
            if (error == null && body != null && body.length() != 0) {
                try {
                    JSONObject	jSONObject = new JSONObject(body);
                    int	newCount = jSONObject.optInt("code", 500);
                    if (newCount == 200) {
                        JSONObject	object = jSONObject.optJSONObject("data");
                        // Same checks as the admin branch, but the count is kept in n1 and no
                        // toast is shown after reloading.
                        int	n1 = (object != null)? object.optInt("new_count", 0): 0;
                        if (n1 > 0) {
                            SharedPreferences	userPrefs = activity1.userPrefs;
                            if (userPrefs == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("userPrefs");
                                throw null;
                            }
                            SharedPreferences.Editor	editor = userPrefs.edit();
                            editor.putLong("last_notification_check_teacher", checkTime);
                            editor.apply();
                            activity1.loadNotifications();
                        }
                    }
                } catch (Exception	paramString1a) {
                    paramString1a.printStackTrace();
                }
            }
        }
    }
}
