/*
 * Holds three course counts, total, active and inactive, as an immutable value with equals,
 * hashCode and toString over all three fields. Nothing checks that active plus inactive adds up to
 * total.
 */
package app.course;

import util.HashUtils;
import util.StringBuilderHelper;
public final class CourseStats {
    public final int active;
    public final int inactive;
    public final int total;

    public CourseStats(int total, int active, int inactive) {
        this.total = total;
        this.active = active;
        this.inactive = inactive;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CourseStats)) {
            return false;
        }
        CourseStats courseStats = (CourseStats) other;
        return this.total == courseStats.total && this.active == courseStats.active && this.inactive == courseStats.inactive;
    }

    @Override
    public final int hashCode() {
        // Mixes total, then active, then inactive with the multiplier 31, so swapping the active
        // and inactive counts changes the hash.
        return Integer.hashCode(this.inactive) + HashUtils.combineInt(this.active, Integer.hashCode(this.total) * 31, 31);
    }

    @Override
    public final String toString() {
        // Gives text such as "CourseStats(total=5, active=3, inactive=2)".
        StringBuilder startFields = StringBuilderHelper.builderOf("CourseStats(total=", this.total, ", active=", this.active, ", inactive=");
        return startFields.append(this.inactive).append(")").toString();
    }
}
