/*
 * Handles the confirm button of a course delete dialog by showing the activity's progress bar and
 * posting a delete request for one course. The request carries the course id and whether the
 * course is pending. The reply goes through an ApiResponseHandler wrapping an ApiCallback that
 * holds the list position, the activity and the course. The dialog is dismissed only after the
 * request has been handed to the client.
 */
package app.admin.ui2;

import android.content.DialogInterface;
import android.view.View;

import app.callbacks.ApiCallback;
import kotlin.Pair;
import app.course.AdminApiClient;
import app.course.ApiResponseHandler;
import kotlin.collections.MapsKt;
import com.elrenix.svust.admin.AdminAllCoursesActivity;

import java.util.Arrays;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class CourseDeleteDialogListener implements DialogInterface.OnClickListener {
    public final AdminAllCoursesActivity activity;
    public final Course course;
    /**
     * Sent to the server as the text "true" or "false" under is_pending.
     */
    public final boolean isPending;
    /**
     * List position of the course, passed on to the callback with the course.
     */
    public final int position;

    public CourseDeleteDialogListener(AdminAllCoursesActivity adminAllCoursesActivity, Course course, boolean z, int i) {
        this.activity = adminAllCoursesActivity;
        this.course = course;
        this.isPending = z;
        this.position = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AdminAllCoursesActivity adminAllCoursesActivity = this.activity;
        View view = adminAllCoursesActivity.progressBar;
        // A null progress bar throws UninitializedPropertyAccessException before any request is
        // built.
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
        // 0 is View.VISIBLE.
        view.setVisibility(0);
        AdminApiClient adminApiClient = adminAllCoursesActivity.repository;
        // If the repository is null, the progress bar is already visible when the exception is
        // thrown, and the dialog stays open.
        if (adminApiClient != null) {
            String str = this.course.courseId;
            ApiCallback apiCallback = new ApiCallback(this.position, 8, adminAllCoursesActivity, this.course);
            // Builds a two-entry map of course_id and is_pending.
            Map N = MapsKt.mapOf((Pair[]) Arrays.copyOf(new Pair[]{new Pair("course_id", str), new Pair("is_pending", String.valueOf(this.isPending))}, 2));
            adminApiClient.client.post("delete_course_admin.php", N, new ApiResponseHandler(adminApiClient, apiCallback, 1));
            // Runs only after post returns, so a throw from post leaves the dialog open.
            dialogInterface.dismiss();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("repository");
        throw null;
    }
}
