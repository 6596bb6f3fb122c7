/*
 * Serves RegistrationRequests in two roles. As an activity-result callback it turns a Boolean
 * result into one of two short toasts, and as the pull-to-refresh listener it reloads the request
 * list.
 */
package app.admin.ui2;

import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elrenix.svust.admin.RegistrationRequests;

public final class RegistrationCallback implements ActivityResultCallback, SwipeRefreshLayout.OnRefreshListener {
    public final RegistrationRequests activity;

    public RegistrationCallback(RegistrationRequests registrationRequests) {
        this.activity = registrationRequests;
    }

    @Override
    public final void onActivityResult(Object result) {
        int flag = RegistrationRequests.DEFAULT_FLAG;
        // The result must be a Boolean: true shows the first message and false the second.
        // Duration 0 is Toast.LENGTH_SHORT.
        if (((Boolean) result).booleanValue()) {
            Toast.makeText(this.activity, "تم منح صلاحية المكالمات", 0).show();
        } else {
            Toast.makeText(this.activity, "تم رفض صلاحية المكالمات", 0).show();
        }
    }

    @Override
    public final void onRefresh() {
        int flag = RegistrationRequests.DEFAULT_FLAG;
        this.activity.loadRequests();
    }
}
