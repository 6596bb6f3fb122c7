/*
 * Binds a teacher's course list to card rows in a RecyclerView. onCreateViewHolder inflates the
 * same course card for every row and wraps it in a CourseViewHolder2. onBindViewHolder then fills
 * that holder from the TeacherCourse at the given position in courses. Each course's status string
 * decides the student count, rating and status labels, the status background color, and which
 * buttons are enabled. Button taps go to CourseDialogClickListener instances that receive the
 * adapter or holder, the course and whether it is pending. The callbacks, courseManager and
 * teacherId stored here are read later through the holder's adapter reference.
 */
package teacher.courses;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.course.ProfitClickHandler;
import app.teacher.CourseActionHandler;
import app.teacher.StoreHolder;
import app.teacher.TeacherCourse;
import app.teacher.TeacherCoursesAction;
import util.HashUtils;

import com.elrenix.svust.R;

import kotlin.jvm.internal.Intrinsics;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.collections.EmptyList;
public final class CourseAdapter2 extends RecyclerView.Adapter {
    public final CourseActionHandler onEditClick;
    public final CourseActionHandler onDeleteClick;
    public final CourseActionHandler onChangeStatusClick;
    /**
     * Used to post delete requests for this teacher's courses; the constructor rejects null.
     */
    public final StoreHolder courseManager;
    /**
     * Sent as teacher_id in the lesson and course delete requests.
     */
    public final String teacherId;
    public final TeacherCoursesAction onItemClick;
    /**
     * Invoked with a progress message when deleting a course's lessons starts.
     */
    public final CourseActionHandler onStatusChange;
    public final TeacherCoursesAction onCourseSelect;
    /**
     * Must always hold a List, because getItemCount() and onBindViewHolder() cast it without checking.
     */
    public Object courses;

    /**
     * Only storeHolder and courseTeachId are null-checked, so a null callback fails only when it
     * is used. The list starts empty, so getItemCount() returns 0 until courses is replaced.
     */
    public CourseAdapter2(CourseActionHandler onEditClick, CourseActionHandler onDeleteClick, Object host, CourseActionHandler onChangeStatusClick, StoreHolder storeHolder, String courseTeachId, TeacherCoursesAction onItemClick, CourseActionHandler onStatusChange, TeacherCoursesAction onCourseSelect) {
        super();
        Intrinsics.checkNotNullParameter(storeHolder, "courseManager");
        Intrinsics.checkNotNullParameter(courseTeachId, "teacherId");
        this.onEditClick = onEditClick;
        this.onDeleteClick = onDeleteClick;
        this.onChangeStatusClick = onChangeStatusClick;
        this.courseManager = storeHolder;
        this.teacherId = courseTeachId;
        this.onItemClick = onItemClick;
        this.onStatusChange = onStatusChange;
        this.onCourseSelect = onCourseSelect;
        this.courses = EmptyList.INSTANCE;
    }

