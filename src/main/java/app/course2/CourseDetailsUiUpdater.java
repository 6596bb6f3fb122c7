/*
 * Reports a failed lesson operation in CourseDetailsTeacherActivity, run on the UI thread: mode 0
 * is a failed delete and any other mode a failed lesson load. Both hide progressBar when it is set
 * and show a long toast with message appended to a fixed prefix. The load branch also empties the
 * activity's lessons list and passes it to the adapter. It then refreshes the lesson count and the
 * visibility views, so they agree with an empty list.
 */
package app.course2;

import android.view.View;
import android.widget.Toast;

import app.teacher.TeacherLessonAdapter;
import com.elrenix.svust.package_cource.CourseDetailsTeacherActivity;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class CourseDetailsUiUpdater implements Runnable {
    public final CourseDetailsTeacherActivity activity;
    public final String message;
    public final int mode;

    public CourseDetailsUiUpdater(CourseDetailsTeacherActivity courseDetailsTeacherActivity, String str, int mode) {
        this.mode = mode;
        this.activity = courseDetailsTeacherActivity;
        this.message = str;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                View view = this.activity.progressBar;
                // A null progressBar is just skipped here, unlike lessonsAdapter below, which must
                // be set or an UninitializedPropertyAccessException is thrown.
                if (view != null) {
                    view.setVisibility(8);
                }
                Toast.makeText(this.activity, "❌ " + "فشل حذف الدرس: " + this.message, 1).show();
                return;
            }
            default: {
                CourseDetailsTeacherActivity courseDetailsTeacherActivity = this.activity;
                View view = courseDetailsTeacherActivity.progressBar;
                ArrayList list = courseDetailsTeacherActivity.lessons;
                if (view != null) {
                    view.setVisibility(8);
                }
                Toast.makeText(courseDetailsTeacherActivity, "❌ " + "فشل تحميل الدروس: " + this.message, 1).show();
                // Cleared in place before setLessons, so the adapter, the count update and the
                // visibility update all see zero lessons.
                list.clear();
                TeacherLessonAdapter teacherLessonAdapter = courseDetailsTeacherActivity.lessonsAdapter;
                if (teacherLessonAdapter != null) {
                    teacherLessonAdapter.setLessons(list);
                    CourseDetailsTeacherActivity.updateLessonsCount(courseDetailsTeacherActivity);
                    CourseDetailsTeacherActivity.updateLessonsVisibility(courseDetailsTeacherActivity);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("lessonsAdapter");
                throw null;
            }
        }
    }
}
