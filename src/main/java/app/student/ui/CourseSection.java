/*
 * Holds one course section as seven final strings and gives it value semantics: equals compares
 * every field, hashCode folds the fields together in a fixed order with a multiplier of 31, and
 * toString renders them as CourseSection(name=value, ...). The three methods read the same seven
 * fields, so a field added to one must be added to the other two to keep equal objects hashing
 * alike.
 */
package app.student.ui;

import util.HashUtils;
import kotlin.jvm.internal.Intrinsics;
import util.StringBuilderHelper;
public final class CourseSection {
    public final String className;
    public final String day;
    public final String quota;
    public final String sectionNumber;
    public final String time;
    public final String tutorEmail;
    public final String tutorName;

    /**
     * Only className and day skip the null check, so they are the only fields that may hold null;
     * a null in any other argument makes checkNotNullParameter throw before any field is set.
     */
    public CourseSection(String sectionNumber, String className, String day, String time, String tutorName, String tutorEmail, String quota) {
        Intrinsics.checkNotNullParameter(sectionNumber, "sectionNumber");
        Intrinsics.checkNotNullParameter(time, "time");
        Intrinsics.checkNotNullParameter(tutorName, "tutorName");
        Intrinsics.checkNotNullParameter(tutorEmail, "tutorEmail");
        Intrinsics.checkNotNullParameter(quota, "quota");
        this.sectionNumber = sectionNumber;
        this.className = className;
        this.day = day;
        this.time = time;
        this.tutorName = tutorName;
        this.tutorEmail = tutorEmail;
        this.quota = quota;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CourseSection)) {
            return false;
        }
        CourseSection courseSection = (CourseSection) other;
        // Intrinsics.areEqual treats two nulls as equal, so sections whose className or day are
        // both null still compare equal.
        if (!Intrinsics.areEqual(this.sectionNumber, courseSection.sectionNumber) || !Intrinsics.areEqual(this.className, courseSection.className) || !Intrinsics.areEqual(this.day, courseSection.day) || !Intrinsics.areEqual(this.time, courseSection.time) || !Intrinsics.areEqual(this.tutorName, courseSection.tutorName) || !Intrinsics.areEqual(this.tutorEmail, courseSection.tutorEmail) || !Intrinsics.areEqual(this.quota, courseSection.quota)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // sectionNumber and quota call hashCode directly because the constructor rejects null for
        // them; quota is added after the fold rather than passed through combine.
        return this.quota.hashCode() + HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(this.sectionNumber.hashCode() * 31, 31, this.className), 31, this.day), 31, this.time), 31, this.tutorName), 31, this.tutorEmail);
    }

    @Override
    public final String toString() {
        StringBuilder startString = HashUtils.builderOf("CourseSection(sectionNumber=", this.sectionNumber, ", className=", this.className, ", day=");
        StringBuilderHelper.appendParts(startString, this.day, ", time=", this.time, ", tutorName=");
        StringBuilderHelper.appendParts(startString, this.tutorName, ", tutorEmail=", this.tutorEmail, ", quota=");
        return HashUtils.finishBuilder(startString, this.quota, ")");
    }
}
