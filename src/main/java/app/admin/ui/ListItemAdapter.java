/*
 * Feeds three kinds of rows to Android list and spinner widgets from one ArrayAdapter, chosen by
 * the mode set in the constructor: payment-report rows in mode 0, and notification-type rows read
 * from a student or teacher list screen in modes 1 and 2. getView and getDropDownView branch on
 * mode. Report rows are bound inline in getView, while both notification-type cases, drop-down
 * rows included, go through bindItem. getCount uses the report list in mode 0 and the superclass
 * count otherwise. mode and items are fixed at construction, so one instance never switches kinds.
 */
package app.admin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrenix.svust.R;
import com.elrenix.svust.admin.StudentsListActivity;
import com.elrenix.svust.admin.TeachersListActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.admin.ui2.NotificationType;
import app.admin.ui2.NotificationType2;
import app.teacher.PaymentReport;
import kotlin.jvm.internal.Intrinsics;
public final class ListItemAdapter extends ArrayAdapter {
    // 0: payment reports, 1: student notification types, 2: teacher notification types
    public final int mode;
    /**
     * Holds the report list in mode 0, or the owning activity in modes 1 and 2. bindItem casts it
     * back to that activity and reads its notificationTypes list on every bind, so its type must
     * agree with mode.
     */
    public final Object items;

    /**
     * Report constructor (mode 0). The report layout id goes to the superclass, whose
     * getDropDownView serves this mode's drop-down rows. A null list fails the Kotlin null check
     * with an exception, but only after the superclass call has already received it.
     */
    public ListItemAdapter(Context context, ArrayList items) {
        super(context, R.layout.item_payment_report, items);
        this.mode = 0;
        Intrinsics.checkNotNullParameter(items, "reports");
        this.items = items;
    }

