package course;

import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

import app.admin.ui2.NotificationItem;

import com.elrenix.svust.admin.AdminDashboardActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Reply of mark_notification_read.php for one admin notification (kind 1). It arrives on OkHttp's
 * thread; on a 200 reply the item is marked read on the UI thread, its row restyled and the badge
 * recounted. Any other outcome leaves the item unread.
 */
public final class MarkReadCallback implements Function2<String, String, Unit> {
    public final int kind;
    public final AdminDashboardActivity activity;
    public final NotificationItem item;
    public final View itemView;

    public MarkReadCallback(AdminDashboardActivity activity, NotificationItem item, View itemView, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.item = item;
        this.itemView = itemView;
    }

    @Override
    public final Unit invoke(String body, String error) {
        boolean ok = false;
        if (error == null && body != null && body.length() > 0) {
            try {
                ok = new JSONObject(body).optInt("code", 500) == 200;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final boolean marked = ok;
        activity.runOnUiThread(() -> {
            if (marked) {
                item.isRead = true;
                if (itemView != null) {
                    activity.applyReadStyle(itemView);
                }
                activity.updateNotificationBadge();
            } else {
                Toast.makeText(activity, "فشل تحديث حالة الإشعار", Toast.LENGTH_SHORT).show();
            }
        });
        return Unit.INSTANCE;
    }
}
