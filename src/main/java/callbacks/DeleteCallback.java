/*
 * Handles the reply to an approval of one pending course request. A failure only shows a toast. A
 * result makes the screen notify the request's teacher, then shows a confirmation and reloads the
 * pending list. The request used is the one given to the constructor, not the argument passed to
 * onResult.
 */
package callbacks;

import android.content.SharedPreferences;
import android.widget.Toast;

import org.json.JSONObject;

import app.course.CourseRequest;
import app.course.ResultCallback;

import com.elrenix.svust.package_cource.PendingCoursesActivity;

/**
 * Result of update_course_request.php for an approval (kind 19), on the main thread. The server
 * publishes the course; here the teacher is notified and the pending list reloaded.
 */
public final class DeleteCallback implements ResultCallback {
    public final int kind;
    public final PendingCoursesActivity owner;
    public final CourseRequest argument;

    public DeleteCallback(PendingCoursesActivity owner, CourseRequest argument, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void onError(String message) {
        Toast.makeText(owner, "فشل قبول الدورة: " + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResult(CourseRequest result) {
        CourseRequest request = this.argument;
        PendingCoursesActivity activity = this.owner;
        SharedPreferences prefs = activity.prefs;
        // The sender id falls back to "admin" when the screen has no preferences or none stores a
        // user_id.
        String adminId = prefs != null ? prefs.getString("user_id", "admin") : "admin";
        String data;
        // The notification payload holds the request id, the course title and the approved status;
        // if building it throws, "{}" is sent instead, so the notification still goes out.
        try {
            data = new JSONObject().put("request_id", request.requestId).put("course_title", request.courseTitle)
                    .put("status", "approved").toString();
        } catch (Exception e) {
            data = "{}";
        }
        activity.sendNotification(request.teacherId, "✅ تم قبول دورتك",
                "تمت الموافقة على دورة '" + request.courseTitle + "' ونشرها على المنصة.",
                "COURSE_APPROVED", "/teacher/courses", data, adminId);
        Toast.makeText(activity, "✅ تم قبول الدورة ونشرها", Toast.LENGTH_SHORT).show();
        // The reload comes last, after the notification call and the toast, so the refreshed list
        // reflects the approval.
        activity.loadPendingRequests();
    }
}
