/*
 * Error handler for registration-request calls, whose behavior depends on the mode passed at
 * construction.
 */
package app.admin.ui2;

import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elrenix.svust.admin.RegistrationRequests;

import kotlin.jvm.internal.Intrinsics;

public final class RequestErrorCallback {
    public final RegistrationRequests activity;
    public final int mode;

    public RequestErrorCallback(RegistrationRequests registrationRequests, int mode) {
        this.mode = mode;
        this.activity = registrationRequests;
    }

    /**
     * Mode 0 posts a RequestErrorToast with code 2 to the activity's UI thread. Any other mode
     * stops the swipe-refresh spinner and shows a short toast prefixed with an Arabic failure
     * message.
     */
    public final void onError(String error) {
        RegistrationRequests registrationRequests = this.activity;
        switch (this.mode) {
            case 0:
                // Throws if error is null, before anything is shown.
                Intrinsics.checkNotNullParameter(error, "error");
                registrationRequests.runOnUiThread(new RequestErrorToast(registrationRequests, error, 2));
                break;
            default:
                Intrinsics.checkNotNullParameter(error, "error");
                SwipeRefreshLayout swipeRefreshLayout = registrationRequests.swipeRefresh;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    // Reached when swipeRefresh has not yet been assigned on the activity; it
                    // throws instead of showing a toast.
                    Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
                    throw null;
                }
                // Unlike mode 0, this branch touches views directly, on whatever thread calls
                // onError.
                Toast.makeText(registrationRequests, "فشل تحميل الطلبات: ".concat(error), 0).show();
        }
    }
}
