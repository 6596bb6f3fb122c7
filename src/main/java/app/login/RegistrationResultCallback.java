/*
 * Receives a registration result as a success flag, a message and a name. It passes them, with the
 * stored sign-up details, to a RegistrationCompleteRunnable run through the activity's
 * runOnUiThread, so the view work happens on the UI thread. It then returns Unit.
 */
package app.login;

import com.elrenix.svust.LoginActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import app.model2.User;

public final class RegistrationResultCallback implements Function3 {
    public final LoginActivity activity;
    public final String fullName;
    public final String password;
    public final String phone;
    public final String role;
    public final String studentId;
    public final User user;
    public final String username;

    public RegistrationResultCallback(LoginActivity loginActivity, String str, User user, String str2, String str3, String str4, String str5, String str6) {
        this.activity = loginActivity;
        this.username = str;
        this.user = user;
        this.role = str2;
        this.studentId = str3;
        this.phone = str4;
        this.password = str5;
        this.fullName = str6;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        String str = (String) obj2;
        String str2 = (String) obj3;
        // A null message throws here before anything is posted. The name in obj3 may be null; the
        // runnable replaces it with username.
        Intrinsics.checkNotNullParameter(str, "message");
        this.activity.runOnUiThread(new RegistrationCompleteRunnable(booleanValue, str2, this.username, this.user, this.role, this.studentId, this.activity, str, this.phone, this.password, this.fullName));
        return Unit.INSTANCE;
    }
}
