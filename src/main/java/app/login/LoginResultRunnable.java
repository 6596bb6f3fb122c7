/*
 * Continues the login flow on the UI thread from a success flag. Success opens the device-password
 * dialog; failure picks an id source by user type before checking the user.
 */
package app.login;

import com.elrenix.svust.LoginActivity;

public final class LoginResultRunnable implements Runnable {
    public final boolean success;
    public final LoginActivity activity;
    public final String userType;
    public final String phone;
    public final String password;
    public final String studentId;
    public final String deviceId;

    public LoginResultRunnable(boolean success, LoginActivity activity, String userType, String phone, String password, String studentId, String deviceId) {
        this.success = success;
        this.activity = activity;
        this.userType = userType;
        this.phone = phone;
        this.password = password;
        this.studentId = studentId;
        this.deviceId = deviceId;
    }

    @Override
    public final void run() {
        if (this.success) {
            // Uses the activity's own deviceId field, not the one held here, and then clears the
            // loading state.
            this.activity.showDevicePasswordDialog(this.activity.deviceId);
            this.activity.setLoadingState(false);
        } else {
            // A null userType throws here. Teachers get an id from the two-digit-year generator
            // and admins from generateStudentId, and both callbacks then call checkUserExists with
            // that id. Any other type checks directly with the stored studentId.
            if (this.userType.equals("teacher")) {
                this.activity.generateStudentIdTwoDigitYear(new LoginCallback(this.activity, this.phone, this.password, this.deviceId, this.userType, 0));
            } else if (this.userType.equals("admin")) {
                this.activity.generateStudentId(new LoginCallback(this.activity, this.phone, this.password, this.deviceId, this.userType, 1));
            } else {
                this.activity.checkUserExists(this.phone, this.phone, this.password, this.studentId, this.userType);
            }
        }
    }
}
