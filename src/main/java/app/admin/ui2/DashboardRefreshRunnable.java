package app.admin.ui2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elrenix.svust.admin.AdminDashboardActivity;

import kotlin.jvm.internal.Intrinsics;

// kind 0 checks for new notifications, any other kind stops the refresh indicator.
public final class DashboardRefreshRunnable
        implements Runnable {

    /**
     * 0 runs a notification check. Any other value only ends the pull-to-refresh state.
     */
    public final int kind;
    public final AdminDashboardActivity activity;

    public DashboardRefreshRunnable(AdminDashboardActivity paramAdminDashboardActivity,int kind) {
        this.kind = kind;
        this.activity = paramAdminDashboardActivity;
    }

    @Override
    public final void run() {
        int	kind = this.kind;
        AdminDashboardActivity	activity = this.activity;

        switch (kind) {
        case 0:
            activity.checkNewNotifications();
            return;
        default:
            SwipeRefreshLayout	swipeReft = activity.swipeRefreshLayout;

            // When the layout field is still null, this path throws and never reaches
            // setRefreshing. The throw null still ends the method if the call before it returns.
            if (swipeReft == null) {
                Intrinsics.throwUninitializedPropertyAccessException("swipeRefreshLayout");
                throw null;
            }
            // setRefreshing(false) is called only while the layout is refreshing. Otherwise the
            // layout is left untouched.
            if (swipeReft.isRefreshing()) {
                swipeReft.setRefreshing(false);
            }
        }
    }
}
