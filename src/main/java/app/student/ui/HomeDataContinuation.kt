/*
 * Loads the signed-in user's home screen data and fetches two pages from the student portal, as
 * extension functions on HomeActivity and two handler types. loadHomeData finds the user id, reads
 * the user and course progress off the main thread, fills AppSession and the activity's fields,
 * renders the screen, hides loading, then starts the syncs. fetchExams and fetchClasses follow one
 * path: copy the session's OkHttp client with redirects turned off, send the session cookies,
 * parse a 200 body, and pass either a result or a message to the handler's invoke on the main
 * thread.
 */
package app.student.ui

import app.course.ApiResponseHandler
import app.course.ResponseHandler
import android.content.Context
import app.course2.UiActionContinuation
import app.database.DatabaseHolder
import app.login.AppSession
import app.model2.CourseStatistics
import app.model2.User
import app.svu.SvuSession
import com.elrenix.svust.student.HomeActivity
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request

suspend fun HomeActivity.loadHomeData() {
    try {
        // The session holds the id after login; after a restart it is read back from UserPrefs.
        val userId = AppSession.userId.ifEmpty {
            getSharedPreferences("UserPrefs", Context.MODE_PRIVATE).getString("user_id", "") ?: ""
        }
        // An empty id means no known login, so loading stops with the spinner hidden and no toast.
        if (userId.isEmpty()) { HomeActivity.hideLoading(this); return }

        val user = withContext(Dispatchers.IO) {
            DatabaseHolder.findUserById(userId)
        }
        // A user id with no stored row ends the same way.
        if (user == null) { HomeActivity.hideLoading(this); return }

        // AppSession is rewritten from the stored row; a null phone or student id becomes an empty
        // string.
        currentUser = user
        AppSession.userId    = user.userId
        AppSession.userName  = user.username
        AppSession.phone     = user.phone     ?: ""
        AppSession.studentId = user.studentId ?: ""
        AppSession.userType  = user.userType
        AppSession.loggedIn = true

        // The first render shows the user before enrollments are loaded, so it uses whatever
        // courses already holds.
        withContext(Dispatchers.Main) {
            HomeActivity.updateHomeContent(this@loadHomeData)
        }
        HomeActivity.loadEnrollments(this)
        HomeActivity.loadUserEnrollments(this)

        val enrollments = withContext(Dispatchers.IO) {
            DatabaseHolder.getCoursesWithProgress(userId)
        }
        // courses must be set before the second updateHomeContent call, which is the one that
        // renders the new list.
        courses = enrollments

        HomeActivity.updateHomeContent(this)

        // Loading is hidden before syncCourses and syncLessons run, so the screen is usable during
        // the syncs.
        HomeActivity.hideLoading(this)

        HomeActivity.syncCourses(this)
        HomeActivity.syncLessons(this)
    } catch (e: Exception) {
        showToast("خطأ في تحميل البيانات")
        HomeActivity.hideLoading(this)
    }
}

/** Entry point for Java callers (the 30-second refresh). */
fun HomeActivity.launchHomeData(): Job = CoroutineScope(Dispatchers.Main).launch { loadHomeData() }

/**
 * Builds CourseStatistics from the user's courses. Example: courses with 3 of 10 and 5 of 5
 * lessons done, at progress 30.0 and 100.0, give count 2, 8 completed, 15 total and average 65.0.
 * An empty list gives 0.0 rather than the NaN that average() returns for no elements.
 */
suspend fun HomeActivity.loadCourseStatistics(user: User) {
    try {
        val enrolled = DatabaseHolder.getCoursesWithProgress(user.userId)
        val stats = CourseStatistics(
            enrolled.size,
            enrolled.sumOf { it.completedLessons },
            enrolled.sumOf { it.totalLessons },
            if (enrolled.isEmpty()) 0.0 else enrolled.map { it.progress }.average(),
        )
        withContext(Dispatchers.Main, UiActionContinuation(this, stats, null, 7))
    } catch (e: Exception) {
        // Errors are ignored
    }
}

