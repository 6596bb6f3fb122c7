package app.course2

import kotlin.coroutines.Continuation
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.support.v4.media.session.a_2
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast
import androidx.cardview.widget.CardView
import app.course.ApiResponseHandler
import app.course.ResponseHandler
import app.init.DispatchRunnable
import app.model2.CourseStatistics
import app.model2.Enrollment
import app.model2.Lesson
import app.student.ui.ExamsData
import app.student.ui.ExamsLoadTask
import app.student.ui.Lecture
import app.student.ui.LecturesData
import app.student.ui.LecturesMessageCallback
import com.bumptech.glide.c_2
import com.elrenix.svust.R
import com.elrenix.svust.package_cource.CoursesActivity
import com.elrenix.svust.student.ExamsActivity
import com.elrenix.svust.student.HomeActivity
import com.elrenix.svust.student.LessonActivity
import com.elrenix.svust.teacher.TeacherDashboardActivity
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import java.io.IOException

/**
 * كلاس عام يجمع عدة كتل معلقة، وتحدد قيمة type الإجراء الذي يُنفذ
 */
class UiActionContinuation(
    val label: Any?,
    val data: Any?,
    completion: Continuation?,
    val type: Int
) : c8.i(completion), Function2 {

    /**
     * Builds a fresh instance bound to the given completion with the same label, data and type,
     * then runs its body at once with Unit.
     */
    override fun h(value: Any?, completion: Any?): Any? {
        val coroutine = i(completion as Continuation, value) as UiActionContinuation
        coroutine.j(Unit)
        return Unit
    }

    override fun i(completion: Continuation, value: Any?): Continuation {
        return UiActionContinuation(label, data, completion, type)
    }

    /**
     * Each type expects its own classes for label and data. A mismatch throws ClassCastException
     * at the first cast in the branch.
     */
    override fun j(result: Any?): Any? {
        c_2.I(result)
        when (type) {
            0 -> {
                val action = label as CoursesActivity
                val item = data as ArrayList<*>
                val courses = action.allCourses
                courses.clear()
                courses.addAll(item)
                // allCourses is always replaced. filteredCourses is reset only when the new list
                // is non-empty; on an empty result it keeps its previous contents.
                if (item.isEmpty()) action.showEmptyState()
                else {
                    action.filteredCourses.clear()
                    action.filteredCourses.addAll(courses)
                    action.updateCoursesList()
                }
                // Loading is hidden on both the empty and the non-empty path.
                CoursesActivity.hideLoading(action)
                return Unit
            }
            1 -> {
                val action = label as CoursesActivity
                val item = data as Exception
                CoursesActivity.hideLoading(action)
                Toast.makeText(action, "خطأ في تحميل الدورات: ${item.message}", Toast.LENGTH_SHORT).show()
                action.showEmptyState()
                return Unit
            }
            2 -> {
                val action = label as ExamsActivity
                val item = data as ExamsData
                // Both fields are assigned before ExamsLoadTask is queued on the UI thread.
                action.examItems = action.buildExamItems(item)
                action.semesterList = ExamsActivity.extractSemesters(item.exams).toMutableList()
                action.runOnUiThread(ExamsLoadTask(action, 1))
                return Unit
            }
            3 -> {
                val action = label as JSONArray
                // A failing element is skipped, so one bad object does not stop the rest or the
                // refresh below.
                for (i in 0 until action.length()) {
                    try {
                        a_2.d(action.getJSONObject(i))
                    } catch (ignored: Exception) {}
                }
                val home = data as HomeActivity
                home.refreshNotifications()
                return Unit
            }
            4 -> {
                val notificationView = data as View
                val home = label as HomeActivity
                // The badge is updated before the view changes, so it still runs if the lookups
                // below throw.
                HomeActivity.updateBadge(home)
                try {
                    val card = notificationView.findViewById<CardView>(R.id.cardNotification)
                    val dot = notificationView.findViewById<View>(R.id.unreadIndicator)
                    val btnRead = notificationView.findViewById<ImageButton>(R.id.btnMarkAsRead)
                    // findViewById may return null. Safe calls skip any view missing from this
                    // layout.
                    dot?.visibility = View.GONE
                    card?.setCardBackgroundColor(home.getColor(R.color.surface))
                    btnRead?.visibility = View.GONE
                } catch (ignored: Exception) {}
                return Unit
            }
            5 -> {
                val action = label as JSONArray
                val list = data as ArrayList<String>
                for (i in 0 until action.length()) {
                    // getString throws on a missing key and nothing catches it here. The loop then
                    // stops, and ids added before that element stay in the list.
                    val obj = action.getJSONObject(i)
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
                    a_2.c(enrollment)
                }
                return Unit
            }
            6 -> {
                val currentStudentId = label as String
                val serverEnrollmentIds = data as List<String>

                // A local active enrollment is deactivated when its id is absent from the server
                // list. An empty server list deactivates all of them.
                val localActive = a_2.dbHelper.getEnrollments(currentStudentId).filter { it.isActive }
                for (enrollment in localActive) {
                    if (!serverEnrollmentIds.contains(enrollment.enrollmentId)) {
                        val db: SQLiteDatabase = a_2.dbHelper.writableDatabase
                        val values = ContentValues().apply { put("is_active", 0) }
                        db.update("enrollments", values, "enrollment_id = ?", arrayOf(enrollment.enrollmentId))
                    }
                }
                return Unit
            }
            7 -> {
                val stats = data as CourseStatistics
                val home = label as HomeActivity
                home.cardStatistics.visibility = View.VISIBLE
                home.tvActiveCoursesCount.text = stats.totalCourses.toString()
                home.layoutNewLessons.visibility = View.GONE

                val totalLessons = stats.totalLessons
                if (totalLessons > 0) {
                    val completedLessons = stats.totalCompletedLessons
                    // Integer division truncates: 7 completed of 20 gives 700 / 20 = 35, and 2 of
                    // 3 gives 66.
                    val percentage = if (totalLessons > 0) (completedLessons * 100 / totalLessons) else 0
                    home.tvProgressPercentage.text = "$percentage% مكتمل"
                    home.tvProgressText.text = "$completedLessons من $totalLessons درس مكتمل"

                    (home.progressBarFill.layoutParams as LinearLayout.LayoutParams).width = 0
                    home.progressBarFill.layoutParams = home.progressBarFill.layoutParams
                    home.progressBarFill.post(DispatchRunnable(percentage, 5, home, home.progressBarFill.layoutParams as LinearLayout.LayoutParams))

                    home.layoutUserProgress.visibility = View.VISIBLE
                } else {
                    // With no lessons, the progress section is hidden rather than showing 0%.
                    home.layoutUserProgress.visibility = View.GONE
                }
                return Unit
            }
            8 -> {
                val lesson = label as Lesson
                // This holds the lesson id and selects the row to update.
                val dummyUrl = lesson.lessonId
                val position = lesson.lastPosition
                val rating = (data as LessonActivity).rating
                val db: SQLiteDatabase = a_2.dbHelper.writableDatabase
                val values = ContentValues().apply {
                    // The lesson is stored as completed along with its last position and the
                    // rating from the activity.
                    put("is_completed", 1)
                    put("last_position", position)
                    put("rating", rating)
                }
                db.update("lessons", values, "lesson_id = ?", arrayOf(dummyUrl))
                return Unit
            }
            9 -> {
                val apiResp = label as ApiResponseHandler
                val message = data as String
                apiResp.dispatch(null, "❌ لم يتم العثور على المادة $message")
                return Unit
            }
            10 -> {
                val dummyUrl = label as ApiResponseHandler
                val e = data as Exception
                dummyUrl.dispatch(null, "❌ خطأ: ${e.message}")
                return Unit
            }
            11 -> {
                val success = label as ResponseHandler
                val examsData = data as ExamsData
                success.h(examsData, "✅ تم جلب معلومات الامتحانات بنجاح")
                return Unit
            }
            12 -> {
                val msg = label as ResponseHandler
                val errorMsg = data as String
                msg.h(null, errorMsg)
                return Unit
            }
            13 -> {
                val error = label as ResponseHandler
                val e = data as IOException
                error.h(null, "❌ خطأ في الاتصال: ${e.message}")
                return Unit
            }
            14 -> {
                val error = label as ResponseHandler
                val e = data as Exception
                error.h(null, "❌ خطأ غير متوقع: ${e.message}")
                return Unit
            }
            15 -> {
                val lecturesData = label as ApiResponseHandler
                val data2 = data as LecturesData
                lecturesData.dispatch(data2, "✅ تم جلب جدول المحاضرات بنجاح (${data2.lectures.size} مادة)")
                return Unit
            }
            16 -> {
                val error = label as ApiResponseHandler
                val errorMsg = data as String
                error.dispatch(null, errorMsg)
                return Unit
            }
            17 -> {
                val error = label as ApiResponseHandler
                val e = data as IOException
                error.dispatch(null, "❌ خطأ في الاتصال: ${e.message}")
                return Unit
            }
            18 -> {
                val error = label as ApiResponseHandler
                val e = data as Exception
                error.dispatch(null, "❌ خطأ غير متوقع: ${e.message}")
                return Unit
            }
            19 -> {
                val lectures = label as List<Lecture>
                val callback = data as LecturesMessageCallback
                // Only lectures with a non-empty time are counted. For example, 5 lectures with 3
                // times gives "5 … (3 …)".
                val index = lectures.count { it.time.length > 0 }
                callback.dispatch(lectures, "✅ تم جلب ${lectures.size} محاضرة ($index مع مواعيد)")
                return Unit
            }
            20 -> {
                val callback = label as LecturesMessageCallback
                val newData = data as Ref.ObjectRef
                // When newData.j is null, the default no-lectures message is sent instead.
                callback.dispatch(null, (newData.j as String?) ?: "❌ لا توجد محاضرات مسجلة")
                return Unit
            }
            21 -> {
                val callback = label as LecturesMessageCallback
                val error = data as Exception
                callback.dispatch(null, "❌ خطأ في جلب أوقات المحاضرات: ${error.message}")
                return Unit
            }
            22 -> {
                val callback = label as Function2
                val ioError = data as IOException
                // Failures report false with the message. The IO case is kept apart from the
                // general exception case.
                callback.h(false, "خطأ في الاتصال بالخادم: ${ioError.message}")
                return Unit
            }
            23 -> {
                val callback = label as Function2
                val error = data as Exception
                callback.h(false, "خطأ غير متوقع: ${error.message}")
                return Unit
            }
            // ====== TeacherDashboard ======
            else -> {
                // Every type outside 0–23 ends up here and is treated as a teacher dashboard
                // notification row. label and data must then be TeacherDashboardActivity and View.
                val notificationView = data as View
                val teacherHome = label as TeacherDashboardActivity
                teacherHome.updateBadge()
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
