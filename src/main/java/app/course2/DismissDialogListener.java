/*
 * Closes its AlertDialog when the view is clicked, with the same result for every action value.
 */
package app.course2;

import android.view.View;

import com.elrenix.svust.package_cource.CourseDetailsActivity;
import com.elrenix.svust.student.LecturesActivity;
import androidx.appcompat.app.AlertDialog;
public final class DismissDialogListener implements View.OnClickListener {

    /**
     * Only selects a switch branch; all branches dismiss the dialog, so any value gives the same
     * result.
     */
    public final int action;

    public final AlertDialog dialog;

    public DismissDialogListener(AlertDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Calling dismiss on a dialog that is already closed does nothing more, so repeated clicks
        // are harmless.
        AlertDialog dialog = this.dialog;
        switch (this.action) {
            case 0:
                {
                    dialog.dismiss();
                    return;
                }
            case 1:
                {
                    dialog.dismiss();
                    return;
                }
            default:
                {
                    dialog.dismiss();
                    return;
                }
        }
    }
}
