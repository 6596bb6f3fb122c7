/*
 * Feeds one RecyclerView in one of three modes fixed by the constructor: registration requests,
 * admin course cards, or student lectures. The mode in viewType picks both the row layout in
 * onCreateViewHolder and the binding in onBindViewHolder, so items must hold objects of the
 * matching type. Bound rows wire click listeners back to the host or listener given at
 * construction, and lecture rows reach their LecturesActivity through the holder's adapter
 * reference. Callers swap items and then call refresh to redraw.
 */
package app.admin.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrenix.svust.R;
import com.elrenix.svust.admin.AdminAllCoursesActivity;
import com.elrenix.svust.student.LecturesActivity;

import util.HashUtils;
import app.admin.ui2.AdminActionHandler;
import app.admin.ui2.Course;
import app.admin.ui2.CourseViewHolder;
import app.admin.ui2.DeleteCourseClickListener;
import app.admin.ui2.ActivityCallback2;
import app.course.ProfitClickHandler;
import app.course.ResponseHandler;
import app.course2.CourseInfo;
import app.courses.CourseCatalog;
import app.student.ui.Lecture;
import app.student.ui.LectureViewHolder;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import app.admin.ui2.RegistrationRequest;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept as Object and cast per mode: a ResponseHandler for registrations, an
     * AdminAllCoursesActivity for courses, a LecturesActivity for lectures.
     */
    public final Object host;
    // an AdminActionHandler, or the ActivityCallback2 of the lectures mode
    public final Object listener;
    // 0: registration requests, 1: admin courses, otherwise lectures
    public final int viewType;
    /**
     * Starts as the shared empty list, so the registration mode, whose constructor takes no list,
     * shows zero rows until a caller assigns items.
     */
    public List items = EmptyList.INSTANCE;

    public ItemAdapter(AdminActionHandler listener, ResponseHandler host) {
        this.viewType = 0;
        this.listener = listener;
        this.host = host;
    }

    /**
     * Course mode; the courses list is null-checked before anything is stored and becomes items
     * directly.
     */
    public ItemAdapter(AdminAllCoursesActivity host, List courses, AdminActionHandler listener) {
        this.viewType = 1;
        Intrinsics.checkNotNullParameter(courses, "courses");
        this.listener = listener;
        this.items = courses;
        this.host = host;
    }

    /**
     * actionHandler is not stored; listener holds the ActivityCallback2 instead.
     */
    public ItemAdapter(LecturesActivity host, List lectures, AdminActionHandler actionHandler, ActivityCallback2 listener) {
        this.viewType = 2;
        Intrinsics.checkNotNullParameter(lectures, "lectures");
        this.listener = listener;
        this.items = lectures;
        this.host = host;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, int i) {
        switch (this.viewType) {
            case 0:
                // Both casts rely on onCreateViewHolder having built a RegistrationViewHolder and
                // on items holding RegistrationRequest objects; a mismatch throws
                // ClassCastException.
                RegistrationViewHolder registrationViewHolder = (RegistrationViewHolder) viewHolderBase;
                RegistrationRequest registrationRequest = (RegistrationRequest) this.items.get(i);
                registrationViewHolder.studentName.setText(registrationRequest.studentName);
                registrationViewHolder.studentNumber.setText(registrationRequest.studentNumber);
                registrationViewHolder.courseName.setText(registrationRequest.courseName);
                registrationViewHolder.teacherName.setText(registrationRequest.teacherName);
                registrationViewHolder.requestDate.setText(registrationRequest.getRequestDate());
                TextView textView = registrationViewHolder.studentStatus;
                textView.setText(registrationRequest.getStatusLabel());
                String str = registrationRequest.status;
                // Only the exact strings approved and rejected get their own colors; every other
                // status, including unknown values, takes the third color.
                textView.setTextColor(str.equals("approved") ? Color.parseColor("#4CAF50") : str.equals("rejected") ? Color.parseColor("#F44336") : Color.parseColor("#FFC107"));
                // Two handlers share one request: code 0 for a tap on the whole row, code 1 for
                // the options button, which ItemClickHandler routes to listener and host
                // respectively.
                registrationViewHolder.itemView.setOnClickListener(new ItemClickHandler(this, registrationRequest, 0));
                registrationViewHolder.optionsButton.setOnClickListener(new ItemClickHandler(this, registrationRequest, 1));
                return;
            case 1:
                CourseViewHolder courseViewHolder = (CourseViewHolder) viewHolderBase;
                // In this mode host must be the AdminAllCoursesActivity given to the second
                // constructor, or the cast fails.
                AdminAllCoursesActivity adminAllCoursesActivity = (AdminAllCoursesActivity) this.host;
                View view = courseViewHolder.itemView;
                Course course = (Course) this.items.get(i);
                courseViewHolder.title.setText(course.title);
                courseViewHolder.teacher.setText(course.teacherName);
                TextView textView2 = courseViewHolder.category;
                textView2.setText(course.localizedCategory());
                courseViewHolder.rating.setText("⭐ " + course.rating);
                courseViewHolder.price.setText(course.price);
                TextView textView3 = courseViewHolder.status;
                String str2 = course.status;
                // The two known statuses are shown translated; any other value is shown exactly as
                // stored.
                textView3.setText(str2.equals("active") ? "نشط" : str2.equals("inactive") ? "غير نشط" : str2);
                TextView textView4 = courseViewHolder.students;
                HashUtils.setCountText(course.studentsCount, " طالب", textView4);
                courseViewHolder.revenue.setText(course.revenue);
                if (str2.equals("active")) {
                    textView3.setTextColor(view.getContext().getColor(R.color.success));
                    textView3.setBackgroundResource(R.drawable.bg_status_active);
                } else if (str2.equals("inactive")) {
                    textView3.setTextColor(view.getContext().getColor(R.color.warning));
                    textView3.setBackgroundResource(R.drawable.bg_status_pending);
                } else {
                    // Any status other than active or inactive falls here, so an unexpected value
                    // is drawn with the error color and blocked background.
                    textView3.setTextColor(view.getContext().getColor(R.color.error));
                    textView3.setBackgroundResource(R.drawable.bg_status_blocked);
                }
                String str3 = course.category;
                // Hash codes are compared first and each match is confirmed with equals, so a
                // different string sharing a hash, or any unlisted category, keeps the default
                // primary color.
                int hashCode = str3.hashCode();
                int colorRes = R.color.primary;
                if (hashCode != -793235331) {
                    if (hashCode != 3371) {
                        if (hashCode != 36682261) {
                            if (hashCode == 1225089391 && str3.equals("mechanics")) {
                                colorRes = R.color.mechanics_color;
                            }
                        } else if (str3.equals("institute")) {
                            colorRes = R.color.institute_color;
                        }
                    } else if (str3.equals("it")) {
                        colorRes = R.color.it_color;
                    }
                } else if (str3.equals("applied")) {
                    colorRes = R.color.applied_color;
                }
                textView2.setBackgroundColor(view.getContext().getColor(colorRes));
                // The card tap goes through this adapter with code 4, while the edit tap goes
                // straight to the activity with code 5.
                courseViewHolder.card.setOnClickListener(new ProfitClickHandler(this, course, 4));
                courseViewHolder.editButton.setOnClickListener(new ProfitClickHandler(adminAllCoursesActivity, course, 5));
                // The delete listener captures i as of this bind, so it carries the position the
                // row had when it was last bound.
                courseViewHolder.deleteButton.setOnClickListener(new DeleteCourseClickListener(adminAllCoursesActivity, course, i));
                return;
            default:
                LectureViewHolder courseViewHolder2 = (LectureViewHolder) viewHolderBase;
                Lecture lecture = (Lecture) this.items.get(i);
                TextView textView5 = courseViewHolder2.schedule;
                Intrinsics.checkNotNullParameter(lecture, "lecture");
                String str5 = lecture.time;
                String str6 = lecture.day;
                String str7 = lecture.term;
                ItemAdapter itemAdapter = courseViewHolder2.adapter;
                // host is reached through the holder's adapter, which onCreateViewHolder set to
                // this adapter, so in this mode it must be a LecturesActivity.
                LecturesActivity lecturesActivity = (LecturesActivity) itemAdapter.host;
                String mLectureCode = LecturesActivity.extractLectureCode(lecture);
                CourseCatalog courseCatalog = lecturesActivity.lectureHelper;
                // lectureHelper must be assigned before any lecture row binds; otherwise binding
                // throws an uninitialized-property exception instead of showing the row.
                if (courseCatalog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("courseInfoManager");
                    throw null;
                }
                CourseInfo courseInfo = (CourseInfo) courseCatalog.courses.get(mLectureCode);
                // When the catalog has no entry for the lecture code, the term string stands in as
                // the course name.
                String str8 = courseInfo != null ? courseInfo.name : str7;
                String extractSectionCode = LecturesActivity.extractSectionCode(lecture.classCode);
                courseViewHolder2.courseName.setText(str8);
                courseViewHolder2.courseCode.setText(mLectureCode);
                courseViewHolder2.term.setText(str7);
                courseViewHolder2.className.setText(extractSectionCode);
                courseViewHolder2.tutorName.setText(lecture.tutorName);
                courseViewHolder2.tutorEmail.setText(lecture.tutorEmail);
                // Both day and time are needed: day "Sun" with time "10:00" shows "Sun | 10:00",
                // while an empty day or an empty time shows the placeholder text.
                if (str6.length() <= 0 || str5.length() <= 0) {
                    textView5.setText("لم يتم تحديد موعد");
                    textView5.setVisibility(0);
                } else {
                    textView5.setText(str6 + " | " + str5);
                    textView5.setVisibility(0);
                }
                courseViewHolder2.itemView.setOnClickListener(new ProfitClickHandler(this, lecture, 14));
                return;
        }
    }

    @Override
    public final int getItemCount() {
        // Every mode counts the same list, so the result is items.size() whichever mode is active.
        switch (this.viewType) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // The type argument is ignored; the layout depends only on the constructor's mode, so
        // every row in one adapter uses the same layout.
        switch (this.viewType) {
            case 0:
                View inflate = HashUtils.inflate(viewGroup, R.layout.item_registration_request, viewGroup, false);
                Intrinsics.checkNotNull(inflate);
                return new RegistrationViewHolder(inflate);
            case 1:
                View inflate2 = HashUtils.inflate(viewGroup, R.layout.item_admin_course, viewGroup, false);
                Intrinsics.checkNotNull(inflate2);
                return new CourseViewHolder(inflate2);
            default:
                View inflate3 = HashUtils.inflate(viewGroup, R.layout.item_lecture, viewGroup, false);
                Intrinsics.checkNotNull(inflate3);
                // The lecture holder keeps this adapter so that binding can later reach host
                // through it.
                return new LectureViewHolder(this, inflate3);
        }
    }

    /**
     * Rebinds every row after items was replaced.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }
}
