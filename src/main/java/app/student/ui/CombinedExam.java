/*
 * Holds one course's grade record for a semester: assignment and final exam ids, dates, raw and
 * calculated grades, a total, status, end time, alert text, credit hours and the semester it
 * belongs to. The course code, names, credit hours and semester fields are final, while grades,
 * ids, dates, status, end time and alert can be reassigned after construction. equals, hashCode
 * and toString all cover the same eighteen fields in the same order, so a field added to the class
 * must be added to all three to keep equal records hashing alike.
 */
package app.student.ui;

import util.HashUtils;
import kotlin.jvm.internal.Intrinsics;
import util.StringBuilderHelper;
public final class CombinedExam {
    /**
     * Public and mutable; because hashCode reads this and the other mutable fields, changing one
     * alters the hash, so a record should not be changed while it is a key in a hash-based set or
     * map.
     */
    public String assignmentDate;
    public String assignmentExamId;
    public float assignmentRawGrade;
    public float assignmentCalculatedGrade;
    public final String baseCourseCode;
    public final int creditHours;
    public final String displayName;
    public String endTime;
    public final String fullName;
    public String finalExamId;
    public String finalDate;
    public float finalRawGrade;
    public float finalCalculatedGrade;
    public final String semesterCode;
    public final String semesterYear;
    public String status;
    public float totalGrade;
    public String alert;

