/*
 * Runs when one file of an edit-lesson upload finishes: it writes a success line with the
 * formatted byte count, fills that file's progress bar to 100 and advances the activity's
 * uploadType stage. Kind 0 is the PDF and always moves on to saving through updateLesson. Any
 * other kind is the video, which either starts the PDF upload or saves, depending on the stage.
 */
package app.course2;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrenix.svust.package_cource.EditLessonActivity;

public final class EditLessonUploadDoneRunnable implements Runnable {
    public final int kind;
    public final EditLessonActivity activity;
    /**
     * Size of the uploaded file, formatted through EditLessonActivity.formatBytes for the success
     * text.
     */
    public final long totalBytes;

    public EditLessonUploadDoneRunnable(EditLessonActivity editLessonActivity, long bytes, int i) {
        this.kind = i;
        this.activity = editLessonActivity;
        this.totalBytes = bytes;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        EditLessonActivity editLessonActivity = this.activity;
        long bytes = this.totalBytes;
        switch (i) {
            case 0:
                TextView pdfProgressText = editLessonActivity.pdfProgressText;
                if (pdfProgressText != null) {
                    pdfProgressText.setText("✅ تم رفع PDF بنجاح (" + EditLessonActivity.formatBytes(editLessonActivity, bytes) + ")");
                    ProgressBar pdfProgressBar = editLessonActivity.pdfProgressBar;
                    if (pdfProgressBar != null) {
                        pdfProgressBar.setProgress(100);
                        // A finished PDF goes straight to saving whatever the current stage is,
                        // because in the both-files flow the PDF is uploaded second.
                        editLessonActivity.uploadType = "saving";
                        editLessonActivity.updateLesson();
                        return;
                    }
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progressPdfUpload");
                    throw null;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvPdfProgress");
                throw null;
            default:
                TextView videoProgressText = editLessonActivity.videoProgressText;
                if (videoProgressText != null) {
                    videoProgressText.setText("✅ تم رفع الفيديو بنجاح (" + EditLessonActivity.formatBytes(editLessonActivity, bytes) + ")");
                    ProgressBar videoProgressBar = editLessonActivity.videoProgressBar;
                    if (videoProgressBar != null) {
                        videoProgressBar.setProgress(100);
                        String stage = editLessonActivity.uploadType;
                        // When both files are uploaded, the PDF follows the video
                        if (kotlin.jvm.internal.Intrinsics.areEqual(stage, "both_video")) {
                            editLessonActivity.uploadType = "both_pdf";
                            editLessonActivity.startPdfUpload();
                            return;
                        }
                        // A video-only edit saves next. For example, stage both_video leads to
                        // both_pdf and a PDF upload, whose completion (kind 0) then saves, while
                        // stage video saves at once.
                        if (kotlin.jvm.internal.Intrinsics.areEqual(stage, "video")) {
                            editLessonActivity.uploadType = "saving";
                            editLessonActivity.updateLesson();
                            return;
                        }
                        // Any other stage value stops the flow here, after the bar is filled.
                        return;
                    }
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progressVideoUpload");
                    throw null;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvVideoProgress");
                throw null;
        }
    }
}
