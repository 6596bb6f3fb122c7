/*
 * Dialog button listener that sends an admin-written notification to one student (kind 0) or one
 * teacher (any other kind) through create_notification.php. On click it looks up the progress bar
 * and send button in the dialog, shows progress and disables sending, and reads the admin id from
 * the host's userPrefs. It then packs recipient and type details into a JSON data string and posts
 * the form fields with the host's apiClient. An UpdateResultCallback gets the same dialog, views,
 * host and recipient to handle the response. The dialog interface is dismissed as soon as the post
 * is issued, without waiting for that response.
 */
package app.admin.ui2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.elrenix.svust.R;
import com.elrenix.svust.admin.StudentsListActivity;
import com.elrenix.svust.admin.TeachersListActivity;

import app.net.ApiClient;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationSendListener implements DialogInterface.OnClickListener {
    /**
     * 0 selects the student branch, where host, item and type must be StudentsListActivity,
     * StudentItem and NotificationType2. Any other value expects TeachersListActivity, Teacher and
     * NotificationType, and a mismatch fails with ClassCastException.
     */
    public final int kind;
    public final AlertDialog dialog;
    public final androidx.appcompat.app.AppCompatActivity host;
    /**
     * Recipient of the notification; its userId becomes the user_id form field.
     */
    public final Object item;
    public final String title;
    public final String body;
    public final int priority;
    /**
     * Notification type; the student branch sends its id field and the teacher branch its typeId
     * field as type_id.
     */
    public final Object type;

    public NotificationSendListener(androidx.appcompat.app.AppCompatActivity host, Object item,
                                    String title, String body, int priority, Object type, AlertDialog alertDialog, int kind) {
        this.kind = kind;
        this.host = host;
        this.item = item;
        this.title = title;
        this.body = body;
        this.priority = priority;
        this.type = type;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                StudentsListActivity activity = (StudentsListActivity) host;
                StudentItem student = (StudentItem) item;
                NotificationType2 notificationType = (NotificationType2) type;

                AlertDialog d = dialog;
                // The dialog must be non-null; checkNotNull throws a NullPointerException before
                // any view is touched.
                kotlin.jvm.internal.Intrinsics.checkNotNull(d);

                ProgressBar progressBar = (ProgressBar) d.findViewById(R.id.progressBarNotification);
                Button btnSend = (Button) d.findViewById(R.id.btnSend);

                // Each view is null-checked because findViewById may not find it; the callback
                // receives the views even when they are null.
                if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
                if (btnSend != null) btnSend.setEnabled(false);

                SharedPreferences prefs = activity.userPrefs;
                if (prefs == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("userPrefs");
                    throw null;
                }
                // A missing user_id key falls back to admin, and the following null check gives
                // the same fallback for a null result.
                String adminId = prefs.getString("user_id", "admin");
                if (adminId == null) adminId = "admin";

                try {
                    JSONObject dataJson = new JSONObject();
                    // The data JSON is sent as a single string field, and the recipient's id and
                    // name are repeated inside it next to the type's name and colorRes.
                    dataJson.put("source", "admin");
                    dataJson.put("admin_id", adminId);
                    dataJson.put("student_id", student.userId);
                    dataJson.put("student_name", student.name);
                    dataJson.put("type_name", notificationType.name);
                    dataJson.put("type_color", notificationType.colorRes);
                    // Send time in epoch milliseconds, taken on the device.
                    dataJson.put("timestamp", System.currentTimeMillis());

                    kotlin.Pair[] params = new kotlin.Pair[] {
                            new kotlin.Pair("user_id", student.userId),
                            new kotlin.Pair("type_id", notificationType.id),
                            new kotlin.Pair("title", title),
                            new kotlin.Pair("message", body),
                            new kotlin.Pair("priority", String.valueOf(priority)),
                            new kotlin.Pair("action_url", "/student/notifications"),
                            new kotlin.Pair("data", dataJson.toString()),
                            new kotlin.Pair("created_by", adminId)
                    };

                    // Builds the form-field map from the eight pairs; the keys are all distinct,
                    // so none overrides another.
                    Map requestParams = kotlin.collections.MapsKt.mapOf(params);
                    ApiClient apiClient = activity.apiClient;
                    if (apiClient == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("apiClient");
                        throw null;
                    }

                    apiClient.post(
                            "create_notification.php",
                            requestParams,
                            new UpdateResultCallback(0, d, btnSend, progressBar, activity, student)
                    );

                    // Dismissed right after the request is queued; progress and the send button
                    // are left for the callback to restore.
                    dialogInterface.dismiss();
                } catch (JSONException e) {
                    // JSONException can only come from the put calls above; it is rethrown
                    // unchecked, so onClick needs no throws clause.
                    throw sneakyThrow(e);
                }
                return;
            default:
                // Mirrors the student branch but uses teacher_id and teacher_name in the data
                // JSON, the type's typeId, the teacher action_url and callback kind 1.
                TeachersListActivity t_activity = (TeachersListActivity) host;
                Teacher t_student = (Teacher) item;
                NotificationType t_notificationType = (NotificationType) type;

                AlertDialog t_d = dialog;
                kotlin.jvm.internal.Intrinsics.checkNotNull(t_d);

                ProgressBar t_progressBar = (ProgressBar) t_d.findViewById(R.id.progressBarNotification);
                Button t_btnSend = (Button) t_d.findViewById(R.id.btnSend);

                if (t_progressBar != null) t_progressBar.setVisibility(View.VISIBLE);
                if (t_btnSend != null) t_btnSend.setEnabled(false);

                SharedPreferences t_prefs = t_activity.userPrefs;
                if (t_prefs == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("userPrefs");
                    throw null;
                }
                String t_adminId = t_prefs.getString("user_id", "admin");
                if (t_adminId == null) t_adminId = "admin";

                try {
                    JSONObject t_dataJson = new JSONObject();
                    t_dataJson.put("source", "admin");
                    t_dataJson.put("admin_id", t_adminId);
                    t_dataJson.put("teacher_id", t_student.userId);
                    t_dataJson.put("teacher_name", t_student.name);
                    t_dataJson.put("type_name", t_notificationType.name);
                    t_dataJson.put("type_color", t_notificationType.colorRes);
                    t_dataJson.put("timestamp", System.currentTimeMillis());

                    kotlin.Pair[] params = new kotlin.Pair[] {
                            new kotlin.Pair("user_id", t_student.userId),
                            new kotlin.Pair("type_id", t_notificationType.typeId),
                            new kotlin.Pair("title", title),
                            new kotlin.Pair("message", body),
                            new kotlin.Pair("priority", String.valueOf(priority)),
                            new kotlin.Pair("action_url", "/teacher/notifications"),
                            new kotlin.Pair("data", t_dataJson.toString()),
                            new kotlin.Pair("created_by", t_adminId)
                    };

                    Map requestParams = kotlin.collections.MapsKt.mapOf(params);
                    ApiClient t_apiClient = t_activity.apiClient;
                    if (t_apiClient == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("apiClient");
                        throw null;
                    }

                    t_apiClient.post(
                            "create_notification.php",
                            requestParams,
                            new UpdateResultCallback(1, t_d, t_btnSend, t_progressBar, t_activity, t_student)
                    );

                    // Same early dismissal as the student branch.
                    dialogInterface.dismiss();
                } catch (JSONException e) {
                    throw sneakyThrow(e);
                }
        }
    }

    // Rethrows a checked exception (JSONException from JSONObject.put) without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
