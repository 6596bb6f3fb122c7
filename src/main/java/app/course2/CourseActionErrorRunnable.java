/*
 * Shows a short Toast on PendingCoursesActivity: one of two fixed Arabic captions chosen by mode,
 * followed by the given error message.
 */
package app.course2;

import android.widget.Toast;

import com.elrenix.svust.package_cource.PendingCoursesActivity;

public final class CourseActionErrorRunnable implements Runnable {
    public final int mode;
    public final PendingCoursesActivity activity;
    public final String message;

    /**
     * The message is appended as given. A null message shows as the text null, because Java string
     * concatenation renders null that way.
     */
    public CourseActionErrorRunnable(PendingCoursesActivity activity, String message, int index) {
        this.mode = index;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        // Mode 0 uses the first caption, and every other mode, not just 1, uses the second. The
        // duration 0 is Toast.LENGTH_SHORT.
        switch (mode) {

            case 0:
                String text = "\u062e\u0637\u0623 \u0641\u064a \u0642\u0628\u0648\u0644 \u0627\u0644\u062f\u0648\u0631\u0629: " + message;
                Toast.makeText(activity, text, 0).show();
                return;

            default:
                text = "\u062e\u0637\u0623 \u0641\u064a \u0631\u0641\u0636 \u0627\u0644\u062f\u0648\u0631\u0629: " + message;
                Toast.makeText(activity, text, 0).show();
                return;
        }
    }
}
