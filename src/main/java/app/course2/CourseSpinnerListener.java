/*
 * Forwards spinner selections in EditCourseActivity to its updateDirtyState, gated by two flags on
 * the activity. The kind chosen at construction picks a switch branch, but every kind behaves
 * alike.
 */
package app.course2;

import android.view.View;
import android.widget.AdapterView;

import com.elrenix.svust.package_cource.EditCourseActivity;

public final class CourseSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final int kind;
    public final EditCourseActivity activity;

    public CourseSpinnerListener(EditCourseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    private final void ignoreFirstSelection(AdapterView parent) {
    }

    private final void ignoreDeselection(AdapterView parent) {
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (this.kind) {
            case 0:
                {
                    EditCourseActivity activity = this.activity;
                    // Spinners also report a selection when they are first filled, so
                    // updateDirtyState runs only once detailsRequested and pendingFlag are both
                    // true; any selection before that is ignored.
                    if (activity.detailsRequested && activity.pendingFlag) {
                        activity.updateDirtyState();
                    }
                    return;
                }
            default:
                {
                    EditCourseActivity activity = this.activity;
                    if (activity.detailsRequested && activity.pendingFlag) {
                        activity.updateDirtyState();
                    }
                    return;
                }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        switch (this.kind) {
            case 0:
                return;
            default:
                return;
        }
    }
}
