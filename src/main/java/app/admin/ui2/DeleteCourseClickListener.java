/*
 * Opens a confirmation dialog before a course is deleted from the admin list. It first decides
 * whether the item is a course request or a real course, and picks the title and wording from
 * that. The delete itself is left to CourseDeleteDialogListener on the positive button.
 */
package app.admin.ui2;

import android.view.View;

import com.elrenix.svust.admin.AdminAllCoursesActivity;

import app.login.DialogDismissListener;
import androidx.appcompat.app.AlertDialog;
import kotlin.text.StringsKt;
import util.HashUtils;
public final class DeleteCourseClickListener implements View.OnClickListener {
    public final AdminAllCoursesActivity activity;
    public final Course course;
    public final int position;

    public DeleteCourseClickListener(AdminAllCoursesActivity activity, Course course, int position) {
        this.activity = activity;
        this.course = course;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String title = this.course.title;
        // Pending courses and ids starting with "req_" are course requests
        boolean isRequest;
        // status must be non-null and is compared case-sensitively, and the prefix check is
        // case-sensitive too because its third argument is false. Example: status "active" with id
        // "req_7" is a request, while status "active" with id "REQ_7" is a real course.
        if (!this.course.status.equals("pending")) {
            isRequest = false;
            if (StringsKt.startsWith(this.course.courseId, "req_", false)) {
                isRequest = true;
            }
        } else {
            isRequest = true;
        }
        String prefix;
        String suffix;
        if (isRequest) {
            prefix = "هل أنت متأكد من حذف طلب الدورة '";
            suffix = "'؟";
        } else {
            // Real courses get an extra paragraph warning that their lessons and files go with
            // them.
            prefix = "هل أنت متأكد من حذف دورة '";
            suffix = "'؟\n\nسيتم حذف جميع محتوياتها (الدروس والملفات) بشكل نهائي.";
        }
        String message = HashUtils.concat(prefix, title, suffix);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity).setTitle(isRequest ? "حذف الطلب" : "حذف الدورة");
        alertDialogBuilder.setMessage(message);
        // The listener gets the same isRequest flag the dialog showed, plus the row position.
        alertDialogBuilder.setPositiveButton("حذف", new CourseDeleteDialogListener(this.activity, this.course, isRequest, this.position));
        alertDialogBuilder.setNegativeButton("إلغاء", new DialogDismissListener(2));
        alertDialogBuilder.create().show();
    }
}
