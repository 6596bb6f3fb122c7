/*
 * Holds the six views of one report row, so that an adapter can fill them without looking them up
 * again on each bind. The constructor finds each view by id in the inflated row and casts it.
 * Intrinsics.checkNotNullExpressionValue throws if an id is missing, so the row layout must
 * contain all six ids.
 */
package app.admin.ui2;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.elrenix.svust.R;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;
public final class ReportViewHolder
extends RecyclerView.ViewHolder {
    public final CardView cardReport;
    public final TextView detailsText;
    public final TextView profitText;
    public final TextView revenueText;
    public final TextView dateText;
    public final TextView reportIdText;

    public ReportViewHolder(View view) {
        super(view);
        // The one local view2 is reused for each lookup. A cast throws ClassCastException if the
        // layout puts a different widget type under that id.
        View view2 = view.findViewById(R.id.cardReport);
        Intrinsics.checkNotNullExpressionValue(view2, "findViewById(...)");
        this.cardReport = (CardView)view2;
        view2 = view.findViewById(R.id.tvReportId);
        Intrinsics.checkNotNullExpressionValue(view2, "findViewById(...)");
        this.reportIdText = (TextView)view2;
        view2 = view.findViewById(R.id.tvDate);
        Intrinsics.checkNotNullExpressionValue(view2, "findViewById(...)");
        this.dateText = (TextView)view2;
        view2 = view.findViewById(R.id.tvRevenue);
        Intrinsics.checkNotNullExpressionValue(view2, "findViewById(...)");
        this.revenueText = (TextView)view2;
        view2 = view.findViewById(R.id.tvProfit);
        Intrinsics.checkNotNullExpressionValue(view2, "findViewById(...)");
        this.profitText = (TextView)view2;
        view2 = view.findViewById(R.id.tvDetails);
        Intrinsics.checkNotNullExpressionValue(view2, "findViewById(...)");
        this.detailsText = (TextView)view2;
    }
}
