/*
 * Static helpers shared across the app. The stream copy moves bytes in 8 KiB chunks and reports
 * how many it moved, and the timestamp helper leaves the date format to TimeUtils. The two parsers
 * map one server JSON object to a Course or TeacherCourse. They fill every absent key with a
 * default, so a sparse object still yields a complete object.
 */
package util;

import app.admin.ui2.Course;
import app.database.DatabaseHolder;
import app.teacher.TeacherCourse;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import kotlin.UninitializedPropertyAccessException;
import org.json.JSONObject;

/** Shared app helpers: stream copy, ids, the current time as SQLite text, course parsers. */
public final class AppUtils {

    /**
     * The private constructor leaves only the static members in use.
     */
    private AppUtils() {
    }

    /** Copies every byte of input to output. */
    public static long copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        // read returns -1 only at end of stream, so a 0-byte read keeps looping. For example,
        // 20000 bytes arrive as 8192 + 8192 + 3616 and the method returns 20000. Neither stream is
        // closed here; the caller still owns both.
        while ((read = input.read(buffer)) >= 0) {
            output.write(buffer, 0, read);
            total += read;
        }
        return total;
    }

    /**
     * Same result as copy under another name.
     */
    public static long copyStream(InputStream input, OutputStream output) throws IOException {
        return copy(input, output);
    }

    /** A unique id string. */
    public static String generateId() {
        // A random version-4 UUID in its 36-character dashed form.
        return UUID.randomUUID().toString();
    }

    /** The current time as SQLite DATETIME text (yyyy-MM-dd HH:mm:ss). */
    public static String getCurrentTimestamp() {
        return TimeUtils.currentTimestamp();
    }

    /** The lateinit check of the global database helper. */
    public static void ensureInitialized() {
        if (DatabaseHolder.dbHelper == null) {
            // Throws the same exception type and message that reading an uninitialised Kotlin
            // lateinit property would.
            throw new UninitializedPropertyAccessException("lateinit property dbHelper has not been initialized");
        }
    }

    /** One course of get_all_courses.php (data.courses[]). */
    public static Course parseCourse(JSONObject json) {
        // The id tries course_id, then id, then "". isNull is true for a JSON null and for a
        // missing key, so image_url becomes a real null instead of the text "null" that optString
        // would give for a JSON null. Price and revenue stay as text with "0" as the default.
        return new Course(
                json.optString("course_id", json.optString("id", "")),
                json.optString("title", ""),
                json.optString("teacher_name", ""),
                json.optString("category", ""),
                json.optDouble("rating", 0.0d),
                json.optString("price", "0"),
                json.optString("status", ""),
                json.optInt("students_count", 0),
                json.optString("revenue", "0"),
                json.optString("created_at", ""),
                json.isNull("image_url") ? null : json.optString("image_url", null),
                json.optString("description", ""));
    }

    /** One course of get_teacher_courses.php (courses[]); keys as EditCourseActivity reads them. */
    public static TeacherCourse parseTeacherCourse(JSONObject json) {
        // branch falls back to category and then to a fixed label, and the student count accepts
        // both key spellings. Only is_free equal to exactly 1 gives true; 0, 2 or a missing key
        // give false.
        return new TeacherCourse(
                json.optString("course_id", json.optString("id", "")),
                json.optString("title", ""),
                json.optString("description", ""),
                json.optString("branch", json.optString("category", "أخرى")),
                json.optString("status", ""),
                json.optInt("students_count", json.optInt("studentsCount", 0)),
                json.optDouble("rating", 0.0d),
                json.isNull("image_url") ? null : json.optString("image_url", null),
                json.optString("created_at", ""),
                json.optDouble("price", 0.0d),
                json.optInt("is_free", 0) == 1);
    }
}
