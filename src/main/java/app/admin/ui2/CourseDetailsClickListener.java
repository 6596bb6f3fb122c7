/*
 * Dispatches clicks on the admin course details screen by actionId. 0 closes the screen and 1
 * opens EditCourseActivity for a result, carrying the course id, teacher id, status and displayed
 * texts. 2 shows a single-choice status dialog, while 3 and any other value only show a toast. The
 * edit and status paths read the activity's courseId, teacherId and courseStatus, and the edit
 * path also reads its title, teacher and category views. Those views must be bound before such a
 * click.
 */
package app.admin.ui2;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elrenix.svust.admin.AdminCourseDetailsActivity;
import com.elrenix.svust.package_cource.EditCourseActivity;

import app.login.DialogDismissListener;
import teacher.courses.DialogActionListener;

public final class CourseDetailsClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; it selects the switch branch, so one class serves several buttons.
     */
    public final int actionId;
    public final AdminCourseDetailsActivity activity;

    public CourseDetailsClickListener(AdminCourseDetailsActivity adminCourseDetailsActivity, int i) {
        this.actionId = i;
        this.activity = adminCourseDetailsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.actionId;
        AdminCourseDetailsActivity adminCourseDetailsActivity = this.activity;
        switch (i) {
            case 0: {
                adminCourseDetailsActivity.finish();
                return;
            }
            case 1: {
                Toast.makeText(adminCourseDetailsActivity, "فتح شاشة تعديل الدورة", 0).show();
                // The toast is only a notice; the actual navigation follows.
                Intent intent = new Intent(adminCourseDetailsActivity, (Class<?>) EditCourseActivity.class);
                // The id goes out under COURSE_ID here and again under the lower-case key below,
                // so readers of either key find it.
                intent.putExtra("COURSE_ID", adminCourseDetailsActivity.courseId);
                // EditCourseActivity reads course_id and teacher_id and closes without them.
                intent.putExtra("course_id", adminCourseDetailsActivity.courseId);
                intent.putExtra("teacher_id", adminCourseDetailsActivity.teacherId);
                // Each view is checked in turn, and a null one throws before the activity is
                // started. Every one of the three text views must therefore be bound.
                TextView textView = adminCourseDetailsActivity.tvCourseTitle;
                if (textView != null) {
                    intent.putExtra("COURSE_TITLE", textView.getText().toString());
                    TextView textView2 = adminCourseDetailsActivity.tvCourseTeacher;
                    if (textView2 != null) {
                        // The teacher text goes through kotlin.text.StringsKt.removePrefix together with the label string
                        // before it is stored.
                        intent.putExtra("COURSE_TEACHER", kotlin.text.StringsKt.removePrefix(textView2.getText().toString(), "المدرس: "));
                        TextView textView3 = adminCourseDetailsActivity.tvCourseCategory;
                        if (textView3 != null) {
                            intent.putExtra("COURSE_CATEGORY", textView3.getText().toString());
                            // courseStatus is passed as held by the activity, not read from a
                            // view.
                            intent.putExtra("COURSE_STATUS", adminCourseDetailsActivity.courseStatus);
                            // Request code 1 is what the result callback receives for this launch.
                            adminCourseDetailsActivity.startActivityForResult(intent, 1);
                            return;
                        }
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvCourseCategory");
                        throw null;
                    }
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvCourseTeacher");
                    throw null;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvCourseTitle");
                throw null;
            }
            case 2: {
                // These labels are both what the dialog displays and the values compared with
                // courseStatus.
                String[] statuses = {"نشط", "معلق", "محظور"};
                androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(adminCourseDetailsActivity);
                alertDialogBuilder.setTitle("تغيير حالة الدورة");
                CharSequence[] charSequenceArr = statuses;
                // indexOf returns -1 when courseStatus matches none of the labels, and the list
                // then opens with no item checked.
                int indexOf = kotlin.collections.ArraysKt.indexOf(statuses, adminCourseDetailsActivity.courseStatus);
                // Receives the labels, the activity and mode 2; it handles the tapped index.
                DialogActionListener statusListener = new DialogActionListener(statuses, adminCourseDetailsActivity, 2);
                // single-choice list of statuses with the current one preselected
                alertDialogBuilder.setSingleChoiceItems(charSequenceArr, indexOf, statusListener);
                // The cancel button gets its own listener, built with mode 3.
                alertDialogBuilder.setNegativeButton("إلغاء", new DialogDismissListener(3));
                alertDialogBuilder.create().show();
                return;
            }
            case 3: {
                adminCourseDetailsActivity.getClass();
                Toast.makeText(adminCourseDetailsActivity, "فتح قائمة طلاب الدورة", 0).show();
                return;
            }
            default: {
                adminCourseDetailsActivity.getClass();
                Toast.makeText(adminCourseDetailsActivity, "فتح تفاصيل إيرادات الدورة", 0).show();
                return;
            }
        }
    }
}
