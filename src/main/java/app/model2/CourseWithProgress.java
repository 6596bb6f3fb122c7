/*
 * Pairs a Course with three progress counters. Equality and hashing delegate to Course's own
 * field-by-field methods, so two wrappers match only when their courses are equal and all three
 * ints agree.
 */
package app.model2;

import util.HashUtils;

import kotlin.jvm.internal.Intrinsics;
public final class CourseWithProgress {
    public final Course course;
    public final int completedLessons;
    public final int progress;
    public final int totalLessons;

    public CourseWithProgress(Course course, int progress, int completedLessons, int totalLessons) {
        this.course = course;
        this.progress = progress;
        this.completedLessons = completedLessons;
        this.totalLessons = totalLessons;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CourseWithProgress)) {
            return false;
        }
        CourseWithProgress courseWithProgress = (CourseWithProgress) obj;
        if (!Intrinsics.areEqual(this.course, courseWithProgress.course) || this.progress != courseWithProgress.progress || this.completedLessons != courseWithProgress.completedLessons || this.totalLessons != courseWithProgress.totalLessons) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The seed is the wrapped Course's hash times 31. progress and then completedLessons are
        // folded in, and totalLessons is added last with no multiply.
        return Integer.hashCode(this.totalLessons) + HashUtils.combineInt(this.completedLessons, HashUtils.combineInt(this.progress, this.course.hashCode() * 31, 31), 31);
    }

    public final String toString() {
        // String concatenation calls Course.toString, so the output nests the full course text
        // inside this one.
        return "CourseWithProgress(course=" + this.course + ", progress=" + this.progress + ", completedLessons=" + this.completedLessons + ", totalLessons=" + this.totalLessons + ")";
    }
}
