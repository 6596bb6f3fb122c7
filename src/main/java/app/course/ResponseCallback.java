/*
 * Reports whether the notification request reached the teacher. ApiClient calls invoke with the
 * response body or an error text. The JSON is checked for any of three success markers, and the
 * toast is then posted to the main looper, whichever thread invoke runs on.
 */
package app.course;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.elrenix.svust.teacher.TeacherPayments;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

/**
 * Result of create_notification.php sent from TeacherPayments (kind 2): ApiClient hands the body
 * or the error text; the toast says whether the teacher was notified.
 */
public final class ResponseCallback implements Function2<String, String, Unit> {
    public final TeacherPayments activity;
    public final String title;
    public final String message;
    public final int kind;

    public ResponseCallback(TeacherPayments activity, String title, String message, int kind) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public Unit invoke(String body, String error) {
        boolean sent = false;
        // An error text or a null body counts as not sent without parsing anything.
        if (error == null && body != null) {
            try {
                JSONObject json = new JSONObject(body);
                // Any one marker is enough: {"status":200} counts as sent even with no success
                // field.
                sent = json.optBoolean("success", false) || json.optInt("status", 0) == 200 || json.optInt("code", 0) == 200;
            } catch (Exception e) {
                sent = false;
            }
        }
        final boolean notified = sent;
        new Handler(Looper.getMainLooper()).post(() -> {
            // Skips the toast when the screen is already closing.
            if (activity.isFinishing()) {
                return;
            }
            Toast.makeText(activity, notified ? "🔔 تم إشعار المدرس: " + title : "⚠️ تعذر إرسال الإشعار للمدرس", Toast.LENGTH_SHORT).show();
        });
        return Unit.INSTANCE;
    }
}
