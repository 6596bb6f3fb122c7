/*
 * Applies one network result to the teacher dashboard. Mode 0 rebuilds the activity's
 * notifications list from a JSON response, and every other mode fills the three summary counters.
 * Both branches treat a non-null error or a blank response as empty data, act only on a JSON body
 * whose code is 200, and catch parse failures. The notifications branch also clears the loading
 * guard, re-enables the notifications button, refreshes the badge and records the sync time in
 * preferences.
 */
package app.teacher;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.elrenix.svust.teacher.TeacherDashboardActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import comparators.NotificationComparator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DashboardResultTask implements Runnable {
    public final int mode;
    public final TeacherDashboardActivity activity;
    /**
     * A non-null value means the request failed. It is checked before response, so any response
     * that arrives together with an error is ignored.
     */
    public final String error;
    public final String response;

    public DashboardResultTask(TeacherDashboardActivity activity, String error, String response, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.error = error;
        this.response = response;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                TeacherDashboardActivity teacherDashboardActivity = this.activity;
                // Cleared before any view is touched, so the notifications dialog can open again
                // even if a later step throws.
                teacherDashboardActivity.loadingProducts = false;
                ArrayList arrayList = teacherDashboardActivity.notifications;
                View notificationsButton = teacherDashboardActivity.btnNotifications;
                if (notificationsButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnNotifications");
                    throw null;
                }
                notificationsButton.setEnabled(true);
                teacherDashboardActivity.showLoading(false);
                // An error or an empty body both wipe the list, so the badge shows no leftover
                // items.
                if (this.error != null) {
                    arrayList.clear();
                    teacherDashboardActivity.updateNotificationBadge();
                } else {
                    String str = this.response;
                    if (str == null || str.length() == 0) {
                        arrayList.clear();
                        teacherDashboardActivity.updateNotificationBadge();
                    } else {
                        try {
                            JSONObject jSONObject = new JSONObject(this.response);
                            // A missing code reads as 500, so only an explicit 200 is accepted.
                            // Any other code leaves the list, badge and sync time untouched.
                            if (jSONObject.optInt("code", 500) == 200) {
                                JSONObject jSONObjectOptJSONObject = jSONObject.optJSONObject("data");
                                JSONArray jSONArrayOptJSONArray = jSONObjectOptJSONObject != null ? jSONObjectOptJSONObject.optJSONArray("notifications") : null;
                                // A missing data object or notifications array is treated as an
                                // empty list, yet it still counts as a successful sync below.
                                if (jSONArrayOptJSONArray == null || jSONArrayOptJSONArray.length() <= 0) {
                                    arrayList.clear();
                                } else {
                                    arrayList.clear();
                                    int length = jSONArrayOptJSONArray.length();
                                    // Each item's id is its position in the server array, starting
                                    // at 0, not a value sent by the server.
                                    for (int i = 0; i < length; i++) {
                                        JSONObject jSONObject2 = jSONArrayOptJSONArray.getJSONObject(i);
                                        String strOptString = jSONObject2.optString("user_notification_id", "");
                                        String strOptString2 = jSONObject2.optString("notification_id", "");
                                        // Title and type fall back to the same default label; the
                                        // other strings default to empty.
                                        String strOptString3 = jSONObject2.optString("title", "إشعار");
                                        String strOptString4 = jSONObject2.optString("type", "إشعار");
                                        String strOptString5 = jSONObject2.optString("message", "");
                                        int iOptInt = jSONObject2.optInt("is_read", 0);
                                        // The timestamp starts at the current time. It is replaced
                                        // only when created_at parses as yyyy-MM-dd HH:mm:ss in
                                        // the device time zone; a bad date is printed and the item
                                        // keeps the current time instead of being dropped.
                                        long jCurrentTimeMillis = System.currentTimeMillis();
                                        try {
                                            String strOptString6 = jSONObject2.optString("created_at", "");
                                            Intrinsics.checkNotNull(strOptString6);
                                            if (strOptString6.length() > 0) {
                                                jCurrentTimeMillis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(strOptString6).getTime();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        JSONObject jSONObjectOptJSONObject2 = jSONObject2.optJSONObject("data");
                                        String strOptString7 = jSONObject2.optString("action_url", "");
                                        Intrinsics.checkNotNull(strOptString7);
                                        // Without an action URL, pick a route from keywords in the title
                                        if (strOptString7.length() == 0) {
                                            Intrinsics.checkNotNull(strOptString3);
                                            // Matching ignores case and runs in this order. A
                                            // title holding both the first and second keywords
                                            // gets /teacher/courses; either of the next two
                                            // keywords gives /teacher/stats, the last keyword
                                            // gives /teacher/courses again, and any other title
                                            // keeps an empty route.
                                            if (kotlin.text.StringsKt.contains(strOptString3, "دورة", true)) {
                                                strOptString7 = "/teacher/courses";
                                            } else if (kotlin.text.StringsKt.contains(strOptString3, "تقييم", true)) {
                                                strOptString7 = "/teacher/reviews";
                                            } else if (!kotlin.text.StringsKt.contains(strOptString3, "مالي", true) && !kotlin.text.StringsKt.contains(strOptString3, "أرباح", true)) {
                                                strOptString7 = kotlin.text.StringsKt.contains(strOptString3, "طالب", true) ? "/teacher/courses" : "";
                                            } else {
                                                strOptString7 = "/teacher/stats";
                                            }
                                        }

                                        String strOptString8 = jSONObject2.optString("image_url", "");
                                        Intrinsics.checkNotNull(strOptString2);
                                        Intrinsics.checkNotNull(strOptString);
                                        Intrinsics.checkNotNull(strOptString3);
                                        Intrinsics.checkNotNull(strOptString4);
                                        Intrinsics.checkNotNull(strOptString5);
                                        // The nested data object is kept as its JSON text, or null
                                        // when it is absent.
                                        String string = jSONObjectOptJSONObject2 != null ? jSONObjectOptJSONObject2.toString() : null;
                                        // Only is_read equal to 1 marks an item read; 0, a missing
                                        // field or any other number counts as unread.
                                        boolean z = iOptInt == 1;
                                        NotificationItem notificationItem = new NotificationItem(i, strOptString2, strOptString, strOptString3, strOptString4, strOptString5, jCurrentTimeMillis, z, string, strOptString7, strOptString8);
                                        arrayList.add(notificationItem);
                                    }

                                    // Sorting is skipped for zero or one item, where the order
                                    // cannot change.
                                    if (arrayList.size() > 1) {
                                        CollectionsKt.sortWith(arrayList, new NotificationComparator(14));
                                    }
                                }
                                // Reached for every 200 response, including one with no items, so
                                // a successful empty sync still updates the badge and the stored
                                // check time.
                                teacherDashboardActivity.updateNotificationBadge();
                                teacherDashboardActivity.lastSyncTime = System.currentTimeMillis();
                                SharedPreferences sharedPreferences = teacherDashboardActivity.userPrefs;
                                if (sharedPreferences == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("userPrefs");
                                    throw null;
                                }
                                SharedPreferences.Editor editorEdit = sharedPreferences.edit();
                                // apply() writes the preference asynchronously; the same value
                                // stays in lastSyncTime on the activity.
                                editorEdit.putLong("last_notification_check_teacher", teacherDashboardActivity.lastSyncTime);
                                editorEdit.apply();
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            arrayList.clear();
                            teacherDashboardActivity.updateNotificationBadge();
                        }
                    }
                }
                break;
            default:
                TeacherDashboardActivity teacherDashboardActivity2 = this.activity;
                // Stats branch: the progress bar is hidden first, whatever the outcome.
                View progressBar = teacherDashboardActivity2.progressBar;
                if (progressBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                progressBar.setVisibility(8);
                String str2 = this.error;
                // On an error, and below on an empty body, all three counters are reset to "0".
                if (str2 != null) {
                    TextView textView = teacherDashboardActivity2.tvTotalStudents;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvTotalStudents");
                        throw null;
                    }
                    textView.setText("0");
                    TextView textView2 = teacherDashboardActivity2.tvTotalCourses;
                    if (textView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvTotalCourses");
                        throw null;
                    }
                    textView2.setText("0");
                    TextView textView3 = teacherDashboardActivity2.tvTotalRevenue;
                    if (textView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvTotalRevenue");
                        throw null;
                    }
                    textView3.setText("0");
                } else {
                    String str3 = this.response;
                    if (str3 == null || str3.length() == 0) {
                        TextView textView4 = teacherDashboardActivity2.tvTotalStudents;
                        if (textView4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tvTotalStudents");
                            throw null;
                        }
                        textView4.setText("0");
                        TextView textView5 = teacherDashboardActivity2.tvTotalCourses;
                        if (textView5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tvTotalCourses");
                            throw null;
                        }
                        textView5.setText("0");
                        TextView textView6 = teacherDashboardActivity2.tvTotalRevenue;
                        if (textView6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tvTotalRevenue");
                            throw null;
                        }
                        textView6.setText("0");
                    } else {
                        try {
                            JSONObject jSONObject3 = new JSONObject(this.response);
                            // With code 200, each counter reads its own field and defaults to 0
                            // when that field or the data object is missing; e.g. data
                            // {"total_students":12,"total_courses":3} shows 12 and 3, and revenue
                            // 0.0 goes through formatCount. Other codes leave the counters as they
                            // were.
                            if (jSONObject3.optInt("code", 500) == 200) {
                                JSONObject jSONObjectOptJSONObject3 = jSONObject3.optJSONObject("data");
                                int iOptInt2 = jSONObjectOptJSONObject3 != null ? jSONObjectOptJSONObject3.optInt("total_students", 0) : 0;
                                TextView textView7 = teacherDashboardActivity2.tvTotalStudents;
                                if (textView7 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("tvTotalStudents");
                                    throw null;
                                }
                                textView7.setText(String.valueOf(iOptInt2));
                                int iOptInt3 = jSONObjectOptJSONObject3 != null ? jSONObjectOptJSONObject3.optInt("total_courses", 0) : 0;
                                TextView textView8 = teacherDashboardActivity2.tvTotalCourses;
                                if (textView8 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("tvTotalCourses");
                                    throw null;
                                }
                                textView8.setText(String.valueOf(iOptInt3));
                                // Revenue is read as a double, and its text comes from
                                // TeacherDashboardActivity.formatCount rather than String.valueOf.
                                double dOptDouble = jSONObjectOptJSONObject3 != null ? jSONObjectOptJSONObject3.optDouble("total_revenue", 0.0d) : 0.0d;
                                TextView textView9 = teacherDashboardActivity2.tvTotalRevenue;
                                if (textView9 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("tvTotalRevenue");
                                    throw null;
                                }
                                String strFormatCount = TeacherDashboardActivity.formatCount(dOptDouble);
                                textView9.setText(strFormatCount);
                            }
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                }
                break;
        }
    }
}
