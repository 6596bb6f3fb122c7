/*
 * Holds one notification's fields, with value equality over all ten of them. It also has a hash
 * that folds the same fields in the same order, and a readable toString. Only isRead can change
 * after construction.
 */
package app.admin.ui2;

import kotlin.jvm.internal.Intrinsics;
import util.StringBuilderHelper;
import util.HashUtils;
public final class NotificationItem {
    public final int id;

    public final String notificationId;

    public final String userNotificationId;

    public final String title;

    public final String message;
    public final long timestamp;
    /**
     * isRead is the one mutable field, and both equals and hashCode read it, so flipping it
     * changes the item's hash. An item stored in a hash set or used as a map key should not be
     * flipped in place.
     */
    public boolean isRead;

    public final String data;

    public final String actionUrl;

    public final String imageUrl;

    public NotificationItem(int id, String notificationId, String userNotificationId, String title, String message, long timestamp, boolean isRead, String data, String actionUrl, String imageUrl) {
        this.id = id;
        this.notificationId = notificationId;
        this.userNotificationId = userNotificationId;
        this.title = title;
        this.message = message;
        this.timestamp = timestamp;
        this.isRead = isRead;
        this.data = data;
        this.actionUrl = actionUrl;
        this.imageUrl = imageUrl;
    }

    /**
     * Compares all ten fields in declaration order. Intrinsics.areEqual treats two nulls as equal,
     * so null strings match each other.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NotificationItem)) {
            return false;
        }
        NotificationItem notificationItem = (NotificationItem) obj;
        if (this.id != notificationItem.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.notificationId, notificationItem.notificationId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userNotificationId, notificationItem.userNotificationId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, notificationItem.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, notificationItem.message)) {
            return false;
        }
        if (this.timestamp != notificationItem.timestamp) {
            return false;
        }
        if (this.isRead != notificationItem.isRead) {
            return false;
        }
        if (!Intrinsics.areEqual(this.data, notificationItem.data)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.actionUrl, notificationItem.actionUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imageUrl, notificationItem.imageUrl)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the same order as equals, with multiplier 31, so equal items give
        // equal hashes. timestamp goes through Long.hashCode and isRead through combineBoolean.
        int base = HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(Integer.hashCode(this.id) * 31, 31, this.notificationId), 31, this.userNotificationId), 31, this.title), 31, this.message);
        int withTimestamp = (Long.hashCode(this.timestamp) + base) * 31;
        int hash = HashUtils.combineBoolean(withTimestamp, 31, this.isRead);
        // data, actionUrl and imageUrl each add 0 when null, so a null in them never throws here.
        hash = (hash + (this.data == null ? 0 : this.data.hashCode())) * 31;
        hash = (hash + (this.actionUrl == null ? 0 : this.actionUrl.hashCode())) * 31;
        return hash + (this.imageUrl != null ? this.imageUrl.hashCode() : 0);
    }

    /**
     * Output reads NotificationItem(id=…, notificationId=…, …, imageUrl=…). The helper calls
     * supply the labels and values that fall between the explicit appends, in field order.
     */
    @Override
    public final String toString() {
        boolean read = this.isRead;
        StringBuilder sb = new StringBuilder("NotificationItem(id=");
        sb.append(this.id);
        sb.append(", notificationId=");
        sb.append(this.notificationId);
        sb.append(", userNotificationId=");
        StringBuilderHelper.appendParts(sb, this.userNotificationId, ", title=", this.title, ", message=");
        sb.append(this.message);
        sb.append(", timestamp=");
        sb.append(this.timestamp);
        sb.append(", isRead=");
        sb.append(read);
        sb.append(", data=");
        sb.append(this.data);
        StringBuilderHelper.appendParts(sb, ", actionUrl=", this.actionUrl, ", imageUrl=", this.imageUrl);
        sb.append(")");
        return sb.toString();
    }
}
