/*
 * Admin screen that lists students fetched from the server and lets the user search, edit and
 * delete them. onCreate binds the views, builds the adapter over filteredStudents, wires the
 * listeners and then calls fetchStudents. fetchStudents posts the request, and its callback hands
 * the JSON array to parseStudents, which rebuilds allStudents and copies it into filteredStudents,
 * the list the adapter renders. setLoading, showList and showEmptyState decide which of the
 * progress bar, the list and the empty-state text is visible. Edit and delete run through dialogs
 * whose listeners get this activity and the chosen student.
 */
package com.elrenix.svust.admin;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.svust.R;

import androidx.activity.EdgeToEdge;

import app.login.BaseActivity;
import app.admin.ui.UserListAdapter;

import app.admin.ui2.StudentItem;
import app.admin.ui2.StudentsResponseCallback;
import app.admin.ui2.StudentDialogClickListener;
import app.admin.ui2.StudentActionHandler;
import app.admin.ui2.ListFilterWatcher;
import app.admin.ui2.UserUpdateClickListener;
import app.admin.ui2.StudentsListClickListener;
import app.admin.ui2.NotificationType2;

import app.net.ApiClient;

import kotlin.collections.CollectionsKt;

import app.login.DialogDismissListener;

public final class StudentsListActivity extends BaseActivity {

    public android.content.SharedPreferences userPrefs;
    public ApiClient apiClient;

    public RecyclerView studentsRecyclerView;
    public EditText searchInput;
    public TextView studentsCountText;
    public ImageButton backButton, addStudentButton, filterButton;
    public UserListAdapter adapter;
    public android.widget.ProgressBar progressBar;
    public TextView emptyStateText;

    public final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    /**
     * Full set of students as last loaded; it is cleared and refilled on every load.
     */
    public final java.util.ArrayList<StudentItem> allStudents = new java.util.ArrayList<>();
    /**
     * Subset the adapter shows. It is the same instance handed to the adapter, so it is changed in
     * place and followed by notifyDataSetChanged rather than replaced.
     */
    public final java.util.ArrayList<StudentItem> filteredStudents = new java.util.ArrayList<>();
    /**
     * Nine notification kinds, each pairing an icon, a color, a key string and a localized label.
     */
    public final java.util.List<NotificationType2> notificationTypes = CollectionsKt.listOf(
            new NotificationType2(R.drawable.ic_notification, R.color.notification_general, "GENERAL", "إشعار عام"),
            new NotificationType2(R.drawable.ic_course, R.color.notification_course, "COURSE", "إعلان دورة جديدة"),
            new NotificationType2(R.drawable.ic_payment, R.color.notification_payment, "PAYMENT", "تذكير بالدفع"),
            new NotificationType2(R.drawable.ic_payment_success, R.color.success, "PAYMENT_RECEIVED", "تأكيد دفع"),
            new NotificationType2(R.drawable.ic_warning, R.color.notification_warning, "WARNING", "تنبيه مهم"),
            new NotificationType2(R.drawable.ic_achievement, R.color.notification_achievement, "ACHIEVEMENT", "إنجاز وتهنئة"),
            new NotificationType2(R.drawable.ic_star, R.color.notification_review, "REVIEW", "طلب تقييم"),
            new NotificationType2(R.drawable.ic_student, R.color.notification_enrollment, "ENROLLMENT", "تسجيل في دورة"),
            new NotificationType2(R.drawable.ic_admin_profile, R.color.notification_admin, "ADMIN", "إشعار إداري")
    );

    public static final int DEFAULT_FILTER = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge is enabled before setContentView so the layout is inflated with it already
        // in effect.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_students_list);

        userPrefs = getSharedPreferences("UserPrefs", MODE_PRIVATE);
        apiClient = new ApiClient(this);
        
        studentsRecyclerView = findViewById(R.id.rvStudents);
        searchInput = findViewById(R.id.etSearch);
        studentsCountText = findViewById(R.id.tvStudentsCount);
        backButton = findViewById(R.id.btnBack);
        addStudentButton = findViewById(R.id.btnAddStudent);
        filterButton = findViewById(R.id.btnFilter);
        progressBar = findViewById(R.id.progressBar);
        emptyStateText = findViewById(R.id.tvEmptyState);

