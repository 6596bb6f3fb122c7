/*
 * Adapts a two-string result callback for lesson updates on EditLessonActivity. invoke treats its
 * first argument as the response and its second as the error. It then posts a
 * LessonUpdateResponseTask to the UI thread carrying both, plus the lesson fields captured at
 * construction.
 */
package app.course2;

import com.elrenix.svust.package_cource.EditLessonActivity;

public final class EditLessonCallback implements kotlin.jvm.functions.Function2 {
    public final EditLessonActivity activity;
    public final String title;
    public final String description;
    public final String category;
    public final int level;
    public final boolean isFree;

    public EditLessonCallback(
            EditLessonActivity editLessonActivity,
            String title,
            String description,
            String category,
            int level,
            boolean isFree) {
        this.activity = editLessonActivity;
        this.title = title;
        this.description = description;
        this.category = category;
        this.level = level;
        this.isFree = isFree;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        String response = (String) obj;
        String error = (String) obj2;
        // The task takes the error before the activity and the response, which is its own argument
        // order. invoke returns Unit without waiting for the task to run.
        this.activity.runOnUiThread(
                new LessonUpdateResponseTask(
                        error,
                        this.activity,
                        response,
                        this.title,
                        this.description,
                        this.category,
                        this.level,
                        this.isFree));
        return kotlin.Unit.INSTANCE;
    }
}
