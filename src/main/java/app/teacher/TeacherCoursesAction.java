/*
 * Zero-argument callbacks for TeacherCoursesActivity, chosen by action. 0 dismisses the progress
 * dialog stored in resultHandler, 1 builds a new StoreHolder for the activity, and any other value
 * reloads courses with loadCourses(false).
 */
package app.teacher;

import androidx.appcompat.app.AlertDialog;

import com.elrenix.svust.teacher.TeacherCoursesActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TeacherCoursesAction implements Function0 {
    public final int action;
    public final TeacherCoursesActivity activity;

    public TeacherCoursesAction(TeacherCoursesActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.action;
        TeacherCoursesActivity activity = this.activity;
        switch (i) {
            case 0:
                AlertDialog notificationsDialog = activity.resultHandler;
                // The dialog is only created when CourseActionHandler first shows a message, so it
                // can still be null here, and then nothing is dismissed.
                if (notificationsDialog != null) {
                    notificationsDialog.dismiss();
                }
                return Unit.INSTANCE;
            case 1:
                int i2 = TeacherCoursesActivity.defaultValue;
                // The only branch that returns a value other than Unit.
                return new StoreHolder(activity);
            default:
                int i3 = TeacherCoursesActivity.defaultValue;
                activity.loadCourses(false);
                return Unit.INSTANCE;
        }
    }
}
