package app.teacher;

import com.elrenix.svust.teacher.ProfileTeacher;

import app.login.LoginResultCallback;
import app.net.ApiClient;

/**
 * Runs once the old Sham Cash image is gone (or its deletion failed): uploads the newly picked
 * image, then TeacherActionCallback saves the profile with its URL.
 */
public final class SaveResultCallback {
    public final ProfileTeacher teacher;
    public final String username;
    public final String phone;
    public final String university;
    public final String major;
    public final String title;
    public final String shamCashNumber;
    public final String currentPassword;
    public final String newPassword;

    public SaveResultCallback(ProfileTeacher teacher, String username, String phone, String university, String major, String title, String shamCashNumber, String currentPassword, String newPassword) {
        this.teacher = teacher;
        this.username = username;
        this.phone = phone;
        this.university = university;
        this.major = major;
        this.title = title;
        this.shamCashNumber = shamCashNumber;
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
    }

    /** The deletion's result does not stop the save: a stale image on the server is harmless. */
    public final void onSaved(Boolean deleted) {
        complete(deleted != null && deleted);
    }

    public final void complete(boolean deleted) {
        TeacherActionCallback callback = new TeacherActionCallback(teacher, username, phone, university, major, title, shamCashNumber, currentPassword, newPassword);
        new ApiClient(teacher).uploadProfileImage(teacher.userId, teacher.pendingShamCashFile, new LoginResultCallback(callback, teacher, 1));
    }
}
