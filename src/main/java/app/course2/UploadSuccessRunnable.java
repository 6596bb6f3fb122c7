/*
 * Marks an upload as finished on AddLessonActivity and decides the next step. After a PDF (mode
 * 0), it shows the size, fills the bar and submits the lesson. After a video (any other mode), it
 * does the same display work. It then either starts the PDF upload, if a PDF is selected, or
 * submits the lesson at once. When both files are present, the PDF upload therefore begins only
 * after the video succeeds.
 */
package app.course2;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrenix.svust.package_cource.AddLessonActivity;

import kotlin.jvm.internal.Intrinsics;
public final class UploadSuccessRunnable implements Runnable {
    public final int mode;
    public final AddLessonActivity activity;
    /**
     * The byte count shown in parentheses in the success text, formatted by formatFileSize.
     */
    public final long size;

    public UploadSuccessRunnable(AddLessonActivity activity, long size, int index) {
        this.mode = index;
        this.activity = activity;
        this.size = size;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        long size = this.size;
        AddLessonActivity addLessonActivity = activity;

        switch (mode) {
            case 0:
                // PDF Success
                TextView pdfProgressView = addLessonActivity.pdfProgressView;
                // As in the progress runnable, a null view means the views are not bound yet; the
                // exception names the property, and throw null is unreachable.
                if (pdfProgressView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvPdfProgress");
                    throw null;
                }
                StringBuilder pdfText = new StringBuilder("✅ تم رفع PDF بنجاح (");
                pdfText.append(AddLessonActivity.formatFileSize(size));
                pdfText.append(")");
                pdfProgressView.setText(pdfText.toString());

                ProgressBar pdfUploadProgress = addLessonActivity.pdfUploadProgress;
                if (pdfUploadProgress == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressPdfUpload");
                    throw null;
                }
                // Set to 100 whatever the last progress value was, so the bar reads as full on
                // success.
                pdfUploadProgress.setProgress(100);

                // The PDF branch submits directly and does not check whether a video is still
                // pending.
                AddLessonActivity.submitLesson(addLessonActivity);
                break;

            default:
                // VIDEO Success
                TextView videoProgressView = addLessonActivity.videoProgressView;
                if (videoProgressView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvVideoProgress");
                    throw null;
                }
                StringBuilder videoText = new StringBuilder("✅ تم رفع الفيديو بنجاح (");
                videoText.append(AddLessonActivity.formatFileSize(size));
                videoText.append(")");
                videoProgressView.setText(videoText.toString());

                ProgressBar videoUploadProgress = addLessonActivity.videoUploadProgress;
                if (videoUploadProgress == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressVideoUpload");
                    throw null;
                }
                videoUploadProgress.setProgress(100);

                // A selected PDF still needs uploading. Its text and bar are reset to a preparing
                // state at 0, and AddLessonMediaUploader.launch with 0 starts the upload. The
                // handle it returns is kept in pdfUploadCall.
                if (addLessonActivity.pdfUri != null) {
                    pdfProgressView = addLessonActivity.pdfProgressView;
                    if (pdfProgressView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvPdfProgress");
                        throw null;
                    }
                    pdfProgressView.setText("جاري تجهيز PDF...");

                    pdfUploadProgress = addLessonActivity.pdfUploadProgress;
                    if (pdfUploadProgress == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progressPdfUpload");
                        throw null;
                    }
                    pdfUploadProgress.setProgress(0);

                    addLessonActivity.pdfUploadCall = AddLessonMediaUploader.launch(0, addLessonActivity);
                } else {
                    // No PDF is selected, so the video was the only file and the lesson is
                    // submitted now.
                    AddLessonActivity.submitLesson(addLessonActivity);
                }
                break;
        }
    }
}
