/*
 * Receives an uploaded file's URL, stores it on AddLessonActivity, then posts an
 * UploadSuccessRunnable to the UI thread. Mode 0 stores the PDF URL and reports PDF success; any
 * other mode stores the video URL and reports video success.
 */
package app.course2;

import com.elrenix.svust.package_cource.AddLessonActivity;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
public final class LessonFieldUpdater implements Function1 {
    public final int mode;
    public final AddLessonActivity activity;
    /**
     * Passed to UploadSuccessRunnable as its size, which that runnable formats with formatFileSize
     * for the success text.
     */
    public final long lessonId;

    public LessonFieldUpdater(AddLessonActivity activity, long lessonId, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.lessonId = lessonId;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        String url = (String) obj;

        switch (mode) {
            case 0:
                AddLessonActivity addLessonActivity = activity;
                // The URL is set before the runnable is posted, so the success step, which may
                // submit the lesson, already sees the new value.
                addLessonActivity.pdfUrl = url;
                addLessonActivity.runOnUiThread(new UploadSuccessRunnable(addLessonActivity, lessonId, 0));
                break;

            default:
                addLessonActivity = activity;
                addLessonActivity.videoUrl = url;
                addLessonActivity.runOnUiThread(new UploadSuccessRunnable(addLessonActivity, lessonId, 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
