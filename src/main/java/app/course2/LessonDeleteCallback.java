package app.course2;

import android.widget.Toast;

import app.admin.ui2.UiCallbackRunner;
import app.teacher.DeleteCallback;
import app.teacher.Lesson;
import com.elrenix.svust.package_cource.CourseDetailsTeacherActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Callback for deleting a lesson's files. Mode 0 acts on the calling thread, and other modes post
 * their UI work with runOnUiThread.
 */
public final class LessonDeleteCallback implements DeleteCallback {
    public final CourseDetailsTeacherActivity activity;
    public final Lesson lesson;
    public final int mode;

    public LessonDeleteCallback(CourseDetailsTeacherActivity courseDetailsTeacherActivity, Lesson lesson, int mode) {
        this.mode = mode;
        this.activity = courseDetailsTeacherActivity;
        this.lesson = lesson;
    }

    /**
     * Mode 0 treats a delete error as partial success: it shows a long toast and still removes the
     * lesson record. The toast is posted to the UI thread.
     */
    @Override
    public void onDeleteError(String str) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(str, "message");
                CourseDetailsTeacherActivity courseDetailsTeacherActivity = this.activity;
                // Runs on OkHttp's thread: the toast is posted to the UI thread.
                courseDetailsTeacherActivity.runOnUiThread(() -> Toast.makeText(courseDetailsTeacherActivity, "تم حذف الملفات جزئياً، سيتم حذف الدرس", 1).show());
                courseDetailsTeacherActivity.deleteLesson(this.lesson);
                return;
            default:
                Intrinsics.checkNotNullParameter(str, "message");
                this.activity.runOnUiThread(new CourseDetailsUiUpdater(this.activity, str, 0));
                return;
        }
    }

    @Override
    public void onDeleteSuccess(String str) {
        switch (this.mode) {
            case 0:
                this.activity.deleteLesson(this.lesson);
                return;
            default:
                this.activity.runOnUiThread(new UiCallbackRunner(this.activity, this.lesson, 18));
                return;
        }
    }
}
