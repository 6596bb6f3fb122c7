/*
 * Scroll-change listener whose handler body is empty, so attaching it leaves the view's behaviour
 * unchanged at any scroll position.
 */
package app.course2;

import android.view.View;

import com.elrenix.svust.package_cource.CourseDetailsTeacherActivity;

public final class CourseDetailsScrollListener implements View.OnScrollChangeListener {
    @Override // android.view.View.OnScrollChangeListener
    public final void onScrollChange(View view, int i, int i2, int i3, int i4) {
    }
}
