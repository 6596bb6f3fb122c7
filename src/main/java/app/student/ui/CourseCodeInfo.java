/*
 * Pairs a required course code with an optional name and term, printed by toString as code - name
 * term. seasonOrder is a static helper that ranks a term string by its first letter so terms can
 * be sorted by season.
 */
package app.student.ui;

import util.HashUtils;
import kotlin.jvm.internal.Intrinsics;
public final class CourseCodeInfo {
    public final String code;
    public final String name;
    public final String term;

    /**
     * code must be non-null because hashCode calls code.hashCode() directly; name and term may be
     * null, and a null term hashes as 0 and prints as "null".
     */
    public CourseCodeInfo(String code, String name, String term) {
        Intrinsics.checkNotNullParameter(code, "code");
        this.code = code;
        this.name = name;
        this.term = term;
    }

    // Sort rank of a term by its first letter: F=3, S=2, W=1, anything else 0.
    public static int seasonOrder(String term) {
        // An empty term returns 0 instead of failing on charAt(0); a null term is not handled and
        // throws. Case is ignored, so "fall" gives 'F' and ranks 3.
        if (term.length() == 0) {
            return 0;
        }
        char first = Character.toUpperCase(term.charAt(0));
        if (first == 'F') {
            return 3;
        }
        if (first == 'S') {
            return 2;
        }
        if (first == 'W') {
            return 1;
        }
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CourseCodeInfo)) {
            return false;
        }
        CourseCodeInfo courseCodeInfo = (CourseCodeInfo) obj;
        return Intrinsics.areEqual(this.code, courseCodeInfo.code) && Intrinsics.areEqual(this.name, courseCodeInfo.name) && Intrinsics.areEqual(this.term, courseCodeInfo.term);
    }

    @Override
    public final int hashCode() {
        // Same 31-based scheme as the other record classes: code hash times 31, name folded in by
        // HashUtils, then term's hash added.
        return (this.term == null ? 0 : this.term.hashCode()) + HashUtils.combine(this.code.hashCode() * 31, 31, this.name);
    }

    @Override
    public final String toString() {
        return this.code + " - " + this.name + " " + this.term;
    }
}
