/*
 * Shrinks a bottom-anchored container as back progress grows, and can animate it back to full
 * size. updateProgress scales the root about its bottom edge by fixed pixel distances, turned into
 * fractions of its size, and counter-scales each child vertically so the children keep their
 * proportions. createAnimator returns every scale it changed to 1.
 */
package app.backgesture;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.elrenix.svust.R;

import interpolation.EaseInterpolator;
import animation.AnimationUtils;

/** Handles the back progress animation for a container anchored at the bottom. */
public final class BottomContainerBackAnimator extends BackProgressAnimator {

  /**
   * Pixel distances from dimension resources; dividing them by the current width or height gives
   * the largest scale reduction.
   */
  public final float maxScaleXDistance;
  public final float maxScaleYDistance;

  public BottomContainerBackAnimator(View rootView) {
    super(rootView);
    Resources resources = rootView.getResources();
    this.maxScaleXDistance =
        resources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_x_distance);
    this.maxScaleYDistance =
        resources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_y_distance);
  }

  /** Returns the animation that resets the scale changes done on the rootView. */
  public final AnimatorSet createAnimator() {
    AnimatorSet set = new AnimatorSet();
    set.playTogether(
        ObjectAnimator.ofFloat(rootView, View.SCALE_X, 1.0F),
        ObjectAnimator.ofFloat(rootView, View.SCALE_Y, 1.0F));

    // Only the children's scaleY is reset, since updateProgress never changes a child's scaleX.
    if (rootView instanceof ViewGroup) {
      ViewGroup root = (ViewGroup) rootView;
      for (int i = 0; i < root.getChildCount(); i++) {
        set.playTogether(ObjectAnimator.ofFloat(root.getChildAt(i), View.SCALE_Y, 1.0F));
      }
    }
    set.setInterpolator(new EaseInterpolator(1));
    return set;
  }

  public final void updateProgress(float progress) {
    float interpolatedProgress = interpolator.getInterpolation(progress);

    float width = rootView.getWidth();
    float height = rootView.getHeight();
    // Views that have not been measured are skipped, which also avoids dividing by zero below.
    if (width <= 0.0F || height <= 0.0F) {
      return;
    }

    float scaleXDiff = maxScaleXDistance / width;
    float scaleYDiff = maxScaleYDistance / height;

    // Example: if maxScaleXDistance is 48 px and the width is 400 px, scaleXDiff is 0.12, and at
    // full progress a linear lerp gives rootScaleX 0.88.
    float scaleXProgressRatio = AnimationUtils.lerp(0.0F, scaleXDiff, interpolatedProgress);
    float scaleYProgressRatio = AnimationUtils.lerp(0.0F, scaleYDiff, interpolatedProgress);

    float rootScaleX = 1.0F - scaleXProgressRatio;
    float rootScaleY = 1.0F - scaleYProgressRatio;
    if (Float.isNaN(rootScaleX) || Float.isNaN(rootScaleY)) {
      return;
    }

    rootView.setScaleX(rootScaleX);
    // Pivots on the bottom edge so the container shrinks toward the bottom.
    rootView.setPivotY(height);
    rootView.setScaleY(rootScaleY);

    if (rootView instanceof ViewGroup) {
      ViewGroup root = (ViewGroup) rootView;
      for (int i = 0; i < root.getChildCount(); i++) {
        View childView = root.getChildAt(i);
        // Places the pivot at the parent's top edge, in the child's coordinates.
        childView.setPivotY(-childView.getTop());
        // A child scaleY of rootScaleX / rootScaleY makes the child's total vertical scale equal
        // rootScaleX, so its content is not squashed; a zero rootScaleY falls back to 1.
        childView.setScaleY(rootScaleY != 0.0F ? rootScaleX / rootScaleY : 1.0F);
      }
    }
  }
}
