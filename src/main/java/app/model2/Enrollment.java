/*
 * Holds one user's enrollment in a course: ids, dates, progress counters and an active flag, as
 * immutable fields. Only userId is checked for null at construction. equals, hashCode and toString
 * each cover all nine fields in constructor order, so a field change must be mirrored in all
 * three.
 */
package app.model2;

import util.HashUtils;

import kotlin.jvm.internal.Intrinsics;
import util.StringBuilderHelper;
public final class Enrollment {
    public final String courseId;
    public final int completedLessons;
    public final String enrollmentDate;
    public final String enrollmentId;
    public final boolean isActive;
    public final String lastAccess;
    public final int progress;
    public final int totalLessons;
    public final String userId;

    /**
     * userId is the only argument that is checked. enrollmentId, courseId, the dates and
     * lastAccess may be null, which is why hashCode guards enrollmentId.
     */
    public Enrollment(String enrollmentId, String userId, String courseId, String enrollmentDate, int progress, int completedLessons, int totalLessons, String lastAccess, boolean isActive) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        this.enrollmentId = enrollmentId;
        this.userId = userId;
        this.courseId = courseId;
        this.enrollmentDate = enrollmentDate;
        this.progress = progress;
        this.completedLessons = completedLessons;
        this.totalLessons = totalLessons;
        this.lastAccess = lastAccess;
        this.isActive = isActive;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Enrollment)) {
            return false;
        }
        Enrollment enrollment = (Enrollment) obj;
        // Compares in constructor order. The three int counters use ==, and the Strings use
        // Intrinsics.areEqual, so two null ids count as equal.
        if (!Intrinsics.areEqual(this.enrollmentId, enrollment.enrollmentId) || !Intrinsics.areEqual(this.userId, enrollment.userId) || !Intrinsics.areEqual(this.courseId, enrollment.courseId) || !Intrinsics.areEqual(this.enrollmentDate, enrollment.enrollmentDate) || this.progress != enrollment.progress || this.completedLessons != enrollment.completedLessons || this.totalLessons != enrollment.totalLessons || !Intrinsics.areEqual(this.lastAccess, enrollment.lastAccess) || this.isActive != enrollment.isActive) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // enrollmentId may be null, as the constructor accepts null there; a null one hashes
        // as 0.
        int withCourseId = HashUtils.combine(HashUtils.combine((this.enrollmentId == null ? 0 : this.enrollmentId.hashCode()) * 31, 31, this.userId), 31, this.courseId);
        String enrollmentDate = this.enrollmentDate;
        // After enrollmentDate, where null adds 0, the counters progress, completedLessons and
        // totalLessons are folded in that order through combineInt.
        int withTotalLessons = HashUtils.combineInt(this.totalLessons, HashUtils.combineInt(this.completedLessons, HashUtils.combineInt(this.progress, (withCourseId + (enrollmentDate == null ? 0 : enrollmentDate.hashCode())) * 31, 31), 31), 31);
        String lastAccess = this.lastAccess;
        int withLastAccess = (withTotalLessons + (lastAccess != null ? lastAccess.hashCode() : 0)) * 31;
        // isActive is added last via Boolean.hashCode (1231 or 1237) with no further multiply.
        return withLastAccess + Boolean.hashCode(this.isActive);
    }

    public final String toString() {
        // Produces "Enrollment(enrollmentId=..., userId=..., ...)" in constructor order. A null
        // lastAccess appended directly shows as "null".
        StringBuilder builder = HashUtils.builderOf("Enrollment(enrollmentId=", this.enrollmentId, ", userId=", this.userId, ", courseId=");
        StringBuilderHelper.appendParts(builder, this.courseId, ", enrollmentDate=", this.enrollmentDate, ", progress=");
        builder.append(this.progress);
        builder.append(", completedLessons=");
        builder.append(this.completedLessons);
        builder.append(", totalLessons=");
        builder.append(this.totalLessons);
        builder.append(", lastAccess=");
        builder.append(this.lastAccess);
        builder.append(", isActive=");
        builder.append(this.isActive);
        builder.append(")");
        return builder.toString();
    }
}
