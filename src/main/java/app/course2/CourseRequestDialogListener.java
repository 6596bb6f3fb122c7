/*
 * A dialog button listener bound to one CourseRequest on PendingCoursesActivity. Action 0 sends an
 * approval with a fixed admin note through the activity's AdminApiClient. Action 1 opens the
 * activity's accept dialog, and any other value opens its reject dialog. Every path dismisses the
 * clicked dialog afterwards.
 */
package app.course2;

import android.content.DialogInterface;

import com.elrenix.svust.package_cource.PendingCoursesActivity;

import kotlin.jvm.internal.Intrinsics;
import app.course.AdminApiClient;
import app.course.CourseRequest;
import callbacks.DeleteCallback;

public final class CourseRequestDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final PendingCoursesActivity activity;
    public final CourseRequest request;

    public CourseRequestDialogListener(PendingCoursesActivity activity, CourseRequest request, int action) {
        this.action = action;
        this.activity = activity;
        this.request = request;
    }

    /**
     * The index of the pressed button is ignored; the action fixed at construction decides what
     * happens.
     */
    @Override
    public final void onClick(DialogInterface dialog, int index) {
        int action = this.action;
        CourseRequest request = this.request;
        PendingCoursesActivity activity = this.activity;

        switch (action) {
            case 0:
                AdminApiClient repository = activity.repository;
                // If repository was never set, this throws an uninitialized-property exception
                // naming repository. The throw null that follows only satisfies the compiler and
                // is never reached.
                if (repository == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("repository");
                    throw null;
                }
                String requestId = request.requestId;
                String adminNotes = "\u062a\u0645 \u0642\u0628\u0648\u0644 \u0627\u0644\u062f\u0648\u0631\u0629 \u0645\u0646 \u0642\u0628\u0644 \u0627\u0644\u0625\u062f\u0627\u0631\u0629";
                // The status string must be exactly "approved". The outcome is handled by
                // callbacks.DeleteCallback kind 19, not in this listener.
                repository.updateCourseRequest(requestId, "approved", adminNotes,
                        new DeleteCallback(activity, request, 19));
                // The dialog closes right after the request is sent, without waiting for the
                // callback to report the outcome.
                dialog.dismiss();
                break;

            case 1:
                // The dialog is dismissed after the activity's accept dialog is requested, in the
                // same click.
                activity.showAcceptDialog(request);
                dialog.dismiss();
                break;

            default:
                activity.showRejectDialog(request);
                dialog.dismiss();
                break;
        }
    }
}
