/*
 * Reacts to exams-screen dialog taps: mode 0 dismisses and reopens the login dialog, and any other
 * mode treats the tapped index as a semester choice and refreshes the screen for it.
 */
package app.student.ui;

import android.content.DialogInterface;

import com.elrenix.svust.student.ExamsActivity;

public final class ExamsDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ExamsActivity activity;

    public ExamsDialogListener(ExamsActivity examsActivity, int mode) {
        this.mode = mode;
        this.activity = examsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int mode = this.mode;
        final ExamsActivity examsActivity = this.activity;
        switch (mode) {
            case 0:
                dialogInterface.dismiss();
                examsActivity.showLoginDialog();
                return;
            default:
                // Index i must still match semesterList as it was when the dialog was built. The
                // label task is posted, then filtering and totals run, so the totals use the newly
                // filtered courses.
                examsActivity.saveSelectedSemester((CourseCodeInfo) examsActivity.semesterList.get(i));
                examsActivity.runOnUiThread(new ExamsLoadTask(examsActivity, 0));
                examsActivity.filterCourses();
                examsActivity.updateTotals();
                dialogInterface.dismiss();
                return;
        }
    }
}
