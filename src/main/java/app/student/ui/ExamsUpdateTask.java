/*
 * Runnable that writes exam totals into the exams screen and saves the passed credit hours. The
 * three counts are fixed at construction, while passedCredits and filteredCourses are read from
 * the activity when run executes. When filteredCourses has entries, it shows them through a new
 * MultiViewAdapter; otherwise it hides the list and shows a toast. Finally it stores passedCredits
 * in sharedPreferences under totalCreditsKey.
 */
package app.student.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.svust.student.ExamsActivity;

import app.course.MultiViewAdapter;
import app.admin.ui2.AdminActionHandler;
import kotlin.jvm.internal.Intrinsics;
public final class ExamsUpdateTask implements Runnable {
    public final ExamsActivity activity;
    /**
     * Shown inside the courses-count line, while the other two counts go into their own views as
     * bare numbers.
     */
    public final int coursesCount;
    public final int passedCourses;
    public final int totalCourses;

    public ExamsUpdateTask(ExamsActivity examsActivity, int totalCourses, int passedCourses, int coursesCount) {
        this.activity = examsActivity;
        this.totalCourses = totalCourses;
        this.passedCourses = passedCourses;
        this.coursesCount = coursesCount;
    }

    @Override
    public final void run() {
        ExamsActivity examsActivity = this.activity;
        // Each view is a lateinit property on the activity; one that is not bound stops the update
        // with an exception naming it, leaving the views before it already updated.
        TextView textView = examsActivity.totalCoursesView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTotalCourses");
            throw null;
        }
        textView.setText(String.valueOf(this.totalCourses));
        TextView textView2 = examsActivity.passedCoursesView;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvPassedCourses");
            throw null;
        }
        textView2.setText(String.valueOf(this.passedCourses));
        TextView textView3 = examsActivity.totalCreditsView;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTotalCredits");
            throw null;
        }
        textView3.setText("إجمالي الساعات المحصلة: " + examsActivity.passedCredits);
        TextView textView4 = examsActivity.coursesCountView;
        if (textView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvCoursesCount");
            throw null;
        }
        textView4.setText("إجمالي المواد: " + this.coursesCount);
        // 8 is View.GONE, so an empty selection removes the list from the layout instead of
        // leaving blank space.
        if (examsActivity.filteredCourses.isEmpty()) {
            View view = examsActivity.examsRecycler;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recyclerViewExams");
                throw null;
            }
            view.setVisibility(8);
            Toast.makeText(examsActivity, "لا توجد مواد في الفصل المحدد", 0).show();
        } else {
            View view2 = examsActivity.examsRecycler;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recyclerViewExams");
                throw null;
            }
            // 0 is View.VISIBLE. A new adapter is built on every run over the current
            // filteredCourses, with AdminActionHandler mode 5 as its action handler.
            view2.setVisibility(0);
            final MultiViewAdapter multiViewAdapter = new MultiViewAdapter(examsActivity, examsActivity.filteredCourses, new AdminActionHandler(examsActivity, 5));
            RecyclerView recyclerView = examsActivity.examsRecycler;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recyclerViewExams");
                throw null;
            }
            recyclerView.setAdapter(multiViewAdapter);
        }
        SharedPreferences sharedPreferences = examsActivity.sharedPreferences;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
            throw null;
        }
        final SharedPreferences.Editor edit = sharedPreferences.edit();
        // apply updates the in-memory preferences right away and writes to disk in the background;
        // each run overwrites the previous total.
        edit.putInt(examsActivity.totalCreditsKey, examsActivity.passedCredits);
        edit.apply();
    }
}
