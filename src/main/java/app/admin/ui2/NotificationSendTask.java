package app.admin.ui2;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elrenix.svust.R;

import java.net.HttpURLConnection;

import kotlin.jvm.internal.Ref;

import org.json.JSONObject;

/**
 * <h1>مهمة إرسال الإشعار</h1>
 * <p>
 * تعمل هذه المهمة كـ (Runnable) لمعالجة نتائج إرسال الإشعارات لكل طالب أو معلم.
 * تقوم بفحص نتائج الإرسال ({@link #response} و {@link #error})، تحديث العدادات
 * لإرسال ناجح ({@link #okCount}) أو فاشل ({@link #failCount})، وتحديث الواجهة الرسومية
 * ({@link #progressBar} وزر الإرسال في الديالوج) عند اكتمال جميع عمليات الإرسال.
 * </p>
 */
public final class NotificationSendTask implements Runnable {

    // المراجع المشتركة لكلا المهمتين
    public final ProgressBar progressBar;
    public final AlertDialog dialog;
    public final androidx.appcompat.app.AppCompatActivity activity;

    // حالة العدادات والعدد الكلي
    public final Ref.IntRef okCount;
    public final Ref.IntRef failCount;
    public final int total;
    public final int taskType;

    // نتائج API
    public final String response;
    public final String error;


    /**
     * المُنشئ الرئيسي لمهمة إرسال الإشعار.
     *
     * @param error         رسالة الخطأ (إن وجدت) من نتيجة إرسال API.
     * @param response      استجابة JSON من API.
     * @param counter       عداد الإرسالات الناجحة.
     * @param failCount     عداد الإرسالات الفاشلة.
     * @param total         العدد الكلي للطلاب/المعلمين الذين يتم الإرسال إليهم.
     * @param progressBar   مؤشر التحميل.
     * @param dialog        ديالوج الإشعار.
     * @param activity      النشاط الرئيسي.
     * @param taskType      نوع المهمة (0: لطالب، غير ذلك: لمعلم).
     */
    public NotificationSendTask(
            String error,
            String response,
            Ref.IntRef counter,
            Ref.IntRef failCount,
            int total,
            ProgressBar progressBar,
            AlertDialog dialog,
            androidx.appcompat.app.AppCompatActivity activity,
            int taskType
    ) {
        this.taskType = taskType;
        this.error = error;
        this.response = response;
        this.okCount = counter;
        this.failCount = failCount;
        this.total = total;
        this.progressBar = progressBar;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each run adds exactly one to okCount or failCount. The shared counters therefore reach
        // total only after every send task in the batch has run.
        if (error == null) {
            try {
                // A null response is parsed as "{}", which has no code, so the default 500 counts
                // it as a failure.
                String jsonResponse = response != null ? response : "{}";
                JSONObject json = new JSONObject(jsonResponse);
                int code = json.optInt("code", 500);

                // Only 200 and 201 count as success. Any other code, including a missing one, is a
                // failure.
                if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_CREATED) {
                    // نجاح الإرسال
                    okCount.element++;
                } else {
                    // فشل إرسال الإشعار (رمز خطأ من السيرفر)
                    failCount.element++;
                }
            } catch (Exception e) {
                // خطأ في تحليل الاستجابة (Parsing Error)
                failCount.element++;
            }
        } else {
            // خطأ في إرسال API
            failCount.element++;
        }

        // التحقق مما إذا اكتملت جميع عمليات الإرسال
        if (okCount.element + failCount.element == total) {
            // Reached only by the task whose result brings ok + fail to total, so the button is
            // re-enabled and the dialog dismissed once per batch.
            progressBar.setVisibility(View.GONE);
            ((Button) dialog.findViewById(R.id.btnSend)).setEnabled(true);

            // Example: total 5 with 1 failure gives "4 of 5" followed by the failed count 1.
            String message = "✅ تم إرسال " + okCount.element + " من " + total + " إشعار بنجاح";
            if (failCount.element > 0) {
                message += " (فشل " + failCount.element + ")";
            }
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            dialog.dismiss();
        }
    }
}
