/*
 * A two-argument callback that receives the course's current image URL and PDF URL. It passes them
 * to a CourseUpdateTask run on the activity's UI thread, together with the title, description,
 * category, price and featured flag captured at construction.
 */
package app.course2;

import com.elrenix.svust.package_cource.EditCourseActivity;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
public final class EditCourseCallback implements Function2 {
    public final EditCourseActivity activity;
    public final double price;
    public final boolean featured;
    public final String title;
    public final String description;
    public final String category;

    public EditCourseCallback(
            EditCourseActivity activity,
            String title,
            String description,
            String category,
            double price,
            boolean featured

    ) {
        this.activity = activity;
        this.title = title;
        this.description = description;
        this.category = category;
        this.price = price;
        this.featured = featured;
    }

    /**
     * Argument order matters here: the first argument is read as the image URL and the second as
     * the PDF URL. CourseUpdateTask receives them in the opposite order, PDF first, along with
     * mode 0.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        String currentImageUrl = (String) obj;
        String currentPdfUrl = (String) obj2;
        EditCourseActivity activity = this.activity;
        String title = this.title;
        String description = this.description;
        String category = this.category;
        double price = this.price;
        boolean featured = this.featured;

        // runOnUiThread runs the task at once when called on the UI thread and posts it otherwise,
        // so this callback may be invoked from a background thread.
        activity.runOnUiThread(new CourseUpdateTask(activity, currentPdfUrl, currentImageUrl, title,
                description, category, price, featured, 0));
        return Unit.INSTANCE;
    }
}
