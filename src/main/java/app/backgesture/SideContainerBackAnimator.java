/*
 * Scales a side-anchored container according to back progress and the side its gravity resolves
 * to. The root is pivoted on its anchored edge and either grows or shrinks horizontally while
 * shrinking vertically. Each child is then re-pivoted and counter-scaled so its content keeps its
 * aspect ratio.
 */
package app.backgesture;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.elrenix.svust.R;

import animation.AnimationUtils;

/** Animates the {@code rootView} on the given side. */
public final class SideContainerBackAnimator extends BackProgressAnimator {

  /**
   * Pixel distances from dimension resources, turned into scale fractions by dividing by the
   * current width or height.
   */
  public final float maxScaleXShrinkDistance;
  public final float maxScaleXGrowDistance;
  public final float maxScaleYDistance;

  public SideContainerBackAnimator(View rootView) {
    super(rootView);
    Resources resources = rootView.getResources();
    this.maxScaleXShrinkDistance =
        resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_shrink);
    this.maxScaleXGrowDistance =
        resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_grow);
    this.maxScaleYDistance =
        resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_y_distance);
  }

  /** Applies the progress on the rootView based on the side gravity. */
  public final void applySideProgress(float progress, boolean isClose, int gravity) {
    float interpolatedProgress = interpolator.getInterpolation(progress);
    // Horizontal gravity bits; 3 is Gravity.LEFT
    int absoluteGravity = (Gravity.getAbsoluteGravity(gravity, rootView.getLayoutDirection()) & 3);
    boolean fromLeft = (absoluteGravity == 3);
    // The container shrinks when closing on the right or opening on the left, and grows when
    // closing on the left or opening on the right.
    boolean shouldHorizontallyShrink = isClose != fromLeft;

    int width = rootView.getWidth();
    int height = rootView.getHeight();
    if (width <= 0 || height <= 0) {
      return;
    }

    float scaleXShrinkDiff = maxScaleXShrinkDistance / width;
    float scaleXGrowDiff = maxScaleXGrowDistance / width;
    float scaleYDiff = maxScaleYDistance / height;

    rootView.setPivotX(fromLeft ? 0.0F : (float) width);

    float scaleXProgressDirectionMultiplier = shouldHorizontallyShrink ? -1.0F : 1.0F;
    // Example: a shrink distance of 24 px and a width of 300 px give 0.08; with multiplier -1 at
    // full progress, a linear lerp makes scaleXChange -0.08 and rootScaleX 0.92.
    float scaleXChange = AnimationUtils.lerp(0.0F, scaleXProgressDirectionMultiplier * (shouldHorizontallyShrink ? scaleXShrinkDiff : scaleXGrowDiff), interpolatedProgress);
    float rootScaleX = 1.0F + scaleXChange;
    float scaleYProgressRatio = AnimationUtils.lerp(0.0F, scaleYDiff, interpolatedProgress);
    float rootScaleY = 1.0F - scaleYProgressRatio;
    if (Float.isNaN(rootScaleX) || Float.isNaN(rootScaleY)) {
      return;
    }

    rootView.setScaleX(rootScaleX);
    rootView.setScaleY(rootScaleY);

    if (rootView instanceof ViewGroup) {
      ViewGroup root = (ViewGroup) rootView;
      for (int i = 0; i < root.getChildCount(); i++) {
        View childView = root.getChildAt(i);
        float childPivotX;
        if (fromLeft) {
          int paddingRight = width - childView.getRight();
          // Equals width minus the child's left, which puts the pivot on the parent's right edge,
          // opposite the root's pivot.
          childPivotX = (float) (paddingRight + childView.getWidth());
        }
        else {
          // Puts the pivot on the parent's left edge, in the child's coordinates.
          childPivotX = (float) -childView.getLeft();
        }

        childView.setPivotX(childPivotX);
        childView.setPivotY(-childView.getTop());

        // When growing, children scale by 1 - scaleXChange to offset the root; for example, a
        // change of 0.05 gives a root of 1.05 and a child of 0.95, a net 0.9975.
        float childScaleX = shouldHorizontallyShrink ? 1.0F : (1.0F - scaleXChange);
        // Makes the child's total vertical scale (rootScaleY times this) equal its total
        // horizontal scale (rootScaleX times childScaleX).
        float childScaleY = rootScaleY != 0.0F ? rootScaleX / rootScaleY * childScaleX : 1.0F;

        if (!Float.isNaN(childScaleX) && !Float.isNaN(childScaleY)) {
          childView.setScaleX(childScaleX);
          childView.setScaleY(childScaleY);
        }
      }
    }
  }
}
