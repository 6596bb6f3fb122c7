/*
 * Task that runs on the exams screen after a login attempt: it dismisses the progress indicator
 * and then either reloads the exams, first saving the session to shared preferences when isStudent
 * is set, or shows an error dialog carrying the message with retry and cancel buttons.
 */
package app.student.ui;

import android.content.SharedPreferences;

import app.svu.SvuSession;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;
import com.elrenix.svust.student.ExamsActivity;

public final class LoginErrorDialogTask implements Runnable {
    public final ExamsActivity activity;
    public final boolean clearStudent;
    public final boolean isStudent;
    public final String message;

    public LoginErrorDialogTask(ExamsActivity activity, boolean clearStudent, boolean isStudent, String message) {
        this.activity = activity;
        this.clearStudent = clearStudent;
        this.isStudent = isStudent;
        this.message = message;
    }

    @Override
    public final void run() {
        ExamsActivity examsActivity = this.activity;
        examsActivity.dismissProgress();
        // When clearStudent is true the message is not used; when it is false only the dialog is
        // shown and nothing is saved or reloaded.
        if (this.clearStudent) {
            if (this.isStudent) {
                SvuSession svuSession = examsActivity.svuManager;
                // The activity must have initialized both svuManager and sharedPreferences before
                // this runs, otherwise an uninitialized-property exception is thrown from run().
                if (svuSession == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("svuManager");
                    throw null;
                }
                SharedPreferences sharedPreferences = examsActivity.sharedPreferences;
                if (sharedPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                    throw null;
                }
                svuSession.saveSession(sharedPreferences);
            }
            examsActivity.loadExams();
        } else {
            AlertDialog.Builder title = new AlertDialog.Builder(examsActivity).setTitle("خطأ في تسجيل الدخول");
            title.setMessage(this.message);
            // Retry uses ExamsDialogListener with kind 0; cancel has no listener, so it only
            // closes the dialog.
            title.setPositiveButton("إعادة المحاولة", new ExamsDialogListener(examsActivity, 0));
            title.setNegativeButton("إلغاء", null);
            title.show();
        }
    }
}
