/*
 * Holds a course's code, name, credit hours and description as an immutable value with
 * field-by-field equality. The only constructor sets description to an empty string, so two
 * instances are equal exactly when code, name and credit hours match.
 */
package app.course2;

import util.HashUtils;

public final class CourseInfo {
    public final String code;
    public final int creditHours;
    public final String description;
    public final String name;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CourseInfo)) {
            return false;
        }
        CourseInfo courseInfo = (CourseInfo) obj;
        // code, name and description must be non-null, since equals and hashCode call methods on
        // them directly.
        return this.code.equals(courseInfo.code) && this.name.equals(courseInfo.name) && this.creditHours == courseInfo.creditHours && this.description.equals(courseInfo.description);
    }

    @Override
    public int hashCode() {
        // Mixes the same four fields that equals compares.
        return this.description.hashCode() + HashUtils.combineInt(this.creditHours, HashUtils.combine(this.code.hashCode() * 31, 31, this.name), 31);
    }

    @Override
    public String toString() {
        String str = this.code;
        String str2 = this.name;
        int creditHours = this.creditHours;
        String str3 = this.description;
        return "CourseInfo(code=" + str + ", name=" + str2 + ", creditHours=" + creditHours + ", description=" + str3 + ")";
    }

    public CourseInfo(int creditHours, String code, String name) {
        this.code = code;
        this.name = name;
        this.creditHours = creditHours;
        this.description = "";
    }
}
