/*
 * Runs one of many small UI, database or callback actions, chosen by the integer type and applied
 * to the untyped label and data fields, which each branch casts to the classes it expects. An
 * instance is used as a suspend block, and invoke just calls run, so the action runs on whatever
 * dispatcher executes the block. The branches refresh the course, exam, home and teacher screens,
 * save notifications and enrollments locally, deactivate enrollments the server no longer lists,
 * mark a lesson completed, and pass success or error texts to response callbacks. If label or data
 * does not match what the type's branch expects, a ClassCastException is thrown.
 */
package app.course2

import kotlin.coroutines.Continuation
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast
import androidx.cardview.widget.CardView
import app.course.ApiResponseHandler
import app.course.ResponseHandler
import app.database.DatabaseHolder
import app.init.DispatchRunnable
import app.model2.CourseStatistics
import app.model2.Enrollment
import app.model2.Lesson
import app.student.ui.ExamsData
import app.student.ui.ExamsLoadTask
import app.student.ui.Lecture
import app.student.ui.LecturesData
import app.student.ui.LecturesMessageCallback
import com.elrenix.svust.R
import com.elrenix.svust.package_cource.CoursesActivity
import com.elrenix.svust.student.ExamsActivity
import com.elrenix.svust.student.HomeActivity
import com.elrenix.svust.student.LessonActivity
import com.elrenix.svust.teacher.TeacherDashboardActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import java.io.IOException

/**
 * كلاس عام يجمع عدة كتل معلقة، وتحدد قيمة type الإجراء الذي يُنفذ
 */
