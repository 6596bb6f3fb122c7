package app.student.ui

import android.content.ContentValues
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.database.DatabaseHolder
import util.AppUtils
import com.elrenix.svust.student.HomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the student's notifications from the local table, and marks all of them read (locally
 * and on the server when online).
 */
class NotificationSyncJob(private val activity: HomeActivity) {

    suspend fun loadNotifications() {
        try {
            withContext(Dispatchers.IO) {
            }

            // If there is no current user, the !! throws before clear(), and the catch leaves the
            // existing list untouched.
            val loaded = DatabaseHolder.getNotifications(activity.currentUser!!.userId)
            // clear() then addAll() keeps the same list instance that the activity holds.
            synchronized(activity.notifications) {
                activity.notifications.clear()
                activity.notifications.addAll(loaded)
            }

            withContext(Dispatchers.Main) {
                NotificationsContinuation(activity, null, 0).invokeSuspend(Unit)
            }
        } catch (e: Exception) {
            // Ignore
        }
    }

    suspend fun refreshNotifications() {
        val notifications = activity.notifications
        
        // Strategy: 
        // 1. Mark all unread notifications as read in the local database.
        // 2. Notify the server for those that were unread when online.
        
        val idsNeedingServerUpdate = activity.cancelPendingMarks().let {
            // Unread ids are collected before the in-memory items are flipped to read below;
            // later, this list would be empty.
            val unreadIds = synchronized(notifications) { notifications.filter { !it.isRead }.map { it.id } }
            
            // Database Update
            unreadIds.forEach { id ->
                val db = DatabaseHolder.dbHelper.writableDatabase
                ContentValues().apply {
                    put("is_read", 1)
                    put("read_at", AppUtils.getCurrentTimestamp())
                    // Each unread id gets its own update, setting is_read and a read_at timestamp.
                    db.update("user_notifications", this, "user_notification_id = ?", arrayOf(id))
                }
            }
            unreadIds
        }

        // Server Update
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        // A null active network gives null capabilities, which counts as offline.
        val isOnline = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true ||
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true

        if (isOnline) {
            idsNeedingServerUpdate.forEach { id ->
                HomeActivity.markNotificationRead(activity, id)
            }
        }
        // If offline, they stay as "not sent" but "is_read=true" which we already did.

        // Update the local memory state to read
        synchronized(notifications) {
            for (i in notifications.indices) {
                if (!notifications[i].isRead) {
                    // The element is replaced by index with a copy rather than changed in place.
                    notifications[i] = notifications[i].copy(isRead = true)
                }
            }
        }

        // UI refresh must run on the main thread.
        withContext(Dispatchers.Main) {
            NotificationsContinuation(activity, null, 1).invokeSuspend(Unit)
        }
    }

    /** Entry points for Java callers, which cannot call the suspend functions. */
    fun launchLoad(): Job = CoroutineScope(Dispatchers.IO).launch { loadNotifications() }

    fun launchMarkAllRead(): Job = CoroutineScope(Dispatchers.IO).launch { refreshNotifications() }
}
