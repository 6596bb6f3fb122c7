/*
 * Receives results from activities started by the teacher's course details screen and acts only on
 * RESULT_OK (-1). requestType picks one of three cases, each showing its own toast; case 1 also
 * copies the returned course fields into the activity. Each success then posts a
 * CourseDetailsRefreshTask on mainHandler with a 500 ms delay, so the lesson list reloads after
 * this callback has returned.
 */
package app.course2;

import android.content.Intent;

import com.elrenix.svust.package_cource.CourseDetailsTeacherActivity;

public final class CourseDetailsResultCallback implements androidx.activity.result.ActivityResultCallback {
    /**
     * Values 0 and 1 have their own cases; every other value takes the default branch.
     */
    public final int requestType;
    public final CourseDetailsTeacherActivity activity;

    public CourseDetailsResultCallback(CourseDetailsTeacherActivity courseDetailsTeacherActivity, int requestType) {
        this.requestType = requestType;
        this.activity = courseDetailsTeacherActivity;
    }

    @Override
    public final void onActivityResult(Object result) {
        String stringExtra;
        String stringExtra2;
        String stringExtra3;
        String stringExtra4;
        String stringExtra5;
        switch (this.requestType) {
            case 0: {
                CourseDetailsTeacherActivity courseDetailsTeacherActivity = this.activity;
                // The cast comes before the null check: a result of another type fails with
                // ClassCastException, while null gets through the cast and checkNotNullParameter
                // throws on it.
                androidx.activity.result.ActivityResult activityResult = (androidx.activity.result.ActivityResult) result;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activityResult, "result");
                // Any code other than -1, such as a cancelled activity, is ignored with no toast
                // and no reload.
                if (activityResult.getResultCode() == -1) {
                    courseDetailsTeacherActivity.showToast("تم تحديث الدرس بنجاح");
                    courseDetailsTeacherActivity.mainHandler.postDelayed(new CourseDetailsRefreshTask(courseDetailsTeacherActivity, 1), 500L);
                    return;
                }
                return;
            }
            case 1: {
                CourseDetailsTeacherActivity courseDetailsTeacherActivity2 = this.activity;
                androidx.activity.result.ActivityResult activityResult2 = (androidx.activity.result.ActivityResult) result;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activityResult2, "result");
                if (activityResult2.getResultCode() == -1) {
                    courseDetailsTeacherActivity2.showToast("تم تحديث الدورة بنجاح");
                    // Case 1: each updated_* extra overwrites its field only when present, so an
                    // Intent carrying just updated_title leaves description, branch, status and
                    // image as they were.
                    Intent intent2 = activityResult2.getData();
                    if (intent2 != null) {
                        if ((stringExtra5 = intent2.getStringExtra("updated_title")) != null) {
                            courseDetailsTeacherActivity2.courseTitle = stringExtra5;
                        }
                        if ((stringExtra4 = intent2.getStringExtra("updated_description")) != null) {
                            courseDetailsTeacherActivity2.courseDescription = stringExtra4;
                        }
                        if ((stringExtra3 = intent2.getStringExtra("updated_branch")) != null) {
                            courseDetailsTeacherActivity2.courseBranch = stringExtra3;
                        }
                        if ((stringExtra2 = intent2.getStringExtra("updated_status")) != null) {
                            courseDetailsTeacherActivity2.courseStatus = stringExtra2;
                        }
                        if ((stringExtra = intent2.getStringExtra("updated_image")) != null) {
                            courseDetailsTeacherActivity2.courseImage = stringExtra;
                        }
                        // Rebinding the details and reloading the banner happen only when an
                        // Intent came back; the delayed lesson reload below runs either way.
                        courseDetailsTeacherActivity2.bindCourseDetails();
                        courseDetailsTeacherActivity2.loadBanner();
                    }
                    courseDetailsTeacherActivity2.mainHandler.postDelayed(new CourseDetailsRefreshTask(courseDetailsTeacherActivity2, 2), 500L);
                }
                return;
            }
            default: {
                CourseDetailsTeacherActivity courseDetailsTeacherActivity3 = this.activity;
                androidx.activity.result.ActivityResult activityResult3 = (androidx.activity.result.ActivityResult) result;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activityResult3, "result");
                if (activityResult3.getResultCode() == -1) {
                    courseDetailsTeacherActivity3.showToast("تم إضافة الدرس بنجاح");
                    // The default branch posts the task with sourceId 0, which reloads lessons
                    // just like the other ids.
                    courseDetailsTeacherActivity3.mainHandler.postDelayed(new CourseDetailsRefreshTask(courseDetailsTeacherActivity3, 0), 500L);
                    return;
                }
                return;
            }
        }
    }
}
