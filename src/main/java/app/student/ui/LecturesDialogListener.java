/*
 * Reacts to lectures-screen dialog buttons by mode: 0 dismisses the dialog and shows the login
 * dialog, 1 shows the login dialog without an explicit dismiss, and any other value closes the
 * activity.
 */
package app.student.ui;

import android.content.DialogInterface;

import com.elrenix.svust.student.LecturesActivity;

public final class LecturesDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final LecturesActivity activity;

    public LecturesDialogListener(LecturesActivity lecturesActivity, int mode) {
        this.mode = mode;
        this.activity = lecturesActivity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, int i) {
        int mode = this.mode;
        final LecturesActivity lecturesActivity = this.activity;
        switch (mode) {
            case 0: {
                dialogInterface.dismiss();
                lecturesActivity.showLoginDialog();
                return;
            }
            case 1: {
                // No explicit dismiss here, unlike mode 0.
                lecturesActivity.showLoginDialog();
                return;
            }
            default: {
                lecturesActivity.finish();
                return;
            }
        }
    }
}
