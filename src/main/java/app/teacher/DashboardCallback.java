/*
 * Adapts a two-string Kotlin callback into UI work by posting a DashboardResultTask to the
 * dashboard's UI thread. Mode 0 selects the task's stats handling, and any other mode selects its
 * notification handling.
 */
package app.teacher;

import com.elrenix.svust.teacher.TeacherDashboardActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DashboardCallback implements Function2 {
    public final int mode;
    public final TeacherDashboardActivity activity;

    public DashboardCallback(TeacherDashboardActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.mode) {
            case 0:
                String str = (String) first;
                String str2 = (String) second;
                TeacherDashboardActivity teacherDashboardActivity = this.activity;
                int i = TeacherDashboardActivity.initialFlag;
                // The arguments swap order here: the callback's second value becomes the task's
                // error and its first becomes the response. Task mode 1 falls into the task's
                // default (stats) branch.
                teacherDashboardActivity.runOnUiThread(new DashboardResultTask(teacherDashboardActivity, str2, str, 1));
                break;
            default:
                String str3 = (String) first;
                String str4 = (String) second;
                TeacherDashboardActivity teacherDashboardActivity2 = this.activity;
                int i2 = TeacherDashboardActivity.initialFlag;
                teacherDashboardActivity2.runOnUiThread(new DashboardResultTask(teacherDashboardActivity2, str4, str3, 0));
                break;
        }
        return Unit.INSTANCE;
    }
}
