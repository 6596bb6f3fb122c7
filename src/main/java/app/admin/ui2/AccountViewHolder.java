/*
 * Holds the views of one account row in a RecyclerView list, so an adapter can fill the card,
 * icon, name, type, number, holder text, default badge and active indicator without searching the
 * layout again on each bind. All eight references are looked up once, in the constructor, and are
 * final.
 */
package app.admin.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.elrenix.svust.R;

public final class AccountViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final View activeIndicator;
    public final CardView card;
    public final TextView holderText;
    public final ImageView icon;
    public final TextView nameText;
    public final TextView numberText;
    public final TextView typeText;
    public final TextView badgeDefault;

    /**
     * Each lookup is checked with the Kotlin library's checkNotNullExpressionValue, so a row
     * layout missing any of these ids fails here with a NullPointerException. A view of the wrong
     * class fails at its cast with a ClassCastException.
     */
    public AccountViewHolder(View view) {
        super(view);

        View cardView = view.findViewById(R.id.cardAccount);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(cardView, "findViewById(...)");
        this.card = (CardView) cardView;

        View iconView = view.findViewById(R.id.iconAccount);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(iconView, "findViewById(...)");
        this.icon = (ImageView) iconView;

        View nameView = view.findViewById(R.id.tvAccountName);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(nameView, "findViewById(...)");
        this.nameText = (TextView) nameView;

        View typeView = view.findViewById(R.id.tvAccountType);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(typeView, "findViewById(...)");
        this.typeText = (TextView) typeView;

        View numberView = view.findViewById(R.id.tvAccountNumber);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(numberView, "findViewById(...)");
        this.numberText = (TextView) numberView;

        View holderView = view.findViewById(R.id.tvAccountHolder);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(holderView, "findViewById(...)");
        this.holderText = (TextView) holderView;

        View badgeView = view.findViewById(R.id.badgeDefault);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(badgeView, "findViewById(...)");
        this.badgeDefault = (TextView) badgeView;

        View indicatorView = view.findViewById(R.id.indicatorActive);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(indicatorView, "findViewById(...)");
        // The indicator is kept as a plain View and is not cast, so the layout may use any view
        // type for it.
        this.activeIndicator = indicatorView;
    }
}
