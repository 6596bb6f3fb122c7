/*
 * Handles a click on a dialog button for a lesson download: mode 0 acts on the video and any other
 * mode on the PDF. Each branch cancels the DownloadManager request if one is recorded and clears
 * the matching poll flag. It then starts LessonDownloadTask's delete step for that file type.
 */
package app.student.ui;

import android.app.DownloadManager;
import android.content.DialogInterface;

import com.elrenix.svust.student.LessonActivity;

public final class DownloadCancelListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final LessonActivity activity;

    public DownloadCancelListener(LessonActivity lessonActivity, int mode) {
        this.mode = mode;
        this.activity = lessonActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int mode = this.mode;
        LessonActivity lessonActivity = this.activity;
        switch (mode) {
            case 0: {
                // -1 marks that no video request is recorded, so nothing is removed and only the
                // delete task runs.
                long videoDownloadId = lessonActivity.videoDownloadId;
                if (videoDownloadId != -1L) {
                    DownloadManager downloadManager = lessonActivity.downloadManager;
                    if (downloadManager == null) {
                        // A null downloadManager means the lateinit field was never set; this call
                        // throws UninitializedPropertyAccessException, so the throw null after it
                        // is never reached.
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("downloadManager");
                        throw null;
                    }
                    downloadManager.remove(videoDownloadId);
                    // The poll flag is cleared because the request it tracked has just been
                    // removed.
                    lessonActivity.videoPollStarted = false;
                }
                // Starts the follow-up task (deleting the downloaded file and its record) whether
                // or not a download was removed.
                new LessonDownloadTask(lessonActivity).launchDeleteVideo();
                break;
            }
            default: {
                // Same steps for the PDF, using its own id, poll flag and delete task.
                long pdfDownloadId = lessonActivity.pdfDownloadId;
                if (pdfDownloadId != -1L) {
                    DownloadManager downloadManager = lessonActivity.downloadManager;
                    if (downloadManager == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("downloadManager");
                        throw null;
                    }
                    downloadManager.remove(pdfDownloadId);
                    lessonActivity.pdfPollStarted = false;
                }
                new LessonDownloadTask(lessonActivity).launchDeletePdf();
                break;
            }
        }
    }
}
