/*
 * Dismiss listener that runs one cleanup call chosen by an integer variant. Variant 0 treats the
 * owner as a HomeActivity and cancels its pending marks. Every other value treats it as a
 * TeacherDashboardActivity and cancels all its jobs.
 */
package app.student.ui;

import android.content.DialogInterface;

import com.elrenix.svust.student.HomeActivity;
import com.elrenix.svust.teacher.TeacherDashboardActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int variant;
    public final androidx.appcompat.app.AppCompatActivity owner;

    public DialogDismissListener(androidx.appcompat.app.AppCompatActivity baseActivity, int variant) {
        this.variant = variant;
        this.owner = baseActivity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        int variant = this.variant;
        androidx.appcompat.app.AppCompatActivity baseActivity = this.owner;
        // The owner is cast only at dismiss time, so a variant that doesn't match the owner's real
        // type fails there with ClassCastException.
        switch (variant) {
            case 0: {
                ((HomeActivity) baseActivity).cancelPendingMarks();
                return;
            }
            default: {
                ((TeacherDashboardActivity) baseActivity).cancelAllJobs();
                return;
            }
        }
    }
}
