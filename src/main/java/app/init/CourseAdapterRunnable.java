package app.init;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import teacher.courses.CourseAdapter2;
import teacher.courses.CourseViewHolder2;

/**
 * Posted on the main looper once delete_course.php has succeeded (ResponseHandler kind 16, kind
 * 26 here): the progress dialog closes, the holder's course leaves the teacher's list and a toast confirms it.
 */
public final class CourseAdapterRunnable implements Runnable {
    public final CourseAdapter2 adapter;
    public final CourseViewHolder2 holder;
    public final int kind;

    public CourseAdapterRunnable(CourseAdapter2 adapter, CourseViewHolder2 holder, int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // closes the progress dialog, as the error path does
        this.adapter.onCourseSelect.invoke();
        List courses = (List) this.adapter.courses;
        int position = this.holder.getBindingAdapterPosition();
        // A holder that is no longer bound to a row only refreshes the list.
        if (position < 0 || position >= courses.size()) {
            this.adapter.notifyDataSetChanged();
        } else {
            ArrayList remaining = new ArrayList(courses);
            remaining.remove(position);
            this.adapter.courses = remaining;
            this.adapter.notifyItemRemoved(position);
        }
        Toast.makeText(this.holder.itemView.getContext(), "تم حذف الدورة بنجاح", Toast.LENGTH_SHORT).show();
    }
}
