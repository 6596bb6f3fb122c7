/*
 * Bundles a student's identity, login date and time, and list of exams with the moment the object
 * was built. Equality and hashing cover every field including that build time, and toString writes
 * all of them, appending the list through its own toString.
 */
package app.student.ui;

import util.HashUtils;
import kotlin.jvm.internal.Intrinsics;
import util.StringBuilderHelper;
import java.util.ArrayList;

public final class ExamsData {
    public final ArrayList exams;
    public final String englishName;
    public final long lastUpdate;
    public final String loginDate;
    public final String loginTime;
    public final String studentId;

    /**
     * lastUpdate is not a parameter: it is always the construction time, so an object made later
     * from the same arguments is a different value.
     */
    public ExamsData(String studentId, String englishName, String loginDate, String loginTime, ArrayList exams) {
        long currentTimeMillis = System.currentTimeMillis();
        Intrinsics.checkNotNullParameter(studentId, "studentId");
        Intrinsics.checkNotNullParameter(englishName, "englishName");
        this.studentId = studentId;
        this.englishName = englishName;
        this.loginDate = loginDate;
        this.loginTime = loginTime;
        this.exams = exams;
        this.lastUpdate = currentTimeMillis;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ExamsData) {
                ExamsData examsData = (ExamsData) other;
                // Because lastUpdate is compared, two objects built from identical arguments are
                // equal only if System.currentTimeMillis returned the same value for both; the
                // exams lists are compared element by element through ArrayList.equals.
                if (Intrinsics.areEqual(this.studentId, examsData.studentId) && Intrinsics.areEqual(this.englishName, examsData.englishName) && Intrinsics.areEqual(this.loginDate, examsData.loginDate) && Intrinsics.areEqual(this.loginTime, examsData.loginTime) && Intrinsics.areEqual(this.exams, examsData.exams) && this.lastUpdate == examsData.lastUpdate) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int combine = HashUtils.combine(HashUtils.combine(HashUtils.combine(this.studentId.hashCode() * 31, 31, this.englishName), 31, this.loginDate), 31, this.loginTime);
        // Long.hashCode folds the 64-bit stamp into an int by XOR of its halves; the string fields
        // are combined first, then the list's hash is added and the sum multiplied by 31 before
        // the stamp is added.
        return Long.hashCode(this.lastUpdate) + ((this.exams.hashCode() + combine) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder startString = HashUtils.builderOf("ExamsData(studentId=", this.studentId, ", englishName=", this.englishName, ", loginDate=");
        StringBuilderHelper.appendParts(startString, this.loginDate, ", loginTime=", this.loginTime, ", exams=");
        startString.append(this.exams);
        startString.append(", lastUpdate=");
        startString.append(this.lastUpdate);
        startString.append(")");
        return startString.toString();
    }
}
