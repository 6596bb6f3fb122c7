/*
 * Holds the statistics for one course: student and lesson counts, average rating and total
 * revenue, with value equality, hashing and a text form. The doubles are compared with
 * Double.compare, so NaN equals NaN and 0.0 differs from -0.0. Double.hashCode treats these cases
 * the same way, so equal objects keep equal hashes.
 */
package app.teacher;

import util.HashUtils;

import kotlin.jvm.internal.Intrinsics;
public final class TeacherCourseStat {
    public final double averageRating;
    public final String courseId;
    public final int lessonsCount;
    public final int studentsCount;
    public final double totalRevenue;
    public final String title;

    public TeacherCourseStat(String courseId, String title, int studentsCount, int lessonsCount, double averageRating, double totalRevenue) {
        this.courseId = courseId;
        this.title = title;
        this.studentsCount = studentsCount;
        this.lessonsCount = lessonsCount;
        this.averageRating = averageRating;
        this.totalRevenue = totalRevenue;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TeacherCourseStat)) {
            return false;
        }
        TeacherCourseStat teacherCourseStat = (TeacherCourseStat) other;
        return Intrinsics.areEqual(this.courseId, teacherCourseStat.courseId) && Intrinsics.areEqual(this.title, teacherCourseStat.title) && this.studentsCount == teacherCourseStat.studentsCount && this.lessonsCount == teacherCourseStat.lessonsCount && Double.compare(this.averageRating, teacherCourseStat.averageRating) == 0 && Double.compare(this.totalRevenue, teacherCourseStat.totalRevenue) == 0;
    }

    @Override
    public final int hashCode() {
        // The fields are folded from the inside out: courseId, title, studentsCount and
        // lessonsCount go through the HashUtils helpers with multiplier 31. averageRating is then
        // added and the total multiplied by 31, and totalRevenue is added last. courseId must be
        // non-null.
        return Double.hashCode(this.totalRevenue) + ((Double.hashCode(this.averageRating) + HashUtils.combineInt(this.lessonsCount, HashUtils.combineInt(this.studentsCount, HashUtils.combine(this.courseId.hashCode() * 31, 31, this.title), 31), 31)) * 31);
    }

    @Override
    public final String toString() {
        // Unlike TeacherCourse, this labels the id "courseId=", and the primitive fields print as
        // plain numbers.
        StringBuilder builder = HashUtils.builderOf("TeacherCourseStat(courseId=", this.courseId, ", title=", this.title, ", studentsCount=");
        builder.append(this.studentsCount);
        builder.append(", lessonsCount=");
        builder.append(this.lessonsCount);
        builder.append(", averageRating=");
        builder.append(this.averageRating);
        builder.append(", totalRevenue=");
        builder.append(this.totalRevenue);
        builder.append(")");
        return builder.toString();
    }
}
