/*
 * Finishes a login on whatever thread runs it. It clears the loading state, then either stores the
 * user from the JSON reply and closes the activity, or shows the error and opens the
 * device-password dialog. The only constructor sets type 0 and stores its arguments in Object
 * fields that run casts back.
 */
package app.login;


import com.elrenix.svust.LoginActivity;

import java.io.Serializable;

import org.json.JSONObject;


public final class LoginTaskRunnable implements Runnable {
    public final int type;
    public final Object owner;
    public final Object payload;
    public final Object info;
    public final Object data;
    public final Serializable extra;
    public final boolean flag;

    /**
     * z is the success flag, str goes with the JSON to saveUserFromJson, str2 is the error text,
     * and str3 is what the device-password dialog receives.
     */
    public LoginTaskRunnable(LoginActivity loginActivity, boolean z, JSONObject jSONObject, String str, String str2, String str3) {
        this.type = 0;
        this.owner = loginActivity;
        this.flag = z;
        this.payload = jSONObject;
        this.info = str;
        this.data = str2;
        this.extra = str3;
    }

    @Override
    public final void run() {
        int i = this.type;
        Serializable extra = this.extra;
        Object data = this.data;
        Object info = this.info;
        Object payload = this.payload;
        Object owner = this.owner;
        switch (i) {
            case 0:
                LoginActivity loginActivity = (LoginActivity) owner;
                JSONObject jSONObject = (JSONObject) payload;
                String str = (String) info;
                String str2 = (String) data;
                String str3 = (String) extra;
                loginActivity.setLoadingState(false);
                // Success needs both the flag and a non-null JSON; a true flag without JSON takes
                // the failure path.
                if (this.flag && jSONObject != null) {
                    loginActivity.saveUserFromJson(jSONObject, str);
                    loginActivity.finish();
                    return;
                } else {
                    loginActivity.showMessage("فشل تسجيل الدخول: " + str2);
                    loginActivity.showDevicePasswordDialog(str3);
                    return;
                }
            default:
                return;
        }
    }
}
