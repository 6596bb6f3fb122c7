/*
 * Runs one of four actions for TeacherCoursesActivity, chosen by the action value given at
 * construction and applied to the argument passed to invoke. Action 0 shows or updates a modal
 * progress dialog kept in the activity's resultHandler field. Action 1 opens the course details
 * screen with the course fields as intent extras. Action 2 opens the edit screen through the
 * activity's result launcher unless the course is pending, and any other value only shows a status
 * toast. TeacherCoursesAction action 0 dismisses the same stored dialog.
 */
package app.teacher;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.elrenix.svust.package_cource.CourseDetailsTeacherActivity;
import com.elrenix.svust.package_cource.EditCourseActivity;
import com.elrenix.svust.teacher.TeacherCoursesActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

import kotlin.Unit;

/**
 * The argument type depends on action: a message String for 0 and a TeacherCourse for every other
 * value, so an argument of the wrong type fails at the cast.
 */
public final class CourseActionHandler implements Function1 {

    public final int action;
    public final TeacherCoursesActivity activity;

    public CourseActionHandler(TeacherCoursesActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.action;
        TeacherCoursesActivity activity = this.activity;
        Object obj2 = obj;
        switch (i) {
            case 0:
                String message = (String) obj2;
                int i2 = TeacherCoursesActivity.defaultValue;
                Intrinsics.checkNotNullParameter(message, "message");

                // The progress dialog lives in the activity's resultHandler field and is reused,
                // so it is built only on the first call and later calls just change its text.
                AlertDialog notificationsDialog = activity.resultHandler;
                if (notificationsDialog == null) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    Intrinsics.checkNotNullExpressionValue(inflater, "getLayoutInflater(...)");
                    View inflate = inflater.inflate(com.elrenix.svust.R.layout.dialog_progress, (ViewGroup) null);

                    ((TextView) inflate.findViewById(com.elrenix.svust.R.id.tvProgressMessage)).setText(message);

                    builder.setView(inflate);
                    // Not cancelable, so back or an outside tap cannot close it; it stays up until
                    // code calls dismiss on it.
                    builder.setCancelable(false);

                    activity.resultHandler = builder.create();
                } else {
                    // findViewById on the dialog can return null, for example while its content
                    // view has not been created yet, so the text update is guarded.
                    TextView textView = (TextView) notificationsDialog.findViewById(com.elrenix.svust.R.id.tvProgressMessage);
                    if (textView != null) {
                        textView.setText(message);
                    }
                }

                Dialog dialog = activity.resultHandler;
                if (dialog != null) {
                    dialog.show();
                }
                break;
            case 1:
                TeacherCourse course = (TeacherCourse) obj2;
                int i3 = TeacherCoursesActivity.defaultValue;
                Intrinsics.checkNotNullParameter(course, "course");
                Intent intent = new Intent(activity, (Class<?>) CourseDetailsTeacherActivity.class);
                intent.putExtra("course_id", course.courseId);
                intent.putExtra("course_title", course.title);
                intent.putExtra("course_description", course.description);
                intent.putExtra("course_branch", course.branch);
                intent.putExtra("course_status", course.status);

                Double d = course.price;
                // Shows a formatted price only when price is non-null, above zero and isFree is
                // not TRUE; a null isFree counts as not free. Example: 15000.0 with isFree false
                // gives 15,000 plus the currency suffix under a comma-grouping locale, while 0.0,
                // a null price or isFree TRUE gives the free label.
                intent.putExtra("course_price", d != null && d.doubleValue() > 0.0d && !Intrinsics.areEqual(course.isFree, Boolean.TRUE) ? String.format("%,.0f ل.س", Arrays.copyOf(new Object[]{d}, 1)) : "مجانية");

                intent.putExtra("course_image", course.imageUrl);
                intent.putExtra("students_count", course.studentsCount);
                activity.startActivity(intent);
                break;
            case 2:
                TeacherCourse course2 = (TeacherCourse) obj2;
                int i4 = TeacherCoursesActivity.defaultValue;
                Intrinsics.checkNotNullParameter(course2, "course");

                String str = course2.status;
                // Only a status exactly equal to "pending" blocks editing, and the case-sensitive
                // check shows a toast in place of the edit screen.
                if (str.equals("pending")) {
                    Toast.makeText(activity, "لا يمكن تعديل دورة قيد المراجعة", 0).show();
                } else {
                    Intent intent2 = new Intent(activity, (Class<?>) EditCourseActivity.class);
                    intent2.putExtra("course_id", course2.courseId);
                    intent2.putExtra("teacher_id", activity.userId);
                    intent2.putExtra("course_title", course2.title);
                    intent2.putExtra("course_description", course2.description);
                    intent2.putExtra("course_branch", course2.branch);
                    intent2.putExtra("course_status", str);
                    // Unlike the details screen, the edit screen gets the raw Double price, which
                    // may be null, not the display label.
                    intent2.putExtra("course_price", course2.price);
                    intent2.putExtra("course_image", course2.imageUrl);
                    // Launched through the activity's result launcher rather than startActivity,
                    // so the edit screen's result comes back to the callback registered with that
                    // launcher.
                    activity.launcher.launch(intent2);
                }
                break;
            default:
                TeacherCourse course3 = (TeacherCourse) obj2;
                int i5 = TeacherCoursesActivity.defaultValue;
                Intrinsics.checkNotNullParameter(course3, "course");

                // This path only shows a toast, either the already-pending message or a
                // status-change prefix followed by the course title. No course data is changed
                // here.
                if (course3.status.equals("pending")) {
                    Toast.makeText(activity, "الدورة قيد المراجعة بالفعل", 0).show();
                } else {
                    Toast.makeText(activity, "تغيير حالة الدورة: " + course3.title, 0).show();
                }
                break;
        }
        // Every action returns Unit, Kotlin's result for a lambda called only for its side
        // effects.
        return Unit.INSTANCE;
    }
}
