/*
 * Holds four aggregate figures, a course count, completed and total lesson counts and an average
 * progress value, as an immutable object with value-based equals, hashCode and toString.
 */
package app.model2;

import util.HashUtils;

import util.StringBuilderHelper;
public final class CourseStatistics {
    public final double avgProgress;
    public final int totalCompletedLessons;
    public final int totalCourses;
    public final int totalLessons;

    public CourseStatistics(int totalCourses, int totalCompletedLessons, int totalLessons, double avgProgress) {
        this.totalCourses = totalCourses;
        this.totalCompletedLessons = totalCompletedLessons;
        this.totalLessons = totalLessons;
        this.avgProgress = avgProgress;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CourseStatistics)) {
            return false;
        }
        CourseStatistics courseStatistics = (CourseStatistics) obj;
        // avgProgress is compared with Double.compare rather than ==, so a NaN average equals
        // another NaN average, in line with Double.hashCode below.
        if (this.totalCourses != courseStatistics.totalCourses || this.totalCompletedLessons != courseStatistics.totalCompletedLessons || this.totalLessons != courseStatistics.totalLessons || Double.compare(this.avgProgress, courseStatistics.avgProgress) != 0) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Built from the inside out: totalCourses times 31 is the seed, then completed lessons and
        // total lessons are folded in through combineInt. avgProgress's hash is added last with no
        // multiply.
        return Double.hashCode(this.avgProgress) + HashUtils.combineInt(this.totalLessons, HashUtils.combineInt(this.totalCompletedLessons, Integer.hashCode(this.totalCourses) * 31, 31), 31);
    }

    public final String toString() {
        // Produces "CourseStatistics(totalCourses=..., totalCompletedLessons=...,
        // totalLessons=..., avgProgress=...)".
        StringBuilder builder = StringBuilderHelper.builderOf("CourseStatistics(totalCourses=", this.totalCourses, ", totalCompletedLessons=", this.totalCompletedLessons, ", totalLessons=");
        builder.append(this.totalLessons);
        builder.append(", avgProgress=");
        builder.append(this.avgProgress);
        builder.append(")");
        return builder.toString();
    }
}
