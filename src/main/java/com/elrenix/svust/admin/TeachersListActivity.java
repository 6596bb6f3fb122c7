/*
 * An admin screen that lists teachers from the server, with search, add and filter controls and
 * per-row actions carried out by small listener objects that hold this activity and an action
 * index. onCreate loads preferences and the API client, binds the views and listeners, then
 * requests the list. onTeachersParsed rebuilds allTeachers from a JSON array, copies it into
 * visibleTeachers (the list the adapter draws) and switches between the progress bar, the list and
 * the empty-state text. The delete and edit dialogs hand their button clicks to listener classes
 * that receive the chosen teacher.
 */
package com.elrenix.svust.admin;

import util.HashUtils;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.admin.ui.UserListAdapter;
import app.login.BaseActivity;
import androidx.activity.EdgeToEdge;
import kotlin.collections.CollectionsKt;
import com.elrenix.svust.R;
import app.net.ApiClient;
import app.admin.ui2.DialogDismissListener;
import app.admin.ui2.ListFilterWatcher;
import app.admin.ui2.NotificationType;
import app.admin.ui2.Teacher;
import app.admin.ui2.TeacherActionHandler;
import app.admin.ui2.TeacherDialogClickListener;
import app.admin.ui2.TeacherSearchCallback;
import app.admin.ui2.TeachersListClickListener;
import app.admin.ui2.UserUpdateClickListener;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TeachersListActivity extends BaseActivity {
    public static final int DEFAULT_ZERO = 0;

    // ── Views ────────────────────────────────────────────────────
    public RecyclerView teachersList;
    public EditText     searchField;
    public TextView     teachersCountLabel;
    public TextView     emptyStateView;
    public ProgressBar  progressBar;
    public ImageButton  backButton, addTeacherButton, filterButton;

    // ── Data ─────────────────────────────────────────────────────
    public final ArrayList<Teacher> allTeachers     = new ArrayList<>();
    /**
     * The adapter renders this list. Both loaders refill it in place with clear and addAll, so the
     * same object stays in the adapter and filtering can work on it while allTeachers keeps the
     * full set.
     */
    public final ArrayList<Teacher> visibleTeachers = new ArrayList<>();
    public UserListAdapter          adapter;

    // ── Infrastructure ───────────────────────────────────────────
    public ApiClient            apiClient;
    public SharedPreferences    userPrefs;
    /**
     * Bound to the main looper, so any work posted here runs on the UI thread.
     */
    public final Handler        mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Nine notification categories, each pairing an icon, a colour, an upper-case code and an
     * Arabic label.
     */
    public final List<NotificationType> notificationTypes = CollectionsKt.listOf(
            new NotificationType(R.drawable.ic_notification, R.color.notification_general, "GENERAL", "إشعار عام"),
            new NotificationType(R.drawable.ic_course, R.color.notification_course, "COURSE", "إعلان دورة جديدة"),
            new NotificationType(R.drawable.ic_payment, R.color.notification_payment, "PAYMENT", "إشعار مالي"),
            new NotificationType(R.drawable.ic_payment_success, R.color.success, "PAYMENT_RECEIVED", "استلام دفعة"),
            new NotificationType(R.drawable.ic_warning, R.color.notification_warning, "WARNING", "تنبيه مهم"),
            new NotificationType(R.drawable.ic_achievement, R.color.notification_achievement, "ACHIEVEMENT", "إنجاز وتهنئة"),
            new NotificationType(R.drawable.ic_star, R.color.notification_review, "REVIEW", "طلب تقييم"),
            new NotificationType(R.drawable.ic_student, R.color.notification_enrollment, "ENROLLMENT", "اشتراك جديد"),
            new NotificationType(R.drawable.ic_admin_profile, R.color.notification_admin, "ADMIN", "إشعار إداري")
    );
    // ════════════════════════════════════════════════════════════
    //  Lifecycle
    // ════════════════════════════════════════════════════════════
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_teachers_list);
        // setupToolbar must run before fetchTeachers because it creates apiClient. setupViews must
        // also come first, since fetchTeachers calls setLoading, which touches progressBar.
        setupToolbar();
        setupViews();
        fetchTeachers();
    }

    private void setupToolbar() {
        userPrefs = getSharedPreferences("UserPrefs", MODE_PRIVATE);
        apiClient = new ApiClient(this);
    }

    // ════════════════════════════════════════════════════════════
    //  Setup
    // ════════════════════════════════════════════════════════════

    private void setupViews() {
        teachersList       = findViewById(R.id.rvTeachers);
        searchField        = findViewById(R.id.etSearch);
        teachersCountLabel = findViewById(R.id.tvTeachersCount);
        backButton         = findViewById(R.id.btnBack);
        addTeacherButton   = findViewById(R.id.btnAddTeacher);
        filterButton       = findViewById(R.id.btnFilter);
        progressBar        = findViewById(R.id.progressBar);
        emptyStateView     = findViewById(R.id.tvEmptyState);

        // Shows the spinner and hides both the list and the empty text until a loader or the empty
        // state decides what to show.
        setLoading(true);

        // One handler per row action, told apart by its index
        adapter = new UserListAdapter(visibleTeachers,
                new TeacherActionHandler(this, 0),
                new TeacherActionHandler(this, 1),
                new TeacherActionHandler(this, 2),
                new TeacherActionHandler(this, 3),
                new TeacherActionHandler(this, 4),
                new TeacherActionHandler(this, 5)
        );

        teachersList.setLayoutManager(new LinearLayoutManager(this));
        teachersList.setAdapter(adapter);

        // Each button gets its own index (0 back, 1 add, 2 filter), which the shared listener
        // class uses to choose the action.
        backButton.setOnClickListener(new TeachersListClickListener(this, 0));

        addTeacherButton.setOnClickListener(new TeachersListClickListener(this, 1));

        filterButton.setOnClickListener(new TeachersListClickListener(this, 2));

        // The text watcher carries index 3 and receives this activity so it can reach the teacher
        // lists.
        searchField.addTextChangedListener(new ListFilterWatcher(this, 3));
    }

    /**
     * Passing false only hides the spinner and reveals nothing. Callers must follow with
     * showTeachersList or showEmptyState.
     */
    public final void setLoading(boolean loading) {
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
            teachersList.setVisibility(View.GONE);
            emptyStateView.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    public final void showEmptyState(String message) {
        emptyStateView.setText(message);
        emptyStateView.setVisibility(View.VISIBLE);
        teachersList.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    // Fills the list with built-in sample teachers
    public final void loadFallbackTeachers() {
        // Replaces any previous data with nine local samples. Only the ninth is inactive.
        allTeachers.clear();
        allTeachers.addAll(CollectionsKt.listOf(
                new Teacher("1", "د. مدرس تجريبي 1", "0900000001", "", "رياضيات متقدم", 4.8F, 3, true, "نشط"),
                new Teacher("2", "د. مدرس تجريبي 2", "0900000002", "", "فيزياء", 4.5F, 5, true, "نشط"),
                new Teacher("3", "أ. مدرس تجريبي 3", "0900000003", "", "لغة عربية", 4.9F, 2, true, "نشط"),
                new Teacher("4", "د. مدرس تجريبي 4", "0900000004", "", "كيمياء", 4.7F, 4, true, "نشط"),
                new Teacher("5", "د. مدرس تجريبي 5", "0900000005", "", "أحياء", 4.6F, 3, true, "نشط"),
                new Teacher("6", "أ. مدرس تجريبي 6", "0900000006", "", "تاريخ", 4.3F, 2, true, "نشط"),
                new Teacher("7", "د. مدرس تجريبي 7", "0900000007", "", "حاسوب", 4.8F, 6, true, "نشط"),
                new Teacher("8", "أ. مدرس تجريبي 8", "0900000008", "", "لغة إنجليزية", 4.4F, 3, true, "نشط"),
                new Teacher("9", "د. مدرس تجريبي 9", "0900000009", "", "فلسفة", 4.2F, 1, false, "غير نشط")
        ));

        // Sync to visible list
        visibleTeachers.clear();
        visibleTeachers.addAll(allTeachers);

        // Reassigning the same list object keeps the adapter consistent. notifyDataSetChanged then
        // redraws every row.
        adapter.items = visibleTeachers;
        adapter.notifyDataSetChanged();
        HashUtils.setCountText(visibleTeachers.size(), " مدرس", teachersCountLabel);
        Toast.makeText(this, "استخدام بيانات وهمية مؤقتة", Toast.LENGTH_SHORT).show();
        // Needed because setLoading(true) hid the list while the fetch was pending.
        showTeachersList();
    }

    public final void fetchTeachers() {
        setLoading(true);
        // Sends no query parameters. The reply goes to TeacherSearchCallback with index 1, and
        // setLoading(true) runs first so the spinner covers the wait.
        apiClient.get("get_all_teachers.php", java.util.Collections.emptyMap(), new TeacherSearchCallback(this, 1));
    }

    public final void onTeachersParsed(JSONArray array) {
        try {
            allTeachers.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                String id = obj.optString("user_id", "");
                String name = obj.optString("username");
                // optString without a fallback gives an empty string for a missing key, so this
                // test covers both absent and blank names. Example: {"user_id":"7","username":""}
                // becomes id "7" with the placeholder name.
                if (name == null || name.isEmpty()) {
                    name = "غير معروف";
                }
                String phone = obj.optString("phone", "");
                String email = obj.optString("email", "");
                // A missing specialization gets a placeholder label, while missing phone and email
                // stay empty strings.
                String spec = obj.optString("specialization", "غير محدد");
                // A missing or non-numeric rating becomes 4.0. The double is narrowed to float for
                // Teacher.
                float rating = (float) obj.optDouble("rating", 4.0);
                int coursesCount = obj.optInt("courses_count", 0);
                // Only the value 1 counts as active, and a missing key defaults to 1. For example,
                // is_active 0 or 2 gives an inactive teacher with the inactive status text.
                boolean isActive = obj.optInt("is_active", 1) == 1;
                String status = isActive ? "نشط" : "غير نشط";

                allTeachers.add(new Teacher(id, name, phone, email, spec, rating, coursesCount, isActive, status));
            }

            // Sync to visible list
            visibleTeachers.clear();
            visibleTeachers.addAll(allTeachers);

            adapter.items = visibleTeachers;
            adapter.notifyDataSetChanged();
            // Unlike the fallback path, the label text is built here by plain concatenation, for
            // example "12 مدرس".
            teachersCountLabel.setText(visibleTeachers.size() + " مدرس");

            if (allTeachers.isEmpty()) {
                emptyStateView.setText("لا يوجد مدرسين مسجلين");
                emptyStateView.setVisibility(View.VISIBLE);
                teachersList.setVisibility(View.GONE);
            } else {
                showTeachersList();
            }
        } catch (Throwable th) {
            // Any failure, such as a JSONException from getJSONObject on a non-object element, is
            // rethrown unchanged as an unchecked exception. The throw keyword only satisfies flow
            // analysis, since sneakyThrow never returns.
            throw sneakyThrow(th);
        }
    }

    /**
     * Makes the list the only visible part of the content area.
     */
    public final void showTeachersList() {
        emptyStateView.setVisibility(View.GONE);
        teachersList.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }


    /**
     * The positive button hands the teacher to TeacherDialogClickListener with index 0. Cancel
     * uses the login package's DialogDismissListener, written in full because its simple name
     * clashes with the imported ui2 class.
     */
    public final void confirmDelete(Teacher teacher) {
        new AlertDialog.Builder(this)
                .setTitle("⚠️ تأكيد الحذف")
                .setMessage("هل أنت متأكد من حذف المدرس " + teacher.name + "؟\n\nهذا الإجراء لا يمكن التراجع عنه وسيتم حذف جميع بيانات المدرس.")
                .setPositiveButton("نعم، احذف", new TeacherDialogClickListener(this, teacher, 0))
                .setNegativeButton("إلغاء", new app.login.DialogDismissListener(8))
                .show();
    }

    public final void showEditDialog(Teacher teacher) {
        // The parent is null because the AlertDialog supplies the container when the view is set.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_edit_teacher, null);
        EditText etName = dialogView.findViewById(R.id.etName);
        EditText etPhone = dialogView.findViewById(R.id.etPhone);
        EditText etEmail = dialogView.findViewById(R.id.etEmail);
        EditText etSpecialization = dialogView.findViewById(R.id.etSpecialization);
        // The password field is left blank, while the other fields and the switch are prefilled
        // from the teacher.
        EditText etPassword = dialogView.findViewById(R.id.etPassword);
        Switch switchActive = dialogView.findViewById(R.id.switchActive);
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        Button btnSave = dialogView.findViewById(R.id.btnSave);

        etName.setText(teacher.name);
        etPhone.setText(teacher.phone);
        etEmail.setText(teacher.email);
        etSpecialization.setText(teacher.specialization);
        switchActive.setChecked(teacher.isActive);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false)
                .create();

        // The dialog has to be created before these listeners are built, because they receive it
        // and the buttons live inside its custom view.
        btnCancel.setOnClickListener(new DialogDismissListener(dialog, 10));
        // The save listener gets every input field, the switch, this activity, the original
        // teacher and the dialog, so it can read the edits and close the dialog itself.
        btnSave.setOnClickListener(new UserUpdateClickListener(etName, etPhone, etEmail, etSpecialization, etPassword, switchActive, this, teacher, dialog, 1));

        dialog.show();
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original exception object propagates with its own
        // type and stack trace.
        throw (T) thrown;
    }

}
