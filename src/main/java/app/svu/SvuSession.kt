package app.svu

import android.content.Context
import android.content.SharedPreferences
import app.student.ui.Exam
import app.student.ui.ExamsData
import app.student.ui.Lecture
import app.student.ui.PortalSyncWorker
import app.student.ui.SystemHostnameVerifier
import app.student.ui.TrustAllCertificatesManager
import app.student.ui.loginFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jsoup.Jsoup
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext

/**
 * One login session with the SVU portal https://svuis.svuonline.org/SVUIS/. The cookies are kept
 * by hand as one Cookie header value; screens read and write the fields directly.
 */
class SvuSession(context: Context) {

    /** The parsed timetable of std_classes.php (all its lectures). */
    class TermCourses(@JvmField val sessions: List<Lecture>)

    @JvmField
    val httpClient: OkHttpClient

    @JvmField
    var sessionCookies: String = ""

    @JvmField
    var isLoggedIn: Boolean = false

    @JvmField
    var username: String = ""

    @JvmField
    val profileData: LinkedHashMap<String, Any> = LinkedHashMap()

    @JvmField
    var cachedProfile: ExamsData? = null

    /** The page the last login ended on (the portal home page on success). */
    @JvmField
    var lastLoginPage: String = ""

    private val appContext: Context = context.applicationContext ?: context
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    init {
        val trustManager = TrustAllCertificatesManager()
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf(trustManager), null)
        httpClient = OkHttpClient.Builder()
            .sslSocketFactory(sslContext.socketFactory, trustManager)
            .hostnameVerifier(SystemHostnameVerifier())
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    val client: OkHttpClient
        get() = httpClient

    /** Logs in off the main thread; [callback] runs once on the main thread with (success, message). */
    fun login(user: String, pass: String, callback: Function2<Boolean, String, Unit>) {
        username = user
        scope.launch {
            loginFlow(user, pass) { success, message ->
                // loginFlow calls back on Main: the post-login step fills the profile and answers.
                val page = kotlin.jvm.internal.Ref.ObjectRef<String>()
                page.element = lastLoginPage
                @Suppress("UNCHECKED_CAST")
                val step = PortalSyncWorker(Pair(success, message), this@SvuSession, page, callback, null, 3)
                    as suspend CoroutineScope.() -> Unit
                scope.launch(Dispatchers.Main, block = step)
            }
        }
    }

    /** Decides whether the page reached after the login form is a logged-in page. */
    fun parseLoginResult(html: String): Pair<Boolean, String> {
        lastLoginPage = html
        if (html.contains("Welcome:") || html.contains("مرحباً") || html.contains("تسجيل خروج")) {
            return Pair(true, "✅ تم تسجيل الدخول بنجاح")
        }
        val error = try {
            Jsoup.parse(html).selectFirst("#login_error")?.text()
        } catch (e: Exception) {
            null
        }
        return Pair(false, if (!error.isNullOrBlank()) "❌ $error" else "❌ اسم المستخدم أو كلمة المرور غير صحيحة")
    }

    /** Puts the student's photo URL of the portal home page into profileData ("profile_picture"). */
    fun extractProfilePicture(html: String) {
        try {
            val img = Jsoup.parse(html, "https://svuis.svuonline.org/SVUIS/").selectFirst("img#profile_picture, img.profile-picture")
            val url = img?.absUrl("src")
            if (!url.isNullOrBlank()) {
                profileData["profile_picture"] = url
            }
        } catch (e: Exception) {
        }
    }

    fun saveSession(prefs: SharedPreferences) {
        prefs.edit()
            .putString(KEY_COOKIES, sessionCookies)
            .putString(KEY_USER, username)
            .putBoolean(KEY_LOGGED_IN, isLoggedIn)
            .putLong(KEY_TIME, System.currentTimeMillis())
            .apply()
    }

    /** Reads a saved session back; true (and logged in) when one with cookies exists. */
    fun restoreSession(prefs: SharedPreferences): Boolean {
        val cookies = prefs.getString(KEY_COOKIES, "") ?: ""
        if (!prefs.getBoolean(KEY_LOGGED_IN, false) || cookies.isBlank()) {
            return false
        }
        sessionCookies = cookies
        username = prefs.getString(KEY_USER, "") ?: ""
        isLoggedIn = true
        return true
    }

    fun clearSession(prefs: SharedPreferences) {
        isLoggedIn = false
        sessionCookies = ""
        profileData.clear()
        cachedProfile = null
        prefs.edit().remove(KEY_COOKIES).remove(KEY_USER).remove(KEY_LOGGED_IN).remove(KEY_TIME).apply()
    }

