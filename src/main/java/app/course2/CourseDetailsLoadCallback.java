/*
 * Loads one course for the edit screen. The reply is read on the OkHttp thread and the course
 * object is taken from either "course" or "data.course". Then EditCourseActivity.bindCourseData
 * runs on the UI thread. Every failure, whether connection, HTTP status, missing course or bad
 * JSON, goes through fail, which also hides the progress bar.
 */
package app.course2;

import android.view.View;
import android.widget.Toast;

import com.elrenix.svust.package_cource.EditCourseActivity;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reply of get_teacher_courses.php?action=get_course_details for the edit screen (kind 4): on the
 * UI thread the progress bar is hidden and the course is bound, or the reason is shown.
 */
public final class CourseDetailsLoadCallback implements Callback {
    public final int kind;
    public final EditCourseActivity activity;

    public CourseDetailsLoadCallback(int kind, EditCourseActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        fail("فشل الاتصال بالخادم: " + e.getMessage());
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // The body is read in full before close() releases the connection; the status checked
        // below stays available on the Response after closing.
        String body = response.body() == null ? "" : response.body().string();
        response.close();
        try {
            JSONObject json = new JSONObject(body);
            JSONObject course = json.optJSONObject("course");
            // Fallback for replies shaped like {"data":{"course":{...}}}.
            if (course == null && json.optJSONObject("data") != null) {
                course = json.optJSONObject("data").optJSONObject("course");
            }
            // An HTTP error with a JSON body shows the server's message; a non-JSON body throws
            // instead and lands in the parse-error branch.
            if (!response.isSuccessful() || course == null) {
                fail(json.optString("message", "فشل تحميل بيانات الدورة"));
                return;
            }
            // Effectively final copy so the lambda can capture it.
            JSONObject loaded = course;
            activity.runOnUiThread(() -> {
                if (activity.progressBar != null) activity.progressBar.setVisibility(View.GONE);
                EditCourseActivity.bindCourseData(activity, loaded);
            });
        } catch (Exception e) {
            fail("خطأ في تحليل البيانات: " + e.getMessage());
        }
    }

    /**
     * Always switches to the UI thread, so it is safe to call from the OkHttp thread.
     */
    private void fail(String message) {
        activity.runOnUiThread(() -> {
            if (activity.progressBar != null) activity.progressBar.setVisibility(View.GONE);
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        });
    }
}
