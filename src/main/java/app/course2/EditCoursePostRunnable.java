package app.course2;

import com.elrenix.svust.package_cource.EditCourseActivity;

/**
 * Posted on the edit-course views so it runs after they are filled. Kind 0 (after the course is
 * bound): from now on edits count as changes. Kinds 1-3 attach the change listeners of the branch
 * spinner, the status spinner and the public switch, so their initial fill marks nothing.
 */
public final class EditCoursePostRunnable implements Runnable {
    public final EditCourseActivity activity;
    public final int kind;

    public EditCoursePostRunnable(EditCourseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        EditCourseActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.pendingFlag = true;
                return;
            case 1:
                activity.branchSpinner.setOnItemSelectedListener(new CourseSpinnerListener(activity, 0));
                return;
            case 2:
                activity.statusSpinner.setOnItemSelectedListener(new CourseSpinnerListener(activity, 1));
                return;
            default:
                activity.publicSwitch.setOnCheckedChangeListener((switchView, checked) -> {
                    if (activity.detailsRequested && activity.pendingFlag) {
                        activity.updateDirtyState();
                    }
                });
        }
    }
}
