/*
 * Handles a failed data load on TeacherPayments. It first clears the loading state, then shows the
 * error in a short toast, and finally switches the screen to its empty state with a heading line
 * and the error text on the next line.
 */
package app.teacher;

import android.widget.Toast;

import com.elrenix.svust.teacher.TeacherPayments;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentLoadErrorHandler {
    public final TeacherPayments payments;

    public PaymentLoadErrorHandler(TeacherPayments activity) {
        this.payments = activity;
    }

    public void onLoadError(String errorMessage) {
        Intrinsics.checkNotNullParameter(errorMessage, "error");
        this.payments.setLoading(false);
        Toast.makeText(this.payments, "خطأ في تحميل البيانات: " + errorMessage, Toast.LENGTH_SHORT).show();
        this.payments.showEmptyState("حدث خطأ في تحميل البيانات\n" + errorMessage);
    }
}