    /** GETs a portal page with the session cookies; null when the portal answers with anything but a page. */
    private fun fetchPage(page: String): String? {
        val request = Request.Builder()
            .url("https://svuis.svuonline.org/SVUIS/$page")
            .get()
            .header("User-Agent", "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36")
            .header("Referer", "https://svuis.svuonline.org/SVUIS/index.php")
            .apply { if (sessionCookies.isNotBlank()) header("Cookie", sessionCookies) }
            .build()
        httpClient.newBuilder().followRedirects(false).followSslRedirects(false).build()
            .newCall(request).execute().use { response ->
                if (response.code != 200) return null
                return response.body?.string()
            }
    }

    /** The exams page (ams.php) parsed; [callback] gets (ExamsData, message) or (null, error) off the main thread. */
    fun fetchExams(callback: Function2<Any?, Any?, Any?>) {
        scope.launch {
            try {
                val body = fetchPage("ams.php")
                if (body == null) {
                    isLoggedIn = false
                    callback.invoke(null, "❌ انتهت الجلسة، يرجى تسجيل الدخول مرة أخرى")
                    return@launch
                }
                val data = parseStudentInfo(this@SvuSession, body)
                if (data == null) {
                    callback.invoke(null, "❌ فشل في تحليل صفحة الامتحانات")
                } else {
                    cachedProfile = data
                    callback.invoke(data, "✅ تم جلب الامتحانات")
                }
            } catch (e: Exception) {
                callback.invoke(null, "❌ خطأ في الاتصال: " + (e.message ?: ""))
            }
        }
    }

    /** The timetable (std_classes.php); [callback] gets (List<Lecture>, message) or (null, error) off the main thread. */
    fun fetchLectures(callback: Function2<Any?, Any?, Any?>) {
        scope.launch {
            try {
                val body = fetchPage("std_classes.php")
                if (body == null) {
                    isLoggedIn = false
                    callback.invoke(null, "❌ انتهت الجلسة، يرجى تسجيل الدخول مرة أخرى")
                    return@launch
                }
                val lectures = parseLatestTermCourses(this@SvuSession, body)?.sessions ?: emptyList()
                if (lectures.isEmpty()) {
                    callback.invoke(ArrayList<Lecture>(), "❌ لا توجد محاضرات مسجلة")
                } else {
                    callback.invoke(ArrayList(lectures), "✅ تم جلب ${lectures.size} محاضرة")
                }
            } catch (e: Exception) {
                callback.invoke(null, "❌ خطأ في الاتصال: " + (e.message ?: ""))
            }
        }
    }

    companion object {
        private const val KEY_COOKIES = "svu_session_cookies"
        private const val KEY_USER = "svu_session_user"
        private const val KEY_LOGGED_IN = "svu_session_logged_in"
        private const val KEY_TIME = "svu_session_time"

        /** ams.php: the student header cells and the exams table (cells read by index). */
        @JvmStatic
        fun parseStudentInfo(session: SvuSession?, html: String): ExamsData? {
            return try {
                val doc = Jsoup.parse(html)
                val studentId = doc.selectFirst("#std_id")?.text()?.trim()
                val englishName = doc.selectFirst("#eng_name")?.text()?.trim() ?: ""
                if (studentId.isNullOrEmpty()) return null
                val loginDate = doc.selectFirst("#login_date")?.text()?.trim() ?: ""
                val loginTime = doc.selectFirst("#login_time")?.text()?.trim() ?: ""
                val exams = ArrayList<Exam>()
                for (row in doc.select("table#exams tbody tr")) {
                    val cells = row.select("td")
                    if (cells.size < 7) continue
                    exams.add(Exam(cells[0].text().trim(), cells[1].text().trim(), cells[2].text().trim(), cells[3].text().trim(),
                        cells[4].text().trim(), cells[5].text().trim(), cells[6].text().trim()))
                }
                ExamsData(studentId, englishName, loginDate, loginTime, exams)
            } catch (e: Exception) {
                null
            }
        }

        /** std_classes.php: Course | Term | Class | Day | Time | Tutor | Email | Room. */
        @JvmStatic
        fun parseLatestTermCourses(session: SvuSession?, html: String): TermCourses? {
            return try {
                val lectures = ArrayList<Lecture>()
                for (row in Jsoup.parse(html).select("table#classes tbody tr")) {
                    val cells = row.select("td")
                    if (cells.size < 7) continue
                    lectures.add(Lecture(cells[0].text().trim(), cells[1].text().trim(), cells[2].text().trim(), cells[3].text().trim(),
                        cells[4].text().trim(), cells[5].text().trim(), cells[6].text().trim()))
                }
                TermCourses(lectures)
            } catch (e: Exception) {
                null
            }
        }
    }
}
