/*
 * Appends values in fixed orders and returns the builder or string; HashUtils.builderOf delegates
 * here.
 */
package util;

/** R8 outlines of the appends in toString() and in dialog texts. */
public final class StringBuilderHelper {

    private StringBuilderHelper() {
    }

    /** sb.append(a).append(b).append(c).append(d) */
    public static StringBuilder appendParts(StringBuilder sb, Object a, Object b, Object c, Object d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb;
    }

    /** new StringBuilder(s1).append(v1).append(s2).append(v2).append(s3) */
    public static StringBuilder builderOf(String s1, Object v1, String s2, Object v2, String s3) {
        // String.valueOf turns a null s1 into "null" where new StringBuilder(null) would throw.
        // The appends below also write "null" for null values.
        StringBuilder sb = new StringBuilder(String.valueOf(s1));
        sb.append(v1);
        sb.append(s2);
        sb.append(v2);
        sb.append(s3);
        return sb;
    }

    public static String concat(Object a, Object b) {
        // A null a gives "null" rather than throwing.
        return String.valueOf(a) + b;
    }
}
