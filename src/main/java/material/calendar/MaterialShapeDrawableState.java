/*
 * Holds the shareable state of a ShapedDrawable: shape model, shadow objects, colours, tint mode,
 * padding, scale, alpha, elevation, lift and insets. The copy constructor shares every reference
 * field except padding. newDrawable builds a ShapedDrawable from this state and flags it as
 * created from state with a pending update.
 */
package material.calendar;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import shadow.ShadowHelper;

public class MaterialShapeDrawableState extends Drawable.ConstantState {

	public StyleResolver shapeModel;
	public ShadowHelper shadowHelper;
	public DismissListener shadowModel;
	public ColorStateList fillColor = null;
	public ColorStateList strokeColor = null;
	public ColorStateList rippleColor = null;
	public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
	public Rect padding = null;
	public float scaleX = 1.0F;
	public float scaleY = 1.0F;
	public float cornerRadius;
	public int alpha = 255;
	public float elevation = 0.0F;
	public float lift = 0.0F;
	public int insetLeft = 0;
	public int insetTop = 0;
	public Paint.Style paintStyle;

	public MaterialShapeDrawableState(StyleResolver shapeAppearanceModel) {
		this.paintStyle = Paint.Style.FILL_AND_STROKE;
		this.shapeModel = shapeAppearanceModel;
		this.shadowHelper = null;
	}

	/**
	 * The two constructors both start paintStyle at FILL_AND_STROKE, and this one then overwrites
	 * it with the original's value.
	 */
	public MaterialShapeDrawableState(MaterialShapeDrawableState orig) {
		this.paintStyle = Paint.Style.FILL_AND_STROKE;
		this.shapeModel = orig.shapeModel;
		this.shadowModel = orig.shadowModel;
		this.shadowHelper = orig.shadowHelper;
		this.cornerRadius = orig.cornerRadius;
		this.fillColor = orig.fillColor;
		this.strokeColor = orig.strokeColor;
		this.tintMode = orig.tintMode;
		this.rippleColor = orig.rippleColor;
		this.alpha = orig.alpha;
		this.scaleX = orig.scaleX;
		this.insetTop = orig.insetTop;
		this.scaleY = orig.scaleY;
		this.elevation = orig.elevation;
		this.lift = orig.lift;
		this.insetLeft = orig.insetLeft;
		this.paintStyle = orig.paintStyle;
		// A null padding stays null in the copy. A non-null one is duplicated, so changing either
		// Rect leaves the other unchanged.
		if (orig.padding != null) {
			this.padding = new Rect(orig.padding);
		}
	}

	/**
	 * Returning 0 declares no configuration changes that this state depends on.
	 */
	@Override
	public final int getChangingConfigurations() {
		return 0;
	}

	@Override
	public Drawable newDrawable() {
		ShapedDrawable drawable = new ShapedDrawable(this);
		drawable.createdFromState = true;
		drawable.pendingStateUpdate = true;
		return drawable;
	}
}
