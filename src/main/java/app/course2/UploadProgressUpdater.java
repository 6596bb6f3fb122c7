/*
 * Applies one upload progress step to EditLessonActivity on the UI thread: mode 0 updates the PDF
 * text and bar, any other mode the video ones. The text shows done and total through formatBytes,
 * and the bar takes the percent computed by the caller. Both views of the chosen kind must be set,
 * or an UninitializedPropertyAccessException is thrown. The text is set before the bar is checked,
 * so a missing bar still leaves updated text behind.
 */
package app.course2;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrenix.svust.package_cource.EditLessonActivity;
import kotlin.jvm.internal.Intrinsics;

public final class UploadProgressUpdater implements Runnable {
    public final EditLessonActivity activity;
    public final long done;
    public final int mode;
    /**
     * Computed by the caller and passed to setProgress unchanged.
     */
    public final int percent;
    public final long total;

    public UploadProgressUpdater(EditLessonActivity editLessonActivity, long done, long total, int percent, int mode) {
        this.mode = mode;
        this.activity = editLessonActivity;
        this.done = done;
        this.total = total;
        this.percent = percent;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                TextView textView = this.activity.pdfProgressText;
                if (textView != null) {
                    // For example done 8192 and total 20000 become two formatBytes strings joined
                    // by " / " after the PDF label.
                    textView.setText("رفع PDF: " + EditLessonActivity.formatBytes(this.activity, this.done) + " / " + EditLessonActivity.formatBytes(this.activity, this.total));
                    ProgressBar progressBar = this.activity.pdfProgressBar;
                    if (progressBar != null) {
                        progressBar.setProgress(this.percent);
                        return;
                    } else {
                        // The exception message carries progressPdfUpload, not the field name
                        // pdfProgressBar; likewise tvPdfProgress below stands for pdfProgressText.
                        Intrinsics.throwUninitializedPropertyAccessException("progressPdfUpload");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("tvPdfProgress");
                    throw null;
                }
            }
            default: {
                // Same steps for the video text and bar.
                TextView textView = this.activity.videoProgressText;
                if (textView != null) {
                    textView.setText("رفع الفيديو: " + EditLessonActivity.formatBytes(this.activity, this.done) + " / " + EditLessonActivity.formatBytes(this.activity, this.total));
                    ProgressBar progressBar = this.activity.videoProgressBar;
                    if (progressBar != null) {
                        progressBar.setProgress(this.percent);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("progressVideoUpload");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("tvVideoProgress");
                    throw null;
                }
            }
        }
    }
}
