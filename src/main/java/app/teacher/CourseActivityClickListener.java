/*
 * Click listener for the teacher courses screen. Action 0 closes the activity, and any other
 * action value opens the add-course screen.
 */
package app.teacher;

import android.content.Intent;
import android.view.View;

import com.elrenix.svust.package_cource.AddCourseActivity;
import com.elrenix.svust.teacher.TeacherCoursesActivity;

public final class CourseActivityClickListener implements View.OnClickListener {

    public final int action;
    public final TeacherCoursesActivity activity;

    public CourseActivityClickListener(TeacherCoursesActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        TeacherCoursesActivity activity = this.activity;
        switch (i) {
            case 0:
                int i2 = TeacherCoursesActivity.defaultValue;
                activity.finish();
                break;
            default:
                int i3 = TeacherCoursesActivity.defaultValue;
                // Opened with plain startActivity, so no result from the add screen comes back to
                // this listener.
                activity.startActivity(new Intent(activity, (Class<?>) AddCourseActivity.class));
                break;
        }
    }
}
