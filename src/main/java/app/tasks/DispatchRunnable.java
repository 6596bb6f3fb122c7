/*
 * Runs one of several small UI or callback actions against a target object, chosen by an integer
 * task id. The constructor stores the id and the target. run switches on the id, casts the target
 * to the type that case expects and acts on it: it updates a connection label, reports an empty
 * server response to a failure callback, shows a deletion message, refilters a course list, or
 * fills a course details screen from its launching intent. The id and target must match, since a
 * mismatched pair fails with ClassCastException when run is called. An unlisted id does nothing.
 */
package app.tasks;

import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.elrenix.svust.LoginActivity;
import com.elrenix.svust.R;
import com.elrenix.svust.admin.AdminAllCoursesActivity;
import com.elrenix.svust.admin.AdminCourseDetailsActivity;

import android.view.View;

import app.action.ActionCallback;
import app.admin.ui2.RequestErrorCallback;
import app.audio.AudioSession;
import app.callbacks.ApiCallback;
import app.course.ResultCallback;
import kotlin.jvm.internal.Intrinsics;
import teacher.courses.CourseAdapter2;
import teacher.courses.CourseViewHolder2;
import util.HashUtils;

/**
 * Pairs an action selector with its receiver so one Runnable class can serve many call sites. It
 * holds no other state, and each run call repeats the chosen action on the same target.
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Selects the switch case in run. Only ids 11 to 17 and 21 to 24 do anything.
     */
    public final int taskId;
    /**
     * Receiver of the action, cast inside run to the type that taskId requires. It is kept as
     * Object so every case can share this one field.
     */
    public final Object target;

    public DispatchRunnable(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }


    @Override
    public final void run() {
        switch (this.taskId) {
            case 11: {
                // Reads isOnline when the task runs, not when it was built. Each access to
                // connectionStatusText checks it for null and throws
                // UninitializedPropertyAccessException if the view was never assigned. The throw
                // null after that call is never reached; it only ends the branch.
                final LoginActivity loginActivity = (LoginActivity) this.target;
                if (loginActivity.isOnline) {
                    TextView textView;
                    if ((textView = loginActivity.connectionStatusText) == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvConnectionStatus");
                        throw null;
                    }
                    textView.setText("✅ متصل بالإنترنت");
                    TextView textView2;
                    if ((textView2 = loginActivity.connectionStatusText) == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvConnectionStatus");
                        throw null;
                    }
                    // Green marks the online state and red the offline one in the other branch.
                    // The color is resolved from the activity's resources on each run.
                    textView2.setTextColor(loginActivity.getResources().getColor(android.R.color.holo_green_dark));
                    return;
                }
                else {
                    TextView textView3;
                    if ((textView3 = loginActivity.connectionStatusText) == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvConnectionStatus");
                        throw null;
                    }
                    textView3.setText("❌ غير متصل بالإنترنت");
                    TextView textView4;
                    if ((textView4 = loginActivity.connectionStatusText) == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvConnectionStatus");
                        throw null;
                    }
                    textView4.setTextColor(loginActivity.getResources().getColor(android.R.color.holo_red_dark));
                    return;
                }
            }
            // Cases 12 to 15 and 23 to 24 all report the same empty-server-response message. They
            // differ only in the callback type and in whether its method is onFailure or onError.
            case 12:
                ((AudioSession)this.target).onFailure("استجابة فارغة من السيرفر");
                return;
            case 13:
                ((ApiCallback)this.target).onFailure("استجابة فارغة من السيرفر");
                return;
            case 14:
                ((ActionCallback)this.target).onFailure("استجابة فارغة من السيرفر");
                return;
            case 15:
                ((ResultCallback)this.target).onError("استجابة فارغة من السيرفر");
                return;
            case 16:
                ((CourseAdapter2)this.target).onStatusChange.invoke("جاري حذف الدورة...");
                return;
            case 17:
                // Uses the row's own view context. Duration 1 is Toast.LENGTH_LONG. The message
                // says some lessons were removed and the course will be deleted next.
                Toast.makeText(((CourseViewHolder2)this.target).itemView.getContext(), "تم حذف بعض الدروس، سيتم حذف الدورة...", 1).show();
                return;
            case 21: {
                final AdminAllCoursesActivity coursesActivity = (AdminAllCoursesActivity)this.target;
                // Reapplies the activity's current filter to its course list.
                coursesActivity.filterCourses();
                return;
            }
            case 22: {
                // Fills the admin course details screen from extras on the intent that opened it,
                // then replaces the progress indicator with the content. Each absent string extra
                // falls back to a fixed default label. Each view field is null-checked as in case
                // 11, so running this before the views are bound throws.
                final AdminCourseDetailsActivity detailsActivity = (AdminCourseDetailsActivity)this.target;
                TextView titleView;
                if ((titleView = detailsActivity.tvCourseTitle) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvCourseTitle");
                    throw null;
                }
                String title;
                if ((title = detailsActivity.getIntent().getStringExtra("COURSE_TITLE")) == null) {
                    title = "اسم الدورة";
                }
                titleView.setText(title);
                TextView teacherView;
                if ((teacherView = detailsActivity.tvCourseTeacher) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvCourseTeacher");
                    throw null;
                }
                String teacher;
                if ((teacher = detailsActivity.getIntent().getStringExtra("COURSE_TEACHER")) == null) {
                    teacher = "غير معروف";
                }
                teacherView.setText("المدرس: ".concat(teacher));
                TextView categoryView;
                if ((categoryView = detailsActivity.tvCourseCategory) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvCourseCategory");
                    throw null;
                }
                String category;
                if ((category = detailsActivity.getIntent().getStringExtra("COURSE_CATEGORY")) == null) {
                    category = "غير مصنف";
                }
                categoryView.setText(category);
                TextView ratingView;
                if ((ratingView = detailsActivity.tvCourseRating) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvCourseRating");
                    throw null;
                }
                // The rating is a double extra that defaults to 0.0 and is appended as Java's
                // default double text. So 4.5 shows as a star followed by 4.5, and a missing
                // rating shows as 0.0.
                ratingView.setText("⭐ " + detailsActivity.getIntent().getDoubleExtra("COURSE_RATING", 0.0d));
                TextView priceView;
                if ((priceView = detailsActivity.tvCoursePrice) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvCoursePrice");
                    throw null;
                }
                String price;
                if ((price = detailsActivity.getIntent().getStringExtra("COURSE_PRICE")) == null) {
                    price = "0";
                }
                // The price arrives as text. Double.valueOf turns it into a number and throws
                // NumberFormatException, which is not caught here, if the text is not numeric. As
                // a Formatter pattern, %,.0f groups thousands and shows no decimals, so 1250000
                // becomes 1,250,000 followed by the currency suffix.
                HashUtils.setFormattedText(new Object[]{Double.valueOf(price)}, 1, "%,.0f ل.س", priceView);
                // Refreshes the status display from the activity's own courseStatus field, not
                // from an intent extra.
                detailsActivity.updateStatus(detailsActivity.courseStatus);
                final int studentsCount = detailsActivity.getIntent().getIntExtra("COURSE_STUDENTS_COUNT", 0);
                TextView studentsView;
                if ((studentsView = detailsActivity.tvCourseStudents) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvCourseStudents");
                    throw null;
                }
                // The student count is an int extra that defaults to 0 and is passed along with a
                // student-word suffix.
                HashUtils.setCountText(studentsCount, " طالب", studentsView);
                TextView revenueView;
                if ((revenueView = detailsActivity.tvCourseRevenue) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvCourseRevenue");
                    throw null;
                }
                String revenue;
                if ((revenue = detailsActivity.getIntent().getStringExtra("COURSE_REVENUE")) == null) {
                    revenue = "0 ل.س";
                }
                // Revenue is shown exactly as supplied, with no number formatting, unlike the
                // price.
                revenueView.setText(revenue);
                TextView createdDateView;
                if ((createdDateView = detailsActivity.tvCourseCreatedDate) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvCourseCreatedDate");
                    throw null;
                }
                String createdDate;
                if ((createdDate = detailsActivity.getIntent().getStringExtra("COURSE_CREATED_DATE")) == null) {
                    createdDate = "";
                }
                // "yyyy-MM-dd HH:mm:ss" is shown as dd/MM/yyyy; text that does not parse is shown as is.
                try {
                    // Only the leading date part is parsed, because the parser's pattern has no
                    // time fields. Both formats use the US locale.
                    createdDate = new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US).format(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).parse(createdDate));
                } catch (Exception unused) {
                }
                createdDateView.setText("تاريخ الإنشاء: ".concat(createdDate));
                TextView descriptionView;
                if ((descriptionView = detailsActivity.tvCourseDescription) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvCourseDescription");
                    throw null;
                }
                // The description, lesson count, duration, level and requirements below are fixed
                // texts. They are set the same way for every course, whatever the intent carries.
                descriptionView.setText("دورة متقدمة في الرياضيات تشمل جميع المواضيع الأساسية والمتقدمة. تغطي الدورة مواضيع التفاضل والتكامل والجبر الخطي والمعادلات التفاضلية.");
                TextView lessonsView;
                if ((lessonsView = detailsActivity.tvCourseLessons) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvCourseLessons");
                    throw null;
                }
                lessonsView.setText("12 درس");
                TextView durationView;
                if ((durationView = detailsActivity.tvCourseDuration) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvCourseDuration");
                    throw null;
                }
                durationView.setText("16 ساعة");
                TextView levelView;
                if ((levelView = detailsActivity.tvCourseLevel) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvCourseLevel");
                    throw null;
                }
                levelView.setText("متقدم");
                TextView requirementsView;
                if ((requirementsView = detailsActivity.tvCourseRequirements) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvCourseRequirements");
                    throw null;
                }
                requirementsView.setText("معرفة أساسية بالرياضيات، جهاز حاسوب، اتصال إنترنت");
                View progressBar;
                if ((progressBar = detailsActivity.progressBar) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                // 8 is View.GONE and 0 is View.VISIBLE. The loading indicator is removed from the
                // layout before the filled content is shown.
                progressBar.setVisibility(8);
                View contentLayout;
                if ((contentLayout = detailsActivity.layoutContent) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutContent");
                    throw null;
                }
                contentLayout.setVisibility(0);
                // Dims the status card for two statuses, the second more than the first (alpha 0.6
                // versus 0.8). Any other status, including null, leaves the card's alpha
                // unchanged.
                final String courseStatus = detailsActivity.courseStatus;
                if (Intrinsics.areEqual(courseStatus, "معلق")) {
                    ((CardView)detailsActivity.findViewById(R.id.cardStatus)).setAlpha(0.8f);
                    return;
                }
                if (Intrinsics.areEqual(courseStatus, "محظور")) {
                    ((CardView)detailsActivity.findViewById(R.id.cardStatus)).setAlpha(0.6f);
                    return;
                }
                return;
            }
            case 23:
                ((RequestErrorCallback)this.target).onError("استجابة فارغة من السيرفر");
                return;
            case 24:
                ((RequestErrorCallback)this.target).onError("استجابة فارغة من السيرفر");
                return;
            // Unknown ids are ignored rather than reported.
            default:
                return;
        }
    }
}
