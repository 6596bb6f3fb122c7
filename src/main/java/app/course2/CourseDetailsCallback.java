/*
 * Turns a two-argument callback of status and message strings into a CourseDetailsResponseTask
 * posted to the course details screen's UI thread. The kind chosen at construction picks how that
 * task is built. It returns Unit, as a Kotlin Function2 must.
 */
package app.course2;

import com.elrenix.svust.package_cource.CourseDetailsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CourseDetailsCallback implements Function2 {
    public final int kind;
    public final CourseDetailsActivity activity;

    public CourseDetailsCallback(CourseDetailsActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        String status = (String) first;
        String message = (String) second;
        switch (this.kind) {
            case 0:
                // Kind 0 and the default branch use the same constructor with modes 2 and 0. Kind
                // 1 uses a separate constructor that takes the activity before the status.
                this.activity.runOnUiThread(new CourseDetailsResponseTask(message, status, this.activity, 2));
                break;
            case 1:
                this.activity.runOnUiThread(new CourseDetailsResponseTask(message, this.activity, status));
                break;
            default:
                this.activity.runOnUiThread(new CourseDetailsResponseTask(message, status, this.activity, 0));
                break;
        }
        return Unit.INSTANCE;
    }
}
