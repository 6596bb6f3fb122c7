/*
 * Handles the server's answer to approving one enrollment request. A failure shows a toast with
 * the server's message. On success it builds a congratulation text and a JSON payload from the
 * request given at construction, not from the returned object. It sends them to the student
 * through the RegistrationRequests screen with the admin id read from that screen's preferences,
 * confirms with a toast and reloads the list.
 */
package app;

import android.content.SharedPreferences;
import android.widget.Toast;

import app.admin.ui2.RegistrationRequest;
import app.admin.ui2.ResultCallback;

import com.elrenix.svust.admin.RegistrationRequests;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Result of update_enrollment_request.php for an approval (kind 29), delivered on the UI thread.
 * On success the student is notified, like the reject path of RequestResultRunnable mode 0, and
 * the list is reloaded.
 */
public final class ViewModelFactory implements ResultCallback {
    public final int kind;
    public final RegistrationRequests activity;
    public final RegistrationRequest request;

    public ViewModelFactory(RegistrationRequests activity, RegistrationRequest request, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.request = request;
    }

    @Override
    public final void onError(String message) {
        Toast.makeText(activity, "فشل قبول الطلب: " + message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(RegistrationRequest approved) {
        RegistrationRequest request = this.request;
        RegistrationRequests req = this.activity;
        SharedPreferences prefs = req.prefs;
        // The sender falls back to "admin" when the screen has no preferences. The null check
        // below also covers a null that was stored under user_id.
        String senderId = prefs != null ? prefs.getString("user_id", "admin") : "admin";
        if (senderId == null) {
            senderId = "admin";
        }
        // Today's date on the device clock, e.g. "2024-01-15", shown in the message as the
        // approval date.
        String approvalDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        String body = "مبروك " + request.studentName + "،\nتم قبول طلب تسجيلك في:\n📚 المادة: " + request.courseName
                + "\n👨‍🏫 الأستاذ: " + request.teacherName + "\n📅 تاريخ القبول: " + approvalDate
                + "\nيمكنك الآن الدخول إلى الدورة من قائمة دوراتك.";
        String extraData;
        // If building the payload throws, the notification is still sent, with "{}" as its extra
        // data.
        try {
            JSONObject data = new JSONObject();
            data.put("request_id", request.requestId);
            data.put("student_name", request.studentName);
            data.put("course_name", request.courseName);
            data.put("teacher_name", request.teacherName);
            data.put("status", "approved");
            data.put("action", "open_courses");
            // Epoch milliseconds at the time the reply is handled, not the server's approval time.
            data.put("timestamp", System.currentTimeMillis());
            extraData = data.toString();
        } catch (Exception e) {
            extraData = "{}";
        }
        // Arguments in order: target user id, title, body, notification type, in-app route, JSON
        // extra data and sender id.
        req.createNotification(request.studentId, "✅ تم قبول طلب التسجيل", body, "ENROLLMENT_APPROVED", "/student/courses", extraData, senderId);
        Toast.makeText(req, "✅ تم قبول طلب " + request.studentName + " وإرسال إشعار للطالب", Toast.LENGTH_SHORT).show();
        // Reloads the list so the request's new status replaces the pending row.
        req.loadRequests();
    }
}
