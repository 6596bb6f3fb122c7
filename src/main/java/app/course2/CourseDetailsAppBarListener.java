/*
 * Fades the course banner and hides the expanded title as the teacher course-details app bar
 * collapses, based on the fraction of its scroll range already scrolled.
 */
package app.course2;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.elrenix.svust.package_cource.CourseDetailsTeacherActivity;

public final class CourseDetailsAppBarListener implements AppBarLayout.OnOffsetChangedListener {
    public final CourseDetailsTeacherActivity activity;

    public CourseDetailsAppBarListener(CourseDetailsTeacherActivity courseDetailsTeacherActivity) {
        this.activity = courseDetailsTeacherActivity;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        float collapseFraction;
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        // The offset is zero or negative, so its absolute value over the range gives 0 when
        // expanded and 1 when fully collapsed; a zero range yields 0 instead of dividing by zero.
        if (totalScrollRange > 0) {
            collapseFraction = (float) Math.abs(i) / totalScrollRange;
        } else {
            collapseFraction = 0.0f;
        }
        CourseDetailsTeacherActivity courseDetailsTeacherActivity = this.activity;
        View view = courseDetailsTeacherActivity.imgCourseBanner;
        if (view != null) {
            // Alpha falls from 1 to 0.5; for example offset -150 on a range of 300 gives fraction
            // 0.5 and alpha 0.75.
            view.setAlpha(1.0f - (collapseFraction * 0.5f));
        }
        // Beyond half-collapsed the expanded title colour is 0, fully transparent; at 0.5 or less
        // it is -1, opaque white.
        if (collapseFraction > 0.5f) {
            CollapsingToolbarLayout collapsingToolbarLayout = courseDetailsTeacherActivity.collapsingToolbar;
            if (collapsingToolbarLayout != null) {
                collapsingToolbarLayout.setExpandedTitleColor(0);
                return;
            }
            return;
        }
        CollapsingToolbarLayout expandedToolbarLayout = courseDetailsTeacherActivity.collapsingToolbar;
        if (expandedToolbarLayout != null) {
            expandedToolbarLayout.setExpandedTitleColor(-1);
        }
    }
}
