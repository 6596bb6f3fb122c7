package app.callback;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.elrenix.svust.teacher.ProfileTeacher;

import app.course.ApiCallback;
import app.database.DatabaseHolder;
import app.model2.User;

/**
 * Callback shared by several screens; kind picks the owner. Kind 27: the teacher profile save
 * (owner ProfileTeacher, argument the Sham Cash image URL sent). Kind 28: deleting a payment report
 * (owner TeacherPayments, argument the report id); its success goes through DeleteResultRunnable.
 */
public final class DeleteCallback implements ApiCallback {
    public final Object owner;
    public final Object argument;
    public final int kind;

    public DeleteCallback(Object owner, Object argument, int kind) {
        this.owner = owner;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(String message, User user) {
        if (this.kind != 27) {
            return;
        }
        ProfileTeacher teacher = (ProfileTeacher) this.owner;
        String imageUrl = (String) this.argument;
        teacher.runOnUiThread(() -> {
            // The server does not send the password back, so the local row keeps the one just
            // checked (or the new one).
            String newPassword = teacher.newPasswordInput.getText().toString().trim();
            String password = newPassword.isEmpty() && teacher.currentUser != null ? teacher.currentUser.password : newPassword;
            User saved = new User(user.userId, user.username, user.email, user.phone, password, "teacher", user.studentId, user.deviceId,
                    user.university, user.major, user.year, user.profileImage, user.createdAt, user.lastLogin, user.isActive);
            if (DatabaseHolder.updateUser(saved) == 0) {
                DatabaseHolder.insertUser(saved);
            }
            teacher.currentUser = saved;
            teacher.shamCashImageUrl = imageUrl;
            teacher.pendingShamCashFile = null;
            SharedPreferences.Editor editor = teacher.userPrefs.edit();
            editor.putString("sham_cash_image", imageUrl);
            editor.apply();
            ProfileTeacher.saveUserPrefs(teacher, saved);
            ProfileTeacher.setCurrentUserGlobals(teacher, saved);
            ProfileTeacher.saveLastUpdateTime(teacher);
            ProfileTeacher.insertProfileNotification(teacher, "تم تحديث بيانات ملفك الشخصي بنجاح");
            ProfileTeacher.clearPasswordFields(teacher);
            teacher.bindUserToViews(saved);
            teacher.loadShamCashImage();
            teacher.resetSaveState();
            Toast.makeText(teacher, "✅ " + (message == null || message.isEmpty() ? "تم حفظ التغييرات" : message), Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public final void onError(String message) {
        Activity activity = (Activity) this.owner;
        activity.runOnUiThread(() -> {
            if (this.kind == 27) {
                ((ProfileTeacher) activity).showToast(message);
                ((ProfileTeacher) activity).resetSaveState();
            } else {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
