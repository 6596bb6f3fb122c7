package app.settings;

import com.elrenix.svust.package_cource.AddCourseActivity;

import app.course2.PendingRequestTask;

/**
 * The add_course_request.php call in progress: the form values ActivityResultTask needs once the
 * server accepts (ResponseHandler kind 1), and the error path, which unlocks the publish button
 * and shows the message.
 */
public final class CourseRequest {
    public final Object activity;
    public final Object text;
    public final Object status;
    public final boolean isPublic;
    public final boolean isFree;
    public final Object target;

    public CourseRequest(AddCourseActivity activity, String category, String courseStatus, boolean isPublic, boolean isFree, Integer duration) {
        this.activity = activity;
        this.text = category;
        this.status = courseStatus;
        this.isPublic = isPublic;
        this.isFree = isFree;
        this.target = duration;
    }

    public final void onError(String message) {
        AddCourseActivity addCourseActivity = (AddCourseActivity) activity;
        addCourseActivity.runOnUiThread(new PendingRequestTask(addCourseActivity, message, 1));
    }
}
