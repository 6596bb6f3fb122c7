/*
 * Two-argument callback for one mark-as-read reply from the admin dashboard (type 0) or the
 * teacher dashboard (any other type). It moves the reply onto the UI thread inside a
 * NotificationResultTask2. The task carries the two reply values in swapped order, the shared done
 * and success counters and the batch's id list. Every request of one batch holds the same IntRef
 * objects and the same list, so the tasks update shared counts on the UI thread.
 */
package app.admin.ui2;

import com.elrenix.svust.admin.AdminDashboardActivity;
import com.elrenix.svust.teacher.TeacherDashboardActivity;

import java.util.ArrayList;

public final class NotificationsLoadCallback implements kotlin.jvm.functions.Function2 {
    public final int type;
    public final androidx.appcompat.app.AppCompatActivity activity;
    public final kotlin.jvm.internal.Ref.IntRef doneCount;
    public final kotlin.jvm.internal.Ref.IntRef successCount;
    public final ArrayList ids;

    public NotificationsLoadCallback(androidx.appcompat.app.AppCompatActivity activity, kotlin.jvm.internal.Ref.IntRef doneCount, kotlin.jvm.internal.Ref.IntRef successCount, ArrayList ids, int type) {
        this.type = type;
        this.activity = activity;
        this.doneCount = doneCount;
        this.successCount = successCount;
        this.ids = ids;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.type) {
            case 0: {
                AdminDashboardActivity adminDashboardActivity = (AdminDashboardActivity) this.activity;
                String first = (String) p1;
                String second = (String) p2;
                // runOnUiThread runs the task at once when called on the UI thread, and otherwise
                // posts it.
                adminDashboardActivity.runOnUiThread(new NotificationResultTask2(second, first, this.doneCount, this.successCount, this.ids, adminDashboardActivity, 0));
                break;
            }
            default: {
                TeacherDashboardActivity teacherDashboardActivity = (TeacherDashboardActivity) this.activity;
                String first = (String) p1;
                String second = (String) p2;
                teacherDashboardActivity.runOnUiThread(new NotificationResultTask2(second, first, this.doneCount, this.successCount, this.ids, teacherDashboardActivity, 1));
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
