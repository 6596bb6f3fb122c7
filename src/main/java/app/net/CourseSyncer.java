/*
 * Brings the local SQLite copy of courses and lessons in line with JSON arrays from the server,
 * and sends a lesson-file delete request through an ApiClient. syncCourses and syncLessons are
 * static: each upserts every array element by its id, then lists the table and deletes rows whose
 * id the array did not contain. syncCourses also deletes the lessons of each course it removes.
 * syncLessons ends by deleting lessons whose course_id has no row in courses, so running
 * syncCourses first decides which courses' lessons survive. Only deleteLessonFiles uses the
 * instance's ApiClient.
 */
package app.net;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import app.database.DatabaseHolder;

import com.elrenix.svust.LoginActivity;
import com.elrenix.svust.student.HomeActivity;

import app.course.ResponseHandler;

import app.database.DatabaseHelper;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import app.model2.Course;
import app.model2.Lesson;

import org.json.JSONArray;
import org.json.JSONObject;

import app.teacher.DeleteCallback;

import kotlin.collections.MapsKt;
/**
 * Mirrors the server's course and lesson lists into the local "courses" and "lessons" tables, and
 * asks the server to delete lesson files. Every database step reads the shared helper from DatabaseHolder.dbHelper.
 * If it is null, an uninitialized-property exception is thrown before that step runs.
 */
public final class CourseSyncer {
    /**
     * Client built once by whichever constructor runs; deleteLessonFiles is the only method here
     * that posts through it.
     */
    public final ApiClient helper;

    /**
     * The variant argument does not change the result; any value yields a client built from the
     * given activity.
     */
    public CourseSyncer(HomeActivity context, int variant) {
        // Both variants create the same client.
        switch (variant) {
            case 1:
                this.helper = new ApiClient(context);
                return;
            default:
                this.helper = new ApiClient(context);
                return;
        }
    }

    /**
     * Overload for a login screen; like the others it just wraps the activity in a new ApiClient.
     */
    public CourseSyncer(LoginActivity activity) {
        this.helper = new ApiClient(activity);
    }

    /**
     * Overload for any AppCompatActivity, with the same single effect of building the client.
     */
    public CourseSyncer(AppCompatActivity activity) {
        this.helper = new ApiClient(activity);
    }

