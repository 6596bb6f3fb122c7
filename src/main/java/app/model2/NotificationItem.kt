package app.model2

/**
 * One of the student's notifications (a row of user_notifications). id is the
 * user_notification_id; createdAt is "yyyy-MM-dd HH:mm:ss".
 */
data class NotificationItem(
    @JvmField val id: String,
    @JvmField val title: String,
    @JvmField val message: String,
    @JvmField val type: String,
    @JvmField val createdAt: String,
    @JvmField val isRead: Boolean,
    @JvmField val isSaved: Boolean = false,
) {
    companion object {
        /** The same notification marked read. */
        @JvmStatic
        fun copyRead(item: NotificationItem): NotificationItem = item.copy(isRead = true)
    }
}
