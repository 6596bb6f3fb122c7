/*
 * Click listener for TeacherStatsActivity. Action 0 closes the activity, and any other action
 * value reloads the statistics through loadStats.
 */
package app.teacher;

import android.view.View;

import com.elrenix.svust.teacher.TeacherStatsActivity;

public final class StatsClickListener implements View.OnClickListener {

    public final int action;
    public final TeacherStatsActivity activity;

    public StatsClickListener(TeacherStatsActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        TeacherStatsActivity activity = this.activity;
        switch (i) {
            case 0:
                activity.finish();
                break;
            default:
                // Every non-zero action value reaches this reload, not only 1.
                activity.loadStats();
                break;
        }
    }
}
