/*
 * Acts on a registration reply once it reaches LoginActivity's thread. On success it copies the
 * pending user with the server's name, or the fallback when that is null. It inserts that copy
 * locally unless its ID is already stored, shows a role-specific message and starts the session.
 * When the failure message says the account already exists, teachers and admins have an ID
 * generated and their phone, password, name and role handed to a LoginCallback. Every other case
 * shows a generic failure and clears the loading state.
 */
package app.login;

import com.elrenix.svust.LoginActivity;

import util.HashUtils;
import app.database.DatabaseHolder;
import app.model2.User;
import kotlin.text.StringsKt;
public final class RegistrationCompleteRunnable implements Runnable {
    public final LoginActivity activity;
    public final String errorMessage;
    public final String fallbackName;
    public final String fullName;
    public final String name;
    public final String password;
    public final String phone;
    public final String role;
    public final String studentId;
    public final boolean success;
    public final User user;

    /**
     * RegistrationResultCallback fills this: str is the server's name, str2 the entered username
     * used as fallback, and str5 the server's message.
     */
    public RegistrationCompleteRunnable(boolean z, String str, String str2, User user, String str3, String str4, LoginActivity loginActivity, String str5, String str6, String str7, String str8) {
        this.success = z;
        this.name = str;
        this.fallbackName = str2;
        this.user = user;
        this.role = str3;
        this.studentId = str4;
        this.activity = loginActivity;
        this.errorMessage = str5;
        this.phone = str6;
        this.password = str7;
        this.fullName = str8;
    }

    @Override
    public final void run() {
        boolean z = this.success;
        LoginActivity loginActivity = this.activity;
        String str = this.role;
        if (z) {
            String str2 = this.name;
            User user = this.user;
            if (str2 == null) {
                str2 = this.fallbackName;
            }
            User copyWith = User.copy(user, str2, null, null, null, null, null, null, null, null, null, null, null, null, null, false, 32766);
            // Skips the insert when a user with this ID is already stored, so a repeated reply
            // adds no duplicate row; the session starts either way.
            if (DatabaseHolder.findUserById(copyWith.userId) == null) {
                DatabaseHolder.insertUser(copyWith);
            }
            // Any role other than teacher or admin, student included, gets the generic new-account
            // message.
            if (str.equals("teacher")) {
                loginActivity.showMessage("✅ تم تسجيلك كمعلم بنجاح");
            } else if (str.equals("admin")) {
                loginActivity.showMessage(HashUtils.formatMessage("✅ تم تسجيلك كمدير بنجاح! رقمك الجامعي الجديد: ", this.studentId));
            } else {
                loginActivity.showMessage("✅ تم إنشاء حساب جديد بنجاح");
            }
            loginActivity.saveLoginSession(copyWith);
            return;
        }
        String str3 = this.errorMessage;
        // Matches the duplicate-account text in either Arabic or English; contains with false is
        // case-sensitive.
        if (StringsKt.contains(str3, "موجود مسبقاً", false) || StringsKt.contains(str3, "already exists", false)) {
            boolean equals = str.equals("teacher");
            String str4 = this.phone;
            String str5 = this.password;
            String str6 = this.fullName;
            if (equals) {
                // Teachers get an ID from generateStudentIdTwoDigitYear with callback type 2, and
                // admins one from generateStudentId with type 3.
                loginActivity.generateStudentIdTwoDigitYear(new LoginCallback(loginActivity, str4, str5, str6, str, 2));
                return;
            } else if (str.equals("admin")) {
                loginActivity.generateStudentId(new LoginCallback(loginActivity, str4, str5, str6, str, 3));
                return;
            } else {
                loginActivity.showMessage("فشل التسجيل");
                loginActivity.setLoadingState(false);
                return;
            }
        }
        loginActivity.showMessage("فشل التسجيل");
        loginActivity.setLoadingState(false);
    }
}
