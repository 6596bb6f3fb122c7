/*
 * Copies the custom category text into AddCourseActivity's category field when that input loses
 * focus, for kind 0; any other kind matches no case and does nothing. It repeats the copy step of
 * CustomCategoryEditorListener but leaves the custom layout and the button label as they are.
 */
package app.course2;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import util.HashUtils;
import kotlin.jvm.internal.Intrinsics;
import com.elrenix.svust.package_cource.AddCourseActivity;

/**
 * Focus listener of AddCourseActivity's custom category field (kind 0). The library kinds of the
 * merged class (Material's clear-text and dropdown end-icon delegates) are left out.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {

    public final int kind;
    /**
     * Held as Object and cast only in the kind 0 branch; pairing kind 0 with any other type throws
     * ClassCastException on the first focus change.
     */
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
                    // Gaining focus does nothing. On focus loss, empty text leaves the category
                    // field untouched, so an emptied custom input never wipes a category already
                    // chosen.
                    if (!hasFocus) {
                        EditText input = activity.customCategoryInput;
                        if (input == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("etCustomCategory");
                            throw null;
                        }
                        String text = HashUtils.textOf(input);
                        if (text.length() > 0) {
                            TextView categoryView = activity.categoryInput;
                            if (categoryView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("actvCategory");
                                throw null;
                            }
                            categoryView.setText(text);
                        }
                    } else {
                    }
                    return;
                }
        }
    }
}