    /**
     * Binds one notification-type row and is only reached in modes 1 and 2: getView handles mode 0
     * itself, and getDropDownView passes mode 0 to the superclass. Case 1 reads the student
     * screen's list and every other mode reads the teacher screen's list, so position i must exist
     * in that activity's notificationTypes.
     */
    public View bindItem(int i, View view, ViewGroup viewGroup) {
        switch (this.mode) {
            case 1:
                // Reuses a recycled row when one is given and inflates only when view is null.
                // Passing false lets the parent supply layout params while the list view attaches
                // the row itself.
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_notification_type, viewGroup, false);
                }
                NotificationType2 notificationType = (NotificationType2) ((StudentsListActivity) this.items).notificationTypes.get(i);
                ImageView imageView = (ImageView) view.findViewById(R.id.ivTypeIcon);
                TextView textView = (TextView) view.findViewById(R.id.tvTypeName);
                int i2 = notificationType.iconRes;
                // One color resource tints the icon and colors the name, so a type's icon and
                // label always match. Context.getColor turns the resource id into a color value.
                int i3 = notificationType.colorRes;
                imageView.setImageResource(i2);
                imageView.setColorFilter(getContext().getColor(i3));
                textView.setText(notificationType.name);
                textView.setTextColor(getContext().getColor(i3));
                return view;
            // Mode 2 binds exactly like case 1, but from the teacher screen's NotificationType
            // list.
            default:
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_notification_type, viewGroup, false);
                }
                NotificationType notificationType2 = (NotificationType) ((TeachersListActivity) this.items).notificationTypes.get(i);
                ImageView imageView2 = (ImageView) view.findViewById(R.id.ivTypeIcon);
                TextView textView2 = (TextView) view.findViewById(R.id.tvTypeName);
                int i4 = notificationType2.iconRes;
                int i5 = notificationType2.colorRes;
                imageView2.setImageResource(i4);
                imageView2.setColorFilter(getContext().getColor(i5));
                textView2.setText(notificationType2.name);
                textView2.setTextColor(getContext().getColor(i5));
                return view;
        }
    }

    @Override // android.widget.ArrayAdapter, android.widget.BaseAdapter, android.widget.Adapter
    public int getCount() {
        // Mode 0 counts the report list directly. Modes 1 and 2 fall back to the superclass count
        // of the notificationTypes list handed to its constructor.
        switch (this.mode) {
            case 0:
                return ((List) this.items).size();
            default:
                return super.getCount();
        }
    }

    @Override // android.widget.ArrayAdapter, android.widget.SpinnerAdapter
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        // In modes 1 and 2, the open spinner list reuses bindItem, so its rows look like the
        // closed selection. Mode 0 keeps the superclass behaviour.
        switch (this.mode) {
            case 1:
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                return bindItem(i, view, viewGroup);
            case 2:
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                return bindItem(i, view, viewGroup);
            default:
                return super.getDropDownView(i, view, viewGroup);
        }
    }

    @Override // android.widget.ArrayAdapter, android.widget.BaseAdapter, android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_payment_report, viewGroup, false);
                }
                // Position i indexes the same report list that getCount sizes, so positions stay
                // in range while that list is unchanged.
                PaymentReport paymentReport = (PaymentReport) ((List) this.items).get(i);
                View findViewById = view.findViewById(R.id.tvReportTeacherName);
                // Each lookup is null-checked, so a layout missing any of the five ids fails here
                // with an exception rather than later on setText.
                Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
                View findViewById2 = view.findViewById(R.id.tvReportCourse);
                Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
                View findViewById3 = view.findViewById(R.id.tvReportAmount);
                Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
                View findViewById4 = view.findViewById(R.id.tvReportDate);
                Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
                View findViewById5 = view.findViewById(R.id.tvReportMethod);
                Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
                TextView textView = (TextView) findViewById;
                TextView textView2 = (TextView) findViewById2;
                TextView textView3 = (TextView) findViewById3;
                TextView textView4 = (TextView) findViewById4;
                TextView textView5 = (TextView) findViewById5;
                String str = paymentReport.teacherName;
                String str2 = paymentReport.paymentMethod;
                String str3 = paymentReport.date;
                textView.setText(str);
                textView2.setText(paymentReport.courseName);
                // The amount is shown in its default string form, followed by a fixed currency
                // word.
                textView3.setText(paymentReport.amount + " دولار");
                try {
                    // Reformats the stored date from year-month-day with seconds to day/month/year
                    // with hours and minutes, dropping the seconds. Both formats use the device's
                    // default locale.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                    Date parse = simpleDateFormat.parse(str3);
                    String formatted;
                    // If parsing or formatting yields null, the raw stored string is shown
                    // instead.
                    if (parse == null || (formatted = simpleDateFormat2.format(parse)) == null) {
                        formatted = str3;
                    }
                    textView4.setText(formatted);
                } catch (Exception e) {
                    // Any failure, such as text that does not match the input pattern or a null
                    // date, leaves the raw stored string on screen instead of breaking the row.
                    textView4.setText(str3);
                }
                // Exactly two known payment-method strings are swapped for labels with an emoji
                // prefix, and the second also drops the text after the dash. Any other value,
                // including one with different spacing, is shown unchanged.
                if (Intrinsics.areEqual(str2, "نقداً")) {
                    str2 = "💵 نقداً";
                } else if (Intrinsics.areEqual(str2, "شام كاش - باركود")) {
                    str2 = "📱 شام كاش";
                }
                textView5.setText(str2);
                return view;
            case 1:
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                return bindItem(i, view, viewGroup);
            default:
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                return bindItem(i, view, viewGroup);
        }
    }

    /**
     * Teacher constructor (mode 2). The second activity is the Context, and the first supplies the
     * notificationTypes list for the superclass and is kept in items for bindItem. The layout id 0
     * is never inflated, because every row in this mode is built by bindItem.
     */
    public ListItemAdapter(TeachersListActivity teachersListActivity, TeachersListActivity teachersListActivity2) {
        super(teachersListActivity2, 0, teachersListActivity.notificationTypes);
        this.mode = 2;
        this.items = teachersListActivity;
    }

    /**
     * Student constructor (mode 1), built the same way from a student list screen.
     */
    public ListItemAdapter(StudentsListActivity studentsListActivity, StudentsListActivity studentsListActivity2) {
        super(studentsListActivity2, 0, studentsListActivity.notificationTypes);
        this.mode = 1;
        this.items = studentsListActivity;
    }
}
