/*
 * Progress callback for the lesson screen that ignores all five arguments and, on each call, only
 * posts a y_2 built with 2 to the activity's UI thread.
 */
package app.student.ui;

import com.elrenix.svust.student.LessonActivity;
import n3.y_2;

public final class LessonCompletionCallback implements LessonProgressCallback {
    public final LessonActivity activity;

    public LessonCompletionCallback(LessonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(Boolean flag, String text, Integer count, Integer total, Float ratio) {
        this.activity.runOnUiThread(new y_2(2));
    }
}
