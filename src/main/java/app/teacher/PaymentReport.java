/*
 * Immutable record of one payment report with thirteen fields, compared, hashed and printed field
 * by field. equals and hashCode use the same fields, so equal reports hash alike and can serve as
 * map keys or set members. toString lists every field in declaration order.
 */
package app.teacher;

import kotlin.jvm.internal.Intrinsics;
public final class PaymentReport {
    public final String id;
    public final String teacherName;
    public final String phone;
    public final String courseName;
    public final double amount;
    public final String paymentMethod;
    public final String notes;
    public final String date;
    public final String paymentId;
    public final String shamCashBarcode;
    public final String barcodeImageUri;
    public final String teacherId;
    public final String courseId;

    /**
     * No argument is checked, so nulls are accepted here even for the fields that hashCode
     * dereferences.
     */
    public PaymentReport(String id, String teacherName, String phone, String courseName, double amount,
            String paymentMethod, String notes, String date, String paymentId, String shamCashBarcode,
            String barcodeImageUri, String teacherId, String courseId) {
        this.id = id;
        this.teacherName = teacherName;
        this.phone = phone;
        this.courseName = courseName;
        this.amount = amount;
        this.paymentMethod = paymentMethod;
        this.notes = notes;
        this.date = date;
        this.paymentId = paymentId;
        this.shamCashBarcode = shamCashBarcode;
        this.barcodeImageUri = barcodeImageUri;
        this.teacherId = teacherId;
        this.courseId = courseId;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PaymentReport)) {
            return false;
        }
        PaymentReport other = (PaymentReport) o;
        // Intrinsics.areEqual is null-safe, so two null fields count as equal; checking stops at
        // the first difference.
        if (!Intrinsics.areEqual(id, other.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(teacherName, other.teacherName)) {
            return false;
        }
        if (!Intrinsics.areEqual(phone, other.phone)) {
            return false;
        }
        if (!Intrinsics.areEqual(courseName, other.courseName)) {
            return false;
        }
        // Double.compare makes NaN equal NaN and 0.0 differ from -0.0, which matches
        // Double.hashCode below.
        if (Double.compare(amount, other.amount) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual(paymentMethod, other.paymentMethod)) {
            return false;
        }
        if (!Intrinsics.areEqual(notes, other.notes)) {
            return false;
        }
        if (!Intrinsics.areEqual(date, other.date)) {
            return false;
        }
        if (!Intrinsics.areEqual(paymentId, other.paymentId)) {
            return false;
        }
        if (!Intrinsics.areEqual(shamCashBarcode, other.shamCashBarcode)) {
            return false;
        }
        if (!Intrinsics.areEqual(barcodeImageUri, other.barcodeImageUri)) {
            return false;
        }
        if (!Intrinsics.areEqual(teacherId, other.teacherId)) {
            return false;
        }
        if (!Intrinsics.areEqual(courseId, other.courseId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The nine fields id through paymentId are dereferenced directly and throw
        // NullPointerException when null; the last four hash to 0 when null. Each step multiplies
        // by 31 and adds the next hash, with int overflow wrapping. For id "a" (97) and
        // teacherName "b" (98), the first two steps give 97 * 31 + 98 = 3105.
        int result = id.hashCode();
        result = result * 31 + teacherName.hashCode();
        result = result * 31 + phone.hashCode();
        result = result * 31 + courseName.hashCode();
        result = result * 31 + Double.hashCode(amount);
        result = result * 31 + paymentMethod.hashCode();
        result = result * 31 + notes.hashCode();
        result = result * 31 + date.hashCode();
        result = result * 31 + paymentId.hashCode();
        result = result * 31 + (shamCashBarcode == null ? 0 : shamCashBarcode.hashCode());
        result = result * 31 + (barcodeImageUri == null ? 0 : barcodeImageUri.hashCode());
        result = result * 31 + (teacherId == null ? 0 : teacherId.hashCode());
        return result * 31 + (courseId != null ? courseId.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Null fields print as "null", and amount uses Double's default text, such as 1500.0.
        StringBuilder builder = new StringBuilder("PaymentReport(id=");
        builder.append(id).append(", teacherName=").append(teacherName).append(", phone=");
        builder.append(phone).append(", courseName=").append(courseName).append(", amount=");
        builder.append(amount);
        builder.append(", paymentMethod=");
        builder.append(paymentMethod);
        builder.append(", notes=").append(notes).append(", date=").append(date);
        builder.append(", paymentId=").append(paymentId).append(", shamCashBarcode=").append(shamCashBarcode);
        builder.append(", barcodeImageUri=").append(barcodeImageUri).append(", teacherId=").append(teacherId);
        return builder.append(", courseId=").append(courseId).append(")").toString();
    }
}
