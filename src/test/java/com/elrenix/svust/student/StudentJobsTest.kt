/*
 * Robolectric tests of the student flows: the home dashboard, catalogue and enrolment sync,
 * notifications, course browsing and details, enrolment requests and lesson playback, downloads,
 * rating and completion. setUp rebuilds the local database, signs in the seeded student and turns
 * on the network. syncedHome and enrolledHome start the home screen's syncs and wait on row counts
 * in the local tables, because replies come on background threads. Tests that need a student with
 * no enrolments register a new one with newStudent, which then signs that user in through signIn.
 */
package com.elrenix.svust.student

import com.elrenix.svust.StandIns
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.course.ProfitClickHandler
import app.database.DatabaseHolder
import app.login.AppSession
import app.model2.Enrollment
import app.model2.User
import app.net.ApiClient
import org.json.JSONObject
import androidx.media3.common.Player
import app.student.ui.EnrollmentProgressSaver
import app.student.ui.LessonPlayerListener
import app.student.ui.HomeMenuClickListener
import app.student.ui.HomeMenuClickListener2
import app.student.ui.launchHomeData
import com.elrenix.svust.R
import com.elrenix.svust.SettingsActivity
import com.elrenix.svust.package_cource.CourseDetailsActivity
import com.elrenix.svust.package_cource.CoursesActivity
import com.elrenix.svust.student.AI.AIAssistantActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The student jobs J17-J23 and J25-J36, each run as a user would from the student's login, against
 * the stand-in server (stubs/start.sh). The seeded student user_000000000004 is enrolled in
 * courses 1 (free) and 2 (paid); user_000000000005 has a pending request for course 2.
 */
@RunWith(RobolectricTestRunner::class)
class StudentJobsTest {
    /**
     * Seeded student enrolled in courses 1 and 2; enrolledHome always waits on this id's
     * enrolments.
     */
    private val student = "user_000000000004"
    private lateinit var app: Application

    @Before
    fun setUp() {
        StandIns.start()
        app = RuntimeEnvironment.getApplication()
        // The shared helper is cleared so init opens one for this test's Application.
        DatabaseHolder.dbHelper = null
        DatabaseHolder.init(app)
        signIn(student, "محمد العلي", "20210004")
        // Robolectric's network has no transport until one is given.
        StandIns.network(app, true)
    }

