/*
 * One RecyclerView adapter class that serves three lists, picked once by viewType: teacher course
 * statistics, teacher payment reports, and course sections. The same viewType drives item count,
 * holder creation and binding, so each instance must get a list whose elements match its type.
 * Course-stat rows compare each course's student count with the largest in the list to fill a
 * progress bar. Both money columns shorten large amounts with K and M suffixes.
 */
package app.teacher;

import util.HashUtils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.svust.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.student.ui.CourseSection;
import app.student.ui.SectionViewHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
public final class TeacherListAdapter extends RecyclerView.Adapter {

    /**
     * Fixed at construction, it chooses the row kind for every position: 0 course stats, 1 payment
     * reports, any other value sections.
     */
    public final int viewType;
    /**
     * Types 0 and 1 cast this to ArrayList, so for them it must hold an ArrayList. The int
     * constructor leaves it null until it is assigned.
     */
    public List items;

    public TeacherListAdapter(int i) {
        this.viewType = i;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // All three branches return the list size; 0 and 1 only add the ArrayList cast.
        switch (this.viewType) {
            case 0:
                return ((ArrayList) this.items).size();
            case 1:
                return ((ArrayList) this.items).size();
            default:
                return this.items.size();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, int i) {
        switch (this.viewType) {
            case 0:
                CourseStatViewHolder courseStatViewHolder = (CourseStatViewHolder) viewHolderBase;
                TeacherCourseStat courseStat = (TeacherCourseStat) ((ArrayList) this.items).get(i);

                courseStatViewHolder.titleView.setText(courseStat.title);
                courseStatViewHolder.studentsView.setText(courseStat.studentsCount + " طالب");
                courseStatViewHolder.lessonsView.setText(courseStat.lessonsCount + " درس");
                // One decimal in the default locale, so a rating of 4.0 shows as 4.0 followed by
                // the star.
                courseStatViewHolder.ratingView.setText(String.format("%.1f ⭐", courseStat.averageRating));

                // Revenue of at least 1,000,000 is divided by a million and shown with one decimal
                // and M, at least 1,000 by a thousand with K, otherwise as a whole number.
                // Example: 2,500,000 gives 2.5M, 1,500 gives 1.5K and 999 gives 999.
                String formatted = (courseStat.totalRevenue >= 1000000.0d ? String.format("%.1fM", Arrays.copyOf(new Object[]{Double.valueOf(courseStat.totalRevenue / 1000000.0d)}, 1)) : courseStat.totalRevenue >= 1000.0d ? String.format("%.1fK", Arrays.copyOf(new Object[]{Double.valueOf(courseStat.totalRevenue / 1000.0d)}, 1)) : String.format("%.0f", Arrays.copyOf(new Object[]{Double.valueOf(courseStat.totalRevenue)}, 1)));

                courseStatViewHolder.revenueView.setText(formatted);

                // Scans every item for the largest studentsCount, keeping the first maximum on
                // ties. With an empty list the result stays null. The scan repeats for each bound
                // row.
                Iterator it = ((ArrayList) this.items).iterator();
                Integer numValueOf = null;
                if (it.hasNext()) {
                    Object next = it.next();
                    if (it.hasNext()) {
                        Comparable comparable = Integer.valueOf(((TeacherCourseStat) next).studentsCount);
                        do {
                            Object next2 = it.next();
                            Comparable comparable2 = Integer.valueOf(((TeacherCourseStat) next2).studentsCount);
                            if (comparable.compareTo(comparable2) < 0) {
                                next = next2;
                                comparable = comparable2;
                            }
                        } while (it.hasNext());
                    }
                    numValueOf = Integer.valueOf(((TeacherCourseStat) next).studentsCount);
                }

                // Share of the largest student count among the listed courses
                int progress = courseStat.studentsCount * 100 / (numValueOf != null && numValueOf > 0 ? numValueOf : 1);
                // Integer division, with 1 as the divisor when the maximum is null or zero.
                // Example: counts 10, 40 and 20 give a maximum of 40, so the row with 10 gets 10 *
                // 100 / 40 = 25 and the top course gets 100.
                courseStatViewHolder.progressBar.setProgress(progress);

                int color;
                // Rating colour bands: 4.5 and above uses success, 3.5 up to below 4.5 warning,
                // anything lower error. For example, 4.0 falls in warning.
                if (courseStat.averageRating >= 4.5d) {
                    color = R.color.success;
                } else if (courseStat.averageRating >= 3.5d) {
                    color = R.color.warning;
                } else {
                    color = R.color.error;
                }

                Context context = courseStatViewHolder.itemView.getContext();
                courseStatViewHolder.ratingView.setTextColor(context.getColor(color));
                return;
            case 1:
                PaymentReportViewHolder paymentReportViewHolder = (PaymentReportViewHolder) viewHolderBase;
                TeacherPaymentReport paymentReport = (TeacherPaymentReport) ((ArrayList) this.items).get(i);

                TextView textView = paymentReportViewHolder.tvMethod;

                TextView textView2 = paymentReportViewHolder.tvDate;
                String str3 = paymentReport.date;
                String str4 = paymentReport.method;
                try {
                    // Dates in the yyyy-MM-dd HH:mm:ss pattern are rewritten as dd/MM/yyyy.
                    // Locale.US on both formats keeps the digits ASCII whatever the device locale.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    Date date = simpleDateFormat.parse(str3);
                    // If parsing throws, the empty catch leaves str3 as the raw string, so a date
                    // in another format is shown unchanged.
                    str3 = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(date != null ? date : new Date());
                } catch (Exception unused) {
                }

                textView2.setText(str3);
                // Same M, K or whole-number shortening as the course revenue column.
                paymentReportViewHolder.tvAmount.setText(paymentReport.amount >= 1000000.0d ? String.format("%.1fM", Arrays.copyOf(new Object[]{Double.valueOf(paymentReport.amount / 1000000.0d)}, 1)) : paymentReport.amount >= 1000.0d ? String.format("%.1fK", Arrays.copyOf(new Object[]{Double.valueOf(paymentReport.amount / 1000.0d)}, 1)) : String.format("%.0f", Arrays.copyOf(new Object[]{Double.valueOf(paymentReport.amount)}, 1)));
                textView.setText(str4);
                // A null paymentId shows the label with nothing after it.
                paymentReportViewHolder.tvPaymentId.setText("رقم العملية: " + (paymentReport.paymentId == null ? "" : paymentReport.paymentId));

                // A method containing the bank word gets the info colour, the cash word success,
                // and any other method warning. The bank check runs first, so text with both words
                // gets info.
                int i3 = StringsKt.contains(str4, "بنكي", false) ? R.color.info : StringsKt.contains(str4, "نقداً", false) ? R.color.success : R.color.warning;

                Context context2 = paymentReportViewHolder.itemView.getContext();
                textView.setTextColor(context2.getColor(i3));
                return;
            default:
                SectionViewHolder sectionViewHolder = (SectionViewHolder) viewHolderBase;
                CourseSection section = (CourseSection) this.items.get(i);
                Intrinsics.checkNotNullParameter(section, "section");

                // Section fields are shown as they are, with day and time joined by " | ".
                sectionViewHolder.sectionNumber.setText(section.sectionNumber);
                sectionViewHolder.dayTime.setText(section.day + " | " + section.time);
                sectionViewHolder.tutorName.setText(section.tutorName);
                sectionViewHolder.tutorEmail.setText(section.tutorEmail);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        switch (this.viewType) {
            case 0:
                CourseStatViewHolder courseStatViewHolder = new CourseStatViewHolder(HashUtils.inflate(viewGroup, R.layout.item_teacher_course_stat, viewGroup, false));

                return courseStatViewHolder;
            case 1:
                PaymentReportViewHolder paymentReportViewHolder = new PaymentReportViewHolder(HashUtils.inflate(viewGroup, R.layout.item_teacher_payment_report, viewGroup, false));

                return paymentReportViewHolder;
            default:
                SectionViewHolder sectionViewHolder = new SectionViewHolder(HashUtils.inflate(viewGroup, R.layout.item_section, viewGroup, false));
                return sectionViewHolder;
        }
    }

    /**
     * This constructor fixes viewType at 2 and throws through Kotlin's null check if the sections
     * list is null.
     */
    public TeacherListAdapter(List list) {
        super();
        this.viewType = 2;
        Intrinsics.checkNotNullParameter(list, "sections");
        this.items = list;
    }
}
