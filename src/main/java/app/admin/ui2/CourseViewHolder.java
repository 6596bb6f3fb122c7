package app.admin.ui2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.elrenix.svust.R;

import j8.h_2;
import r3.j1_2;

/**
 * Holds the views of one course card, looked up once here so that binding a row never repeats
 * findViewById.
 */
public final class CourseViewHolder extends j1_2 {
    public final CardView card;
    public final TextView category;
    public final ImageButton deleteButton;
    public final ImageButton editButton;
    public final TextView price;
    public final TextView rating;
    public final TextView revenue;
    public final TextView status;
    public final TextView students;
    public final TextView teacher;
    public final TextView title;

    public CourseViewHolder(View view) {
        super(view);
        // Each view is cast right after lookup. If the layout declares one of these ids with a
        // different view type, a ClassCastException is thrown when the holder is built, not when
        // it is bound.
        View cardView = view.findViewById(R.id.cardCourse);
        h_2.d(cardView, "findViewById(...)");
        this.card = (CardView) cardView;
        View titleView = view.findViewById(R.id.tvCourseTitle);
        h_2.d(titleView, "findViewById(...)");
        this.title = (TextView) titleView;
        View teacherView = view.findViewById(R.id.tvCourseTeacher);
        h_2.d(teacherView, "findViewById(...)");
        this.teacher = (TextView) teacherView;
        View categoryView = view.findViewById(R.id.tvCourseCategory);
        h_2.d(categoryView, "findViewById(...)");
        this.category = (TextView) categoryView;
        View ratingView = view.findViewById(R.id.tvCourseRating);
        h_2.d(ratingView, "findViewById(...)");
        this.rating = (TextView) ratingView;
        View priceView = view.findViewById(R.id.tvCoursePrice);
        h_2.d(priceView, "findViewById(...)");
        this.price = (TextView) priceView;
        View statusView = view.findViewById(R.id.tvCourseStatus);
        h_2.d(statusView, "findViewById(...)");
        this.status = (TextView) statusView;
        View studentsView = view.findViewById(R.id.tvCourseStudents);
        h_2.d(studentsView, "findViewById(...)");
        this.students = (TextView) studentsView;
        View revenueView = view.findViewById(R.id.tvCourseRevenue);
        h_2.d(revenueView, "findViewById(...)");
        this.revenue = (TextView) revenueView;
        // Edit and delete are ImageButtons. This constructor only stores them and attaches no
        // click listeners.
        View editView = view.findViewById(R.id.btnEditCourse);
        h_2.d(editView, "findViewById(...)");
        this.editButton = (ImageButton) editView;
        View deleteView = view.findViewById(R.id.btnDeleteCourse);
        h_2.d(deleteView, "findViewById(...)");
        this.deleteButton = (ImageButton) deleteView;
    }
}
