/*
 * Holds the four TextViews of one payment report row. They are looked up once when the holder is
 * created, so binding code can set their text without searching the view tree again.
 */
package app.teacher;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.elrenix.svust.R;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;
public final class PaymentReportViewHolder extends RecyclerView.ViewHolder {

    public final TextView tvDate;
    public final TextView tvAmount;
    public final TextView tvMethod;
    public final TextView tvPaymentId;

    public PaymentReportViewHolder(View itemView) {
        super(itemView);

        // The card is looked up and checked but not kept in a field, so a row layout without
        // cardReport still fails here.
        View cardReportView = itemView.findViewById(R.id.cardReport);
        // checkNotNullExpressionValue throws if the id is missing from itemView; each cast throws
        // ClassCastException if the view has another type.
        Intrinsics.checkNotNullExpressionValue(cardReportView, "findViewById(...)");
        CardView cardView = (CardView) cardReportView;

        View dateView = itemView.findViewById(R.id.tvDate);
        Intrinsics.checkNotNullExpressionValue(dateView, "findViewById(...)");
        this.tvDate = (TextView) dateView;

        View amountView = itemView.findViewById(R.id.tvAmount);
        Intrinsics.checkNotNullExpressionValue(amountView, "findViewById(...)");
        this.tvAmount = (TextView) amountView;

        View methodView = itemView.findViewById(R.id.tvMethod);
        Intrinsics.checkNotNullExpressionValue(methodView, "findViewById(...)");
        this.tvMethod = (TextView) methodView;

        View paymentIdView = itemView.findViewById(R.id.tvPaymentId);
        Intrinsics.checkNotNullExpressionValue(paymentIdView, "findViewById(...)");
        this.tvPaymentId = (TextView) paymentIdView;
    }
}