        // Shows the spinner and hides both the list and the empty text until the first load
        // finishes.
        setLoading(true);

        // Six instances of the same handler class, told apart only by their integer code, so each
        // row action is dispatched back to this activity by that code.
        adapter = new UserListAdapter(filteredStudents,
                new StudentActionHandler(this, 0),
                new StudentActionHandler(this, 1),
                new StudentActionHandler(this, 2),
                new StudentActionHandler(this, 3),
                new StudentActionHandler(this, 4),
                new StudentActionHandler(this, 5));
        
        studentsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        studentsRecyclerView.setAdapter(adapter);

        // The same listener class serves back, add and filter, with codes 0, 1 and 2 choosing the
        // behaviour; the search watcher uses its own class with code 2.
        backButton.setOnClickListener(new StudentsListClickListener(this, 0));
        addStudentButton.setOnClickListener(new StudentsListClickListener(this, 1));
        filterButton.setOnClickListener(new StudentsListClickListener(this, 2));
        searchInput.addTextChangedListener(new ListFilterWatcher(this, 2));

        // Runs last because parseStudents calls into the adapter and views, which must already be
        // assigned.
        fetchStudents();
    }

    // Fills the list with built-in sample students.
    public final void loadSampleStudents() {
        // Clearing first keeps repeated calls from stacking duplicate entries.
        allStudents.clear();
        allStudents.addAll(CollectionsKt.listOf(
                new StudentItem("1", "باسل كريم", "0930000001", "", "", "نشط", "مشترك", 3, true),
                new StudentItem("2", "أحمد علي", "0935123456", "", "", "نشط", "مشترك", 2, true),
                new StudentItem("3", "سارة خالد", "0945789632", "", "", "غير نشط", "غير مشترك", 1, false),
                new StudentItem("4", "محمد حسن", "0955112233", "", "", "نشط", "مشترك", 4, true),
                new StudentItem("5", "فاطمة عمر", "0936987452", "", "", "نشط", "مشترك", 2, true),
                new StudentItem("6", "خالد سامي", "0941234567", "", "", "نشط", "مشترك", 3, true),
                new StudentItem("7", "نورا ياسين", "0957654321", "", "", "غير نشط", "غير مشترك", 0, false),
                new StudentItem("8", "عمر راشد", "0939876543", "", "", "نشط", "مشترك", 5, true),
                new StudentItem("9", "ريماس عبدالله", "0945556677", "", "", "نشط", "مشترك", 2, true),
                new StudentItem("10", "وسام ناصر", "0958889990", "", "", "غير نشط", "غير مشترك", 1, false)
        ));

        // Resets the visible list to everything, dropping any search filter.
        filteredStudents.clear();
        filteredStudents.addAll(allStudents);
        adapter.items = filteredStudents;
        adapter.notifyDataSetChanged();
        // The count is the list size followed by a label, so ten entries show as "10 " plus the
        // label.
        studentsCountText.setText(filteredStudents.size() + " طالب");
        Toast.makeText(this, "استخدام بيانات وهمية مؤقتة", Toast.LENGTH_SHORT).show();
        // Hides the spinner that onCreate made visible.
        showList();
    }

    public final void fetchStudents() {
        setLoading(true);
        // Sends an empty parameter map. The reply arrives later through callback code 0;
        // setLoading(true) here also shows the spinner when a reload starts from elsewhere.
        apiClient.post("get_all_students.php", java.util.Collections.emptyMap(), new StudentsResponseCallback(this, 0));
    }

    public final void parseStudents(org.json.JSONArray response) {
        try {
            allStudents.clear();
            for (int i = 0; i < response.length(); i++) {
                org.json.JSONObject studentJson = response.getJSONObject(i);
                // optString without a fallback gives an empty string for a missing key, so a
                // missing or empty username both fall through to the placeholder.
                String name = studentJson.optString("username");
                if (name == null || name.isEmpty()) {
                    name = "غير معروف";
                }
                String phone = studentJson.optString("phone", "");
                // A missing flag defaults to 1, so the student counts as active; any other value,
                // such as 0 or 2, gives the inactive status and false.
                int isActive = studentJson.optInt("is_active", 1);
                String status = isActive == 1 ? "نشط" : "غير نشط";
                String subs = studentJson.optString("subscription", "غير مشترك");
                int coursesCount = studentJson.optInt("courses_count", 0);

                String id = studentJson.optString("user_id", "");
                String email = studentJson.optString("email", "");
                String studentId = studentJson.optString("student_id", "");

                // Argument order is id, name, phone, email, student id, status, subscription,
                // course count, active flag; the sample data uses the same order with empty email
                // and student id.
                allStudents.add(new StudentItem(id, name, phone, email, studentId, status, subs, coursesCount, isActive == 1));
            }

            // A reload replaces the filtered list with the full list, so search text already typed
            // is not reapplied here.
            filteredStudents.clear();
            filteredStudents.addAll(allStudents);
            adapter.items = filteredStudents;
            adapter.notifyDataSetChanged();
            studentsCountText.setText(filteredStudents.size() + " طالب");
            
            // With no rows the empty-state text replaces the list; otherwise showList reveals it.
            if (allStudents.isEmpty()) {
                emptyStateText.setText("لا يوجد طلاب مسجلين");
                emptyStateText.setVisibility(View.VISIBLE);
                studentsRecyclerView.setVisibility(View.GONE);
            } else {
                showList();
            }
        } catch (org.json.JSONException e) {
            // getJSONObject throws a checked JSONException; it is rethrown unchecked, and the
            // throw keyword marks this branch as ending here, since sneakyThrow never returns.
            throw sneakyThrow(e);
        }
    }

    public final void showList() {
        emptyStateText.setVisibility(View.GONE);
        studentsRecyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Passing false only hides the spinner and does not reveal the list or empty text, so callers
     * follow it with showList or showEmptyState.
     */
    public final void setLoading(boolean isLoading) {
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
            studentsRecyclerView.setVisibility(View.GONE);
            emptyStateText.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the empty branch in parseStudents, this also hides the progress bar.
     */
    public final void showEmptyState(String message) {
        emptyStateText.setText(message);
        emptyStateText.setVisibility(View.VISIBLE);
        studentsRecyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Nothing is deleted here; the positive button's listener, code 2, receives the student and
     * performs the action, while the negative button only dismisses.
     */
    public final void confirmDelete(StudentItem student) {
        new android.app.AlertDialog.Builder(this)
                .setTitle("⚠️ تأكيد الحذف")
                .setMessage("هل أنت متأكد من حذف الطالب " + student.name + "؟\n\n" +
                    "هذا الإجراء لا يمكن التراجع عنه وسيتم حذف جميع بيانات الطالب.")
                .setPositiveButton("نعم، احذف", new StudentDialogClickListener(this, student, 2))
                .setNegativeButton("إلغاء", new DialogDismissListener(7))
                .show();
    }

    public final void showEditDialog(StudentItem student) {
        // Inflated with no parent because the dialog supplies the container once the view is set.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_edit_student, null);
        EditText etName = dialogView.findViewById(R.id.etName);
        EditText etPhone = dialogView.findViewById(R.id.etPhone);
        EditText etEmail = dialogView.findViewById(R.id.etEmail);
        EditText etStudentId = dialogView.findViewById(R.id.etStudentId);
        EditText etPassword = dialogView.findViewById(R.id.etPassword);
        Switch switchActive = dialogView.findViewById(R.id.switchActive);
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        Button btnSave = dialogView.findViewById(R.id.btnSave);

        // Fields are prefilled from the student; the password field stays blank.
        etName.setText(student.name);
        etPhone.setText(student.phone);
        etEmail.setText(student.email);
        etStudentId.setText(student.studentId);
        switchActive.setChecked(student.isActive);

        // Not cancelable, so back or an outside touch does not close it; only the cancel and save
        // buttons do.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false)
                .create();

        btnCancel.setOnClickListener(new app.admin.ui2.DialogDismissListener(dialog, 7));
        // The save listener gets every input, the student and the dialog, so it can read the edits
        // and dismiss the dialog itself.
        btnSave.setOnClickListener(new UserUpdateClickListener(etName, etPhone, etEmail, etStudentId, etPassword, switchActive, this, student, dialog, 0));
        
        dialog.show();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at runtime, so the original exception propagates
        // unchanged; T is inferred as an unchecked type at the call site, so no throws clause is
        // needed there.
        throw (T) thrown;
    }
}
