/*
 * Updates a ReportsActivity field when a spinner item is chosen. Selector 0 stores the report-type
 * key at the chosen position, and any other selector stores the period key. The position indexes
 * the key array directly, so each array must be at least as long as its spinner's item list.
 */
package app.admin.ui2;

import android.view.View;
import android.widget.AdapterView;

import com.elrenix.svust.admin.ReportsActivity;

public final class ReportsSpinnerListener
implements AdapterView.OnItemSelectedListener {
    public final int selector;
    public final ReportsActivity activity;

    public ReportsSpinnerListener(ReportsActivity reportsActivity, int n) {
        this.selector = n;
        this.activity = reportsActivity;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int n, long l) {
        switch (this.selector) {
            default: {
                this.activity.period = this.activity.periodKeys[n];
                return;
            }
            case 0: 
        }
        this.activity.reportType = this.activity.reportTypeKeys[n];
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        // Clearing the selection leaves both activity fields unchanged.
        int n = this.selector;
    }
}
