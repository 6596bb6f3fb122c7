/*
 * Delivers an upload outcome to a ProfileTeacher: action 0 shows an image-upload failure toast,
 * and any other action shows the message and then resets the save state.
 */
package app.teacher;

import com.elrenix.svust.teacher.ProfileTeacher;

public final class UploadResultRunnable implements Runnable {
    public final int action;
    public final String message;
    public final ProfileTeacher teacher;

    public UploadResultRunnable(ProfileTeacher profileTeacher, String str, int i) {
        this.action = i;
        this.teacher = profileTeacher;
        this.message = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        String str = this.message;
        ProfileTeacher profileTeacher = this.teacher;
        switch (i) {
            case 0:
                // A null message is replaced by a generic error word, so the toast never reads
                // "null".
                if (str == null) {
                    str = "خطأ";
                }
                profileTeacher.showToast("فشل رفع الصورة: ".concat(str));
                break;
            default:
                profileTeacher.showToast(str);
                profileTeacher.resetSaveState();
                break;
        }
    }
}
