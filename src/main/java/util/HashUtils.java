package util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.util.Arrays;

/**
 * Small shared helpers that R8 outlined out of many classes: the hash mixing of the data classes'
 * hashCode(), the string building of their toString() and of dialog texts, and a few view
 * helpers. Each member keeps every name its callers use.
 */
public final class HashUtils {

    private HashUtils() {
    }

    // ---- hash mixing: (acc + hash(value)) * mult, a null value hashes to 0 ----

    private static int hashOf(Object value) {
        return value == null ? 0 : value.hashCode();
    }

    public static int combine(int acc, int mult, Object value) {
        return (acc + hashOf(value)) * mult;
    }

    // Booleans hash as Boolean.hashCode (1231 / 1237).
    public static int combineBoolean(int acc, int mult, boolean value) {
        return (acc + Boolean.hashCode(value)) * mult;
    }

    // The int outlines take the value first: (acc + value) * mult.
    public static int combineInt(int value, int acc, int mult) {
        return (acc + value) * mult;
    }

    // ---- string building ----

    /** new StringBuilder(a).append(b).append(c).append(d).append(e); the caller keeps appending. */
    public static StringBuilder builderOf(String a, Object b, String c, Object d, String e) {
        return StringBuilderHelper.builderOf(a, b, c, d, e);
    }

    public static StringBuilder concat(String a, Object b, String c, Object d, String e) {
        return builderOf(a, b, c, d, e);
    }

    /** sb.append(value).append(tail).toString() */
    public static String finishBuilder(StringBuilder sb, Object value, String tail) {
        sb.append(value);
        sb.append(tail);
        return sb.toString();
    }

    public static String concat(String a, Object b) {
        return a + b;
    }

    public static String concat(String a, Object b, String c) {
        return a + b + c;
    }

    public static String format(String a, Object b) {
        return a + b;
    }

    public static String formatMessage(String a, Object b) {
        return a + b;
    }

    public static String n(String a, Object b, String c) {
        return a + b + c;
    }

    /** prefix + value + suffix */
    public static String wrap(Object value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    public static String formatCount(int n, String prefix, String suffix) {
        return prefix + n + suffix;
    }

    /** prefix + value, e.g. "HTTP " + code */
    public static String prefixed(int value, String prefix) {
        return prefix + value;
    }

    /** sb.append(label).append(value).append(tail) */
    public static void appendField(String label, Object value, String tail, StringBuilder sb) {
        sb.append(label);
        sb.append(value);
        sb.append(tail);
    }

    // ---- view helpers ----

    /** The trimmed text of an input field. */
    public static String textOf(EditText editText) {
        return String.valueOf(editText.getText()).trim();
    }

    public static View inflate(ViewGroup parent, int layoutRes, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attach);
    }

    /** tv.setText(n + suffix); the suffix carries its own leading space. */
    public static void setCountText(Object n, String suffix, TextView textView) {
        textView.setText(n + suffix);
    }

    /** tv.setText(String.format(fmt, first count args)) */
    public static void setFormattedText(Object[] args, int count, String format, TextView textView) {
        textView.setText(String.format(format, Arrays.copyOf(args, count)));
    }
}
