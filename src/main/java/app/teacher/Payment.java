/*
 * Turns one JSON payment row into a Payment. fromJson reads each value with fallback keys and
 * defaults and passes them to the constructor. It then sets phone, barcode number and due date,
 * the four fields that stay mutable together with barcodeImageUri. optText is the shared reader
 * and treats JSON null and empty text alike as absent.
 */
package app.teacher;

import org.json.JSONObject;

/**
 * A due payment to a teacher, one row of get_teacher_payments.php. The Sham Cash barcode number
 * and the barcode image are optional; the image is replaced when the admin uploads one.
 */
public final class Payment {
    public final String id;
    public final String teacherId;
    public final String teacherName;
    public final String courseId;
    public final String courseName;
    public final String period;
    public final double amount;
    public final String status;
    public final String createdAt;
    public String barcodeImageUri;
    public final String notes;
    public final String paymentMethod;
    public final int installments;
    /**
     * Empty rather than null by default, which matches what fromJson stores when the key is
     * missing.
     */
    public String phone = "";
    public String shamCashBarcode;
    public String dueDate = "";

    public Payment(String id, String teacherId, String teacherName, String courseId, String courseName, String period,
            double amount, String status, String createdAt, String barcodeImageUri, String notes, String paymentMethod,
            int installments) {
        this.id = id;
        this.teacherId = teacherId;
        this.teacherName = teacherName;
        this.courseId = courseId;
        this.courseName = courseName;
        this.period = period;
        this.amount = amount;
        this.status = status;
        this.createdAt = createdAt;
        this.barcodeImageUri = barcodeImageUri;
        this.notes = notes;
        this.paymentMethod = paymentMethod;
        this.installments = installments;
    }

    /** Empty or JSON-null text becomes null, so "no barcode" reads the same either way. */
    private static String optText(JSONObject json, String... keys) {
        // Keys are tried in order and the first non-empty one wins; for example, with payment_id
        // "" and id "12" the result is "12".
        for (String key : keys) {
            if (!json.isNull(key)) {
                String value = json.optString(key, "");
                if (value.length() > 0) {
                    return value;
                }
            }
        }
        // Null means no key held text, and each caller picks its own default.
        return null;
    }

    public static Payment fromJson(JSONObject json) {
        String id = optText(json, "payment_id", "id");
        String createdAt = optText(json, "created_at", "date");
        // When the keys are absent, status defaults to "pending", installments to 1 and amount to
        // 0.0; a missing id or creation date becomes "".
        Payment payment = new Payment(id != null ? id : "", json.optString("teacher_id", ""), json.optString("teacher_name", ""),
                json.optString("course_id", ""), json.optString("course_name", ""), json.optString("period", ""),
                json.optDouble("amount", 0.0), json.optString("status", "pending"), createdAt != null ? createdAt : "",
                optText(json, "barcode_image_uri", "barcode_image"), json.optString("notes", ""),
                json.optString("payment_method", ""), json.optInt("installments", 1));
        String phone = optText(json, "phone");
        payment.phone = phone != null ? phone : "";
        // No default is applied here, so shamCashBarcode stays null when neither key has text.
        payment.shamCashBarcode = optText(json, "sham_cash_barcode", "barcode");
        String dueDate = optText(json, "due_date");
        // Without a due_date the due date falls back to the creation date, which may itself be
        // empty.
        payment.dueDate = dueDate != null ? dueDate : payment.createdAt;
        return payment;
    }
}
