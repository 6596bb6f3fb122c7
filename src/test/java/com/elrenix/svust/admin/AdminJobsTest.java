/*
 * Robolectric tests that drive the admin dashboard and the student and teacher list screens, then
 * check both the text on screen and the records the server returns through server(). Before every
 * test, setUp starts StandIns and turns the network on. Each test then opens the dashboard with
 * dashboard(), which writes the login prefs and intent extras the activity reads. The helpers tap,
 * open, dialog, latest, menu, press, fill and listRow turn UI actions into blocking steps by
 * polling with StandIns.waitFor, and waitServer polls conditions that need server replies. Names,
 * titles and phones made during a test carry System.nanoTime(), so each run's rows can be found by
 * their text.
 */
package com.elrenix.svust.admin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elrenix.svust.R;
import com.elrenix.svust.StandIns;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.elrenix.svust.StandIns.waitServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J59-J63: the admin dashboard (stats, notifications, navigation), students and teachers. */
@RunWith(RobolectricTestRunner.class)
public class AdminJobsTest {
    /**
     * The logged-in admin's id. It goes into prefs and intent extras, and it is the recipient of
     * the notifications the notification test creates.
     */
    static final String ADMIN = "user_000000000001";
    Context context;

    /**
     * Runs before each test. StandIns.start() comes first, and the application context must be
     * fetched before StandIns.network can be given it.
     */
    @Before
    public void setUp() throws Exception {
        StandIns.start();
        context = RuntimeEnvironment.getApplication();
        StandIns.network(context, true);
    }

