/*
 * Static holder of the single DatabaseHelper plus typed queries over its users, settings, lessons,
 * enrollments, downloads and user_notifications tables. init must run before any other method,
 * since every query dereferences dbHelper. Reads open a cursor and close it in a finally block.
 * Writes return SQLite's row count or row id, which callers such as the profile screens use for
 * update-then-insert. Booleans are stored as 1 and 0.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;

import java.util.ArrayList;

import app.login.AppSession;
import app.model2.Course;
import app.model2.CourseWithProgress;
import app.model2.Download;
import app.model2.Enrollment;
import app.model2.Lesson;
import app.model2.NotificationItem;
import app.model2.User;

/**
 * The app's one database helper ("EduAppDB.db", version 8) and the user queries the screens share.
 * Screens reach it under the names SessionDatabase, DatabaseHolder and a_2.
 */
public final class DatabaseHolder {
    /**
     * Null until init is called; any query made before then throws NullPointerException.
     */
    public static DatabaseHelper dbHelper;

    private DatabaseHolder() {
    }

    public static DatabaseHelper init(Context context) {
        if (dbHelper == null) {
            // The application context is kept rather than the caller's, so the helper does not
            // hold on to an activity.
            dbHelper = new DatabaseHelper(context.getApplicationContext(), "EduAppDB.db", null, 8, 1);
        }
        return dbHelper;
    }

    /** Opens the database for writing, so that a pending schema upgrade runs now. */
    public static void syncData() {
        dbHelper.getWritableDatabase();
    }

