/*
 * Holds one notification as parsed for the teacher dashboard, with value equality over all eleven
 * fields; isRead is the only field that can change after construction.
 */
package app.teacher;

import util.HashUtils;

import kotlin.jvm.internal.Intrinsics;
public final class NotificationItem {
    /**
     * Position in the server response, set by the parser. Each load starts again at 0, so equal
     * ids recur across loads.
     */
    public final int id;
    public final String notificationId;
    /**
     * The key sent when marking the item read; an empty value keeps the item out of mark-all-read.
     */
    public final String userNotificationId;
    public final String title;
    public final String type;
    public final String message;
    /**
     * Milliseconds since the epoch.
     */
    public final long timestamp;
    /**
     * Mutable, yet part of equals and hashCode, so flipping it changes the hash. An item used as a
     * hash set entry or map key will no longer be found after it is marked read.
     */
    public boolean isRead;
    /**
     * JSON text of the nested data object, or null.
     */
    public final String data;
    public final String actionUrl;
    public final String imageUrl;

    public NotificationItem(int id, String notificationId, String userNotificationId, String title, String type, String message, long timestamp, boolean isRead, String data, String actionUrl, String imageUrl) {
        this.id = id;
        this.notificationId = notificationId;
        this.userNotificationId = userNotificationId;
        this.title = title;
        this.type = type;
        this.message = message;
        this.timestamp = timestamp;
        this.isRead = isRead;
        this.data = data;
        this.actionUrl = actionUrl;
        this.imageUrl = imageUrl;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NotificationItem)) {
            return false;
        }
        NotificationItem notificationItem = (NotificationItem) other;
        if (this.id == notificationItem.id && Intrinsics.areEqual(this.notificationId, notificationItem.notificationId) && Intrinsics.areEqual(this.userNotificationId, notificationItem.userNotificationId) && Intrinsics.areEqual(this.title, notificationItem.title) && Intrinsics.areEqual(this.type, notificationItem.type) && Intrinsics.areEqual(this.message, notificationItem.message) && this.timestamp == notificationItem.timestamp && this.isRead == notificationItem.isRead && Intrinsics.areEqual(this.data, notificationItem.data) && Intrinsics.areEqual(this.actionUrl, notificationItem.actionUrl) && Intrinsics.areEqual(this.imageUrl, notificationItem.imageUrl)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31 through HashUtils. The three
        // trailing nullable strings add 0 when they are null.
        int iE = HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(Integer.hashCode(this.id) * 31, 31, this.notificationId), 31, this.userNotificationId), 31, this.title), 31, this.type), 31, this.message);
        int iF = HashUtils.combineBoolean((Long.hashCode(this.timestamp) + iE) * 31, 31, this.isRead);
        String str = this.data;
        int iHashCode = (iF + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.actionUrl;
        int iHashCode2 = (iHashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.imageUrl;
        return iHashCode2 + (str3 != null ? str3.hashCode() : 0);
    }

    /**
     * Lists every field in declaration order; null fields print as "null".
     */
    @Override
    public final String toString() {
        boolean z = this.isRead;
        StringBuilder sb = new StringBuilder("NotificationItem(id=");
        sb.append(this.id);
        sb.append(", notificationId=");
        sb.append(this.notificationId);
        sb.append(", userNotificationId=");
        sb.append(this.userNotificationId);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", message=");
        sb.append(this.message);
        sb.append(", timestamp=");
        sb.append(this.timestamp);
        sb.append(", isRead=");
        sb.append(z);
        sb.append(", data=");
        sb.append(this.data);
        sb.append(", actionUrl=");
        sb.append(this.actionUrl);
        return sb.append(", imageUrl=").append(this.imageUrl).append(")").toString();
    }
}
