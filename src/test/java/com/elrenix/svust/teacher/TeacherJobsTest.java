/*
 * Drives the teacher-side screens under Robolectric against a server reached over HTTP, and checks
 * both what each screen shows and what the server holds afterwards. Static helpers create the
 * server data a test needs, such as a registered teacher, approved courses with lessons,
 * notifications and pending requests. They also sign the teacher in locally before a screen is
 * built, so the screen loads that teacher's data. Screens work asynchronously, so tests click
 * through click(), which drains the main looper, and then wait on a condition, the next started
 * activity, a dialog or a toast instead of asserting at once. Most tests first register a fresh
 * teacher, so the counts they assert cover only that test's own data.
 */
package com.elrenix.svust.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.svust.R;
import com.elrenix.svust.SettingsActivity;
import com.elrenix.svust.StandIns;
import com.elrenix.svust.package_cource.AddCourseActivity;
import com.elrenix.svust.package_cource.AddLessonActivity;
import com.elrenix.svust.package_cource.CourseDetailsTeacherActivity;
import com.elrenix.svust.package_cource.EditCourseActivity;
import com.elrenix.svust.package_cource.EditLessonActivity;
import com.elrenix.svust.student.LessonActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.database.DatabaseHelper;
import app.database.DatabaseHolder;
import app.model2.User;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J45-J53: the teacher's dashboard, notifications, courses, course proposal, course editing and details. */
@RunWith(RobolectricTestRunner.class)
public class TeacherJobsTest {
    /**
     * Shared by the static helpers below and reassigned to the application before every test, so a
     * helper always sees the current Robolectric application.
     */
    static Context context;

    @Before
    public void setUp() throws Exception {
        // StandIns.start runs before the context is read, and StandIns.network is then given that
        // context, so these three steps keep this order.
        StandIns.start();
        context = RuntimeEnvironment.getApplication();
        StandIns.network(context, true);
    }

