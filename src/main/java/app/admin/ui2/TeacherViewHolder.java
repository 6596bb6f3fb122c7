/*
 * Holds the views of one teacher row in a RecyclerView list, looking each one up once in the
 * constructor so binding code can reuse the fields instead of searching the view tree again. Each
 * lookup is null-checked, so the row layout must contain all eleven ids or creating the holder
 * throws.
 */
package app.admin.ui2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.elrenix.svust.R;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;
/**
 * Every field is final and set only in the constructor; messageButton is declared below the
 * constructor but is assigned there like the rest.
 */
public final class TeacherViewHolder extends RecyclerView.ViewHolder {
    public final CardView cardTeacher;
    public final TextView coursesCountText;
    public final ImageButton deleteButton;
    public final ImageButton editButton;
    public final TextView nameText;
    public final ImageButton notificationButton;
    public final TextView ratingText;
    public final TextView specializationText;
    public final TextView statusText;
    public final ImageButton toggleActiveButton;

    /**
     * The view passed in is the inflated row; super stores it as itemView.
     */
    public TeacherViewHolder(View view) {
        super(view);
        View viewFindViewById = view.findViewById(R.id.cardTeacher);
        // Throws naming "findViewById(...)" if this id is absent from the row layout, before any
        // cast is attempted.
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        // A view found under this id but of another widget type fails this cast with
        // ClassCastException; the same holds for every lookup below.
        this.cardTeacher = (CardView) viewFindViewById;
        View viewFindViewById2 = view.findViewById(R.id.tvTeacherName);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.nameText = (TextView) viewFindViewById2;
        View viewFindViewById3 = view.findViewById(R.id.tvSpecialization);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        this.specializationText = (TextView) viewFindViewById3;
        View viewFindViewById4 = view.findViewById(R.id.tvCoursesCount);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(...)");
        this.coursesCountText = (TextView) viewFindViewById4;
        View viewFindViewById5 = view.findViewById(R.id.tvRating);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById5, "findViewById(...)");
        this.ratingText = (TextView) viewFindViewById5;
        View viewFindViewById6 = view.findViewById(R.id.tvStatus);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById6, "findViewById(...)");
        this.statusText = (TextView) viewFindViewById6;
        View viewFindViewById7 = view.findViewById(R.id.btnEditTeacher);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById7, "findViewById(...)");
        this.editButton = (ImageButton) viewFindViewById7;
        View viewFindViewById8 = view.findViewById(R.id.btnToggleActive);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById8, "findViewById(...)");
        this.toggleActiveButton = (ImageButton) viewFindViewById8;
        View viewFindViewById9 = view.findViewById(R.id.btnMessage);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById9, "findViewById(...)");
        // The message button's field is declared after the constructor, which Java allows for a
        // final field assigned here.
        this.messageButton = (ImageButton) viewFindViewById9;
        View viewFindViewById10 = view.findViewById(R.id.btnNotification);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById10, "findViewById(...)");
        this.notificationButton = (ImageButton) viewFindViewById10;
        View viewFindViewById11 = view.findViewById(R.id.btnDeleteTeacher);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById11, "findViewById(...)");
        this.deleteButton = (ImageButton) viewFindViewById11;
    }

    public final ImageButton messageButton;
}
