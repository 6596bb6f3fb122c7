/*
 * Row holder for a grade list item: the constructor resolves nine TextViews and one plain View
 * indicator from the row layout, checking that each id is present. splitDateTime is a static
 * helper that cuts a date-time string into a date part and a time part for display, falling back
 * to dash placeholders for short or failing input. The adapter argument is accepted but not
 * stored.
 */
package app.student.ui;

import android.view.View;
import android.widget.TextView;

import app.course.MultiViewAdapter;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import com.elrenix.svust.R;

public final class GradeViewHolder extends RecyclerView.ViewHolder {
    public final TextView assignmentGrade;
    public final TextView courseCode;
    public final TextView courseName;
    public final TextView creditHours;
    public final TextView examDate;
    public final TextView examGrade;
    public final View gradeIndicator;
    public final TextView status;
    public final TextView submissionDate;
    public final TextView totalGrade;

    public GradeViewHolder(MultiViewAdapter multiViewAdapter, View view) {
        super(view);
        View findViewById = view.findViewById(R.id.tvCourseName);
        // Every lookup is followed by a non-null check, so the row layout must contain all ten ids
        // or construction throws.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.courseName = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.tvCourseCode);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.courseCode = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.tvAssignmentGrade);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.assignmentGrade = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.tvExamGrade);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.examGrade = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.tvExamDate);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.examDate = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.tvTotalGrade);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.totalGrade = (TextView) findViewById6;
        View findViewById7 = view.findViewById(R.id.tvStatus);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.status = (TextView) findViewById7;
        View findViewById8 = view.findViewById(R.id.tvCreditHours);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
        this.creditHours = (TextView) findViewById8;
        View findViewById9 = view.findViewById(R.id.tvSubmissionDate);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(...)");
        this.submissionDate = (TextView) findViewById9;
        View findViewById10 = view.findViewById(R.id.gradeIndicator);
        Intrinsics.checkNotNullExpressionValue(findViewById10, "findViewById(...)");
        // Kept as a plain View rather than cast to TextView, so the indicator id can belong to any
        // view type.
        this.gradeIndicator = findViewById10;
    }

    // Splits "yyyy-MM-dd HH:mm..." into its date and time parts, with placeholders when too short.
    public static Pair splitDateTime(String dateTime) {
        try {
            // A string of 16 or more characters gives characters 0 to 9 as the date and 11 to 15
            // as the time, skipping the separator at index 10; a 19-character value therefore
            // loses its seconds. A length of 10 to 15 keeps the first 10 characters with "--:--"
            // as time, and anything shorter yields both placeholders.
            return dateTime.length() >= 16 ? new Pair(dateTime.substring(0, 10), dateTime.substring(11, 16)) : dateTime.length() >= 10 ? new Pair(dateTime.substring(0, 10), "--:--") : new Pair("--/--/----", "--:--");
        } catch (Exception e) {
            // A null input throws on length() and lands here, giving the same pair as a too-short
            // string.
            return new Pair("--/--/----", "--:--");
        }
    }
}
