/*
 * Closes a dialog when one of its buttons is pressed, whatever type code the listener was built
 * with. The type is stored at construction and switched on in onClick. Every case from 0 to 13 and
 * the default branch make the same dismiss call, so callers can pass any int and get the same
 * behaviour.
 */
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
    /**
     * Chosen by the caller; LoginClickListener passes 0 for the positive button of its
     * forgot-password dialog.
     */
    public final int type;

    public DialogDismissListener(int i) {
        this.type = i;
    }

    /**
     * The second argument, which tells which button was pressed, is ignored; only the stored type
     * is consulted.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
                dialogInterface.dismiss();
                return;
            case 1:
                dialogInterface.dismiss();
                return;
            case 2:
                dialogInterface.dismiss();
                return;
            case 3:
                dialogInterface.dismiss();
                return;
            case 4:
                dialogInterface.dismiss();
                return;
            case 5:
                dialogInterface.dismiss();
                return;
            case 6:
                dialogInterface.dismiss();
                return;
            case 7:
                dialogInterface.dismiss();
                return;
            case 8:
                dialogInterface.dismiss();
                return;
            case 9:
                dialogInterface.dismiss();
                return;
            case 10:
                dialogInterface.dismiss();
                return;
            case 11:
                dialogInterface.dismiss();
                return;
            case 12:
                dialogInterface.dismiss();
                return;
            case 13:
                dialogInterface.dismiss();
                return;
            // Any value outside 0 to 13, negatives included, lands here and also just dismisses.
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
