/*
 * Robolectric tests for the admin's enrolment requests, all-courses list, course details and
 * pending course requests. setUp starts StandIns and turns the network on. Each test first seeds
 * its data with direct server() calls, then opens the screen from the dashboard with
 * AdminJobsTest's helpers, which are imported statically. It acts through rows, menus and dialogs,
 * then polls the server with waitServer until the change shows up there. Titles and names carry
 * nanoTime, so the seeded rows can be found by their text among existing data.
 */
package com.elrenix.svust.admin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.svust.R;
import com.elrenix.svust.StandIns;
import com.elrenix.svust.package_cource.PendingCoursesActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static com.elrenix.svust.StandIns.waitServer;
import static com.elrenix.svust.admin.AdminJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J64-J67: enrolment requests, all courses, a course's details, pending course requests. */
@RunWith(RobolectricTestRunner.class)
public class AdminRequestsTest {
    Context context;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, in the same order as AdminJobsTest: StandIns first, then the
        // context, which StandIns.network needs.
        StandIns.start();
        context = RuntimeEnvironment.getApplication();
        StandIns.network(context, true);
    }

    /**
     * optString returns "" for a missing key, so rows without it never match. Returns the first
     * matching row, or null when there is none.
     */
    static JSONObject find(JSONArray rows, String key, String value) throws Exception {
        for (int i = 0; i < rows.length(); i++) {
            if (value.equals(rows.getJSONObject(i).optString(key))) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Returns null once the request is deleted, which the delete check waits for.
     */
    static JSONObject enrolment(String id) throws Exception {
        return find(server("get_enrollment_requests").getJSONObject("data").getJSONArray("requests"), "request_id", id);
    }

    /**
     * Takes whatever activity starts next, with no class filter, unlike tap.
     */
    static Intent nextStarted(android.app.Activity a) throws InterruptedException {
        Intent[] next = new Intent[1];
        StandIns.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void enrolmentRequestsSearchAcceptRejectCallWhatsAppDelete() throws Exception {
        String name = "طالب طلب " + System.nanoTime() % 100000, phone = "09" + System.nanoTime() % 100000000;
        String sid = server("register", "username", name, "phone", phone, "password", "x12345").getString("user_id");
        // Requests go to the first two courses, so the server needs at least two.
        JSONArray courses = server("get_all_courses").getJSONObject("data").getJSONArray("courses");
        String[] ids = new String[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = server("enrollment_request", "user_id", sid, "course_id", courses.getJSONObject(i).getString("course_id")).getString("request_id");
        }
        RegistrationRequests r = open(dashboard(context).get(), R.id.btnRegistrationRequests, RegistrationRequests.class);
        // The wait goes past the two new requests so the list holds more than this student's.
        StandIns.waitFor(() -> ((java.util.List<?>) r.allRequests).size() > 2);
        ((EditText) r.findViewById(R.id.etSearch)).setText(name);
        // The label shows the filtered count and then the total: 2 matching requests out of N
        // loaded.
        assertEquals("2 طلب من أصل " + ((java.util.List<?>) r.allRequests).size(), text(r, R.id.tvStudentsCount));
        RecyclerView rv = r.findViewById(R.id.rvStudents);
        String course0 = courses.getJSONObject(0).getString("title"), course1 = courses.getJSONObject(1).getString("title");

        // Details, then accept: the student's enrolment is active on the server.
        listRow(rv, course0).performClick();
        Dialog details = latest();
        assertTrue(message(details).contains("رقم الهاتف: " + phone));
        // The positive button of the details dialog accepts the request.
        press(details, DialogInterface.BUTTON_POSITIVE);
        waitServer(() -> "approved".equals(enrolment(ids[0]).getString("status")));
        JSONArray enrolled = server("get_my_enrollments", "user_id", sid).getJSONArray("enrollments");
        // A freshly registered student has only the accepted course, so it is the first enrolment
        // returned.
        assertEquals(courses.getJSONObject(0).getInt("course_id"), enrolled.getJSONObject(0).getInt("course_id"));

        // Reject with a reason: status, a notification for the student and a WhatsApp message.
        menu(listRow(rv, course1).findViewById(R.id.btnOptions), R.id.action_reject);
        Dialog reject = latest();
        // The reject dialog's text field is reached by search rather than by id.
        findEdit(reject).setText("المقاعد ممتلئة");
        press(reject, DialogInterface.BUTTON_POSITIVE);
        waitServer(() -> "rejected".equals(enrolment(ids[1]).getString("status")));
        assertEquals("المقاعد ممتلئة", enrolment(ids[1]).getString("reason"));
        // The rejection starts an activity whose EXTRA_INTENT must mention WhatsApp. The assert
        // message prints the data and the inner intent when it fails.
        Intent wa = nextStarted(r);
        assertTrue(String.valueOf(wa.getData()) + wa.getParcelableExtra(Intent.EXTRA_INTENT), String.valueOf(wa.getParcelableExtra(Intent.EXTRA_INTENT)).contains("whatsapp"));
        waitServer(() -> {
            JSONArray ns = server("get_user_notifications", "user_id", sid).getJSONArray("notifications");
            // The student's notification at index 0 must point to their courses and quote the
            // reason, so the newest one comes first.
            return ns.length() > 0 && ns.getJSONObject(0).getString("action_url").equals("/student/courses")
                    && ns.getJSONObject(0).getString("message").contains("المقاعد ممتلئة");
        });

        menu(listRow(rv, course1).findViewById(R.id.btnOptions), R.id.action_call);
        // The call item starts a dial intent whose data is "tel:" plus the student's phone.
        assertEquals("tel:" + phone, nextStarted(r).getDataString());
        menu(listRow(rv, course1).findViewById(R.id.btnOptions), R.id.action_delete);
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        waitServer(() -> enrolment(ids[1]) == null);
    }

    /**
     * Breadth-first search from the dialog's decor view: it returns the shallowest EditText, the
     * first in child order at that depth, or null when there is none.
     */
    static EditText findEdit(Dialog d) {
        java.util.ArrayDeque<android.view.View> q = new java.util.ArrayDeque<>();
        q.add(d.getWindow().getDecorView());
        while (!q.isEmpty()) {
            android.view.View v = q.poll();
            if (v instanceof EditText) {
                return (EditText) v;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    q.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        return null;
    }

    @Test
    public void allCoursesDetailsStatusEditAndDelete() throws Exception {
        String title = "دورة حذف " + System.nanoTime() % 100000;
        // A fresh course is made by approving a request for teacher user_000000000002, and the
        // course_id comes back in the approval reply.
        String rid = server("add_course_request", "teacher_id", "user_000000000002", "course_title", title, "price", "1000").getString("request_id");
        String cid = server("update_course_request", "request_id", rid, "status", "approved").getJSONObject("data").getString("course_id");
        AdminAllCoursesActivity a = open(dashboard(context).get(), R.id.btnAllCourses, AdminAllCoursesActivity.class);
        int total = server("get_all_courses").getJSONObject("data").getJSONArray("courses").length();
        // The count label must show the server's course total before searching.
        StandIns.waitFor(() -> text(a, R.id.tvCoursesCount).contains(String.valueOf(total)));
        ((EditText) a.findViewById(R.id.etSearch)).setText(title);
        // Moves the main looper clock 500 ms forward so posted filtering work has run before the
        // count is read.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("1 دورة", text(a, R.id.tvCoursesCount));
        RecyclerView rv = a.findViewById(R.id.coursesRecyclerView);

        // A row opens its details with the values shown; the status change is saved on the server.
        listRow(rv, title).performClick();
        Intent details = nextStarted(a);
        // Tapping the row starts the details screen with its id under the key "COURSE_ID", unlike
        // the editor's "course_id".
        assertEquals(cid, details.getStringExtra("COURSE_ID"));
        AdminCourseDetailsActivity d = Robolectric.buildActivity(AdminCourseDetailsActivity.class, details).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(title, text(d, R.id.tvCourseTitle));
        JSONObject course = find(server("get_all_courses").getJSONObject("data").getJSONArray("courses"), "course_id", cid);
        String created = course.getString("created_at");
        // The price uses digit grouping with no decimals, so 1000 shows as "1,000" in a locale
        // that groups with commas.
        assertEquals(String.format("%,.0f ل.س", 1000.0), text(d, R.id.tvCoursePrice));
        assertEquals("⭐ " + course.getDouble("rating"), text(d, R.id.tvCourseRating));
        // created_at begins yyyy-MM-dd, and the screen shows those parts as dd/MM/yyyy.
        assertEquals("تاريخ الإنشاء: " + created.substring(8, 10) + "/" + created.substring(5, 7) + "/" + created.substring(0, 4), text(d, R.id.tvCourseCreatedDate));
        d.findViewById(R.id.btnChangeStatus).performClick();
        AlertDialog pick = (AlertDialog) latest();
        // Item 1 of the status list, after confirmation, shows the pending label on screen and
        // stores "inactive" on the server.
        pick.getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("معلق", text(d, R.id.tvCourseStatus));
        // Saved on the server (update_course_status.php).
        waitServer(() -> find(server("get_all_courses").getJSONObject("data").getJSONArray("courses"), "course_id", cid).getString("status").equals("inactive"));

        listRow(rv, title).findViewById(R.id.btnEditCourse).performClick();
        // The row's edit button first asks for confirmation, and the positive button opens the
        // editor with the course and its teacher.
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        Intent edit2 = nextStarted(a);
        assertEquals(cid, edit2.getStringExtra("course_id"));
        assertEquals("user_000000000002", edit2.getStringExtra("teacher_id"));
        listRow(rv, title).findViewById(R.id.btnDeleteCourse).performClick();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        waitServer(() -> find(server("get_all_courses").getJSONObject("data").getJSONArray("courses"), "course_id", cid) == null);
        // The details screen's edit opens the editor with the course and its teacher.
        d.findViewById(R.id.btnEdit).performClick();
        Intent edit = nextStarted(d);
        assertEquals(cid, edit.getStringExtra("course_id"));
        assertEquals("user_000000000002", edit.getStringExtra("teacher_id"));

    }

    @Test
    public void pendingCourseRequestsApproveAndReject() throws Exception {
        String t1 = "دورة مقبولة " + System.nanoTime() % 100000, t2 = "دورة مرفوضة " + System.nanoTime() % 100000;
        // Both requests come from the same teacher, whose newest notification is checked after the
        // approval.
        String r1 = server("add_course_request", "teacher_id", "user_000000000003", "course_title", t1, "price", "500").getString("request_id");
        String r2 = server("add_course_request", "teacher_id", "user_000000000003", "course_title", t2, "price", "500").getString("request_id");
        PendingCoursesActivity p = open(dashboard(context).get(), R.id.btnPendingCourses, PendingCoursesActivity.class);
        RecyclerView rv = p.findViewById(R.id.rvCourses);
        listRow(rv, t1).performClick();
        Dialog details = latest();
        assertTrue(message(details).contains(t1));
        // Dismissing keeps latest() from returning this dialog after the approve click.
        details.dismiss();

        listRow(rv, t1).findViewById(R.id.btnApprove).performClick();
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        waitServer(() -> "approved".equals(find(server("get_course_requests").getJSONObject("data").getJSONArray("requests"), "request_id", r1).getString("status")));
        // Approval turns the request into a course in the course list.
        assertTrue(server("get_all_courses").toString().contains(t1));
        waitServer(() -> server("get_user_notifications", "user_id", "user_000000000003").getJSONArray("notifications").getJSONObject(0).getString("action_url").equals("/teacher/courses"));
        // An approved request leaves the pending list, so its row disappears.
        StandIns.waitFor(() -> row(rv, t1) == null);

        listRow(rv, t2).findViewById(R.id.btnReject).performClick();
        Dialog reject = latest();
        // The rejection reason is stored in the request's admin_notes.
        findEdit(reject).setText("المحتوى ناقص");
        press(reject, DialogInterface.BUTTON_POSITIVE);
        waitServer(() -> {
            JSONObject q = find(server("get_course_requests").getJSONObject("data").getJSONArray("requests"), "request_id", r2);
            return "rejected".equals(q.getString("status")) && "المحتوى ناقص".equals(q.getString("admin_notes"));
        });
    }
}