class UiActionContinuation(
    val label: Any?,
    val data: Any?,
    completion: Continuation<*>?,
    val type: Int
) : suspend (CoroutineScope) -> Unit {

    /**
     * The block given to launch or withContext: runs the body at once in the caller's context.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        run()
    }

    /**
     * Picks a branch by type, and every branch returns Unit. Any type other than 0 through 23
     * falls into the else branch, which casts label to TeacherDashboardActivity and data to View.
     */
    fun run(): Any? {
        when (type) {
            0 -> {
                // Type 0 handles a successful course load. It replaces allCourses with the loaded
                // list, then either shows the empty state or copies every course into
                // filteredCourses and renders them.
                val action = label as CoursesActivity
                @Suppress("UNCHECKED_CAST")
                val item = data as ArrayList<app.model2.Course>
                val courses = action.allCourses
                // Clearing first makes a reload replace the earlier list instead of appending to
                // it.
                courses.clear()
                courses.addAll(item)
                // For an empty result, filteredCourses is not touched, so it keeps whatever it
                // held before.
                if (item.isEmpty()) action.showEmptyState()
                else {
                    action.filteredCourses.clear()
                    action.filteredCourses.addAll(courses)
                    action.renderCourses()
                }
                // Called after both outcomes, the empty one and the non-empty one.
                CoursesActivity.showCourses(action)
                return Unit
            }
            1 -> {
                // Type 1 handles a failed course load. It calls showCourses, shows the exception
                // message in a short toast, and then shows the empty state.
                val action = label as CoursesActivity
                val item = data as Exception
                CoursesActivity.showCourses(action)
                Toast.makeText(action, "خطأ في تحميل الدورات: ${item.message}", Toast.LENGTH_SHORT).show()
                action.showEmptyState()
                return Unit
            }
            2 -> {
                // Type 2 builds the course list and the distinct semester list from the loaded
                // exams data. It then hands ExamsLoadTask with code 1 to runOnUiThread, which runs
                // it at once when already on the main thread and otherwise posts it.
                val action = label as ExamsActivity
                val item = data as ExamsData
                action.courses = action.buildCourses(item)
                action.semesterList = ArrayList(ExamsActivity.distinctSemesters(item.exams))
                action.runOnUiThread(ExamsLoadTask(action, 1))
                return Unit
            }
            3 -> {
                val action = label as JSONArray
                // Type 3 saves each notification on its own. An element that throws, such as a
                // non-object entry, is skipped so the rest are still saved before the home screen
                // reloads its local notifications.
                for (i in 0 until action.length()) {
                    try {
                        DatabaseHolder.saveNotification(action.getJSONObject(i))
                    } catch (ignored: Exception) {}
                }
                val home = data as HomeActivity
                home.loadLocalNotifications()
                return Unit
            }
            4 -> {
                // Type 4 updates the unread badge, then makes one notification row look read: the
                // dot and the mark-as-read button are hidden and the card gets the surface color.
                val notificationView = data as View
                val home = label as HomeActivity
                HomeActivity.updateNotificationBadge(home)
                // Any exception while changing the row's views is swallowed. The safe calls cover
                // rows that lack one of these ids.
                try {
                    val card = notificationView.findViewById<CardView>(R.id.cardNotification)
                    val dot = notificationView.findViewById<View>(R.id.unreadIndicator)
                    val btnRead = notificationView.findViewById<ImageButton>(R.id.btnMarkAsRead)
                    dot?.visibility = View.GONE
                    card?.setCardBackgroundColor(home.getColor(R.color.surface))
                    btnRead?.visibility = View.GONE
                } catch (ignored: Exception) {}
                return Unit
            }
            5 -> {
                // Type 5 adds each server enrollment id to the caller's list and saves an
                // Enrollment built from that JSON object.
                val action = label as JSONArray
                @Suppress("UNCHECKED_CAST")
                val list = data as ArrayList<String>
                for (i in 0 until action.length()) {
                    val obj = action.getJSONObject(i)
                    // enrollment_id, user_id and course_id are read with getString, so a missing
                    // one throws and stops the loop. The other fields use opt* and default to an
                    // empty string or 0.
                    val id = obj.getString("enrollment_id")
                    list.add(id)

                    val enrollment = Enrollment(
                        id,
                        obj.getString("user_id"),
                        obj.getString("course_id"),
                        obj.optString("enrollment_date"),
                        obj.optInt("progress"),
                        obj.optInt("completed_lessons"),
                        obj.optInt("total_lessons"),
                        obj.optString("last_access"),
                        obj.optInt("is_active") == 1
                    )
                    DatabaseHolder.saveEnrollment(enrollment)
                }
                return Unit
            }
            6 -> {
                // Type 6 reconciles local and server enrollments. Each locally active enrollment
                // of this student whose id is absent from the server list gets is_active set to 0.
                // For example, local active {A, B} and server [A] deactivates only B.
                val currentStudentId = label as String
                @Suppress("UNCHECKED_CAST")
                val serverEnrollmentIds = data as List<String>

                @Suppress("UNCHECKED_CAST")
                val localActive = (DatabaseHolder.dbHelper.getEnrollments(currentStudentId) as List<Enrollment>).filter { it.isActive }
                for (enrollment in localActive) {
                    if (!serverEnrollmentIds.contains(enrollment.enrollmentId)) {
                        val db: SQLiteDatabase = DatabaseHolder.dbHelper.writableDatabase
                        val values = ContentValues().apply { put("is_active", 0) }
                        // The row is matched by enrollment_id. The row is marked inactive, not
                        // deleted.
                        db.update("enrollments", values, "enrollment_id = ?", arrayOf(enrollment.enrollmentId))
                    }
                }
                return Unit
            }
            7 -> {
                // Type 7 fills the home statistics card. The lesson-progress block is shown only
                // when totalLessons is positive.
                val stats = data as CourseStatistics
                val home = label as HomeActivity
                home.cardStatistics.visibility = View.VISIBLE
                home.activeCoursesCountText.text = stats.totalCourses.toString()
                home.newLessonsLayout.visibility = View.GONE

                val totalLessons = stats.totalLessons
                if (totalLessons > 0) {
                    val completedLessons = stats.totalCompletedLessons
                    // Integer division truncates the percentage: 7 of 9 lessons gives 700 / 9 =
                    // 77.
                    val percentage = if (totalLessons > 0) (completedLessons * 100 / totalLessons) else 0
                    home.progressPercentageText.text = "$percentage% مكتمل"
                    home.progressText.text = "$completedLessons من $totalLessons درس مكتمل"

                    (home.progressBarFill.layoutParams as LinearLayout.LayoutParams).width = 0
                    home.progressBarFill.layoutParams = home.progressBarFill.layoutParams
                    // Posting puts the runnable on the view's message queue, so it runs after the
                    // current code returns rather than inline.
                    home.progressBarFill.post(DispatchRunnable(percentage, 5, home, home.progressBarFill.layoutParams as LinearLayout.LayoutParams))

                    home.userProgressLayout.visibility = View.VISIBLE
                } else {
                    home.userProgressLayout.visibility = View.GONE
                }
                return Unit
            }
            8 -> {
                // Type 8 writes completion for the lesson row matching lessonId. It stores
                // is_completed 1, the lesson's lastPosition and the activity's current rating.
                val lesson = label as Lesson
                val dummyUrl = lesson.lessonId
                val position = lesson.lastPosition
                val rating = (data as LessonActivity).rating
                val db: SQLiteDatabase = DatabaseHolder.dbHelper.writableDatabase
                val values = ContentValues().apply {
                    put("is_completed", 1)
                    put("last_position", position)
                    put("rating", rating)
                }
                db.update("lessons", values, "lesson_id = ?", arrayOf(dummyUrl))
                return Unit
            }
            9 -> {
                // Types 9 through 18 only forward a text to an ApiResponseHandler or
                // ResponseHandler. On failure paths they pass null as the result, and the
                // exception's message is embedded when an exception is given.
                val apiResp = label as ApiResponseHandler
                val message = data as String
                apiResp.invoke(null, "❌ لم يتم العثور على المادة $message")
                return Unit
            }
            10 -> {
                val dummyUrl = label as ApiResponseHandler
                val e = data as Exception
                dummyUrl.invoke(null, "❌ خطأ: ${e.message}")
                return Unit
            }
            11 -> {
                val success = label as ResponseHandler
                val examsData = data as ExamsData
                // Only this branch and type 15 pass a non-null result to the handler.
                success.invoke(examsData, "✅ تم جلب معلومات الامتحانات بنجاح")
                return Unit
            }
            12 -> {
                val msg = label as ResponseHandler
                val errorMsg = data as String
                msg.invoke(null, errorMsg)
                return Unit
            }
            13 -> {
                val error = label as ResponseHandler
                val e = data as IOException
                error.invoke(null, "❌ خطأ في الاتصال: ${e.message}")
                return Unit
            }
            14 -> {
                val error = label as ResponseHandler
                val e = data as Exception
                error.invoke(null, "❌ خطأ غير متوقع: ${e.message}")
                return Unit
            }
            15 -> {
                val lecturesData = label as ApiResponseHandler
                val data2 = data as LecturesData
                // The count is the number of lectures, so 6 entries give "(6 مادة)".
                lecturesData.invoke(data2, "✅ تم جلب جدول المحاضرات بنجاح (${data2.lectures.size} مادة)")
                return Unit
            }
            16 -> {
                val error = label as ApiResponseHandler
                val errorMsg = data as String
                error.invoke(null, errorMsg)
                return Unit
            }
            17 -> {
                val error = label as ApiResponseHandler
                val e = data as IOException
                error.invoke(null, "❌ خطأ في الاتصال: ${e.message}")
                return Unit
            }
            18 -> {
                val error = label as ApiResponseHandler
                val e = data as Exception
                error.invoke(null, "❌ خطأ غير متوقع: ${e.message}")
                return Unit
            }
            19 -> {
                val lectures = label as List<Lecture>
                val callback = data as LecturesMessageCallback
                // Counts lectures with a non-empty time. For 5 lectures of which 3 have a time,
                // the message reports 5 and 3.
                val index = lectures.count { it.time.length > 0 }
                callback.invoke(lectures, "✅ تم جلب ${lectures.size} محاضرة ($index مع مواعيد)")
                return Unit
            }
            20 -> {
                // The text is read from the Ref.ObjectRef when run executes, so any value assigned
                // to element before then is the one sent.
                val callback = label as LecturesMessageCallback
                val newData = data as Ref.ObjectRef<*>
                // When newData.element is null, the default no-lectures message is sent instead.
                callback.invoke(null, (newData.element as String?) ?: "❌ لا توجد محاضرات مسجلة")
                return Unit
            }
            21 -> {
                val callback = label as LecturesMessageCallback
                val error = data as Exception
                callback.invoke(null, "❌ خطأ في جلب أوقات المحاضرات: ${error.message}")
                return Unit
            }
            22 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = label as Function2<Any?, Any?, Any?>
                val ioError = data as IOException
                // Types 22 and 23 report failure to a two-argument callback by passing false
                // first, followed by the error text.
                callback.invoke(false, "خطأ في الاتصال بالخادم: ${ioError.message}")
                return Unit
            }
            23 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = label as Function2<Any?, Any?, Any?>
                val error = data as Exception
                callback.invoke(false, "خطأ غير متوقع: ${error.message}")
                return Unit
            }
            // ====== TeacherDashboard ======
            else -> {
                // The teacher-dashboard counterpart of type 4: it refreshes the badge through the
                // activity's own method and resets the notification row the same way.
                val notificationView = data as View
                val teacherHome = label as TeacherDashboardActivity
                teacherHome.updateNotificationBadge()
                try {
                    val card = notificationView.findViewById<CardView>(R.id.cardNotification)
                    val dot = notificationView.findViewById<View>(R.id.unreadIndicator)
                    val btnRead = notificationView.findViewById<ImageButton>(R.id.btnMarkAsRead)
                    dot?.visibility = View.GONE
                    card?.setCardBackgroundColor(teacherHome.resources.getColor(R.color.surface))
                    btnRead?.visibility = View.GONE
                } catch (ignored: Exception) {}
                return Unit
            }
        }
    }
}
