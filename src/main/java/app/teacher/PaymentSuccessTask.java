package app.teacher;

import com.elrenix.svust.teacher.TeacherPayments;

/**
 * Runs on the UI thread once a payment report call succeeds.
 */
public final class PaymentSuccessTask implements Runnable {

    public final int action;
    public final TeacherPayments payments;
    public final Payment payment;


    public PaymentSuccessTask(TeacherPayments teacherPayments, Payment payment, PaymentReport paymentReport, int i) {
        this.action = i;
        this.payments = teacherPayments;
        this.payment = payment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        TeacherPayments teacherPayments = this.payments;
        Payment payment = this.payment;
        // Action 0 records a cash payment; any other value records a barcode payment. Both send
        // the record and the WhatsApp receipt, remove the payment, then reload the reports, so the
        // reload comes after the removal.
        switch (i) {
            case 0:
                TeacherPayments.sendPaymentRecord(teacherPayments, payment, "نقداً", "تم الدفع نقداً للمدرس");
                teacherPayments.sendReceipt(payment, "نقداً", "تم الدفع نقداً للمدرس");
                TeacherPayments.removePayment(teacherPayments, payment);
                teacherPayments.loadPaymentReports();
                break;
            default:
                TeacherPayments.sendPaymentRecord(teacherPayments, payment, "شام كاش - باركود", "تم الدفع عبر باركود شام كاش");
                teacherPayments.sendReceipt(payment, "شام كاش - باركود", "تم الدفع عبر باركود شام كاش");
                TeacherPayments.removePayment(teacherPayments, payment);
                teacherPayments.loadPaymentReports();
                break;
        }
    }
}
