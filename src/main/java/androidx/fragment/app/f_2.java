package androidx.fragment.app;

import com.elrenix.svust.student.HomeActivity;
import app.student.ui.HomeDataContinuationKt;
import com.elrenix.svust.teacher.TeacherDashboardActivity;

/**
 * The dashboards' periodic refresh, posted every 30 seconds while the screen is resumed. kind 16
 * is the student home, kind 18 the teacher dashboard; each run reloads the notifications and
 * schedules the next run on the same handler.
 */
public final class f_2 implements Runnable {
    public final int kind;
    public final Object activity;

    public f_2(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 16: {
                HomeActivity home = (HomeActivity) this.activity;
                // Only the runnable still registered as pending reschedules itself; onPause clears it.
                if (home.pendingRefreshRunnable != this) {
                    return;
                }
                HomeDataContinuationKt.launchHomeData(home);
                home.loadNotifications();
                home.refreshHandler.postDelayed(this, 30000L);
                return;
            }
            default: {
                TeacherDashboardActivity teacher = (TeacherDashboardActivity) this.activity;
                if (teacher.refreshRunnable != this) {
                    return;
                }
                teacher.loadNotifications();
                teacher.loadTeacherStats();
                teacher.refreshHandler.postDelayed(this, 30000L);
                return;
            }
        }
    }
}
