package app.submit;

import com.elrenix.svust.package_cource.AddCourseActivity;

import app.course2.CourseImageUploadTask;
import app.course2.PendingRequestTask;

/**
 * The validated new-course form while check_pending_request.php answers (ResponseHandler kind 0):
 * a teacher with a pending request is told so; otherwise the banner upload and the request go on.
 */
public final class CourseSubmitTask {
    public final Object activity;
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

    public final void onSuccess(String message, String pendingCourses, boolean hasPending) {
        AddCourseActivity addCourseActivity = (AddCourseActivity) activity;
        if (hasPending) {
            addCourseActivity.runOnUiThread(new PendingRequestTask(addCourseActivity, pendingCourses, 0));
        } else {
            addCourseActivity.runOnUiThread(new CourseImageUploadTask(addCourseActivity, title, description, category, price, teacherName, isPublic, isFree, durationText));
        }
    }
}
