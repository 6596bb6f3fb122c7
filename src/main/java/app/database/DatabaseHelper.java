/*
 * Opens an SQLite database whose lifecycle depends on a variant number. Variant 0 creates nothing,
 * and on downgrade it drops every schema object. Any other variant builds the learning app's eight
 * tables and extends or rebuilds them on upgrade. Static cursor mappers turn the current row of a
 * cursor into Course, Lesson or User objects through three null-tolerant readers, getStringOrNull,
 * getIntOrZero and getBoolean, so missing columns and SQL NULLs fall back to defaults. Instance
 * methods query enrollments and settings through the helper's own connections, and getSettings
 * inserts a default settings row the first time a user has none.
 */
package app.database;

import util.AppUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.model2.Course;
import app.model2.Enrollment;
import app.model2.Lesson;
import app.model2.Settings2;
import app.model2.User;

/**
 * One instance serves one database file, and the variant passed to the constructor is fixed for
 * the instance's life. It selects the behaviour of every lifecycle callback below.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Holds 0, the plain-provider variant, assigned in the static block below.
     */
    public static final int DEFAULT_VARIANT;

    /* 0: plain provider whose tables are created by their users; any other value: the app's own schema. */
    public final int variant;

    static {
        DEFAULT_VARIANT = 0;
    }

    /**
     * SQLiteOpenHelper opens lazily: nothing touches the file until getReadableDatabase or
     * getWritableDatabase is called. The variant is therefore already set before any lifecycle
     * callback can run.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version, int variant) {
        super(context, name, cursorFactory, version);
        this.variant = variant;
    }

    private final void handleUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Reads the cursor's current row, so the caller must position the cursor first, for example
     * with moveToNext. course_id and title become empty strings when absent or NULL, difficulty
     * falls back to beginner, and other text fields may stay null. Example: a row with price NULL
     * and is_free 1 yields price 0.0 and isFree true.
     */
    public static Course cursorToCourse(Cursor cursor) {
        String courseId = getStringOrNull(cursor, "course_id");
        if (courseId == null) {
            courseId = "";
        }
        String title = getStringOrNull(cursor, "title");
        if (title == null) {
            title = "";
        }
        String description = getStringOrNull(cursor, "description");
        String teacherId = getStringOrNull(cursor, "teacher_id");
        String teacherName = getStringOrNull(cursor, "teacher_name");
        String category = getStringOrNull(cursor, "category");
        String difficulty = getStringOrNull(cursor, "difficulty");
        if (difficulty == null) {
            difficulty = "beginner";
        }
        // price is read inline rather than through getIntOrZero because it is a REAL and must keep
        // its fraction, for example 19.99.
        int priceIndex = cursor.getColumnIndex("price");
        double price = priceIndex != -1 && !cursor.isNull(priceIndex) ? cursor.getDouble(priceIndex) : 0.0;
        String duration = getStringOrNull(cursor, "duration");
        String imageUrl = getStringOrNull(cursor, "image_url");
        int ratingIndex = cursor.getColumnIndex("rating");
        double rating = ratingIndex != -1 && !cursor.isNull(ratingIndex) ? cursor.getDouble(ratingIndex) : 0.0;
        // enrolled_count defaults to 0, created_at may be null, and is_free is true only when the
        // stored integer is exactly 1.
        return new Course(courseId, title, description, teacherId, teacherName, category, difficulty, price, duration, imageUrl, rating, getIntOrZero(cursor, "enrolled_count"), getStringOrNull(cursor, "created_at"), getBoolean(cursor, "is_free"));
    }

    /**
     * Follows the same row contract as cursorToCourse. lesson_id, course_id and title become empty
     * strings when missing, while description, duration and both URLs may stay null.
     */
    public static Lesson cursorToLesson(Cursor cursor) {
        String lessonId = getStringOrNull(cursor, "lesson_id");
        if (lessonId == null) {
            lessonId = "";
        }
        String courseId = getStringOrNull(cursor, "course_id");
        if (courseId == null) {
            courseId = "";
        }
        String title = getStringOrNull(cursor, "title");
        if (title == null) {
            title = "";
        }
        String description = getStringOrNull(cursor, "description");
        String duration = getStringOrNull(cursor, "duration");
        String videoUrl = getStringOrNull(cursor, "video_url");
        String pdfUrl = getStringOrNull(cursor, "pdf_url");
        int orderNumber = getIntOrZero(cursor, "order_number");
        boolean isFreePreview = getBoolean(cursor, "is_free_preview");
        boolean isCompleted = getBoolean(cursor, "is_completed");
        // last_position is read as a long, so values beyond the int range survive. A missing or
        // NULL column gives 0L.
        int positionIndex = cursor.getColumnIndex("last_position");
        long lastPosition = positionIndex != -1 && !cursor.isNull(positionIndex) ? cursor.getLong(positionIndex) : 0L;
        // rating goes through getIntOrZero, so a NULL reads as 0 rather than 3. The table default
        // of 3 only applies to rows inserted without a rating.
        return new Lesson(lessonId, courseId, title, description, duration, videoUrl, pdfUrl, orderNumber, isFreePreview, isCompleted, lastPosition, getIntOrZero(cursor, "rating"));
    }

    /**
     * Missing user_id, username, phone and password become empty strings, and user_type falls back
     * to student. year falls back to the same text the users table uses as its column default.
     * email, student and device ids, university and major may stay null.
     */
    public static User cursorToUser(Cursor cursor) {
        String userId = getStringOrNull(cursor, "user_id");
        if (userId == null) {
            userId = "";
        }
        String username = getStringOrNull(cursor, "username");
        if (username == null) {
            username = "";
        }
        String email = getStringOrNull(cursor, "email");
        String phone = getStringOrNull(cursor, "phone");
        if (phone == null) {
            phone = "";
        }
        String password = getStringOrNull(cursor, "password");
        if (password == null) {
            password = "";
        }
        String userType = getStringOrNull(cursor, "user_type");
        if (userType == null) {
            userType = "student";
        }
        String studentId = getStringOrNull(cursor, "student_id");
        String deviceId = getStringOrNull(cursor, "device_id");
        String university = getStringOrNull(cursor, "university");
        String major = getStringOrNull(cursor, "major");
        String year = getStringOrNull(cursor, "year");
        if (year == null) {
            year = "السنة الثالثة";
        }
        // is_active is true only for a stored 1, so a missing column yields false even though the
        // table default is 1.
        return new User(userId, username, email, phone, password, userType, studentId, deviceId, university, major, year, getStringOrNull(cursor, "profile_image"), getStringOrNull(cursor, "created_at"), getStringOrNull(cursor, "last_login"), getBoolean(cursor, "is_active"));
    }

    public static boolean columnExists(SQLiteDatabase db, String table, String column) {
        Cursor rawQuery = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        boolean found = false;
        while (true) {
            if (!rawQuery.moveToNext()) {
                break;
            }
            if (Intrinsics.areEqual(rawQuery.getString(rawQuery.getColumnIndexOrThrow("name")), column)) {
                found = true;
                break;
            }
        }
        // Reached on both outcomes, after the loop has either broken on a match or run out of
        // rows.
        rawQuery.close();
        return found;
    }

    /* Adds any of the expected user_notifications columns that an older table lacks. */
    public static void addMissingNotificationColumns(SQLiteDatabase db) {
        // Any failure, including one inside columnExists, is swallowed here, so callers get no
        // signal about which columns were added.
        try {
            List<String> columns = kotlin.collections.CollectionsKt.listOf(new String[]{"title", "message", "type", "category", "priority", "data", "action_url", "image_url"});
            ArrayList<String> missing = new ArrayList<>();
            // All eight names are checked before any ALTER runs, so the missing list reflects the
            // table as it was on entry.
            for (String column : columns) {
                if (!columnExists(db, "user_notifications", column)) {
                    missing.add(column);
                }
            }
            int size = missing.size();
            int index = 0;
            while (index < size) {
                String column = missing.get(index);
                index++;
                try {
                    String definition;
                    // Unlike the CREATE TABLE definition, these carry no NOT NULL, and title,
                    // message, type and category default to an empty string. SQLite rejects adding
                    // a NOT NULL column without a non-null default. Rows already present take the
                    // default, for example priority 0.
                    switch (column) {
                        case "priority":
                            definition = "INTEGER DEFAULT 0";
                            break;
                        case "type":
                            definition = "TEXT DEFAULT ''";
                            break;
                        case "category":
                            definition = "TEXT DEFAULT ''";
                            break;
                        case "title":
                            definition = "TEXT DEFAULT ''";
                            break;
                        case "message":
                            definition = "TEXT DEFAULT ''";
                            break;
                        default:
                            definition = "TEXT";
                            break;
                    }
                    // Each ALTER sits in its own try, so one column failing does not stop the rest
                    // from being added.
                    db.execSQL("ALTER TABLE user_notifications ADD COLUMN " + column + " " + definition);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Only the integer 1 counts as true; 0, 2, NULL or a missing column all give false. Example:
     * is_free stored as 2 reads as false.
     */
    public static boolean getBoolean(Cursor cursor, String column) {
        int columnIndex = cursor.getColumnIndex(column);
        return columnIndex != -1 && !cursor.isNull(columnIndex) && cursor.getInt(columnIndex) == 1;
    }

    /**
     * Returns 0 both for a missing column, where getColumnIndex gives -1, and for SQL NULL.
     * Callers therefore cannot tell either case from a stored 0.
     */
    public static int getIntOrZero(Cursor cursor, String column) {
        int columnIndex = cursor.getColumnIndex(column);
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            return 0;
        }
        return cursor.getInt(columnIndex);
    }

    /**
     * Returns null for a missing column or SQL NULL. The cursor mappers replace null with their
     * own defaults wherever the model needs a non-null value.
     */
    public static String getStringOrNull(Cursor cursor, String column) {
        int columnIndex = cursor.getColumnIndex(column);
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            return null;
        }
        return cursor.getString(columnIndex);
    }

    private final void handleCreate(SQLiteDatabase db) {
    }

    /**
     * Runs each time a connection opens, before onCreate, onUpgrade or onDowngrade. For variant 1,
     * foreign keys and with them the ON DELETE CASCADE clauses are enforced during those callbacks
     * too. Every other variant, including app-schema variants above 1, leaves SQLite's default of
     * foreign keys off.
     */
    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onConfigure(SQLiteDatabase db) {
        switch (this.variant) {
            case 1:
                super.onConfigure(db);
                db.setForeignKeyConstraintsEnabled(true);
                break;
            default:
                super.onConfigure(db);
                break;
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
        switch (this.variant) {
            case 0:
                break;
            default:
                db.execSQL("CREATE TABLE users (\n    _id INTEGER PRIMARY KEY AUTOINCREMENT,\n    user_id TEXT UNIQUE NOT NULL,\n    username TEXT NOT NULL,\n    email TEXT,\n    phone TEXT NOT NULL,\n    password TEXT NOT NULL,\n    user_type TEXT DEFAULT 'student',\n    student_id TEXT,\n    device_id TEXT,\n    university TEXT,\n    major TEXT,\n    year TEXT DEFAULT 'السنة الثالثة',\n    profile_image TEXT,\n    created_at DATETIME DEFAULT CURRENT_TIMESTAMP,\n    last_login DATETIME,\n    is_active INTEGER DEFAULT 1\n)");
                db.execSQL("CREATE TABLE courses (\n    _id INTEGER PRIMARY KEY AUTOINCREMENT,\n    course_id TEXT UNIQUE NOT NULL,\n    title TEXT NOT NULL,\n    description TEXT,\n    teacher_id TEXT,\n    teacher_name TEXT,\n    category TEXT,\n    difficulty TEXT DEFAULT 'beginner',\n    price REAL DEFAULT 0,\n    duration TEXT,\n    image_url TEXT,\n    rating REAL DEFAULT 0,\n    enrolled_count INTEGER DEFAULT 0,\n    created_at DATETIME DEFAULT CURRENT_TIMESTAMP,\n    is_free INTEGER DEFAULT 0\n)");
                db.execSQL("CREATE TABLE lessons (\n    _id INTEGER PRIMARY KEY AUTOINCREMENT,\n    lesson_id TEXT UNIQUE NOT NULL,\n    course_id TEXT NOT NULL,\n    title TEXT NOT NULL,\n    description TEXT,\n    duration TEXT,\n    video_url TEXT,\n    pdf_url TEXT,\n    order_number INTEGER DEFAULT 0,\n    is_free_preview INTEGER DEFAULT 0,\n    is_completed INTEGER DEFAULT 0,\n    last_position INTEGER DEFAULT 0,\n    rating INTEGER DEFAULT 3,\n    FOREIGN KEY (course_id) \n    REFERENCES courses(course_id) ON DELETE CASCADE\n)");
                db.execSQL("CREATE TABLE enrollments (\n    _id INTEGER PRIMARY KEY AUTOINCREMENT,\n    enrollment_id TEXT UNIQUE NOT NULL,\n    user_id TEXT NOT NULL,\n    course_id TEXT NOT NULL,\n    enrollment_date DATETIME DEFAULT CURRENT_TIMESTAMP,\n    progress INTEGER DEFAULT 0,\n    completed_lessons INTEGER DEFAULT 0,\n    total_lessons INTEGER DEFAULT 0,\n    last_access DATETIME,\n    is_active INTEGER DEFAULT 1,\n    FOREIGN KEY (user_id) \n    REFERENCES users(user_id) ON DELETE CASCADE,\n    FOREIGN KEY (course_id) \n    REFERENCES courses(course_id) ON DELETE CASCADE\n)");
                db.execSQL("CREATE TABLE notifications (\n    _id INTEGER PRIMARY KEY AUTOINCREMENT,\n    notification_id TEXT UNIQUE NOT NULL,\n    user_id TEXT NOT NULL,\n    title TEXT NOT NULL,\n    message TEXT NOT NULL,\n    type TEXT DEFAULT 'system',\n    timestamp DATETIME DEFAULT CURRENT_TIMESTAMP,\n    is_read INTEGER DEFAULT 0,\n    action_url TEXT,\n    FOREIGN KEY (user_id) \n    REFERENCES users(user_id) ON DELETE CASCADE\n)");
                // The same statement, with IF NOT EXISTS added, appears in onUpgrade. New and
                // upgraded databases get the same shape for this table only while the two copies
                // stay identical.
                db.execSQL("CREATE TABLE user_notifications (\n    _id INTEGER PRIMARY KEY AUTOINCREMENT,\n    user_notification_id TEXT UNIQUE NOT NULL,\n    notification_id TEXT,\n    user_id TEXT NOT NULL,\n    user_type TEXT NOT NULL,\n    title TEXT NOT NULL,\n    message TEXT NOT NULL,\n    type TEXT NOT NULL,\n    category TEXT DEFAULT 'general',\n    priority INTEGER DEFAULT 0,\n    data TEXT,\n    action_url TEXT,\n    image_url TEXT,\n    is_read INTEGER DEFAULT 0,\n    is_archived INTEGER DEFAULT 0,\n    read_at DATETIME,\n    archived_at DATETIME,\n    created_at DATETIME DEFAULT CURRENT_TIMESTAMP,\n    FOREIGN KEY (user_id) \n    REFERENCES users(user_id) ON DELETE CASCADE\n)");
                db.execSQL("CREATE TABLE downloads (\n    _id INTEGER PRIMARY KEY AUTOINCREMENT,\n    download_id TEXT UNIQUE NOT NULL,\n    user_id TEXT NOT NULL,\n    lesson_id TEXT NOT NULL,\n    file_type TEXT NOT NULL,\n    file_path TEXT NOT NULL,\n    file_size INTEGER DEFAULT 0,\n    quality TEXT,\n    download_date DATETIME DEFAULT CURRENT_TIMESTAMP,\n    is_encrypted INTEGER DEFAULT 1,\n    FOREIGN KEY (user_id) \n    REFERENCES users(user_id) ON DELETE CASCADE,\n    FOREIGN KEY (lesson_id) \n    REFERENCES lessons(lesson_id) ON DELETE CASCADE\n)");
                db.execSQL("CREATE TABLE settings (\n    _id INTEGER PRIMARY KEY AUTOINCREMENT,\n    setting_id TEXT UNIQUE NOT NULL,\n    user_id TEXT NOT NULL,\n    theme_mode INTEGER DEFAULT 0,\n    language TEXT DEFAULT 'ar',\n    notifications_enabled INTEGER DEFAULT 1,\n    auto_download_wifi INTEGER DEFAULT 0,\n    video_quality TEXT DEFAULT '720p',\n    last_sync DATETIME,\n    FOREIGN KEY (user_id) \n    REFERENCES users(user_id) ON DELETE CASCADE\n)");
                Cursor rawQuery = db.rawQuery("SELECT COUNT(*) FROM courses", null);
                if (rawQuery.moveToFirst()) {
                    rawQuery.getInt(0);
                }
                rawQuery.close();
                break;
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (this.variant) {
            case 0:
                // Drops every table, index, view and trigger so the features can recreate them.
                Cursor query = db.query("sqlite_master", new String[]{"type", "name"}, null, null, null, null, null);
                try {
                    // Each sqlite_master row supplies a type (table, index, view or trigger) and a
                    // name, and these form the statement. For example, type table and name courses
                    // give DROP table IF EXISTS courses.
                    while (query.moveToNext()) {
                        String type = query.getString(0);
                        String name = query.getString(1);
                        // sqlite_sequence is SQLite's internal AUTOINCREMENT bookkeeping table and
                        // cannot be dropped, so it is skipped.
                        if (!"sqlite_sequence".equals(name)) {
                            String sql = "DROP " + type + " IF EXISTS " + name;
                            // A failing DROP is logged and the loop moves on. Dropping a table
                            // also removes its indexes and triggers, so later rows for those find
                            // nothing, and IF EXISTS keeps that from raising an error.
                            try {
                                db.execSQL(sql);
                            } catch (SQLException e) {
                                android.util.Log.e("SADatabaseProvider", "Error executing ".concat(sql), e);
                            }
                        }
                    }
                } catch (Throwable error) {
                    // On any error the cursor is closed before rethrowing. A failure from close is
                    // attached as suppressed, so the first error is the one propagated.
                    try {
                        query.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    throw error;
                }
                // Closes the cursor on the normal path once every row has been handled.
                query.close();
                break;
            default:
                super.onDowngrade(db, oldVersion, newVersion);
                break;
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (this.variant) {
            case 0:
                break;
            default:
                if (oldVersion < 8) {
                    // IF NOT EXISTS leaves an existing user_notifications table untouched, even if
                    // it lacks columns of this definition.
                    db.execSQL("CREATE TABLE IF NOT EXISTS user_notifications (\n    _id INTEGER PRIMARY KEY AUTOINCREMENT,\n    user_notification_id TEXT UNIQUE NOT NULL,\n    notification_id TEXT,\n    user_id TEXT NOT NULL,\n    user_type TEXT NOT NULL,\n    title TEXT NOT NULL,\n    message TEXT NOT NULL,\n    type TEXT NOT NULL,\n    category TEXT DEFAULT 'general',\n    priority INTEGER DEFAULT 0,\n    data TEXT,\n    action_url TEXT,\n    image_url TEXT,\n    is_read INTEGER DEFAULT 0,\n    is_archived INTEGER DEFAULT 0,\n    read_at DATETIME,\n    archived_at DATETIME,\n    created_at DATETIME DEFAULT CURRENT_TIMESTAMP,\n    FOREIGN KEY (user_id) \n    REFERENCES users(user_id) ON DELETE CASCADE\n)");
                    break;
                } else {
                    // The list names exactly the tables onCreate builds, so onCreate can run
                    // afterwards without name clashes.
                    String[] tables = {"users", "courses", "lessons", "enrollments", "notifications", "user_notifications", "downloads", "settings"};
                    for (int index = 0; index < 8; index++) {
                        db.execSQL("DROP TABLE IF EXISTS " + tables[index]);
                    }
                    onCreate(db);
                    break;
                }
        }
    }

    /**
     * Returns one Enrollment per row for the user, most recently accessed first. Rows with NULL
     * last_access come last, because SQLite sorts NULL lowest and DESC reverses that. An unknown
     * user gives an empty list, never null.
     */
    public ArrayList getEnrollments(String userId) {
        ArrayList arrayList = new ArrayList();
        // Opening the database here can trigger onCreate or onUpgrade, so non-zero variants have
        // the table ready. With variant 0, the enrollments table must already have been created by
        // whoever uses this provider.
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor query = readableDatabase.query("enrollments", null, "user_id = ?", new String[]{userId}, null, null, "last_access DESC");
        while (query.moveToNext()) {
            String enrollmentId = getStringOrNull(query, "enrollment_id");
            if (enrollmentId == null) {
                enrollmentId = "";
            }
            String enrolledUserId = getStringOrNull(query, "user_id");
            if (enrolledUserId == null) {
                enrolledUserId = "";
            }
            String courseId = getStringOrNull(query, "course_id");
            // Ids fall back to empty strings, dates may stay null, and the three counters fall
            // back to 0.
            arrayList.add(new Enrollment(enrollmentId, enrolledUserId, courseId != null ? courseId : "", getStringOrNull(query, "enrollment_date"), getIntOrZero(query, "progress"), getIntOrZero(query, "completed_lessons"), getIntOrZero(query, "total_lessons"), getStringOrNull(query, "last_access"), getBoolean(query, "is_active")));
        }
        query.close();
        return arrayList;
    }

    /* Returns the user's settings, inserting a default row first when none exists. */
    public Settings2 getSettings(String userId) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor query = readableDatabase.query("settings", null, "user_id = ?", new String[]{userId}, null, null, null);
        if (query.moveToFirst()) {
            String settingId = getStringOrNull(query, "setting_id");
            if (settingId == null) {
                settingId = "";
            }
            String storedUserId = getStringOrNull(query, "user_id");
            String ownerId = storedUserId == null ? "" : storedUserId;
            int themeMode = getIntOrZero(query, "theme_mode");
            String language = getStringOrNull(query, "language");
            if (language == null) {
                language = "ar";
            }
            // Both flags come through getBoolean, so a NULL notifications_enabled reads as false
            // even though a default row stores 1.
            boolean notificationsEnabled = getBoolean(query, "notifications_enabled");
            boolean autoDownloadWifi = getBoolean(query, "auto_download_wifi");
            String videoQuality = getStringOrNull(query, "video_quality");
            if (videoQuality == null) {
                videoQuality = "720p";
            }
            Settings2 settings = new Settings2(settingId, ownerId, themeMode, language, notificationsEnabled, autoDownloadWifi, videoQuality, getStringOrNull(query, "last_sync"));
            // The cursor is closed before returning; the no-row path closes it below before
            // writing.
            query.close();
            return settings;
        }
        query.close();
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // setting_id joins the user id with the current time in milliseconds. For example, user u7
        // at 1234 ms gives settings_u7_1234.
        String newSettingId = "settings_" + userId + "_" + System.currentTimeMillis();
        ContentValues contentValues = new ContentValues();
        contentValues.put("setting_id", newSettingId);
        contentValues.put("user_id", userId);
        contentValues.put("theme_mode", (Integer) 0);
        contentValues.put("language", "ar");
        contentValues.put("notifications_enabled", (Integer) 1);
        contentValues.put("auto_download_wifi", (Integer) 0);
        contentValues.put("video_quality", "720p");
        contentValues.put("last_sync", AppUtils.getCurrentTimestamp());
        // insert returns -1 when the row is rejected, for example by the UNIQUE constraint on
        // setting_id, or by the users foreign key when variant 1 enforces it.
        if (writableDatabase.insert("settings", null, contentValues) == -1) {
            // The row could not be stored, so the defaults are returned without reading back.
            return new Settings2(newSettingId, userId, 0, "ar", true, false, "720p", contentValues.getAsString("last_sync"));
        }
        // Reads the row back through the branch above, so the caller gets values as stored,
        // with the same null defaults as an existing row.
        return getSettings(userId);
    }
}
