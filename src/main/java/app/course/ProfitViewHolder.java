/*
 * Caches the five views of one profit card when a RecyclerView row is created, so binding code can
 * set the id, amount, date and month text without repeated lookups.
 */
package app.course;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.svust.R;

import kotlin.jvm.internal.Intrinsics;

public final class ProfitViewHolder extends RecyclerView.ViewHolder {
    public final CardView cardProfit;
    public final TextView tvProfitId;
    public final TextView tvAmount;
    public final TextView tvDate;
    public final TextView tvMonth;

    public ProfitViewHolder(View view) {
        super(view);

        // Each lookup is checked for null, so a layout missing any of these ids fails here with an
        // exception mentioning findViewById rather than later during binding.
        View cardView = view.findViewById(R.id.cardProfit);
        Intrinsics.checkNotNullExpressionValue(cardView, "findViewById(...)");
        this.cardProfit = (CardView)cardView;
        View profitIdView = view.findViewById(R.id.tvProfitId);
        Intrinsics.checkNotNullExpressionValue(profitIdView, "findViewById(...)");
        this.tvProfitId = (TextView)profitIdView;
        View amountView = view.findViewById(R.id.tvAmount);
        Intrinsics.checkNotNullExpressionValue(amountView, "findViewById(...)");
        this.tvAmount = (TextView)amountView;
        View dateView = view.findViewById(R.id.tvDate);
        Intrinsics.checkNotNullExpressionValue(dateView, "findViewById(...)");
        this.tvDate = (TextView)dateView;
        View monthView = view.findViewById(R.id.tvMonth);
        Intrinsics.checkNotNullExpressionValue(monthView, "findViewById(...)");
        this.tvMonth = (TextView)monthView;
    }
}
