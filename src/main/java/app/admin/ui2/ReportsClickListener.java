/*
 * Serves three buttons on the reports screen, chosen by an integer action: 0 closes the screen, 1
 * reloads reports, and any other value exports them. The export builds a plain-text summary from
 * the activity's report list, selected type and period, and the figures already shown in its
 * summary text views. It then hands the text to a system share chooser. Nothing is exported when
 * the report list is empty.
 */
package app.admin.ui2;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.text.StringsKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import com.elrenix.svust.admin.ReportsActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class ReportsClickListener implements View.OnClickListener {
    public final ReportsActivity activity;
    public final int action;

    public ReportsClickListener(ReportsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        ReportsActivity activity = this.activity;
        switch (i) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.fetchReports();
                break;
            default:
                ArrayList reports = activity.reports;
                // An empty list stops here with a short toast (0 is Toast.LENGTH_SHORT), so no
                // share intent is sent.
                if (reports.isEmpty()) {
                    Toast.makeText(activity, "لا توجد تقارير للتصدير", 0).show();
                    return;
                }
                StringBuilder sb = new StringBuilder();
                sb.append("📊 تقارير النظام المالية\n");
                // A divider of fifty '=' characters, reused to close the header.
                sb.append(StringsKt.repeat("=", 50) + "\n");
                StringBuilder sb2 = new StringBuilder();
                sb2.append("تاريخ التصدير: ");
                // The export time uses the device's default locale.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                sb2.append(simpleDateFormat.format(new Date()));
                sb2.append("\n");
                sb.append(sb2.toString());
                // ArraysKt.indexOf returns -1 when reportType is not among reportTypeKeys, and
                // indexing the titles with -1 throws, so the selected type must be one of the
                // keys. The titles array must line up with the keys by index. The period line
                // below has the same rule.
                sb.append("نوع التقرير: " + activity.reportTypeTitles[ArraysKt.indexOf(activity.reportTypeKeys, activity.reportType)] + "\n");
                sb.append("الفترة: " + activity.periodLabels[ArraysKt.indexOf(activity.periodKeys, activity.period)] + "\n");
                sb.append(StringsKt.repeat("=", 50) + "\n\n");
                sb.append("📈 الملخص المالي:\n");
                // Summary figures are copied as the displayed text, not recomputed, so they follow
                // whatever the screen last showed. Each view that is still null throws
                // UninitializedPropertyAccessException.
                TextView textView = activity.totalRevenueText;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvTotalRevenue");
                    throw null;
                }
                sb.append("إجمالي الإيرادات: " + textView.getText() + "\n");
                TextView textView2 = activity.totalProfitText;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvTotalProfit");
                    throw null;
                }
                sb.append("أرباح التطبيق: " + textView2.getText() + "\n");
                TextView textView3 = activity.teacherPaymentsText;
                if (textView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvTeacherPayments");
                    throw null;
                }
                sb.append("مدفوعات المدرسين: " + textView3.getText() + "\n");
                TextView textView4 = activity.studentCountText;
                if (textView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvStudentCount");
                    throw null;
                }
                sb.append("عدد الطلاب: " + textView4.getText() + "\n\n");
                sb.append("📋 التفاصيل:\n");
                int i4 = 0;
                // i4 is the zero-based index and i5 the next one, kept apart so the overflow check
                // runs before the index is used.
                for (Object obj : reports) {
                    int i5 = i4 + 1;
                    // guards against the running index overflowing
                    if (i4 < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    FinancialReport financeEntry = (FinancialReport) obj;
                    // Rows are numbered from 1. Revenue gets grouping and no decimals, so
                    // 1234567.6 becomes "1,234,568" where the default locale groups with commas.
                    // Every element must be a FinancialReport or the cast throws.
                    sb.append((i4 + 1) + ". " + financeEntry.date + " - " + String.format("%,.0f", Arrays.copyOf(new Object[]{financeEntry.revenue}, 1)) + " ل.س\n");
                    i4 = i5;
                }
                // ACTION_SEND with text/plain lets any app that accepts shared text take the
                // report. The body goes in EXTRA_TEXT.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", sb.toString());
                StringBuilder sb3 = new StringBuilder();
                sb3.append("تقرير مالي - ");
                // The subject carries only the date, so two exports on the same day get the same
                // subject.
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                sb3.append(simpleDateFormat2.format(new Date()));
                intent.putExtra("android.intent.extra.SUBJECT", sb3.toString());
                // Wrapping the intent in a chooser asks the user to pick a target each time,
                // rather than reusing a default app.
                activity.startActivity(Intent.createChooser(intent, "تصدير التقرير"));
                break;
        }
    }
}
