/*
 * Two-argument callback for the reply to an edit of one student (type 0) or one teacher (any other
 * type) in a list screen. It posts a NotificationResultTask to the activity's mainHandler. The
 * task carries the progress bar, the button, the two reply values in swapped order, the edited
 * record and the dialog. item must be a StudentItem for type 0 and a Teacher otherwise, or the
 * cast fails.
 */
package app.admin.ui2;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.ProgressBar;

import com.elrenix.svust.admin.StudentsListActivity;
import com.elrenix.svust.admin.TeachersListActivity;

public final class UpdateResultCallback implements kotlin.jvm.functions.Function2 {
    public final int type;
    public final androidx.appcompat.app.AppCompatActivity activity;
    public final ProgressBar progressBar;
    public final Button button;
    public final Object item;
    public final AlertDialog dialog;

    /**
     * Arguments come in a different order from the fields, with type first.
     */
    public UpdateResultCallback(int type, AlertDialog dialog, Button button, ProgressBar progressBar, androidx.appcompat.app.AppCompatActivity activity, Object item) {
        this.type = type;
        this.activity = activity;
        this.progressBar = progressBar;
        this.button = button;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.type) {
            case 0: {
                StudentsListActivity studentsListActivity = (StudentsListActivity) this.activity;
                StudentItem studentRecord = (StudentItem) this.item;
                String first = (String) p1;
                String second = (String) p2;
                // The task type matches this callback's type: 0 for students and 1 for teachers.
                studentsListActivity.mainHandler.post(new NotificationResultTask(this.progressBar, this.button, second, studentsListActivity, first, studentRecord, this.dialog, 0));
                break;
            }
            default: {
                TeachersListActivity teachersListActivity = (TeachersListActivity) this.activity;
                Teacher teacherItem = (Teacher) this.item;
                String first = (String) p1;
                String second = (String) p2;
                teachersListActivity.mainHandler.post(new NotificationResultTask(this.progressBar, this.button, second, teachersListActivity, first, teacherItem, this.dialog, 1));
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
