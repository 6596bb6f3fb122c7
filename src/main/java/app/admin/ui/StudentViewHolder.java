/*
 * Looks up the seven views of one student row once, when the holder is created, so
 * UserListAdapter's student bind only sets text, backgrounds and click listeners on them.
 */
package app.admin.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elrenix.svust.R;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;
public final class StudentViewHolder extends RecyclerView.ViewHolder {
    public final TextView coursesView;
    /**
     * A plain View rather than a TextView: only its background is set, to show whether the student
     * is active.
     */
    public final View indicatorView;
    public final TextView nameView;
    public final TextView numberView;
    /**
     * Opens the options popup, with a click listener of its own separate from the one on the whole
     * row.
     */
    public final ImageButton optionsButton;
    public final TextView statusView;
    public final TextView subscriptionView;

    public StudentViewHolder(View view) {
        super(view);
        // Every lookup is null-checked, so inflating a layout that lacks any of these ids fails
        // here with an exception instead of at bind time.
        View findViewById = view.findViewById(R.id.tvStudentName);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.nameView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.tvStudentNum);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.numberView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.tvStudentStatus);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.statusView = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.tvSubscriptionStatus);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.subscriptionView = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.tvCoursesCount);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.coursesView = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.btnOptions);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.optionsButton = (ImageButton) findViewById6;
        View findViewById7 = view.findViewById(R.id.indicatorStatus);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.indicatorView = findViewById7;
    }
}
