/*
 * Continues the profile save once the image upload reports back. With a success flag and a URL, it
 * sends the full profile update using the form values captured at construction. Otherwise it
 * resets the screen's save state on the UI thread.
 */
package app.teacher;

import com.elrenix.svust.teacher.ProfileTeacher;

import app.callback.DeleteCallback;
import app.net.ApiClient;

/**
 * Runs after the new Sham Cash image is uploaded: with its URL the profile is saved, without it
 * the save stops (the upload's error was already shown).
 */
public final class TeacherActionCallback {
    public final ProfileTeacher teacher;
    public final String username;
    public final String phone;
    public final String university;
    public final String major;
    public final String title;
    public final String shamCashNumber;
    public final String currentPassword;
    public final String newPassword;

    public TeacherActionCallback(ProfileTeacher teacher, String username, String phone, String university, String major, String title, String shamCashNumber, String currentPassword, String newPassword) {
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

    public final void onComplete(Boolean ok, String imageUrl) {
        // A null flag counts as failure, and so does success without a URL, so the profile is
        // never updated with a missing image link.
        if (ok == null || !ok || imageUrl == null) {
            teacher.runOnUiThread(teacher::resetSaveState);
            return;
        }
        // The uploaded URL goes to the update request and also to the reply handler built here.
        ApiClient.updateProfile(teacher, teacher.userId, username, phone, shamCashNumber, university, major, title, imageUrl, currentPassword, newPassword, new DeleteCallback(teacher, imageUrl, 27));
    }
}
