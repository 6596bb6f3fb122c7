/*
 * Immutable five-field value object for one teacher payment entry. Its equals, hashCode and
 * toString are built from every field in the same order.
 */
package app.teacher;

import kotlin.jvm.internal.Intrinsics;
public final class TeacherPaymentReport {
    public final String id; // معرف التقرير
    public final String date; // تاريخ التقرير
    public final double amount; // المبلغ
    public final String method; // طريقة الدفع
    public final String paymentId;

    /**
     * Nothing is validated here, so a null id, date or method is accepted.
     */
    public TeacherPaymentReport(String id, String date, double amount, String method, String paymentId) {
        this.id = id;
        this.date = date;
        this.amount = amount;
        this.method = method;
        this.paymentId = paymentId;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TeacherPaymentReport)) {
            return false;
        }
        TeacherPaymentReport other = (TeacherPaymentReport) o;
        // Text fields are compared null-safely with Intrinsics.areEqual. amount is compared with
        // Double.compare, so NaN equals NaN and 0.0 differs from -0.0, which matches
        // Double.hashCode.
        if (!Intrinsics.areEqual(id, other.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(date, other.date)) {
            return false;
        }
        if (Double.compare(amount, other.amount) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual(method, other.method)) {
            return false;
        }
        if (!Intrinsics.areEqual(paymentId, other.paymentId)) {
            return false;
        }
        return true;
    }

    /**
     * id, date and method must be non-null, or this throws NullPointerException; paymentId may be null. Equal
     * objects give equal hashes because every field compared in equals is hashed here.
     */
    @Override
    public final int hashCode() {
        int result = id.hashCode();
        result = result * 31 + date.hashCode();
        result = result * 31 + Double.hashCode(amount);
        result = result * 31 + method.hashCode();
        return result * 31 + (paymentId == null ? 0 : paymentId.hashCode());
    }

    @Override
    public final String toString() {
        // Produces text such as TeacherPaymentReport(id=7, date=d, amount=250.0, method=cash,
        // paymentId=null); null fields print as "null".
        return new StringBuilder("TeacherPaymentReport(id=").append(id)
                .append(", date=").append(date)
                .append(", amount=").append(amount)
                .append(", method=").append(method)
                .append(", paymentId=").append(paymentId)
                .append(")").toString();
    }
}
