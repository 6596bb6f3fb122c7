/*
 * Handles the buttons of the payment dialog on the course details screen. The constructor's
 * argument order sets the kind: (activity, dialog) builds the confirm handler, and (dialog,
 * activity) builds the cancel handler. Confirm sends the enrollment request and then dismisses the
 * dialog. Cancel dismisses the dialog and shows a short cancellation toast.
 */
package app.course2;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.elrenix.svust.package_cource.CourseDetailsActivity;

public final class PaymentDialogListener implements View.OnClickListener {
    /**
     * Fixed by the chosen constructor: 1 from the activity-first one, 0 from the dialog-first one.
     */
    public final int kind;
    public final CourseDetailsActivity activity;
    public final AlertDialog dialog;

    public PaymentDialogListener(CourseDetailsActivity activity, AlertDialog dialogData) {
        this.kind = 1;
        this.activity = activity;
        this.dialog = dialogData;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.dialog.dismiss();
                Toast.makeText(this.activity, "تم إلغاء عملية الدفع", 0).show();
                return;
            default:
                // The enrollment request is started before the dialog is dismissed.
                this.activity.sendEnrollmentRequest();
                this.dialog.dismiss();
                return;
        }
    }

    public PaymentDialogListener(AlertDialog dialogData, CourseDetailsActivity activity) {
        this.kind = 0;
        this.dialog = dialogData;
        this.activity = activity;
    }
}
