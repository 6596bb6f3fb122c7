package app.audio;

import android.view.View;

import java.util.List;

import app.admin.ui2.Course;
import app.admin.ui2.CourseErrorRunnable;
import app.course.CourseStats;

import com.elrenix.svust.admin.AdminAllCoursesActivity;

/**
 * Callback of get_all_courses.php (kind 10, AdminAllCoursesActivity). It is called on the main
 * thread: the courses replace the loaded list, and an error shows in the empty view.
 */
public final class AudioSession {
    public final int kind;
    public final Object owner;

    public AudioSession(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public final void onSuccess(List<Course> courses, CourseStats stats) {
        AdminAllCoursesActivity activity = (AdminAllCoursesActivity) owner;
        activity.progressBar.setVisibility(View.GONE);
        activity.allCourses.clear();
        activity.allCourses.addAll(courses);
        activity.filterCourses();
    }

    public final void onError(String message) {
        new CourseErrorRunnable((AdminAllCoursesActivity) owner, message, 1).run();
    }

    public final void onFailure(String message) {
        onError(message);
    }
}
