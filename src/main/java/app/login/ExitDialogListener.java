/*
 * Click handler for the splash screen's dialogs; the action code fixed at construction decides the
 * outcome. Codes 0 and 1 close every activity of the app's task through finishAffinity, and any
 * other code dismisses the dialog and continues to the login screen.
 */
package app.login;

import android.content.DialogInterface;

import com.elrenix.svust.SplashActivity;

public final class ExitDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final SplashActivity splashActivity;

    public ExitDialogListener(SplashActivity splashActivity, int action) {
        this.action = action;
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        SplashActivity splashActivity = this.splashActivity;
        switch (action) {
            case 0:
                splashActivity.finishAffinity();
                return;
            case 1:
                splashActivity.finishAffinity();
                return;
            default:
                dialogInterface.dismiss();
                splashActivity.openLoginScreen();
                return;
        }
    }
}
