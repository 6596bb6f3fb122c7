/*
 * Shows a publish failure on AddCourseActivity after first resetting its publish state. Mode 0
 * reports a request that is already pending and names it from message when one is given; any other
 * mode shows message unchanged.
 */
package app.course2;

import com.elrenix.svust.package_cource.AddCourseActivity;

public final class PendingRequestTask implements Runnable {
    public final int mode;
    public final AddCourseActivity activity;
    public final String message;

    public PendingRequestTask(AddCourseActivity activity, String message, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        AddCourseActivity activity = this.activity;
        String message = this.message;
        switch (this.mode) {
            case 0: {

                activity.resetPublishState();

                // A non-null message is inserted after the course label in the notice; with null,
                // the general pending notice is shown instead.
                activity.showError(
                        (message != null) ?
                                "لديك طلب معلق بالفعل للدورة: " + message + ". لا يمكنك إرسال طلب جديد حتى تتم الموافقة على الطلب الحالي أو رفضه." :
                                "لديك طلب معلق بالفعل. لا يمكنك إرسال طلب جديد حتى تتم الموافقة على الطلب الحالي أو رفضه."
                );
                return;
            }
            default: {
                activity.resetPublishState();
                activity.showError(message);
                return;
            }
        }
    }
}
