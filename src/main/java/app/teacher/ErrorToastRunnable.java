/*
 * Shows a short error toast on the payments screen, made of a fixed Arabic prefix followed by the
 * given message. Mode 0 uses the deletion-error prefix. Every other mode, including 1 and 2, uses
 * the payment-recording prefix.
 */
package app.teacher;

import android.widget.Toast;

import com.elrenix.svust.teacher.TeacherPayments;

public final class ErrorToastRunnable implements Runnable {
    public final int mode;
    public final String message;
    public final TeacherPayments payments;

    public ErrorToastRunnable(TeacherPayments payments, String message, int mode) {
        this.mode = mode;
        this.payments = payments;
        this.message = message;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        TeacherPayments t = this.payments;
        String message = this.message;
        switch (mode) {
            case 0:
                // A duration of 0 is Toast.LENGTH_SHORT, and the payments activity serves as the
                // Context.
                Toast.makeText(t, "خطأ في الحذف: " + message, 0).show();
                break;
            case 1:
                Toast.makeText(t, "خطأ في تسجيل الدفع: " + message, 0).show();
                break;
            case 2:
                Toast.makeText(t, "خطأ في تسجيل الدفع: " + message, 0).show();
                break;
            default:
                Toast.makeText(t, "خطأ في تسجيل الدفع: " + message, 0).show();
                break;
        }
    }
}
