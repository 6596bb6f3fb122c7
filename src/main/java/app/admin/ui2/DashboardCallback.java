/*
 * Converts a two-string result into a DashboardLoadTask run through runOnUiThread, passing the
 * strings in swapped order. Callback kind 0 yields task kind 0; any other value, such as 2, yields
 * kind 1.
 */
package app.admin.ui2;

import com.elrenix.svust.admin.AdminDashboardActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Hands a request result over to the dashboard's UI thread.
public final class DashboardCallback
        implements Function2 {

    public final int kind;
    public final AdminDashboardActivity activity;

    public DashboardCallback(AdminDashboardActivity paramAdminDashboardActivity,int kind) {
        this.kind = kind;
        this.activity = paramAdminDashboardActivity;
    }

    @Override
    public final Object invoke(Object paramObject1, Object paramObject2) {
        int	kind = this.kind;
        AdminDashboardActivity	activity = this.activity;
        // Both values must be String or null; anything else fails the cast with
        // ClassCastException.
        String paramString1 = (String) paramObject1;
        String paramString2 = (String) paramObject2;

		switch (kind) {
            case 0:
                activity.runOnUiThread(new DashboardLoadTask(activity, paramString2, paramString1, 0));
                return Unit.INSTANCE;
            default:
                activity.runOnUiThread(new DashboardLoadTask(activity, paramString2, paramString1, 1));
                return Unit.INSTANCE;
		}
    }
}
