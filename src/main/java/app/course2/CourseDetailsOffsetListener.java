/*
 * Computes how far the app bar is scrolled as a whole-number percentage of its range on each
 * offset change, skipping a zero range; offset -75 on a range of 300 gives 25.
 */
package app.course2;

import com.google.android.material.appbar.AppBarLayout;
import com.elrenix.svust.package_cource.CourseDetailsTeacherActivity;

public final class CourseDetailsOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        if (totalScrollRange > 0) {
            int scrollPercent = (Math.abs(i) * 100) / totalScrollRange;
        }
    }
}
