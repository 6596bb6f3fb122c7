/*
 * Packs a target, an argument and an int kind so that one Runnable class can deliver many payment
 * results wherever a Runnable is accepted. run() casts the target and argument to the types that
 * kind expects, then calls the matching listener. For some kinds it instead updates the
 * TeacherPayments screen held by a PaymentLoadErrorHandler directly. Both casts are unchecked, so
 * a kind paired with the wrong objects throws ClassCastException only when run.
 */
package app.teacher;

import com.elrenix.svust.teacher.TeacherPayments;

import java.util.ArrayList;

import org.json.JSONObject;

import app.callback.DeleteCallback;
import app.course.MultiViewAdapter;
import androidx.media3.common.util.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * Generic no-arg runnable that dispatches to one of several callback methods based on a kind
 * tag and the held (target, arg) pair.
 */
public final class PaymentActionRunnable implements Runnable {
    public final Object target;
    public final Object argument;
    /**
     * Selects the branch in run(); values outside 0 to 10 make run() do nothing.
     */
    public final int kind;

    public PaymentActionRunnable(Object target, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Object t = this.target;
        Object a = this.argument;
        // Kinds 0-2 report to a PaymentReportListener, 3-4 to a DeleteCallback, and 5-9 to a
        // PaymentLoadErrorHandler. Kind 10 hands the argument to a media3 Consumer.
        switch (this.kind) {
            case 0: {
                PaymentReportListener listener = (PaymentReportListener) t;
                PaymentReport data = (PaymentReport) a;
                listener.onReportLoaded(data);
                break;
            }
            case 1: {
                PaymentReportListener listener = (PaymentReportListener) t;
                JSONObject errorResponse = (JSONObject) a;
                // A response without a message field still yields text, the built-in default; case
                // 7 works the same way.
                String msg = errorResponse.optString("message", "حدث خطأ في إنشاء التقرير");
                Intrinsics.checkNotNullExpressionValue(msg, "optString(...)");
                listener.onError(msg);
                break;
            }
            case 2: {
                PaymentReportListener listener = (PaymentReportListener) t;
                Exception e = (Exception) a;
                // e.getMessage() may be null, which the concatenation prints as "null"; cases 4
                // and 8 behave the same.
                listener.onError("خطأ في تحليل البيانات: " + e.getMessage());
                break;
            }
            case 3: {
                DeleteCallback callback = (DeleteCallback) t;
                String msg = (String) a;
                callback.onError(msg);
                break;
            }
            case 4: {
                DeleteCallback callback = (DeleteCallback) t;
                Exception e = (Exception) a;
                callback.onError("خطأ في تحليل البيانات: " + e.getMessage());
                break;
            }
            case 5: {
                PaymentLoadErrorHandler handler = (PaymentLoadErrorHandler) t;
                String error = (String) a;
                handler.onLoadError(error);
                break;
            }
            case 6: {
                PaymentLoadErrorHandler handler = (PaymentLoadErrorHandler) t;
                ArrayList arrayList = (ArrayList) a;
                TeacherPayments payments = handler.payments;
                // Loading is turned off first, then paymentsList's contents are replaced in place
                // rather than swapping the list object, so every holder of paymentsList sees the
                // new items.
                payments.setLoading(false);
                ArrayList list = payments.paymentsList;
                list.clear();
                list.addAll(arrayList);
                MultiViewAdapter adapter = payments.adapter;
                // While adapter is still null this throws UninitializedPropertyAccessException,
                // after loading was already turned off and the list already replaced.
                if (adapter != null) {
                    adapter.updateItems(list);
                    payments.updateSummary(list);
                    if (arrayList.isEmpty()) {
                        payments.showEmptyState("لا توجد مستحقات حالياً");
                    } else {
                        payments.hideEmptyState();
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                break;
            }
            case 7: {
                PaymentLoadErrorHandler handler = (PaymentLoadErrorHandler) t;
                JSONObject errorResponse = (JSONObject) a;
                String msg = errorResponse.optString("message", "حدث خطأ في جلب البيانات");
                Intrinsics.checkNotNullExpressionValue(msg, "optString(...)");
                handler.onLoadError(msg);
                break;
            }
            case 8: {
                PaymentLoadErrorHandler handler = (PaymentLoadErrorHandler) t;
                Exception e = (Exception) a;
                handler.onLoadError("خطأ في تحليل البيانات: " + e.getMessage());
                break;
            }
            case 9: {
                PaymentLoadErrorHandler handler = (PaymentLoadErrorHandler) t;
                ArrayList arrayList = (ArrayList) a;
                // Only the pending list is replaced; no adapter, summary or loading state is
                // touched.
                ArrayList list = handler.payments.pendingList;
                list.clear();
                list.addAll(arrayList);
                break;
            }
            case 10: {
                Consumer consumer = (Consumer) t;
                // The argument is passed through without any cast.
                Object result = a;
                consumer.accept(result);
                break;
            }
            default:
                break;
        }
    }
}
