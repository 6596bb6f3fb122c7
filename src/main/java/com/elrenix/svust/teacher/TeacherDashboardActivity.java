/*
 * Teacher dashboard screen. onCreate binds the views and wires click handlers, then loads the
 * teacher name, statistics and notifications, and starts a 30-second refresh loop on
 * refreshHandler. Server calls go through ApiClient, and each callback object is given this
 * activity. Notification rows are built from the shared notifications list. Each unread row queues
 * a one-second auto-read job in jobQueue on mainHandler, and onPause and onDestroy cancel those
 * jobs. The badge and the dialog's mark-all button are derived by counting unread items in that
 * list.
 */
package com.elrenix.svust.teacher;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.elrenix.svust.R;

import app.login.AppSession;
import app.net.ApiClient;
import app.teacher.DashboardCallback;
import app.teacher.NotificationItem;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Ref;

import app.admin.ui2.DashboardActionListener;
import app.admin.ui2.MultiActionHandler;
import app.admin.ui2.DashboardClickListener;
import app.admin.ui2.UiResponseHandler;

/**
 * View fields stay null until onCreate assigns them, so every other method assumes onCreate has
 * already run.
 */
public final class TeacherDashboardActivity extends AppCompatActivity {
    public static final int initialFlag = 0;
    public SharedPreferences userPrefs;
    public ApiClient apiClient;
    public TextView tvTeacherName;
    public TextView tvTeacherRole;
    public TextView tvTotalStudents;
    public TextView tvTotalCourses;
    public TextView tvTotalRevenue;
    public ProgressBar progressBar;
    public LinearLayout btnMyCourses;
    public LinearLayout btnAddCourse;
    public LinearLayout btnStats;
    public LinearLayout btnSupport;
    public LinearLayout btnReports;
    public LinearLayout btnSettings;
    public ImageButton btnNotifications;
    public TextView notificationBadge;
    /**
     * Holds NotificationItem objects without a type parameter. Every reader casts each entry, so
     * anything else added here throws ClassCastException at the next count or rebuild.
     */
    public final ArrayList notifications = new ArrayList();
    /**
     * Bound to the main looper, so the posted refresh runnable may touch views directly.
     */
    public final Handler refreshHandler = new Handler(Looper.getMainLooper());
    public Runnable refreshRunnable;
    public AlertDialog notificationsDialog;
    public TextView tvEmptyState;
    public FrameLayout loadingContainer;
    public NestedScrollView scrollView;
    /**
     * Set true when the full notification load starts. While it stays true, checkForNewProducts
     * sends nothing.
     */
    public boolean loadingProducts;
    public long lastSyncTime;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Carries the per-notification auto-read jobs, which are also tracked in jobQueue so they can
     * be cancelled by id.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps userNotificationId to its pending auto-read Runnable, in insertion order.
     * createNotificationView cancels any existing job before putting a new one, so each id has at
     * most one pending job.
     */
    public final LinkedHashMap jobQueue = new LinkedHashMap();

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        EdgeToEdge.enable(this);

        setContentView(R.layout.activity_teacher_dashboard);
        
        // Source of user_id, username and last_notification_check_teacher for the methods below.
        userPrefs = getSharedPreferences("UserPrefs", MODE_PRIVATE);
        apiClient = new ApiClient(this);
        
        // All view lookups and the initial hidden-loading state share one block, and any exception
        // from it is ignored.
        try {
            tvTeacherName = findViewById(R.id.tvTeacherName);
            tvTeacherRole = findViewById(R.id.tvTeacherRole);
            tvTotalStudents = findViewById(R.id.tvTotalStudents);
            tvTotalCourses = findViewById(R.id.tvTotalCourses);
            tvTotalRevenue = findViewById(R.id.tvTotalRevenue);
            progressBar = findViewById(R.id.progressBar);
            btnMyCourses = findViewById(R.id.btnMyCourses);
            btnAddCourse = findViewById(R.id.btnAddCourse);
            btnStats = findViewById(R.id.btnStats);
            btnSupport = findViewById(R.id.btnSupport);
            btnReports = findViewById(R.id.btnReports);
            btnSettings = findViewById(R.id.btnSettings);
            btnNotifications = findViewById(R.id.btnNotifications);
            notificationBadge = findViewById(R.id.notificationBadge);
            loadingContainer = findViewById(R.id.loadingContainer);
            tvEmptyState = findViewById(R.id.tvEmptyState);
            scrollView = findViewById(R.id.scrollView);
            
            progressBar.setVisibility(View.GONE);
            // With false, the loading container is hidden and the scroll view shown. The progress
            // bar was already set to GONE on the line above.
            showLoading(false);
        } catch (Exception e) {}

