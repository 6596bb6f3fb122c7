package app.course2;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrenix.svust.package_cource.AddLessonActivity;

import network.Request;
import collect.ListElements;
import collect.MediaSourceDefaults;
import events.EventSnapshot;
import events.PlayerEvents;
import listeners.SampleEvent;
import media.ResponseBody;
import playback.PlayerEventForwarder;
import kotlin.jvm.internal.Intrinsics;
/**
 * One runnable type serves three jobs, chosen by mode. The activity field is cast according to the
 * mode, so the constructor that was used decides which branch is valid.
 */
public final class UploadProgressRunnable implements Runnable {
    // mode 0: PDF upload progress, mode 1: video upload progress, mode 2: player event
    public final int mode;
    // AddLessonActivity in modes 0 and 1, PlayerEventForwarder in mode 2
    public final Object activity;
    public final long uploadedBytes;
    public final long totalBytes;
    public final int percent;

    /**
     * For modes 0 and 1 only. Mode 2 from this constructor would cast an AddLessonActivity to
     * PlayerEventForwarder and throw ClassCastException.
     */
    public UploadProgressRunnable(AddLessonActivity activity, long uploadedBytes, long totalBytes, int percent, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.uploadedBytes = uploadedBytes;
        this.totalBytes = totalBytes;
        this.percent = percent;
    }

    /**
     * Always mode 2. The argument order differs from the other constructor: percent comes before
     * the two byte counts.
     */
    public UploadProgressRunnable(PlayerEventForwarder forwarder, int percent, long uploadedBytes, long totalBytes) {
        mode = 2;
        this.activity = forwarder;
        this.percent = percent;
        this.uploadedBytes = uploadedBytes;
        this.totalBytes = totalBytes;
    }


    @Override
    public final void run() {
        int mode = this.mode;
        switch (mode) {
            case 0:
                AddLessonActivity addLessonActivity = (AddLessonActivity) this.activity;
                // PDF
                TextView pdfProgressView = addLessonActivity.pdfProgressView;
                // The progress views are assigned after construction. A null view here ends in a
                // thrown exception.
                if (pdfProgressView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvPdfProgress");
                    throw null;
                }
                // The text shows uploaded / total bytes, each formatted with formatFileSize. The
                // bar below uses the separate percent value and does not derive it from these
                // counts.
                StringBuilder pdfText = new StringBuilder("رفع PDF: ");
                pdfText.append(AddLessonActivity.formatFileSize(uploadedBytes));
                pdfText.append(" / ");
                pdfText.append(AddLessonActivity.formatFileSize(totalBytes));
                pdfProgressView.setText(pdfText.toString());

                ProgressBar pdfUploadProgress = addLessonActivity.pdfUploadProgress;
                if (pdfUploadProgress == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressPdfUpload");
                    throw null;
                }
                // ProgressBar clamps the value to its own range, so a percent above the bar's
                // maximum shows as full.
                pdfUploadProgress.setProgress(percent);
                break;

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
                videoUploadProgress.setProgress(percent);
                break;

            default:
                PlayerEventForwarder forwarder = (PlayerEventForwarder) this.activity;
                PlayerEvents player = forwarder.events;
                Request request = player.request;
                MediaSourceDefaults entries = (MediaSourceDefaults) request.entries;
                // An empty entries list passes null to createEvent. Otherwise the entry chosen by
                // ListElements.pick is used.
                ResponseBody lastEntry = entries.isEmpty() ? null : (ResponseBody) ListElements.pick(entries);
                EventSnapshot event = player.createEvent(lastEntry);
                // Dispatches event code 1006. The SampleEvent carries percent and both byte
                // counts, in that order.
                player.dispatch(event, 1006, new SampleEvent(event, percent, uploadedBytes, totalBytes));
                break;
        }
    }
}
