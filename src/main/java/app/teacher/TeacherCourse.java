/*
 * An immutable record of one course belonging to a teacher, with equality, hashing and a text form
 * covering all eleven fields. equals compares every field with null-tolerant equality. hashCode
 * combines the same fields in the same order with multiplier 31, so equal objects get equal
 * hashes. hashCode calls courseId.hashCode() directly, so hashing requires a non-null courseId,
 * although equals and toString accept null.
 */
package app.teacher;

import util.HashUtils;

import util.StringBuilderHelper;
import kotlin.jvm.internal.Intrinsics;
public final class TeacherCourse {
    public final String courseId;
    public final String title;
    public final String description;
    public final String branch;
    public final String status;
    /**
     * The count, rating, price and free flag are boxed types, so each can hold null; equals,
     * hashCode and toString all accept null here.
     */
    public final Integer studentsCount;
    public final Double rating;
    public final String imageUrl;
    public final String createdAt;
    public final Double price;
    public final Boolean isFree;

    public TeacherCourse(String courseId, String title, String description, String branch, String status, Integer studentsCount, Double rating, String imageUrl, String createdAt, Double price, Boolean isFree) {
        this.courseId = courseId;
        this.title = title;
        this.description = description;
        this.branch = branch;
        this.status = status;
        this.studentsCount = studentsCount;
        this.rating = rating;
        this.imageUrl = imageUrl;
        this.createdAt = createdAt;
        this.price = price;
        this.isFree = isFree;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TeacherCourse)) {
            return false;
        }
        TeacherCourse teacherCourse = (TeacherCourse) other;
        // areEqual counts two nulls as equal and otherwise uses equals. For the Double fields this
        // means NaN equals NaN and 0.0 differs from -0.0, which matches Double.hashCode.
        return Intrinsics.areEqual(this.courseId, teacherCourse.courseId) && Intrinsics.areEqual(this.title, teacherCourse.title) && Intrinsics.areEqual(this.description, teacherCourse.description) && Intrinsics.areEqual(this.branch, teacherCourse.branch) && Intrinsics.areEqual(this.status, teacherCourse.status) && Intrinsics.areEqual(this.studentsCount, teacherCourse.studentsCount) && Intrinsics.areEqual(this.rating, teacherCourse.rating) && Intrinsics.areEqual(this.imageUrl, teacherCourse.imageUrl) && Intrinsics.areEqual(this.createdAt, teacherCourse.createdAt) && Intrinsics.areEqual(this.price, teacherCourse.price) && Intrinsics.areEqual(this.isFree, teacherCourse.isFree);
    }

    @Override
    public final int hashCode() {
        // Nullable fields contribute 0 to the hash
        int result = HashUtils.combine(this.courseId.hashCode() * 31, 31, this.title);
        result = (result + (this.description == null ? 0 : this.description.hashCode())) * 31;
        result = HashUtils.combine((result + (this.branch == null ? 0 : this.branch.hashCode())) * 31, 31, this.status);
        result = (result + (this.studentsCount == null ? 0 : this.studentsCount.hashCode())) * 31;
        result = (result + (this.rating == null ? 0 : this.rating.hashCode())) * 31;
        result = (result + (this.imageUrl == null ? 0 : this.imageUrl.hashCode())) * 31;
        result = (result + (this.createdAt == null ? 0 : this.createdAt.hashCode())) * 31;
        result = (result + (this.price == null ? 0 : this.price.hashCode())) * 31;
        // The last field is added without another multiplication by 31. For example, a true isFree
        // adds Boolean.TRUE.hashCode(), which is 1231, and a null adds 0.
        return result + (this.isFree == null ? 0 : this.isFree.hashCode());
    }

    @Override
    public final String toString() {
        // The label for courseId in the output is "id=", so the text reads "TeacherCourse(id=...,
        // title=..., ...".
        StringBuilder builder = HashUtils.builderOf("TeacherCourse(id=", this.courseId, ", title=", this.title, ", description=");
        StringBuilderHelper.appendParts(builder, this.description, ", branch=", this.branch, ", status=");
        builder.append(this.status);
        builder.append(", studentsCount=");
        builder.append(this.studentsCount);
        builder.append(", rating=");
        builder.append(this.rating);
        builder.append(", imageUrl=");
        builder.append(this.imageUrl);
        builder.append(", createdAt=");
        builder.append(this.createdAt);
        builder.append(", price=");
        builder.append(this.price);
        builder.append(", isFree=");
        // StringBuilder.append(Object) writes the word "null" for a null field, so absent values
        // appear as "null" in the output.
        builder.append(this.isFree);
        builder.append(")");
        return builder.toString();
    }
}
