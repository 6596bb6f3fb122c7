/*
 * Robolectric tests that drive settings, the university portal session, the student profile, the
 * portal login from home and the document tools. They run against the local server that
 * StandIns.start brings up. setUp rebuilds the local database, seeds one student and writes
 * UserPrefs and AppSession, so every screen opens as that signed-in user. Replies arrive on
 * background threads, so the tests poll with waitUntil, which runs the main looper between checks.
 * Dialog steps read ShadowDialog.getLatestDialog, so each click has to follow the step that shows
 * the dialog it expects.
 */
package com.elrenix.svust.portal

import com.elrenix.svust.StandIns
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.admin.ui2.ActivityCallback2
import app.ai.DeepSeekMenuListener
import app.ai.DeepSeekWebFragment
import app.ai.DocumentConverterFragment
import app.net.ApiClient
import app.core.CallbackRouter
import app.database.DatabaseHolder
import app.student.ui.CombinedExam
import app.student.ui.ExamsData
import app.login.AppSession
import app.model2.User
import app.svu.SvuSession
import com.elrenix.svust.LoginActivity
import com.elrenix.svust.R
import com.elrenix.svust.SettingsActivity
import com.elrenix.svust.student.HomeActivity
import com.elrenix.svust.student.ProfileStudent
import com.elrenix.svust.student.AI.AIAssistantActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** Settings (J9-J16), the SVU portal session and login from home (J24, J39) and the AI tabs (J41-J44). */
@RunWith(RobolectricTestRunner::class)
class PortalSettingsJobsTest {
    /**
     * Id of the student seeded in setUp; the settings, logout, photo and language checks all read
     * this user back.
     */
    private val student = "user_000000000004"
    private lateinit var app: Application

