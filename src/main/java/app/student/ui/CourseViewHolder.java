/*
 * Row holder for a course list item: the constructor finds seven TextViews in the row view by
 * their layout ids once, and keeps them with the adapter, so binding code can set course name,
 * code, term, class name, tutor name, tutor email and schedule without searching the view tree
 * again.
 */
package app.student.ui;

import android.view.View;
import android.widget.TextView;

import app.admin.ui.ItemAdapter;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;
import com.elrenix.svust.R;

public final class CourseViewHolder extends RecyclerView.ViewHolder {
    public final TextView className;
    public final ItemAdapter adapter;
    public final TextView courseCode;
    public final TextView courseName;
    public final TextView schedule;
    public final TextView term;
    public final TextView tutorEmail;
    public final TextView tutorName;

    public CourseViewHolder(ItemAdapter itemAdapter, View view) {
        super(view);
        // Stored as given; the holder's own code never reads it.
        this.adapter = itemAdapter;
        View findViewById = view.findViewById(R.id.tvCourseName);
        // Each lookup is checked non-null here and the same check follows every later lookup, so a
        // row layout missing any of these ids makes construction throw instead of failing later
        // during binding.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.courseName = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.tvCourseCode);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.courseCode = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.tvTerm);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.term = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.tvClassName);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.className = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.tvTutorName);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.tutorName = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.tvTutorEmail);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.tutorEmail = (TextView) findViewById6;
        View findViewById7 = view.findViewById(R.id.tvSchedule);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.schedule = (TextView) findViewById7;
    }
}
