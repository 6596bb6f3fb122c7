/*
 * ImageButton that remembers the visibility callers set apart from internal changes. setVisibility
 * records the value, while setVisibilityInternal with false changes visibility without recording
 * it, so getUserSetVisibility returns what callers last asked for, 0 (VISIBLE) before any call.
 */
package ui.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public abstract class UserVisibilityImageButton extends ImageButton {
    public int userVisibility;

    public final void setVisibilityInternal(int visibility, boolean userVisible) {
        super.setVisibility(visibility);
        if (userVisible) {
            this.userVisibility = visibility;
        }
    }

    public final int getUserSetVisibility() {
        return this.userVisibility;
    }

    @Override
    public void setVisibility(int visibility) {
        setVisibilityInternal(visibility, true);
    }

    public UserVisibilityImageButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