    /**
     * Only displayName, status, the two exam ids and the two dates are null-checked, each failing
     * with its parameter name before any field is assigned. baseCourseCode and semesterYear are
     * not checked here, but hashCode calls hashCode() on both directly, so they must be non-null
     * for hashing to work.
     */
    public CombinedExam(String baseCourseCode, String fullName, String displayName, float assignmentRawGrade, float finalRawGrade, float assignmentCalculatedGrade, float finalCalculatedGrade, float totalGrade, String status, String assignmentExamId, String finalExamId, String assignmentDate, String finalDate, String endTime, String alert, int creditHours, String semesterCode, String semesterYear) {
        Intrinsics.checkNotNullParameter(displayName, "displayName");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(assignmentExamId, "assignmentExamId");
        Intrinsics.checkNotNullParameter(finalExamId, "finalExamId");
        Intrinsics.checkNotNullParameter(assignmentDate, "assignmentDate");
        Intrinsics.checkNotNullParameter(finalDate, "finalDate");
        this.baseCourseCode = baseCourseCode;
        this.fullName = fullName;
        this.displayName = displayName;
        this.assignmentRawGrade = assignmentRawGrade;
        this.finalRawGrade = finalRawGrade;
        this.assignmentCalculatedGrade = assignmentCalculatedGrade;
        this.finalCalculatedGrade = finalCalculatedGrade;
        this.totalGrade = totalGrade;
        this.status = status;
        this.assignmentExamId = assignmentExamId;
        this.finalExamId = finalExamId;
        this.assignmentDate = assignmentDate;
        this.finalDate = finalDate;
        this.endTime = endTime;
        this.alert = alert;
        this.creditHours = creditHours;
        this.semesterCode = semesterCode;
        this.semesterYear = semesterYear;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CombinedExam)) {
            return false;
        }
        CombinedExam combinedExam = (CombinedExam) obj;
        // Floats are compared with Float.compare rather than ==, so two NaN grades count as equal
        // and 0.0f differs from -0.0f; strings go through Intrinsics.areEqual, which treats two
        // nulls as equal.
        return Intrinsics.areEqual(this.baseCourseCode, combinedExam.baseCourseCode) && Intrinsics.areEqual(this.fullName, combinedExam.fullName) && Intrinsics.areEqual(this.displayName, combinedExam.displayName) && Float.compare(this.assignmentRawGrade, combinedExam.assignmentRawGrade) == 0 && Float.compare(this.finalRawGrade, combinedExam.finalRawGrade) == 0 && Float.compare(this.assignmentCalculatedGrade, combinedExam.assignmentCalculatedGrade) == 0 && Float.compare(this.finalCalculatedGrade, combinedExam.finalCalculatedGrade) == 0 && Float.compare(this.totalGrade, combinedExam.totalGrade) == 0 && Intrinsics.areEqual(this.status, combinedExam.status) && Intrinsics.areEqual(this.assignmentExamId, combinedExam.assignmentExamId) && Intrinsics.areEqual(this.finalExamId, combinedExam.finalExamId) && Intrinsics.areEqual(this.assignmentDate, combinedExam.assignmentDate) && Intrinsics.areEqual(this.finalDate, combinedExam.finalDate) && Intrinsics.areEqual(this.endTime, combinedExam.endTime) && Intrinsics.areEqual(this.alert, combinedExam.alert) && this.creditHours == combinedExam.creditHours && Intrinsics.areEqual(this.semesterCode, combinedExam.semesterCode) && Intrinsics.areEqual(this.semesterYear, combinedExam.semesterYear);
    }

    @Override
    public final int hashCode() {
        // Builds a 31-based polynomial hash in equals order: it starts from baseCourseCode times
        // 31, folds in fullName and displayName through HashUtils, then for each grade adds
        // Float.hashCode to the running value times 31. It then folds in the strings from status
        // to alert, creditHours and semesterCode, and finally adds semesterYear's hash without a
        // further multiplier.
        return this.semesterYear.hashCode() + HashUtils.combine(HashUtils.combineInt(this.creditHours, HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine((Float.hashCode(this.totalGrade) + (Float.hashCode(this.finalCalculatedGrade) + (Float.hashCode(this.assignmentCalculatedGrade) + (Float.hashCode(this.finalRawGrade) + (Float.hashCode(this.assignmentRawGrade) + HashUtils.combine(HashUtils.combine(this.baseCourseCode.hashCode() * 31, 31, this.fullName), 31, this.displayName)) * 31) * 31) * 31) * 31) * 31, 31, this.status), 31, this.assignmentExamId), 31, this.finalExamId), 31, this.assignmentDate), 31, this.finalDate), 31, this.endTime), 31, this.alert), 31), 31, this.semesterCode);
    }

    @Override
    public final String toString() {
        // The mutable fields are read into locals and appended in order after the final ones are
        // started by HashUtils.concat.
        float assignmentRawGrade = this.assignmentRawGrade;
        float finalRawGrade = this.finalRawGrade;
        float assignmentCalculatedGrade = this.assignmentCalculatedGrade;
        float finalCalculatedGrade = this.finalCalculatedGrade;
        float totalGrade = this.totalGrade;
        String status = this.status;
        String assignmentExamId = this.assignmentExamId;
        String finalExamId = this.finalExamId;
        String assignmentDate = this.assignmentDate;
        String finalDate = this.finalDate;
        String endTime = this.endTime;
        String alert = this.alert;
        StringBuilder builder = HashUtils.concat("CombinedExam(baseCourseCode=", this.baseCourseCode, ", fullName=", this.fullName, ", displayName=");
        builder.append(this.displayName);
        builder.append(", assignmentRawGrade=");
        builder.append(assignmentRawGrade);
        builder.append(", finalRawGrade=");
        builder.append(finalRawGrade);
        builder.append(", assignmentCalculatedGrade=");
        builder.append(assignmentCalculatedGrade);
        builder.append(", finalCalculatedGrade=");
        builder.append(finalCalculatedGrade);
        builder.append(", totalGrade=");
        builder.append(totalGrade);
        builder.append(", status=");
        // Each appendParts call takes a field value followed by the label of the next field, so
        // the output continues as status=..., assignmentExamId=..., finalExamId=... without
        // separate append calls for every label.
        StringBuilderHelper.appendParts(builder, status, ", assignmentExamId=", assignmentExamId, ", finalExamId=");
        StringBuilderHelper.appendParts(builder, finalExamId, ", assignmentDate=", assignmentDate, ", finalDate=");
        StringBuilderHelper.appendParts(builder, finalDate, ", endTime=", endTime, ", alert=");
        builder.append(alert);
        builder.append(", creditHours=");
        builder.append(this.creditHours);
        builder.append(", semesterCode=");
        builder.append(this.semesterCode);
        builder.append(", semesterYear=");
        builder.append(this.semesterYear);
        builder.append(")");
        return builder.toString();
    }
}
