/*
 * Delivers the outcome of a course deletion to the ApiCallback that asked for it. The stored kind
 * picks between reporting an error and removing the course from the all-courses screen. Each path
 * takes its text from the response's "message" key, with a fixed Arabic default when that key is
 * missing.
 */
package app.course;

import app.admin.ui2.Course;
import app.admin.ui2.CourseRemoveRunnable;

import com.elrenix.svust.admin.AdminAllCoursesActivity;

import app.callbacks.ApiCallback;

import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

public final class DeleteResultRunnable implements Runnable {
    /**
     * 0 means failure; any other value is handled as success.
     */
    public final int kind;
    public final ApiCallback callback;
    public final JSONObject response;

    public DeleteResultRunnable(ApiCallback callback, JSONObject response, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public final void run() {
        // kind 0 reports the failure message; any other kind removes the course on the main thread
        switch (this.kind) {
            case 0:
                String message = this.response.optString("message", "حدث خطأ في الحذف");
                Intrinsics.checkNotNullExpressionValue(message, "optString(...)");
                // onError runs on whatever thread runs this Runnable; no extra hop to the main
                // thread is made here.
                this.callback.onError(message);
                return;
            default:
                String str = this.response.optString("message", "تم الحذف بنجاح");
                Intrinsics.checkNotNullExpressionValue(str, "optString(...)");
                ApiCallback apiCallback = this.callback;
                // The success path only works when the callback's activity is an
                // AdminAllCoursesActivity; any other activity fails this cast with a
                // ClassCastException.
                AdminAllCoursesActivity adminAllCoursesActivity = (AdminAllCoursesActivity) apiCallback.activity;
                // The removal goes onto the activity's own mainHandler with the course, its list
                // position and the success message.
                adminAllCoursesActivity.mainHandler.post(new CourseRemoveRunnable(adminAllCoursesActivity, (Course) apiCallback.course, apiCallback.position, str));
                return;
        }
    }
}