suspend fun ApiResponseHandler.fetchExams(session: SvuSession) {
    try {
        // With redirects off, a redirect from the portal reaches this code as status 302 and is
        // not followed to another page whose 200 body would then be parsed.
        val client = session.client.newBuilder()
            .followRedirects(false)
            .followSslRedirects(false)
            .build()

        val request = Request.Builder()
            .url("https://svuis.svuonline.org/SVUIS/ams.php")
            .get()
            .header("User-Agent", "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36")
            .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8")
            .header("Accept-Language", "ar,en-US;q=0.7,en;q=0.3")
            .header("Referer", "https://svuis.svuonline.org/SVUIS/index.php")
            .apply {
                // Without stored cookies the request is sent without a Cookie header.
                if (session.sessionCookies.isNotBlank()) {
                    header("Cookie", session.sessionCookies)
                }
            }
            .build()

        // execute() blocks the thread it runs on until the response arrives.
        val response = client.newCall(request).execute()
        val code = response.code
        val body = response.body?.string() ?: ""

        // Only a 200 with a non-blank body is parsed. A 200 with an empty body gets the
        // empty-response message, and a whitespace-only body falls to the last branch.
        if (code == 200 && body.isNotBlank()) {
            val parsedProfile = SvuSession.parseStudentInfo(session, body)
            if (parsedProfile != null) {
                // The profile is cached on the session before the handler receives it.
                session.cachedProfile = parsedProfile
                withContext(Dispatchers.Main) {
                    invoke(parsedProfile, "✅ تم جلب الامتحانات")
                }
                return
            } else {
                // This message reaches the handler through the generic catch below.
                throw Exception("❌ فشل في تحليل صفحة الامتحانات")
            }
        }

        // Status checks come before the body check, so a 302 with an empty body is reported as a
        // redirect.
        val errorMsg = when {
            code == 302 -> "⚠️ تم التوجيه، قد تحتاج إلى إعادة تسجيل الدخول"
            code == 403 -> "⛔ غير مصرح بالوصول، تأكد من تسجيل الدخول"
            code == 404 -> "❌ صفحة الامتحانات غير موجودة"
            body.isEmpty() -> "⚠️ استجابة فارغة من الخادم"
            else -> "❌ فشل جلب البيانات (الحالة: $code)"
        }
        withContext(Dispatchers.Main) {
            invoke(null, errorMsg)
        }
    } catch (e: IOException) {
        withContext(Dispatchers.Main) {
            invoke(null, "❌ خطأ في الاتصال: ${e.message}")
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            invoke(null, e.message ?: "❌ خطأ غير متوقع")
        }
    }
}

/**
 * Fetches the class page like fetchExams. Here a 200 with no parsed sessions is reported as a
 * message and nothing is thrown, and 404 has no branch of its own.
 */
suspend fun ResponseHandler.fetchClasses(session: SvuSession) {
    try {
        val client = session.client.newBuilder()
            .followRedirects(false)
            .followSslRedirects(false)
            .build()

        val request = Request.Builder()
            .url("https://svuis.svuonline.org/SVUIS/std_classes.php")
            .get()
            .header("User-Agent", "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36")
            .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8")
            .header("Accept-Language", "ar,en-US;q=0.7,en;q=0.3")
            .header("Referer", "https://svuis.svuonline.org/SVUIS/index.php")
            .apply {
                if (session.sessionCookies.isNotBlank()) {
                    header("Cookie", session.sessionCookies)
                }
            }
            .build()

        val response = client.newCall(request).execute()
        val code = response.code
        val body = response.body?.string() ?: ""

        if (code == 200 && body.isNotBlank()) {
            val parsedCourses = SvuSession.parseLatestTermCourses(session, body)
            if (parsedCourses != null && parsedCourses.sessions.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    invoke(parsedCourses, "✅ تم جلب المحاضرات")
                }
            } else {
                withContext(Dispatchers.Main) {
                    invoke(null, "❌ لا توجد محاضرات مسجلة")
                }
            }
            // Both outcomes return here, so a 200 never reaches the error mapping below.
            return
        }

        val errorMsg = when {
            code == 302 -> "⚠️ تم التوجيه، قد تحتاج إلى إعادة تسجيل الدخول"
            code == 403 -> "⛔ غير مصرح بالوصول"
            body.isEmpty() -> "⚠️ استجابة فارغة من الخادم"
            else -> "❌ فشل جلب البيانات (الحالة: $code)"
        }
        withContext(Dispatchers.Main) {
            invoke(null, errorMsg)
        }
    } catch (e: IOException) {
        withContext(Dispatchers.Main) {
            invoke(null, "❌ خطأ في الاتصال: ${e.message}")
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            invoke(null, e.message ?: "❌ خطأ غير متوقع")
        }
    }
}