    /**
     * Writes the user row, UserPrefs and AppSession together; a later call for another id replaces
     * all three, which is how j36 switches users mid-test.
     */
    private fun signIn(userId: String, name: String, studentId: String) {
        DatabaseHolder.insertUser(
            User(userId, name, null, "0930000000", "pass1234", "student", studentId, "device", "الجامعة الافتراضية السورية",
                "المعلوماتية", "السنة الثالثة", null, null, null, true)
        )
        app.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).edit()
            .putString("user_id", userId).putString("username", name).apply()
        AppSession.userId = userId
        AppSession.userName = name
    }

    /** A new student on the stand-in, with no enrolment (the shared stand-in's seeded users change under other tests). */
    private fun newStudent(): String {
        var reply: String? = null
        // Ten characters: "09" plus the nanoTime remainder padded to eight digits. A remainder of
        // 12345 gives 0900012345 and the student id 20252345 from the last four digits.
        val phone = "09" + (System.nanoTime() % 100000000).toString().padStart(8, '0')
        ApiClient(app).post(
            "register.php",
            mapOf("action" to "register", "username" to "طالب جديد", "phone" to phone, "password" to "pass1234", "user_type" to "student",
                "student_id" to "2025" + phone.takeLast(4), "device_id" to "device-$phone", "is_active" to "1"),
        ) { body, error -> reply = body ?: error ?: "" }
        waitUntil { reply != null }
        val json = JSONObject(reply!!)
        // optString gives "" when user_id is not at the top level, and the fallback then reads it
        // from the nested user object.
        val userId = json.optString("user_id").ifEmpty { json.getJSONObject("user").getString("user_id") }
        signIn(userId, "طالب جديد", "2025" + phone.takeLast(4))
        return userId
    }

    /** Runs the main looper until cond holds (the replies come on OkHttp's threads). */
    private fun waitUntil(timeoutMs: Long = 60000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not reached")
            Thread.sleep(50)
        }
    }

    /**
     * Returns the first column of the first row, so it also reads single values such as progress
     * in j36, not only counts.
     */
    private fun count(sql: String, vararg args: String): Int =
        DatabaseHolder.dbHelper.readableDatabase.rawQuery(sql, args).use { it.moveToFirst(); it.getInt(0) }

    private fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /** The catalogue and the lessons synced from the server, as the home screen does on load. */
    private fun syncedHome(): HomeActivity {
        val home = home()
        // The seeded courses 1-4 with three lessons each (the shared stand-in may hold more).
        waitUntil { count("SELECT COUNT(*) FROM courses WHERE course_id IN ('1','2','3','4')") == 4 }
        // Both syncs start together; lessons of courses not yet stored are dropped, and the next
        // refresh brings them, as this second lesson sync does.
        HomeActivity.syncLessons(home)
        waitUntil { count("SELECT COUNT(*) FROM lessons WHERE course_id IN ('1','2','3','4')") >= 12 }
        return home
    }

    private fun enrolledHome(): HomeActivity {
        val home = syncedHome()
        // The enrolments reach the local table once the courses are there; the home load then
        // shows them (a load racing the first replies may still show none until the next refresh).
        HomeActivity.loadUserEnrollments(home)
        // Exactly two active rows are expected, one for each of courses 1 and 2.
        waitUntil { count("SELECT COUNT(*) FROM enrollments WHERE user_id = ? AND is_active = 1", student) == 2 }
        home.launchHomeData()
        // Waits for the home list to hold both enrolled courses before tests read it.
        waitUntil { home.courses.size == 2 }
        return home
    }

    @Test
    fun j17_homeDashboard() {
        val home = enrolledHome()
        assertEquals("مرحباً محمد العلي! 👋", home.tvWelcome.text.toString())
        assertTrue(home.layoutCoursesList.childCount >= 2)
        // The count label shows the number of enrolled courses with an Arabic unit, here "2 دورة".
        assertEquals("2 دورة", home.tvCoursesCount.text.toString())
        waitUntil { home.cardStatistics.visibility == View.VISIBLE && home.activeCoursesCountText.text == "2" }
        assertEquals(View.GONE, home.cardNoCourses.visibility)
        // After loading, the home keeps a pending refresh runnable.
        assertNotNull(home.pendingRefreshRunnable)
    }

    @Test
    fun j17_noCoursesCard() {
        newStudent()
        val home = syncedHome()
        home.launchHomeData()
        // A new student has no enrolments, so the empty card shows once the user has loaded.
        waitUntil { home.cardNoCourses.visibility == View.VISIBLE && home.currentUser != null }
        assertEquals("لا توجد دورات مسجلة", home.tvNoCoursesTitle.text.toString())
    }

    @Test
    fun j18_catalogueSync() {
        // A course and a lesson the server no longer lists are removed.
        DatabaseHolder.dbHelper.writableDatabase.execSQL("INSERT INTO courses(course_id, title) VALUES('stale-1', 'قديمة')")
        DatabaseHolder.dbHelper.writableDatabase.execSQL("INSERT INTO lessons(lesson_id, course_id, title) VALUES('stale-1', 'stale-1', 'قديم')")
        syncedHome()
        waitUntil { count("SELECT COUNT(*) FROM courses WHERE course_id = 'stale-1'") == 0 }
        assertEquals(0, count("SELECT COUNT(*) FROM lessons WHERE lesson_id = 'stale-1'"))
        // Lesson 1 must arrive from the server marked as a free preview.
        assertEquals(1, count("SELECT COUNT(*) FROM lessons WHERE lesson_id = '1' AND is_free_preview = 1"))
    }

    @Test
    fun j19_enrollmentSync() {
        val home = syncedHome()
        // A local enrolment in course 3 that the server does not list; the sync must mark it
        // inactive while the two listed ones stay active.
        DatabaseHolder.saveEnrollment(Enrollment("old-1", student, "3", "2024-01-01", 0, 0, 3, null, true))
        HomeActivity.loadEnrollments(home)
        waitUntil { count("SELECT COUNT(*) FROM enrollments WHERE enrollment_id = 'old-1' AND is_active = 0") == 1 }
        waitUntil { count("SELECT COUNT(*) FROM enrollments WHERE user_id = ? AND is_active = 1", student) == 2 }
    }

    @Test
    fun j20_notifications() {
        val home = enrolledHome()
        home.loadNotifications()
        waitUntil { home.notifications.isNotEmpty() }
        assertTrue(count("SELECT COUNT(*) FROM user_notifications WHERE user_id = ?", student) > 0)
        waitUntil { home.notificationBadge.visibility == View.VISIBLE }
        home.showNotificationsDialog()
        assertTrue(home.notificationsDialog.isShowing)
        // An unread row shown for 1.5 s is marked read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600))
        // The wait covers the writes that mark shown rows read after the 1.6 s idle.
        waitUntil { count("SELECT COUNT(*) FROM user_notifications WHERE user_id = ? AND is_read = 0", student) == 0 }
        // Mark all read.
        HomeMenuClickListener(home, 0).onClick(null)
        waitUntil { home.notifications.none { !it.isRead } && home.notificationBadge.visibility == View.GONE }
    }

    @Test
    fun j21_openEnrolledCourse() {
        val home = enrolledHome()
        val course = home.courses.first().course
        // The click handler for an enrolled course opens its details with COURSE_ID set.
        ProfitClickHandler(home, course, 13).onClick(null)
        val next = shadowOf(home).nextStartedActivity
        assertEquals(CourseDetailsActivity::class.java.name, next.component!!.className)
        assertEquals(course.courseId, next.getStringExtra("COURSE_ID"))
    }

    @Test
    fun j22_browseCatalogue() {
        syncedHome()
        val courses = Robolectric.buildActivity(CoursesActivity::class.java).setup().get()
        val container = courses.findViewById<LinearLayout>(R.id.coursesContainer)!!
        val stored = count("SELECT COUNT(*) FROM courses")
        // The screen lists every stored course, so the view count must match the table count.
        waitUntil { courses.allCourses.size == stored }
        assertEquals(stored, container.childCount)
        val search = courses.findViewById<EditText>(R.id.etSearch)
        search.setText("بايثون")
        // A match may come from the title or from the description, and a null description counts
        // as empty.
        assertTrue(courses.filteredCourses.isNotEmpty() && courses.filteredCourses.all { it.title.contains("بايثون") || (it.description ?: "").contains("بايثون") })
        // A category keeps the typed search: no law course matches it.
        courses.selectCategory("الحقوق")
        assertTrue(courses.filteredCourses.isEmpty())
        search.setText("")
        // With the search cleared, the category alone filters the list.
        assertTrue(courses.filteredCourses.isNotEmpty() && courses.filteredCourses.all { it.category == "الحقوق" })
        container.getChildAt(0).performClick()
        assertEquals(CourseDetailsActivity::class.java.name, shadowOf(courses).nextStartedActivity.component!!.className)
    }

    @Test
    fun j23_universityMenu() {
        val home = enrolledHome()
        HomeMenuClickListener(home, 4).onClick(null)
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(menu.isShowing)
        // Items 0, 1 and 3 of the university menu open exams, lectures and a dialog showing the
        // student number 20210004.
        HomeMenuClickListener2(home, HomeActivity.NO_FLAG).onClick(menu, 0)
        assertEquals(ExamsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        HomeMenuClickListener2(home, HomeActivity.NO_FLAG).onClick(menu, 1)
        assertEquals(LecturesActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        HomeMenuClickListener2(home, HomeActivity.NO_FLAG).onClick(menu, 3)
        val data = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(data.findViewById<TextView>(android.R.id.message)!!.text.contains("20210004"))
    }

    @Test
    fun j25_j26_assistantAndSettings() {
        val home = enrolledHome()
        home.btnAIAssistant.performClick()
        val ai = shadowOf(home).nextStartedActivity
        assertEquals(AIAssistantActivity::class.java.name, ai.component!!.className)
        // The assistant is opened with the current user's id as an extra.
        assertEquals(student, ai.getStringExtra("user_id"))
        home.btnSettings.performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    /**
     * Opens the details screen for one course id, passed as the COURSE_ID extra.
     */
    private fun details(courseId: String): CourseDetailsActivity =
        Robolectric.buildActivity(CourseDetailsActivity::class.java, Intent(app, CourseDetailsActivity::class.java).putExtra("COURSE_ID", courseId))
            .setup().get()

    @Test
    fun j27_j28_courseDetailsAndEnrolledState() {
        enrolledHome()
        val details = details("2")
        assertEquals("قواعد البيانات المتقدمة", details.tvCourseTitle.text.toString())
        // Course 2 is paid; its price is shown with the Syrian pound suffix.
        assertEquals("50000 ل.س", details.tvCoursePrice.text.toString())
        assertEquals("3 دروس", details.tvLessonsCount.text.toString())
        // Three lesson rows with a spacer between each two.
        assertEquals(5, details.findViewById<LinearLayout>(R.id.layoutLessonsContainer)!!.childCount)
        // The enrol button is hidden because the seeded student is already enrolled in course 2.
        assertEquals(View.GONE, details.btnEnroll.visibility)
    }

    @Test
    fun j29_j30_requestEnrollmentAndBarcode() {
        newStudent()
        syncedHome()
        val details = details("2")
        waitUntil { details.statusMessage != null }
        // The status message carries the path of the payment barcode image.
        assertTrue(details.statusMessage!!.endsWith("account_barcode.png"))
        // Paid course: the payment dialog with the Sham Cash barcode comes first.
        details.btnEnroll.performClick()
        val payment = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(payment.isShowing)
        // The request is sent directly instead of through the payment dialog's buttons.
        details.sendEnrollmentRequest()
        waitUntil { details.isPending }
        assertEquals("تم إرسال طلب الاشتراك", details.btnEnroll.text.toString())
        // A pending request is kept per course under the "pending_" key plus the course id.
        assertTrue(app.getSharedPreferences("enrollment_prefs", 0).getBoolean("pending_2", false))
    }

    @Test
    fun j31_openLesson() {
        newStudent()
        syncedHome()
        val details = details("3")
        // Course 3 has both locked and free preview lessons; the new student is not enrolled in
        // it.
        val locked = DatabaseHolder.getLessons("3").first { !it.isFreePreview }
        ProfitClickHandler(details, locked, 8).onClick(null)
        assertEquals("يجب الاشتراك في الدورة لمشاهدة هذا الدرس", ShadowToast.getTextOfLatestToast())
        val preview = DatabaseHolder.getLessons("3").first { it.isFreePreview }
        ProfitClickHandler(details, preview, 8).onClick(null)
        val next = shadowOf(details).nextStartedActivity
        assertEquals(LessonActivity::class.java.name, next.component!!.className)
        assertEquals(preview.lessonId, next.getStringExtra("LESSON_ID"))
    }

    /**
     * Returns the controller, not the activity, so a test can drive the lifecycle, as j32 does
     * with pause.
     */
    private fun lesson(lessonId: String, courseId: String, free: Boolean = false) =
        Robolectric.buildActivity(
            LessonActivity::class.java,
            Intent(app, LessonActivity::class.java).putExtra("LESSON_ID", lessonId).putExtra("COURSE_ID", courseId)
                .putExtra("IS_FREE_PREVIEW", free)
        ).setup()

    @Test
    fun j32_watchLesson() {
        enrolledHome()
        val controller = lesson("5", "2")
        val activity = controller.get()
        waitUntil { activity.lesson != null && activity.player?.currentMediaItem != null }
        assertTrue(activity.videoUrl!!.endsWith("sample_lesson.mp4"))
        assertEquals("الدرس 2: قواعد البيانات المتقدمة", activity.titleText.text.toString())
        controller.pause()
        // Pausing saves the playback position under a key built from the lesson id.
        assertTrue(activity.sharedPrefs.contains("lesson_5_last_position"))
    }

    @Test
    fun j33_downloadVideo() {
        enrolledHome()
        val activity = lesson("5", "2").get()
        waitUntil { activity.lesson != null }
        activity.startVideoDownload("720p")
        // A started download gets an id other than -1.
        assertTrue(activity.videoDownloadId != -1L)
        val file = File(app.filesDir, "video_5_720p.mp4").apply { writeText("x") }
        // The finished download is mimicked by writing the file and the flags that
        // loadDownloadState reads.
        activity.sharedPrefs.edit().putBoolean("lesson_5_video_downloaded", true)
            .putString("lesson_5_video_file_path", file.path).apply()
        activity.loadDownloadState()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.videoDownloaded)
        assertEquals(file.path, activity.videoFile!!.path)
    }

    @Test
    fun j34_lessonPdf() {
        enrolledHome()
        val activity = lesson("5", "2").get()
        waitUntil { activity.lesson != null }
        assertTrue(activity.btnPdfDownload.isShown) // the buttons' container shows once the PDF URL is known
        activity.btnPdfDownload.performClick()
        assertTrue(activity.pdfDownloadId != -1L)
        val file = File(app.filesDir, "pdf_5.pdf").apply { writeText("%PDF-1.4") }
        activity.sharedPrefs.edit().putBoolean("lesson_5_pdf_downloaded", true)
            .putString("lesson_5_pdf_file_path", file.path).apply()
        activity.loadDownloadState()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.btnPdfOpen.isShown)
        activity.btnPdfOpen.performClick()
        assertEquals(View.VISIBLE, activity.pdfContainer.visibility)
        activity.btnPdfZoomIn.performClick()
        // One zoom-in click sets the PDF view's zoom to 1.5.
        assertEquals(1.5f, activity.pdfView.zoom, 0.01f)
        activity.btnClosePdf.performClick()
        assertEquals(View.GONE, activity.pdfContainer.visibility)
        activity.btnDeletePdf.performClick()
        // Deleting clears the downloaded flag and removes the file itself.
        assertTrue(!activity.pdfDownloaded && !file.exists())
    }

    @Test
    fun j35_rateLesson() {
        enrolledHome()
        val activity = lesson("5", "2").get()
        waitUntil { activity.lesson != null }
        activity.star4.performClick()
        // The rating is kept in prefs and also written to the local lesson row.
        assertEquals(4, activity.sharedPrefs.getInt("lesson_5_rating", 0))
        waitUntil { count("SELECT COUNT(*) FROM lessons WHERE lesson_id = '5' AND rating = 4") == 1 }
    }

    @Test
    fun j36_accessCheckAndCompletion() {
        newStudent()
        syncedHome()
        // Not enrolled and not a free preview: the lesson closes.
        val locked = lesson("8", "3").get()
        // Without enrolment or free preview access the lesson screen finishes itself.
        waitUntil { locked.isFinishing }
        // The enrolled student finishes a lesson: the lesson row and the enrollment's progress.
        signIn(student, "محمد العلي", "20210004")
        enrolledHome()
        val activity = lesson("5", "2").get()
        waitUntil { activity.lesson != null && activity.playerListener != null }
        // run() is called on the test thread, so the local writes are done before the checks that
        // follow.
        EnrollmentProgressSaver(activity.lesson, true, 0L, activity, null).run()
        assertEquals(1, count("SELECT COUNT(*) FROM lessons WHERE lesson_id = '5' AND is_completed = 1"))
        assertTrue(count("SELECT progress FROM enrollments WHERE user_id = ? AND course_id = '2'", student) > 0)
        // Playback ended: the player listener marks the lesson (and tells the server).
        val last = lesson("6", "2").get()
        waitUntil { last.lesson != null }
        // Ending playback through the listener marks the lesson completed; the wait covers any
        // work it posts.
        LessonPlayerListener(last).onPlaybackStateChanged(Player.STATE_ENDED)
        waitUntil { count("SELECT COUNT(*) FROM lessons WHERE lesson_id = '6' AND is_completed = 1") == 1 }
    }
}
