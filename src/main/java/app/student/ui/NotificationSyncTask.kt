/*
 * Marks a notification read and rebuilds the home screen's course data for a home activity,
 * working off the main thread and switching to the main thread only for view updates. Marking read
 * writes the local database first, tells the server only when a network is present, then updates
 * the activity's in-memory list before the UI step. The home update parses a JSON reply, fills a
 * shared dashboard list through two continuation steps, and replaces the activity's courses before
 * refreshing.
 */
package app.student.ui

import android.content.ContentValues
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.database.DatabaseHolder
import android.view.View
import android.widget.ImageButton
import androidx.cardview.widget.CardView
import com.elrenix.svust.student.HomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.model2.CourseWithProgress
import app.model2.NotificationItem
import org.json.JSONObject
import app.course2.UiActionContinuation
import util.TimeUtils

class NotificationSyncTask(
    private val activity: HomeActivity
) {
    suspend fun markNotificationRead(notification: NotificationItem, view: View?, cardView: CardView, button: ImageButton?) {

        val notificationId = notification.id

        // The local row is updated whether or not the device is online; if no row has this id,
        // zero rows change and nothing is thrown.
        val db = DatabaseHolder.dbHelper.writableDatabase
        val values = ContentValues().apply {
            put("is_read", 1)
            put("read_at", TimeUtils.currentTimestamp())
        }
        db.update("user_notifications", values, "user_notification_id = ?", arrayOf(notificationId))


        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        // Only Wi-Fi, cellular and Ethernet transports count as online; any other transport, or no
        // active network, skips the server call.
        val hasNetwork = capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))

        if (hasNetwork) {
            HomeActivity.markNotificationRead(activity, notificationId)
        }


        // Finds the first entry with the same id; if none matches, the in-memory list stays
        // unchanged.
        val list = activity.notifications
        var index = -1
        for (i in list.indices) {
            if (list[i].id == notificationId) {
                index = i
                break
            }
        }
        if (index != -1) {
            list[index] = NotificationItem.copyRead(list[index])
        }
        // Runs on the main thread because it is handed the views.
        withContext(Dispatchers.Main, PortalSyncWorker(activity, view, cardView, button, null, 1) as suspend CoroutineScope.() -> Any?)
    }
    suspend fun updateHomeContent(response: String?, content: String?, unread: String?) {
        // A non-null response means the request failed, so nothing is parsed or refreshed.
        if (response != null) return

        try {
            // Null content parses as an empty object, whose missing code reads as 0 and so returns
            // at the next check.
            val json = JSONObject(content ?: "{}")
            if (json.optInt("code") != 200) return

            val coursesArray = json.optJSONArray("enrollments")
            val dashboard = ArrayList<Map<String, String>>()

            // A missing enrollments array still continues with an empty list
            if (coursesArray != null) {
                withContext(Dispatchers.IO, UiActionContinuation(coursesArray, dashboard, null, 5))
            }
            withContext(Dispatchers.IO, UiActionContinuation(unread, dashboard, null, 6))
            // The course list comes from the unread argument and replaces the activity's list
            // outright.
            activity.courses = withContext(Dispatchers.IO) { EnrollmentStore(unread, null, 9).run() } as List<CourseWithProgress>
            withContext(Dispatchers.Main) { HomeActivity.updateHomeContent(activity) }
        } catch (_: Exception) {}
    }

    /** Entry points for Java callers, which cannot call the suspend functions. */
    fun launchMarkRead(notification: NotificationItem, view: View?, cardView: CardView, button: ImageButton?): Job =
        CoroutineScope(Dispatchers.IO).launch { markNotificationRead(notification, view, cardView, button) }

    /**
     * Each call creates its own scope, so cancelling the returned Job stops only that one launch.
     */
    fun launchHomeUpdate(error: String?, body: String?, userId: String?): Job =
        CoroutineScope(Dispatchers.IO).launch { updateHomeContent(error, body, userId) }
}
