/*
 * Spinner listener that shows a label and its input only while the entry at position 1 is
 * selected, and hides both as GONE for any other position. Both type branches do the same, so type
 * only tells call sites apart.
 */
package app.admin.ui2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

public final class ToggleVisibilityListener implements AdapterView.OnItemSelectedListener {
    public final int type;
    public final TextView label;
    public final EditText input;

    public ToggleVisibilityListener(TextView label, EditText input, int type) {
        this.type = type;
        this.label = label;
        this.input = input;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // 0 is View.VISIBLE and 8 is View.GONE. visibility starts visible and becomes GONE unless
        // position is 1. Example: position 0 hides both views, and position 1 shows both.
        int visibility = 0;
        switch (this.type) {
            case 0: {
                // The extra field is shown only for the second entry.
                boolean show = position == 1;
                this.label.setVisibility(show ? 0 : 8);
                EditText editText = this.input;
                if (!show) {
                    visibility = 8;
                }
                editText.setVisibility(visibility);
                return;
            }
            default: {
                boolean show = position == 1;
                this.label.setVisibility(show ? 0 : 8);
                EditText editText = this.input;
                if (!show) {
                    visibility = 8;
                }
                editText.setVisibility(visibility);
                return;
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
