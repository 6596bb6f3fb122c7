package app.tasks;

import android.view.View;
import android.widget.ImageButton;

import androidx.cardview.widget.CardView;

import com.elrenix.svust.R;
import com.elrenix.svust.student.HomeActivity;

import app.model2.NotificationItem;
import app.student.ui.NotificationSyncTask;

/**
 * Posted 1.5 seconds after an unread notification row is shown: marks that notification read
 * (locally, on the server when online, and in the row's style).
 */
public final class MarkReadRunnable implements Runnable {
    public final String notificationId;
    public final HomeActivity activity;
    public final View itemView;

    public MarkReadRunnable(String notificationId, HomeActivity activity, View itemView) {
        this.notificationId = notificationId;
        this.activity = activity;
        this.itemView = itemView;
    }

    @Override
    public final void run() {
        activity.pendingMarkRunnables.remove(notificationId);
        for (NotificationItem item : activity.notifications) {
            if (item.id.equals(notificationId)) {
                // A notification already read (e.g. by "mark all read") is left alone.
                if (!item.isRead) {
                    // The row's unread dot and mark-read button are hidden and its card restyled.
                    View dot = itemView.findViewById(R.id.unreadIndicator);
                    CardView card = itemView.findViewById(R.id.cardNotification);
                    ImageButton button = itemView.findViewById(R.id.btnMarkAsRead);
                    new NotificationSyncTask(activity).launchMarkRead(item, dot, card, button);
                }
                return;
            }
        }
    }
}
