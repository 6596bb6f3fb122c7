package teacher.courses;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.teacher.TeacherCourse;

/**
 * "onLessonsDeleted": after teacher_lessons.php delete_course_lessons answers 200, ResponseHandler
 * kind 15 goes on with CourseViewHolder2.deleteCourse(holder, course, isPending); any failure ends
 * here, closing the progress dialog with the reason.
 */
public final class CourseDeleteCallback {
    public final CourseViewHolder2 holder;
    public final TeacherCourse course;
    public final boolean isPending;

    public CourseDeleteCallback(CourseViewHolder2 holder, TeacherCourse course, boolean isPending) {
        this.holder = holder;
        this.course = course;
        this.isPending = isPending;
    }

    public final void onError(String message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            holder.adapter.onCourseSelect.invoke();
            Toast.makeText(holder.itemView.getContext(), "فشل حذف دروس الدورة: " + message, Toast.LENGTH_LONG).show();
        });
    }
}
