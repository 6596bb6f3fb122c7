/*
 * Immutable record of one course as the admin course list shows it, plus a mutable teacherId.
 * Value equality, hashing and toString cover the twelve constructor fields, so removing a course
 * from a list by object (as CourseRemoveRunnable does) matches any equal course. localizedCategory
 * maps the four known category keys to Arabic labels for display and leaves any other key as it
 * is.
 */
package app.admin.ui2;

import kotlin.jvm.internal.Intrinsics;
import util.HashUtils;
import util.StringBuilderHelper;
public final class Course {
    public final String category;
    public final String courseId;
    public final String createdDate;
    public final String description;
    public final String imageUrl;
    public final String price;
    public final double rating;
    public final String revenue;
    public final String status;
    public final int studentsCount;
    public final String teacherName;
    public final String title;
    // The course's teacher (teacher_id), which the course editor needs; set after parsing.
    public String teacherId = "";

    /**
     * Only createdDate is null-checked here, and the other values are stored as passed. hashCode
     * later calls courseId.hashCode() directly, so a course that gets hashed needs a non-null
     * courseId. imageUrl and description may be null.
     */
    public Course(String courseId, String title, String teacherName, String category, double rating, String price, String status, int studentsCount, String revenue, String createdDate, String imageUrl, String description) {
        
        Intrinsics.checkNotNullParameter(createdDate, "createdDate");
        this.courseId = courseId;
        this.title = title;
        this.teacherName = teacherName;
        this.category = category;
        this.rating = rating;
        this.price = price;
        this.status = status;
        this.studentsCount = studentsCount;
        this.revenue = revenue;
        this.createdDate = createdDate;
        this.imageUrl = imageUrl;
        this.description = description;
    }

    /**
     * Switches on the string's hash first and then confirms with equals, because two different
     * keys can share a hash. A hash hit with different text falls back to the raw key. For example
     * "it" returns its Arabic label, while "history" or "IT" come back unchanged, since matching
     * is case-sensitive.
     */
    public final String localizedCategory() {
        String category = this.category;
        switch (category.hashCode()) {
            case -793235331:
                if (!category.equals("applied")) {
                    return category;
                }
                return "الكلية التطبيقية";
            case 3371:
                if (!category.equals("it")) {
                    return category;
                }
                return "المعلوماتية";
            case 36682261:
                if (!category.equals("institute")) {
                    return category;
                }
                return "المعهد الحاسوبي";
            case 1225089391:
                if (!category.equals("mechanics")) {
                    return category;
                }
                return "المكنيك العام";
            default:
                return category;
        }
    }

    /**
     * Compares the twelve constructor fields but not teacherId, so two courses that differ only in
     * teacherId are equal. Strings go through a null-safe comparison. rating goes through
     * Double.compare, which treats NaN as equal to NaN and 0.0 as different from -0.0.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Course)) {
            return false;
        }
        Course that = (Course) other;
        if (!Intrinsics.areEqual(this.courseId, that.courseId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, that.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.teacherName, that.teacherName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.category, that.category)) {
            return false;
        }
        if (Double.compare(this.rating, that.rating) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual(this.price, that.price)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.status, that.status)) {
            return false;
        }
        if (this.studentsCount != that.studentsCount) {
            return false;
        }
        if (!Intrinsics.areEqual(this.revenue, that.revenue)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.createdDate, that.createdDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imageUrl, that.imageUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, that.description)) {
            return false;
        }
        return true;
    }

    /**
     * Feeds the same fields as equals, in the same order and with 31 as the multiplier, so equal
     * courses get equal hashes. teacherId is left out to match equals. The two nullable fields
     * imageUrl and description count as 0 when null.
     */
    @Override
    public final int hashCode() {
        int e = HashUtils.combine(HashUtils.combine(HashUtils.combineInt(this.studentsCount, HashUtils.combine(HashUtils.combine((Double.hashCode(this.rating) + HashUtils.combine(HashUtils.combine(HashUtils.combine(this.courseId.hashCode() * 31, 31, this.title), 31, this.teacherName), 31, this.category)) * 31, 31, this.price), 31, this.status), 31), 31, this.revenue), 31, this.createdDate);
        String imageUrl = this.imageUrl;
        int i = 0;
        int hashCode = (e + (imageUrl == null ? 0 : imageUrl.hashCode())) * 31;
        String description = this.description;
        if (description != null) {
            i = description.hashCode();
        }
        return hashCode + i;
    }

    /**
     * Lists every field that equals compares, in constructor order. teacherId does not appear.
     */
    @Override
    public final String toString() {
        StringBuilder sb = HashUtils.builderOf("Course(courseId=", this.courseId, ", title=", this.title, ", teacherName=");
        StringBuilderHelper.appendParts(sb, this.teacherName, ", category=", this.category, ", rating=");
        sb.append(this.rating);
        sb.append(", price=");
        sb.append(this.price);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(", studentsCount=");
        sb.append(this.studentsCount);
        sb.append(", revenue=");
        sb.append(this.revenue);
        sb.append(", createdDate=");
        sb.append(this.createdDate);
        sb.append(", imageUrl=");
        sb.append(this.imageUrl);
        sb.append(", description=");
        sb.append(this.description);
        sb.append(")");
        return sb.toString();
    }
}
