/*
 * Runs the follow-up steps after an admin request finishes, with the action picked by mode. Mode
 * 0, built by the five-argument constructor, completes a registration rejection: it sends an
 * in-app notification to the student, shows a toast, reloads the request list and sends a text
 * message to the student's phone. Mode 1 and all other values, built by the six-argument
 * constructor, close a send-message dialog for a student or for a teacher. The generic Object
 * fields are reused across modes, so each branch casts them back to the types its constructor
 * stored.
 */
package app.admin.ui2;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elrenix.svust.admin.RegistrationRequests;
import com.elrenix.svust.admin.StudentsListActivity;
import com.elrenix.svust.admin.TeachersListActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;


import org.json.JSONObject;

public final class RequestResultRunnable implements Runnable {
    public final int mode;
    public final Object button;
    public final KeyEvent.Callback view;
    public final Object target;
    public final Object payload;
    public final Object dialog;

    /**
     * Stores the request as button, the rejected request as target, the reason as payload and the
     * entered reason as dialog; run casts them back from those same fields.
     */
    public RequestResultRunnable(RegistrationRequests registrationRequests, RegistrationRequest registrationRequest, String reason, RegistrationRequest rejectedRequest, String enteredReason) {
        mode = 0;
        view = registrationRequests;
        button = registrationRequest;
        payload = reason;
        target = rejectedRequest;
        dialog = enteredReason;
    }

    /**
     * Pass i as 1 for a student dialog, where item is a StudentItem and activity a
     * StudentsListActivity, or any value other than 0 and 1 for a teacher, with a Teacher and a
     * TeachersListActivity. A mismatch fails at the casts in run.
     */
    public RequestResultRunnable(int i, AlertDialog alertDialog, Button button, ProgressBar progressBar, androidx.appcompat.app.AppCompatActivity activity, Object item) {
        mode = i;
        view = progressBar;
        this.button = button;
        target = activity;
        payload = item;
        dialog = alertDialog;
    }

    @Override
    public final void run() {
        try {
            String message;
            int mode = this.mode;
            Object target = this.target;
            Object dialog = this.dialog;
            Object payload = this.payload;
            Object button = this.button;
            KeyEvent.Callback view = this.view;
            switch (mode) {
                case 0: {
                    RegistrationRequest request = (RegistrationRequest) button;
                    String reason = (String) payload;
                    RegistrationRequest requestRejected = (RegistrationRequest) target;
                    String enteredReason = (String) dialog;
                    RegistrationRequests req = (RegistrationRequests) view;
                    SharedPreferences prefs = req.prefs;
                    // userPrefs must be set on the activity before this runs, or reading it
                    // throws.
                    if (prefs == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("userPrefs");
                        throw null;
                    }
                    // The sender id falls back to "admin" when the preference is absent or is
                    // stored as null.
                    String senderId = prefs.getString("user_id", "admin");
                    if (senderId == null) {
                        senderId = "admin";
                    }
                    String studentName = request.studentName;
                    String teacherName = request.teacherName;
                    String courseName = request.courseName;
                    // The rejection date is the current day in yyyy-MM-dd form, formatted with the
                    // device's default locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    String rejectionDate = sdf.format(new Date());

                    String details = ((("\n            عذراً " + studentName + "،\n            لم يتم قبول طلب تسجيلك في:\n            📚 المادة: " + courseName + "\n            👨‍🏫 الأستاذ: ") +
                            teacherName + "\n            📅 تاريخ الرفض: ") +
                            rejectionDate + "\n            سبب الرفض: ") +
                            reason + "\n            يمكنك التواصل مع الإدارة لمزيد من المعلومات أو تقديم طلب جديد.\n        ";
                    // trimIndent drops the blank first and last lines and the shared twelve-space
                    // indent, which leaves one line per field in the notification body.
                    String notificationBody = kotlin.text.StringsKt.trimIndent(details);

                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("request_id", request.requestId);
                    jSONObject.put("student_name", request.studentName);
                    jSONObject.put("course_name", courseName);
                    jSONObject.put("teacher_name", teacherName);
                    jSONObject.put("status", "rejected");
                    jSONObject.put("reason", reason);
                    jSONObject.put("action", "browse_courses");
                    // The extra data carries the request and course details, a browse_courses
                    // action and the send time in epoch milliseconds, and is passed to
                    // createNotification as a string.
                    jSONObject.put("timestamp", System.currentTimeMillis());

                    String extraData = jSONObject.toString();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(extraData, "toString(...)");

                    req.createNotification(request.studentId, "❌ لم يتم قبول طلب التسجيل", notificationBody, "ENROLLMENT_REJECTED", "/student/courses", extraData, senderId);
                    String rejectedName = requestRejected.studentName;
                    String rejectedCourse = requestRejected.courseName;
                    Toast.makeText(req, "❌ تم رفض طلب " + rejectedName + " وإرسال إشعار للطالب", 0).show();
                    req.loadRequests();

                    // The outgoing text includes reason only when enteredReason is non-empty, and
                    // the student and course names come from requestRejected, not from request.
                    if (enteredReason.length() > 0) {
                        message = "عذراً " + rejectedName + "، تم رفض طلب تسجيلك في مادة " + rejectedCourse + ". السبب: " + reason;
                    } else {
                        message = "عذراً " + rejectedName + "، تم رفض طلب تسجيلك في مادة " + rejectedCourse + ".";
                    }
                    req.sendViaWhatsApp(requestRejected.phone, message);
                    return;
                }
                case 1: {
                    // Message sent to a student
                    ProgressBar progressBar = (ProgressBar) view;
                    Button btn = (Button) button;
                    StudentsListActivity activity = (StudentsListActivity) target;
                    StudentItem studentItem = (StudentItem) payload;
                    AlertDialog alert = (AlertDialog) dialog;
                    // Hides the progress bar and re-enables the Send button before dismissing the
                    // dialog, the same steps the teacher branch takes.
                    progressBar.setVisibility(8);
                    btn.setEnabled(true);
                    Toast.makeText(activity, "✅ تم إرسال الرسالة إلى " + studentItem.name, 0).show();
                    alert.dismiss();
                    return;
                }
                default: {
                    // Message sent to a teacher
                    ProgressBar progressBar = (ProgressBar) view;
                    Button btn = (Button) button;
                    TeachersListActivity activity = (TeachersListActivity) target;
                    Teacher teacher = (Teacher) payload;
                    AlertDialog alert = (AlertDialog) dialog;
                    progressBar.setVisibility(8);
                    btn.setEnabled(true);
                    Toast.makeText(activity, "✅ تم إرسال الرسالة إلى " + teacher.name, 0).show();
                    alert.dismiss();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // JSONObject.put declares the checked JSONException, and rethrow lets it leave run
            // unchanged, without wrapping it.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions from run() without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
