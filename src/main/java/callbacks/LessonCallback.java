package callbacks;

import com.elrenix.svust.package_cource.AddLessonActivity;

import app.action.ActionCallback;
import app.course2.AddLessonResultUpdater;

/**
 * Outcome of teacher_lessons.php add_lesson (kind 2: AddLessonActivity), shown on the UI thread by
 * AddLessonResultUpdater: mode 1 confirms and returns RESULT_OK, mode 0 shows the error and resets
 * the form.
 */
public final class LessonCallback implements ActionCallback {
    public final int kind;
    public final AddLessonActivity activity;

    public LessonCallback(int kind, AddLessonActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String message) {
        activity.runOnUiThread(new AddLessonResultUpdater(activity, message, 1));
    }

    @Override
    public final void onError(String message) {
        activity.runOnUiThread(new AddLessonResultUpdater(activity, message, 0));
    }
}
