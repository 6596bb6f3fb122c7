package app.student.ui

import app.course.ApiResponseHandler
import app.course.ResponseHandler
import app.model2.User
import app.svu.SvuSession
import com.elrenix.svust.student.HomeActivity
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * Stops quietly when the token is empty or the profile can't be loaded: loading is hidden and no
 * toast is shown. Any exception after that hides loading and shows one toast.
 */
suspend fun HomeActivity.loadHomeData() {
    try {
        val userId = userSession.token
        if (userId.isEmpty()) { hideLoading(); return }

        val user = withContext(Dispatchers.IO) {
            GetStudentProfileUseCase(app.student.repository.DefaultStudentRepository())(userId).getOrNull()
        }
        if (user == null) { hideLoading(); return }

        currentUser = user
        userSession.token    = user.userId
        userSession.userId   = user.username
        userSession.userRole = user.phone     ?: ""
        userSession.userName = user.studentId ?: ""
        userSession.defaultRole = user.userType
        userSession.loggedIn = true

        withContext(Dispatchers.IO) {
            updateUserProfileInfo(user)
        }
        loadEnrollments()
        loadUserEnrollments()

        val enrollments = withContext(Dispatchers.IO) {
            // A failed course fetch becomes an empty list, so the continue section and GPA below
            // are built from no courses rather than skipped.
            GetAllCoursesUseCase(app.student.repository.DefaultStudentRepository())().getOrNull() ?: emptyList()
        }
        allCourses = enrollments

        updateContinueSectionFromEnrollments()
        updateGpa()

        // Loading is hidden before the background syncs start, so the screen does not wait for
        // them.
        hideLoading()

        syncCoursesInBackground()
        syncAllLessons()
    } catch (e: Exception) {
        showToast("خطأ في تحميل البيانات")
        hideLoading()
    }
}

/**
 * Failures are swallowed, so the achievements UI keeps whatever it showed before.
 */
suspend fun HomeActivity.loadCourseStatistics(user: User) {
    try {
        val stats = app.student.getAchievementStatisticsUseCase(user.userId)
        withContext(Dispatchers.Main) {
            updateAchievementsUI(stats)
        }
    } catch (e: Exception) {
        // Errors are ignored
    }
}

suspend fun ApiResponseHandler.fetchExams(session: SvuSession) {
    try {
        // Redirects are turned off so a login redirect comes back as a 302, which the error
        // mapping below reports, rather than being followed.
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
                if (session.sessionCookies.isNotBlank()) {
                    header("Cookie", session.sessionCookies)
                }
            }
            .build()

        // execute() blocks, and only the UI calls switch dispatcher, so callers must run this off
        // the main thread.
        val response = client.newCall(request).execute()
        val code = response.code
        // A missing body becomes "", so it reaches the empty-response branch.
        val body = response.body?.string() ?: ""

        if (code == 200 && body.isNotBlank()) {
            val parsedProfile = SvuSession.parseStudentInfo(session, body)
            if (parsedProfile != null) {
                session.cachedProfile = parsedProfile
                withContext(Dispatchers.Main) {
                    showExams(parsedProfile)
                }
                return
            } else {
                // Thrown so the generic handler reports it through showUnexpectedError, not
                // showError.
                throw Exception("❌ فشل في تحليل صفحة الامتحانات")
            }
        }

        // Status codes are checked before emptiness, so an empty 302 reports the redirect. A 200
        // with a whitespace-only body gets the status message.
        val errorMsg = when {
            code == 302 -> "⚠️ تم التوجيه، قد تحتاج إلى إعادة تسجيل الدخول"
            code == 403 -> "⛔ غير مصرح بالوصول، تأكد من تسجيل الدخول"
            code == 404 -> "❌ صفحة الامتحانات غير موجودة"
            body.isEmpty() -> "⚠️ استجابة فارغة من الخادم"
            else -> "❌ فشل جلب البيانات (الحالة: $code)"
        }
        withContext(Dispatchers.Main) {
            showError(errorMsg)
        }
    } catch (e: IOException) {
        withContext(Dispatchers.Main) {
            showNetworkError(e)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            showUnexpectedError(e)
        }
    }
}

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
            // A null result and one with zero sessions both show the no-classes state, not an
            // error.
            if (parsedCourses != null && parsedCourses.sessions.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    showClasses(parsedCourses)
                }
            } else {
                withContext(Dispatchers.Main) {
                    showNoClasses()
                }
            }
            return
        }

        val errorMsg = when {
            code == 302 -> "⚠️ تم التوجيه، قد تحتاج إلى إعادة تسجيل الدخول"
            code == 403 -> "⛔ غير مصرح بالوصول"
            body.isEmpty() -> "⚠️ استجابة فارغة من الخادم"
            else -> "❌ فشل جلب البيانات (الحالة: $code)"
        }
        withContext(Dispatchers.Main) {
            showError(errorMsg)
        }
    } catch (e: IOException) {
        withContext(Dispatchers.Main) {
            showNetworkError(e)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            showUnexpectedError(e)
        }
    }
}
