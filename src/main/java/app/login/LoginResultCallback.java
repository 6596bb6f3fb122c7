/*
 * Serves as a three-argument Kotlin callback whose branch is picked by the type passed at
 * construction. receiver and argument are cast differently in each branch. Type 0 takes a success
 * flag, a message and a JSON reply for LoginActivity. With success and JSON it saves the user
 * under the stored string; otherwise it shows the failure message and ends loading. Any other type
 * treats receiver as a TeacherActionCallback and argument as a ProfileTeacher: on success it
 * passes the result string on, and on failure it posts an upload-result runnable to the UI thread
 * and reports failure.
 */
package app.login;

import kotlin.Unit;

import com.elrenix.svust.LoginActivity;
import com.elrenix.svust.teacher.ProfileTeacher;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import app.teacher.TeacherActionCallback;
import app.teacher.UploadResultRunnable;

import org.json.JSONObject;

public final class LoginResultCallback implements Function3 {
    public final int type;
    public final Object receiver;
    public final Object argument;

    public LoginResultCallback(Object obj, Object obj2, int i) {
        this.type = i;
        this.receiver = obj;
        this.argument = obj2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.type;
        Object obj4 = this.argument;
        Object obj5 = this.receiver;
        switch (i) {
            case 0:
                LoginActivity loginActivity = (LoginActivity) obj5;
                String str = (String) obj4;
                boolean booleanValue = ((Boolean) obj).booleanValue();
                String str2 = (String) obj2;
                JSONObject jSONObject = (JSONObject) obj3;
                // Throws if the message is null, even on success, where the message goes unused.
                Intrinsics.checkNotNullParameter(str2, "message");
                if (booleanValue && jSONObject != null) {
                    loginActivity.saveUserFromJson(jSONObject, str);
                    return Unit.INSTANCE;
                } else {
                    loginActivity.showMessage("فشل تسجيل الدخول: ".concat(str2));
                    loginActivity.setLoadingState(false);
                    return Unit.INSTANCE;
                }
            default:
                TeacherActionCallback teacherActionCallback = (TeacherActionCallback) this.receiver;
                ProfileTeacher profileTeacher = (ProfileTeacher) this.argument;
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                String str3 = (String) obj2;
                String str4 = (String) obj3;
                // A true flag with a null result string still counts as failure.
                if (booleanValue2 && str3 != null) {
                    teacherActionCallback.onComplete(Boolean.TRUE, str3);
                    return Unit.INSTANCE;
                } else {
                    profileTeacher.runOnUiThread(new UploadResultRunnable(profileTeacher, str4, 0));
                    teacherActionCallback.onComplete(Boolean.FALSE, null);
                    return Unit.INSTANCE;
                }
        }
    }
}
