package app.course2;

import android.view.View;

import com.elrenix.svust.package_cource.CourseDetailsActivity;
import com.elrenix.svust.student.LecturesActivity;
import ui.NotificationsDialog;

/**
 * Click handler that always dismisses the given dialog. action only chooses which activity
 * constant is read first, and every branch ends the same way.
 */
public final class DismissDialogListener implements View.OnClickListener {

    public final int action;

    public final NotificationsDialog dialog;

    public DismissDialogListener(NotificationsDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        NotificationsDialog dialog = this.dialog;
        switch (this.action) {
            case 0:
                {
                    int mode = CourseDetailsActivity.DEFAULT_MODE;
                    dialog.dismiss();
                    return;
                }
            case 1:
                {
                    int mode = CourseDetailsActivity.DEFAULT_MODE;
                    dialog.dismiss();
                    return;
                }
            default:
                {
                    int value = LecturesActivity.DEFAULT_INT;
                    dialog.dismiss();
                    return;
                }
        }
    }
}
