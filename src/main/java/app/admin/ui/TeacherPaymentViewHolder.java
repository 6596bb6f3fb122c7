/*
 * Caches the nine views of one teacher-payment row, looking each up by id once when the holder is
 * created so binding code can reach them as fields. No bind logic lives here; the adapter that
 * creates the holder fills these fields.
 */
package app.admin.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrenix.svust.R;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;
public final class TeacherPaymentViewHolder extends RecyclerView.ViewHolder {
    public final TextView courseView;
    public final TextView dateView;
    /**
     * Typed as a plain View, so code using it can change things like its background or visibility
     * but not set text.
     */
    public final View indicatorView;
    public final TextView nameView;
    public final TextView phoneView;
    public final TextView remainingView;
    public final TextView statusView;
    /**
     * Two separate image views found by different ids, so each can be set or shown independently
     * of the other.
     */
    public final ImageView barcodeIconView;
    public final ImageView barcodeImageView;

    public TeacherPaymentViewHolder(View view) {
        super(view);
        // Each lookup is null-checked, so a row layout missing any of these nine ids fails when
        // the holder is built, not when a field is first used.
        View findViewById = view.findViewById(R.id.tvTeacherName);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.nameView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.tvPhone);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.phoneView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.tvCourse);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.courseView = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.tvRemainingAmount);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.remainingView = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.tvStatus);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.statusView = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.tvDate);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.dateView = (TextView) findViewById6;
        View findViewById7 = view.findViewById(R.id.indicatorStatus);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.indicatorView = findViewById7;
        View findViewById8 = view.findViewById(R.id.ivBarcodeIcon);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
        this.barcodeIconView = (ImageView) findViewById8;
        View findViewById9 = view.findViewById(R.id.ivBarcodeImageIcon);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(...)");
        this.barcodeImageView = (ImageView) findViewById9;
    }
}
