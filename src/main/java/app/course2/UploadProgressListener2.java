/*
 * Turns byte counts from an upload into a whole percent and hands the counts and the percent to
 * UploadProgressRunnable on AddLessonActivity's UI thread. mode is passed on to that runnable, and
 * both branches compute in the same way.
 */
package app.course2;

import com.elrenix.svust.package_cource.AddLessonActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class UploadProgressListener2 implements Function2 {
    public final AddLessonActivity activity;
    public final int mode;

    public UploadProgressListener2(AddLessonActivity addLessonActivity, int mode) {
        this.mode = mode;
        this.activity = addLessonActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        long longValue = (Long) obj;
        long longValue2 = (Long) obj2;
        switch (mode) {
            case 0: {
                // Integer math, for example 8192 of 20000 gives 819200 / 20000 = 40; the total
                // must not be zero, or the long division throws ArithmeticException.
                int percent = (int) ((longValue * 100) / longValue2);
                AddLessonActivity addLessonActivity = this.activity;
                addLessonActivity.runOnUiThread(new UploadProgressRunnable(addLessonActivity, longValue, longValue2, percent, 0));
                return Unit.INSTANCE;
            }
            default: {
                int percent = (int) ((longValue * 100) / longValue2);
                AddLessonActivity addLessonActivity = this.activity;
                addLessonActivity.runOnUiThread(new UploadProgressRunnable(addLessonActivity, longValue, longValue2, percent, 1));
                return Unit.INSTANCE;
            }
        }
    }
}
