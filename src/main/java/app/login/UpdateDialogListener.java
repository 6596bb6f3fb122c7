/*
 * Click handler for the splash screen's update dialog, carrying the AppSettings the dialog was
 * built from. Every action opens appSettings.downloadUrl. Action 0 then closes all of the app's
 * activities, so the app stops after opening the link, while any other code continues to the login
 * screen.
 */
package app.login;

import android.content.DialogInterface;

import com.elrenix.svust.SplashActivity;

public final class UpdateDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final SplashActivity splashActivity;
    public final AppSettings appSettings;

    public UpdateDialogListener(SplashActivity splashActivity, AppSettings appSettings, int action) {
        this.action = action;
        this.splashActivity = splashActivity;
        this.appSettings = appSettings;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        AppSettings appSettings = this.appSettings;
        SplashActivity splashActivity = this.splashActivity;
        switch (action) {
            case 0:
                splashActivity.openDownloadLink(appSettings.downloadUrl);
                splashActivity.finishAffinity();
                return;
            default:
                splashActivity.openDownloadLink(appSettings.downloadUrl);
                splashActivity.openLoginScreen();
                return;
        }
    }
}