    @Before
    fun setUp() {
        StandIns.start()
        app = RuntimeEnvironment.getApplication()
        // DatabaseHolder keeps its helper in shared state that outlives one test, so the helper is
        // cleared before init builds one for this test's Application.
        DatabaseHolder.dbHelper = null
        DatabaseHolder.init(app)
        // Seeds the phone 0930000000 and the student number 20210004; j9 expects that phone in the
        // account card's id field.
        DatabaseHolder.insertUser(User(student, "محمد العلي", null, "0930000000", "pass1234", "student", "20210004", "device",
            "الجامعة الافتراضية السورية", "المعلوماتية", "السنة الثالثة", null, null, null, true))
        // Screens find the current user through these UserPrefs keys; j16 expects the whole file
        // to be emptied on logout.
        app.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).edit().putString("user_id", student).putString("username", "محمد العلي").apply()
        AppSession.userId = student
        AppSession.loggedIn = true
    }

    /**
     * Each round idles the main looper first, so callbacks posted from worker threads run before
     * cond is checked; rounds are 50 ms apart. A reply that lands after 300 ms is seen about seven
     * rounds in, and 20 s without it ends in an AssertionError.
     */
    private fun waitUntil(timeoutMs: Long = 20000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not reached")
            Thread.sleep(50)
        }
    }

    /**
     * setup() takes the activity through create, start and resume, so its views are bound and
     * filled before any assertion.
     */
    private fun settings(): SettingsActivity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    @Test
    fun j9_accountCard() {
        val s = settings()
        assertEquals("محمد العلي", s.userName.text.toString())
        assertEquals("0930000000", s.userId_text.text.toString())
        // The account card shows the user type as its Arabic label, not the stored "student"
        // value.
        assertEquals("طالب", s.userType_text.text.toString())
        s.profileCard.performClick()
        // nextStartedActivity pops the latest recorded intent, so each check sees only the start
        // its own click caused.
        assertEquals(ProfileStudent::class.java.name, shadowOf(s).nextStartedActivity.component!!.className)
    }

    @Test
    fun j11_theme() {
        val s = settings()
        s.optionNightMode.performClick()
        // Choosing night mode stores theme_mode 1 in AppSettings; the -1 default means a missing
        // key fails the check instead of passing by chance.
        assertEquals(1, app.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).getInt("theme_mode", -1))
        assertTrue(s.darkModeSwitch.isChecked)
    }

    @Test
    fun j16_logout() {
        val s = settings()
        s.btnLogout.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idled twice so that work posted by callbacks of the first pass also runs before the
        // assertions below.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(Looper.getMainLooper()).idle()
        // Logout must clear every key in UserPrefs, not just user_id.
        assertTrue(app.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).all.isEmpty())
        assertFalse(AppSession.loggedIn)
        val next = shadowOf(s).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // FLAG_ACTIVITY_CLEAR_TASK must be set on the login intent, so Back cannot return to the
        // signed-in screens.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun j39_portalSession() {
        val session = SvuSession(app)
        var result: Pair<Boolean, String>? = null
        // The callback hands back a success flag and a message; the message becomes the assertion
        // text if the login fails.
        session.login("ahmad_153012", "Ahmad@2024") { ok, msg -> result = Pair(ok, msg) }
        waitUntil { result != null }
        assertTrue(result!!.second, result!!.first)
        assertTrue(session.isLoggedIn)
        assertEquals("153012", session.profileData["student_number"])
        val prefs = app.getSharedPreferences("SVU_Session", Context.MODE_PRIVATE)
        // Saving and then restoring into a new SvuSession shows that the session survives through
        // these preferences alone.
        session.saveSession(prefs)
        val restored = SvuSession(app)
        assertTrue(restored.restoreSession(prefs))
        var exams: Any? = null
        // A null result is swapped for a string so the wait still ends; the cast to ExamsData then
        // fails the test at once instead of timing out.
        restored.fetchExams { data, _ -> exams = data ?: "none" }
        waitUntil { exams != null }
        assertEquals("153012", (exams as ExamsData).studentId)
        restored.clearSession(prefs)
        assertFalse(restored.isLoggedIn)
        // After clearSession even a new session object finds nothing to restore from the same
        // preferences.
        assertFalse(SvuSession(app).restoreSession(prefs))

        var bad: Pair<Boolean, String>? = null
        // A wrong password must come back through the same callback with the flag set to false.
        SvuSession(app).login("ahmad_153012", "wrong") { ok, msg -> bad = Pair(ok, msg) }
        waitUntil { bad != null }
        assertFalse(bad!!.first)
    }

    @Test
    fun j41_aiTabs() {
        val ai = Robolectric.buildActivity(AIAssistantActivity::class.java).setup().get()
        // The pager holds four pages; the last tab is the PDF merge one.
        assertEquals(4, ai.viewPager.adapter!!.itemCount)
        assertEquals("DeepSeek", ai.tabLayout.getTabAt(0)!!.text)
        assertEquals("دمج PDF", ai.tabLayout.getTabAt(3)!!.text)
    }

    @Test
    fun j13_deleteVideosOnly() {
        // Two encrypted files are written, one with the video prefix and one with the PDF prefix;
        // only the video one should go.
        val video = java.io.File(app.filesDir, "encrypted_video_1.enc").apply { writeBytes(ByteArray(2048)) }
        val pdf = java.io.File(app.filesDir, "encrypted_pdf_1.enc").apply { writeBytes(ByteArray(1024)) }
        app.getSharedPreferences("VideoDownloadPrefs", Context.MODE_PRIVATE).edit().putBoolean("video_downloaded", true).apply()
        val s = settings()
        // The video size label must show a non-zero size before clearing, or the later "0 B" check
        // would prove nothing.
        assertTrue(s.videoSize.text.toString() != "0 B")
        s.btnClearAllFiles.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        // The neutral button of the first dialog opens a confirmation; the looper must run before
        // getLatestDialog can return it.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(video.exists())
        assertTrue(pdf.exists())
        // Deleting videos also drops the video_downloaded flag from VideoDownloadPrefs.
        assertFalse(app.getSharedPreferences("VideoDownloadPrefs", Context.MODE_PRIVATE).contains("video_downloaded"))
        assertEquals("0 B", s.videoSize.text.toString())
    }

    /**
     * Logs into the portal and saves the session into SVU_Session, where the exams and lectures
     * screens look on start. The login result is ignored, so a failed login shows up later as a
     * timeout.
     */
    private fun portalPrefsLoggedIn() {
        val session = SvuSession(app)
        var done = false
        session.login("ahmad_153012", "Ahmad@2024") { _, _ -> done = true }
        waitUntil { done }
        session.saveSession(app.getSharedPreferences("SVU_Session", Context.MODE_PRIVATE))
    }

    @Test
    fun j37_examsAndGrades() {
        portalPrefsLoggedIn()
        val exams = Robolectric.buildActivity(com.elrenix.svust.student.ExamsActivity::class.java).setup().get()
        waitUntil { exams.courses.isNotEmpty() }
        // At least three semesters are expected in the loaded exam data.
        assertTrue(exams.semesterList.size >= 3)
        val first = exams.courses.first() as CombinedExam
        assertNotNull(first)
    }

    @Test
    fun j38_lectureSchedule() {
        portalPrefsLoggedIn()
        val lectures = Robolectric.buildActivity(com.elrenix.svust.student.LecturesActivity::class.java).setup().get()
        waitUntil { lectures.lectureData != null }
        assertTrue((lectures.displayedLectures as List<*>).isNotEmpty())
        assertEquals("F25", lectures.selectedSemester)
        // Invoked with course code, name and term, the callback opens the sections dialog; the
        // wait holds until its list has rows.
        ActivityCallback2(lectures, 1).invoke("BPG402", "Programming 2", "F25")
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerViewSections)?.adapter?.itemCount ?: 0 > 0 }
        // The semester picker lists the loaded terms (the shown one checked) and switches the list.
        assertEquals(android.view.View.VISIBLE, lectures.btnSelectSemester.visibility)
        lectures.btnSelectSemester.performClick()
        // Items are read as strings; the term on show carries a check mark prefix, so W24 is found
        // by its plain text.
        val picker = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val terms = (0 until picker.adapter.count).map { picker.adapter.getItem(it).toString() }
        assertTrue(terms.containsAll(listOf("F24", "S24", "W24", "✅ F25")))
        picker.performItemClick(null, terms.indexOf("W24"), 0L)
        // The wait ends only when every shown lecture has term W24, so a partly switched list does
        // not pass.
        waitUntil { (lectures.displayedLectures as List<*>).let { l -> l.isNotEmpty() && l.all { (it as app.student.ui.Lecture).term == "W24" } } }
    }

    @Test
    fun j40_profileSave() {
        val intent = Intent(app, ProfileStudent::class.java).putExtra("user_id", student)
        val p = Robolectric.buildActivity(ProfileStudent::class.java, intent).setup().get()
        // The wait ends only when the phone field holds 0930000004, which differs from the local
        // seed's 0930000000, so a form still holding the seed keeps the wait going.
        waitUntil { p.phoneField.text.toString() == "0930000004" }
        // The first tap of a show/hide button shows the password, the second hides it.
        p.toggleNewPasswordButton.performClick()
        assertEquals(android.text.InputType.TYPE_CLASS_TEXT, p.newPasswordField.inputType)
        p.toggleNewPasswordButton.performClick()
        assertEquals(129, p.newPasswordField.inputType)
        // Too short a new password is refused before any request.
        p.currentPasswordField.setText("pass1234")
        p.newPasswordField.setText("abc")
        p.confirmPasswordField.setText("abc")
        p.saveButton.performClick()
        // The toast must name the six-character minimum; no request is sent for this input.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("6 أحرف على الأقل"))
        // The same password again: the server takes it and nothing else changes there.
        p.newPasswordField.setText("pass1234")
        p.confirmPasswordField.setText("pass1234")
        p.saveButton.performClick()
        // A finished save leaves isSaving false and empties the current password field, so both
        // together mark the end of the request.
        waitUntil { !p.isSaving && p.currentPasswordField.text.isEmpty() }
        // Exactly one profile_update notification is written locally by the one accepted save.
        assertEquals(1, DatabaseHolder.dbHelper.readableDatabase.rawQuery("SELECT COUNT(*) FROM notifications WHERE type = 'profile_update'", null).use { it.moveToFirst(); it.getInt(0) })
        // A picked photo is uploaded with the save, and the profile keeps the uploaded address.
        fun photoUrl() = DatabaseHolder.dbHelper.readableDatabase.rawQuery("SELECT profile_image FROM users WHERE user_id = ?", arrayOf(student)).use { it.moveToFirst(); it.getString(0) ?: "" }
        // The earlier value is kept so the wait below can see the column change after the upload.
        val before = photoUrl()
        val photo = java.io.File(app.cacheDir, "photo.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
        p.saveSelectedImage(android.net.Uri.fromFile(photo))
        p.saveButton.performClick()
        waitUntil { !p.isSaving && photoUrl() != before }
        assertTrue(photoUrl().contains("/files/profile_"))
    }

    @Test
    fun j43_convertToPdf() {
        val ai = Robolectric.buildActivity(AIAssistantActivity::class.java).setup().get()
        val cls = Class.forName("app.ai.DocumentConverterFragment")
        // The fragment's key is a static field filled by a fetch at start; converting before it
        // arrives would fail, so the test waits for it through reflection.
        waitUntil { cls.getField("apiKey").get(null) == "local-convert-secret" }
        val frag = ai.supportFragmentManager.fragments.first { cls.isInstance(it) }
        fun <T> field(name: String): T = cls.getField(name).get(frag) as T
        val src = java.io.File(app.cacheDir, "note.txt").apply { writeText("hello svust") }
        // The picked file and its name are set straight into the fragment's fields instead of
        // going through the system picker.
        cls.getField("pickedUri").set(frag, android.net.Uri.fromFile(src))
        cls.getField("inputText").set(frag, "note.txt")
        field<android.widget.Button>("btnConvert").performClick()
        waitUntil { field<android.widget.Button>("btnDownloadFiles").visibility == android.view.View.VISIBLE }
        field<android.widget.Button>("btnDownloadFiles").performClick()
        val out = cls.getMethod("getOutputDirectory").invoke(frag) as java.io.File
        // The wait needs both a .pdf in the output folder and the success dialog naming it, so the
        // test cannot end while the save thread still runs.
        waitUntil { out.listFiles()!!.any { it.name.endsWith(".pdf") && saved(it) } }
    }

    /** The save thread ends with the success dialog naming the file; a test must not end before it. */
    private fun saved(file: java.io.File) = (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.startsWith("تم حفظ الملف:\n${file.name}\n") == true

    @Test
    fun j44_deepSeekActivity() {
        val a = Robolectric.buildActivity(com.elrenix.svust.student.AI.DeepSeekWebActivity::class.java).setup().get()
        // The activity loads its chat start page into the WebView on creation.
        assertEquals("https://chat.deepseek.com", shadowOf(a.webView).lastLoadedUrl)
    }

    @Test
    fun j10_profilePhoto() {
        val s = settings()
        val img = java.io.File(app.cacheDir, "me.png").apply { writeBytes(ByteArray(16)) }
        // Feeding a picked image to the router stores the Uri string as the user's profileImage.
        CallbackRouter(5, s).onActivityResult(android.net.Uri.fromFile(img))
        assertEquals(android.net.Uri.fromFile(img).toString(), DatabaseHolder.findUserById(student)!!.profileImage)
    }

    @Test
    fun j12_language() {
        val s = settings()
        s.btnChangeLanguage.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Item 1 of the language list is English; the choice is saved both in AppSettings and in
        // the user's settings row.
        dialog.listView.performItemClick(null, 1, 1L)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("en", app.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).getString("app_language", null))
        assertEquals("en", DatabaseHolder.dbHelper.getSettings(student).language)
    }

    @Test
    fun j14_j15_contactAndPrivacy() {
        val s = settings()
        s.btnContactUs.performClick()
        val store = ShadowDialog.getLatestDialog() as AlertDialog
        // The positive button of the contact dialog starts an app-store details intent; the check
        // is on its data URI.
        store.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("market://details?id=com.whatsapp", shadowOf(s).nextStartedActivity.data.toString())
        s.btnPrivacy.performClick()
        val privacy = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(privacy.findViewById<TextView>(android.R.id.message)!!.text.startsWith("سياسة الخصوصية"))
    }

    @Test
    fun j42_chatPage() {
        val ai = Robolectric.buildActivity(AIAssistantActivity::class.java).setup().get()
        val frag = ai.supportFragmentManager.fragments.filterIsInstance<DeepSeekWebFragment>().first()
        assertEquals("https://chat.deepseek.com", shadowOf(frag.webView).lastLoadedUrl)
        assertTrue(frag.webView.settings.javaScriptEnabled)
        // The menu listener opens the options dialog, and the refresh option closes it again.
        DeepSeekMenuListener(frag, 0).onClick(frag.webView)
        assertTrue(frag.optionsDialog!!.isShowing)
        frag.optionsDialog!!.findViewById<android.view.View>(R.id.optionRefresh)!!.performClick()
        assertFalse(frag.optionsDialog!!.isShowing)
        // Offline, the retry button on the offline page opens the address that failed.
        val failed = "https://chat.deepseek.com/a/chat?id=1&x=2"
        // A main-frame GET request whose URL carries an & in its query string, to test escaping in
        // the offline page.
        val request = object : android.webkit.WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse(failed)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = mutableMapOf<String, String>()
        }
        // Calls the fragment's own WebViewClient directly, as WebView would on a failed load.
        shadowOf(frag.webView).webViewClient.onReceivedError(frag.webView, request, object : android.webkit.WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = "offline"
        })
        // The retry button keeps the failed address in its value attribute with & escaped as
        // &amp;, so ?id=1&x=2 comes back intact when clicked.
        assertTrue(shadowOf(frag.webView).lastLoadDataWithBaseURL.data.contains("<button onclick=\"location.href=this.value\" value=\"https://chat.deepseek.com/a/chat?id=1&amp;x=2\">"))
    }
    /**
     * Asks the server for up to 1000 of the user's notifications and counts those with the portal
     * login title; j24 compares this count before and after a login.
     */
    private fun svuNotices(uid: String): Int {
        var reply: String? = null
        ApiClient(app).post("get_user_notifications.php", mapOf("user_id" to uid, "limit" to "1000")) { b, e -> reply = b ?: e ?: "" }
        waitUntil { reply != null }
        val rows = org.json.JSONObject(reply!!).getJSONArray("notifications")
        return (0 until rows.length()).count { rows.getJSONObject(it).getString("title") == "✅ تسجيل دخول SVU" }
    }

    @Test
    fun j24_portalLoginFromHome() {
        // A student with no university number yet: the lectures entry asks for the portal login.
        val uid = "user_000000000006"
        // The user has a null student id, which is what makes the home lectures entry ask for a
        // portal login first.
        DatabaseHolder.insertUser(User(uid, "طالب", null, "0930000006", "pass1234", "student", null, "device", null, null, null, null, null, null, true))
        app.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).edit().putString("user_id", uid).apply()
        AppSession.userId = uid
        // Network access is switched on, since Robolectric gives no transport by default.
        StandIns.network(app, true)
        // Taken before the home screen exists, so only notices from this login raise the count.
        val before = svuNotices(uid)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitUntil { home.currentUser != null }
        fun latest() = ShadowDialog.getLatestDialog() as AlertDialog
        fun click(d: AlertDialog) { d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); shadowOf(Looper.getMainLooper()).idle() }
        fun typeAndLogin(password: String) {
            latest().findViewById<android.widget.EditText>(R.id.etSvuUsername)!!.setText("ahmad_153012")
            latest().findViewById<android.widget.EditText>(R.id.etSvuPassword)!!.setText(password)
            click(latest())
        }
        home.btnUniversities.performClick()
        // Item 1 of the universities list is the lectures entry; the dialog it shows leads to the
        // portal login form.
        latest().listView.performItemClick(null, 1, 1L)
        shadowOf(Looper.getMainLooper()).idle()
        click(latest())
        typeAndLogin("wrong")
        // A wrong password turns the positive button into a retry button, and the home dialog is
        // already closed by then.
        waitUntil { latest().getButton(DialogInterface.BUTTON_POSITIVE)?.text == "إعادة المحاولة" }
        assertFalse(home.dialog.isShowing)
        click(latest())
        typeAndLogin("Ahmad@2024")
        // After a good login the four-item university menu shows, and the home dialog stays
        // closed.
        waitUntil { latest().listView?.adapter?.count == 4 && latest().isShowing }
        assertFalse(home.dialog.isShowing)
        // The login adds exactly one portal login notice on the server.
        waitUntil { svuNotices(uid) == before + 1 }
        // The SVU user name is now the student id, so the schedule opens without another login.
        waitUntil { home.currentUser?.studentId == "ahmad_153012" }
        // The SVU user name is stored as the student id in both the local row and UserPrefs.
        assertEquals("ahmad_153012", DatabaseHolder.findUserById(uid).studentId)
        assertEquals("ahmad_153012", app.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).getString("student_id", ""))
        latest().listView.performItemClick(null, 1, 1L)
        // Item 1 now opens LecturesActivity straight away with no second login.
        assertEquals("com.elrenix.svust.student.LecturesActivity", shadowOf(home).nextStartedActivity.component!!.className)
    }

    /** A one-page PDF whose page content is "% PAGE-<name>"; "a.pdf" is padded, so its upload ends last. */
    private fun pdf(name: String): String {
        // Marker per file, so b.pdf gives "% PAGE-b", which is 8 characters and yields "/Length 8"
        // in the stream header.
        val mark = "% PAGE-" + name.substringBefore('.')
        return "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n" +
            "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]/Contents 4 0 R>>endobj\n" +
            "4 0 obj<</Length ${mark.length}>>stream\n$mark\nendstream endobj\n" +
            (if (name == "a.pdf") "%" + "x".repeat(3_000_000) + "\n" else "") + "trailer<</Root 1 0 R>>\n%%EOF\n"
    }

    @Test
    fun j43_pdfToWordAndMerge() {
        val ai = Robolectric.buildActivity(AIAssistantActivity::class.java).setup().get()
        // The key is static and fetched at start; without it every convert would show the
        // unavailable message.
        waitUntil { DocumentConverterFragment.apiKey == "local-convert-secret" }
        fun page(i: Int): DocumentConverterFragment {
            ai.viewPager.setCurrentItem(i, false)
            var f: DocumentConverterFragment? = null
            // Page i holds the converter whose serviceType ordinal is i - 1, so page(2) looks for
            // ordinal 1 and page(3) for ordinal 2. The fragment also needs a view, because the
            // pager may keep one without its views built.
            waitUntil { f = ai.supportFragmentManager.fragments.filterIsInstance<DocumentConverterFragment>().firstOrNull { it.serviceType.ordinal == i - 1 && it.view != null }; f != null }
            return f!!
        }
        fun pickAndConvert(f: DocumentConverterFragment, vararg names: String): java.io.File {
            for (name in names) {
                // The select button starts the picker for a result; the test answers that request
                // with RESULT_OK and the file's Uri.
                f.btnSelectFile.performClick()
                val uri = android.net.Uri.fromFile(java.io.File(app.cacheDir, name).apply { writeText(pdf(name)) })
                shadowOf(ai).receiveResult(shadowOf(ai).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, Intent().setData(uri))
            }
            f.btnConvert.performClick()
            waitUntil { f.btnDownloadFiles.visibility == android.view.View.VISIBLE }
            f.btnDownloadFiles.performClick()
            // The saved file keeps the name the fragment was given for the download, in its output
            // directory.
            val out = java.io.File(f.getOutputDirectory(), f.base64FileName)
            waitUntil { saved(out) }
            return out
        }
        val word = pickAndConvert(page(2), "report.pdf")
        assertTrue(word.name.endsWith(".docx"))
        // A .docx file is a ZIP container, so its first two bytes must be "PK".
        assertEquals("PK", word.readBytes().copyOf(2).toString(Charsets.US_ASCII))
        val merge = page(3)
        val merged = pickAndConvert(merge, "a.pdf", "b.pdf")
        assertTrue(merge.tvResultContent.text.startsWith("✅ تم دمج 2 ملفات"))
        // ISO_8859_1 maps each byte to one character, so indexOf can search binary PDF content
        // without decoding errors.
        val mergedText = merged.readText(Charsets.ISO_8859_1)
        assertTrue(mergedText.startsWith("%PDF"))
        // the pages in the order the files were picked, whichever upload ended first
        assertTrue(mergedText.indexOf("PAGE-b") > mergedText.indexOf("PAGE-a") && mergedText.indexOf("PAGE-a") > 0)
        // Without a key (its fetch failed), convert says the service is unavailable.
        DocumentConverterFragment.apiKey = ""
        merge.btnConvert.performClick()
        assertEquals("خدمة معالجة الملفات غير متاحة حالياً. يرجى المحاولة لاحقاً.", latestMessage())
        // apiKey is static and shared by every later test, so its value is put back after the
        // check.
        DocumentConverterFragment.apiKey = "local-convert-secret"
    }

    /**
     * Text of the latest AlertDialog's message view; fails with a cast or null error if no such
     * dialog is showing.
     */
    private fun latestMessage() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()
}
