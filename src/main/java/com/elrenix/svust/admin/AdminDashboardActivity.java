/*
 * Drives the admin home screen: it finds the stat, badge and shortcut views in the layout, asks
 * the server through ApiClient for dashboard statistics and the admin's notifications, and shows
 * them. Each request passes this activity and a mode number to a response handler. The update
 * methods are public, so handlers and other outside code can call them. Shared state is the
 * notifications list and the isFetchingNotifications flag, which the badge, the dialog and the
 * mark-read methods all read. A main-thread Handler repeats the stats request every 30 seconds and
 * runs a delayed new-notification check, and onDestroy clears it.
 */
package com.elrenix.svust.admin;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elrenix.svust.R;

import app.admin.ui2.DashboardActionListener;
import app.admin.ui2.DashboardTaskCallable;
import app.admin.ui2.DashboardCallback;
import app.admin.ui2.NotificationItem;
import app.admin.ui2.NotificationsClickListener;
import app.admin.ui2.UiResponseHandler;

import course.MarkReadCallback;

import androidx.activity.EdgeToEdge;

import app.net.ApiClient;

import androidx.appcompat.app.AlertDialog;
import app.login.BaseActivity;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import kotlin.text.StringsKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
public final class AdminDashboardActivity extends BaseActivity {

    // UI Components
    public FrameLayout loadingContainer;
    /**
     * Shown alone inside loadingContainer while the first load runs; showEmptyState hides it when
     * that container shows a message instead.
     */
    public ProgressBar progressBar;
    public NestedScrollView scrollView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView tvEmptyState;
    /**
     * Created in onCreate before any request method runs; every server call in this class goes
     * through this instance.
     */
    public ApiClient apiClient;

    /**
     * The shared "UserPrefs" file; the "user_id" key gates every notification request, and
     * "username" supplies the header name.
     */
    public SharedPreferences userPrefs;

    // Admin Info Views
    public TextView tvAdminName, tvAdminRole;

    /**
     * Small counter on the notifications button; updateNotificationBadge caps its text at "9+".
     */
    public TextView notificationBadge;

    public android.widget.ImageButton btnAdminNotifications;

    // Stats Views
    public TextView tvTotalUsers, tvTotalCourses, tvTotalRevenue;
    public TextView tvStudentCount, tvTeacherCount, tvPendingRequests;
    public TextView tvPendingCoursesCount, tvAllCoursesCount, tvNotificationsCount;
    public TextView tvAccountsCount;

    /**
     * In-memory notification list that the badge, the dialog builders and the mark-read methods
     * read and change in place.
     */
    public final ArrayList<NotificationItem> notifications = new ArrayList<>();

    /**
     * Replaced by each call to showNotificationsDialog, so it always points at the latest dialog,
     * or is null before the first open.
     */
    public AlertDialog notificationsDialog;

    /**
     * Set true by loadNotifications; while it is true, checkNewNotifications returns early and the
     * dialog shows its spinner instead of the list.
     */
    public boolean isFetchingNotifications = false;

    /**
     * In seconds; checkNewNotifications multiplies it by 1000, so requests closer than 5000 ms to
     * the stored last check are skipped.
     */
    public static final int DEFAULT_CHECK_INTERVAL = 5;

    /**
     * Bound to the main looper, so posted runnables run on the UI thread and may touch views
     * directly.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public long lastRefreshTime = 0;
    /**
     * 30000 ms, that is 30 seconds, between automatic stats reloads.
     */
    private static final long AUTO_REFRESH_INTERVAL = 30000;

    // =========================================================================
    // ✅ Helpers
    // =========================================================================

    /**
     * فورمات جمالي للأرقام الكبيرة
     */
    public static String formatCount(double val) {
        // Worked values: 1_500_000 gives "1.5M", 2_345 gives "2.3K" and 999 gives "999". Because
        // of rounding, 999_999 gives "1000.0K". String.format here uses the device's default
        // locale, while the last branch always uses US formatting.
        if (val >= 1_000_000) {
            return String.format("%.1fM", val / 1_000_000);
        }
        if (val >= 1_000) {
            return String.format("%.1fK", val / 1_000);
        }
        // Values below 1000 keep up to three fraction digits under NumberFormat's defaults, so
        // 12.5 shows as "12.5" and 12.0 as "12".
        return java.text.NumberFormat.getNumberInstance(java.util.Locale.US).format(val);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The lookups below are grouped into separate try blocks, so a failure in one group leaves
        // the fields of the other groups bound.
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_admin_dashboard);

