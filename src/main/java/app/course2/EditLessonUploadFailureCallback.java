/*
 * Kotlin one-argument callback that receives an upload error string and passes it to
 * EditLessonFailureRunnable on the UI thread, returning Unit.
 */
package app.course2;

import com.elrenix.svust.package_cource.EditLessonActivity;

import kotlin.Unit;
public final class EditLessonUploadFailureCallback implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final EditLessonActivity activity;

    public EditLessonUploadFailureCallback(EditLessonActivity editLessonActivity, int i) {
        this.kind = i;
        this.activity = editLessonActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.kind;
        String error = (String) obj;
        // Kind 0 forwards the error as a PDF failure and any other kind as a video failure;
        // runOnUiThread runs the runnable at once on the main thread and posts it otherwise, so
        // the dialog is shown on the main thread.
        switch (i) {
            case 0:
                EditLessonActivity editLessonActivity = this.activity;
                editLessonActivity.runOnUiThread(new EditLessonFailureRunnable(editLessonActivity, error, 0));
                return Unit.INSTANCE;
            default:
                EditLessonActivity target = this.activity;
                target.runOnUiThread(new EditLessonFailureRunnable(target, error, 1));
                return Unit.INSTANCE;
        }
    }
}
