/*
 * Dispatches clicks on the teacher's course details screen by actionId: finishing the screen,
 * opening the add-lesson flow, picking a course status, launching the course editor, or asking to
 * confirm deletion. Dialog choices go on to other listeners, so this class only opens screens and
 * dialogs and never changes the course fields itself.
 */
package app.course2;

import android.content.Intent;
import android.view.View;

import app.login.DialogClickListener;
import com.elrenix.svust.package_cource.CourseDetailsTeacherActivity;
import com.elrenix.svust.package_cource.EditCourseActivity;
import teacher.courses.DialogActionListener;

public final class CourseDetailsActionListener implements View.OnClickListener {
    /**
     * Ids 0 to 4 have their own cases; any other value acts like 1 and calls openAddLesson.
     */
    public final int actionId;
    public final CourseDetailsTeacherActivity activity;

    public CourseDetailsActionListener(CourseDetailsTeacherActivity courseDetailsTeacherActivity, int actionId) {
        this.actionId = actionId;
        this.activity = courseDetailsTeacherActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0: {
                CourseDetailsTeacherActivity courseDetailsTeacherActivity = this.activity;
                courseDetailsTeacherActivity.finish();
                return;
            }
            case 1: {
                CourseDetailsTeacherActivity courseDetailsTeacherActivity2 = this.activity;
                courseDetailsTeacherActivity2.openAddLesson();
                return;
            }
            case 2: {
                CourseDetailsTeacherActivity courseDetailsTeacherActivity3 = this.activity;
                // Case 2: the same three-label array serves as the dialog items and is also
                // passed, with the activity and code 7, to DialogActionListener, so the listener
                // gets the array the choices were built from.
                String[] statuses = {"جديد", "قيد الإعطاء", "منتهية"};
                androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(courseDetailsTeacherActivity3);
                alertDialogBuilder.setTitle("تغيير حالة الدورة");
                alertDialogBuilder.setItems((CharSequence[]) statuses, new DialogActionListener(statuses, courseDetailsTeacherActivity3, 7));
                alertDialogBuilder.setNegativeButton("إلغاء", null);
                alertDialogBuilder.show();
                return;
            }
            case 3: {
                CourseDetailsTeacherActivity courseDetailsTeacherActivity4 = this.activity;
                // Case 3: every course field the activity holds travels as an Intent extra, so
                // EditCourseActivity starts from the values currently on this screen.
                Intent intent = new Intent(courseDetailsTeacherActivity4, EditCourseActivity.class);
                intent.putExtra("course_id", courseDetailsTeacherActivity4.courseId);
                intent.putExtra("course_title", courseDetailsTeacherActivity4.courseTitle);
                intent.putExtra("course_description", courseDetailsTeacherActivity4.courseDescription);
                intent.putExtra("course_branch", courseDetailsTeacherActivity4.courseBranch);
                intent.putExtra("course_status", courseDetailsTeacherActivity4.courseStatus);
                intent.putExtra("teacher_id", courseDetailsTeacherActivity4.teacherId);
                intent.putExtra("course_image", courseDetailsTeacherActivity4.courseImage);
                // Launching through editLauncher instead of startActivity lets a result come back;
                // a null launcher throws UninitializedPropertyAccessException before anything
                // starts.
                androidx.activity.result.ActivityResultLauncher activityResultLauncher = courseDetailsTeacherActivity4.editLauncher;
                if (activityResultLauncher != null) {
                    activityResultLauncher.launch(intent);
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("editCourseLauncher");
                    throw null;
                }
            }
            case 4: {
                CourseDetailsTeacherActivity courseDetailsTeacherActivity5 = this.activity;
                androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder2 = new androidx.appcompat.app.AlertDialog.Builder(courseDetailsTeacherActivity5);
                alertDialogBuilder2.setTitle("حذف الدورة");
                alertDialogBuilder2.setMessage("هل أنت متأكد من حذف هذه الدورة؟");
                // Case 4 only asks: the delete button hands the activity and code 4 to
                // DialogClickListener, and cancel just closes the dialog.
                alertDialogBuilder2.setPositiveButton("حذف", new DialogClickListener(courseDetailsTeacherActivity5, 4));
                alertDialogBuilder2.setNegativeButton("إلغاء", null);
                alertDialogBuilder2.show();
                return;
            }
            default: {
                CourseDetailsTeacherActivity courseDetailsTeacherActivity6 = this.activity;
                courseDetailsTeacherActivity6.openAddLesson();
                return;
            }
        }
    }
}
