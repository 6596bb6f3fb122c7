/*
 * Task run on the splash activity with text from the version check, where the constructor used
 * sets the mode: (activity, text) gives mode 0 and (text, activity) gives mode 1. Mode 0 only
 * shows the text in the status view. Mode 1 parses the text as the server's JSON reply, records
 * the check time and passes an AppSettings to SplashActivity.handleVersionResponse. An
 * unsuccessful reply or any failure in mode 1 leads to the login screen instead.
 */
package app.login;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.elrenix.svust.SplashActivity;

import org.json.JSONObject;

public final class VersionCheckRunnable implements Runnable {
    public final int mode;
    public final SplashActivity splashActivity;
    public final String responseBody;

    public VersionCheckRunnable(SplashActivity splashActivity, String str) {
        this.mode = 0;
        this.splashActivity = splashActivity;
        this.responseBody = str;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        String text = this.responseBody;
        SplashActivity splashActivity = this.splashActivity;
        switch (mode) {
            case 0:
                TextView textView = splashActivity.statusView;
                textView.setText(text);
                return;
            default:
                try {
                    String str = text;
                    // A null body becomes an empty object, which has no success flag and so leads
                    // to the login screen.
                    if (str == null) {
                        str = "{}";
                    }
                    JSONObject json = new JSONObject(str);
                    // Only a reply with success true is used. data and all seven keys must be
                    // present, because getString throws JSONException on a missing key, and the
                    // catch turns that into opening the login screen.
                    if (json.optBoolean("success", false)) {
                        JSONObject data = json.getJSONObject("data");
                        String appVersion = data.getString("app_version");
                        String minSupportedVersion = data.getString("min_supported_version");
                        String appStatus = data.getString("app_status");
                        String updateMessage = data.getString("update_message");
                        String downloadUrl = data.getString("download_url");
                        String maintenanceMessage = data.getString("maintenance_message");
                        String lastUpdated = data.getString("last_updated");
                        AppSettings appSettings = new AppSettings(appVersion, minSupportedVersion, appStatus, updateMessage, downloadUrl, maintenanceMessage, lastUpdated);
                        SharedPreferences sharedPreferences = splashActivity.prefs;
                        // The check time is recorded only for a parsed successful reply, and it is
                        // written before the settings are handled.
                        sharedPreferences.edit().putLong("last_version_check", System.currentTimeMillis()).apply();
                        SplashActivity.handleVersionResponse(splashActivity, appSettings);
                        return;
                    }
                    splashActivity.openLoginScreen();
                    return;
                } catch (Exception unused) {
                    splashActivity.openLoginScreen();
                    return;
                }
        }
    }

    public VersionCheckRunnable(String str, SplashActivity splashActivity) {
        this.mode = 1;
        this.responseBody = str;
        this.splashActivity = splashActivity;
    }
}
