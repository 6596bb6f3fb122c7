/*
 * A float animation property that reads and writes one slot, chosen by index, of a
 * ShapedDrawable's insetValues array. When that array is null, reads give 0 and writes do nothing.
 * A write that changes the value also recomputes a size value on the MaterialButton held by the
 * drawable's size callback, then invalidates the button and the drawable.
 */
package material.calendar;

import com.google.android.material.button.MaterialButton;

import app.core.CallbackRouter;
import trust.FloatProperty;

public final class ButtonIconInsetProperty extends FloatProperty {

	public final int index;

	public ButtonIconInsetProperty(int index) {
		this.index = index;
	}

	@Override
	public final float getValue(Object object) {
		float[] paddings = ((ShapedDrawable) object).insetValues;
		if (paddings != null) {
			return paddings[index];
		}
		return 0F;
	}

	@Override
	public final void setValue(Object object, float value) {
		ShapedDrawable drawable = (ShapedDrawable) object;
		float[] paddings = drawable.insetValues;
		if (paddings != null) {
			int currentProgressIndex = index;
			// Equal values return early, which skips the button update and both invalidations.
			if (paddings[currentProgressIndex] != value) {
				paddings[currentProgressIndex] = value;
				CallbackRouter callback = drawable.sizeCallback;
				if (callback != null) {
					float diffSize = drawable.getSizeDifference();
					MaterialButton materialButton = (MaterialButton) callback.payload;
					// The button's size offset follows a fixed fraction of the drawable's size difference.
					int newIconSize = (int) (diffSize * 0.11F);
					// For example, a size difference of 100 gives 11, and the int cast truncates
					// so 9 gives 0; the button is only touched when the result changes.
					if (materialButton.G != newIconSize) {
						materialButton.G = newIconSize;
						materialButton.j();
						materialButton.invalidate();
					}
				}
				drawable.invalidateSelf();
			}
		}
	}
}
