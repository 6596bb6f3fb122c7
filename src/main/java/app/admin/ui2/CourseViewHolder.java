/*
 * Holds the widgets of one course row. They are looked up once when the holder is created, so
 * binding a row does not search the view tree again. The fields cover the card, eight text labels
 * and the edit and delete buttons.
 */
package app.admin.ui2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.elrenix.svust.R;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;
public final class CourseViewHolder extends RecyclerView.ViewHolder {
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

    /**
     * Each lookup is checked for null before the cast. If the inflated layout lacks one of these
     * ids, construction fails with an exception whose message is "findViewById(...)". If the view
     * under an id has another widget type, the cast throws ClassCastException. Any change to the
     * row layout must keep every id and its widget type in step with this constructor.
     */
    public CourseViewHolder(View view) {
        super(view);
        View cardView = view.findViewById(R.id.cardCourse);
        Intrinsics.checkNotNullExpressionValue(cardView, "findViewById(...)");
        this.card = (CardView) cardView;
        View titleView = view.findViewById(R.id.tvCourseTitle);
        Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
        this.title = (TextView) titleView;
        View teacherView = view.findViewById(R.id.tvCourseTeacher);
        Intrinsics.checkNotNullExpressionValue(teacherView, "findViewById(...)");
        this.teacher = (TextView) teacherView;
        View categoryView = view.findViewById(R.id.tvCourseCategory);
        Intrinsics.checkNotNullExpressionValue(categoryView, "findViewById(...)");
        this.category = (TextView) categoryView;
        View ratingView = view.findViewById(R.id.tvCourseRating);
        Intrinsics.checkNotNullExpressionValue(ratingView, "findViewById(...)");
        this.rating = (TextView) ratingView;
        View priceView = view.findViewById(R.id.tvCoursePrice);
        Intrinsics.checkNotNullExpressionValue(priceView, "findViewById(...)");
        this.price = (TextView) priceView;
        View statusView = view.findViewById(R.id.tvCourseStatus);
        Intrinsics.checkNotNullExpressionValue(statusView, "findViewById(...)");
        this.status = (TextView) statusView;
        View studentsView = view.findViewById(R.id.tvCourseStudents);
        Intrinsics.checkNotNullExpressionValue(studentsView, "findViewById(...)");
        this.students = (TextView) studentsView;
        View revenueView = view.findViewById(R.id.tvCourseRevenue);
        Intrinsics.checkNotNullExpressionValue(revenueView, "findViewById(...)");
        this.revenue = (TextView) revenueView;
        // The edit and delete buttons are only exposed here. The holder sets no click listeners on
        // them itself.
        View editView = view.findViewById(R.id.btnEditCourse);
        Intrinsics.checkNotNullExpressionValue(editView, "findViewById(...)");
        this.editButton = (ImageButton) editView;
        View deleteView = view.findViewById(R.id.btnDeleteCourse);
        Intrinsics.checkNotNullExpressionValue(deleteView, "findViewById(...)");
        this.deleteButton = (ImageButton) deleteView;
    }
}
