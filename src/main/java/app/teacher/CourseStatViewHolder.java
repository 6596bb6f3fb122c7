/*
 * Holds the child views of one course-statistics list row so they can be filled in without looking
 * them up again. The constructor finds each view by id in the item view and casts it to its widget
 * type. If an id is missing, the constructor fails at once rather than during binding.
 */
package app.teacher;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.svust.R;

import kotlin.jvm.internal.Intrinsics;

public final class CourseStatViewHolder extends RecyclerView.ViewHolder {
    public final TextView lessonsView;
    public final ProgressBar progressBar;
    public final TextView ratingView;
    public final TextView revenueView;
    public final TextView studentsView;
    public final TextView titleView;

    public CourseStatViewHolder(View view) {
        super(view);
        View cardFound = view.findViewById(R.id.cardCourseStat);
        // checkNotNullExpressionValue throws a NullPointerException naming "findViewById(...)" if
        // the layout lacks this id, so each lookup below fails fast in the same way.
        Intrinsics.checkNotNullExpressionValue(cardFound, "findViewById(...)");
        CardView cardView = (CardView) cardFound;
        View titleFound = view.findViewById(R.id.tvCourseTitle);
        Intrinsics.checkNotNullExpressionValue(titleFound, "findViewById(...)");
        this.titleView = (TextView) titleFound;
        View studentsFound = view.findViewById(R.id.tvStudents);
        Intrinsics.checkNotNullExpressionValue(studentsFound, "findViewById(...)");
        this.studentsView = (TextView) studentsFound;
        View lessonsFound = view.findViewById(R.id.tvLessons);
        Intrinsics.checkNotNullExpressionValue(lessonsFound, "findViewById(...)");
        this.lessonsView = (TextView) lessonsFound;
        View ratingFound = view.findViewById(R.id.tvRating);
        Intrinsics.checkNotNullExpressionValue(ratingFound, "findViewById(...)");
        this.ratingView = (TextView) ratingFound;
        View revenueFound = view.findViewById(R.id.tvRevenue);
        Intrinsics.checkNotNullExpressionValue(revenueFound, "findViewById(...)");
        this.revenueView = (TextView) revenueFound;
        // This id must refer to a ProgressBar in the layout, or the cast throws
        // ClassCastException.
        View progressFound = view.findViewById(R.id.progressStudents);
        Intrinsics.checkNotNullExpressionValue(progressFound, "findViewById(...)");
        this.progressBar = (ProgressBar) progressFound;
    }
}
