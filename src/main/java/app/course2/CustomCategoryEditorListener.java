/*
 * Lets the keyboard's Done action confirm a custom category typed in AddCourseActivity: non-empty
 * text is copied into the category field, the custom layout is hidden, and the add button gets its
 * default label back.
 */
package app.course2;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import util.HashUtils;
import kotlin.jvm.internal.Intrinsics;
import com.elrenix.svust.package_cource.AddCourseActivity;

public final class CustomCategoryEditorListener implements TextView.OnEditorActionListener {

    public final AddCourseActivity activity;

    public CustomCategoryEditorListener(AddCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 6 is the "done" IME action
        if (actionId == 6) {
            AddCourseActivity activity = this.activity;
            EditText input = activity.customCategoryInput;
            if (input == null) {
                Intrinsics.throwUninitializedPropertyAccessException("etCustomCategory");
                throw null;
            }
            String text = HashUtils.textOf(input);
            // Empty text leaves every view as it is, but Done is still reported as consumed below,
            // so the keyboard's default Done handling does not run in either case.
            if (text.length() > 0) {
                TextView categoryView = activity.categoryInput;
                if (categoryView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actvCategory");
                    throw null;
                }
                categoryView.setText(text);
                // Unlike a category tap in AdapterItemClickListener, the custom input is not
                // cleared here, so its text remains in the field.
                View layout = activity.customCategoryLayout;
                if (layout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutCustomCategory");
                    throw null;
                }
                layout.setVisibility(8);
                TextView button = activity.addCategoryButton;
                if (button == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnAddCustomCategory");
                    throw null;
                }
                button.setText("إضافة فرع جديد");
            }
            return true;
        }
        // Any other action returns false so the framework handles it as usual.
        return false;
    }
}
