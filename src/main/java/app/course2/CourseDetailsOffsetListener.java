package app.course2;

import com.google.android.material.appbar.AppBarLayout;
import com.elrenix.svust.package_cource.CourseDetailsTeacherActivity;

public final class CourseDetailsOffsetListener implements v5.c_2 {
    @Override // v5.c_2
    public final void a(AppBarLayout appBarLayout, int i) {
        int defaultIndex = CourseDetailsTeacherActivity.DEFAULT_INDEX;
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        // Skipping a zero range avoids division by zero. For example, an offset of -150 over a
        // range of 300 gives 50.
        if (totalScrollRange > 0) {
            int scrollPercent = (Math.abs(i) * 100) / totalScrollRange;
        }
    }
}
