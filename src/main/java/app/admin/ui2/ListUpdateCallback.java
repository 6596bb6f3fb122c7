/*
 * Two-argument callback for one reply in a batch of requests from the students list (type 0) or
 * the teachers list (any other type). It does no work itself. It posts a NotificationSendTask to
 * the activity's mainHandler, passing the two reply values in swapped order with the shared done
 * and success counters, the batch total, the progress bar and the dialog. All requests of a batch
 * share the same IntRef objects, so the tasks count completions across the whole batch. The
 * handler runs them one at a time.
 */
package app.admin.ui2;

import android.app.AlertDialog;
import android.widget.ProgressBar;

import com.elrenix.svust.admin.StudentsListActivity;
import com.elrenix.svust.admin.TeachersListActivity;

public final class ListUpdateCallback implements kotlin.jvm.functions.Function2 {
    public final int type;
    public final androidx.appcompat.app.AppCompatActivity activity;
    public final kotlin.jvm.internal.Ref.IntRef doneCount;
    public final kotlin.jvm.internal.Ref.IntRef successCount;
    public final int total;
    public final ProgressBar progressBar;
    public final AlertDialog dialog;

    public ListUpdateCallback(androidx.appcompat.app.AppCompatActivity activity, kotlin.jvm.internal.Ref.IntRef doneCount, kotlin.jvm.internal.Ref.IntRef successCount, int total, ProgressBar progressBar, AlertDialog dialog, int type) {
        this.type = type;
        this.activity = activity;
        this.doneCount = doneCount;
        this.successCount = successCount;
        this.total = total;
        this.progressBar = progressBar;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.type) {
            case 0: {
                StudentsListActivity studentsListActivity = (StudentsListActivity) this.activity;
                String first = (String) p1;
                String second = (String) p2;
                // The task type matches this callback's type: 0 for students and 1 for teachers.
                studentsListActivity.mainHandler.post(new NotificationSendTask(second, first, this.doneCount, this.successCount, this.total, this.progressBar, this.dialog, studentsListActivity, 0));
                break;
            }
            default: {
                TeachersListActivity teachersListActivity = (TeachersListActivity) this.activity;
                String first = (String) p1;
                String second = (String) p2;
                teachersListActivity.mainHandler.post(new NotificationSendTask(second, first, this.doneCount, this.successCount, this.total, this.progressBar, this.dialog, teachersListActivity, 1));
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