        // The integer picks which action DashboardClickListener runs for this activity. The
        // notifications button uses 0, and the six section buttons use 3 to 8.
        btnNotifications.setOnClickListener(new app.teacher.DashboardClickListener(this, 0));
        
        btnMyCourses.setOnClickListener(new app.teacher.DashboardClickListener(this, 3));
        btnAddCourse.setOnClickListener(new app.teacher.DashboardClickListener(this, 4));
        btnStats.setOnClickListener(new app.teacher.DashboardClickListener(this, 5));
        btnSupport.setOnClickListener(new app.teacher.DashboardClickListener(this, 6));
        btnReports.setOnClickListener(new app.teacher.DashboardClickListener(this, 7));
        btnSettings.setOnClickListener(new app.teacher.DashboardClickListener(this, 8));

        // The initial data load happens here. The refresh loop below only repeats the stats load
        // and the new-count check.
        loadTeacherName();
        loadTeacherStats();
        loadNotifications();

        // Any earlier refresh runnable is removed first, so only one 30-second loop is ever posted
        // from this activity.
        Runnable runnable = refreshRunnable;
        if (runnable != null) {
            refreshHandler.removeCallbacks(runnable);
            refreshRunnable = null;
        }
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                // Every 30 seconds: fresh statistics and the new-notification check, then again.
                loadTeacherStats();
                checkForNewProducts();
                refreshHandler.postDelayed(this, 30000L);
            }
        };
        // The first tick comes 30 s after creation, because the data was just requested above.
        refreshHandler.postDelayed(refreshRunnable, 30000L);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops the refresh loop before clearing handlers, so a tick cannot re-post itself.
        Runnable runnable = refreshRunnable;
        if (runnable != null) {
            refreshHandler.removeCallbacks(runnable);
            refreshRunnable = null;
        }
        cancelAllJobs();
        // Passing null removes every pending callback and message on each handler, including
        // anything not tracked in jobQueue.
        uiHandler.removeCallbacksAndMessages(null);
        refreshHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pending auto-read jobs are cancelled too. Items that were not on screen for a full
        // second stay unread, both locally and on the server.
        AlertDialog alertDialog = notificationsDialog;
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        cancelAllJobs();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The full notification list is not reloaded here, only the count check. On first launch,
        // onCreate and onResume both request stats, so two stats requests go out.
        loadTeacherName();
        loadTeacherStats();
        checkForNewProducts();
    }

    public final void cancelAllJobs() {
        // Each queued job is removed from mainHandler before the map is cleared. Without this,
        // jobs would still fire after the map was emptied.
        Iterator it = jobQueue.entrySet().iterator();
        while (it.hasNext()) {
            mainHandler.removeCallbacks((Runnable) ((Map.Entry) it.next()).getValue());
        }
        jobQueue.clear();
    }

    public final void cancelJob(String str) {
        // remove returns the queued job or null. An unknown id is a no-op.
        Runnable runnable = (Runnable) jobQueue.remove(str);
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }

    public final void loadNotifications() {
        SharedPreferences sharedPreferences = userPrefs;
        String string = sharedPreferences.getString("user_id", "");
        // A null stored value is normalised to empty. An empty user id means no request is made.
        if (string == null) {
            string = "";
        }
        if (string.length() == 0) return;

        // Marks a load as in progress, disables the notifications button and shows the loading
        // overlay before the request goes out.
        loadingProducts = true;
        btnNotifications.setEnabled(false);
        showLoading(true);

        // Asks for at most 50 notifications for this user as a teacher.
        Map map = MapsKt.mapOf(
                new Pair<>("user_id", string),
                new Pair<>("user_type", "teacher"),
                new Pair<>("limit", "50"));

        // Mode 1 of DashboardCallback is used for the notification list. loadTeacherStats uses
        // mode 0 for stats.
        apiClient.get("get_user_notifications.php", map, new DashboardCallback(this, 1));
    }

    public final void checkForNewProducts() {
        String string = userPrefs.getString("user_id", "");
        if (string == null) {
            string = "";
        }
        // Skipped when there is no user id or while the full list load is in flight.
        if (string.length() == 0 || loadingProducts) return;

        // Throttled to one check per 5 s. A stored 0 (never checked) always passes. If the last
        // check was at 10,000 ms and now is 13,000 ms, the gap is 3,000 and the method returns.
        long lastCheck = userPrefs.getLong("last_notification_check_teacher", 0L);
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastCheck < 5000) return;

        // "since" is the last check time in epoch milliseconds, sent as a decimal string.
        Map map = MapsKt.mapOf(
                new Pair<>("user_id", string),
                new Pair<>("user_type", "teacher"),
                new Pair<>("since", String.valueOf(lastCheck)));

        // The request time is given to UiResponseHandler along with the activity.
        apiClient.get("get_new_count.php", map, new UiResponseHandler(this, currentTimeMillis, 1));
    }

    public final void loadTeacherName() {
        String str;
        // The display name is resolved in order: AppSession.userName, then the stored "username",
        // then a fixed default. A null preference value counts as empty.
        AppSession.INSTANCE.getInstance();
        str = AppSession.userName;
        // If the session name is empty, the stored username is used, and a null preference counts
        // as empty.
        if (str.length() == 0) {
            str = userPrefs.getString("username", "");
            if (str == null) str = "";
        }
        if (str.length() == 0) str = "د. محمد أحمد"; // Default

        tvTeacherName.setText(str);
        tvTeacherRole.setText("مدرس"); 
    }

    public final void loadTeacherStats() {
        SharedPreferences sharedPreferences = userPrefs;
        String string = sharedPreferences.getString("user_id", "");
        String str = string != null ? string : "";

        // Without a user id, all three counters show "0" and no request is sent.
        if (str.length() == 0) {
            tvTotalStudents.setText("0");
            tvTotalCourses.setText("0");
            tvTotalRevenue.setText("0");
            return;
        }

        // The progress bar is made visible here; this method does not hide it again.
        progressBar.setVisibility(View.VISIBLE);

        Map map = MapsKt.mapOf(new Pair<>("teacher_id", str));

        apiClient.get("get_teacher_stats.php", map, new DashboardCallback(this, 0));
    }

    /**
     * Marks every loaded item read in memory only; no server call is made here. If nothing was
     * unread, the method does nothing at all, not even a badge refresh.
     */
    public final void updateNotificationsDialog() {
        boolean changed = false;
        Iterator it = notifications.iterator();
        while (it.hasNext()) {
            NotificationItem item = (NotificationItem) it.next();
            if (!item.isRead) {
                item.isRead = true;
                changed = true;
            }
        }

        if (changed) {
            // The list is rebuilt only while the dialog is showing. The badge update further down
            // runs either way.
            if (notificationsDialog != null && notificationsDialog.isShowing()) {
                try {
                    LinearLayout listContainer = notificationsDialog.findViewById(R.id.listContainer);
                    TextView tvTitle = notificationsDialog.findViewById(R.id.tvNotificationsTitle);
                    ImageButton btnMarkAllRead = notificationsDialog.findViewById(R.id.btnMarkAllRead);

                    if (listContainer != null) {
                        if (tvTitle != null) {
                            // The title shows the total item count, not the unread count.
                            tvTitle.setText("إشعارات المدرس (" + notifications.size() + ")");
                        }

                        // Clears the old rows first, so rebuilding does not duplicate them.
                        listContainer.removeAllViews();

                        Iterator it2 = notifications.iterator();
                        while (it2.hasNext()) {
                            NotificationItem item = (NotificationItem) it2.next();
                            View notificationView = createNotificationView(item);
                            listContainer.addView(notificationView);

                            // Add divider
                            if (notifications.indexOf(item) < notifications.size() - 1) {
                                View divider = new View(this);
                                // -1 is MATCH_PARENT width, with a height of 1 px. The margins are
                                // in pixels.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 1);
                                params.setMargins(16, 8, 16, 8);
                                divider.setLayoutParams(params);
                                divider.setBackgroundColor(getResources().getColor(R.color.outline_variant));
                                listContainer.addView(divider);
                            }
                        }

                        // Mark-all-read button stays visible only while unread items remain
                        int unreadCount = 0;
                        // After the loop at the top, every item is read, so this count comes out 0
                        // and the button is hidden.
                        if (!notifications.isEmpty()) {
                            for (Object o : notifications) {
                                if (!((NotificationItem) o).isRead) {
                                    unreadCount++;
                                }
                            }
                        }

                        if (btnMarkAllRead != null) {
                            btnMarkAllRead.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Every item is now read, so the badge is hidden.
            updateNotificationBadge();

            try {
                // If the dialog was never created, this throws, and the catch only prints the
                // trace.
                ImageButton btnMarkAllRead = notificationsDialog.findViewById(R.id.btnMarkAllRead);
                if (btnMarkAllRead != null) {
                    btnMarkAllRead.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final View createNotificationView(NotificationItem item) {
        // Inflated with no parent, so the root takes no layout params from a container until it is
        // added.
        View view = LayoutInflater.from(this).inflate(R.layout.item_notification, null);
        CardView cardView = view.findViewById(R.id.cardNotification);
        TextView tvTitle = view.findViewById(R.id.tvNotificationTitle);
        TextView tvPreviewMessage = view.findViewById(R.id.tvNotificationMessage);
        TextView tvFullMessage = view.findViewById(R.id.tvNotificationFullMessage);
        TextView tvTime = view.findViewById(R.id.tvNotificationTime);
        View unreadIndicator = view.findViewById(R.id.unreadIndicator);
        ImageView ivIcon = view.findViewById(R.id.ivNotificationIcon);

        tvTitle.setText(item.title);

        tvPreviewMessage.setText(item.message);
        if (tvFullMessage != null) {
            tvFullMessage.setText(item.message);
        }

        // Format time
        long diff = System.currentTimeMillis() - item.timestamp;
        String timeText;
        // Relative time by bucket, with integer division. A diff of 5,400,000 ms (90 min) misses
        // the minute bucket and gives 5,400,000 / 3,600,000 = 1 hour. A timestamp in the future
        // has a negative diff and shows "now".
        if (diff < 60000) {
            timeText = "الآن";
        } else if (diff < 3600000) {
            timeText = (diff / 60000) + " دقيقة مضت";
        } else if (diff < 86400000) {
            timeText = (diff / 3600000) + " ساعة مضت";
        } else if (diff < 604800000) {
            timeText = (diff / 86400000) + " يوم مضت";
        } else {
            // From seven days on, the date is shown as day/month/year. One is added to the month
            // because Calendar months start at 0.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(item.timestamp);
            timeText = cal.get(Calendar.DAY_OF_MONTH) + "/" +
                    (cal.get(Calendar.MONTH) + 1) + "/" +
                    cal.get(Calendar.YEAR);
        }
        tvTime.setText(timeText);

        // Hide full message by default
        if (tvFullMessage != null) tvFullMessage.setVisibility(View.GONE);

        // Set icon
        if (ivIcon != null) {
            int iconRes = R.drawable.ic_course; // Default

            // The first match wins, and every test ignores case. Type and title tests are
            // interleaved, so a type containing COURSE takes precedence over any title text. Every
            // branch assigns a value, so the initial default is always overwritten.
            if (kotlin.text.StringsKt.contains(item.type, "COURSE", true)) {
                iconRes = R.drawable.ic_course;
            } else if (kotlin.text.StringsKt.contains(item.title, "لم يتم قبول", true)) {
                iconRes = R.drawable.ic_warning;
            } else if (kotlin.text.StringsKt.contains(item.type, "ADMIN", true)) {
                iconRes = R.drawable.ic_admin_profile;
            } else if (kotlin.text.StringsKt.contains(item.title, "تم قبول", true)) {
                iconRes = R.drawable.ic_payment_success;
            } else if (kotlin.text.StringsKt.contains(item.type, "ACHIEVEMENT", true)) {
                iconRes = R.drawable.ic_achievement;
            } else if (kotlin.text.StringsKt.contains(item.type, "ENROLLMENT", true)) {
                iconRes = R.drawable.ic_course;
            } else if (kotlin.text.StringsKt.contains(item.type, "PAYMENT", true) || kotlin.text.StringsKt.contains(item.title, "دفع", true)) {
                iconRes = R.drawable.ic_payment;
            } else if (kotlin.text.StringsKt.contains(item.type, "سؤال", true)) {
                iconRes = R.drawable.ic_question;
            } else if (kotlin.text.StringsKt.contains(item.type, "WARNING", true)) {
                iconRes = R.drawable.ic_warning;
            } else {
                iconRes = R.drawable.ic_notification;
            }

            ivIcon.setImageResource(iconRes);
        }

        // Set unread styling
        if (!item.isRead) {
            if (unreadIndicator != null) unreadIndicator.setVisibility(View.VISIBLE);
            // Unread rows get the surface_variant card colour. markItemAsRead later switches them
            // to surface.
            cardView.setCardBackgroundColor(getResources().getColor(R.color.surface_variant));

            // Auto mark as read
            if (!item.isRead) {
                String notificationId = item.userNotificationId;
                // Cancels any job left from an earlier row for the same id, so only the newest
                // view gets the auto-read update.
                cancelJob(notificationId);
                Runnable job = () -> {
                    // After one second on screen the item counts as read, here and on the server.
                    jobQueue.remove(notificationId);
                    // Rechecks the flag, since the button or a tap may already have marked the
                    // item read during the delay.
                    if (!item.isRead) {
                        item.isRead = true;
                        markNotificationAsRead(notificationId);
                        markItemAsRead(view);
                        updateNotificationBadge();
                    }
                };
                jobQueue.put(notificationId, job);
                // Fires after 1000 ms on mainHandler unless onPause, onDestroy or a rebuild
                // cancels it first.
                mainHandler.postDelayed(job, 1000);
            }
        } else {
            if (unreadIndicator != null) unreadIndicator.setVisibility(View.GONE);
            cardView.setCardBackgroundColor(getResources().getColor(R.color.surface));
        }

        // Set up mark as read button
        ImageButton btnMarkAsRead = view.findViewById(R.id.btnMarkAsRead);
        if (btnMarkAsRead != null && !item.isRead) {
            btnMarkAsRead.setVisibility(View.VISIBLE);
            // Mode 1 of DashboardClickListener gets the item and its row view.
            btnMarkAsRead.setOnClickListener(new DashboardClickListener(this, item, view, 1));
        } else if (btnMarkAsRead != null) {
            btnMarkAsRead.setVisibility(View.GONE);
        }

        // Setup click to expand
        Ref.BooleanRef expandStateBox = new Ref.BooleanRef();

        // The card listener is given the full-message view to toggle. The message listener below
        // gets null instead.
        cardView.setOnClickListener(new DashboardActionListener(tvFullMessage, this, item, view, expandStateBox, tvPreviewMessage));
        // A tap on the message itself (no expand view given) marks it read and follows action_url.
        tvPreviewMessage.setOnClickListener(new DashboardActionListener(null, this, item, view, expandStateBox, tvPreviewMessage));

        return view;
    }

    public final void markNotificationAsRead(String str) {
        // An empty id sends nothing.
        if (str.length() == 0) return;

        Map map = MapsKt.mapOf(
                new Pair<>("user_notification_id", str),
                new Pair<>("is_read", "1"));

        // Sends is_read = 1 for this user notification. The response is handled by
        // MultiActionHandler mode 8.
        apiClient.post("mark_notification_read.php", map, new MultiActionHandler(8));
    }

    /**
     * Changes only the row's appearance. The caller is responsible for setting isRead and the
     * badge.
     */
    public final void markItemAsRead(View view) {
        View unreadIndicator = view.findViewById(R.id.unreadIndicator);
        CardView cardView = view.findViewById(R.id.cardNotification);
        ImageButton btnMarkAsRead = view.findViewById(R.id.btnMarkAsRead);

        if (unreadIndicator != null) unreadIndicator.setVisibility(View.GONE);
        cardView.setCardBackgroundColor(getResources().getColor(R.color.surface));
        if (btnMarkAsRead != null) btnMarkAsRead.setVisibility(View.GONE);
    }

    public final void updateNotificationBadge() {
        try {
            int unreadCount = 0;
            ArrayList list = notifications;
            if (!list.isEmpty()) {
                for (Object o : list) {
                    if (!((NotificationItem) o).isRead) {
                        unreadCount++;
                    }
                }
            }

            // Counts of 10 or more show "9+". So 12 unread shows "9+", 3 shows "3", and 0 hides
            // the badge.
            if (unreadCount > 0 && notificationBadge != null) {
                notificationBadge.setVisibility(View.VISIBLE);
                notificationBadge.setText(unreadCount > 9 ? "9+" : String.valueOf(unreadCount));
            } else if (notificationBadge != null) {
                notificationBadge.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showLoading(boolean z) {
        try {
            // true shows the overlay with its progress bar and hides the content and empty state.
            if (z) {
                loadingContainer.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                tvEmptyState.setVisibility(View.GONE);
            } else {
                // false only swaps the overlay and the scroll view, leaving the progress bar and
                // empty state as they were.
                loadingContainer.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Format large numbers for display
     */
    public static String formatCount(double count) {
        String format;
        // 1,500,000 gives "1.5M", 2,340 gives "2.3K" and 999 gives "999". The K and M forms use
        // String.format with the default locale, so the decimal separator can vary by locale. The
        // plain form is always US-formatted.
        if (count >= 1000000) {
            format = String.format("%.1fM", Double.valueOf(count / 1000000));
        } else if (count >= 1000) {
            format = String.format("%.1fK", Double.valueOf(count / 1000));
        } else {
            format = NumberFormat.getNumberInstance(Locale.US).format(count);
        }
        return format;
    }
 
}
