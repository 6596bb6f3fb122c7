package app.course2;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import util.HashUtils;
import kotlin.jvm.internal.Intrinsics;
import textfield.ClearIconToggle;
import textfield.DropdownIconToggle;
import com.elrenix.svust.package_cource.AddCourseActivity;

/**
 * One focus listener for three kinds of target, selected by kind: 0 is AddCourseActivity, 1 is
 * ClearIconToggle, anything else is DropdownIconToggle.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {

    public final int kind;
    public final Object target;

    public FocusChangeHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                {
                    AddCourseActivity activity = (AddCourseActivity) target;
                    // Losing focus copies non-empty custom text into the category field, so the
                    // entry is kept even without pressing done. Empty text leaves the field
                    // unchanged, and gaining focus does nothing.
                    if (!hasFocus) {
                        EditText input = activity.customCategoryInput;
                        if (input == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("etCustomCategory");
                            throw null;
                        }
                        String text = HashUtils.getText(input);
                        if (text.length() > 0) {
                            TextView categoryView = activity.categoryInput;
                            if (categoryView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("actvCategory");
                                throw null;
                            }
                            categoryView.setText(text);
                        }
                    } else {
                        int mode = AddCourseActivity.DEFAULT_MODE;
                    }
                    return;
                }
            case 1:
                {
                    ClearIconToggle toggle = (ClearIconToggle) target;
                    // The clear icon is recomputed on every focus change, whether focus is gained
                    // or lost.
                    toggle.setIconVisible(toggle.shouldShowIcon());
                    return;
                }
            default:
                {
                    DropdownIconToggle toggle = (DropdownIconToggle) target;
                    // focused is stored before refresh so refresh sees the new state. Losing focus
                    // also collapses the dropdown and drops any pending popup request.
                    toggle.focused = hasFocus;
                    toggle.refresh();
                    if (!hasFocus) {
                        toggle.setExpanded(false);
                        toggle.popupPending = false;
                    }
                    return;
                }
        }
    }
}
