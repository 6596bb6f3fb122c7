/*
 * Robolectric tests that drive the admin money screens through their real taps and check the
 * results both on screen and through direct POST calls to the same server API. A test usually
 * builds its data through the api helper, opens a screen from the dashboard, taps rows, menus and
 * dialog buttons, and then reads the server back to confirm what the screen sent. The shared
 * UserPrefs login written in setUp has to be in place before any screen opens. The dues tests also
 * depend on teacher 3's data, which freshDue resets each time.
 */
package com.elrenix.svust.admin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.svust.R;
import com.elrenix.svust.StandIns;
import com.elrenix.svust.package_cource.PendingCourses;
import com.elrenix.svust.teacher.TeacherPayments;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.stream.IntStream;
import java.util.Locale;

import app.admin.ui2.Account;
import app.teacher.Payment;
import app.teacher.PaymentReport;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J68-J72: teachers' dues, app profit, financial accounts, reports and the screens nothing opens. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {
    /**
     * Teacher whose dues, reports and notifications the dues tests create and read back.
     */
    private static final String T3 = "user_000000000003";
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Both StandIns calls come before any screen or API call in a test, and the network call
        // needs the application context, so it follows getApplication.
        StandIns.start();
        context = RuntimeEnvironment.getApplication();
        StandIns.network(context, true);
        // commit rather than apply, so the admin session is written before the dashboard reads it
        // in open.
        context.getSharedPreferences("UserPrefs", 0).edit().putString("user_id", "user_000000000001")
                .putString("user_type", "admin").putString("username", "مدير النظام").putBoolean("is_logged_in", true).commit();
    }

    /**
     * Posts form fields given as alternating name and value, so api("x", "a", "1") sends a=1, and
     * parses the reply as one JSON object. An odd number of arguments throws on the missing value,
     * and a reply that is not a JSON object throws JSONException.
     */
    private static JSONObject api(String endpoint, String... kv) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            body.add(kv[i], kv[i + 1]);
        }
        Request request = new Request.Builder().url("https://svust.sy/svustapi/" + endpoint + ".php").post(body.build()).build();
        // try-with-resources closes the response after its body is read.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** A fresh pending due of teacher 3 (and a fresh app profit): student 5's request for course 3, re-made and approved. */
    private static String freshDue() throws Exception {
        // Any earlier request by student 5 for course 3 is rejected first, so the new request
        // below is accepted and approving it yields a new due.
        JSONArray requests = api("get_enrollment_requests").getJSONObject("data").getJSONArray("requests");
        for (int i = 0; i < requests.length(); i++) {
            JSONObject r = requests.getJSONObject(i);
            if (r.getString("user_id").equals("user_000000000005") && r.getInt("course_id") == 3) {
                api("update_enrollment_request", "request_id", r.getString("request_id"), "status", "rejected");
            }
        }
        String rid = api("enrollment_request", "user_id", "user_000000000005", "course_id", "3").getString("request_id");
        api("update_enrollment_request", "request_id", rid, "status", "approved");
        JSONArray dues = dues(T3);
        // Takes the last of teacher 3's pending dues as the one this approval created.
        return dues.getJSONObject(dues.length() - 1).getString("payment_id");
    }

    private static JSONArray dues(String teacher) throws Exception {
        // Only pending dues are listed, so a due that has been paid drops out of this array.
        return api("get_teacher_payments", "status", "pending", "teacher_id", teacher).getJSONObject("data").getJSONArray("payments");
    }

    private static JSONArray reports() throws Exception {
        return api("get_payment_reports", "teacher_id", T3).getJSONObject("data").getJSONArray("reports");
    }

    /** Waits for the toast of create_notification's reply: the teacher was notified. */
    private static void notified(String title) throws InterruptedException {
        // Matches on contains because the toast holds more text around the title.
        StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast().contains("تم إشعار المدرس: " + title));
    }

    /** Opens a screen the way the admin does, by the dashboard's button. */
    private <T extends Activity> T open(int button, Class<T> screen) throws Exception {
        // setup() runs the dashboard through create, start and resume, so its buttons exist before
        // the click.
        AdminDashboardActivity dashboard = Robolectric.buildActivity(AdminDashboardActivity.class).setup().get();
        dashboard.findViewById(button).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        // Skips any other started intents until one targets the wanted screen, then builds that
        // screen from the same intent with its extras.
        while (!next.getComponent().getClassName().equals(screen.getName())) {
            next = shadowOf(dashboard).getNextStartedActivity();
        }
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView creates no view holders until it is measured and laid out. The 20000 px
        // height lets rows far down the list bind too, and a position that still gets no holder
        // makes this throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static AlertDialog dialog() {
        // Runs posted work so a dialog shown through the looper is already the latest one when it
        // is fetched.
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void pick(AlertDialog menu, String label) {
        CharSequence[] items = shadowOf(menu).getItems();
        // Clicks the first item whose text contains the label, and throws NoSuchElementException
        // when none matches.
        shadowOf(menu).clickOnItem(IntStream.range(0, items.length).filter(i -> items[i].toString().contains(label)).findFirst().getAsInt());
        ShadowLooper.idleMainLooper();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int indexOf(TeacherPayments screen, String paymentId) {
        // Gives -1 when the due is absent, so waits can check for a due both appearing (>= 0) and
        // leaving (< 0).
        return IntStream.range(0, screen.paymentsList.size()).filter(i -> screen.paymentsList.get(i).id.equals(paymentId)).findFirst().orElse(-1);
    }

    private static Intent chooserText(Activity activity) {
        // Takes the next started intent, requires it to be a chooser, and returns the intent
        // wrapped inside it.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Makes wa.me links open, as on a phone with WhatsApp. */
    private void whatsapp() {
        android.content.ComponentName whatsapp = new android.content.ComponentName("com.whatsapp", "com.whatsapp.Main");
        // A VIEW filter with the default category and the https scheme lets an implicit https
        // intent resolve to this activity.
        android.content.IntentFilter links = new android.content.IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(whatsapp);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(whatsapp, links);
    }

    /** The WhatsApp message the screen opened to the teacher (963 prefix), its text returned. */
    private static String whatsappText(Activity activity, Payment payment) {
        Uri url = shadowOf(activity).getNextStartedActivity().getData();
        // The local leading digit is dropped and 963 put in its place, so phone "0912345678" gives
        // the prefix wa.me/963912345678?text=.
        assertTrue(url.toString(), url.toString().startsWith("https://wa.me/963" + payment.phone.substring(1) + "?text="));
        return url.getQueryParameter("text");
    }

    @Test
    public void teacherDuesPayCashRecordsReportNotifiesTeacherAndLeavesList() throws Exception {
        // A new due is created before the screen opens, so the first load already contains it.
        String due = freshDue();
        TeacherPayments screen = open(R.id.btnTeacherPayments, TeacherPayments.class);
        StandIns.waitFor(() -> indexOf(screen, due) >= 0);
        // The count and total are read from all pending dues on the server, not just teacher 3's,
        // to match the screen's header.
        JSONObject pending = api("get_teacher_payments", "status", "pending").getJSONObject("data");
        int count = pending.getJSONArray("payments").length();
        assertTrue(text(screen, R.id.tvPaymentsCount).startsWith(count + " مستحقة"));
        // %.2f uses the default locale, the same as the screen, so 12.5 is expected as "12.50".
        assertEquals("الإجمالي: " + String.format("%.2f", pending.getDouble("total")) + " دولار", text(screen, R.id.tvTotalAmount));
        // The payment is kept before it is paid, because the row leaves the list afterwards and
        // the receipt checks need its phone, name and amount.
        Payment payment = screen.paymentsList.get(indexOf(screen, due));
        // Registered before the tap, because the receipt link is opened after the cash
        // confirmation.
        whatsapp();

        row(screen.rvPayments, indexOf(screen, due)).performClick();
        pick(dialog(), "دفع نقداً");
        AlertDialog confirm = dialog();
        assertTrue(message(confirm).contains("هل قمت بتسليم المبلغ نقداً للمدرس؟"));
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        StandIns.waitFor(() -> indexOf(screen, due) < 0);
        notified("💵 تم دفع مستحقاتك نقداً");
        // The receipt goes to the teacher on WhatsApp.
        String receipt = whatsappText(screen, payment);
        assertTrue(receipt, receipt.startsWith("🎉 تأكيد استلام الدفع\n\nسيد/ " + payment.teacherName) && receipt.contains("💰 المبلغ: " + payment.amount + " دولار")
                && receipt.contains("💳 طريقة الدفع: نقداً") && receipt.contains("📝 الملاحظات: تم الدفع نقداً للمدرس"));

        // freshDue left teacher 3 with exactly this one pending due, so paying it must leave none.
        assertEquals(0, dues(T3).length());
        // The first report returned is taken as the one this payment just recorded.
        JSONObject report = reports().getJSONObject(0);
        assertEquals("نقداً", report.getString("payment_method"));
        assertEquals(payment.amount, report.getDouble("amount"), 0.001);
        JSONObject note = api("get_user_notifications", "user_id", T3).getJSONArray("notifications").getJSONObject(0);
        assertEquals(due, note.getJSONObject("data").getString("payment_id"));
        String reportId = report.getString("report_id");
        // The screen's report list must reload with the new report at its head.
        StandIns.waitFor(() -> screen.pendingList.size() > 0 && screen.pendingList.get(0).id.equals(reportId));
    }

    @Test
    public void teacherDuesBarcodeDetailsReminderAndReportsDialog() throws Exception {
        String due = freshDue();
        // nanoTime makes the notes unique, so this report can be found on screen and shown gone
        // from the server after its deletion.
        String notes = "تقرير اختبار " + System.nanoTime();
        api("create_payment_report", "teacher_id", T3, "amount", "1", "payment_method", "نقداً", "notes", notes);
        TeacherPayments screen = open(R.id.btnTeacherPayments, TeacherPayments.class);
        // Waits for both lists, because the reports part of the test reads pendingList.
        StandIns.waitFor(() -> indexOf(screen, due) >= 0 && !screen.pendingList.isEmpty());
        Payment payment = screen.paymentsList.get(indexOf(screen, due));
        whatsapp();

        // View the barcode: the dialog shows the teacher's Sham Cash number and image, shares them, and pays by them.
        row(screen.rvPayments, indexOf(screen, due)).performClick();
        pick(dialog(), "عرض صورة الباركود");
        View view = shadowOf(dialog()).getView();
        assertEquals(payment.teacherName, text(view, R.id.tvBarcodeImageTeacherName));
        assertEquals(payment.shamCashBarcode, text(view, R.id.tvBarcodeImageNumber));
        view.findViewById(R.id.btnShareBarcodeImage).performClick();
        assertTrue(chooserText(screen).getStringExtra(Intent.EXTRA_TEXT).contains(payment.shamCashBarcode));
        // The share tap leaves the barcode dialog behind, so the row is tapped again to reach the
        // pay button.
        row(screen.rvPayments, indexOf(screen, due)).performClick();
        pick(dialog(), "عرض صورة الباركود");
        shadowOf(dialog()).getView().findViewById(R.id.btnConfirmFromImage).performClick();
        AlertDialog confirm = dialog();
        assertTrue(message(confirm).contains("3. أدخل رقم الباركود: " + payment.shamCashBarcode));
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        StandIns.waitFor(() -> indexOf(screen, due) < 0);
        assertEquals("شام كاش - باركود", reports().getJSONObject(0).getString("payment_method"));
        notified("💰 تم دفع مستحقاتك عبر شام كاش");
        String receipt = whatsappText(screen, payment);
        assertTrue(receipt, receipt.contains("💳 طريقة الدفع: شام كاش - باركود") && receipt.contains("🔢 باركود الدفع: " + payment.shamCashBarcode));
        // After that due is paid, whichever due is now first is used for the details and reminder
        // steps.
        payment = screen.paymentsList.get(0);

        // Details, then "send notification": a reminder to the teacher and a WhatsApp message with the 963 prefix.
        row(screen.rvPayments, 0).performClick();
        pick(dialog(), "عرض التفاصيل");
        AlertDialog details = dialog();
        assertTrue(message(details).contains("✅ يوجد باركود شام كاش: " + payment.shamCashBarcode));
        // The negative button of the details dialog sends the reminder, as the two checks after it
        // show.
        click(details, DialogInterface.BUTTON_NEGATIVE);
        whatsappText(screen, payment);
        notified("⏰ تذكير بدفع المستحقات");

        // Sort menu: "with a barcode image" keeps the rows that have one.
        screen.findViewById(R.id.btnFilter).performClick();
        pick(dialog(), "بصورة باركود");
        // After the filter the adapter shows only the payments that have a barcode image, so its
        // count equals that count within paymentsList.
        assertEquals(screen.paymentsList.stream().filter(p -> p.barcodeImageUri != null).count(), screen.adapter.getItemCount());

        // Reports: statistics, export, then share and delete one report.
        screen.findViewById(R.id.btnReports).performClick();
        AlertDialog reports = dialog();
        // The title carries the number of reports loaded into pendingList.
        assertEquals("📊 تقارير الدفعات (" + screen.pendingList.size() + ")", shadowOf(reports).getTitle().toString());
        // The negative button of the reports dialog exports all reports through a chooser, and the
        // positive button opens the statistics dialog.
        click(reports, DialogInterface.BUTTON_NEGATIVE);
        String export = chooserText(screen).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(export.contains("عدد التقارير: " + screen.pendingList.size()) && export.contains(notes));
        screen.findViewById(R.id.btnReports).performClick();
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(message(dialog()).contains("🔢 عدد العمليات: " + screen.pendingList.size()));

        // Finds this test's own report by its unique notes, and throws if it is not listed.
        int mine = IntStream.range(0, screen.pendingList.size()).filter(i -> notes.equals(screen.pendingList.get(i).notes)).findFirst().getAsInt();
        PaymentReport report = screen.pendingList.get(mine);
        screen.findViewById(R.id.btnReports).performClick();
        // Taps that report in the dialog's list. The negative button of the next dialog and then
        // the positive button of the one after it end with the report deleted on screen and on the
        // server.
        shadowOf((ListView) shadowOf(dialog()).getView().findViewById(R.id.listViewReports)).performItemClick(mine);
        click(dialog(), DialogInterface.BUTTON_NEGATIVE);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        StandIns.waitFor(() -> screen.pendingList.stream().noneMatch(r -> r.id.equals(report.id)));
        assertFalse(api("get_payment_reports", "teacher_id", T3).toString().contains(notes));

        // A reports reply that the server refuses shows its message.
        new app.course.ApiResponseHandler(screen.getRepository(), new app.teacher.PaymentLoadErrorHandler(screen), 15).invoke("{\"status\":500,\"message\":\"رفض الخادم\"}", null);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast("خطأ في تحميل البيانات: رفض الخادم"));
    }

    @Test
    public void teacherDuesUploadedBarcodeImageMarksPaidLocallyAndNotifies() throws Exception {
        // Ten digits starting 09, taken from nanoTime mod 10^8, so a nanoTime ending in 12345678
        // gives "0912345678". It makes the username, phone and course title unique for each run.
        String phone = String.format("09%08d", System.nanoTime() % 100000000L);
        String teacher = api("register", "username", "مدرس " + phone, "phone", phone, "password", "teach123", "user_type", "teacher").getString("user_id");
        String request = api("add_course_request", "teacher_id", teacher, "course_title", "دورة " + phone, "price", "1000").getString("request_id");
        // Approving the course request returns the new course's id, and the enrolment approval
        // after it creates this teacher's due.
        String course = api("update_course_request", "request_id", request, "status", "approved").getJSONObject("data").getString("course_id");
        String enrolment = api("enrollment_request", "user_id", "user_000000000006", "course_id", course).getString("request_id");
        api("update_enrollment_request", "request_id", enrolment, "status", "approved");
        TeacherPayments screen = open(R.id.btnTeacherPayments, TeacherPayments.class);
        // Selects the due by the new teacher's id, because its payment id is not yet known.
        StandIns.waitFor(() -> screen.paymentsList.stream().anyMatch(p -> p.teacherId.equals(teacher)));
        String due = screen.paymentsList.stream().filter(p -> p.teacherId.equals(teacher)).findFirst().get().id;

        row(screen.rvPayments, indexOf(screen, due)).performClick();
        pick(dialog(), "رفع صورة باركود");
        // Confirming the first dialog starts an image picker, and the test answers it with a
        // content URI.
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Checked at once, not waited for: the due is removed from the list as soon as the picker
        // result arrives.
        assertTrue(indexOf(screen, due) < 0);
        assertTrue(ShadowToast.showedToast("✅ تم رفع صورة البارکود وتسجيل الدفع"));
        notified("💰 تم دفع مستحقاتك عبر شام كاش");
        // No payment report on this path: the server still holds the due as pending.
        assertEquals(due, dues(teacher).getJSONObject(0).getString("payment_id"));
        // Rejects the enrolment again once the checks are done.
        api("update_enrollment_request", "request_id", enrolment, "status", "rejected");
    }

    @Test
    public void appProfitSummaryMonthDetailsAndWithdrawAll() throws Exception {
        // Approving a fresh due also records an app profit, so the list is not empty.
        freshDue();
        AppProfitWithdrawActivity screen = open(R.id.btnAppProfit, AppProfitWithdrawActivity.class);
        StandIns.waitFor(() -> !screen.allProfits.isEmpty());
        JSONObject data = api("get_app_profits").getJSONObject("data");
        // %,.0f groups thousands and drops decimals, so 1234567.8 shows as "1,234,568 ل.س".
        assertEquals(String.format("%,.0f ل.س", data.getJSONObject("stats").getDouble("total_profit")), text(screen, R.id.tvTotalProfit));
        assertEquals(data.getJSONObject("stats").getString("last_withdraw_date"), text(screen, R.id.tvLastWithdrawDate));
        assertEquals(data.getJSONArray("profits").length(), screen.profitsRecyclerView.getAdapter().getItemCount());

        String month = new SimpleDateFormat("MM", Locale.US).format(new Date());
        ((Spinner) screen.findViewById(R.id.spinnerMonth)).setSelection(Integer.parseInt(month));
        ShadowLooper.idleMainLooper();
        // The expected month total is summed from the screen's own list, and it must be above zero
        // because freshDue has just added a profit this month.
        double total = screen.allProfits.stream().filter(p -> p.month.equals(month)).mapToDouble(p -> p.amount).sum();
        assertTrue(total > 0);
        assertEquals(String.format("%,.0f ل.س", total), text(screen, R.id.tvSelectedMonthTotal));
        row(screen.profitsRecyclerView, 0).findViewById(R.id.cardProfit).performClick();
        // The first filtered profit's details dialog must name its profit id.
        assertTrue(message(dialog()).contains(screen.filteredProfits.get(0).profitId));

        // Withdraw all (every month): recorded, reloaded; the withdrawn profits leave the list.
        ((Spinner) screen.findViewById(R.id.spinnerMonth)).setSelection(0);
        ShadowLooper.idleMainLooper();
        // Taken from the stats read before the withdrawal, because the screen's total changes once
        // profits are withdrawn.
        double all = data.getJSONObject("stats").getDouble("total_profit");
        screen.findViewById(R.id.btnWithdrawAll).performClick();
        View form = shadowOf(dialog()).getView();
        assertEquals(String.format("%,.0f ل.س", all), text(form, R.id.tvTotalAmount));
        ((EditText) form.findViewById(R.id.etReference)).setText("WD-" + System.nanoTime());
        form.findViewById(R.id.radioCash).performClick();
        form.findViewById(R.id.btnConfirm).performClick();
        StandIns.waitFor(() -> "✅ تم سحب الأرباح بنجاح".equals(ShadowToast.getTextOfLatestToast()));
        // The success toast comes before the reload, so the test also waits for the progress bar
        // to hide before checking the empty list.
        StandIns.waitFor(() -> screen.loadingProgressBar.getVisibility() == View.GONE);
        assertEquals("لا توجد أرباح مسجلة", screen.emptyStateView.getText().toString());
        assertEquals(String.format("%,.0f ل.س", all), text(screen, R.id.tvLastWithdraw));
    }

    private static Account account(FinancialAccountsActivity screen, String name) {
        // Gives null when no account has that name, which the waits below use to detect a
        // deletion.
        return screen.accounts.stream().filter(a -> a.accountName.equals(name)).findFirst().orElse(null);
    }

    /** Taps the account's row: its details dialog. */
    private static View details(FinancialAccountsActivity screen, String name) {
        // A missing account gives index -1 here, which makes row throw.
        row(screen.accountsList, screen.accounts.indexOf(account(screen, name))).performClick();
        return shadowOf(dialog()).getView();
    }

    @Test
    public void financialAccountsAddDetailsEditUploadAndDelete() throws Exception {
        FinancialAccountsActivity screen = open(R.id.btnFinancialAccounts, FinancialAccountsActivity.class);
        // Waits until the screen shows every account the server already holds, so the new account
        // is added to a fully loaded list.
        int seeded = api("get_accounts").getJSONObject("data").getJSONArray("accounts").length();
        StandIns.waitFor(() -> screen.accounts.size() == seeded && screen.accountsList.getVisibility() == View.VISIBLE);

        String name = "حساب اختبار " + System.nanoTime();
        screen.findViewById(R.id.btnAdd).performClick();
        View form = shadowOf(dialog()).getView();
        ((EditText) form.findViewById(R.id.etAccountName)).setText(name);
        ((Spinner) form.findViewById(R.id.spinnerAccountType)).setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, form.findViewById(R.id.etBankName).getVisibility());
        ((EditText) form.findViewById(R.id.etAccountNumber)).setText("SY-555");
        ((EditText) form.findViewById(R.id.etAccountHolder)).setText("منصة SVUST");
        ((EditText) form.findViewById(R.id.etBankName)).setText("بنك الاختبار");
        form.findViewById(R.id.btnSave).performClick();
        StandIns.waitFor(() -> account(screen, name) != null);
        assertEquals("bank", account(screen, name).accountType);

        View details = details(screen, name);
        assertEquals("بنك الاختبار", text(details, R.id.tvBankName));
        details.findViewById(R.id.btnEdit).performClick();
        View edit = shadowOf(dialog()).getView();
        assertEquals(name, ((EditText) edit.findViewById(R.id.etAccountName)).getText().toString());
        ((EditText) edit.findViewById(R.id.etAccountNumber)).setText("SY-777");
        edit.findViewById(R.id.btnSave).performClick();
        // Waits until the reloaded account carries the edited number, not just until it exists.
        StandIns.waitFor(() -> account(screen, name) != null && account(screen, name).accountNumber.equals("SY-777"));

        // Upload a barcode image: picker result → cached copy → upload → update_account_barcode.
        details(screen, name).findViewById(R.id.btnUploadBarcode).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        File image = File.createTempFile("barcode", ".png");
        // Writes a small file for the picker result to point to.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The account's barcode counts as uploaded once it holds an https URL, with String.valueOf
        // allowing for null.
        StandIns.waitFor(() -> account(screen, name) != null && String.valueOf(account(screen, name).barcodeImage).startsWith("https://"));

        details(screen, name).findViewById(R.id.btnDelete).performClick();
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        StandIns.waitFor(() -> account(screen, name) == null);
        // Checks the server as well as the screen.
        assertFalse(api("get_accounts").toString().contains(name));
    }

    @Test
    public void reportsStatisticsChartsListDetailsTypesAndExport() throws Exception {
        ReportsActivity screen = open(R.id.btnReports, ReportsActivity.class);
        StandIns.waitFor(() -> !screen.reports.isEmpty() && screen.progressBar.getVisibility() == View.GONE);
        // The first load is expected to use the financial type with the daily period, so the same
        // query gives the expected figures.
        JSONObject reply = api("get_reports", "type", "financial", "period", "daily");
        JSONObject stats = reply.getJSONObject("statistics");
        assertEquals(String.format("%,.0f ل.س", stats.getDouble("total_profit")), text(screen, R.id.tvTotalProfit));
        assertEquals(String.valueOf(stats.getInt("student_count")), text(screen, R.id.tvStudentCount));
        assertEquals(reply.getJSONArray("reports").length(), screen.reportAdapter.getItemCount());
        // The line chart has one entry for each value in the reply.
        assertEquals(reply.getJSONObject("line_chart").getJSONArray("values").length(), screen.lineChart.getData().getEntryCount());
        row(screen.recyclerView, 0).performClick();
        assertTrue(message(dialog()).contains("📋 رقم التقرير: " + reply.getJSONArray("reports").getJSONObject(0).getString("report_id")));

        // Each type and period: users × yearly gives twelve monthly rows and a pie of the user kinds.
        screen.reportTypeSpinner.setSelection(1);
        screen.periodSpinner.setSelection(3);
        ShadowLooper.idleMainLooper();
        // Changing the spinners does not reload by itself, so the generate button is pressed.
        screen.findViewById(R.id.btnGenerate).performClick();
        StandIns.waitFor(() -> screen.reports.size() == 12 && screen.progressBar.getVisibility() == View.GONE);
        assertEquals(3, screen.pieChart.getData().getEntryCount());
        screen.findViewById(R.id.btnExport).performClick();
        String export = chooserText(screen).getStringExtra(Intent.EXTRA_TEXT);
        // The export repeats the chosen type and period and the student count shown on screen.
        assertTrue(export.contains("نوع التقرير: تقارير المستخدمين\nالفترة: سنوي") && export.contains("عدد الطلاب: " + text(screen, R.id.tvStudentCount)));
    }

    @Test
    public void unlinkedAdminScreensOpenAndPendingCoursesShowSamples() throws Exception {
        // These screens are built directly, because no button on the dashboard opens them, and
        // building them through setup must not throw.
        Robolectric.buildActivity(AdminStudentsActivity.class).setup();
        Robolectric.buildActivity(PromoteTeacherActivity.class).setup();
        PendingCourses pending = Robolectric.buildActivity(PendingCourses.class).setup().get();
        // PendingCourses shows three sample courses, which the count text and the first row
        // confirm.
        StandIns.waitFor(() -> pending.courseAdapter.getItemCount() == 3);
        assertEquals("3 دورات", text(pending, R.id.tvCoursesCount));
        assertTrue(StandIns.texts(row(pending.recyclerView, 0)).contains("الرياضيات المتقدمة"));
        row(pending.recyclerView, 0).findViewById(R.id.btnDelete).performClick();
        // Deleting here only shows a toast naming the course.
        assertEquals("حذف الدورة: الرياضيات المتقدمة", ShadowToast.getTextOfLatestToast());
    }
}
