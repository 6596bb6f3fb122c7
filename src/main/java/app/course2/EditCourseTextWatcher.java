/*
 * Watches text fields on the edit-course screen and reacts only after a change; the before-change
 * and on-change callbacks do nothing. The kind chosen at construction picks the reaction:
 * recompute the teacher's net amount, recompute the dirty state, or both. The dirty state is
 * recomputed only while the activity's detailsRequested and pendingFlag are both true, so text
 * changed while either is false does not touch it.
 */
package app.course2;

import android.text.Editable;
import android.text.TextWatcher;

import com.elrenix.svust.package_cource.EditCourseActivity;

public final class EditCourseTextWatcher implements TextWatcher {
    public final int kind;
    public final EditCourseActivity activity;

    public EditCourseTextWatcher(EditCourseActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    // Empty per-kind text change hooks.
    private final void beforeChangeFirst(int start, int count, int after, CharSequence s) {
    }

    private final void onChangeFirst(int start, int count, int after, CharSequence s) {
    }

    private final void beforeChangeSecond(int start, int count, int after, CharSequence s) {
    }

    private final void onChangeSecond(int start, int count, int after, CharSequence s) {
    }

    private final void beforeChangeThird(int start, int count, int after, CharSequence s) {
    }

    private final void onChangeThird(int start, int count, int after, CharSequence s) {
    }

    private final void beforeChangeOther(int start, int count, int after, CharSequence s) {
    }

    private final void onChangeOther(int start, int count, int after, CharSequence s) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (this.kind) {
            case 0:
                // Kind 0 and the default branch behave the same: they only refresh the dirty state
                // under the flag check.
                if (this.activity.detailsRequested && this.activity.pendingFlag) {
                    this.activity.updateDirtyState();
                    return;
                }
                return;
            case 1:
                // Kind 1 always recomputes the net amount, then refreshes the dirty state under
                // the same flag check.
                this.activity.updateTeacherNetAmount();
                if (this.activity.detailsRequested && this.activity.pendingFlag) {
                    this.activity.updateDirtyState();
                    return;
                }
                return;
            case 2:
                // Kind 2 recomputes the net amount only, so edits to its field never refresh the
                // dirty state.
                this.activity.updateTeacherNetAmount();
                return;
            default:
                if (this.activity.detailsRequested && this.activity.pendingFlag) {
                    this.activity.updateDirtyState();
                    return;
                }
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The switch has no cases, so nothing happens for any kind.
        switch (this.kind) {
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
            default:
        }
    }
}
