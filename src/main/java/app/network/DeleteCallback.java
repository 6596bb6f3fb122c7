/*
 * Each handled path ends in one call to post, with result 0 carrying the image URL and result 1
 * carrying a failure text.
 */
package app.network;

import java.io.IOException;

import org.json.JSONObject;

import com.elrenix.svust.package_cource.AddCourseActivity;

import app.course2.AppDatabaseHelper;
import app.course2.BooleanCallbackTask;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * OkHttp callback of upload_course_image.php (kind 18): the image URL on success, the reason
 * otherwise, handed to the upload's callback on the UI thread.
 */
public final class DeleteCallback implements Callback {
    public final Object owner;
    public final Object argument;
    public final int kind;

    public DeleteCallback(Object owner, Object argument, int kind) {
        this.owner = owner;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        post("خطأ في الاتصال: " + e.getMessage(), 1);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        String body = response.body() == null ? "" : response.body().string();
        response.close();
        try {
            JSONObject json = new JSONObject(body);
            // The URL comes from image_url, else file_url, else url; for example,
            // {"code":200,"url":"u"} posts "u" with 0.
            String url = json.optString("image_url", json.optString("file_url", json.optString("url", "")));
            // A success flag or code 200 alone is not enough: an empty URL still counts as a
            // failure.
            boolean ok = json.optBoolean("success", json.optInt("code", 500) == 200) && !url.isEmpty();
            post(ok ? url : json.optString("message", "فشل رفع الصورة"), ok ? 0 : 1);
        } catch (Exception e) {
            post("خطأ في تحليل الاستجابة: " + e.getMessage(), 1);
        }
    }

    /**
     * owner and argument are cast on use, so they must be the AddCourseActivity and
     * AppDatabaseHelper given at construction; the task runs on that activity's UI thread.
     */
    private void post(String message, int result) {
        ((AddCourseActivity) owner).runOnUiThread(new BooleanCallbackTask((AppDatabaseHelper) argument, message, result));
    }
}
