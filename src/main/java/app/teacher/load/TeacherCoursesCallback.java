package app.teacher.load;

import android.view.View;
import android.widget.Toast;

import com.elrenix.svust.teacher.TeacherCoursesActivity;

/**
 * Reply handler of get_teacher_courses.php. ResponseHandler kind 14 posts the parsed list itself
 * (CourseListUpdater, using activity and refreshing); only failures come here.
 */
public final class TeacherCoursesCallback {
    public final TeacherCoursesActivity activity;
    public final boolean refreshing;

    public TeacherCoursesCallback(TeacherCoursesActivity activity, boolean refreshing) {
        this.activity = activity;
        this.refreshing = refreshing;
    }

    public final void onError(String message) {
        activity.runOnUiThread(() -> {
            activity.progressBar.setVisibility(View.GONE);
            activity.swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(activity, "❌ " + message, Toast.LENGTH_LONG).show();
        });
    }
}
