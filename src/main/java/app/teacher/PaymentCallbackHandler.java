/*
 * Receives the outcome of a payment-report request for one Payment on TeacherPayments and moves
 * the handling onto the UI thread with runOnUiThread. The action value picks the variants used.
 * With 0, errors go to ErrorToastRunnable variant 1 and success to PaymentSuccessTask action 0.
 * Any other value uses variant 3 and action 1.
 */
package app.teacher;

import com.elrenix.svust.teacher.TeacherPayments;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentCallbackHandler implements PaymentReportListener {

    public final int action;
    public final TeacherPayments payments;
    public final Payment payment;

    public PaymentCallbackHandler(TeacherPayments teacherPayments, Payment payment, int i) {
        this.action = i;
        this.payments = teacherPayments;
        this.payment = payment;
    }

    @Override // app.teacher.PaymentReportListener
    public final void onError(String errorMessage) {
        int i = this.action;
        TeacherPayments teacherPayments = this.payments;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(errorMessage, "error");
                // Posting through runOnUiThread lets this callback be called from any thread,
                // while the toast itself always runs on the UI thread.
                teacherPayments.runOnUiThread(new ErrorToastRunnable(teacherPayments, errorMessage, 1));
                break;
            default:
                Intrinsics.checkNotNullParameter(errorMessage, "error");
                teacherPayments.runOnUiThread(new ErrorToastRunnable(teacherPayments, errorMessage, 3));
                break;
        }
    }

    @Override // app.teacher.PaymentReportListener
    public final void onReportLoaded(final PaymentReport report) {
        int i = this.action;
        TeacherPayments teacherPayments = this.payments;
        final Payment payment = this.payment;
        switch (i) {
            case 0:
                // The stored payment goes to the success task. Its run sends the record and the
                // receipt, removes the payment and only then reloads the reports.
                teacherPayments.runOnUiThread(new PaymentSuccessTask(teacherPayments, payment, report, 0));
                break;
            default:
                teacherPayments.runOnUiThread(new PaymentSuccessTask(teacherPayments, payment, report, 1));
                break;
        }
    }
}
