/*
 * Holds one teacher's profile fields as a value type. equals compares all nine fields, hashCode
 * folds them in the same order with multiplier 31, and toString lists them in declaration order.
 */
package app.admin.ui2;

import util.HashUtils;
import kotlin.jvm.internal.Intrinsics;
import util.StringBuilderHelper;
public final class Teacher {

    public final String userId;

    public final String name;

    public final String phone;

    public final String email;

    public final String specialization;
    public final float rating;
    public final int coursesCount;
    public final boolean isActive;

    public final String status;

    public Teacher(String userId, String name, String phone, String email, String specialization, float rating, int coursesCount, boolean isActive, String status) {
        this.userId = userId;
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.specialization = specialization;
        this.rating = rating;
        this.coursesCount = coursesCount;
        this.isActive = isActive;
        this.status = status;
    }

    /**
     * rating uses Float.compare, so NaN equals NaN but 0.0f and -0.0f differ. The string fields go
     * through the null-safe Intrinsics.areEqual.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Teacher)) {
            return false;
        }
        Teacher teacher = (Teacher) obj;
        if (!Intrinsics.areEqual(this.userId, teacher.userId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, teacher.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.phone, teacher.phone)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.email, teacher.email)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.specialization, teacher.specialization)) {
            return false;
        }
        if (Float.compare(this.rating, teacher.rating) != 0) {
            return false;
        }
        if (this.coursesCount != teacher.coursesCount) {
            return false;
        }
        if (this.isActive != teacher.isActive) {
            return false;
        }
        if (!Intrinsics.areEqual(this.status, teacher.status)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // userId and status are hashed with direct hashCode calls, so hashCode throws
        // NullPointerException if either is null. The other strings go through HashUtils.combine.
        int hash = HashUtils.combineInt(this.coursesCount, (Float.hashCode(this.rating) + HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(this.userId.hashCode() * 31, 31, this.name), 31, this.phone), 31, this.email), 31, this.specialization)) * 31, 31);
        // isActive is mixed in just before status, which keeps the field order of equals so that
        // equal teachers hash alike.
        return this.status.hashCode() + HashUtils.combineBoolean(hash, 31, this.isActive);
    }

    /**
     * Builds Teacher(userId=…, name=…, …, status=…) through the helpers, which append labels and
     * values in order.
     */
    @Override
    public final String toString() {
        StringBuilder builder = HashUtils.builderOf("Teacher(userId=", this.userId, ", name=", this.name, ", phone=");
        StringBuilderHelper.appendParts(builder, this.phone, ", email=", this.email, ", specialization=");
        builder.append(this.specialization);
        builder.append(", rating=");
        builder.append(this.rating);
        builder.append(", coursesCount=");
        builder.append(this.coursesCount);
        builder.append(", isActive=");
        builder.append(this.isActive);
        builder.append(", status=");
        return HashUtils.finishBuilder(builder, this.status, ")");
    }
}
