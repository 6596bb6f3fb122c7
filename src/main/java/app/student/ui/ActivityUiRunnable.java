package app.student.ui;

import com.elrenix.svust.student.HomeActivity;

/**
 * UI step after a notifications request. Step 5: the server sent an empty reply, so the badge is
 * refreshed from the notifications already held.
 */
public final class ActivityUiRunnable implements Runnable {
    public final int step;
    public final HomeActivity activity;

    public ActivityUiRunnable(int step, HomeActivity activity) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void run() {
        HomeActivity.updateNotificationBadge(activity);
    }
}
