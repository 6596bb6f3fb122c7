/*
 * Holds one lesson of the teacher API in final fields. fromJson maps a JSON object onto the
 * constructor: it fills defaults, turns empty or "null" URLs into null and reads the free-preview
 * flag from a boolean, "1" or "true". equals and hashCode both use all eight fields.
 */
package app.teacher;

import java.util.Objects;

import org.json.JSONObject;

/**
 * One lesson as the teacher API returns it. Compared by value, because the course screen removes
 * a deleted lesson from its list with lessons.remove(lesson).
 */
public final class Lesson {
    public final String id;
    public final String title;
    public final String description;
    public final String duration;
    public final String videoUrl;
    public final String pdfUrl;
    public final int orderNumber;
    public final boolean isFreePreview;

    public Lesson(String id, String title, String description, String duration, String videoUrl, String pdfUrl, int orderNumber, boolean isFreePreview) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.duration = duration;
        this.videoUrl = videoUrl;
        this.pdfUrl = pdfUrl;
        this.orderNumber = orderNumber;
        this.isFreePreview = isFreePreview;
    }

    /** Reads one entry of teacher_lessons.php's "lessons" array; empty URLs become null. */
    public static Lesson fromJson(JSONObject json) {
        // lesson_id is read first; when it is absent, id is used, and with neither key the id is
        // the empty string.
        String id = json.optString("lesson_id", json.optString("id", ""));
        String videoUrl = json.optString("video_url", "");
        String pdfUrl = json.optString("pdf_url", "");
        Object free = json.opt("is_free_preview");
        // A JSON boolean is taken as is; anything else is compared as text, so 1, "1" or "true"
        // give true, while 0, "yes" or a missing key (null, read as "null") give false.
        boolean isFree = free instanceof Boolean ? (Boolean) free : "1".equals(String.valueOf(free)) || "true".equals(String.valueOf(free));
        // The literal text "null" counts as an empty URL, so either form yields a lesson without
        // video or PDF; order_number defaults to 0 and the text fields to "".
        return new Lesson(id, json.optString("title", ""), json.optString("description", ""), json.optString("duration", ""),
                videoUrl.isEmpty() || "null".equals(videoUrl) ? null : videoUrl,
                pdfUrl.isEmpty() || "null".equals(pdfUrl) ? null : pdfUrl,
                json.optInt("order_number", 0), isFree);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Lesson)) {
            return false;
        }
        Lesson lesson = (Lesson) other;
        // Every field takes part, so a lesson edited after loading no longer equals its earlier
        // copy.
        return Objects.equals(id, lesson.id) && Objects.equals(title, lesson.title) && Objects.equals(description, lesson.description)
                && Objects.equals(duration, lesson.duration) && Objects.equals(videoUrl, lesson.videoUrl) && Objects.equals(pdfUrl, lesson.pdfUrl)
                && orderNumber == lesson.orderNumber && isFreePreview == lesson.isFreePreview;
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals, so lessons that are equal also hash alike.
        return Objects.hash(id, title, description, duration, videoUrl, pdfUrl, orderNumber, isFreePreview);
    }
}
