/*
 * Carries a finished request's error and body strings into AdminDashboardActivity and applies them
 * on run. Kind 0 handles a notifications response; any other kind handles the dashboard statistics
 * response. For notifications it clears the fetching flag, re-enables the notifications button and
 * rebuilds the activity's shared notifications list from the JSON. It then refreshes the badge
 * and, on success, records the refresh time in the activity and in userPrefs. For statistics it
 * stops the loading indicator and either passes the data object to updateStats and swaps the
 * loading container for the scroll view, or shows an empty-state message. In both branches a
 * non-null error is handled before the body is looked at.
 */
package app.admin.ui2;

import android.content.SharedPreferences;
import android.view.View;

import com.elrenix.svust.admin.AdminDashboardActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DashboardLoadTask implements Runnable {
    /**
     * Selects the branch in run: 0 is the notifications response, and every other value is the
     * statistics response.
     */
    public final int kind;
    public final AdminDashboardActivity activity;
    /**
     * Non-null means the request failed, and run then ignores body entirely.
     */
    public final String error;
    /**
     * Raw JSON text of the response; null or empty is treated like a failure.
     */
    public final String body;

    public DashboardLoadTask(AdminDashboardActivity adminDashboardActivity, String error,
                             String body, int kind) {
        this.kind = kind;
        this.activity = adminDashboardActivity;
        this.error = error;
        this.body = body;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        String body = this.body;
        String error = this.error;
        AdminDashboardActivity activity = this.activity;
        switch (kind) {
            case 0:
                // Reset before any parsing, so a new fetch can start even when this response is an
                // error or fails to parse.
                activity.isFetchingNotifications = false;

                ArrayList<NotificationItem> notifications = activity.notifications;

                View btnNotifications = activity.btnAdminNotifications;
                // A missing button view raises an uninitialized-property exception; the following
                // throw null is never reached and only ends the branch for the compiler.
                if (btnNotifications == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnAdminNotifications");
                    throw null;
                }
                btnNotifications.setEnabled(true);

                // On error the list is emptied and the badge recomputed, so stale items from an
                // earlier fetch are not left showing.
                if (error != null) {
                    notifications.clear();
                    activity.updateNotificationBadge();
                    return;
                }

                if (body == null || body.length() == 0) {
                    notifications.clear();
                    activity.updateNotificationBadge();
                    return;
                }

                try {
                    JSONObject response = new JSONObject(body);

                    // A missing or non-numeric code defaults to 500, so a response without a code
                    // field counts as a failure.
                    int code = response.optInt("code", 500);

                    if (code == 200) {
                        JSONObject data = response.optJSONObject("data");
                        JSONArray notificationsArray = data != null
                                ? data.optJSONArray("notifications")
                                : null;

                        // A missing data object, missing array or empty array all fall to the else
                        // branch and leave the list empty.
                        if (notificationsArray != null && notificationsArray.length() > 0) {
                            notifications.clear();

                            int count = notificationsArray.length();
                            // getJSONObject throws if an element is not an object; the outer catch
                            // then clears the list, so a partly built list is never kept.
                            for (int i = 0; i < count; i++) {
                                JSONObject notificationJson = notificationsArray.getJSONObject(i);

                                String notificationId = notificationJson.optString("notification_id", "");
                                String userNotificationId = notificationJson.optString("user_notification_id", "");
                                String title = notificationJson.optString("title", "إشعار");
                                String message = notificationJson.optString("message", "");
                                // Only an is_read value that reads as integer 1 marks the item
                                // read; a missing key or any other value gives unread.
                                boolean isRead = notificationJson.optInt("is_read", 0) == 1;
                                String actionUrl = notificationJson.optString("action_url", "");
                                String imageUrl = notificationJson.optString("image_url", "");

                                JSONObject dataObj = notificationJson.optJSONObject("data");

                                // Falls back to the current time when created_at is missing or
                                // unparseable, so such items sort as the newest.
                                long timestamp = System.currentTimeMillis();
                                try {
                                    String createdAt = notificationJson.optString("created_at", "");
                                    if (!createdAt.isEmpty()) {
                                        // The pattern is parsed in the device's default time zone,
                                        // and the Locale.US setting keeps the digits and
                                        // separators stable whatever the device language.
                                        SimpleDateFormat sdf = new SimpleDateFormat(
                                                "yyyy-MM-dd HH:mm:ss",
                                                Locale.US
                                        );
                                        Date date = sdf.parse(createdAt);
                                        if (date != null) {
                                            timestamp = date.getTime();
                                        }
                                    }
                                } catch (Exception dateError) {
                                    dateError.printStackTrace();
                                }

                                // The array index i is passed as the item's first argument, so it
                                // reflects the server's order before sorting.
                                notifications.add(new NotificationItem(
                                        i,
                                        notificationId,
                                        userNotificationId,
                                        title,
                                        message,
                                        timestamp,
                                        isRead,
                                        dataObj != null ? dataObj.toString() : null,
                                        actionUrl,
                                        imageUrl
                                ));
                            }

                            if (notifications.size() > 1) {
                                // The comparator compares b to a, which gives descending order:
                                // timestamps 1000 and 2000 end up as 2000 then 1000, newest first.
                                kotlin.collections.CollectionsKt.sortWith(notifications, (a, b) -> Long.compare(((NotificationItem) b).timestamp, ((NotificationItem) a).timestamp));
                            }
                        } else {
                            notifications.clear();
                        }

                        activity.updateNotificationBadge();

                        // Only a code-200 response updates the refresh time, even when it returned
                        // no notifications.
                        activity.lastRefreshTime = System.currentTimeMillis();

                        SharedPreferences prefs = activity.userPrefs;
                        if (prefs == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("userPrefs");
                            throw null;
                        }
                        SharedPreferences.Editor editor = prefs.edit();
                        // apply writes asynchronously, and lastRefreshTime is already set in
                        // memory before the write.
                        editor.putLong("last_notification_check_admin", activity.lastRefreshTime);
                        editor.apply();

                    } else {
                        // A non-200 code is treated like an error and clears the list.
                        notifications.clear();
                        activity.updateNotificationBadge();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifications.clear();
                    activity.updateNotificationBadge();
                }
                return;
            default:
                // This is the statistics branch; loading is turned off first, so every exit below
                // leaves the indicator hidden.
                activity.setLoading(false);

                if (error != null) {
                    activity.showEmptyState("خطأ في تحميل البيانات: " + error);
                    return;
                }

                if (body == null || body.length() == 0) {
                    activity.showEmptyState("لا توجد بيانات");
                    return;
                }

                try {
                    JSONObject response = new JSONObject(body);
                    // This response is checked on a status field, not the code field used by the
                    // notifications branch; a missing status defaults to 500.
                    int status = response.optInt("status", 500);

                    if (status == 200) {
                        JSONObject data = response.optJSONObject("data");
                        // data may be null when the response has no data object, and it is passed
                        // to updateStats as is.
                        activity.updateStats(data);

                        // The inner try means a failure to swap views is only logged, because the
                        // statistics have already been applied.
                        try {
                            View loadingContainer = activity.loadingContainer;
                            if (loadingContainer == null) {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("loadingContainer");
                                throw null;
                            }
                            loadingContainer.setVisibility(View.GONE);

                            View scrollView = activity.scrollView;
                            if (scrollView == null) {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("scrollView");
                                throw null;
                            }
                            scrollView.setVisibility(View.VISIBLE);
                        } catch (Exception hideError) {
                            hideError.printStackTrace();
                        }

                    } else {
                        // A server-supplied message is shown when present, otherwise a fixed
                        // fallback text.
                        String message = response.optString("message", "حدث خطأ في تحميل البيانات");
                        activity.showEmptyState(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any JSON parse failure or exception from updateStats lands here, and the
                    // exception text is appended to the empty-state message.
                    activity.showEmptyState("خطأ في تحليل البيانات: " + e.getMessage());
                }
        }
    }
}
