/*
 * Logs a user into the web portal and records a read notification, both as suspend functions.
 * loginFlow fetches the login page with automatic redirects off, collects its Set-Cookie values
 * and resolves any 302 target. It then posts the credentials there with those cookies, stores the
 * merged cookies in sessionCookies and follows one 302 from the login response by hand. The final
 * page is parsed and the result goes to the callback on the main dispatcher. markNotificationFlow
 * flags the item as read, reports it when a URL is given and hides a view.
 */
package app.student.ui

import android.view.View
import com.elrenix.svust.teacher.TeacherDashboardActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.svu.SvuSession
import app.teacher.NotificationItem
import okhttp3.FormBody
import okhttp3.Request
import java.io.IOException

/**
 * The execute calls block the calling coroutine's dispatcher, while the callback always runs on
 * Dispatchers.Main, once, with either the parsed result or false plus the exception message.
 */
internal suspend fun SvuSession.loginFlow(username: String, password: String, callback: (Boolean, String) -> Unit) {
    try {
        // Redirects are followed by hand so that the cookies of every step can be collected
        val okHttpClient = httpClient.newBuilder().followRedirects(false).followSslRedirects(false).build()
        val pageRequest = Request.Builder()
            .url("https://svuis.svuonline.org/SVUIS/login.php")
            .get()
            .header("User-Agent", "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36")
            .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8")
            .header("Accept-Language", "ar,en-US;q=0.7,en;q=0.3")
            .build()
        val pageResponse = okHttpClient.newCall(pageRequest).execute()
        val pageCookies = pageResponse.headers.values("Set-Cookie")
        // An empty string here keeps the Cookie header off the POST further down.
        var cookies = if (pageCookies.isNotEmpty()) pageCookies.joinToString("; ") else ""
        var location = "https://svuis.svuonline.org/SVUIS/login.php"
        // Only a 302 changes the target; with any other code, or a blank Location, the form goes
        // to the login page itself.
        if (pageResponse.code == 302) {
            val redirect = pageResponse.header("Location")
            if (redirect != null && !redirect.isBlank()) {
                // Relative targets are resolved against the portal host: "/a.php" gains only the
                // host, while "a.php" gains the host plus "/SVUIS/". Any value starting with
                // "http" is kept as it is.
                location = if (!redirect.startsWith("http")) {
                    if (redirect.startsWith("/")) {
                        "https://svuis.svuonline.org$redirect"
                    } else {
                        "https://svuis.svuonline.org/SVUIS/$redirect"
                    }
                } else {
                    redirect
                }
            }
        }
        // The body of this response is never read, so it is closed here.
        pageResponse.close()
        val formBody = FormBody.Builder()
            .add("user_name", username)
            .add("user_pass", password)
            .add("user_otp", "")
            .add("from_page", "/SVUIS/index.php")
            .add("submit", "دخول")
            .build()
        val postBuilder = Request.Builder()
            .url(location)
            .method("POST", formBody)
            .header("User-Agent", "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36")
            .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8")
            .header("Content-Type", "application/x-www-form-urlencoded")
            .header("Accept-Language", "ar,en-US;q=0.7,en;q=0.3")
            .header("Referer", location)
            .header("Origin", "https://svuis.svuonline.org")
        if (!cookies.isBlank()) {
            postBuilder.header("Cookie", cookies)
        }
        val loginResponse = okHttpClient.newCall(postBuilder.build()).execute()
        val loginCookies = loginResponse.headers.values("Set-Cookie")
        if (loginCookies.isNotEmpty()) {
            val newCookies = loginCookies.joinToString("; ")
            // Cookies from the login response are appended after the page cookies. For example,
            // "a=1" followed by "b=2" becomes "a=1; b=2".
            cookies = if (!cookies.isBlank()) {
                "$cookies; $newCookies"
            } else {
                newCookies
            }
        }
        // sessionCookies holds the login-page cookies together with any the login response sets.
        sessionCookies = cookies
        // The body is read even for a 302 and is replaced only if the Location header is usable.
        var loggedInContent = loginResponse.body?.string() ?: ""
        if (loginResponse.code == 302) {
            var loggedInLocation = loginResponse.header("Location")
            if (loggedInLocation != null && !loggedInLocation.isBlank()) {
                if (!loggedInLocation.startsWith("http")) {
                    loggedInLocation = if (loggedInLocation.startsWith("/")) {
                        "https://svuis.svuonline.org$loggedInLocation"
                    } else {
                        "https://svuis.svuonline.org/SVUIS/$loggedInLocation"
                    }
                }
                // Only one hop is followed, and any cookies this response sets are not added to
                // sessionCookies.
                val redirectBuilder = Request.Builder()
                    .url(loggedInLocation)
                    .get()
                    .header("User-Agent", "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36")
                if (!cookies.isBlank()) {
                    redirectBuilder.header("Cookie", cookies)
                }
                val redirectResponse = okHttpClient.newCall(redirectBuilder.build()).execute()
                loggedInContent = redirectResponse.body?.string() ?: ""
            }
        }
        // The pair's first value is the success flag and its second is the message, passed to the
        // callback in that order.
        val loginResult = parseLoginResult(loggedInContent)
        withContext(Dispatchers.Main) {
            callback(loginResult.first, loginResult.second)
        }
    } catch (e: IOException) {
        withContext(Dispatchers.Main) {
            callback(false, e.message ?: "")
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            callback(false, e.message ?: "")
        }
    }
}

/**
 * isRead is set before any network call, and the view is hidden on the main dispatcher whether or
 * not a URL was given.
 */
internal suspend fun markNotificationFlow(teacherDashboardActivity: TeacherDashboardActivity, weekendSaturdayChip: View, notification: NotificationItem, urlString: String) {
    notification.isRead = true
    if (urlString.isNotEmpty()) {
        teacherDashboardActivity.markNotificationAsRead(urlString)
    }
    withContext(Dispatchers.Main) {
        weekendSaturdayChip.visibility = View.GONE
    }
}
