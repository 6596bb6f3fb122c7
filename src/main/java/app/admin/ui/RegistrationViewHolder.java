/*
 * Holds the seven child views of one registration-request row, looked up once when the holder is
 * created so that ItemAdapter's binding can set text, colors and click listeners on each rebind
 * without searching the layout again.
 */
package app.admin.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elrenix.svust.R;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;
public final class RegistrationViewHolder extends RecyclerView.ViewHolder {
    public final TextView studentName;
    public final TextView studentNumber;
    public final TextView courseName;
    public final TextView teacherName;
    public final TextView requestDate;
    public final TextView studentStatus;
    public final ImageButton optionsButton;

    public RegistrationViewHolder(View view) {
        super(view);
        // Each lookup is checked for null, so a layout lacking any of these ids throws here while
        // the holder is created rather than later during binding.
        View findViewById = view.findViewById(R.id.tvStudentName);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.studentName = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.tvStudentNum);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.studentNumber = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.tvCourseName);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.courseName = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.tvTeacherName);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.teacherName = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.tvRequestDate);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.requestDate = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.tvStudentStatus);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.studentStatus = (TextView) findViewById6;
        // The options control must be an ImageButton in the layout; every other view found here is
        // cast to TextView.
        View findViewById7 = view.findViewById(R.id.btnOptions);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.optionsButton = (ImageButton) findViewById7;
    }
}
