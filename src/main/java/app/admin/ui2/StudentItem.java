/*
 * Immutable value for one student row in the admin student list, holding identity, contact
 * details, status, subscription, course count and active flag. equals, hashCode and toString all
 * cover the nine fields. toString labels the record "Student(" rather than with the class name.
 */
package app.admin.ui2;

import kotlin.jvm.internal.Intrinsics;
import util.HashUtils;
import util.StringBuilderHelper;
public final class StudentItem {
    public final String userId;
    public final String name;
    public final String phone;
    public final String email;
    public final String studentId;
    public final String status;
    public final String subscription;
    public final int coursesCount;
    public final boolean isActive;

    /**
     * Values are stored as passed, with no checks. hashCode calls userId.hashCode() directly, so
     * userId must be non-null. The other strings are compared null-safely in equals.
     */
    public StudentItem(String userId, String name, String phone, String email, String studentId, String status, String subscription, int coursesCount, boolean isActive) {
        
        this.userId = userId;
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.studentId = studentId;
        this.status = status;
        this.subscription = subscription;
        this.coursesCount = coursesCount;
        this.isActive = isActive;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StudentItem)) {
            return false;
        }
        StudentItem that = (StudentItem) other;
        if (!Intrinsics.areEqual(this.userId, that.userId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, that.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.phone, that.phone)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.email, that.email)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.studentId, that.studentId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.status, that.status)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.subscription, that.subscription)) {
            return false;
        }
        if (this.coursesCount != that.coursesCount) {
            return false;
        }
        return this.isActive == that.isActive;
    }

    @Override
    public final int hashCode() {
        // Combines userId through subscription with multiplier 31, then coursesCount, then adds
        // Boolean.hashCode(isActive). This covers exactly the fields equals compares, so equal
        // items hash equally.
        return Boolean.hashCode(this.isActive) + HashUtils.combineInt(this.coursesCount, HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(this.userId.hashCode() * 31, 31, this.name), 31, this.phone), 31, this.email), 31, this.studentId), 31, this.status), 31, this.subscription), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = HashUtils.builderOf("Student(userId=", this.userId, ", name=", this.name, ", phone=");
        StringBuilderHelper.appendParts(sb, this.phone, ", email=", this.email, ", studentId=");
        StringBuilderHelper.appendParts(sb, this.studentId, ", status=", this.status, ", subscription=");
        sb.append(this.subscription);
        sb.append(", coursesCount=");
        sb.append(this.coursesCount);
        sb.append(", isActive=");
        sb.append(this.isActive);
        sb.append(")");
        return sb.toString();
    }
}
