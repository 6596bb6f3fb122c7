package app.admin.ui2;

import android.widget.Toast;

import com.elrenix.svust.admin.RegistrationRequests;

/**
 * Result of update_enrollment_request.php for a rejection, delivered on the UI thread. On success
 * RequestResultRunnable mode 0 notifies the student, reloads and sends the WhatsApp message.
 */
public final class EnrollmentRejectCallback implements ResultCallback {
    public final RegistrationRequests activity;
    public final RegistrationRequest request;
    public final String reason;
    public final String typedReason;

    public EnrollmentRejectCallback(RegistrationRequests activity, RegistrationRequest request, String reason, String typedReason) {
        this.activity = activity;
        this.request = request;
        this.reason = reason;
        this.typedReason = typedReason;
    }

    @Override
    public final void onError(String message) {
        Toast.makeText(activity, "فشل رفض الطلب: " + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(RegistrationRequest rejected) {
        new RequestResultRunnable(activity, request, reason, rejected != null ? rejected : request, typedReason).run();
    }
}