    /**
     * Upserts each course in coursesJson, then prunes local courses missing from it. An empty
     * array leaves courseIds empty, so every stored course and all of its lessons are deleted. If
     * the array repeats a course_id, the first occurrence inserts and the later one updates the
     * same row, so the last occurrence's values win. The id list is a plain ArrayList, so each
     * contains check is linear in the number of incoming ids.
     */
    public static void syncCourses(JSONArray coursesJson) {
        try {
            Course course;
            Course existingCourse;
            // Collects every incoming id, repeats included, for the prune pass after the loop.
            ArrayList courseIds = new ArrayList();
            int length = coursesJson.length();
            for (int i = 0; i < length; i++) {
                // getJSONObject throws a checked JSONException when an element is not an object;
                // the catch below rethrows it unchanged and the sync stops midway, with earlier
                // rows already written.
                JSONObject courseObject = coursesJson.getJSONObject(i);
                Intrinsics.checkNotNull(courseObject);

                // Missing keys fall back to the defaults given: text fields to an empty string,
                // difficulty to beginner, price and rating to 0.0, enrolled_count to 0.
                String courseId = courseObject.optString("course_id", "");
                String title = courseObject.optString("title", "");
                String description = courseObject.optString("description", "");
                String teacherId = courseObject.optString("teacher_id", "");
                String teacherName = courseObject.optString("teacher_name", "");
                String category = courseObject.optString("category", "");
                String difficulty = courseObject.optString("difficulty", "beginner");
                double price = courseObject.optDouble("price", 0.0d);
                String duration = courseObject.optString("duration", "");
                String imageUrl = courseObject.optString("image_url", "");
                double rating = courseObject.optDouble("rating", 0.0d);
                int enrolledCount = courseObject.optInt("enrolled_count", 0);
                courseObject.optString("created_at", null);
                // Only the integer 1 counts as free; 0, a missing key or any other number is
                // stored as 0.
                boolean isFree = courseObject.optInt("is_free", 0) == 1;
                courseIds.add(courseId);
                // Each database step re-reads DatabaseHolder.dbHelper and throws if it is null, so
                // the sync fails at its first database access when the holder is unset; the throw
                // null after the Kotlin helper only satisfies the compiler, since that helper
                // always throws.
                SQLiteOpenHelper queryHelper = DatabaseHolder.dbHelper;
                if (queryHelper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                    throw null;
                }
                SQLiteDatabase readableDatabase = queryHelper.getReadableDatabase();
                // Looks up the row for this course_id and keeps only the first match; the cursor
                // is closed on both branches before any write happens.
                Cursor cursor = readableDatabase.query("courses", null, "course_id = ?", new String[]{courseId}, null, null, null);
                Intrinsics.checkNotNullExpressionValue(cursor, "query(...)");
                if (cursor.moveToFirst()) {
                    Course storedCourse = DatabaseHelper.cursorToCourse(cursor);
                    cursor.close();
                    existingCourse = storedCourse;
                } else {
                    cursor.close();
                    existingCourse = null;
                }
                // A new id inserts every column including course_id; a known id updates all the
                // other columns and uses course_id only as the match key.
                if (existingCourse == null) {
                    SQLiteOpenHelper insertHelper = DatabaseHolder.dbHelper;
                    if (insertHelper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                        throw null;
                    }
                    SQLiteDatabase writableDatabase = insertHelper.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("course_id", courseId);
                    contentValues.put("title", title);
                    contentValues.put("description", description);
                    contentValues.put("teacher_id", teacherId);
                    contentValues.put("teacher_name", teacherName);
                    contentValues.put("category", category);
                    contentValues.put("difficulty", difficulty);
                    contentValues.put("price", Double.valueOf(price));
                    contentValues.put("duration", duration);
                    contentValues.put("image_url", imageUrl);
                    contentValues.put("rating", Double.valueOf(rating));
                    contentValues.put("enrolled_count", Integer.valueOf(enrolledCount));
                    contentValues.put("is_free", Integer.valueOf(isFree ? 1 : 0));
                    writableDatabase.insert("courses", null, contentValues);
                } else {
                    SQLiteOpenHelper updateHelper = DatabaseHolder.dbHelper;
                    if (updateHelper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                        throw null;
                    }
                    SQLiteDatabase updateDatabase = updateHelper.getWritableDatabase();
                    ContentValues updateValues = new ContentValues();
                    updateValues.put("title", title);
                    updateValues.put("description", description);
                    updateValues.put("teacher_id", teacherId);
                    updateValues.put("teacher_name", teacherName);
                    updateValues.put("category", category);
                    updateValues.put("difficulty", difficulty);
                    updateValues.put("price", Double.valueOf(price));
                    updateValues.put("duration", duration);
                    updateValues.put("image_url", imageUrl);
                    updateValues.put("rating", Double.valueOf(rating));
                    updateValues.put("enrolled_count", Integer.valueOf(enrolledCount));
                    updateValues.put("is_free", Integer.valueOf(isFree ? 1 : 0));
                    updateDatabase.update("courses", updateValues, "course_id = ?", new String[]{courseId});
                }
            }
            SQLiteOpenHelper listHelper = DatabaseHolder.dbHelper;
            if (listHelper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                throw null;
            }
            ArrayList courses = new ArrayList();
            // Reads back every local course after the upserts, so the prune pass sees the table as
            // just written; the created_at order only sets iteration order, not which rows are
            // removed.
            Cursor allCursor = listHelper.getReadableDatabase().query("courses", null, null, null, null, null, "created_at DESC");
            Intrinsics.checkNotNullExpressionValue(allCursor, "query(...)");
            while (allCursor.moveToNext()) {
                courses.add(DatabaseHelper.cursorToCourse(allCursor));
            }
            allCursor.close();
            // Remove local courses (and their lessons) that the server no longer lists.
            Iterator it = courses.iterator();
            while (it.hasNext()) {
                course = (Course) it.next();
                // Lessons of the stale course are deleted before the course row itself, so this
                // step leaves no lesson pointing at a course it removed.
                if (!courseIds.contains(course.courseId)) {
                    String staleCourseId = course.courseId;
                    SQLiteOpenHelper lessonDeleteHelper = DatabaseHolder.dbHelper;
                    if (lessonDeleteHelper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                        throw null;
                    }
                    lessonDeleteHelper.getWritableDatabase().delete("lessons", "course_id = ?", new String[]{staleCourseId});
                    SQLiteOpenHelper courseDeleteHelper = DatabaseHolder.dbHelper;
                    if (courseDeleteHelper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                        throw null;
                    }
                    if (courseDeleteHelper.getWritableDatabase().delete("courses", "course_id = ?", new String[]{staleCourseId}) > 0) {
                    }
                }
            }
        } catch (Throwable thrown) {
            // rethrow never returns; the throw keyword only lets the compiler see that this path
            // ends.
            throw rethrow(thrown);
        }
    }

