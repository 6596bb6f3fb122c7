/*
 * Click listener whose onClick ignores the clicked view and does nothing.
 */
package app.student.ui;

import android.view.View;

import com.elrenix.svust.student.HomeActivity;

public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
