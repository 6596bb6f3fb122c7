/*
 * Holds one course listing as fourteen public final fields that the constructor sets once, with
 * value-based equals, hashCode and toString over all of them. The three methods walk the fields in
 * constructor-parameter order. Two instances are equal only when every field matches, so adding or
 * removing a field means updating all three methods together, or equal objects could hash
 * differently.
 */
package app.model2;

import util.HashUtils;

import kotlin.jvm.internal.Intrinsics;
import util.StringBuilderHelper;
public final class Course {
    public final String category;
    public final String courseId;
    public final String createdAt;
    public final String description;
    public final String difficulty;
    public final String duration;
    public final int enrolledCount;
    public final String imageUrl;
    public final boolean isFree;
    public final double price;
    public final double rating;
    public final String teacherId;
    public final String teacherName;
    public final String title;

    /**
     * Stores each argument as given, with no null or range checks, so any String field may arrive
     * null.
     */
    public Course(String courseId, String title, String description, String teacherId, String teacherName, String category, String difficulty, double price, String duration, String imageUrl, double rating, int enrolledCount, String createdAt, boolean isFree) {
        this.courseId = courseId;
        this.title = title;
        this.description = description;
        this.teacherId = teacherId;
        this.teacherName = teacherName;
        this.category = category;
        this.difficulty = difficulty;
        this.price = price;
        this.duration = duration;
        this.imageUrl = imageUrl;
        this.rating = rating;
        this.enrolledCount = enrolledCount;
        this.createdAt = createdAt;
        this.isFree = isFree;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Course)) {
            return false;
        }
        Course course = (Course) obj;
        // Strings go through Intrinsics.areEqual, which treats two nulls as equal. Doubles use
        // Double.compare, so NaN equals NaN but 0.0 and -0.0 differ; this matches the
        // Double.hashCode used in hashCode.
        if (!Intrinsics.areEqual(this.courseId, course.courseId) || !Intrinsics.areEqual(this.title, course.title) || !Intrinsics.areEqual(this.description, course.description) || !Intrinsics.areEqual(this.teacherId, course.teacherId) || !Intrinsics.areEqual(this.teacherName, course.teacherName) || !Intrinsics.areEqual(this.category, course.category) || !Intrinsics.areEqual(this.difficulty, course.difficulty) || Double.compare(this.price, course.price) != 0 || !Intrinsics.areEqual(this.duration, course.duration) || !Intrinsics.areEqual(this.imageUrl, course.imageUrl) || Double.compare(this.rating, course.rating) != 0 || this.enrolledCount != course.enrolledCount || !Intrinsics.areEqual(this.createdAt, course.createdAt) || this.isFree != course.isFree) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Accumulates in constructor order: each step adds one field's hash to the running value
        // and multiplies by 31, and a null String adds 0. The order matters, because swapping two
        // fields' positions changes the resulting hash.
        int withTitle = HashUtils.combine(this.courseId.hashCode() * 31, 31, this.title);
        String description = this.description;
        int createdAtHash = 0;
        int withDescription = (withTitle + (description == null ? 0 : description.hashCode())) * 31;
        String teacherId = this.teacherId;
        int withTeacherId = (withDescription + (teacherId == null ? 0 : teacherId.hashCode())) * 31;
        String teacherName = this.teacherName;
        int withTeacherName = (withTeacherId + (teacherName == null ? 0 : teacherName.hashCode())) * 31;
        String category = this.category;
        // Category is added first, then difficulty is folded in through HashUtils.combine, and
        // then price's Double.hashCode is added before the next multiply by 31.
        int withPrice = (Double.hashCode(this.price) + HashUtils.combine((withTeacherName + (category == null ? 0 : category.hashCode())) * 31, 31, this.difficulty)) * 31;
        String duration = this.duration;
        int withDuration = (withPrice + (duration == null ? 0 : duration.hashCode())) * 31;
        String imageUrl = this.imageUrl;
        // Rating's Double.hashCode is added after the duration and imageUrl steps, which keeps its
        // position in the same order that equals compares.
        int withRating = (Double.hashCode(this.rating) + ((withDuration + (imageUrl == null ? 0 : imageUrl.hashCode())) * 31)) * 31;
        int withEnrolledCount = HashUtils.combineInt(this.enrolledCount, withRating, 31);
        String createdAt = this.createdAt;
        if (createdAt != null) {
            createdAtHash = createdAt.hashCode();
        }
        int withCreatedAt = (withEnrolledCount + createdAtHash) * 31;
        // The final field, isFree, is added with no trailing multiply. Boolean.hashCode gives 1231
        // for true and 1237 for false.
        return withCreatedAt + Boolean.hashCode(this.isFree);
    }

    public final String toString() {
        // Builds text shaped like "Course(courseId=..., title=..., ...)" with every field in
        // constructor order. The label strings are spread across the helper calls, so each call's
        // arguments must keep alternating label and value.
        StringBuilder builder = HashUtils.builderOf("Course(courseId=", this.courseId, ", title=", this.title, ", description=");
        StringBuilderHelper.appendParts(builder, this.description, ", teacherId=", this.teacherId, ", teacherName=");
        StringBuilderHelper.appendParts(builder, this.teacherName, ", category=", this.category, ", difficulty=");
        builder.append(this.difficulty);
        builder.append(", price=");
        builder.append(this.price);
        StringBuilderHelper.appendParts(builder, ", duration=", this.duration, ", imageUrl=", this.imageUrl);
        builder.append(", rating=");
        builder.append(this.rating);
        builder.append(", enrolledCount=");
        builder.append(this.enrolledCount);
        builder.append(", createdAt=");
        builder.append(this.createdAt);
        builder.append(", isFree=");
        builder.append(this.isFree);
        builder.append(")");
        return builder.toString();
    }
}
