/*
 * Button handler for dialogs on the edit-course screen. Kind 0 closes the screen without saving,
 * and any other kind calls saveCourse. The dialog and button arguments are ignored, so only the
 * kind given at construction decides the action.
 */
package app.course2;

import android.content.DialogInterface;

import com.elrenix.svust.package_cource.EditCourseActivity;

public final class EditCourseDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final EditCourseActivity activity;

    public EditCourseDialogListener(EditCourseActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                this.activity.finish();
                return;
            default:
                this.activity.saveCourse();
                return;
        }
    }
}
