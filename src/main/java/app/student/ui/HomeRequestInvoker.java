/*
 * Adapts a two-argument callback into one of three home-screen actions chosen by mode, each tied
 * to the stored username and activity. The two-argument constructor picks mode 2, which reaches
 * the default branch and starts an enrollment approval coroutine. Mode 0 launches a home update
 * sync, and mode 1 posts a result task to the UI thread. invoke always returns Unit.
 */
package app.student.ui;

import android.app.Activity;

import com.elrenix.svust.student.HomeActivity;

import app.admin.ui2.ResultTask;

public final class HomeRequestInvoker implements kotlin.jvm.functions.Function2 {
    public final int mode;
    public final String username;
    public final HomeActivity activity;

    public HomeRequestInvoker(HomeActivity activity, String username) {
        this.mode = 2;
        this.username = username;
        this.activity = activity;
    }

    public HomeRequestInvoker(HomeActivity activity, String username, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.username = username;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (mode) {
            case 0:
                String message = (String) arg1;
                String requestId = (String) arg2;
                // arg1 is the reply body and arg2 the error (null on success).
                new NotificationSyncTask(activity).launchHomeUpdate(requestId, message, username);
                break;
            case 1:
                // Unboxing means a null first argument throws NullPointerException; the second
                // argument must be non-null, as checked next.
                boolean accepted = (Boolean) arg1;
                String replyText = (String) arg2;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(replyText, "message");
                Activity host = this.activity;
                host.runOnUiThread(
                        new ResultTask(host, accepted, username, replyText, 4));
                break;
            default:
                String notificationMessage = (String) arg1;
                String courseId = (String) arg2;
                // The coroutine works only when the error (arg2) is null; arg1 is the reply body.
                new EnrollmentApprovalCoroutine(courseId, notificationMessage, username, activity).launch();
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
