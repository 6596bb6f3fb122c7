/*
 * Turns a button tap on the admin courses screen into either closing the screen or filtering the
 * course list by category. The integer action given at construction selects the branch, so one
 * listener class can serve several buttons. Each filter branch sets the category on the activity
 * first and then calls its filter method.
 */
package app.admin.ui2;

import android.view.View;

import com.elrenix.svust.admin.AdminAllCoursesActivity;

public final class AdminCoursesClickListener implements View.OnClickListener {
    public final AdminAllCoursesActivity activity;
    /**
     * Branch selector: 0 closes, 1 to 4 pick fixed categories, and any other value, negatives
     * included, falls to the default category.
     */
    public final int action;

    public AdminCoursesClickListener(AdminAllCoursesActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        AdminAllCoursesActivity activity = this.activity;
        switch (i) {
            case 0:
                activity.finish();
                break;
            case 1:
                // Category and filter calls keep the same order in every branch.
                activity.selectCategory("all");
                activity.filterCourses();
                break;
            case 2:
                activity.selectCategory("المعلوماتية");
                activity.filterCourses();
                break;
            case 3:
                activity.selectCategory("الكلية التطبيقية");
                activity.filterCourses();
                break;
            case 4:
                activity.selectCategory("المكنيك العام");
                activity.filterCourses();
                break;
            // Catches every action outside 0 to 4, so an unexpected code still filters by this
            // category instead of doing nothing.
            default:
                activity.selectCategory("المعهد الحاسوبي");
                activity.filterCourses();
                break;
        }
    }
}
