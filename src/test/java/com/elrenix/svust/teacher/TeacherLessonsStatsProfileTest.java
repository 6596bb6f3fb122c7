package com.elrenix.svust.teacher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.elrenix.svust.R;
import com.elrenix.svust.StandIns;
import com.elrenix.svust.package_cource.AddLessonActivity;
import com.elrenix.svust.package_cource.CourseDetailsTeacherActivity;
import com.elrenix.svust.package_cource.EditLessonActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.database.DatabaseHolder;

import static com.elrenix.svust.teacher.TeacherJobsTest.api;
import static com.elrenix.svust.teacher.TeacherJobsTest.button;
import static com.elrenix.svust.teacher.TeacherJobsTest.click;
import static com.elrenix.svust.teacher.TeacherJobsTest.dialog;
import static com.elrenix.svust.teacher.TeacherJobsTest.started;
import static com.elrenix.svust.teacher.TeacherJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J54-J58: adding and editing lessons, statistics, payment reports and the teacher's profile. */
@RunWith(RobolectricTestRunner.class)
public class TeacherLessonsStatsProfileTest {
    @Before
    public void setUp() throws Exception {
        new TeacherJobsTest().setUp();
    }

    static Uri file(String name, int bytes) throws Exception {
        File f = new File(TeacherJobsTest.context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return Uri.fromFile(f);
    }

    static JSONArray lessons(String tid, String cid) throws Exception {
        return api("teacher_lessons", "action", "get_course_lessons", "course_id", cid, "teacher_id", tid).getJSONArray("lessons");
    }

    static CourseDetailsTeacherActivity details(String tid, String cid) {
        return Robolectric.buildActivity(CourseDetailsTeacherActivity.class, new Intent().putExtra("course_id", cid)
                .putExtra("course_title", "دورة").putExtra("teacher_id", tid)).setup().get();
    }

    @Test
    public void addLessonUploadsVideoAndPdfThenTheCourseReloads() throws Exception {
        String tid = TeacherJobsTest.newTeacher("أستاذ الدروس");
        String cid = TeacherJobsTest.course(tid, "دورة الدروس", 0);
        CourseDetailsTeacherActivity course = details(tid, cid);
        click(course.findViewById(R.id.btnAddLesson));
        Intent open = started(course, AddLessonActivity.class);
        AddLessonActivity a = Robolectric.buildActivity(AddLessonActivity.class, open).setup().get();

        ((EditText) a.findViewById(R.id.etLessonTitle)).setText("درس الفيديو");
        ((EditText) a.findViewById(R.id.etLessonDuration)).setText("15:00");
        click(a.findViewById(R.id.btnSave));
        assertTrue(StandIns.texts(dialog("❌ خطأ").getWindow().getDecorView()).contains("الرجاء اختيار ملف فيديو"));

        click(a.findViewById(R.id.btnSelectVideo));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(file("lesson.mp4", 3 * 1048576)));
        click(a.findViewById(R.id.btnSelectPdf));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(file("notes.pdf", 1536)));
        click(a.findViewById(R.id.btnSave));
        String summary = String.join("\n", StandIns.texts(dialog("تأكيد رفع الدرس").getWindow().getDecorView()));
        assertTrue(summary, summary.contains(String.format("%.1f MB", 3.0)) && summary.contains(String.format("%.1f KB", 1.5)));
        click(button(dialog("تأكيد رفع الدرس"), AlertDialog.BUTTON_POSITIVE));
        click(a.findViewById(R.id.btnRemoveVideo));
        assertEquals("لا يمكن الإزالة أثناء الرفع", ShadowToast.getTextOfLatestToast());
        click(button(dialog("✅ تم بنجاح"), AlertDialog.BUTTON_POSITIVE));
        StandIns.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        JSONObject lesson = lessons(tid, cid).getJSONObject(0);
        assertEquals("درس الفيديو", lesson.getString("title"));
        assertTrue(lesson.getString("video_url").contains("video") && lesson.getString("pdf_url").contains("pdf"));
        shadowOf(course).receiveResult(open, Activity.RESULT_OK, null);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        StandIns.waitFor(() -> "1".equals(text(course, R.id.tvLessonsCount)));
    }

    @Test
    public void editLessonPrefilledOneVideoNewPdfUploadedAndSaved() throws Exception {
        String tid = TeacherJobsTest.newTeacher("أستاذ التحرير");
        String cid = TeacherJobsTest.course(tid, "دورة التحرير", 0);
        api("teacher_lessons", "action", "add_lesson", "course_id", cid, "teacher_id", tid, "title", "درس قديم", "description", "شرح", "duration", "10",
                "video_url", "https://svust.sy/svustapi/files/sample_lesson.mp4", "pdf_url", "https://svust.sy/svustapi/files/old_notes.pdf");
        CourseDetailsTeacherActivity course = details(tid, cid);
        StandIns.waitFor(() -> "1".equals(text(course, R.id.tvLessonsCount)));
        click(course.lessonsList.getAdapter().getView(0, null, course.lessonsList).findViewById(R.id.btnEditLesson));
        EditLessonActivity a = Robolectric.buildActivity(EditLessonActivity.class, started(course, EditLessonActivity.class)).setup().get();
        EditText title = a.findViewById(R.id.etLessonTitle);
        assertEquals("درس قديم", title.getText().toString());

        a.onActivityResult(201, Activity.RESULT_OK, new Intent().setData(file("second.mp4", 100)));
        assertEquals("لا يمكن إضافة أكثر من فيديو واحد", ShadowToast.getTextOfLatestToast());
        // the stored PDF (the last row) is removed, so a new one replaces it
        android.view.ViewGroup rows = a.findViewById(R.id.containerAttachments);
        assertTrue(StandIns.texts(rows.getChildAt(rows.getChildCount() - 1)).contains("old_notes.pdf"));
        click(rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.btnRemoveAttachment));
        // A picker hands back a content URI: the app reads its size and bytes through the provider.
        Uri pdf = FileProvider.getUriForFile(TeacherJobsTest.context, "com.elrenix.svust.fileprovider", new File(file("extra.pdf", 2048).getPath()));
        a.onActivityResult(202, Activity.RESULT_OK, new Intent().setData(pdf));
        assertEquals("تم إضافة ملف PDF: extra.pdf", ShadowToast.getTextOfLatestToast());
        assertTrue(StandIns.texts(a.getWindow().getDecorView()).contains(String.format("%.1f KB", 2.0) + " • " + EditLessonActivity.todayDate()));
        title.setText("درس جديد");
        click(a.findViewById(R.id.btnBack));
        click(button(dialog("تأكيد الخروج"), AlertDialog.BUTTON_NEGATIVE));
        assertFalse(a.isFinishing());

        click(a.findViewById(R.id.btnSaveChanges));
        StandIns.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JSONObject lesson = lessons(tid, cid).getJSONObject(0);
        assertEquals("درس جديد", lesson.getString("title"));
        assertTrue(lesson.getString("video_url").endsWith("sample_lesson.mp4"));
        assertTrue(lesson.getString("pdf_url"), lesson.getString("pdf_url").endsWith("_extra.pdf"));
    }

    @Test
    public void statisticsForEachPeriodFromTheServer() throws Exception {
        String tid = "user_000000000003";
        TeacherJobsTest.login(tid, "سارة الحموي", "0930000003");
        JSONObject month = api("get_teacher_stats_detailed", "teacher_id", tid, "period", "month").getJSONObject("data");
        TeacherStatsActivity a = Robolectric.buildActivity(TeacherStatsActivity.class).setup().get();
        // the period list shows the period the screen loads first, the last 30 days
        StandIns.waitFor(() -> "month".equals(a.period) && a.lineChart.getData() != null && a.lineChart.getData().getEntryCount() == 4
                && a.progressBar.getVisibility() != View.VISIBLE);
        assertEquals(1, a.spinnerPeriod.getSelectedItemPosition());
        JSONObject g = month.getJSONObject("general");
        assertEquals(g.getString("total_students"), text(a, R.id.tvTotalStudents));
        assertEquals(g.getString("total_courses"), text(a, R.id.tvTotalCourses));
        assertEquals(g.getJSONObject("best_course").getString("title"), text(a, R.id.tvBestCourse));
        assertEquals(g.getJSONObject("worst_course").getString("title"), text(a, R.id.tvWorstCourse));
        assertEquals(month.getJSONArray("courses").length(), a.recyclerView.getAdapter().getItemCount());
        assertEquals(month.getJSONArray("courses").length(), a.pieChart.getData().getEntryCount());

        a.spinnerPeriod.setSelection(0);
        StandIns.waitFor(() -> "week".equals(a.period) && a.lineChart.getData().getEntryCount() == 7);
        a.spinnerPeriod.setSelection(4);
        StandIns.waitFor(() -> a.lineChart.getData().getEntryCount() == 12);
        click(a.findViewById(R.id.btnRefresh));
        StandIns.waitFor(() -> a.progressBar.getVisibility() != View.VISIBLE && a.lineChart.getData().getEntryCount() == 12);
    }

    @Test
    public void paymentReportsSummaryListAndExport() throws Exception {
        String tid = "user_000000000003";
        TeacherJobsTest.login(tid, "سارة الحموي", "0930000003");
        JSONObject all = api("get_teacher_payment_reports", "teacher_id", tid, "period", "6months").getJSONObject("data");
        TeacherReportsActivity a = Robolectric.buildActivity(TeacherReportsActivity.class).setup().get();
        int n = all.getJSONArray("reports").length();
        StandIns.waitFor(() -> a.recyclerView.getAdapter() != null && a.recyclerView.getAdapter().getItemCount() == n);
        assertEquals(1, a.periodSpinner.getSelectedItemPosition());
        assertEquals(TeacherReportsActivity.formatAmount(all.getJSONObject("summary").getDouble("total_paid")), text(a, R.id.tvTotalPaid));
        a.periodSpinner.setSelection(3);
        StandIns.waitFor(() -> a.recyclerView.getAdapter().getItemCount() >= n && a.progressBar.getVisibility() != View.VISIBLE);

        click(a.findViewById(R.id.btnExport));
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String report = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(report, report.startsWith("📊 تقارير المستحقات المالية") && report.contains("شام كاش - باركود"));
    }

    @Test
    public void profileLoadedPasswordCheckedSavedOncePerMinuteWithBarcode() throws Exception {
        String tid = TeacherJobsTest.newTeacher("أستاذ الملف");
        String phone = DatabaseHolder.findUserById(tid).phone;
        ProfileTeacher a = Robolectric.buildActivity(ProfileTeacher.class).setup().get();
        assertEquals("أستاذ الملف", a.usernameInput.getText().toString());
        assertEquals(phone, a.phoneInput.getText().toString());

        a.usernameInput.setText("أستاذ الملف المعدل");
        a.shamCashNumberInput.setText("0991234567");
        a.currentPasswordInput.setText("wrong-pass");
        click(a.saveButton);
        assertEquals("❌ كلمة المرور الحالية غير صحيحة", ShadowToast.getTextOfLatestToast());
        click(a.saveButton);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("❌ يرجى الانتظار"));

        a.lastSyncTime = 0; // a minute later
        a.currentPasswordInput.setText("teach123");
        click(a.changeShamCashButton);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(file("barcode.png", 512)));
        click(a.saveButton);
        StandIns.waitFor(() -> "أستاذ الملف المعدل".equals(DatabaseHolder.findUserById(tid).username));
        JSONObject user = api("get_user", "user_id", tid).getJSONObject("user");
        assertEquals("أستاذ الملف المعدل", user.getString("username"));
        assertEquals("0991234567", user.getString("sham_cash_number"));
        assertTrue(user.getString("sham_cash_image").startsWith("https://"));
        assertEquals("أستاذ الملف المعدل", TeacherJobsTest.context.getSharedPreferences("UserPrefs", 0).getString("username", ""));
    }
}
