/*
 * Receives a two-argument network reply (success flag and JSON body) and hands it to a Runnable on
 * the UI thread. Mode 0 builds a LoginCheckRunnable, which may go on to log in or register. Any
 * other mode builds a LoginResultRunnable, which shows the device-password dialog or starts id
 * generation. The stored strings are passed through unchanged.
 */
package app.login;

import kotlin.jvm.functions.Function2;
import com.elrenix.svust.LoginActivity;

import kotlin.Unit;

import org.json.JSONObject;

public final class LoginResponseHandler implements Function2 {
    public final String phone;
    public final String password;
    public final String deviceId;
    public final String studentId;
    public final String userType;
    public final LoginActivity activity;
    public final int mode; // 0: LoginCheckRunnable, otherwise: LoginResultRunnable

    public LoginResponseHandler(LoginActivity activity, String phone, String password, String deviceId, String studentId, String userType, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.phone = phone;
        this.password = password;
        this.deviceId = deviceId;
        this.studentId = studentId;
        this.userType = userType;
    }

    @Override
    public Object invoke(Object success, Object response) {
        switch (this.mode) {
            case 0: {
                // A null success value passes the Boolean cast but throws when it is unboxed for
                // the helper.
                this.invoke1((Boolean) success, (JSONObject) response);
                return Unit.INSTANCE;

            }
            default: {
                this.invoke2((Boolean) success, (JSONObject) response);
                return Unit.INSTANCE;
            }

        }
    }

    private final void invoke1(boolean success, JSONObject response) {
        Runnable r = new LoginCheckRunnable(success, response,
                this.activity, this.phone, this.password, this.deviceId, this.studentId,
                this.userType
        );
        this.activity.runOnUiThread(r);
    }

    private final void invoke2(boolean success, JSONObject response) {
        // The JSON body is not passed on; only the success flag reaches LoginResultRunnable.
        Runnable rr = new LoginResultRunnable(success, this.activity, this.phone,
                this.password, this.deviceId, this.studentId, this.userType);
        this.activity.runOnUiThread(rr);
    }
}
