/*
 * Callback with two outcomes: a loaded PaymentReport or an error message.
 */
package app.teacher;

public interface PaymentReportListener {
    void onReportLoaded(PaymentReport report);

    void onError(String message);
}
