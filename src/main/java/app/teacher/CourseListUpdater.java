/*
 * Applies a freshly loaded course list to the teacher courses screen. It ends whichever loading
 * indicator was showing, hands the list to the activity's adapter and rewrites the summary line
 * with the total and the pending/published split. All state it touches lives on the activity, and
 * its own fields are fixed at construction.
 */
package app.teacher;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elrenix.svust.teacher.TeacherCoursesActivity;

import kotlin.jvm.internal.Intrinsics;
import teacher.courses.CourseAdapter2;

import java.util.ArrayList;

public final class CourseListUpdater implements Runnable {
    /**
     * True stops the swipe-refresh spinner and shows a toast at the end; false hides the progress
     * bar instead and shows no toast.
     */
    public final boolean refreshing;
    public final TeacherCoursesActivity activity;
    public final ArrayList courses;
    public final int pendingCount;
    public final int publishedCount;

    public CourseListUpdater(boolean refreshing, TeacherCoursesActivity activity, ArrayList courses, int pendingCount, int publishedCount) {
        this.refreshing = refreshing;
        this.activity = activity;
        this.courses = courses;
        this.pendingCount = pendingCount;
        this.publishedCount = publishedCount;
    }

    @Override
    public final void run() {
        String line1;
        if (this.refreshing) {
            SwipeRefreshLayout swipeRefreshLayout = this.activity.swipeRefreshLayout;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            } else {
                // The activity's views are Kotlin lateinit properties, so reaching one before it
                // is assigned throws UninitializedPropertyAccessException instead of failing
                // quietly.
                Intrinsics.throwUninitializedPropertyAccessException("swipeRefreshLayout");
                throw null;
            }
        } else {
            View progressBar = this.activity.progressBar;
            if (progressBar != null) {
                progressBar.setVisibility(8);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                throw null;
            }
        }
        CourseAdapter2 courseAdapter = this.activity.courseAdapter;
        if (courseAdapter != null) {
            ArrayList list = this.courses;
            // The adapter gets a reference to this same list object rather than a copy of it.
            courseAdapter.courses = list;
            courseAdapter.notifyDataSetChanged();
            // The headline total comes from the list size, independently of the pending and
            // published counts passed in.
            int size = list.size();
            int pending = this.pendingCount;
            int published = this.publishedCount;
            // When both counts are above zero they are combined, e.g. published 5 and pending 2
            // give "5 … • 2 …". Otherwise one count is shown: pending when it is positive, else
            // published, so 0 and 0 shows the published text with 0.
            if (pending <= 0 || published <= 0) {
                line1 = pending > 0 ? pending + " دورة قيد المراجعة" : published + " دورة منشورة";
            } else {
                line1 = published + " منشورة • " + pending + " قيد المراجعة";
            }
            TextView textView = this.activity.coursesCountView;
            if (textView != null) {
                textView.setText(size + " دورات (" + line1 + ")");
                if (this.refreshing) {
                    // The toast appears only for refresh loads; both branches simply return.
                    Toast.makeText(this.activity, "تم تحديث القائمة", 0).show();
                    return;
                }
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("tvCoursesCount");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("courseAdapter");
        throw null;
    }
}
