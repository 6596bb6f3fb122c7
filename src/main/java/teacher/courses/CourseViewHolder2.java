/*
 * Holds the views of one teacher course card and sends the server request that deletes a course.
 * The constructor looks up each child view by id once and throws at once if any is missing, so
 * binding never meets a null view. deleteCourse reads courseManager and teacherId through the
 * adapter the holder was created with. It then queues a UI update on the main thread and posts
 * delete_course.php. The response goes to a ResponseHandler wrapping a ViewModelFactory that holds
 * both the adapter and this holder.
 */
package teacher.courses;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.course.ResponseHandler;
import app.tasks.DispatchRunnable;
import app.teacher.StoreHolder;
import app.teacher.TeacherCourse;
import app.viewmodel.ViewModelFactory;

import com.elrenix.svust.R;

import kotlin.jvm.internal.Intrinsics;
import java.util.Map;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.Pair;
import kotlin.collections.MapsKt;
public final class CourseViewHolder2 extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView branchView;
    public final TextView studentsCountView;
    public final TextView ratingView;
    public final TextView statusView;
    public final ImageButton editButton;
    public final ImageButton deleteButton;
    public final ImageButton changeStatusButton;
    /**
     * This is the owning adapter, which gives bind code and deleteCourse access to its callbacks,
     * courseManager and teacherId.
     */
    public final CourseAdapter2 adapter;

    public CourseViewHolder2(CourseAdapter2 courseAdapter2, View view){
        super(view);
        this.adapter = courseAdapter2;
        View findViewById = view.findViewById(R.id.tvCourseTitle);
        // Each check throws if the layout lacks the id, and each cast fails if the view is not a
        // TextView or ImageButton.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.titleView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.tvCourseBranch);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.branchView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.tvStudentsCount);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.studentsCountView = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.tvCourseRating);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.ratingView = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.tvCourseStatus);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.statusView = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.btnEdit);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.editButton = (ImageButton) findViewById6;
        View findViewById7 = view.findViewById(R.id.btnDelete);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.deleteButton = (ImageButton) findViewById7;
        View findViewById8 = view.findViewById(R.id.btnChangeStatus);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
        this.changeStatusButton = (ImageButton) findViewById8;
    }

    /**
     * The method is static and works on whichever holder is passed. isPending is sent as the text
     * true or false.
     */
    public static final void deleteCourse(CourseViewHolder2 courseViewHolder2, TeacherCourse teacherCourse, boolean isPending) {
        // Posting to the main looper runs the runnable later on the UI thread, after this method
        // returns, even when the caller is already on the UI thread.
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(16, courseViewHolder2.adapter));
        StoreHolder storeHolder = courseViewHolder2.adapter.courseManager;
        String courseId = teacherCourse.courseId;
        String teacherId = courseViewHolder2.adapter.teacherId;
        ViewModelFactory viewModelFactory = new ViewModelFactory(courseViewHolder2.adapter, courseViewHolder2, 23);
        // Throws a NullPointerException here if courseManager is null, before any request is
        // built.
        storeHolder.getClass();
        Intrinsics.checkNotNullParameter(teacherId, "teacherId");
        // For example, a pending course sends is_pending=true together with its course_id and the
        // adapter's teacher_id.
        Map map = MapsKt.mapOf(new Pair[]{new Pair("course_id", courseId), new Pair("teacher_id", teacherId), new Pair("is_pending", String.valueOf(isPending))});
        // The request goes through the store held by courseManager. Its result reaches the
        // ViewModelFactory through a ResponseHandler of kind 16.
        storeHolder.store.post("delete_course.php", map, new ResponseHandler(16, viewModelFactory));
    }
}
