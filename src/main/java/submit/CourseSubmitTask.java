package submit;

import app.course2.CourseImageUploadTask;
import app.course2.PendingRequestTask;

import com.elrenix.svust.package_cource.AddCourseActivity;

/**
 * Carries the validated add-course form through the check_pending_request.php reply
 * (ResponseHandler kind 0): a teacher with a pending request is told so, otherwise the course
 * goes on to its image upload and request.
 */
public final class CourseSubmitTask {
    public final AddCourseActivity activity;
    public final String title;
    public final String description;
    public final String category;
    public final String price;
    public final String teacherName;
    public final boolean isPublic;
    public final boolean isFree;
    public final String durationText;

    public CourseSubmitTask(AddCourseActivity activity, String title, String description, String category, String price, String teacherName, boolean isPublic, boolean isFree, String durationText) {
        this.activity = activity;
        this.title = title;
        this.description = description;
        this.category = category;
        this.price = price;
        this.teacherName = teacherName;
        this.isPublic = isPublic;
        this.isFree = isFree;
        this.durationText = durationText;
    }

    /**
     * Runs on OkHttp's thread; both outcomes go to the UI thread.
     */
    public final void onSuccess(String message, String pendingCourses, boolean hasPending) {
        if (hasPending) {
            this.activity.runOnUiThread(new PendingRequestTask(this.activity, pendingCourses, 0));
        } else {
            this.activity.runOnUiThread(new CourseImageUploadTask(this.activity, this.title, this.description, this.category, this.price, this.teacherName, this.isPublic, this.isFree, this.durationText));
        }
    }
}