    /** Calls the stand-in server directly (POST form) and returns its JSON reply. */
    static JSONObject server(String endpoint, String... kv) throws Exception {
        // kv is read in pairs, key then value, so it must hold an even count; an odd trailing key
        // makes kv[i + 1] run past the end.
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            body.add(kv[i], kv[i + 1]);
        }
        // The endpoint name gets ".php" appended under the svustapi path, so "register" posts its
        // form to register.php.
        Request request = new Request.Builder().url("https://svust.sy/svustapi/" + endpoint + ".php").post(body.build()).build();
        // try-with-resources closes the response once the body is read; a reply that is not a JSON
        // object makes the JSONObject constructor throw.
        try (okhttp3.Response r = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(r.body().string());
        }
    }

    /** As LoginActivity opens the admin's home. */
    static ActivityController<AdminDashboardActivity> dashboard(Context context) {
        // clear() drops prefs left by an earlier test, and commit() writes synchronously so
        // onCreate already sees the admin login.
        context.getSharedPreferences("UserPrefs", 0).edit().clear().putString("user_id", ADMIN).putString("username", "مدير")
                .putString("user_type", "admin").putBoolean("is_logged_in", true).commit();
        Intent intent = new Intent(context, AdminDashboardActivity.class).putExtra("user_id", ADMIN).putExtra("username", "مدير")
                .putExtra("student_id", "").putExtra("phone", "0930000001").putExtra("user_type", "admin");
        // setup() carries the activity through create, start and resume, so its first loads are
        // already under way on return.
        return Robolectric.buildActivity(AdminDashboardActivity.class, intent).setup();
    }

    /** Taps a view and returns the screen it started (other starts on the way are passed over). */
    static Intent tap(Activity from, int id, Class<?> screen) throws InterruptedException {
        // Each getNextStartedActivity call removes one intent from the queue, so starts for other
        // screens are consumed and discarded until one targets the expected class.
        from.findViewById(id).performClick();
        // A one-element array lets the polling lambda hand the matched intent back out.
        Intent[] next = new Intent[1];
        StandIns.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    static <T extends Activity> T open(Activity from, int id, Class<T> screen) throws InterruptedException {
        // Builds the target screen from the very intent the tap produced, so it receives the
        // extras the dashboard passed.
        return Robolectric.buildActivity(screen, tap(from, id, screen)).setup().get();
    }

    static AlertDialog dialog() throws InterruptedException {
        // Only an AndroidX AlertDialog that is showing ends the wait; framework dialogs are
        // ignored here, unlike latest().
        StandIns.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardStatsFromServerAndRefreshes() throws Exception {
        ActivityController<AdminDashboardActivity> c = dashboard(context);
        AdminDashboardActivity a = c.get();
        // Waits for the first stats render before comparing any field.
        StandIns.waitFor(() -> !text(a, R.id.tvAccountsCount).isEmpty());
        // The screen is compared against a fresh stats() read on every poll, because other tests
        // may add users or courses meanwhile. Each label is the server number plus its unit
        // suffix.
        waitServer(() -> {
            JSONObject st = stats();
            return text(a, R.id.tvTotalUsers).equals(st.getJSONObject("users").getString("total"))
                    && text(a, R.id.tvStudentCount).equals(st.getJSONObject("users").getInt("students") + " طالب")
                    && text(a, R.id.tvTeacherCount).equals(st.getJSONObject("users").getInt("teachers") + " مدرس")
                    && text(a, R.id.tvAllCoursesCount).equals(st.getJSONObject("courses").getInt("total") + " دورة")
                    && text(a, R.id.tvPendingRequests).equals(st.getJSONObject("enrollment_requests").getInt("pending") + " طلب")
                    && text(a, R.id.tvPendingCoursesCount).equals(st.getJSONObject("course_requests").getInt("pending") + " دورات");
        });
        JSONObject stats = stats();
        assertEquals("شام كاش +2", text(a, R.id.tvAccountsCount));
        double revenue = stats.getJSONObject("revenue").getDouble("total");
        assertTrue(revenue >= 1000);
        // Revenue is shown in thousands below a million and in millions from there up: 2500
        // becomes "2.5K", and 1500000 becomes "1.5M".
        assertEquals(String.format("%.1f" + (revenue >= 1e6 ? "M" : "K"), revenue / (revenue >= 1e6 ? 1e6 : 1e3)), text(a, R.id.tvTotalRevenue));

        // A new user on the server shows after a pull, after resume and on the 30 s timer.
        for (int step = 0; step < 3; step++) {
            // The snapshot is taken before registering, so a changed total proves the refresh ran
            // after the new user existed.
            String before = text(a, R.id.tvTotalUsers);
            // The phone is "09" plus the nanoTime remainder mod 10^8, which gives each step its
            // own number for registration.
            server("register", "username", "عداد " + step, "phone", "09" + System.nanoTime() % 100000000, "password", "x12345");
            if (step == 0) {
                SwipeRefreshLayout swipe = a.findViewById(R.id.swipeRefreshLayout);
                // The listener field is private and there is no swipe gesture to perform, so
                // reflection fetches it and onRefresh is called directly.
                java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
                f.setAccessible(true);
                ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
            } else if (step == 1) {
                c.pause().resume();
            } else {
                // Moves the main looper clock forward 30 seconds so the periodic refresh fires
                // without real waiting.
                ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
            }
            // Both conditions are needed: the total has moved, and it now matches the server, not
            // just some intermediate value.
            waitServer(() -> !text(a, R.id.tvTotalUsers).equals(before) && text(a, R.id.tvTotalUsers).equals(stats().getJSONObject("users").getString("total")));
        }
        // 1500000 is divided by a million and formatted with one decimal, giving "1.5M"; values
        // below a thousand, such as 999, are returned as plain digits.
        assertEquals(String.format("%.1fM", 1.5), AdminDashboardActivity.formatCount(1_500_000));
        assertEquals("999", AdminDashboardActivity.formatCount(999));
    }

    static JSONObject stats() throws Exception {
        // Unwraps the "data" object that holds users, courses, revenue and request counts.
        return server("get_dashboard_stats").getJSONObject("data");
    }

    static JSONObject notification(String user, String title) throws Exception {
        // Returns the first notification whose title matches, or null when none does. The titles
        // carry nanoTime, so one match is expected.
        org.json.JSONArray all = server("get_user_notifications", "user_id", user).getJSONArray("notifications");
        for (int i = 0; i < all.length(); i++) {
            if (title.equals(all.getJSONObject(i).getString("title"))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Searches only the direct children of list, matching any text StandIns.texts finds in a
     * child's tree; returns null when none matches.
     */
    static View row(android.view.ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StandIns.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void notificationsListBadgeDialogMarkReadAndThrottledCheck() throws Exception {
        String t1 = "إشعار أ " + System.nanoTime(), t2 = "إشعار ب " + System.nanoTime();
        // t1 carries the pending-courses action_url that the navigation check at the end relies
        // on; t2 has none.
        server("create_notification", "user_id", ADMIN, "title", t1, "message", "نص أول", "action_url", "/admin/pending-courses");
        server("create_notification", "user_id", ADMIN, "title", t2, "message", "نص ثان");
        ActivityController<AdminDashboardActivity> c = dashboard(context);
        AdminDashboardActivity a = c.get();
        // t2 is created last, so seeing it means the load that includes both has arrived.
        StandIns.waitFor(() -> a.notifications.stream().anyMatch(n -> n.title.equals(t2)));
        long unread = a.notifications.stream().filter(n -> !n.isRead).count();
        // The badge caps at "9+" when more than nine notifications are unread: 12 unread shows
        // "9+", 3 shows "3".
        assertEquals(unread > 9 ? "9+" : String.valueOf(unread), text(a, R.id.tvNotificationBadge));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvNotificationBadge).getVisibility());

        a.findViewById(R.id.btnAdminNotifications).performClick();
        AlertDialog d = dialog();
        // The dialog title counts every loaded notification, read or not.
        assertEquals("إشعارات المدير (" + a.notifications.size() + ")", ((TextView) d.findViewById(R.id.tvNotificationsTitle)).getText().toString());
        android.view.ViewGroup list = (android.view.ViewGroup) d.findViewById(R.id.listContainer);
        row(list, t1).findViewById(R.id.btnMarkAsRead).performClick();
        StandIns.waitFor(() -> a.notifications.stream().anyMatch(n -> n.title.equals(t1) && n.isRead));
        // The row's button must also update the server, not just the local list.
        assertEquals(1, notification(ADMIN, t1).getInt("is_read"));
        // Tapping a card unfolds the full message and marks it read on the server.
        View card = row(list, t2);
        card.performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.tvNotificationFullMessage).getVisibility());
        StandIns.waitFor(() -> a.notifications.stream().anyMatch(n -> n.title.equals(t2) && n.isRead));
        assertEquals(1, notification(ADMIN, t2).getInt("is_read"));
        // "Mark all" is local only.
        if (a.notifications.stream().anyMatch(n -> !n.isRead)) {
            d.findViewById(R.id.btnMarkAllRead).performClick();
        }
        assertEquals(View.GONE, a.findViewById(R.id.tvNotificationBadge).getVisibility());
        assertEquals("لا توجد", text(a, R.id.tvNotificationsCount));

        // A new one on the server: within 5 s of the last check no request goes out; after that it loads.
        String t3 = "إشعار ج " + System.nanoTime();
        server("create_notification", "user_id", ADMIN, "title", t3, "message", "نص ثالث", "action_url", "/admin/registration-requests");
        // The last check was under 5 seconds ago, so this resume must not fetch. The 1-second
        // sleep and looper idle let any reply that did go out land before t3's absence is
        // asserted.
        c.pause().resume();
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertFalse(a.notifications.stream().anyMatch(n -> n.title.equals(t3)));
        // Backdating the last check by 6 seconds puts it outside the 5-second window, so the next
        // resume fetches t3.
        a.userPrefs.edit().putLong("last_notification_check_admin", System.currentTimeMillis() - 6000).commit();
        c.pause().resume();
        StandIns.waitFor(() -> a.notifications.stream().anyMatch(n -> n.title.equals(t3) && !n.isRead));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvNotificationBadge).getVisibility());

        // Tapping a message marks it read and opens the screen of its action_url.
        a.findViewById(R.id.btnAdminNotifications).performClick();
        android.view.ViewGroup list2 = (android.view.ViewGroup) dialog().findViewById(R.id.listContainer);
        // t3's action_url points to registration requests, and tapping its message text starts
        // RegistrationRequests.
        row(list2, t3).findViewById(R.id.tvNotificationMessage).performClick();
        assertEquals(RegistrationRequests.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        waitServer(() -> notification(ADMIN, t3).getInt("is_read") == 1);
        // t1's pending-courses action_url starts PendingCoursesActivity.
        row(list2, t1).findViewById(R.id.tvNotificationMessage).performClick();
        assertEquals(com.elrenix.svust.package_cource.PendingCoursesActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dashboardButtonsOpenScreensAndCardsSummaries() throws Exception {
        AdminDashboardActivity a = dashboard(context).get();
        // Pairs of button id and the screen class it must start. tap discards unrelated starts, so
        // leftovers from earlier buttons do not break the next check.
        Object[][] screens = {{R.id.btnManageStudents, StudentsListActivity.class}, {R.id.btnManageTeachers, TeachersListActivity.class},
                {R.id.btnRegistrationRequests, RegistrationRequests.class}, {R.id.btnAllCourses, AdminAllCoursesActivity.class},
                {R.id.btnAddCourse, com.elrenix.svust.package_cource.AddCourseActivity.class},
                {R.id.btnPendingCourses, com.elrenix.svust.package_cource.PendingCoursesActivity.class},
                {R.id.btnTeacherPayments, com.elrenix.svust.teacher.TeacherPayments.class}, {R.id.btnAppProfit, AppProfitWithdrawActivity.class},
                {R.id.btnReports, ReportsActivity.class}, {R.id.btnSettings, com.elrenix.svust.SettingsActivity.class},
                {R.id.btnFinancialAccounts, FinancialAccountsActivity.class}};
        for (Object[] s : screens) {
            tap(a, (Integer) s[0], (Class<?>) s[1]);
        }
        a.findViewById(R.id.btnAdminNotificationsPage).performClick();
        assertTrue(dialog().findViewById(R.id.listContainer) != null);
        // The card summaries quote the dashboard's own numbers, so those must be filled before the
        // expected texts are built.
        StandIns.waitFor(() -> !text(a, R.id.tvTotalRevenue).isEmpty() && !text(a, R.id.tvTeacherCount).isEmpty());
        // The student figure is matched without its unit suffix, since the summary labels it with
        // a prefix instead.
        String[][] cards = {{"إحصائيات المستخدمين", "الطلاب: " + text(a, R.id.tvStudentCount).replace(" طالب", "")},
                {"إحصائيات الدورات", "إجمالي الدورات: " + text(a, R.id.tvTotalCourses)},
                {"إحصائيات الإيرادات", "الإيرادات: " + text(a, R.id.tvTotalRevenue) + " ل.س"}};
        int[] ids = {R.id.cardUsers, R.id.cardCourses, R.id.cardRevenue};
        for (int i = 0; i < 3; i++) {
            a.findViewById(ids[i]).performClick();
            AlertDialog d = dialog();
            assertEquals(cards[i][0], ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
            assertTrue(((TextView) d.findViewById(android.R.id.message)).getText().toString().contains(cards[i][1]));
            // Dismissing keeps the next dialog() call from returning this card's dialog while it
            // is still showing.
            d.dismiss();
        }
    }

    static JSONObject user(String id) throws Exception {
        // optJSONObject yields null when the reply has no "user", and the delete checks rely on
        // that.
        return server("get_user", "user_id", id).optJSONObject("user");
    }

    /** The latest shown dialog, framework or AndroidX. */
    static android.app.Dialog latest() throws InterruptedException {
        // Accepts any showing dialog, framework or AndroidX, unlike dialog().
        StandIns.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static String message(android.app.Dialog d) {
        // An AndroidX dialog exposes its message view, while a framework AlertDialog's message is
        // read through its shadow. Any other Dialog subclass fails the cast.
        return d instanceof AlertDialog ? ((TextView) d.findViewById(android.R.id.message)).getText().toString()
                : shadowOf((android.app.AlertDialog) d).getMessage().toString();
    }

    static void press(android.app.Dialog d, int which) {
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(which) : ((android.app.AlertDialog) d).getButton(which)).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void menu(View anchor, int item) {
        // The click shows a PopupMenu, and the item is then delivered straight to its click
        // listener, because Robolectric does not click a popup item by itself.
        anchor.performClick();
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        ShadowLooper.idleMainLooper();
    }

    static View listRow(androidx.recyclerview.widget.RecyclerView rv, String text) throws InterruptedException {
        View[] r = new View[1];
        StandIns.waitFor(() -> {
            // In Robolectric a RecyclerView is not laid out on its own. Measuring it at 1080 by
            // 90000 px binds enough rows to hold the whole list, and repeating the layout on each
            // poll picks up adapter changes.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(90000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 90000);
            return (r[0] = row(rv, text)) != null;
        });
        return r[0];
    }

    static void fill(android.app.Dialog d, int id, String value) {
        ((android.widget.EditText) d.findViewById(id)).setText(value);
    }

    /** Send notification (type, priority, action_url) and a one-recipient broadcast; both land on the server. */
    static void notifyAndBroadcast(Activity list, View row, int notifyItem, int broadcastButton, String id, String url, String search) throws Exception {
        String title = "تنبيه " + System.nanoTime(), wide = "تعميم " + System.nanoTime();
        // notifyItem 0 means the row has its own notification button, as on the teachers list;
        // otherwise the action is in the row's options menu, as on the students list.
        if (notifyItem != 0) {
            menu(row.findViewById(R.id.btnOptions), notifyItem);
        } else {
            row.findViewById(R.id.btnNotification).performClick();
        }
        android.app.Dialog d = latest();
        fill(d, R.id.etTitle, title);
        fill(d, R.id.etMessage, "نص التنبيه للمستخدم");
        ((android.widget.Spinner) d.findViewById(R.id.spinnerPriority)).setSelection(2);
        ((android.widget.Spinner) d.findViewById(R.id.spinnerNotificationType)).setSelection(2);
        d.findViewById(R.id.btnSend).performClick();
        // Send opens a confirmation, and its positive button makes the request.
        press(latest(), android.content.DialogInterface.BUTTON_POSITIVE);
        waitServer(() -> notification(id, title) != null);
        JSONObject n = notification(id, title);
        assertEquals("PAYMENT", n.getString("type"));
        assertEquals(url, n.getString("action_url"));

        ((android.widget.EditText) list.findViewById(R.id.etSearch)).setText(search);
        list.findViewById(broadcastButton).performClick();
        android.app.Dialog b = latest();
        ((android.widget.CheckBox) b.findViewById(R.id.checkboxAllStudents)).setChecked(false);
        fill(b, R.id.etTitle, wide);
        fill(b, R.id.etMessage, "رسالة إلى الجميع");
        b.findViewById(R.id.btnSend).performClick();
        android.app.Dialog confirm = latest();
        assertTrue(message(confirm).contains(" 1 "));
        press(confirm, android.content.DialogInterface.BUTTON_POSITIVE);
        waitServer(() -> notification(id, wide) != null);
        // The broadcast dialog closes after a successful send; waiting here keeps it from being
        // taken as latest() by the caller's next step.
        StandIns.waitFor(() -> !b.isShowing());
    }

    @Test
    public void manageStudentsSearchFilterEditStatusNotifyMessageDelete() throws Exception {
        String name = "طالب فحص " + System.nanoTime() % 100000, phone = "09" + System.nanoTime() % 100000000;
        // Registering without user_type creates a student, and the reply's user_id identifies that
        // student in every later check.
        String id = server("register", "username", name, "phone", phone, "password", "x12345").getString("user_id");
        StudentsListActivity s = open(dashboard(context).get(), R.id.btnManageStudents, StudentsListActivity.class);
        StandIns.waitFor(() -> s.allStudents.stream().anyMatch(x -> x.userId.equals(id)));
        assertEquals(s.allStudents.size() + " طالب", text(s, R.id.tvStudentsCount));
        ((android.widget.EditText) s.findViewById(R.id.etSearch)).setText(name);
        // The name carries nanoTime, so searching for it leaves exactly the new student.
        assertEquals(1, s.filteredStudents.size());
        androidx.recyclerview.widget.RecyclerView rv = s.findViewById(R.id.rvStudents);
        View r = listRow(rv, name);

        // Details, then edit from them.
        r.performClick();
        android.app.Dialog details = latest();
        assertTrue(message(details).contains("الهاتف: " + phone));
        // The positive button of the details dialog opens the edit dialog.
        press(details, android.content.DialogInterface.BUTTON_POSITIVE);
        android.app.Dialog edit = latest();
        fill(edit, R.id.etName, name + " م");
        edit.findViewById(R.id.btnSave).performClick();
        waitServer(() -> user(id).getString("username").equals(name + " م"));

        // Deactivate through the row menu, then the "inactive" filter shows it.
        menu(listRow(rv, name + " م").findViewById(R.id.btnOptions), R.id.action_toggle_active);
        press(latest(), android.content.DialogInterface.BUTTON_POSITIVE);
        waitServer(() -> user(id).getInt("is_active") == 0);
        StandIns.waitFor(() -> s.allStudents.stream().anyMatch(x -> x.userId.equals(id) && !x.isActive));
        s.findViewById(R.id.btnFilter).performClick();
        // Filter item 2 keeps only inactive students, as the next two asserts check.
        shadowOf((android.app.AlertDialog) latest()).clickOnItem(2);
        assertTrue(s.filteredStudents.stream().allMatch(x -> !x.isActive));
        assertTrue(s.filteredStudents.stream().anyMatch(x -> x.userId.equals(id)));
        // "Subscribed" lists the students with courses; "not subscribed" the rest, the new student among them.
        s.findViewById(R.id.btnFilter).performClick();
        // Item 3 keeps subscribed students and item 4 unsubscribed ones; the new student has no
        // courses, so it must appear under item 4.
        shadowOf((android.app.AlertDialog) latest()).clickOnItem(3);
        assertTrue(!s.filteredStudents.isEmpty() && s.filteredStudents.stream().allMatch(x -> x.subscription.equals("مشترك")));
        s.findViewById(R.id.btnFilter).performClick();
        shadowOf((android.app.AlertDialog) latest()).clickOnItem(4);
        assertTrue(s.filteredStudents.stream().allMatch(x -> x.subscription.equals("غير مشترك")));
        assertTrue(s.filteredStudents.stream().anyMatch(x -> x.userId.equals(id)));
        assertEquals(s.filteredStudents.size() + " طالب", text(s, R.id.tvStudentsCount));

        // btnAddStudent is the button that opens the broadcast dialog on this screen, and a
        // student's notification gets the "/student/notifications" action_url.
        notifyAndBroadcast(s, listRow(rv, name + " م"), R.id.action_send_notification, R.id.btnAddStudent, id, "/student/notifications", phone);

        // "Send message" makes no request: a toast after 1 s.
        menu(listRow(rv, name + " م").findViewById(R.id.btnOptions), R.id.action_send_message);
        android.app.Dialog m = latest();
        fill(m, R.id.etMessage, "مرحبا");
        m.findViewById(R.id.btnSend).performClick();
        // The toast appears only after a 1-second delay, so the looper clock is moved forward
        // before reading it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("✅ تم إرسال الرسالة إلى " + name + " م", ShadowToast.getTextOfLatestToast());

        menu(listRow(rv, name + " م").findViewById(R.id.btnOptions), R.id.action_delete);
        press(latest(), android.content.DialogInterface.BUTTON_POSITIVE);
        waitServer(() -> user(id) == null);
        // The list must also reload without the student and still be non-empty, which shows the
        // delete refreshed it rather than cleared it.
        StandIns.waitFor(() -> s.allStudents.stream().noneMatch(x -> x.userId.equals(id)) && !s.allStudents.isEmpty());
    }

    @Test
    public void manageTeachersSortFilterEditStatusNotifyDelete() throws Exception {
        String name = "مدرس فحص " + System.nanoTime() % 100000, phone = "09" + System.nanoTime() % 100000000;
        // user_type "teacher" makes the account appear in the teachers list.
        String id = server("register", "username", name, "phone", phone, "password", "x12345", "user_type", "teacher").getString("user_id");
        TeachersListActivity t = open(dashboard(context).get(), R.id.btnManageTeachers, TeachersListActivity.class);
        StandIns.waitFor(() -> t.allTeachers.stream().anyMatch(x -> x.userId.equals(id)));
        assertEquals(t.allTeachers.size() + " مدرس", text(t, R.id.tvTeachersCount));
        t.findViewById(R.id.btnFilter).performClick();
        // Filter item 1 sorts by rating from highest to lowest, which the loop checks pair by
        // pair.
        shadowOf((android.app.AlertDialog) latest()).clickOnItem(1);
        for (int i = 1; i < t.visibleTeachers.size(); i++) {
            assertTrue(t.visibleTeachers.get(i - 1).rating >= t.visibleTeachers.get(i).rating);
        }
        ((android.widget.EditText) t.findViewById(R.id.etSearch)).setText(phone);
        assertEquals(1, t.visibleTeachers.size());
        androidx.recyclerview.widget.RecyclerView rv = t.findViewById(R.id.rvTeachers);

        listRow(rv, name).findViewById(R.id.btnEditTeacher).performClick();
        android.app.Dialog edit = latest();
        fill(edit, R.id.etSpecialization, "شبكات");
        edit.findViewById(R.id.btnSave).performClick();
        // Specialization is checked through get_all_teachers, because get_user is not used for
        // that field here.
        waitServer(() -> server("get_all_teachers").toString().contains("شبكات"));

        listRow(rv, name).findViewById(R.id.btnToggleActive).performClick();
        press(latest(), android.content.DialogInterface.BUTTON_POSITIVE);
        waitServer(() -> user(id).getInt("is_active") == 0);

        // The teacher row has its own notification button, so notifyItem is 0, and btnAddTeacher
        // opens the broadcast dialog.
        notifyAndBroadcast(t, listRow(rv, name), 0, R.id.btnAddTeacher, id, "/teacher/notifications", phone);

        listRow(rv, name).performClick();
        // The row's dialog leads through its negative button to a confirmation whose positive
        // button deletes the teacher on the server.
        press(latest(), android.content.DialogInterface.BUTTON_NEGATIVE);
        press(latest(), android.content.DialogInterface.BUTTON_POSITIVE);
        waitServer(() -> user(id) == null);
    }
}
