/*
 * Counts one answer from a batch of mark-as-read requests and, when the last answer arrives,
 * refreshes the screen and shows a summary toast. Every task in a batch must share the same two
 * IntRef counters and the same notification list, because completion is found by comparing the
 * running total with the list size. Mode 0 refreshes an AdminDashboardActivity; any other mode
 * refreshes a TeacherDashboardActivity.
 */
package app.admin.ui2;

import android.widget.Toast;

import com.elrenix.svust.admin.AdminDashboardActivity;
import com.elrenix.svust.teacher.TeacherDashboardActivity;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.internal.Ref;
import java.util.ArrayList;

import org.json.JSONObject;

public final class NotificationResultTask2 implements Runnable {
    public final String error;
    public final String response;
    public final int mode;
    public final AppCompatActivity host;
    /**
     * Shared counters for the batch. Each task adds exactly one to successes or to failures.
     */
    public final Ref.IntRef successes;
    public final Ref.IntRef failures;
    public final ArrayList notifications;

    public NotificationResultTask2(String error, String response, Ref.IntRef successes, Ref.IntRef failures, ArrayList notifications, AppCompatActivity host, int mode) {
        this.mode = mode;
        this.error = error;
        this.response = response;
        this.successes = successes;
        this.failures = failures;
        this.notifications = notifications;
        this.host = host;
    }

    @Override
    public final void run() {
        int selector = this.mode;
        String message = "تم تعليم جميع الإشعارات كمقروءة";
        AppCompatActivity owner = this.host;
        ArrayList list = this.notifications;
        Ref.IntRef failed = this.failures;
        Ref.IntRef succeeded = this.successes;
        String body = this.response;
        String failure = this.error;
        switch (selector) {
            case 0: {
                AdminDashboardActivity activity = (AdminDashboardActivity)owner;
                if (failure == null) {
                    try {
                        // A missing code is read as 500, so a reply without one counts as a
                        // failure, as do unparsable JSON and any non-null error.
                        int code = new JSONObject(body).optInt("code", 500);
                        if (code == 200) {
                            ++succeeded.element;
                        } else {
                            ++failed.element;
                        }
                    }
                    catch (Exception exception) {
                        ++failed.element;
                    }
                } else {
                    ++failed.element;
                }
                // report only once every request has answered
                if (succeeded.element + failed.element == list.size()) {
                    activity.markAllNotificationsRead();
                    // With 5 notifications where 3 succeed and 2 fail, the toast says 3 of 5 were
                    // marked. When none fail, the fixed all-read message is shown instead.
                    String text = failed.element == 0 ? message : "تم تعليم " + succeeded.element + " من " + list.size() + " إشعار";
                    Toast.makeText(activity, text, 0).show();
                }
                break;
            }
            default: {
                TeacherDashboardActivity activity = (TeacherDashboardActivity)owner;
                if (failure == null) {
                    try {
                        // Same counting rules as the admin case.
                        int code = new JSONObject(body).optInt("code", 500);
                        if (code == 200) {
                            ++succeeded.element;
                        } else {
                            ++failed.element;
                        }
                    }
                    catch (Exception exception) {
                        ++failed.element;
                    }
                } else {
                    ++failed.element;
                }
                // report only once every request has answered
                if (succeeded.element + failed.element == list.size()) {
                    activity.updateNotificationsDialog();
                    // The teacher screen refreshes its notifications dialog before the same
                    // summary toast is shown.
                    String text = failed.element == 0 ? message : "تم تعليم " + succeeded.element + " من " + list.size() + " إشعار";
                    Toast.makeText(activity, text, 0).show();
                }
                break;
            }
        }
    }
}
