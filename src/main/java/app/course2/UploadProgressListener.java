/*
 * Progress callback for EditLessonActivity: it turns the uploaded and total counts into a whole
 * percentage and passes all three to UploadProgressUpdater on the UI thread.
 */
package app.course2;

import com.elrenix.svust.package_cource.EditLessonActivity;

public final class UploadProgressListener implements kotlin.jvm.functions.Function2 {
    public final int uploadKind;
    public final EditLessonActivity activity;

    public UploadProgressListener(EditLessonActivity editLessonActivity, int uploadKind) {
        this.uploadKind = uploadKind;
        this.activity = editLessonActivity;
    }

    @Override
    public final Object invoke(Object uploaded, Object total) {
        switch (this.uploadKind) {
            case 0: {
                long longValue = (Long) uploaded;
                long longValue2 = (Long) total;
                // Whole-number percentage, for example 2,500,000 of 10,000,000 gives 250,000,000 /
                // 10,000,000 = 25, and 1 of 3 truncates to 33. total must not be zero, since long
                // division by zero throws ArithmeticException.
                int percent = (int) ((longValue * 100) / longValue2);
                EditLessonActivity editLessonActivity = this.activity;
                // runOnUiThread puts the view update on the main thread; uploadKind 0 gives the
                // updater kind 0, and any other value gives it kind 1.
                editLessonActivity.runOnUiThread(new UploadProgressUpdater(editLessonActivity, longValue, longValue2, percent, 0));
                break;
            }
            default: {
                long longValue3 = (Long) uploaded;
                long longValue4 = (Long) total;
                int percent = (int) ((longValue3 * 100) / longValue4);
                EditLessonActivity editLessonActivity2 = this.activity;
                editLessonActivity2.runOnUiThread(new UploadProgressUpdater(editLessonActivity2, longValue3, longValue4, percent, 1));
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
