/*
 * Reloads the teacher's course list from two triggers on TeacherCoursesActivity: a
 * swipe-to-refresh gesture and the result of a launched screen. A refresh calls loadCourses(true).
 * A result reloads with false, and only when the launched screen finished with RESULT_OK.
 */
package app.teacher;

import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elrenix.svust.teacher.TeacherCoursesActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CourseUpdateListener implements SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback {

    public final TeacherCoursesActivity activity;

    public CourseUpdateListener(TeacherCoursesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        int i = TeacherCoursesActivity.defaultValue;
        Intrinsics.checkNotNullParameter(activityResult, "result");

        // -1 is Activity.RESULT_OK. A cancelled result or any other code leaves the list as it is
        // and shows no toast.
        if (activityResult.getResultCode() == -1) {
            Toast.makeText(activity, "تم تحديث الدورة بنجاح", 0).show();
            activity.loadCourses(false);
        }
    }

    @Override
    public void onRefresh() {
        int i = TeacherCoursesActivity.defaultValue;
        activity.loadCourses(true);
    }
}
