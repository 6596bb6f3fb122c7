/*
 * Reports a failed upload on AddLessonActivity. It joins a fixed Arabic caption with the
 * exception's message, shows the result in the error dialog, then resets the form.
 */
package app.course2;

import util.HashUtils;

import com.elrenix.svust.package_cource.AddLessonActivity;

public final class UploadErrorRunnable implements Runnable {
    public final int mode;
    public final AddLessonActivity activity;
    public final Exception error;

    public UploadErrorRunnable(AddLessonActivity activity, Exception error, int index) {
        this.mode = index;
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Throwable error = this.error;
        AddLessonActivity activity = this.activity;

        // Mode 0 uses the caption naming PDF, and any other mode uses the second caption. Both
        // branches show the dialog first and call resetForm after it.
        switch (mode) {
            case 0:
                String message = HashUtils.concat("\u062e\u0637\u0623 \u0641\u064a \u0631\u0641\u0639 PDF: ", error.getMessage());
                int index = AddLessonActivity.ZERO_INDEX;
                activity.showErrorDialog(message);
                activity.resetForm();
                break;

            default:
                message = HashUtils.concat("\u062e\u0637\u0623 \u0641\u064a \u0631\u0641\u0639 \u0627\u0644\u0641\u064a\u062f\u064a\u0648: ",
                        error.getMessage());
                index = AddLessonActivity.ZERO_INDEX;
                activity.showErrorDialog(message);
                activity.resetForm();
                break;
        }
    }
}
