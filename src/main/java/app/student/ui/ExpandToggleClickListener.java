/*
 * Toggles a notification card between two text views. On the switch that shows the collapsed view,
 * an unsaved notification is also marked as read. The shared BooleanRef gives every listener built
 * with the same ref one common state. The activity's pendingMarkRunnables map and removalHandler
 * tie the click to any delayed mark already queued for this notification.
 */
package app.student.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.elrenix.svust.student.HomeActivity;

import java.util.Map;

import app.model2.NotificationItem;

/**
 * Each click toggles the notification between its two text views. state.element holds the current state
 * and is flipped after the views change.
 */
public final class ExpandToggleClickListener implements View.OnClickListener {
    public final TextView collapsedView;
    public final HomeActivity activity;
    public final NotificationItem item;
    public final kotlin.jvm.internal.Ref.BooleanRef state;
    public final TextView expandedView;
    public final View detailsView;
    public final CardView card;
    public final ImageButton toggleButton;

    public ExpandToggleClickListener(TextView collapsedView, HomeActivity activity, NotificationItem item, kotlin.jvm.internal.Ref.BooleanRef state, TextView expandedView, View detailsView, CardView card, ImageButton toggleButton) {
        this.collapsedView = collapsedView;
        this.activity = activity;
        this.item = item;
        this.state = state;
        this.expandedView = expandedView;
        this.detailsView = detailsView;
        this.card = card;
        this.toggleButton = toggleButton;
    }

    @Override
    public final void onClick(View view) {
        View collapsed = this.collapsedView;
        boolean wasExpanded = this.state.element;
        View expanded = this.expandedView;
        // Without a collapsed view, the message is shown as a long toast, and state.element is left
        // unchanged.
        if (collapsed == null) {
            Toast.makeText(this.activity, this.item.message, 1).show(); return;
        } else {
            // State true hides the collapsed view (8 is GONE) and shows the expanded one (0 is
            // VISIBLE); the else branch does the reverse.
            if (wasExpanded) {
                collapsed.setVisibility(8);
                expanded.setVisibility(0);
            } else {
                collapsed.setVisibility(0);
                expanded.setVisibility(8);
                NotificationItem notification = this.item;
                if (!notification.isSaved) {
                    String idx = notification.id;
                    Map pending = this.activity.pendingMarkRunnables;
                    // Removing the queued runnable by notification id and cancelling it stops a
                    // delayed mark from running after the immediate one launched below.
                    Runnable pendingRunnable = (Runnable)pending.remove(idx);
                    if (pendingRunnable != null) this.activity.removalHandler.removeCallbacks(pendingRunnable);
                    new NotificationSyncTask(this.activity).launchMarkRead(notification, this.detailsView, this.card, this.toggleButton);
                }
            }

            // Flipped only on this branch, so each click with a collapsed view turns true into
            // false and false into true.
            this.state.element = true ^ wasExpanded;
        }
    }
}