    @Override
    public final int getItemCount() {
        return ((List) courses).size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final CourseViewHolder2 courseViewHolder2 = (CourseViewHolder2) viewHolder;
        // position comes from RecyclerView and must be below the size that getItemCount()
        // reported.
        final TeacherCourse course = (TeacherCourse) ((List) this.courses).get(position);

        View itemView = courseViewHolder2.itemView;
        View changeStatusButton = courseViewHolder2.changeStatusButton;
        Object deleteButton = courseViewHolder2.deleteButton;
        Object editButton = courseViewHolder2.editButton;
        CourseAdapter2 courseAdapter2 = courseViewHolder2.adapter;
        TextView statusVview = courseViewHolder2.statusView;
        TextView ratingView = courseViewHolder2.ratingView;
        TextView studentsCountView = courseViewHolder2.studentsCountView;
        // course.status must be non-null, because equals and toLowerCase are called on it below.
        Intrinsics.checkNotNullParameter(course, "course");
        final String status = course.status;
        courseViewHolder2.titleView.setText(course.title);
        TextView textView = courseViewHolder2.branchView;
        String branch = course.branch;
        // A missing branch shows a fixed fallback label instead of an empty field.
        if (branch == null) {
            branch = "غير محدد";
        }
        textView.setText(branch);
        // This is an exact, case-sensitive match. It decides the count and rating fallbacks and
        // which buttons are active.
        boolean isPending = status.equals("pending");
        Integer studentsCount = course.studentsCount;
        // The order of priority is the real count, then the pending label, then a zero count. For
        // example, studentsCount 12 shows 12 followed by the unit label.
        if (studentsCount != null) {
            studentsCountView.setText(studentsCount + " طالب");
            studentsCountView.setVisibility(0);
        } else if (isPending) {
            studentsCountView.setText("قيد المراجعة");
            studentsCountView.setVisibility(0);
        } else {
            studentsCountView.setText("0 طالب");
            studentsCountView.setVisibility(0);
        }
        Double rating = course.rating;
        if (rating != null) {
            // Formats with one decimal in the device's default locale, so 3.86 shows as 3.9, and
            // the digits and separator follow the locale.
            ratingView.setText(String.format("%.1f", Arrays.copyOf(new Object[]{rating}, 1)));
            ratingView.setVisibility(0);
        } else if (isPending) {
            ratingView.setText("---");
            ratingView.setVisibility(0);
        } else {
            ratingView.setText("جديد");
            ratingView.setVisibility(0);
        }
        // ROOT keeps lowercasing independent of the device language, so a locale with special case
        // rules cannot change how a status is matched.
        Locale locale = Locale.ROOT;
        String statusText = status;
        String lowerCase = status.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        // Matching ignores case, so "Approved" gets the approved label. A status not listed keeps
        // its raw text.
        switch (lowerCase) {
            case "rejected":
                statusText = "مرفوضة";
                break;
            case "pending":
                statusText = "قيد المراجعة";
                break;
            case "approved":
                statusText = "تمت الموافقة";
                break;
            case "منشورة":
                statusText = "منشورة";
                break;
        }
        statusVview.setText(statusText);
        Context context = itemView.getContext();
        String lowerCase2 = status.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
        // This is the color for any status not matched below.
        int colorRes = R.color.on_surface_variant;
        switch (lowerCase2) {
            case "rejected":
                colorRes = R.color.error;
                break;
            case "pending":
                colorRes = R.color.warning;
                break;
            case "approved":
            case "منشورة":
                colorRes = R.color.success;
                break;
            case "جديد":
                colorRes = R.color.info;
                break;
            case "قيد الإعطاء":
                colorRes = R.color.teacher_primary;
                break;
        }
        // Context.getColor(int) needs API level 23 or higher.
        statusVview.setBackgroundColor(context.getColor(colorRes));
        // A course under review can only be deleted
        if (isPending) {
            // Every view property is set in both branches because holders are recycled. Without
            // this, a row that last showed a pending course would stay dimmed or disabled when
            // reused for an active one.
            itemView.setEnabled(false);
            itemView.setAlpha(0.7f);
            ((View) editButton).setEnabled(false);
            ((View) editButton).setAlpha(0.5f);
            ((View) deleteButton).setEnabled(true);
            ((View) deleteButton).setAlpha(1.0f);
            changeStatusButton.setEnabled(false);
            changeStatusButton.setAlpha(0.5f);
            // Clearing the listener stops row taps on pending courses; the other branch sets a new
            // one on each bind.
            itemView.setOnClickListener(null);
        } else {
            itemView.setEnabled(true);
            itemView.setAlpha(1.0f);
            ((View) editButton).setEnabled(true);
            ((View) editButton).setAlpha(1.0f);
            ((View) deleteButton).setEnabled(true);
            ((View) deleteButton).setAlpha(1.0f);
            changeStatusButton.setEnabled(true);
            changeStatusButton.setAlpha(1.0f);
            // The row tap handler is built from the adapter and this course.
            itemView.setOnClickListener(new ProfitClickHandler(courseAdapter2, course, 1));
        }
        ((View) editButton).setOnClickListener(new CourseDialogClickListener(isPending, courseAdapter2, course, 0));
        ((View) deleteButton).setOnClickListener(new CourseDialogClickListener(courseViewHolder2, course, isPending));
        // The edit and change-status listeners are attached even while their buttons are disabled,
        // and they receive isPending with the adapter and course. The delete listener gets the
        // holder instead of the adapter.
        changeStatusButton.setOnClickListener(new CourseDialogClickListener(isPending, courseAdapter2, course, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same card layout.
        View view = HashUtils.inflate(parent, R.layout.course_card_teacher, parent, false);
        // Fails at once if inflation returned null, so the holder's lookups always run on a real
        // view.
        Intrinsics.checkNotNull(view);
        return new CourseViewHolder2(this, view);
    }
}
