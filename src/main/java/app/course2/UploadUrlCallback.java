package app.course2;

import com.elrenix.svust.package_cource.EditLessonActivity;

/**
 * Called with the URL of a finished upload. uploadKind 0 stores it as pdfUrl, and any other
 * value stores it as videoUrl; it is also stored as the original URL, which update_lesson sends.
 */
public final class UploadUrlCallback implements kotlin.jvm.functions.Function1 {
    public final int uploadKind;
    public final EditLessonActivity activity;
    public final long startMillis;

    public UploadUrlCallback(EditLessonActivity editLessonActivity, long startMillis, int uploadKind) {
        this.uploadKind = uploadKind;
        this.activity = editLessonActivity;
        this.startMillis = startMillis;
    }

    @Override
    public final Object invoke(Object result) {
        switch (this.uploadKind) {
            case 0: {
                String url = (String) result;
                EditLessonActivity editLessonActivity = this.activity;
                long start = this.startMillis;
                // The URL is set before EditLessonUploadDoneRunnable is queued, so it is already
                // in place when that runnable runs. startMillis is passed on unchanged.
                editLessonActivity.pdfUrl = url;
                editLessonActivity.originalPdfUrl = url;
                editLessonActivity.runOnUiThread(new EditLessonUploadDoneRunnable(editLessonActivity, start, 0));
                break;
            }
            default: {
                String url = (String) result;
                EditLessonActivity editLessonActivity2 = this.activity;
                long start = this.startMillis;
                editLessonActivity2.videoUrl = url;
                editLessonActivity2.originalVideoUrl = url;
                editLessonActivity2.runOnUiThread(new EditLessonUploadDoneRunnable(editLessonActivity2, start, 1));
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
