package app.login;

import android.content.DialogInterface;

import com.elrenix.svust.LoginActivity;
import com.elrenix.svust.admin.AdminAllCoursesActivity;
import com.elrenix.svust.admin.AdminCourseDetailsActivity;
import com.elrenix.svust.admin.FinancialAccountsActivity;
import com.elrenix.svust.admin.RegistrationRequests;
import com.elrenix.svust.admin.StudentsListActivity;
import com.elrenix.svust.admin.TeachersListActivity;
import com.elrenix.svust.package_cource.EditCourseActivity;
import com.elrenix.svust.package_cource.EditLessonActivity;
import com.elrenix.svust.teacher.TeacherPayments;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int type;

    public DialogDismissListener(int i) {
        this.type = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
                dialogInterface.dismiss();
                return;
            case 1:
                int i3 = AdminAllCoursesActivity.DEFAULT_INDEX;
                dialogInterface.dismiss();
                return;
            case 2:
                int i4 = AdminAllCoursesActivity.DEFAULT_INDEX;
                dialogInterface.dismiss();
                return;
            case 3:
                int i5 = AdminCourseDetailsActivity.DEFAULT_FLAG;
                dialogInterface.dismiss();
                return;
            case 4:
                int i6 = AdminCourseDetailsActivity.DEFAULT_FLAG;
                dialogInterface.dismiss();
                return;
            case 5:
                int i7 = FinancialAccountsActivity.DEFAULT_FLAG;
                dialogInterface.dismiss();
                return;
            case 6:
                int i8 = RegistrationRequests.DEFAULT_FLAG;
                dialogInterface.dismiss();
                return;
            case 7:
                int i9 = StudentsListActivity.DEFAULT_FILTER;
                dialogInterface.dismiss();
                return;
            case 8:
                int i10 = TeachersListActivity.DEFAULT_ZERO;
                dialogInterface.dismiss();
                return;
            case 9:
                int i11 = EditCourseActivity.DEFAULT_SEARCH_FLAG;
                dialogInterface.dismiss();
                return;
            case 10:
                int i12 = EditLessonActivity.DEFAULT_FLAG;
                dialogInterface.dismiss();
                return;
            case 11:
                int i13 = TeacherPayments.DEFAULT_FLAG;
                dialogInterface.dismiss();
                return;
            case 12:
                int i14 = TeacherPayments.DEFAULT_FLAG;
                dialogInterface.dismiss();
                return;
            case 13:
                int i15 = TeacherPayments.DEFAULT_FLAG;
                dialogInterface.dismiss();
                return;
            default:
                int i16 = TeacherPayments.DEFAULT_FLAG;
                dialogInterface.dismiss();
                return;
        }
    }
}
