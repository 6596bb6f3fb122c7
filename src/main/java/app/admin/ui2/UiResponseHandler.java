/*
 * A two-argument callback for a notification check. It takes the response and error strings and
 * posts a NotificationCheckRunnable onto the UI thread with the stored check time. Mode 0 targets
 * an AdminDashboardActivity; any other mode targets a TeacherDashboardActivity. The return value
 * is always Unit.
 */
package app.admin.ui2;

import com.elrenix.svust.admin.AdminDashboardActivity;
import com.elrenix.svust.teacher.TeacherDashboardActivity;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
public final class UiResponseHandler implements Function2 {
    public final int mode;
    public final AppCompatActivity activity;
    public final long checkTime;

    public UiResponseHandler(AppCompatActivity activity, long checkTime, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.checkTime = checkTime;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int selector = this.mode;
        AppCompatActivity owner = this.activity;
        switch (selector) {
            case 0: {
                // The callback gets the response first and the error second, but
                // NotificationCheckRunnable takes them as error first and then response.
                String response = (String)first;
                String error = (String)second;
                AdminDashboardActivity admin = (AdminDashboardActivity)owner;
                admin.runOnUiThread(new NotificationCheckRunnable(error, response, admin, this.checkTime, 0));
                break;
            }
            default: {
                String response = (String)first;
                String error = (String)second;
                TeacherDashboardActivity teacher = (TeacherDashboardActivity)owner;
                // Teacher path, using NotificationCheckRunnable mode 1 on the teacher activity's
                // UI thread.
                teacher.runOnUiThread(new NotificationCheckRunnable(error, response, teacher, this.checkTime, 1));
            }
        }
        return Unit.INSTANCE;
    }
}
