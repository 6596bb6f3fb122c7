/*
 * Looks up the nine child views of one lesson row once, at construction. The adapter can then
 * reuse them each time the row is bound instead of searching the row again.
 */
package app.teacher;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.elrenix.svust.R;

/** Views of one row of R.layout.item_lesson, kept in the row's tag by TeacherLessonAdapter. */
public final class LessonViewHolder {
    public final CardView card;
    public final TextView freeBadge;
    public final TextView statusBadge;
    public final TextView titleView;
    public final TextView descriptionView;
    public final TextView orderView;
    public final TextView durationView;
    public final View editButton;
    public final View deleteButton;

    /**
     * Any id that is not in the inflated layout leaves its field null, because findViewById
     * returns null for an unknown id.
     */
    public LessonViewHolder(View view) {
        this.card = view.findViewById(R.id.cardLesson);
        this.freeBadge = view.findViewById(R.id.tvFreeBadge);
        this.statusBadge = view.findViewById(R.id.tvStatusBadge);
        this.titleView = view.findViewById(R.id.tvLessonTitle);
        this.descriptionView = view.findViewById(R.id.tvLessonDescription);
        this.orderView = view.findViewById(R.id.tvLessonOrder);
        this.durationView = view.findViewById(R.id.tvLessonDuration);
        this.editButton = view.findViewById(R.id.btnEditLesson);
        this.deleteButton = view.findViewById(R.id.btnDeleteLesson);
    }
}