        userPrefs = getSharedPreferences("UserPrefs", MODE_PRIVATE);
        apiClient = new ApiClient(this);

        try {

            tvAdminName = findViewById(R.id.tvAdminName);

            tvAdminRole = findViewById(R.id.tvAdminRole);

            ImageView imgAdminProfile = findViewById(R.id.imgAdminProfile);

            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

            // Load admin info from SharedPreferences
            String adminName = userPrefs.getString("username", "مدير النظام");
            // SharedPreferences can return null for a key stored as null, so the default name is
            // applied again here.
            if (adminName == null) {
                adminName = "مدير النظام";
            }

            tvAdminName.setText(adminName);

            tvAdminRole.setText("مدير النظام");

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            loadingContainer = findViewById(R.id.loadingContainer);

            progressBar = findViewById(R.id.progressBar);

            tvEmptyState = findViewById(R.id.tvEmptyState);

            scrollView = findViewById(R.id.scrollView);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            notificationBadge = findViewById(R.id.tvNotificationBadge);

            btnAdminNotifications = findViewById(R.id.btnAdminNotifications);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            tvTotalUsers = findViewById(R.id.tvTotalUsers);

            tvTotalCourses = findViewById(R.id.tvTotalCourses);

            tvTotalRevenue = findViewById(R.id.tvTotalRevenue);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            tvStudentCount = findViewById(R.id.tvStudentCount);

            tvTeacherCount = findViewById(R.id.tvTeacherCount);

            tvPendingRequests = findViewById(R.id.tvPendingRequests);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            tvPendingCoursesCount = findViewById(R.id.tvPendingCoursesCount);

            tvAllCoursesCount = findViewById(R.id.tvAllCoursesCount);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            tvNotificationsCount = findViewById(R.id.tvNotificationsCount);

            tvAccountsCount = findViewById(R.id.tvAccountsCount);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Show loading initially
        setLoading(true);

        // Setup SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // A pull-to-refresh only requests stats again; setLoading stops the refresh spinner
            // whenever it is next called.
            loadDashboardStats();

        });

        // Configure SwipeRefreshLayout colors
        swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.admin_primary),
                getResources().getColor(R.color.success),
                getResources().getColor(R.color.warning)
        );

        // getColor(int) resolves the colour without a theme, the same way as the three scheme
        // colours above.
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(
                getResources().getColor(R.color.surface)
        );

        try {

            btnAdminNotifications.setOnClickListener(v -> showNotificationsDialog());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each pair maps a view id to a DashboardTaskCallable built with this activity and a
        // distinct number from 0 to 14; the loop below binds each one as that view's click action.
        List<Pair> actions = CollectionsKt.listOf(
                new Pair(R.id.btnManageStudents, new DashboardTaskCallable(this, 1)),
                new Pair(R.id.btnManageTeachers, new DashboardTaskCallable(this, 2)),

                new Pair(R.id.btnRegistrationRequests, new DashboardTaskCallable(this, 3)),

                new Pair(R.id.btnAllCourses, new DashboardTaskCallable(this, 4)),

                new Pair(R.id.btnAddCourse, new DashboardTaskCallable(this, 5)),

                new Pair(R.id.btnPendingCourses, new DashboardTaskCallable(this, 6)),

                new Pair(R.id.btnTeacherPayments, new DashboardTaskCallable(this, 7)),

                new Pair(R.id.btnAppProfit, new DashboardTaskCallable(this, 8)),

                new Pair(R.id.btnReports, new DashboardTaskCallable(this, 9)),

                new Pair(R.id.btnSettings, new DashboardTaskCallable(this, 10)),

                new Pair(R.id.btnAdminNotificationsPage, new DashboardTaskCallable(this, 11)),

                new Pair(R.id.btnFinancialAccounts, new DashboardTaskCallable(this, 12)),

                new Pair(R.id.cardUsers, new DashboardTaskCallable(this, 13)),

                new Pair(R.id.cardCourses, new DashboardTaskCallable(this, 14)),

                new Pair(R.id.cardRevenue, new DashboardTaskCallable(this, 0))
        );
        for (Pair entry : actions) {
            int id = ((Number) entry.getFirst()).intValue();
            // Every value in actions must be a Function0 and every key a Number. These casts
            // sit outside the try, so a wrong type makes onCreate throw.
            Function0 action = (Function0) entry.getSecond();
            try {
                // findViewById returns null for an id missing from this layout, and the catch then
                // swallows the NullPointerException, so that shortcut just gets no click action.
                findViewById(id).setOnClickListener(v -> action.invoke());
            } catch (Exception ignored) {}
        }

        // Stats and the full notification list are requested at once. The lighter new-count check
        // waits 2 seconds, and by then isFetchingNotifications may still be true, which makes it
        // return early.
        loadDashboardStats();

        loadNotifications();

        mainHandler.postDelayed(() -> {
            checkNewNotifications();
        }, 2000);

        // The runnable posts itself again after each run, so stats reload every 30 seconds until
        // onDestroy removes it from the handler.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDashboardStats();
                mainHandler.postDelayed(this, AUTO_REFRESH_INTERVAL);
            }
        }, AUTO_REFRESH_INTERVAL);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable and message on this handler, including the
        // repeating refresh and the delayed check. Without it they would keep running and keep the
        // activity referenced after it is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onPause() {
        super.onPause();

        // The dialog is closed whenever the activity leaves the foreground, so on return it must
        // be opened again with fresh content.
        if (notificationsDialog != null && notificationsDialog.isShowing()) {
            notificationsDialog.dismiss();
        }
    }

    @Override
    public final void onResume() {
        // Android calls onResume right after onCreate on first launch, so at start-up the stats
        // request is sent twice.
        super.onResume();

        // Reload data when returning to the activity
        loadDashboardStats();

        checkNewNotifications();

    }

    /**
     * Polls for new notifications only when an admin id is stored, no full load is in flight, and
     * at least 5 seconds have passed since the stored last check. A stored time of 0 (never
     * checked) always passes.
     */
    public final void checkNewNotifications() {
        String adminId = userPrefs.getString("user_id", "");
        if (adminId == null) {
            adminId = "";
        }
        if (adminId.isEmpty() || isFetchingNotifications) {
            return;
        }
        long lastCheckTime = userPrefs.getLong("last_notification_check_admin", 0);
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastCheckTime < DEFAULT_CHECK_INTERVAL * 1000) {
            return;
        }
        Map<String, String> params = MapsKt.mapOf(
            new Pair("user_id", adminId),
            new Pair("user_type", "admin"),
            new Pair("since", String.valueOf(lastCheckTime))
        );
        // currentTime is handed to the handler together with mode 0, and lastCheckTime goes to the
        // server as "since" in milliseconds.
        apiClient.get("get_new_count.php", params, new UiResponseHandler(this, currentTime, 0));
    }

    /**
     * Fetches up to 50 notifications. It disables the notifications button and sets the fetching
     * flag before the request, and it does nothing without a stored user id.
     */
    public final void loadNotifications() {
        String adminId = userPrefs.getString("user_id", "");
        if (adminId == null) {
            adminId = "";
        }
        if (adminId.isEmpty()) {
            return;
        }

        isFetchingNotifications = true;

        btnAdminNotifications.setEnabled(false);

        Map<String, String> params = MapsKt.mapOf(
                new Pair("user_id", adminId),
                new Pair("user_type", "admin"),
                new Pair("limit", "50")
        );
        apiClient.get("get_user_notifications.php", params, new DashboardCallback(this, 0));
    }

    /**
     * Counts unread items in the notifications list. For example, 3 unread shows "3" on the badge
     * and "3 إشعارات" in the stats card, and 12 unread shows "9+". With 0 the badge is hidden and
     * the card reads "لا توجد".
     */
    public final void updateNotificationBadge() {
        try {
            int unreadCount = 0;
            for (NotificationItem item : notifications) {
                if (!item.isRead) {
                    unreadCount++;
                }
            }
            if (unreadCount > 0 && notificationBadge != null) {
                notificationBadge.setVisibility(View.VISIBLE);
                notificationBadge.setText(unreadCount > 9 ? "9+" : String.valueOf(unreadCount));
            } else {
                View view = notificationBadge;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
            TextView textView2 = tvNotificationsCount;
            if (textView2 != null) {
                textView2.setText(unreadCount == 0 ? "لا توجد"
                        : unreadCount == 1 ? "إشعار واحد"
                        : unreadCount + " إشعارات");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the open dialog's list from the current notifications list; it does nothing when no
     * dialog is showing. The title count, the item views and the mark-all button all follow the
     * list as it is now.
     */
    public final void refreshNotificationsDialog() {
        if (notificationsDialog != null && notificationsDialog.isShowing()) {
            try {
                LinearLayout listContainer = (LinearLayout) notificationsDialog.findViewById(R.id.listContainer);
                TextView tvTitle = (TextView) notificationsDialog.findViewById(R.id.tvNotificationsTitle);
                android.widget.ImageButton btnMarkAllRead = (android.widget.ImageButton) notificationsDialog.findViewById(R.id.btnMarkAllRead);

                if (listContainer != null) {
                    if (tvTitle != null) {
                        tvTitle.setText("إشعارات المدير (" + notifications.size() + ")");
                    }

                    // Old item views are removed first, so calling this again does not duplicate
                    // entries.
                    listContainer.removeAllViews();
                    for (int i = 0; i < notifications.size(); i++) {
                        NotificationItem item = notifications.get(i);
                        View itemView = buildNotificationView(item);
                        listContainer.addView(itemView);
                        // indexOf gives the item's position, so a divider goes between items but
                        // not after the last one. For example, three items give two dividers.
                        if (notifications.indexOf(item) < notifications.size() - 1) {
                            View divider = new View(this);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
                            // Margins here are raw pixels, not dp, so their on-screen size depends
                            // on display density.
                            params.setMargins(16, 8, 16, 8);
                            divider.setLayoutParams(params);
                            divider.setBackgroundColor(getResources().getColor(R.color.outline_variant));
                            listContainer.addView(divider);
                        }
                    }

                    int unreadCount = 0;
                    for (NotificationItem item : notifications) {
                        if (!item.isRead) {
                            unreadCount++;
                        }
                    }

                    if (btnMarkAllRead != null) {
                        // Hidden once no unread items remain, so marking all read also removes the
                        // button.
                        btnMarkAllRead.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates one notification row and fills its title, message, relative time, icon and read
     * styling. It wires mark-read and tap listeners that share one expand toggle.
     */
    public final View buildNotificationView(NotificationItem item) {
        // Inflating with a null parent drops the layout params of the XML root, so the row takes
        // its size from the parent it is added to.
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_notification, null);

        CardView card = itemView.findViewById(R.id.cardNotification);
        TextView tvTitle = itemView.findViewById(R.id.tvNotificationTitle);
        TextView tvMessage = itemView.findViewById(R.id.tvNotificationMessage);

        TextView tvFullMessage = itemView.findViewById(R.id.tvNotificationFullMessage);
        TextView tvTime = itemView.findViewById(R.id.tvNotificationTime);
        View unreadIndicator = itemView.findViewById(R.id.unreadIndicator);

        ImageView ivNotificationIcon = itemView.findViewById(R.id.ivNotificationIcon);

        tvTitle.setText(item.title);
        tvMessage.setText(item.message);

        if (tvFullMessage != null) {
            tvFullMessage.setText(item.message);
        }

        long currentTime = System.currentTimeMillis();
        // A timestamp in the future makes diff negative, and that falls into the "الآن" branch.
        long diff = currentTime - item.timestamp;
        String timeText;
        if (diff < 60000) { // Less than 1 minute
            timeText = "الآن";
        } else if (diff < 3600000) { // Less than 1 hour
            // For example, diff 5,400,000 ms (90 minutes) skips this branch. The next branch then
            // gives 5,400,000 / 3,600,000 = 1 and shows "1 ساعة مضت".
            long minutes = diff / 60000;
            timeText = minutes + " دقيقة مضت";
        } else if (diff < 86400000) { // Less than 1 day
            long hours = diff / 3600000;
            timeText = hours + " ساعة مضت";
        } else if (diff < 604800000) { // Less than 1 week
            long days = diff / 86400000;
            timeText = days + " يوم مضت";
        } else {
            // Items a week or older show an absolute day/month/year date in the device's calendar
            // and time zone; months are zero-based, so 1 is added.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(item.timestamp);
            timeText = cal.get(Calendar.DAY_OF_MONTH) + "/" +
                    (cal.get(Calendar.MONTH) + 1) + "/" +
                    cal.get(Calendar.YEAR);
        }
        tvTime.setText(timeText);

        // The full message starts collapsed; the card's click listener gets this view so it can
        // expand it.
        if (tvFullMessage != null) tvFullMessage.setVisibility(View.GONE);

        if (ivNotificationIcon != null) {
            String title = item.title;
            int iconResId = R.drawable.ic_notification;
            // Title keywords are checked in order and case-insensitively, and the first match
            // wins. A title with both "تسجيل" and "دورة" gets the student icon. The report branch
            // sets the same icon as the default.
            if (StringsKt.contains(title, "تسجيل", true) || StringsKt.contains(title, "مستخدم", true)) {
                iconResId = R.drawable.ic_student;
            } else if (StringsKt.contains(title, "دورة", true) || StringsKt.contains(title, "Course", true)) {
                iconResId = R.drawable.ic_course;
            } else if (StringsKt.contains(title, "أرباح", true) || StringsKt.contains(title, "سحب", true) || StringsKt.contains(title, "مالي", true)) {
                iconResId = R.drawable.ic_payment;
            } else if (StringsKt.contains(title, "تقرير", true) || StringsKt.contains(title, "Report", true)) {
                iconResId = R.drawable.ic_notification;
            }
            ivNotificationIcon.setImageResource(iconResId);
        }

        if (!item.isRead) {
            if (unreadIndicator != null) unreadIndicator.setVisibility(View.VISIBLE);
            // Unread rows get the variant surface colour; applyReadStyle later switches a row to
            // the plain read look without rebuilding it.
            card.setCardBackgroundColor(getResources().getColor(R.color.surface_variant));
        } else {
            if (unreadIndicator != null) unreadIndicator.setVisibility(View.GONE);
            card.setCardBackgroundColor(getResources().getColor(R.color.surface));
        }

        android.widget.ImageButton btnMarkAsRead = itemView.findViewById(R.id.btnMarkAsRead);
        if (!item.isRead && btnMarkAsRead != null) {
            btnMarkAsRead.setVisibility(View.VISIBLE);
            // The row view is passed along so the row can be restyled in place once the item is
            // marked read.
            btnMarkAsRead.setOnClickListener(v -> markNotificationRead(item, itemView));
        } else if (btnMarkAsRead != null) {
            btnMarkAsRead.setVisibility(View.GONE);
        }

        // One BooleanRef is shared by both listeners below, so the card and the message text see
        // the same expanded state.
        Ref.BooleanRef toggle = new Ref.BooleanRef();
        card.setOnClickListener(new DashboardActionListener(tvFullMessage, this, item, toggle, tvMessage, itemView));
        // A tap on the message itself (no expand view given) marks it read and follows action_url.
        tvMessage.setOnClickListener(new DashboardActionListener(null, this, item, toggle, tvMessage, itemView));

        return itemView;
    }

    /**
     * Marks one item read. Without a stored admin id or a notification id, it only updates the
     * item and the row locally. Otherwise it posts to the server and lets MarkReadCallback, with
     * mode 1, handle the reply. Items already read are ignored.
     */
    public final void markNotificationRead(NotificationItem item, View itemView) {
        if (item.isRead) return;
        String adminId = userPrefs.getString("user_id", "");
        if (adminId == null) {
            adminId = "";
        }
        String notifId = item.userNotificationId;
        // notifId is dereferenced here, so userNotificationId must be non-null.
        if (adminId.isEmpty() || notifId.isEmpty()) {
            item.isRead = true;
            if (itemView != null) applyReadStyle(itemView);
            updateNotificationBadge();
            return;
        }

        Map<String, String> params = MapsKt.mapOf(
                new Pair("user_notification_id", notifId),
                new Pair("is_read", "1")
        );

        apiClient.post("mark_notification_read.php", params,
                new MarkReadCallback(this, item, itemView, 1));
    }

    /**
     * Matches the read branch of buildNotificationView: it hides the unread dot and the mark
     * button and sets the normal surface colour.
     */
    public final void applyReadStyle(View itemView) {
        View unreadIndicator = itemView.findViewById(R.id.unreadIndicator);
        CardView card = itemView.findViewById(R.id.cardNotification);
        android.widget.ImageButton btn = itemView.findViewById(R.id.btnMarkAsRead);
        if (unreadIndicator != null) unreadIndicator.setVisibility(View.GONE);
        card.setCardBackgroundColor(getResources().getColor(R.color.surface));
        if (btn != null) btn.setVisibility(View.GONE);
    }

    /**
     * Flips every unread item to read in memory only; no server request is made. The dialog and
     * the badge are refreshed only if at least one item changed.
     */
    public final void markAllNotificationsRead() {
        boolean anyUpdated = false;
        for (NotificationItem item : notifications) {
            if (!item.isRead) {
                anyUpdated = true;
                item.isRead = true;
            }
        }
        if (anyUpdated) {
            if (notificationsDialog != null && notificationsDialog.isShowing()) {
                refreshNotificationsDialog();
            }
            updateNotificationBadge();
            try {
                // refreshNotificationsDialog has usually hidden this button already. The catch
                // also covers the case where no dialog exists yet.
                android.widget.ImageButton btnMarkAll = (android.widget.ImageButton) notificationsDialog.findViewById(R.id.btnMarkAllRead);
                if (btnMarkAll != null) btnMarkAll.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new dialog from the current list each time it is called and stores it in
     * notificationsDialog. Any failure while building shows a short toast instead.
     */
    public final void showNotificationsDialog() {
        try {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_notifications, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(view);
            builder.setCancelable(true);
            notificationsDialog = builder.create();
            Window window = notificationsDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(R.drawable.dialog_background);
            }
            Window window2 = notificationsDialog.getWindow();
            if (window2 != null) {
                // Window size is 90% of screen width and 80% of height; on a 1080×2400 screen that
                // is 972×1920 pixels.
                window2.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9),
                        (int) (getResources().getDisplayMetrics().heightPixels * 0.8));
            }
            View btnClose = view.findViewById(R.id.btnCloseNotifications);
            View listContainer = view.findViewById(R.id.listContainer);
            View scrollView = view.findViewById(R.id.scrollViewNotifications);
            View tvEmpty = view.findViewById(R.id.tvEmptyNotifications);
            View tvTitle = view.findViewById(R.id.tvNotificationsTitle);
            View btnMarkAllRead = view.findViewById(R.id.btnMarkAllRead);
            View progressBar = view.findViewById(R.id.progressBarNotifications);

            int unreadCount = 0;
            for (NotificationItem item : notifications) {
                if (!item.isRead) {
                    unreadCount++;
                }
            }

            ((TextView) tvTitle).setText("إشعارات المدير (" + notifications.size() + ")");

            if (unreadCount > 0) {
                btnMarkAllRead.setVisibility(View.VISIBLE);
                btnMarkAllRead.setOnClickListener(v -> markAllNotificationsRead());
            } else {
                btnMarkAllRead.setVisibility(View.GONE);
            }

            // While a fetch is running only the spinner shows. Nothing here fills the list once
            // the fetch ends; refreshNotificationsDialog rebuilds it only while this dialog is
            // showing.
            if (isFetchingNotifications) {
                progressBar.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                if (notifications.isEmpty()) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    ((TextView) tvEmpty).setText("لا توجد إشعارات");
                    scrollView.setVisibility(View.GONE);
                } else {
                    tvEmpty.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    ((LinearLayout) listContainer).removeAllViews();

                    for (int i = 0; i < notifications.size(); i++) {
                        NotificationItem item = notifications.get(i);
                        View itemView = buildNotificationView(item);
                        ((LinearLayout) listContainer).addView(itemView);

                        if (notifications.indexOf(item) < notifications.size() - 1) {
                            View divider = new View(this);
                            // -1 equals MATCH_PARENT; each divider is one pixel tall, the same as
                            // in refreshNotificationsDialog.
                            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(-1, 1);
                            p.setMargins(16, 8, 16, 8);
                            divider.setLayoutParams(p);
                            divider.setBackgroundColor(getResources().getColor(R.color.outline_variant));
                            ((LinearLayout) listContainer).addView(divider);
                        }
                    }
                }
            }

            // Dismisses through the field, which points at this dialog until the next call
            // replaces it.
            btnClose.setOnClickListener(v -> notificationsDialog.dismiss());

            notificationsDialog.show();
        } catch (Exception e) {
            Toast.makeText(this, "خطأ في عرض الإشعارات", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public final void loadDashboardStats() {
        // Sends no parameters; the reply goes to DashboardCallback with mode 1.
        apiClient.get("get_dashboard_stats.php", java.util.Collections.emptyMap(), new DashboardCallback(this, 1));
    }

    /**
     * Fills the stat views from the response. Each of the users, courses, enrollment_requests,
     * course_requests and revenue sections is optional: a missing section leaves its views
     * unchanged, and a missing number inside a present section shows 0.
     */
    public final void updateStats(JSONObject data) {
        if (data == null) return;
        try {
            if (data.optJSONObject("users") != null) {
                JSONObject users = data.optJSONObject("users");
                int total = users.optInt("total", 0);
                int students = users.optInt("students", 0);
                int teachers = users.optInt("teachers", 0);

                if (tvTotalUsers != null) tvTotalUsers.setText(String.valueOf(total));
                if (tvStudentCount != null) tvStudentCount.setText(students + " طالب");
                if (tvTeacherCount != null) tvTeacherCount.setText(teachers + " مدرس");
            }
            if (data.optJSONObject("courses") != null) {
                JSONObject courses = data.optJSONObject("courses");
                int total = courses.optInt("total", 0);
                if (tvTotalCourses != null) tvTotalCourses.setText(String.valueOf(total));
                if (tvAllCoursesCount != null) tvAllCoursesCount.setText(total + " دورة");
            }
            if (data.optJSONObject("enrollment_requests") != null) {
                JSONObject enrollments = data.optJSONObject("enrollment_requests");
                int pending = enrollments.optInt("pending", 0);
                if (tvPendingRequests != null) tvPendingRequests.setText(pending + " طلب");
            }

            if (data.optJSONObject("course_requests") != null) {
                JSONObject courseRequests = data.optJSONObject("course_requests");
                int pendingCourses = courseRequests.optInt("pending", 0);
                if (tvPendingCoursesCount != null) tvPendingCoursesCount.setText(pendingCourses + " دورات");
            }

            if (data.optJSONObject("revenue") != null) {
                JSONObject revenue = data.optJSONObject("revenue");
                // Revenue is read as a double and shortened by formatCount; for example, 2500000
                // shows as "2.5M".
                double total = revenue.optDouble("total", 0.0);
                if (tvTotalRevenue != null) {
                    // ✅ عرض الأرقام بشكل جمالي
                    tvTotalRevenue.setText(formatCount(total));
                }
            }

            // These two labels are overwritten on every stats update, which replaces the count
            // written by updateNotificationBadge until that method runs again.
            if (tvNotificationsCount != null) tvNotificationsCount.setText("جاري التحميل...");
            if (tvAccountsCount != null) tvAccountsCount.setText("شام كاش +2");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the pull-to-refresh spinner in both cases. Passing false only hides the loading
     * container, so making the scroll view visible again is left to the caller.
     */
    public final void setLoading(boolean loading) {
        try {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (loading) {
                loadingContainer.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                tvEmptyState.setVisibility(View.GONE);
            } else {
                loadingContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the loading container to show a message in place of the spinner and hides the
     * content. If the views are missing, the message appears as a long toast instead.
     */
    public final void showEmptyState(String message) {
        try {
            loadingContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            tvEmptyState.setVisibility(View.VISIBLE);
            tvEmptyState.setText(message);
            scrollView.setVisibility(View.GONE);
        } catch (Exception e) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
