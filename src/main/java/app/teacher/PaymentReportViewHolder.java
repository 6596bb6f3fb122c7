package app.teacher;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.elrenix.svust.R;

import j8.h_2;
import r3.j1_2;

/**
 * Holds the four text views of one report row.
 */
public final class PaymentReportViewHolder extends j1_2 {

    public final TextView tvDate;
    public final TextView tvAmount;
    public final TextView tvMethod;
    public final TextView tvPaymentId;

    public PaymentReportViewHolder(View itemView) {
        super(itemView);

        // The card is looked up and cast but not stored. The layout must contain all five ids, and
        // a view of another type throws ClassCastException at its cast.
        View cardReportView = itemView.findViewById(R.id.cardReport);
        h_2.d(cardReportView, "findViewById(...)");
        CardView cardView = (CardView) cardReportView;

        View dateView = itemView.findViewById(R.id.tvDate);
        h_2.d(dateView, "findViewById(...)");
        this.tvDate = (TextView) dateView;

        View amountView = itemView.findViewById(R.id.tvAmount);
        h_2.d(amountView, "findViewById(...)");
        this.tvAmount = (TextView) amountView;

        View methodView = itemView.findViewById(R.id.tvMethod);
        h_2.d(methodView, "findViewById(...)");
        this.tvMethod = (TextView) methodView;

        View paymentIdView = itemView.findViewById(R.id.tvPaymentId);
        h_2.d(paymentIdView, "findViewById(...)");
        this.tvPaymentId = (TextView) paymentIdView;
    }
}
