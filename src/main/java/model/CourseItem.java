/*
 * Holds one course card as an immutable value with equality over all seven fields, so two cards
 * built from the same data compare equal and hash alike.
 */
package model;

/** One course card of the PendingCourses sample list. */
public final class CourseItem {
    public final int id;
    public final String title;
    public final String description;
    public final String branch;
    public final String status;
    public final int studentsCount;
    public final float rating;

    public CourseItem(int id, String title, String description, String branch, String status, int studentsCount, float rating) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.branch = branch;
        this.status = status;
        this.studentsCount = studentsCount;
        this.rating = rating;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof test also returns false for null, and because the class is final no
        // subclass can make equality one-sided.
        if (!(o instanceof CourseItem)) {
            return false;
        }
        CourseItem other = (CourseItem) o;
        // Float.compare keeps this consistent with hashCode: two NaN ratings count as equal, while
        // 0.0f and -0.0f count as different.
        return id == other.id && studentsCount == other.studentsCount && Float.compare(rating, other.rating) == 0
                && java.util.Objects.equals(title, other.title) && java.util.Objects.equals(description, other.description)
                && java.util.Objects.equals(branch, other.branch) && java.util.Objects.equals(status, other.status);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal items always give equal
        // hashes.
        return java.util.Objects.hash(id, title, description, branch, status, studentsCount, rating);
    }
}
