/*
 * Refreshes one upload's progress on AddLessonActivity from the UI thread. It writes an
 * uploaded-of-total line built with formatFileSize, then sets the matching ProgressBar to the
 * given percent. Mode 0 targets the PDF views and mode 1 the video views. Any other mode matches
 * no case and changes nothing.
 */
package app.course2;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrenix.svust.package_cource.AddLessonActivity;

import kotlin.jvm.internal.Intrinsics;
/**
 * Upload progress of AddLessonActivity: mode 0 the PDF, mode 1 the video. (The merged class's
 * media3 analytics kind, mode 2, is left out of the build's source.)
 */
public final class UploadProgressRunnable implements Runnable {
    // mode 0: PDF upload progress, mode 1: video upload progress
    public final int mode;
    /**
     * Stored as Object and cast back to AddLessonActivity in each branch. The constructor only
     * accepts an AddLessonActivity, so the cast succeeds.
     */
    public final Object activity;
    public final long uploadedBytes;
    public final long totalBytes;
    /**
     * Passed unchanged to setProgress, which clamps it to the bar's minimum and maximum.
     */
    public final int percent;

    public UploadProgressRunnable(AddLessonActivity activity, long uploadedBytes, long totalBytes, int percent, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.uploadedBytes = uploadedBytes;
        this.totalBytes = totalBytes;
        this.percent = percent;
    }



    @Override
    public final void run() {
        int mode = this.mode;
        switch (mode) {
            case 0:
                AddLessonActivity addLessonActivity = (AddLessonActivity) this.activity;
                // PDF
                TextView pdfProgressView = addLessonActivity.pdfProgressView;
                // A null view here means the activity has not bound its views yet. The exception
                // names the property, and the throw null after it is never reached.
                if (pdfProgressView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvPdfProgress");
                    throw null;
                }
                StringBuilder pdfText = new StringBuilder("رفع PDF: ");
                // The line reads caption, uploaded size, a slash, then total size, with both byte
                // counts formatted by the same formatFileSize helper.
                pdfText.append(AddLessonActivity.formatFileSize(uploadedBytes));
                pdfText.append(" / ");
                pdfText.append(AddLessonActivity.formatFileSize(totalBytes));
                pdfProgressView.setText(pdfText.toString());

                ProgressBar pdfUploadProgress = addLessonActivity.pdfUploadProgress;
                if (pdfUploadProgress == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressPdfUpload");
                    throw null;
                }
                pdfUploadProgress.setProgress(percent);
                break;

            // Same steps as mode 0, applied to the video text view and progress bar.
            case 1:
                addLessonActivity = (AddLessonActivity) this.activity;
                // VIDEO
                TextView videoProgressView = addLessonActivity.videoProgressView;
                if (videoProgressView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvVideoProgress");
                    throw null;
                }
                StringBuilder videoText = new StringBuilder("رفع الفيديو: ");
                videoText.append(AddLessonActivity.formatFileSize(uploadedBytes));
                videoText.append(" / ");
                videoText.append(AddLessonActivity.formatFileSize(totalBytes));
                videoProgressView.setText(videoText.toString());

                ProgressBar videoUploadProgress = addLessonActivity.videoUploadProgress;
                if (videoUploadProgress == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressVideoUpload");
                    throw null;
                }
                // The bar receives the same percent value as in the PDF branch.
                videoUploadProgress.setProgress(percent);
                break;

        }
    }
}
