/*
 * Runnable that reloads the lesson list of a CourseDetailsTeacherActivity when it runs;
 * CourseDetailsResultCallback posts it 500 ms after each successful result.
 */
package app.course2;

import com.elrenix.svust.package_cource.CourseDetailsTeacherActivity;

public final class CourseDetailsRefreshTask implements Runnable {
    /**
     * Every sourceId, unknown ones included, calls loadLessons, so the value does not change what
     * the task does.
     */
    public final int sourceId;
    public final CourseDetailsTeacherActivity activity;

    public CourseDetailsRefreshTask(CourseDetailsTeacherActivity courseDetailsTeacherActivity, int sourceId) {
        this.sourceId = sourceId;
        this.activity = courseDetailsTeacherActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.sourceId) {
            case 0: {
                CourseDetailsTeacherActivity courseDetailsTeacherActivity = this.activity;
                courseDetailsTeacherActivity.loadLessons();
                return;
            }
            case 1: {
                CourseDetailsTeacherActivity courseDetailsTeacherActivity2 = this.activity;
                courseDetailsTeacherActivity2.loadLessons();
                return;
            }
            default: {
                CourseDetailsTeacherActivity courseDetailsTeacherActivity3 = this.activity;
                courseDetailsTeacherActivity3.loadLessons();
                return;
            }
        }
    }
}