    /** A stand-in call made by the test itself (setting up or reading the server's data). */
    static JSONObject api(String endpoint, String... kv) throws Exception {
        // Reads kv as name then value: ("a","1","b","2") posts a=1 and b=2. An odd count throws on
        // kv[i + 1] for the last name.
        FormBody.Builder b = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) b.add(kv[i], kv[i + 1]);
        // The endpoint name sits between a fixed base path and .php, so "register" posts to
        // register.php. Every call is a POST, even one that only reads.
        Request r = new Request.Builder().url("https://svust.sy/svustapi/" + endpoint + ".php").post(b.build()).build();
        // Runs synchronously on the test thread, and try-with-resources closes the response. A
        // body that is not a JSON object makes the JSONObject constructor throw, which fails the
        // test.
        try (okhttp3.Response res = new OkHttpClient().newCall(r).execute()) {
            return new JSONObject(res.body().string());
        }
    }

    /** A new teacher on the server, signed in as LoginActivity leaves it (UserPrefs and the local row). */
    static String newTeacher(String name) throws Exception {
        // The phone is "097" plus the remainder of nanoTime modulo ten million, unpadded. A
        // remainder of 1234567 gives 0971234567, and one of 42 gives 09742.
        String phone = "097" + (System.nanoTime() % 10000000L);
        // The server's user_id serves both the local sign-in and the return value, so later api
        // calls refer to the same teacher.
        String id = api("register", "username", name, "phone", phone, "password", "teach123", "user_type", "teacher").getString("user_id");
        login(id, name, phone);
        return id;
    }

    static Intent login(String id, String name, String phone) {
        // DatabaseHolder.dbHelper is static and is created only when null, so later calls reuse
        // the existing helper.
        if (DatabaseHolder.dbHelper == null) DatabaseHolder.dbHelper = new DatabaseHelper(context, "EduAppDB.db", null, 8, 1);
        DatabaseHolder.insertUser(new User(id, name, null, phone, "teach123", "teacher", null, null, null, null, null, null, null, null, true));
        // clear() first drops keys left by an earlier test. commit() writes synchronously, so a
        // screen built right after sees only this teacher as signed in.
        context.getSharedPreferences("UserPrefs", 0).edit().clear().putString("user_id", id).putString("username", name)
                .putString("user_type", "teacher").putBoolean("is_logged_in", true).commit();
        // The extras repeat what the prefs hold. student_id is empty because the user is a
        // teacher.
        return new Intent(context, TeacherDashboardActivity.class).putExtra("user_id", id).putExtra("username", name)
                .putExtra("student_id", "").putExtra("phone", phone).putExtra("user_type", "teacher");
    }

    /** A course of the teacher, proposed and approved on the server, with lessons. */
    static String course(String tid, String title, int lessons) throws Exception {
        // Proposes the course and then approves it. The approval's data.course_id, not the
        // request_id, is what screens and later calls use.
        String rid = api("add_course_request", "teacher_id", tid, "course_title", title, "course_description", "وصف " + title,
                "category", "المعلوماتية", "price", "20000").getString("request_id");
        String cid = api("update_course_request", "request_id", rid, "status", "approved").getJSONObject("data").getString("course_id");
        // Lessons are titled and ordered 1 to lessons. A value of 0 adds none, so the course
        // starts empty.
        for (int n = 1; n <= lessons; n++)
            api("teacher_lessons", "action", "add_lesson", "course_id", cid, "teacher_id", tid, "title", "درس " + n, "order_number", "" + n);
        return cid;
    }

    static JSONArray teacherCourses(String tid) throws Exception {
        // Also returns requests that are not yet approved; the proposal test reads its new request
        // through this call.
        return api("get_teacher_courses", "teacher_id", tid).getJSONArray("courses");
    }

    static Intent started(Activity a, Class<?> screen) throws InterruptedException {
        // A one-element array lets the lambda store the intent it finds.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so any activity started meanwhile
        // that is not screen is discarded while waiting.
        StandIns.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    static Dialog dialog(String title) throws InterruptedException {
        // A null title accepts any showing dialog. Otherwise the title must appear among the texts
        // of the dialog's decor view, which keeps the wait from taking a dialog left from an
        // earlier step.
        StandIns.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && (title == null || StandIns.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(title)));
        return ShadowDialog.getLatestDialog();
    }

    /** A button of the latest dialog (androidx or platform AlertDialog). */
    static View button(Dialog d, int which) {
        // Screens use either AlertDialog class. Any other Dialog type fails here with a
        // ClassCastException.
        return d instanceof AlertDialog ? ((AlertDialog) d).getButton(which) : ((android.app.AlertDialog) d).getButton(which);
    }

    static void click(View v) {
        // Idling the main looper after the click runs work the listener posted, so the assertions
        // that follow see its effect.
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(Activity a, int id) {
        // Throws if the id is absent or the view is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Uri imageFile(String name, int bytes) throws Exception {
        // Written to the app cache dir under the given name; an earlier file of that name is
        // overwritten.
        File f = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8x8 PNG gives a decodable image. The zero bytes appended after it raise the file
            // size without changing the picture, which lets each test set the size it needs.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            out.write(new byte[bytes]); // padding after the image's end
        }
        // Returned as a file URI, to serve as the data of a picked image's result intent.
        return Uri.fromFile(f);
    }

    @Test
    public void dashboardShowsNameAndServerStatsAndRefreshesEvery30s() throws Exception {
        String tid = newTeacher("أستاذ اللوحة");
        course(tid, "دورة اللوحة", 0);
        // Built after the course exists, so the first load already counts it. The phone passed
        // here only fills an extra.
        TeacherDashboardActivity a = Robolectric.buildActivity(TeacherDashboardActivity.class, login(tid, "أستاذ اللوحة", "0970")).setup().get();
        // The progress bar being gone marks the end of the first load.
        StandIns.waitFor(() -> a.progressBar.getVisibility() == View.GONE);
        assertEquals("أستاذ اللوحة", text(a, R.id.tvTeacherName));
        // A fresh teacher with one course has no students, so the total is 0.
        assertEquals("1", text(a, R.id.tvTotalCourses));
        assertEquals("0", text(a, R.id.tvTotalStudents));

        course(tid, "دورة اللوحة 2", 0);
        // Advancing the looper clock by 30 seconds fires the periodic refresh, which must pick up
        // the second course added after the screen opened.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        StandIns.waitFor(() -> "2".equals(text(a, R.id.tvTotalCourses)));
    }

    @Test
    public void notificationsBadgeDialogReadMarkingAndRouting() throws Exception {
        String tid = newTeacher("أستاذ الإشعارات");
        api("create_notification", "user_id", tid, "title", "دورة جديدة", "message", "رسالة الدورة");
        api("create_notification", "user_id", tid, "title", "أرباح الشهر", "message", "رسالة الأرباح", "action_url", "/teacher/stats");
        api("create_notification", "user_id", tid, "title", "تنبيه", "message", "رسالة ثالثة");
        TeacherDashboardActivity a = Robolectric.buildActivity(TeacherDashboardActivity.class, login(tid, "أستاذ الإشعارات", "0970")).setup().get();
        // loadingProducts being false with all three notifications loaded means the badge already
        // holds its count.
        StandIns.waitFor(() -> !a.loadingProducts && a.notifications.size() == 3);
        assertEquals("3", a.notificationBadge.getText().toString());

        click(a.btnNotifications);
        // The dialog title carries the notification count, 3 here.
        Dialog d = dialog("إشعارات المدرس (3)");
        // tapping a message marks it read and follows its route (by action_url, or from the title)
        View list = d.findViewById(R.id.listContainer);
        // Rows are found by their message text, because their order in the list is not asserted.
        TextView statsMsg = null, courseMsg = null;
        for (int i = 0; i < ((android.view.ViewGroup) list).getChildCount(); i++) {
            TextView m = ((android.view.ViewGroup) list).getChildAt(i).findViewById(R.id.tvNotificationMessage);
            if (m == null) continue;
            if ("رسالة الأرباح".contentEquals(m.getText())) statsMsg = m;
            if ("رسالة الدورة".contentEquals(m.getText())) courseMsg = m;
        }
        // The stats message has action_url /teacher/stats and opens TeacherStatsActivity. The
        // course message has no action_url and is routed by its title to TeacherCoursesActivity.
        click(statsMsg);
        assertEquals(TeacherStatsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(courseMsg);
        assertEquals(TeacherCoursesActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Reading two of three leaves a badge of 1.
        assertEquals("1", a.notificationBadge.getText().toString());
        // the last one is marked read after a second on screen, here and on the server
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // With nothing unread, the badge is hidden rather than showing 0.
        assertEquals(View.GONE, a.notificationBadge.getVisibility());
        // The wait ends only when the server's own unread_count is zero, so the read marks were
        // sent and not just shown.
        StandIns.waitServer(() -> api("get_user_notifications", "user_id", tid).getInt("unread_count") == 0);
    }

    @Test
    public void markAllReadSendsOneRequestPerUnread() throws Exception {
        String tid = newTeacher("أستاذ القراءة");
        api("create_notification", "user_id", tid, "title", "أ", "message", "١");
        api("create_notification", "user_id", tid, "title", "ب", "message", "٢");
        TeacherDashboardActivity a = Robolectric.buildActivity(TeacherDashboardActivity.class, login(tid, "أستاذ القراءة", "0970")).setup().get();
        StandIns.waitFor(() -> !a.loadingProducts && a.notifications.size() == 2);
        click(a.btnNotifications);
        Dialog d = dialog("إشعارات المدرس (2)");
        // Only the end state is checked: the badge is hidden and the server reports zero unread
        // for both notifications.
        click(d.findViewById(R.id.btnMarkAllRead));
        StandIns.waitFor(() -> a.notificationBadge.getVisibility() == View.GONE);
        StandIns.waitServer(() -> api("get_user_notifications", "user_id", tid).getInt("unread_count") == 0);
    }

    @Test
    public void dashboardButtonsOpenTheirScreensAndSupportToasts() throws Exception {
        // The user is signed in only locally and is not registered through api; these checks need
        // no server data.
        TeacherDashboardActivity a = Robolectric.buildActivity(TeacherDashboardActivity.class,
                login("user_000000000002", "أحمد الخطيب", "0930000002")).setup().get();
        Object[][] buttons = {{R.id.btnMyCourses, TeacherCoursesActivity.class}, {R.id.btnAddCourse, AddCourseActivity.class},
                {R.id.btnStats, TeacherStatsActivity.class}, {R.id.btnReports, TeacherReportsActivity.class}, {R.id.btnSettings, SettingsActivity.class}};
        // Each assertion takes its intent off the queue, so the next button is checked against an
        // empty queue.
        for (Object[] b : buttons) {
            click(a.findViewById((Integer) b[0]));
            assertEquals(((Class<?>) b[1]).getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        click(a.findViewById(R.id.btnSupport));
        assertEquals("الدعم الفني", ShadowToast.getTextOfLatestToast());
        // Support only shows a toast. The null proves it started nothing, since the loop above
        // emptied the queue.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    static TeacherCoursesActivity myCourses() throws Exception {
        TeacherCoursesActivity a = Robolectric.buildActivity(TeacherCoursesActivity.class).setup().get();
        // Waits until loading ends and at least one item shows, so callers must give the teacher a
        // course or request first, or this wait cannot be met.
        StandIns.waitFor(() -> a.progressBar.getVisibility() == View.GONE && a.courseAdapter.getItemCount() > 0);
        return a;
    }

    static View row(TeacherCoursesActivity a, String title) {
        RecyclerView rv = a.recyclerView;
        // Without a measure and layout pass the RecyclerView has no child views. A 1080x5000
        // layout is tall enough for the few rows these tests create.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        for (int i = 0; i < rv.getChildCount(); i++)
            if (StandIns.texts(rv.getChildAt(i)).contains(title)) return rv.getChildAt(i);
        // The message lists every text found, showing what the list held instead.
        throw new AssertionError("no row " + title + " in " + StandIns.texts(rv));
    }

    @Test
    public void myCoursesListCountRefreshAddAndOpen() throws Exception {
        String tid = newTeacher("أستاذ الدورات");
        String cid = course(tid, "دورة منشورة", 0);
        // The inner course call makes a second approved course, and update_course sets its status
        // to the being-taught value. With the pending request added next, each of the three states
        // has one row.
        api("get_teacher_courses", "action", "update_course", "teacher_id", tid, "course_id", course(tid, "دورة جارية", 0), "status", "قيد الإعطاء");
        api("add_course_request", "teacher_id", tid, "course_title", "دورة معلقة", "category", "الحقوق", "price", "100");
        TeacherCoursesActivity a = myCourses();
        // Three items: the two approved courses count as published and the request as under
        // review.
        assertEquals("3 دورات (2 منشورة • 1 قيد المراجعة)", text(a, R.id.tvCoursesCount));
        assertTrue(StandIns.texts(row(a, "دورة معلقة")).contains("قيد المراجعة"));
        // each state its own colour: new, being taught, under review
        int[] colours = new int[3];
        String[] titles = {"دورة منشورة", "دورة جارية", "دورة معلقة"};
        for (int i = 0; i < 3; i++)
            colours[i] = ((android.graphics.drawable.ColorDrawable) row(a, titles[i]).findViewById(R.id.tvCourseStatus).getBackground()).getColor();
        assertEquals(context.getColor(R.color.info), colours[0]);
        assertEquals(context.getColor(R.color.teacher_primary), colours[1]);
        assertEquals(context.getColor(R.color.warning), colours[2]);

        api("add_course_request", "teacher_id", tid, "course_title", "دورة ثالثة", "category", "الحقوق", "price", "100");
        // setRefreshing alone does not call the listener. So the private mListener field of
        // SwipeRefreshLayout is read by reflection, and onRefresh is called directly, as a swipe
        // would.
        a.swipeRefreshLayout.setRefreshing(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) org.robolectric.util.ReflectionHelpers.getField(a.swipeRefreshLayout, "mListener")).onRefresh();
        // The fourth item is the request added just before the refresh.
        StandIns.waitFor(() -> a.courseAdapter.getItemCount() == 4);
        assertEquals("تم تحديث القائمة", ShadowToast.getTextOfLatestToast());

        click(a.addCourseButton);
        assertEquals(AddCourseActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A pending request's row opens nothing.
        click(row(a, "دورة معلقة"));
        assertNull(shadowOf(a).getNextStartedActivity());
        click(row(a, "دورة منشورة"));
        Intent details = started(a, CourseDetailsTeacherActivity.class);
        assertEquals(cid, details.getStringExtra("course_id"));
        // The price 20000 reaches the details screen already formatted with grouping and no
        // decimals in the default locale, for example 20,000 in an English one.
        assertEquals(String.format("%,.0f ل.س", 20000.0), details.getStringExtra("course_price"));
    }

    @Test
    public void editFromListRefusedWhilePendingAndReloadedOnReturn() throws Exception {
        String tid = newTeacher("أستاذ التعديل");
        String cid = course(tid, "دورة للتعديل", 0);
        api("add_course_request", "teacher_id", tid, "course_title", "طلب معلق", "category", "الحقوق", "price", "100");
        TeacherCoursesActivity a = myCourses();
        // Editing a pending request is refused, so no activity starts.
        click(row(a, "طلب معلق").findViewById(R.id.btnEdit));
        assertNull(shadowOf(a).getNextStartedActivity());

        click(row(a, "دورة للتعديل").findViewById(R.id.btnEdit));
        Intent edit = started(a, EditCourseActivity.class);
        assertEquals(cid, edit.getStringExtra("course_id"));
        assertEquals(tid, edit.getStringExtra("teacher_id"));
        // The title is changed on the server while the edit screen counts as open, so the list can
        // show it only by reloading.
        api("get_teacher_courses", "action", "update_course", "course_id", cid, "teacher_id", tid, "title", "عنوان معدل");
        // Delivering RESULT_OK for the edit intent is what makes the list reload.
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, null);
        StandIns.waitFor(() -> StandIns.texts(a.recyclerView).contains("عنوان معدل"));
    }

    @Test
    public void deleteCourseRemovesItsLessonsThenTheCourseOnTheServer() throws Exception {
        String tid = newTeacher("أستاذ الحذف");
        String cid = course(tid, "دورة للحذف", 2);
        course(tid, "دورة باقية", 0);
        TeacherCoursesActivity a = myCourses();
        click(row(a, "دورة للحذف").findViewById(R.id.btnDelete));
        // Cancelling leaves both courses on the server.
        click(button(dialog("تأكيد الحذف"), AlertDialog.BUTTON_NEGATIVE));
        assertEquals(2, teacherCourses(tid).length());

        click(row(a, "دورة للحذف").findViewById(R.id.btnDelete));
        click(button(dialog("تأكيد الحذف"), AlertDialog.BUTTON_POSITIVE));
        StandIns.waitFor(() -> a.courseAdapter.getItemCount() == 1);
        assertEquals(1, teacherCourses(tid).length());
        assertFalse(a.resultHandler.isShowing());
        // get_lessons may omit lessons for a deleted course. A missing array counts as zero
        // lessons, the same as an empty one.
        assertEquals(0, api("get_lessons", "course_id", cid).optJSONArray("lessons") == null ? 0
                : api("get_lessons", "course_id", cid).getJSONArray("lessons").length());
    }

    static AddCourseActivity addCourseForm(String title) {
        // Price is left empty, so callers can either test its check or fill it in.
        AddCourseActivity a = Robolectric.buildActivity(AddCourseActivity.class).setup().get();
        a.titleInput.setText(title);
        a.descriptionInput.setText("وصف الدورة");
        a.categoryInput.setText("الحقوق");
        a.durationInput.setText("12");
        return a;
    }

    @Test
    public void proposeCourseWithRulesBannerAndOnePendingRequest() throws Exception {
        String tid = newTeacher("أستاذ الاقتراح");
        // An empty title makes the first publish fail on the title check.
        AddCourseActivity a = addCourseForm("");
        assertEquals("أستاذ الاقتراح", a.teacherNameView.getText().toString());
        assertEquals("25%", a.commissionView.getText().toString());
        click(a.publishButton);
        // Title is checked before price: with no title, the title error shows even though the
        // price is empty too.
        assertEquals("❌ الرجاء إدخال عنوان الدورة", ShadowToast.getTextOfLatestToast());
        a.titleInput.setText("دورة مقترحة");
        click(a.publishButton);
        assertEquals("❌ الرجاء إدخال السعر", ShadowToast.getTextOfLatestToast());
        a.priceInput.setText("20000");
        // A price of 20000 with 25% commission leaves 15000 for the teacher, shown as the price
        // text changes and before any publish.
        assertEquals(String.format("%,.0f ل.س", 15000.0), a.netAmountView.getText().toString());
        a.freeSwitch.setChecked(true);
        // Free forces the price to 0 and disables the field. The price is entered again after
        // switching back, so the request carries 20000.
        assertEquals("0", a.priceInput.getText().toString());
        assertFalse(a.priceInput.isEnabled());
        a.freeSwitch.setChecked(false);
        a.priceInput.setText("20000");
        // a custom branch wins over the list
        click(a.addCategoryButton);
        a.customCategoryInput.setText("فرع خاص");
        // Spinner position 1 ends up as course_status published on the server, as asserted below.
        a.statusSpinner.setSelection(1);

        click(a.uploadImageButton);
        // The picker intent is taken off the queue and answered directly with a PNG padded by 2048
        // bytes.
        Intent pick = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(imageFile("banner.jpg", 2048)));
        // The changed button label shows the image was accepted.
        assertEquals("تغيير الصورة", a.uploadImageButton.getText().toString());

        click(a.publishButton);
        // The success toast also names the branch, which must be the custom one and not the list
        // choice.
        StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("تم إرسال الطلب بنجاح"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("الفرع: فرع خاص"));
        JSONObject req = teacherCourses(tid).getJSONObject(0);
        assertEquals("دورة مقترحة", req.getString("title"));
        assertEquals("فرع خاص", req.getString("category"));
        assertEquals("published", req.getString("course_status"));
        assertEquals(20000, req.getInt("price"));
        // An https image_url on the stored request shows the banner went to the server with it.
        assertTrue(req.getString("image_url").startsWith("https://"));
        // Three seconds after success, the screen closes itself.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(a.isFinishing());

        // one pending request per teacher
        AddCourseActivity again = addCourseForm("دورة أخرى");
        again.priceInput.setText("100");
        click(again.publishButton);
        // publishing being false marks the second attempt as finished, whatever its outcome.
        StandIns.waitFor(() -> !again.publishing);
        assertEquals(1, teacherCourses(tid).length());
        // The refusal appears either as a dialog or as a toast naming the pending course.
        assertTrue(ShadowDialog.getLatestDialog() != null || ShadowToast.getTextOfLatestToast().contains("دورة مقترحة"));
    }

    static EditCourseActivity editCourse(String tid, String cid) throws Exception {
        // Reads the course from the server, so the intent extras carry what the course list would
        // pass.
        JSONObject c = api("get_teacher_courses", "action", "get_course_details", "course_id", cid, "teacher_id", tid).getJSONObject("course");
        String title = c.getString("title");
        // course_price goes as a double, matching the getDouble read.
        Intent i = new Intent(context, EditCourseActivity.class).putExtra("course_id", cid).putExtra("teacher_id", tid)
                .putExtra("course_title", c.getString("title")).putExtra("course_description", c.getString("description"))
                .putExtra("course_branch", c.getString("category")).putExtra("course_status", c.getString("status"))
                .putExtra("course_price", c.getDouble("price")).putExtra("course_image", c.optString("image_url"));
        EditCourseActivity a = Robolectric.buildActivity(EditCourseActivity.class, i).setup().get();
        // Waits until the screen shows the title and its progress bar is not visible, then idles
        // once more so posted UI work finishes.
        StandIns.waitFor(() -> title.contentEquals(((EditText) a.findViewById(R.id.etCourseTitle)).getText())
                && a.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        ShadowLooper.idleMainLooper();
        return a;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the screen decodes the picked banner
    public void editCourseLoadsEditsAsksBeforeLeavingAndSavesWithBanner() throws Exception {
        String tid = newTeacher("أستاذ المحرر");
        String cid = course(tid, "دورة المحرر", 0);
        EditCourseActivity a = editCourse(tid, cid);
        // Price 20000 at 25% commission shows a net of 15000 for the teacher.
        assertEquals(String.format("%,.0f ليرة سوري", 15000.0), text(a, R.id.tvTeacherNetAmount));
        ((EditText) a.findViewById(R.id.etCourseTitle)).setText("دورة المحرر الجديدة");
        ((EditText) a.findViewById(R.id.etPrice)).setText("40000");
        // Request code 100 is fed straight in as an image pick result, with no picker intent.
        a.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(imageFile("new_banner.jpg", 4096)));
        // With unsaved edits, back asks for confirmation instead of finishing.
        a.onBackPressed();
        ShadowLooper.idleMainLooper();
        // The negative button keeps the screen open.
        click(button(dialog("تأكيد الخروج"), AlertDialog.BUTTON_NEGATIVE));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        ShadowLooper.idleMainLooper();
        // The neutral button saves and then finishes with RESULT_OK, which the course list treats
        // as a cue to reload.
        click(button(dialog("تأكيد الخروج"), AlertDialog.BUTTON_NEUTRAL));
        StandIns.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JSONObject c = api("get_teacher_courses", "action", "get_course_details", "course_id", cid, "teacher_id", tid).getJSONObject("course");
        assertEquals("دورة المحرر الجديدة", c.getString("title"));
        assertEquals(40000, c.getInt("price"));
        // The stored banner URL includes course_ and the course id.
        assertTrue(c.getString("image_url").contains("course_" + cid));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editCourseRefusesABannerOver5MB() throws Exception {
        String tid = newTeacher("أستاذ الصورة");
        String cid = course(tid, "دورة الصورة", 0);
        EditCourseActivity a = editCourse(tid, cid);
        // Padding of 5 * 1024 * 1024 + 10 bytes, that is 5242890, makes the file exceed 5 MiB
        // whatever the PNG part's size.
        a.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(imageFile("big.jpg", 5 * 1024 * 1024 + 10)));
        click(a.findViewById(R.id.btnSaveChanges));
        // Size is checked on save, not on pick. The toast states the 5 MB limit and the screen
        // stays open.
        StandIns.waitFor(() -> "حجم الصورة كبير جداً. الحد الأقصى 5 ميجابايت".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void courseDetailsHeaderLessonsAndTheirActions() throws Exception {
        String tid = newTeacher("أستاذ التفاصيل");
        String cid = course(tid, "دورة التفاصيل", 2);
        TeacherCoursesActivity list = myCourses();
        click(row(list, "دورة التفاصيل"));
        Intent open = started(list, CourseDetailsTeacherActivity.class);
        // The screen is built from the exact intent the list sent, so its header comes from those
        // extras.
        CourseDetailsTeacherActivity a = Robolectric.buildActivity(CourseDetailsTeacherActivity.class, open).setup().get();
        assertEquals("دورة التفاصيل", text(a, R.id.tvCourseTitle));
        assertEquals("المعلوماتية", text(a, R.id.tvCourseBranch));
        // The lesson count arrives after an asynchronous load.
        StandIns.waitFor(() -> "2".equals(text(a, R.id.tvLessonsCount)));
        ListView lv = a.lessonsList;
        // getView with no view to recycle builds a standalone row, and its buttons still run the
        // adapter's listeners.
        View first = lv.getAdapter().getView(0, null, lv);
        assertTrue(StandIns.texts(first).contains("درس 1"));

        click(first.findViewById(R.id.btnEditLesson));
        Intent edit = started(a, EditLessonActivity.class);
        // The edit intent carries the id of the first loaded lesson.
        assertEquals(a.lessons.get(0).id, edit.getStringExtra("lesson_id"));
        // Clicking the row itself opens a preview flagged FROM_TEACHER_PREVIEW.
        first.performClick();
        Intent preview = started(a, LessonActivity.class);
        assertTrue(preview.getBooleanExtra("FROM_TEACHER_PREVIEW", false));
        click(a.findViewById(R.id.btnAddLesson));
        assertEquals(cid, started(a, AddLessonActivity.class).getStringExtra("course_id"));
        click(a.findViewById(R.id.btnEditCourse));
        assertEquals(cid, started(a, EditCourseActivity.class).getStringExtra("course_id"));

        click(a.findViewById(R.id.btnChangeStatus));
        AlertDialog status = (AlertDialog) dialog(null);
        // Picks item 2 of the status list. Only the toast's prefix is checked, not the status
        // name.
        status.getListView().performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("تم تغيير الحالة إلى: "));

        // Deleting through the standalone row removes the first lesson, leaving lesson 2 both on
        // screen and on the server.
        click(first.findViewById(R.id.btnDeleteLesson));
        click(button(dialog("حذف الدرس"), AlertDialog.BUTTON_POSITIVE));
        StandIns.waitFor(() -> "1".equals(text(a, R.id.tvLessonsCount)));
        JSONArray left = api("teacher_lessons", "action", "get_course_lessons", "course_id", cid, "teacher_id", tid).getJSONArray("lessons");
        assertEquals(1, left.length());
        assertEquals("درس 2", left.getJSONObject(0).getString("title"));

        // deleting the course removes it and its lessons on the server, then the screen closes
        click(a.findViewById(R.id.btnDeleteCourse));
        click(button(dialog("حذف الدورة"), AlertDialog.BUTTON_POSITIVE));
        StandIns.waitFor(a::isFinishing);
        assertEquals("تم حذف الدورة بنجاح", ShadowToast.getTextOfLatestToast());
        // No courses remain for the teacher, and the deleted course's id has no lessons left.
        assertEquals(0, teacherCourses(tid).length());
        JSONArray gone = api("get_lessons", "course_id", cid).optJSONArray("lessons");
        assertTrue(gone == null || gone.length() == 0);
    }
}
