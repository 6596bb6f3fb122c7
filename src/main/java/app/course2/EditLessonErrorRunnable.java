/*
 * Shows an upload error on the edit-lesson screen and then calls onUploadFailed, with the kind
 * number choosing which file type the message names.
 */
package app.course2;

import com.elrenix.svust.package_cource.EditLessonActivity;

public final class EditLessonErrorRunnable implements Runnable {
    public final int kind;
    public final EditLessonActivity activity;
    public final Exception error;

    public EditLessonErrorRunnable(EditLessonActivity editLessonActivity, Exception exc, int i) {
        this.kind = i;
        this.activity = editLessonActivity;
        this.error = exc;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Exception exception = this.error;
        EditLessonActivity editLessonActivity = this.activity;
        // Kind 0 means the PDF upload and any other value the video upload; a null exception
        // message is concatenated as the text "null".
        switch (i) {
            case 0: {
                editLessonActivity.showErrorDialog("خطأ في رفع PDF: " + exception.getMessage());
                editLessonActivity.onUploadFailed();
                return;
            }
            default: {
                editLessonActivity.showErrorDialog("خطأ في رفع الفيديو: " + exception.getMessage());
                editLessonActivity.onUploadFailed();
                return;
            }
        }
    }
}
