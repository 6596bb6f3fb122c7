/*
 * Bundles every AdminDashboardActivity action into one Function0 type. The activity can hold
 * instances keyed by an integer and run them later through invoke. Navigation branches only start
 * an activity. The statistics branches read numbers already displayed in the dashboard's
 * TextViews, format them into an AlertDialog, and turn any exception into a toast.
 */
package app.admin.ui2;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.elrenix.svust.SettingsActivity;
import com.elrenix.svust.admin.AdminAllCoursesActivity;
import com.elrenix.svust.admin.AdminDashboardActivity;
import com.elrenix.svust.admin.AppProfitWithdrawActivity;
import com.elrenix.svust.admin.FinancialAccountsActivity;
import com.elrenix.svust.admin.RegistrationRequests;
import com.elrenix.svust.admin.ReportsActivity;
import com.elrenix.svust.admin.StudentsListActivity;
import com.elrenix.svust.admin.TeachersListActivity;
import com.elrenix.svust.package_cource.AddCourseActivity;
import com.elrenix.svust.package_cource.PendingCoursesActivity;
import com.elrenix.svust.teacher.TeacherPayments;

/**
 * Runs one dashboard action chosen by option. 0 shows revenue, 1 to 10 and 12 open screens, 11
 * shows notifications, 13 shows user statistics, and any other value shows course statistics.
 * Every branch returns kotlin.Unit.INSTANCE.
 */
public final class DashboardTaskCallable implements kotlin.jvm.functions.Function0 {
    /**
     * Selects the branch in invoke. It is fixed per instance, so each dashboard action needs its
     * own instance.
     */
    public final int option;
    public final AdminDashboardActivity activity;

    public DashboardTaskCallable(AdminDashboardActivity adminDashboardActivity, int i) {
        this.option = i;
        this.activity = adminDashboardActivity;
    }

