/*
 * Runnable that asks the InputMethodManager to show the keyboard for the target view. Mode 0 gets
 * the service by class and passes flag 1, SHOW_IMPLICIT; every other mode gets it by the name
 * input_method and passes flag 0.
 */
package ui.textfield;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class SoftInputShower implements Runnable {
    public final View target;
    public final int mode;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                View view = this.target;
                view.getContext().getSystemService(InputMethodManager.class).showSoftInput(view, 1);
                return;
            default:
                View view2 = this.target;
                ((InputMethodManager) view2.getContext().getSystemService("input_method")).showSoftInput(view2, 0);
                return;
        }
    }

    public SoftInputShower(View targetView, int mode) {
        this.mode = mode;
        this.target = targetView;
    }
}
