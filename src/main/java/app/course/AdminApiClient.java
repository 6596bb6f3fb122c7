/*
 * Sends admin decisions on course and enrollment requests, and new teacher payment reports, to the
 * PHP backend. Each request method turns its arguments into a map of string form fields and passes
 * it to the shared ApiClient's post with the endpoint name and an ApiResponseHandler. That handler
 * gets this client, the caller's callback and a numeric kind: 3, 7 or 16. Optional text that may
 * be null is sent as an empty string, so every key is always present. The handler field is tied to
 * the main looper, so work posted to it runs on the UI thread.
 */
package app.course;

import android.os.Handler;
import android.os.Looper;

import app.admin.ui2.ResultCallback;
import app.net.ApiClient;
import app.teacher.Payment;
import app.teacher.PaymentReportListener;

import com.elrenix.svust.admin.AdminAllCoursesActivity;
import com.elrenix.svust.admin.RegistrationRequests;
import com.elrenix.svust.package_cource.PendingCoursesActivity;
import com.elrenix.svust.teacher.TeacherPayments;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import java.util.Map;

public final class AdminApiClient {
    /**
     * Built once from the screen passed to the constructor; every request below goes through it.
     */
    public final ApiClient client;
    /**
     * Public so response code can reach the main-thread Handler through the client it was given.
     */
    public final Handler handler;

    /**
     * All four constructors do the same work and differ only in which screen they accept for the
     * ApiClient.
     */
    public AdminApiClient(TeacherPayments activity) {
        this.client = new ApiClient(activity);
        this.handler = new Handler(Looper.getMainLooper());
    }

    public AdminApiClient(RegistrationRequests activity) {
        this.client = new ApiClient(activity);
        this.handler = new Handler(Looper.getMainLooper());
    }

    public AdminApiClient(AdminAllCoursesActivity activity) {
        this.client = new ApiClient(activity);
        this.handler = new Handler(Looper.getMainLooper());
    }

    public AdminApiClient(PendingCoursesActivity activity) {
        this.client = new ApiClient(activity);
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Takes app.course.ResultCallback, while updateEnrollmentRequest takes the app.admin.ui2 type
     * of the same simple name.
     */
    public void updateCourseRequest(String requestId, String status, String adminNotes, app.course.ResultCallback callback) {
        // A null adminNotes becomes "", so the admin_notes field is sent empty rather than left
        // out.
        Map notesParam = MapsKt.mapOf(new Pair("request_id", requestId), new Pair("status", status), new Pair("admin_notes", adminNotes == null ? "" : adminNotes));
        this.client.post("update_course_request.php", notesParam, new ApiResponseHandler(this, callback, 3));
    }

    public void updateEnrollmentRequest(String requestId, String status, String reason, ResultCallback callback) {
        Map reasonParam = MapsKt.mapOf(new Pair("request_id", requestId), new Pair("status", status), new Pair("reason", reason == null ? "" : reason));
        // Kind 7 tags this response for the enrollment path in ApiResponseHandler; the course
        // request above uses 3.
        this.client.post("update_enrollment_request.php", reasonParam, new ApiResponseHandler(this, callback, 7));
    }

    public void createPaymentReport(Payment payment, String paymentMethod, String notes, PaymentReportListener paymentReportListener) {
        // Only payment and notes are checked; paymentMethod may be null and is put into the map
        // unchanged.
        Intrinsics.checkNotNullParameter(payment, "payment");
        Intrinsics.checkNotNullParameter(notes, "notes");
        // The amount goes through String.valueOf, and a missing barcode or barcode image URI is
        // sent as "".
        Object pairs = MapsKt.mapOf(new Pair("teacher_id", payment.teacherId), new Pair("teacher_name", payment.teacherName), new Pair("phone", payment.phone), new Pair("amount", String.valueOf(payment.amount)), new Pair("payment_method", paymentMethod), new Pair("notes", notes), new Pair("sham_cash_barcode", payment.shamCashBarcode != null ? payment.shamCashBarcode : ""), new Pair("barcode_image_uri", payment.barcodeImageUri != null ? payment.barcodeImageUri : ""));
        this.client.post("create_payment_report.php", (Map) pairs, new ApiResponseHandler(this, paymentReportListener, 16));
    }
}
