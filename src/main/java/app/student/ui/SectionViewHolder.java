/*
 * Row holder for a section list item: it looks up four TextViews once at construction (section
 * number, day and time, tutor name, tutor email), so binding code can set their text without
 * searching the view tree again.
 */
package app.student.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;
import com.elrenix.svust.R;

public final class SectionViewHolder extends RecyclerView.ViewHolder {
    public final TextView sectionNumber;
    public final TextView dayTime;
    public final TextView tutorName;
    public final TextView tutorEmail;

    public SectionViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.tvSectionNumber);
        // Each lookup is checked non-null, so the row layout must contain all four ids or
        // construction throws.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.sectionNumber = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.tvDayTime);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.dayTime = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.tvTutorName);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.tutorName = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.tvTutorEmail);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.tutorEmail = (TextView) findViewById4;
    }
}