    @Override
    public final Object invoke() {
        int i = this.option;
        AdminDashboardActivity adminDashboardActivity = this.activity;
        switch (i) {
            case 0: {
                try {
                    // Revenue is shown as the view's raw text without parsing, so any format it
                    // holds reaches the dialog; a null view shows "0".
                    TextView textView = adminDashboardActivity.tvTotalRevenue;
                    String revenue = textView != null ? textView.getText().toString() : "0";
                    androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(adminDashboardActivity);
                    alertDialogBuilder.setTitle("إحصائيات الإيرادات");
                    alertDialogBuilder.setMessage("الإيرادات: " + revenue + " ل.س");
                    // A null listener still lets the button close the dialog, since AlertDialog
                    // dismisses on button clicks by default.
                    alertDialogBuilder.setPositiveButton("موافق", null);
                    alertDialogBuilder.show();
                } catch (Exception e) {
                    Toast.makeText(adminDashboardActivity, "لا توجد بيانات كافية", 0).show();
                    e.printStackTrace();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                adminDashboardActivity.startActivity(new Intent(adminDashboardActivity, (Class<?>) StudentsListActivity.class));
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                adminDashboardActivity.startActivity(new Intent(adminDashboardActivity, (Class<?>) TeachersListActivity.class));
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                adminDashboardActivity.startActivity(new Intent(adminDashboardActivity, (Class<?>) RegistrationRequests.class));
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                adminDashboardActivity.startActivity(new Intent(adminDashboardActivity, (Class<?>) AdminAllCoursesActivity.class));
                return kotlin.Unit.INSTANCE;
            }
            case 5: {
                adminDashboardActivity.startActivity(new Intent(adminDashboardActivity, (Class<?>) AddCourseActivity.class));
                return kotlin.Unit.INSTANCE;
            }
            case 6: {
                adminDashboardActivity.startActivity(new Intent(adminDashboardActivity, (Class<?>) PendingCoursesActivity.class));
                return kotlin.Unit.INSTANCE;
            }
            case 7: {
                adminDashboardActivity.startActivity(new Intent(adminDashboardActivity, (Class<?>) TeacherPayments.class));
                return kotlin.Unit.INSTANCE;
            }
            case 8: {
                adminDashboardActivity.startActivity(new Intent(adminDashboardActivity, (Class<?>) AppProfitWithdrawActivity.class));
                return kotlin.Unit.INSTANCE;
            }
            case 9: {
                adminDashboardActivity.startActivity(new Intent(adminDashboardActivity, (Class<?>) ReportsActivity.class));
                return kotlin.Unit.INSTANCE;
            }
            case 10: {
                adminDashboardActivity.startActivity(new Intent(adminDashboardActivity, (Class<?>) SettingsActivity.class));
                return kotlin.Unit.INSTANCE;
            }
            case 11: {
                // The notifications dialog is built by the activity itself; this branch only
                // triggers it.
                adminDashboardActivity.showNotificationsDialog();
                return kotlin.Unit.INSTANCE;
            }
            case 12: {
                adminDashboardActivity.startActivity(new Intent(adminDashboardActivity, (Class<?>) FinancialAccountsActivity.class));
                return kotlin.Unit.INSTANCE;
            }
            case 13: {
                try {
                    TextView textView = adminDashboardActivity.tvTotalUsers;
                    // The counts come from the text already on the dashboard, not from the server.
                    // A missing view or a null from kotlin.text.StringsKt.toIntOrNull counts as 0, so the dialog can read
                    // 0 for all three.
                    Integer totalUsersOrNull = textView != null ? kotlin.text.StringsKt.toIntOrNull(textView.getText().toString()) : null;
                    // Example: text "42" gives 42, while "42+" or an empty view makes toIntOrNull
                    // return null, so 0 is shown.
                    int totalUsers = totalUsersOrNull != null ? totalUsersOrNull.intValue() : 0;
                    TextView textView2 = adminDashboardActivity.tvStudentCount;
                    // Before parsing, the text and its suffix go through kotlin.text.StringsKt.l0 with an empty
                    // replacement. The teacher and pending-course counts below are handled the
                    // same way.
                    Integer studentsOrNull = textView2 != null ? kotlin.text.StringsKt.toIntOrNull(kotlin.text.StringsKt.replace(textView2.getText().toString(), " طالب", "", false)) : null;
                    int students = studentsOrNull != null ? studentsOrNull.intValue() : 0;
                    TextView textView3 = adminDashboardActivity.tvTeacherCount;
                    Integer teachersOrNull = textView3 != null ? kotlin.text.StringsKt.toIntOrNull(kotlin.text.StringsKt.replace(textView3.getText().toString(), " مدرس", "", false)) : null;
                    int teachers = teachersOrNull != null ? teachersOrNull.intValue() : 0;
                    androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(adminDashboardActivity);
                    alertDialogBuilder.setTitle("إحصائيات المستخدمين");
                    // The total is not checked against students plus teachers; each number is
                    // shown as its own view reports it.
                    alertDialogBuilder.setMessage("إجمالي المستخدمين: " + totalUsers + "\n\nالطلاب: " + students + "\nالمدرسون: " + teachers);
                    alertDialogBuilder.setPositiveButton("موافق", null);
                    alertDialogBuilder.show();
                } catch (Exception e) {
                    Toast.makeText(adminDashboardActivity, "لا توجد بيانات كافية", 0).show();
                    e.printStackTrace();
                }
                return kotlin.Unit.INSTANCE;
            }
            // Covers 14 and every other unlisted value, including negatives.
            default: {
                try {
                    TextView textView4 = adminDashboardActivity.tvTotalCourses;
                    // The total-courses text is parsed with no suffix removed, so it must hold a
                    // bare number to count.
                    Integer totalCoursesOrNull = textView4 != null ? kotlin.text.StringsKt.toIntOrNull(textView4.getText().toString()) : null;
                    int totalCourses = totalCoursesOrNull != null ? totalCoursesOrNull.intValue() : 0;
                    TextView textView5 = adminDashboardActivity.tvPendingCoursesCount;
                    // Only the pending count has its suffix stripped, the same way as the student
                    // and teacher counts.
                    Integer pendingOrNull = textView5 != null ? kotlin.text.StringsKt.toIntOrNull(kotlin.text.StringsKt.replace(textView5.getText().toString(), " دورات", "", false)) : null;
                    int pending = pendingOrNull != null ? pendingOrNull.intValue() : 0;
                    androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder2 = new androidx.appcompat.app.AlertDialog.Builder(adminDashboardActivity);
                    alertDialogBuilder2.setTitle("إحصائيات الدورات");
                    alertDialogBuilder2.setMessage("إجمالي الدورات: " + totalCourses + "\nدورات قيد المراجعة: " + pending);
                    alertDialogBuilder2.setPositiveButton("موافق", null);
                    alertDialogBuilder2.show();
                } catch (Exception e2) {
                    Toast.makeText(adminDashboardActivity, "لا توجد بيانات كافية", 0).show();
                    e2.printStackTrace();
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
