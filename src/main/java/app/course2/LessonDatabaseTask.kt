/*
 * Holds the database reads and writes, plus a login check, behind the course and lecture screens.
 * loadCourses reads every row of the courses table, newest first, and maps each row to a Course.
 * It passes the list (tag 0), or the caught exception (tag 1), to UiActionContinuation on the main
 * dispatcher. loadLectures checks availability on IO only when the user is logged in and hands the
 * flag to LectureToggleCoroutine on main. updateLesson writes a lesson's progress and rating back
 * by lesson_id.
 */
package app.course2

import android.content.ContentValues
import app.database.DatabaseHelper
import app.database.DatabaseHolder.dbHelper
import app.model2.Course
import app.model2.Lesson
import com.elrenix.svust.package_cource.CoursesActivity
import com.elrenix.svust.student.LecturesActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.student.ui.LectureToggleCoroutine

object LessonDatabaseTask {

    suspend fun loadCourses(activity: CoursesActivity) {
        try {
            val db = dbHelper.readableDatabase
            val list = mutableListOf<Course>()
            // With all-null arguments, every column and row is selected, and created_at DESC puts
            // the newest course first.
            val cursor = db.query(
                "courses", null, null, null, null, null,
                "created_at DESC"
            )
            try {
                // The cursor is closed even when a row fails to convert; that exception then
                // reaches the outer catch and is reported with tag 1.
                while (cursor.moveToNext()) list.add(DatabaseHelper.cursorToCourse(cursor))
            } finally {
                cursor.close()
            }
            withContext(Dispatchers.Main, UiActionContinuation(activity, list, null, 0))
        } catch (e: Exception) {
            // Report the failure on the main thread
            withContext(Dispatchers.Main, UiActionContinuation(activity, e, null, 1))
        }
    }

    suspend fun loadLectures(activity: LecturesActivity) {
        val svuManager = activity.svuManager
        // When the user is not logged in, the IO check is skipped and false is passed on.
        val isAvailable: Boolean = if (!svuManager.isLoggedIn) {
            false
        } else {
            withContext(Dispatchers.IO, CourseLoadCoroutine(svuManager, null, 3) as suspend CoroutineScope.() -> Any?) as Boolean
        }
        withContext(Dispatchers.Main, LectureToggleCoroutine(isAvailable, activity, null) as suspend CoroutineScope.() -> Any?)
    }

    suspend fun updateLesson(lesson: Lesson, rating: Int) {
        // Runs on the caller's dispatcher, since no context switch happens here.
        val db = dbHelper.writableDatabase
        val values = ContentValues().apply {
            // SQLite has no boolean type, so completion is stored as 1 or 0.
            put("is_completed", if (lesson.isCompleted) 1 else 0)
            put("last_position", lesson.lastPosition)
            // The rating comes from the parameter, not from the Lesson object.
            put("rating", rating)
        }
        // If no row has this lesson_id, nothing changes, and the returned row count is ignored.
        db.update(
            "lessons",
            values,
            "lesson_id = ?",
            arrayOf(lesson.lessonId)
        )
    }
}
