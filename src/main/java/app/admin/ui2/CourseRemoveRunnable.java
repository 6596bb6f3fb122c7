/*
 * Finishes a successful course delete on the admin list. It drops the course from both backing
 * lists, tells the adapter one row left at position, refreshes the list state, hides the progress
 * bar and shows message as a short toast.
 */
package app.admin.ui2;

import android.view.View;
import android.widget.Toast;

import com.elrenix.svust.admin.AdminAllCoursesActivity;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;
public final class CourseRemoveRunnable implements Runnable {
    public final AdminAllCoursesActivity activity;
    public final Course course;
    public final String message;
    public final int position;

    public CourseRemoveRunnable(AdminAllCoursesActivity activity, Course course, int position, String message) {
        this.activity = activity;
        this.course = course;
        this.position = position;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // List.remove(Object) drops the first element equal to course under Course.equals, which
        // ignores teacherId. Both lists shrink before the adapter is notified, so any rebind reads
        // the new contents.
        this.activity.allCourses.remove(this.course);
        this.activity.filteredCourses.remove(this.course);
        RecyclerView.Adapter adapter = this.activity.adapter;
        if (adapter != null) {
            adapter.notifyItemRangeRemoved(this.position, 1);
            this.activity.updateCoursesState();
            View view = this.activity.progressBar;
            if (view != null) {
                view.setVisibility(8);
                Toast.makeText(this.activity, this.message, 0).show();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }
}
