/*
 * Reports how saving a lesson in AddLessonActivity ended, run on the UI thread, with mode picking
 * the branch: 0 is a failed save, 1 a success, 2 a failed PDF upload and any other value a failed
 * video upload. Each failure branch shows an error dialog that puts message after a fixed prefix,
 * then resets the form. The success branch hides both progress views and shows a dialog whose
 * positive button is handled by AddLessonDialogListener in mode 4.
 */
package app.course2;

import android.view.View;

import com.elrenix.svust.package_cource.AddLessonActivity;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;

public final class AddLessonResultUpdater implements Runnable {
    public final AddLessonActivity activity;
    public final String message;
    public final int mode;

    public AddLessonResultUpdater(AddLessonActivity addLessonActivity, String str, int mode) {
        this.mode = mode;
        this.activity = addLessonActivity;
        this.message = str;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                // Modes 0 and 1 need progressIndicator to be set; if it is null, an
                // UninitializedPropertyAccessException is thrown and no dialog appears.
                View view = this.activity.progressIndicator;
                if (view != null) {
                    // 8 is View.GONE, so the spinner is hidden before the dialog opens.
                    view.setVisibility(8);
                    AddLessonActivity addLessonActivity = this.activity;
                    addLessonActivity.showErrorDialog("فشل حفظ الدرس: " + this.message);
                    this.activity.resetForm();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("progressIndicator");
                throw null;
            }
            case 1: {
                View view = this.activity.progressIndicator;
                if (view != null) {
                    view.setVisibility(8);
                    this.activity.hideUploadProgress();
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity).setTitle("✅ تم بنجاح");
                    builder.setMessage(this.message);
                    builder.setPositiveButton("حسناً", new AddLessonDialogListener(this.activity, 4));
                    // Not cancelable, so back presses and outside touches leave it open and only
                    // the positive button closes it.
                    builder.setCancelable(false);
                    builder.show();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("progressIndicator");
                throw null;
            }
            // Modes 2 and 3 never touch progressIndicator, so they work even when it is not set.
            case 2: {
                AddLessonActivity addLessonActivity = this.activity;
                addLessonActivity.showErrorDialog("فشل رفع PDF: " + this.message);
                this.activity.resetForm();
                return;
            }
            default: {
                AddLessonActivity addLessonActivity = this.activity;
                addLessonActivity.showErrorDialog("فشل رفع الفيديو: " + this.message);
                this.activity.resetForm();
                return;
            }
        }
    }
}