    /**
     * Upserts each lesson in lessonsJson, prunes local lessons whose id is absent, then deletes
     * any lesson whose course_id has no course row. As in syncCourses, an empty array removes
     * every stored lesson, and a repeated lesson_id inserts once and then updates with the later
     * values. The courseSyncer argument serves only as a null check; its client is not used.
     */
    public static void syncLessons(CourseSyncer courseSyncer, JSONArray lessonsJson) {
        try {
            Lesson lesson;
            Lesson existingLesson;
            // getClass throws a NullPointerException when courseSyncer is null, before any row is
            // read or written.
            courseSyncer.getClass();
            ArrayList lessonIds = new ArrayList();
            int length = lessonsJson.length();
            for (int i = 0; i < length; i++) {
                JSONObject lessonObject = lessonsJson.getJSONObject(i);
                Intrinsics.checkNotNull(lessonObject);

                String lessonId = lessonObject.optString("lesson_id", "");
                String courseId = lessonObject.optString("course_id", "");
                String title = lessonObject.optString("title", "");
                String description = lessonObject.optString("description", "");
                String duration = lessonObject.optString("duration", "");
                String videoUrl = lessonObject.optString("video_url", "");
                String pdfUrl = lessonObject.optString("pdf_url", "");
                // order_number defaults to 0 and rating to 3 when absent; is_free_preview counts
                // as true only for the integer 1.
                int orderNumber = lessonObject.optInt("order_number", 0);
                boolean isFreePreview = lessonObject.optInt("is_free_preview", 0) == 1;
                int rating = lessonObject.optInt("rating", 3);
                lessonIds.add(lessonId);
                SQLiteOpenHelper queryHelper = DatabaseHolder.dbHelper;
                if (queryHelper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                    throw null;
                }
                SQLiteDatabase readableDatabase = queryHelper.getReadableDatabase();
                Cursor cursor = readableDatabase.query("lessons", null, "lesson_id = ?", new String[]{lessonId}, null, null, null);
                Intrinsics.checkNotNullExpressionValue(cursor, "query(...)");
                if (cursor.moveToFirst()) {
                    Lesson storedLesson = DatabaseHelper.cursorToLesson(cursor);
                    cursor.close();
                    existingLesson = storedLesson;
                } else {
                    cursor.close();
                    existingLesson = null;
                }
                // New lessons start with is_completed 0 and last_position 0, since no local
                // progress exists for them yet.
                if (existingLesson == null) {
                    SQLiteOpenHelper insertHelper = DatabaseHolder.dbHelper;
                    if (insertHelper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                        throw null;
                    }
                    SQLiteDatabase writableDatabase = insertHelper.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("lesson_id", lessonId);
                    contentValues.put("course_id", courseId);
                    contentValues.put("title", title);
                    contentValues.put("description", description);
                    contentValues.put("duration", duration);
                    contentValues.put("video_url", videoUrl);
                    contentValues.put("pdf_url", pdfUrl);
                    contentValues.put("order_number", Integer.valueOf(orderNumber));
                    contentValues.put("is_free_preview", Integer.valueOf(isFreePreview ? 1 : 0));
                    contentValues.put("is_completed", (Integer) 0);
                    contentValues.put("last_position", (Long) 0L);
                    contentValues.put("rating", Integer.valueOf(rating));
                    writableDatabase.insert("lessons", null, contentValues);
                } else {
                    // Keep the locally stored progress of the lesson.
                    boolean completed = existingLesson.isCompleted;
                    long lastPosition = existingLesson.lastPosition;
                    SQLiteOpenHelper updateHelper = DatabaseHolder.dbHelper;
                    if (updateHelper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                        throw null;
                    }
                    SQLiteDatabase updateDatabase = updateHelper.getWritableDatabase();
                    // course_id is not among the updated columns, so an existing lesson stays
                    // under the course it was first stored with even if the server now sends
                    // another one.
                    ContentValues updateValues = new ContentValues();
                    updateValues.put("title", title);
                    updateValues.put("description", description);
                    updateValues.put("duration", duration);
                    updateValues.put("video_url", videoUrl);
                    updateValues.put("pdf_url", pdfUrl);
                    updateValues.put("order_number", Integer.valueOf(orderNumber));
                    updateValues.put("is_free_preview", Integer.valueOf(isFreePreview ? 1 : 0));
                    // Progress values come from the stored row, so a sync never resets
                    // is_completed or last_position for a lesson it already had.
                    updateValues.put("is_completed", Integer.valueOf(completed ? 1 : 0));
                    updateValues.put("last_position", Long.valueOf(lastPosition));
                    updateValues.put("rating", Integer.valueOf(rating));
                    updateDatabase.update("lessons", updateValues, "lesson_id = ?", new String[]{lessonId});
                }
            }
            SQLiteOpenHelper listHelper = DatabaseHolder.dbHelper;
            if (listHelper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                throw null;
            }
            ArrayList lessons = new ArrayList();
            Cursor allCursor = listHelper.getReadableDatabase().query("lessons", null, null, null, null, null, "order_number ASC");
            Intrinsics.checkNotNullExpressionValue(allCursor, "query(...)");
            while (allCursor.moveToNext()) {
                lessons.add(DatabaseHelper.cursorToLesson(allCursor));
            }
            allCursor.close();
            // Remove local lessons that the server no longer lists.
            Iterator it = lessons.iterator();
            while (it.hasNext()) {
                lesson = (Lesson) it.next();
                if (!lessonIds.contains(lesson.lessonId)) {
                    String staleLessonId = lesson.lessonId;
                    SQLiteOpenHelper deleteHelper = DatabaseHolder.dbHelper;
                    if (deleteHelper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                        throw null;
                    }
                    if (deleteHelper.getWritableDatabase().delete("lessons", "lesson_id = ?", new String[]{staleLessonId}) > 0) {
                    }
                }
            }
            SQLiteOpenHelper cleanupHelper = DatabaseHolder.dbHelper;
            if (cleanupHelper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                throw null;
            }
            // Runs after the prune, so even a lesson the server lists is deleted when its
            // course_id has no row in courses, for example when syncCourses removed that course or
            // no course sync has stored it.
            cleanupHelper.getWritableDatabase().execSQL("DELETE FROM lessons\nWHERE course_id NOT IN (\n    SELECT course_id FROM courses\n)");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Posts a delete_lesson_files action to teacher_lessons.php and hands the reply to a
     * ResponseHandler built from the callback and lesson id. teacherId and lessonId must be
     * non-null or the checks throw before any request is made; a null videoUrl or pdfUrl is sent
     * as an empty string.
     */
    public void deleteLessonFiles(String teacherId, String lessonId, String videoUrl, String pdfUrl, DeleteCallback callback) {
        Intrinsics.checkNotNullParameter(teacherId, "teacherId");
        Intrinsics.checkNotNullParameter(lessonId, "lessonId");
        Map params = MapsKt.mapOf(
                new Pair("action", "delete_lesson_files"),
                new Pair("teacher_id", teacherId),
                new Pair("lesson_id", lessonId),
                new Pair("video_url", videoUrl != null ? videoUrl : ""),
                new Pair("pdf_url", pdfUrl != null ? pdfUrl : "")
        );
        // The method returns nothing about the outcome itself; the callback is reachable only
        // through the handler passed here.
        this.helper.post("teacher_lessons.php", params, new ResponseHandler(callback, lessonId));
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable, checked or
        // not, is thrown as it is.
        throw (T) thrown;
    }
}
