/*
 * Handles clicks for CourseAdapter2 rows in one class with three behaviours chosen by mode. Modes
 * 0 and 1, from the first constructor, call the adapter's delete or change-status callback, but
 * only when the course is not under review. Mode 2, from the second constructor, asks for
 * confirmation in an AlertDialog whose positive button runs a DialogActionListener with the view
 * holder and course. target is kept as an Object and cast per mode, so the mode must match the
 * constructor used.
 */
package teacher.courses;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;
import app.teacher.TeacherCourse;

public final class CourseDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final TeacherCourse course;
    public final boolean underReview;
    public final Object target;

    @Override
    public final void onClick(View view) {
        // default covers mode 2; the first constructor must get 0 or 1, or the cast to
        // CourseViewHolder2 fails.
        switch (mode) {
            default:
                RecyclerView.ViewHolder viewHolder = (CourseViewHolder2) target;
                Context context = viewHolder.itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                String message = underReview
                        ? "هل أنت متأكد من حذف هذه الدورة قيد المراجعة؟\nسيتم حذف جميع الدروس والملفات المرتبطة بها."
                        : "هل أنت متأكد من حذف هذه الدورة المنشورة؟\nسيتم حذف جميع الدروس والملفات المرتبطة بها.";
                new AlertDialog.Builder(context)
                        .setTitle("تأكيد الحذف")
                        .setMessage(message)
                        .setPositiveButton("نعم، احذف", new DialogActionListener(viewHolder, course, 0))
                        .setNegativeButton("إلغاء", null)
                        .show();
                break;
            case 0:
                CourseAdapter2 adapter = (CourseAdapter2) target;
                // For courses under review the click is dropped without any message.
                if (!underReview) adapter.onDeleteClick.invoke(course);
                break;
            case 1:
                CourseAdapter2 adapter2 = (CourseAdapter2) target;
                if (!underReview) adapter2.onChangeStatusClick.invoke(course);
                break;
        }
    }

    public CourseDialogClickListener(boolean underReview, CourseAdapter2 adapter, TeacherCourse course, int mode) {
        this.mode = mode;
        this.underReview = underReview;
        this.target = adapter;
        this.course = course;
    }

    public CourseDialogClickListener(CourseViewHolder2 viewHolder, TeacherCourse course, boolean underReview) {
        this.mode = 2;
        this.target = viewHolder;
        this.course = course;
        this.underReview = underReview;
    }
}
