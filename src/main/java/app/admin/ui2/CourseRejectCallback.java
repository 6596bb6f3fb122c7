/*
 * Handles the reply to rejecting a pending course request. An error only shows a toast with the
 * server's message. On success it takes the admin id from the screen's preferences and packs the
 * request id, course title, status and the reason given at construction into a JSON string. It
 * passes that, with a message quoting the reason, to the screen's sendNotification, then toasts
 * and reloads the list.
 */
package app.admin.ui2;

import android.content.SharedPreferences;
import android.widget.Toast;

import org.json.JSONObject;

import app.course.CourseRequest;
import app.course.ResultCallback;

import com.elrenix.svust.package_cource.PendingCoursesActivity;

/**
 * Result of update_course_request.php for a rejection, on the main thread: the teacher gets the
 * reason as a notification and the pending list is reloaded.
 */
public final class CourseRejectCallback implements ResultCallback {
    public final PendingCoursesActivity activity;
    public final CourseRequest request;
    public final String reason;

    public CourseRejectCallback(PendingCoursesActivity activity, CourseRequest request, String reason) {
        this.activity = activity;
        this.request = request;
        this.reason = reason;
    }

    @Override
    public final void onError(String message) {
        Toast.makeText(activity, "فشل رفض الدورة: " + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResult(CourseRequest result) {
        SharedPreferences prefs = activity.prefs;
        // "admin" is used when the screen has no preferences or no user_id is stored; a stored
        // value is passed on as it is.
        String adminId = prefs != null ? prefs.getString("user_id", "admin") : "admin";
        String data;
        try {
            data = new JSONObject().put("request_id", request.requestId).put("course_title", request.courseTitle)
                    .put("status", "rejected").put("reason", reason).toString();
        } catch (Exception e) {
            data = "{}";
        }
        activity.sendNotification(request.teacherId, "❌ لم يتم قبول دورتك",
                "تم رفض دورة '" + request.courseTitle + "'. السبب: " + reason,
                "COURSE_REJECTED", "/teacher/courses", data, adminId);
        Toast.makeText(activity, "❌ تم رفض الدورة وإرسال السبب للمعلم", Toast.LENGTH_SHORT).show();
        // Reloads so the rejected course leaves the pending list.
        activity.loadPendingRequests();
    }
}
