/*
 * Receives the outcome of a profile request for ProfileStudent, with mode selecting how much is
 * done. In mode 0, both results are handed to the UI thread: an error goes to UiCallbackRunner
 * with code 23, and a success runs the steps described below. Any other mode ignores errors after
 * a null check and only applies the returned user on success.
 */
package app.student.ui;

import app.admin.ui2.UiCallbackRunner;
import app.course.ApiCallback;
import app.model2.User;
import com.elrenix.svust.student.ProfileStudent;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileUpdateCallback implements ApiCallback {
    public final int mode;
    public final ProfileStudent profileStudent;

    public ProfileUpdateCallback(ProfileStudent student, int mode) {
        this.mode = mode;
        this.profileStudent = student;
    }

    @Override
    public final void onError(String message) {
        switch (this.mode) {
            case 0:
                // A null message throws here, before anything reaches the UI thread.
                Intrinsics.checkNotNullParameter(message, "message");
                ProfileStudent student = this.profileStudent;
                student.runOnUiThread(new UiCallbackRunner(student, message, 23));
                return;
            default:
                Intrinsics.checkNotNullParameter(message, "message");
                return;
        }
    }

    @Override
    public final void onSuccess(String message, User user) {
        int mode = this.mode;
        ProfileStudent student = this.profileStudent;
        switch (mode) {
            case 0:
                // The server's user goes to the local row, the views and UserPrefs (UiCallbackRunner 24),
                // then the local notice, and the form is reset.
                student.runOnUiThread(() -> {
                    // A null user skips the local update, but the notice, password reset and toast
                    // still run.
                    if (user != null) {
                        new UiCallbackRunner(user, student, 24).run();
                    }
                    ProfileStudent.insertProfileNotification(student, message);
                    ProfileStudent.clearPasswordFields(student);
                    student.hideLoading();
                    // A null or empty message falls back to the default success text.
                    student.showToast(message == null || message.isEmpty() ? "تم تحديث الملف الشخصي بنجاح" : message);
                });
                return;
            default:
                student.runOnUiThread(new UiCallbackRunner(user, student, 24));
                return;
        }
    }
}
