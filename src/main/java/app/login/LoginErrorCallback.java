/*
 * Turns a three-argument network callback (success flag, message and JSON body) into a
 * LoginTaskRunnable. That runnable runs on the UI thread with the stored activity, phone and
 * password.
 */
package app.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import com.elrenix.svust.LoginActivity;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class LoginErrorCallback implements Function3 {
    public final LoginActivity activity;
    public final String phone;
    public final String password;

    public LoginErrorCallback(LoginActivity activity, String phone, String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public Object invoke(Object success, Object message, Object response) {
        // A null success value throws on unboxing, and a null message fails the not-null check in
        // the typed overload.
        this.invoke(((Boolean) success).booleanValue(), (String) message, (JSONObject) response);
        return Unit.INSTANCE;
    }

    public void invoke(boolean success, String message, JSONObject response) {
        Intrinsics.checkNotNullParameter(message, "message");
        LoginTaskRunnable loginTask = new LoginTaskRunnable(this.activity, success, response, this.phone, message,
                this.password);
        // runOnUiThread runs the task at once when already on the main thread and posts it
        // otherwise.
        this.activity.runOnUiThread(loginTask);
    }
}
