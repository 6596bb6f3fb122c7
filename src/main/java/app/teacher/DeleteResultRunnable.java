package app.teacher;

import android.widget.Toast;

import android.app.Activity;

import com.elrenix.svust.teacher.TeacherPayments;

import org.json.JSONObject;

import app.callback.DeleteCallback;
import kotlin.jvm.internal.Intrinsics;
/**
 * Reads the {@code message} field of a delete response (with a per-kind default message): on
 * success it is posted to the owning activity's UI thread, on failure it is passed to the callback.
 */
public final class DeleteResultRunnable implements Runnable {
    public final DeleteCallback callback;
    public final JSONObject response;
    public final int kind; // 0 = success, otherwise error

    public DeleteResultRunnable(DeleteCallback callback, JSONObject response, int kind) {
        this.callback = callback;
        this.response = response;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The response's "message" is used when present, otherwise a per-kind default text.
        switch (kind) {
            case 0: {
                String message = this.response.optString("message", "تم الحذف بنجاح");
                Intrinsics.checkNotNullExpressionValue(message, "optString(...)");
                DeleteCallback callback = this.callback;
                // callback.owner must be a TeacherPayments, and callback.argument must be a
                // String, or these casts throw.
                final Activity instance = (TeacherPayments) callback.owner;
                final String itemId = (String) callback.argument;
                // The success path is posted to the activity's UI thread with the message and item
                // id.
                instance.runOnUiThread(() -> {
                    Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
                    ((TeacherPayments) instance).loadPaymentReports();
                });
                return;
            }
            default: {
                String message = this.response.optString("message", "حدث خطأ في الحذف");
                Intrinsics.checkNotNullExpressionValue(message, "optString(...)");
                // The error path calls onError on the current thread, without posting to the UI
                // thread.
                this.callback.onError(message);
                return;
            }
        }
    }
}