    public static User findUserById(String userId) {
        // A parameterised query; returns the first matching row or null when none is stored.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM users WHERE user_id = ?", new String[]{userId});
        try {
            return cursor.moveToFirst() ? DatabaseHelper.cursorToUser(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public static long insertUser(User user) {
        // CONFLICT_REPLACE removes a row with the same key before inserting; unlike
        // insertOrReplace, a constraint failure here is not caught.
        return dbHelper.getWritableDatabase().insertWithOnConflict("users", null, userValues(user), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static int updateUser(User user) {
        // Returns the number of rows changed; 0 means no local row for that user_id, which callers
        // use to fall back to insertUser.
        return dbHelper.getWritableDatabase().update("users", userValues(user), "user_id = ?", new String[]{user.userId});
    }

    /** Stores the theme and language of an existing settings row (SettingsActivity). */
    public static int updateSettings(app.model2.Settings2 settings) {
        ContentValues values = new ContentValues();
        values.put("theme_mode", settings.themeMode);
        values.put("language", settings.language);
        // Only these two columns change; with no settings row for the user this returns 0 and
        // inserts nothing.
        return dbHelper.getWritableDatabase().update("settings", values, "user_id = ?", new String[]{settings.userId});
    }

    // Student-side queries (lessons, enrollments, downloads, notifications), added by the student screens.

    public static ArrayList<Lesson> getLessons(String courseId) {
        ArrayList<Lesson> lessons = new ArrayList<>();
        // Sorted by order_number so lessons come back in course order.
        Cursor cursor = dbHelper.getReadableDatabase().query("lessons", null, "course_id = ?", new String[]{courseId}, null, null, "order_number ASC");
        try {
            while (cursor.moveToNext()) {
                lessons.add(DatabaseHelper.cursorToLesson(cursor));
            }
        } finally {
            cursor.close();
        }
        return lessons;
    }

    public static int saveLessonProgress(String lessonId, boolean completed, long lastPosition, int rating) {
        ContentValues values = new ContentValues();
        values.put("is_completed", completed ? 1 : 0);
        values.put("last_position", lastPosition);
        values.put("rating", rating);
        // Returns 0 when the lesson is not stored locally, so no progress is kept.
        return dbHelper.getWritableDatabase().update("lessons", values, "lesson_id = ?", new String[]{lessonId});
    }

    public static ArrayList<Enrollment> getEnrollments(String userId) {
        ArrayList<Enrollment> enrollments = new ArrayList<>();
        // The helper returns untyped items; each is cast to Enrollment.
        for (Object item : dbHelper.getEnrollments(userId)) {
            enrollments.add((Enrollment) item);
        }
        return enrollments;
    }

    public static long saveEnrollment(Enrollment enrollment) {
        ContentValues values = new ContentValues();
        values.put("enrollment_id", enrollment.enrollmentId);
        values.put("user_id", enrollment.userId);
        values.put("course_id", enrollment.courseId);
        values.put("enrollment_date", enrollment.enrollmentDate);
        values.put("progress", enrollment.progress);
        values.put("completed_lessons", enrollment.completedLessons);
        values.put("total_lessons", enrollment.totalLessons);
        values.put("last_access", enrollment.lastAccess);
        values.put("is_active", enrollment.isActive ? 1 : 0);
        return insertOrReplace("enrollments", values);
    }

    /** The user's active enrollments with their course rows, progress counted from the local lessons. */
    public static ArrayList<CourseWithProgress> getCoursesWithProgress(String userId) {
        ArrayList<CourseWithProgress> result = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        for (Object item : dbHelper.getEnrollments(userId)) {
            Enrollment enrollment = (Enrollment) item;
            // Inactive enrollments are left out of the result.
            if (!enrollment.isActive) {
                continue;
            }
            Cursor cursor = db.query("courses", null, "course_id = ?", new String[]{enrollment.courseId}, null, null, null);
            Course course = null;
            try {
                if (cursor.moveToFirst()) {
                    course = DatabaseHelper.cursorToCourse(cursor);
                }
            } finally {
                cursor.close();
            }
            // An enrollment whose course row is not stored locally is skipped.
            if (course == null) {
                continue;
            }
            int total = 0;
            int completed = 0;
            for (Lesson lesson : getLessons(enrollment.courseId)) {
                total++;
                if (lesson.isCompleted) {
                    completed++;
                }
            }
            // With no local lessons, the counts stored on the enrollment are used instead.
            if (total == 0) {
                total = enrollment.totalLessons;
                completed = enrollment.completedLessons;
            }
            // Integer percentage that rounds down: 3 of 8 lessons gives 300 / 8 = 37. With a total
            // still 0, the enrollment's stored progress is returned unchanged.
            int progress = total > 0 ? completed * 100 / total : enrollment.progress;
            result.add(new CourseWithProgress(course, progress, completed, total));
        }
        return result;
    }

    public static long saveDownload(Download download) {
        ContentValues values = new ContentValues();
        values.put("download_id", download.downloadId);
        values.put("user_id", download.userId);
        values.put("lesson_id", download.lessonId);
        values.put("file_type", download.fileType);
        values.put("file_path", download.filePath);
        values.put("file_size", download.fileSize);
        values.put("quality", download.quality);
        values.put("is_encrypted", download.isEncrypted ? 1 : 0);
        return insertOrReplace("downloads", values);
    }

    public static ArrayList<Download> getDownloads(String userId) {
        ArrayList<Download> downloads = new ArrayList<>();
        // Newest downloads first.
        Cursor cursor = dbHelper.getReadableDatabase().query("downloads", null, "user_id = ?", new String[]{userId}, null, null, "download_date DESC");
        try {
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow makes a missing file_size column throw
                // IllegalArgumentException instead of reading column -1.
                downloads.add(new Download(DatabaseHelper.getStringOrNull(cursor, "download_id"), DatabaseHelper.getStringOrNull(cursor, "user_id"), DatabaseHelper.getStringOrNull(cursor, "lesson_id"), DatabaseHelper.getStringOrNull(cursor, "file_type"), DatabaseHelper.getStringOrNull(cursor, "file_path"), cursor.getLong(cursor.getColumnIndexOrThrow("file_size")), DatabaseHelper.getStringOrNull(cursor, "quality"), DatabaseHelper.getStringOrNull(cursor, "download_date"), DatabaseHelper.getBoolean(cursor, "is_encrypted")));
            }
        } finally {
            cursor.close();
        }
        return downloads;
    }

    public static int deleteDownload(String downloadId) {
        // Returns how many rows were removed: 0 for an unknown id.
        return dbHelper.getWritableDatabase().delete("downloads", "download_id = ?", new String[]{downloadId});
    }

    /** Stores one notification of get_user_notifications.php in user_notifications (replacing the same id). */
    public static long saveNotification(JSONObject json) {
        ContentValues values = new ContentValues();
        // optString without a fallback stores "" for a missing key.
        values.put("user_notification_id", json.optString("user_notification_id"));
        values.put("notification_id", json.optString("notification_id"));
        // Missing fields fall back to the session's user id, "student" and "system".
        values.put("user_id", json.optString("user_id", AppSession.userId));
        values.put("user_type", json.optString("user_type", "student"));
        values.put("title", json.optString("title"));
        values.put("message", json.optString("message"));
        values.put("type", json.optString("type", "system"));
        JSONObject data = json.optJSONObject("data");
        // A JSON object is stored as its text; a plain string value is stored as is, and null when
        // the key is absent.
        values.put("data", data != null ? data.toString() : json.optString("data", null));
        values.put("action_url", json.optString("action_url", null));
        values.put("image_url", json.optString("image_url", null));
        values.put("is_read", json.optInt("is_read", 0));
        values.put("created_at", json.optString("created_at"));
        return insertOrReplace("user_notifications", values);
    }

    public static ArrayList<NotificationItem> getNotifications(String userId) {
        ArrayList<NotificationItem> items = new ArrayList<>();
        // Archived notifications are excluded and the newest come first.
        Cursor cursor = dbHelper.getReadableDatabase().query("user_notifications", null, "user_id = ? AND is_archived = 0", new String[]{userId}, null, null, "created_at DESC");
        try {
            while (cursor.moveToNext()) {
                String createdAt = DatabaseHelper.getStringOrNull(cursor, "created_at");
                // A null created_at becomes "", and the last flag is false for every item.
                items.add(new NotificationItem(DatabaseHelper.getStringOrNull(cursor, "user_notification_id"), DatabaseHelper.getStringOrNull(cursor, "title"), DatabaseHelper.getStringOrNull(cursor, "message"), DatabaseHelper.getStringOrNull(cursor, "type"), createdAt == null ? "" : createdAt, DatabaseHelper.getBoolean(cursor, "is_read"), false));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    /** Like SQLiteDatabase.insert: -1 when the row is refused (e.g. its course or user is not stored yet). */
    private static long insertOrReplace(String table, ContentValues values) {
        try {
            // insertWithOnConflict throws on a refused row, so the catch turns that into -1.
            return dbHelper.getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLException e) {
            return -1;
        }
    }

    /**
     * Used by both insertUser and updateUser, so the two write exactly the same columns.
     */
    private static ContentValues userValues(User user) {
        ContentValues values = new ContentValues();
        values.put("user_id", user.userId);
        values.put("username", user.username);
        values.put("email", user.email);
        values.put("phone", user.phone);
        values.put("password", user.password);
        values.put("user_type", user.userType);
        values.put("student_id", user.studentId);
        values.put("device_id", user.deviceId);
        values.put("university", user.university);
        values.put("major", user.major);
        values.put("year", user.year);
        values.put("profile_image", user.profileImage);
        values.put("created_at", user.createdAt);
        values.put("last_login", user.lastLogin);
        values.put("is_active", user.isActive ? 1 : 0);
        return values;
    }
}
