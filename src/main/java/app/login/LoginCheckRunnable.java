/*
 * Runs on the UI thread with the outcome of a user check. A successful reply with a body leads to
 * a login request for the phone and password. Any other outcome registers the user with the stored
 * phone, password, student id and user type.
 */
package app.login;

import app.net.CourseSyncer;

import com.elrenix.svust.LoginActivity;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import app.course.ResponseHandler;

public final class LoginCheckRunnable implements Runnable {
    public final boolean success;
    public final JSONObject response;
    public final LoginActivity activity;
    public final String phone;
    public final String password;
    public final String studentId;
    public final String deviceId;
    public final String userType;

    public LoginCheckRunnable(boolean success, JSONObject response, LoginActivity activity, String phone, String password, String studentId, String deviceId, String userType) {
        this.success = success;
        this.response = response;
        this.activity = activity;
        this.phone = phone;
        this.password = password;
        this.studentId = studentId;
        this.deviceId = deviceId;
        this.userType = userType;
    }

    @Override
    public final void run() {
        LoginActivity activity = this.activity;
        // Both a true success flag and a non-null response are needed; a success with a null body
        // takes the registration path.
        if (this.success && this.response != null) {
            CourseSyncer syncer = activity.remoteUserManager;
            if (syncer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("remoteUserManager");
                throw null;
            }

            // Type 0 of LoginResultCallback, which holds the activity and the password for when
            // the login reply comes back.
            LoginResultCallback callback = new LoginResultCallback(activity, this.password, 0);
            // Sent as form fields to register.php with action "login". The reply reaches
            // LoginResultCallback type 0 through ResponseHandler kind 9.
            Map<String, String> map = MapsKt.mapOf(new Pair<>("action", "login"), new Pair<>("phone", this.phone),
                    new Pair<>("password", this.password));
            syncer.helper.post("register.php", map, new ResponseHandler(9, callback));
            return;
        }

        // Reached on failure or a missing response; the phone is passed for both of the first two
        // arguments.
        activity.registerUser(this.phone, this.phone, this.studentId, this.password, this.userType);
    }
}
