/*
 * Takes a message string and posts an AddLessonResultUpdater carrying it to AddLessonActivity's UI
 * thread, so the result can be shown from whatever thread calls this.
 */
package app.course2;

import com.elrenix.svust.package_cource.AddLessonActivity;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
public final class LessonUploadStatusAction implements Function1 {
    public final int mode;
    public final AddLessonActivity activity;

    public LessonUploadStatusAction(AddLessonActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        String message = (String) obj;

        // Mode 0 maps to updater mode 2, and every other mode maps to updater mode 3. The string
        // is passed along unchanged.
        switch (mode) {
            case 0:
                AddLessonActivity addLessonActivity = activity;
                addLessonActivity.runOnUiThread(new AddLessonResultUpdater(addLessonActivity, message, 2));
                break;

            default:
                addLessonActivity = activity;
                addLessonActivity.runOnUiThread(new AddLessonResultUpdater(addLessonActivity, message, 3));
                break;
        }
        return Unit.INSTANCE;
    }
}
