/*
 * Reports a failed upload, given as a message string rather than an exception, through the
 * edit-lesson error dialog and then onUploadFailed.
 */
package app.course2;

import com.elrenix.svust.package_cource.EditLessonActivity;

public final class EditLessonFailureRunnable implements Runnable {
    public final int kind;
    public final EditLessonActivity activity;
    public final String message;

    public EditLessonFailureRunnable(EditLessonActivity editLessonActivity, String str, int i) {
        this.kind = i;
        this.activity = editLessonActivity;
        this.message = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        String str = this.message;
        EditLessonActivity editLessonActivity = this.activity;
        // Kind 0 prefixes the message with the PDF failure text and every other kind with the
        // video one; the same onUploadFailed call follows in both cases.
        switch (i) {
            case 0: {
                editLessonActivity.showErrorDialog("فشل رفع PDF: " + str);
                editLessonActivity.onUploadFailed();
                return;
            }
            default: {
                editLessonActivity.showErrorDialog("فشل رفع الفيديو: " + str);
                editLessonActivity.onUploadFailed();
                return;
            }
        }
    }
}
