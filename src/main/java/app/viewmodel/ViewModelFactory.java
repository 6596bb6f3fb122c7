package app.viewmodel;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import teacher.courses.CourseAdapter2;
import teacher.courses.CourseViewHolder2;

/**
 * Kind 23: the delete-course request of one row (CourseViewHolder2.deleteCourse). ResponseHandler
 * kind 16 removes the row itself on success; a failure closes the progress dialog and says why.
 */
public final class ViewModelFactory {
    public final Object adapter;
    public final Object holder;
    public final int kind;

    public ViewModelFactory(Object adapter, Object holder, int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
    }

    public final void onError(String message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            CourseAdapter2 courseAdapter = (CourseAdapter2) adapter;
            courseAdapter.onCourseSelect.invoke();
            Toast.makeText(((CourseViewHolder2) holder).itemView.getContext(), "فشل حذف الدورة: " + message, Toast.LENGTH_LONG).show();
        });
    }
}
