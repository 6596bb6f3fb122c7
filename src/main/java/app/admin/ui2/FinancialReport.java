/*
 * Holds one financial report as nine final fields set once in the constructor, so an instance
 * never changes after it is built. equals and hashCode both read every field, which keeps them
 * consistent for use in sets or as map keys. toString prints each field by name.
 */
package app.admin.ui2;

import kotlin.jvm.internal.Intrinsics;

/**
 * <h1>FinancialReport</h1>
 *
 * <p>نموذج بيانات للتقارير المالية (Data Model).</p>
 */
public final class FinancialReport {
    public final int id;
    public final String reportId;
    public final String date;
    public final double revenue;
    public final double profit;
    public final double teacherPayments;
    public final int studentCount;
    public final int courseCount;
    public final String notes;

    /**
     * @param id              المعرف.
     * @param reportId        معرف التقرير.
     * @param date            تاريخ التقرير.
     * @param revenue         الإيرادات الإجمالية.
     * @param profit          صافي الربح.
     * @param teacherPayments مدفوعات المعلمين.
     * @param studentCount    عدد الطلاب.
     * @param courseCount     عدد الدورات.
     * @param notes           ملاحظات إضافية.
     */
    public FinancialReport(int id, String reportId, String date, double revenue, double profit,
                           double teacherPayments, int studentCount, int courseCount, String notes) {
        this.id = id;
        this.reportId = reportId;
        this.date = date;
        this.revenue = revenue;
        this.profit = profit;
        this.teacherPayments = teacherPayments;
        this.studentCount = studentCount;
        this.courseCount = courseCount;
        this.notes = notes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof FinancialReport)) {
            return false;
        }
        FinancialReport other = (FinancialReport) o;
        if (id != other.id) {
            return false;
        }
        if (!Intrinsics.areEqual(reportId, other.reportId)) {
            return false;
        }
        if (!Intrinsics.areEqual(date, other.date)) {
            return false;
        }
        // Double.compare is used instead of == so that NaN equals NaN and 0.0 differs from -0.0.
        // This matches Double.hashCode below, so equal reports always hash alike.
        if (Double.compare(revenue, other.revenue) != 0) {
            return false;
        }
        if (Double.compare(profit, other.profit) != 0) {
            return false;
        }
        if (Double.compare(teacherPayments, other.teacherPayments) != 0) {
            return false;
        }
        if (studentCount != other.studentCount) {
            return false;
        }
        if (courseCount != other.courseCount) {
            return false;
        }
        if (!Intrinsics.areEqual(notes, other.notes)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31. For example, id 1 and a
        // reportId hash h give 31 + h after the first two steps. reportId and date are
        // dereferenced directly, so they must be non-null here, unlike in equals.
        int result = Integer.hashCode(id);
        result = result * 31 + reportId.hashCode();
        result = result * 31 + date.hashCode();
        result = result * 31 + Double.hashCode(revenue);
        result = result * 31 + Double.hashCode(profit);
        result = result * 31 + Double.hashCode(teacherPayments);
        result = result * 31 + Integer.hashCode(studentCount);
        result = result * 31 + Integer.hashCode(courseCount);
        // Only notes is null-guarded here; a null notes adds 0 to the hash.
        return result * 31 + (notes == null ? 0 : notes.hashCode());
    }

    @Override
    public String toString() {
        return "FinancialReport(id=" + id + ", reportId=" + reportId + ", date=" + date + ", revenue=" + revenue
                + ", profit=" + profit + ", teacherPayments=" + teacherPayments + ", studentCount=" + studentCount
                + ", courseCount=" + courseCount + ", notes=" + notes + ")";
    }
}
