package app.admin.ui2;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * <h1>مهمة معالجة نتيجة إرسال الإشعار</h1>
 * <p>
 * تعمل هذه المهمة كـ (Runnable) لمعالجة النتيجة بعد انتهاء إرسال الإشعار،
 * وتقوم بـ :
 * <ul>
 * <li>إيقاف مؤشر التحميل وتمكين الزر.</li>
 * <li>تحليل استجابة JSON للتحقق من الحالة (200/201) والرسالة.</li>
 * <li>عرض رسالة Toast بالنجاح أو الفشل.</li>
 * <li>إغلاق الديالوج عند النجاح.</li>
 * </ul>
 * </p>
 */
public final class NotificationResultTask implements Runnable {

    // نوع المهمة: إرسال لطالب
    public static final int TYPE_STUDENT_RESULT = 0;

    // المراجع المشتركة لكلا المهمتين
    public final androidx.appcompat.app.AppCompatActivity activity;
    public final AlertDialog dialog;
    public final Button button;
    public final ProgressBar progressBar;
    public final int taskType;

    // المراجع الخاصة بنتيجة الإرسال
    public final Object recipient; // StudentItem أو Teacher
    public final String response;  // الاستجابة من API
    public final String error;     // رسالة الخطأ من API

    /**
     * المُنشئ الرئيسي لمهمة معالجة نتيجة الإرسال.
     *
     * @param progressBar مؤشر التحميل.
     * @param button      زر الإرسال.
     * @param error       رسالة الخطأ من API (إن وجدت).
     * @param activity    النشاط الرئيسي (StudentsListActivity أو TeachersListActivity).
     * @param response    استجابة JSON من API.
     * @param recipient   كائن الطالب أو المعلم الذي يتم الإرسال إليه (لقراءة الاسم).
     * @param dialog      ديالوج الإشعار (مُراد إغلاقه عند النجاح).
     * @param taskType    نوع المهمة (0: لطالب، غير ذلك: لمعلم).
     */
    public NotificationResultTask(
            ProgressBar progressBar,
            Button button,
            String error,
            androidx.appcompat.app.AppCompatActivity activity,
            String response,
            Object recipient,
            AlertDialog dialog,
            int taskType) {
        this.activity = activity;
        this.dialog = dialog;
        this.button = button;
        this.progressBar = progressBar;
        this.taskType = taskType;
        this.recipient = recipient;
        this.response = response;
        this.error = error;
    }

    /**
     * The loader and button are released before the outcome is checked, so the user can retry
     * after any failure. Either may be null.
     */
    @Override
    public void run() {
        // 1. إيقاف التحميل وتمكين الزر
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        if (button != null) button.setEnabled(true);

        // 2. معالجة الاستجابة
        if (error != null) {
            // فشل إرسال API الرئيسي
            Toast.makeText(activity, "❌ فشل إرسال الإشعار: " + error, Toast.LENGTH_SHORT).show();
            // With error set, the response is ignored and the dialog stays open.
            return;
        }

        try {
            // A null response becomes "{}", which has no code, so it takes the failure path with
            // an empty message.
            String jsonResponse = response != null ? response : "{}";
            JSONObject json = new JSONObject(jsonResponse);

            int code = json.optInt("code", 500);
            String msg = json.optString("message", "");

            // Success needs code 200 or 201. The recipient cast follows taskType: 0 needs a
            // StudentItem, anything else a Teacher. A mismatch throws inside the try and is
            // reported as a parse error.
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_CREATED) {

                // استخلاص معرفات الإشعار (لتأكيد العملية)
                JSONObject data = json.optJSONObject("data");
                String notificationId = data != null ? data.optString("notification_id", "") : "";
                String userNotificationId = data != null ? data.optString("user_notification_id", "") : "";

                // عرض رسالة النجاح وإغلاق الديالوج
                Toast.makeText(activity, "✅ تم إرسال الإشعار إلى " + (taskType == TYPE_STUDENT_RESULT ? ((StudentItem) recipient).name : ((Teacher) recipient).name) + " بنجاح", Toast.LENGTH_SHORT).show();
                // The dialog is dismissed only on success, so after a failure it stays open for
                // another try.
                dialog.dismiss();
            } else {
                // فشل إرسال الإشعار (رمز خطأ من السيرفر)
                Toast.makeText(activity, "❌ فشل إرسال الإشعار: " + msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // خطأ في تحليل الاستجابة (Parsing Error)
            e.printStackTrace();
            Toast.makeText(activity, "❌ خطأ في تحليل استجابة السيرفر", Toast.LENGTH_SHORT).show();
        }
    }
}
