/*
 * Click handler on the admin dashboard whose action is fixed when it is built. Action 0 marks
 * every unread notification as read, sending one request to mark_notification_read.php per id. All
 * of these requests share a done counter, a success counter and the full id list. Action 1 closes
 * the notifications dialog. Any other action starts a reload of the notifications unless one is
 * already running, in which case a toast says so.
 */
package app.admin.ui2;

import android.view.View;
import android.widget.Toast;

import app.net.ApiClient;

import com.elrenix.svust.admin.AdminDashboardActivity;

import java.util.ArrayList;
import java.util.Map;

public final class NotificationsClickListener implements View.OnClickListener {
    public final int action;
    public final AdminDashboardActivity activity;

    public NotificationsClickListener(AdminDashboardActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        if (action == 0) {
            AdminDashboardActivity adminDashboardActivity = this.activity;
            ArrayList notifications = adminDashboardActivity.notifications;
            // Collect the unread notifications that have an id.
            ArrayList unread = new ArrayList<>();
            int size = notifications.size();
            int index = 0;
            while (index < size) {
                Object next = notifications.get(index);
                index++;
                NotificationItem item = (NotificationItem) next;
                if (!item.isRead && item.userNotificationId.length() > 0) {
                    unread.add(next);
                }
            }
            // The id list is sized from the unread list, since it receives one id per unread item.
            ArrayList ids = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(unread, 10));
            int unreadSize = unread.size();
            int unreadIndex = 0;
            while (unreadIndex < unreadSize) {
                Object next = unread.get(unreadIndex);
                unreadIndex++;
                ids.add(((NotificationItem) next).userNotificationId);
            }
            // When nothing is unread, no request is made and no counters are created.
            if (ids.isEmpty()) {
                Toast.makeText(adminDashboardActivity, "لا توجد إشعارات غير مقروءة", 0).show();
            } else {
                // Both counters start at zero and are shared by every callback of this batch. Each
                // callback also gets the whole id list, so each reply can see the batch size.
                kotlin.jvm.internal.Ref.IntRef doneCount = new kotlin.jvm.internal.Ref.IntRef();
                kotlin.jvm.internal.Ref.IntRef successCount = new kotlin.jvm.internal.Ref.IntRef();
                int idCount = ids.size();
                int idIndex = 0;
                while (idIndex < idCount) {
                    String id = (String) ids.get(idIndex);
                    idIndex++;
                    Map params = kotlin.collections.MapsKt.mapOf(new kotlin.Pair[]{
                            new kotlin.Pair("user_notification_id", id),
                            new kotlin.Pair("is_read", "1")});
                    ApiClient apiClient = adminDashboardActivity.apiClient;
                    if (apiClient == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("apiClient");
                        throw null;
                    }
                    // One request per id. Example: three unread ids give three posts, each with
                    // is_read set to "1".
                    apiClient.post("mark_notification_read.php", params, new NotificationsLoadCallback(adminDashboardActivity, doneCount, successCount, ids, 0));
                }
            }
        } else if (action == 1) {
            androidx.appcompat.app.AppCompatDialog notificationsDialog = this.activity.notificationsDialog;
            if (notificationsDialog != null) {
                notificationsDialog.dismiss();
            } else {
                // notificationsDialog is lateinit, and closing before it exists throws
                // UninitializedPropertyAccessException.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("notificationsDialog");
                throw null;
            }
        } else if (!this.activity.isFetchingNotifications) {
            this.activity.loadNotifications();
        } else {
            Toast.makeText(this.activity, "جاري تحميل الإشعارات...", 0).show();
        }
    }
}
