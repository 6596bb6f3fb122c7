package app.callbacks;

import app.admin.ui2.Course;
import app.admin.ui2.CourseErrorRunnable;

import com.elrenix.svust.admin.AdminAllCoursesActivity;

/**
 * Callback of delete_course_admin.php. The success path (app.course.DeleteResultRunnable) reads
 * activity, course and position to remove the row; errors show a toast.
 */
public final class ApiCallback {
    public final int position;
    public final int kind;
    public final AdminAllCoursesActivity activity;
    public final Course course;

    public ApiCallback(int position, int kind, AdminAllCoursesActivity activity, Course course) {
        this.position = position;
        this.kind = kind;
        this.activity = activity;
        this.course = course;
    }

    public final void onError(String message) {
        activity.mainHandler.post(new CourseErrorRunnable(activity, message, 0));
    }

    public final void onFailure(String message) {
        onError(message);
    }
}
