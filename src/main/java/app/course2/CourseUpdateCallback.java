/*
 * Receives the OkHttp result of a course update and hands it to EditCourseActivity's UI thread.
 * The submitted code, title, teacher, category, price and active flag are carried along, so the
 * follow-up task has them next to the server reply.
 */
package app.course2;

import android.app.Activity;

import app.admin.ui2.UiCallbackRunner;
import okhttp3.Call;
import com.elrenix.svust.package_cource.EditCourseActivity;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import java.io.IOException;

public final class CourseUpdateCallback implements Callback {

    public final EditCourseActivity activity;
    public final String code;
    public final String title;
    public final String teacher;
    public final String category;
    public final double price;
    public final boolean isActive;

    public CourseUpdateCallback(EditCourseActivity activity, String code, String title, String teacher, String category, double price, boolean isActive) {
        this.activity = activity;
        this.code = code;
        this.title = title;
        this.teacher = teacher;
        this.category = category;
        this.price = price;
        this.isActive = isActive;
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        // The body is read here on OkHttp's worker thread because network reads are not allowed on
        // the main thread; string() consumes and closes it. A missing body gives null text, and no
        // status code is checked before passing it on.
        String responseText = body != null ? body.string() : null;
        EditCourseActivity activity = this.activity;
        // Only the text and stored values reach the UI thread; the Response object itself is not
        // passed on.
        activity.runOnUiThread(new CourseUpdateTask(activity, responseText, this.code, this.title, this.teacher,
                this.category, this.price, this.isActive, 1));
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        Activity activity = this.activity;
        // A network failure goes with its exception to UiCallbackRunner kind 21, also posted to
        // the UI thread because this callback arrives off it.
        activity.runOnUiThread(new UiCallbackRunner(activity, e, 21));
    }
}
