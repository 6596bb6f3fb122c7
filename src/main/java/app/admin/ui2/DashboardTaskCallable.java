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
 * Every branch returns w7.f_2.c.
 */
public final class DashboardTaskCallable implements i8.a_2 {
    public final int option;
    public final AdminDashboardActivity activity;

    public DashboardTaskCallable(AdminDashboardActivity adminDashboardActivity, int i) {
        this.option = i;
        this.activity = adminDashboardActivity;
    }

    @Override
    public final Object b() {
        int i = this.option;
        AdminDashboardActivity adminDashboardActivity = this.activity;
        switch (i) {
            case 0: {
                int checkInterval = AdminDashboardActivity.DEFAULT_CHECK_INTERVAL;
                // Any exception while building the dialog shows a toast instead of propagating.
                try {
                    TextView textView = adminDashboardActivity.tvTotalRevenue;
                    // A missing revenue view shows "0". The text is shown as it is, without
                    // parsing.
                    String revenue = textView != null ? textView.getText().toString() : "0";
                    h.f_2 alertDialogBuilder = new h.f_2(adminDashboardActivity);
                    alertDialogBuilder.setTitle("إحصائيات الإيرادات");
                    alertDialogBuilder.a.g = "الإيرادات: " + revenue + " ل.س";
                    alertDialogBuilder.d("موافق", null);
                    alertDialogBuilder.e();
                } catch (Exception e) {
                    Toast.makeText(adminDashboardActivity, "لا توجد بيانات كافية", 0).show();
                    e.printStackTrace();
                }
                return w7.f_2.c;
            }
            case 1: {
                int checkInterval = AdminDashboardActivity.DEFAULT_CHECK_INTERVAL;
                adminDashboardActivity.startActivity(new Intent(adminDashboardActivity, (Class<?>) StudentsListActivity.class));
                return w7.f_2.c;
            }
            case 2: {
                int checkInterval = AdminDashboardActivity.DEFAULT_CHECK_INTERVAL;
                adminDashboardActivity.startActivity(new Intent(adminDashboardActivity, (Class<?>) TeachersListActivity.class));
                return w7.f_2.c;
            }
            case 3: {
                int checkInterval = AdminDashboardActivity.DEFAULT_CHECK_INTERVAL;
                adminDashboardActivity.startActivity(new Intent(adminDashboardActivity, (Class<?>) RegistrationRequests.class));
                return w7.f_2.c;
            }
            case 4: {
                int checkInterval = AdminDashboardActivity.DEFAULT_CHECK_INTERVAL;
                adminDashboardActivity.startActivity(new Intent(adminDashboardActivity, (Class<?>) AdminAllCoursesActivity.class));
                return w7.f_2.c;
            }
            case 5: {
                int checkInterval = AdminDashboardActivity.DEFAULT_CHECK_INTERVAL;
                adminDashboardActivity.startActivity(new Intent(adminDashboardActivity, (Class<?>) AddCourseActivity.class));
                return w7.f_2.c;
            }
            case 6: {
                int checkInterval = AdminDashboardActivity.DEFAULT_CHECK_INTERVAL;
                adminDashboardActivity.startActivity(new Intent(adminDashboardActivity, (Class<?>) PendingCoursesActivity.class));
                return w7.f_2.c;
            }
            case 7: {
                int checkInterval = AdminDashboardActivity.DEFAULT_CHECK_INTERVAL;
                adminDashboardActivity.startActivity(new Intent(adminDashboardActivity, (Class<?>) TeacherPayments.class));
                return w7.f_2.c;
            }
            case 8: {
                int checkInterval = AdminDashboardActivity.DEFAULT_CHECK_INTERVAL;
                adminDashboardActivity.startActivity(new Intent(adminDashboardActivity, (Class<?>) AppProfitWithdrawActivity.class));
                return w7.f_2.c;
            }
            case 9: {
                int checkInterval = AdminDashboardActivity.DEFAULT_CHECK_INTERVAL;
                adminDashboardActivity.startActivity(new Intent(adminDashboardActivity, (Class<?>) ReportsActivity.class));
                return w7.f_2.c;
            }
            case 10: {
                int checkInterval = AdminDashboardActivity.DEFAULT_CHECK_INTERVAL;
                adminDashboardActivity.startActivity(new Intent(adminDashboardActivity, (Class<?>) SettingsActivity.class));
                return w7.f_2.c;
            }
            case 11: {
                int checkInterval = AdminDashboardActivity.DEFAULT_CHECK_INTERVAL;
                adminDashboardActivity.showNotificationsDialog();
                return w7.f_2.c;
            }
            case 12: {
                int checkInterval = AdminDashboardActivity.DEFAULT_CHECK_INTERVAL;
                adminDashboardActivity.startActivity(new Intent(adminDashboardActivity, (Class<?>) FinancialAccountsActivity.class));
                return w7.f_2.c;
            }
            case 13: {
                int checkInterval = AdminDashboardActivity.DEFAULT_CHECK_INTERVAL;
                try {
                    TextView textView = adminDashboardActivity.tvTotalUsers;
                    // The counts come from the text already on the dashboard, not from the server.
                    // A missing view or a null from q8.q_2.h0 counts as 0, so the dialog can read
                    // 0 for all three.
                    Integer totalUsersOrNull = textView != null ? q8.q_2.h0(textView.getText().toString()) : null;
                    int totalUsers = totalUsersOrNull != null ? totalUsersOrNull.intValue() : 0;
                    TextView textView2 = adminDashboardActivity.tvStudentCount;
                    // Before parsing, the text and its suffix go through q8.r_2.l0 with an empty
                    // replacement. The teacher and pending-course counts below are handled the
                    // same way.
                    Integer studentsOrNull = textView2 != null ? q8.q_2.h0(q8.r_2.l0(textView2.getText().toString(), " طالب", "")) : null;
                    int students = studentsOrNull != null ? studentsOrNull.intValue() : 0;
                    TextView textView3 = adminDashboardActivity.tvTeacherCount;
                    Integer teachersOrNull = textView3 != null ? q8.q_2.h0(q8.r_2.l0(textView3.getText().toString(), " مدرس", "")) : null;
                    int teachers = teachersOrNull != null ? teachersOrNull.intValue() : 0;
                    h.f_2 alertDialogBuilder = new h.f_2(adminDashboardActivity);
                    alertDialogBuilder.setTitle("إحصائيات المستخدمين");
                    // totalUsers is read from its own view and is not computed as students plus
                    // teachers.
                    alertDialogBuilder.a.g = "إجمالي المستخدمين: " + totalUsers + "\n\nالطلاب: " + students + "\nالمدرسون: " + teachers;
                    alertDialogBuilder.d("موافق", null);
                    alertDialogBuilder.e();
                } catch (Exception e) {
                    Toast.makeText(adminDashboardActivity, "لا توجد بيانات كافية", 0).show();
                    e.printStackTrace();
                }
                return w7.f_2.c;
            }
            // Reached for 14 and any other option not listed above, including negative values.
            default: {
                int checkInterval = AdminDashboardActivity.DEFAULT_CHECK_INTERVAL;
                try {
                    TextView textView4 = adminDashboardActivity.tvTotalCourses;
                    // Follows the same rule as the user statistics: a missing view or an unparsed
                    // value counts as 0.
                    Integer totalCoursesOrNull = textView4 != null ? q8.q_2.h0(textView4.getText().toString()) : null;
                    int totalCourses = totalCoursesOrNull != null ? totalCoursesOrNull.intValue() : 0;
                    TextView textView5 = adminDashboardActivity.tvPendingCoursesCount;
                    Integer pendingOrNull = textView5 != null ? q8.q_2.h0(q8.r_2.l0(textView5.getText().toString(), " دورات", "")) : null;
                    int pending = pendingOrNull != null ? pendingOrNull.intValue() : 0;
                    h.f_2 alertDialogBuilder2 = new h.f_2(adminDashboardActivity);
                    alertDialogBuilder2.setTitle("إحصائيات الدورات");
                    alertDialogBuilder2.a.g = "إجمالي الدورات: " + totalCourses + "\nدورات قيد المراجعة: " + pending;
                    alertDialogBuilder2.d("موافق", null);
                    alertDialogBuilder2.e();
                } catch (Exception e2) {
                    Toast.makeText(adminDashboardActivity, "لا توجد بيانات كافية", 0).show();
                    e2.printStackTrace();
                }
                return w7.f_2.c;
            }
        }
    }
}
