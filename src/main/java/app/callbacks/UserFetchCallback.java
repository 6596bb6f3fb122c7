package app.callbacks;

import com.elrenix.svust.teacher.ProfileTeacher;

import app.course.ApiCallback;
import app.database.DatabaseHolder;
import app.model2.User;

/**
 * Reply of get_user.php for the teacher profile (kind 14): the server's copy of the user is stored
 * locally (keeping the local password, which the server does not send) and shown.
 */
public final class UserFetchCallback implements ApiCallback {
    public final int kind;
    public final ProfileTeacher teacher;

    public UserFetchCallback(int kind, ProfileTeacher teacher) {
        this.kind = kind;
        this.teacher = teacher;
    }

    @Override
    public final void onSuccess(String message, User user) {
        teacher.runOnUiThread(() -> {
            String password = teacher.currentUser != null ? teacher.currentUser.password : user.password;
            User merged = new User(user.userId, user.username, user.email, user.phone, password == null ? "" : password, "teacher", user.studentId, user.deviceId,
                    user.university, user.major, user.year, user.profileImage, user.createdAt, user.lastLogin, user.isActive);
            if (DatabaseHolder.dbHelper != null && DatabaseHolder.updateUser(merged) == 0) {
                DatabaseHolder.insertUser(merged);
            }
            teacher.currentUser = merged;
            teacher.bindUserToViews(merged);
            ProfileTeacher.saveUserPrefs(teacher, merged);
        });
    }

    @Override
    public final void onError(String message) {
        teacher.runOnUiThread(() -> teacher.showToast(message));
    }
}
