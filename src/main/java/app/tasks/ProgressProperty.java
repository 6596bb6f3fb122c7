/*
 * Animatable float property whose behavior is chosen by kind: kind 0 forwards to MaterialButton
 * helpers, and any other kind drives an IndicatorDrawable. For the drawable, the value is a level
 * from 0 to 10000 stored as a fraction. Setting it also sets a blend target of 1 for levels 1000
 * to 9000 and 0 otherwise, animating the change with a ValueAnimator built on first use.
 */
package app.tasks;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.LinearInterpolator;

import com.google.android.material.button.MaterialButton;
import com.elrenix.svust.R;

import animation.Interpolators;
import listeners.AnimatorUpdateHandler;
import progress.IndicatorDrawable;

import trust.FloatProperty;
import trust.MaterialResources;

public final class ProgressProperty extends FloatProperty {

    public final int kind;

    public ProgressProperty(int kind) {
        this.kind = kind;
    }

    @Override // trust.FloatProperty
    public final float getValue(Object obj) {
        switch (this.kind) {
            case 0:
                return MaterialButton.b((MaterialButton) obj);
            default:
                // Scales the stored fraction back to the 0 to 10000 level, so 0.25 reads as 2500.
                return ((IndicatorDrawable) obj).state.fraction * 10000.0f;
        }
    }

    @Override // trust.FloatProperty
    public final void setValue(Object obj, float value) {
        switch (this.kind) {
            case 0:
                MaterialButton.c((MaterialButton) obj, value);
                return;
            default:
                IndicatorDrawable drawable = (IndicatorDrawable) obj;
                drawable.state.fraction = value / 10000.0f;
                drawable.invalidateSelf();
                // The value is truncated to an int before the range test, so 999.9 counts as 999
                // and gives target 0.
                int level = (int) value;
                // When the spec is not enabled, only the fraction changes and the blend is left
                // alone.
                if (drawable.spec.isEnabled(true)) {
                    Context context = drawable.context;
                    // The animator and both interpolators are built once, on the first enabled
                    // set, and then reused. The animator runs for 500 ms from 0 to 1 with no
                    // interpolator of its own, while currentInterpolator records which resolved
                    // curve applies.
                    if (drawable.blendAnimator == null) {
                        LinearInterpolator linearInterpolator = Interpolators.LINEAR;
                        drawable.enterInterpolator = MaterialResources.resolveInterpolator(context, R.attr.motionEasingStandardInterpolator, linearInterpolator);
                        drawable.exitInterpolator = MaterialResources.resolveInterpolator(context, R.attr.motionEasingEmphasizedAccelerateInterpolator, linearInterpolator);
                        ValueAnimator valueAnimator = new ValueAnimator();
                        drawable.blendAnimator = valueAnimator;
                        valueAnimator.setDuration(500L);
                        drawable.blendAnimator.setFloatValues(0.0f, 1.0f);
                        drawable.blendAnimator.setInterpolator(null);
                        drawable.blendAnimator.addUpdateListener(new AnimatorUpdateHandler(2, drawable));
                    }
                    float levelValue = level;
                    // For example, 5000 gives target 1, while 500 or 9500 gives 0.
                    float target = (levelValue >= 1000.0f && levelValue <= 9000.0f) ? 1.0f : 0.0f;
                    // A changed target cancels any running animation, then plays forward to 1 with
                    // the enter curve or in reverse to 0 with the exit curve.
                    if (target != drawable.targetBlend) {
                        if (drawable.blendAnimator.isRunning()) {
                            drawable.blendAnimator.cancel();
                        }
                        drawable.targetBlend = target;
                        if (target == 1.0f) {
                            drawable.currentInterpolator = drawable.enterInterpolator;
                            drawable.blendAnimator.start();
                            return;
                        } else {
                            drawable.currentInterpolator = drawable.exitInterpolator;
                            drawable.blendAnimator.reverse();
                            return;
                        }
                    }
                    // With an unchanged target, a running animation is left to finish. Otherwise
                    // the blend jumps straight to the target without animating.
                    if (drawable.blendAnimator.isRunning()) {
                        return;
                    }
                    drawable.state.blend = target;
                    drawable.invalidateSelf();
                    return;
                }
                return;
        }
    }
}
