/*
 * Holds counts of requests by state together with a total. Value equality, hashing and toString
 * cover all four counts.
 */
package app.admin.ui2;

import util.HashUtils;
import util.StringBuilderHelper;
public final class RequestsStats {
    public final int approved;
    public final int pending;
    public final int rejected;
    public final int total;

    /**
     * Counts are stored as given. Nothing here checks that pending, approved and rejected add up
     * to total, or that any of them is non-negative.
     */
    public RequestsStats(int total, int pending, int approved, int rejected) {
        
        this.total = total;
        this.pending = pending;
        this.approved = approved;
        this.rejected = rejected;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RequestsStats)) {
            return false;
        }
        RequestsStats that = (RequestsStats) other;
        if (this.total != that.total) {
            return false;
        }
        if (this.pending != that.pending) {
            return false;
        }
        if (this.approved != that.approved) {
            return false;
        }
        return this.rejected == that.rejected;
    }

    @Override
    public final int hashCode() {
        // Folds in total, pending, approved, then rejected, the order equals checks them in, so
        // equal stats hash equally.
        return Integer.hashCode(this.rejected) + HashUtils.combineInt(this.approved, HashUtils.combineInt(this.pending, Integer.hashCode(this.total) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = StringBuilderHelper.builderOf("RequestsStats(total=", this.total, ", pending=", this.pending, ", approved=");
        builder.append(this.approved);
        builder.append(", rejected=");
        builder.append(this.rejected);
        builder.append(")");
        return builder.toString();
    }
}
