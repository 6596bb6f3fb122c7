/*
 * Handles clicks on TeacherReportsActivity, choosing behaviour from the action value given at
 * construction. Values 0 and 1 close the screen or fetch the reports again. Any other value turns
 * the activity's reports list and on-screen summary into one plain-text report and passes it to
 * the system share chooser. Export reads the summary views in a fixed order and throws on the
 * first one that is not set, so those views must be bound before a click.
 */
package app.teacher;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.elrenix.svust.teacher.TeacherReportsActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public final class ReportExportClickListener implements View.OnClickListener {

    public final int action;
    public final TeacherReportsActivity activity;

    public ReportExportClickListener(TeacherReportsActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TeacherReportsActivity teacherReportsActivity = activity;
        // 0 closes the screen, 1 fetches the reports again, and any other value exports them as
        // shared text.
        switch (action) {
            case 0:
                int i2 = TeacherReportsActivity.defaultValue;
                teacherReportsActivity.finish();
                break;
            case 1:
                int i3 = TeacherReportsActivity.defaultValue;
                teacherReportsActivity.fetchReports();
                break;
            default:
                // With an empty reports list nothing is built or shared; only the toast is shown.
                if (teacherReportsActivity.reports.isEmpty()) {
                    Toast.makeText(teacherReportsActivity, "لا توجد تقارير للتصدير", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("📊 تقارير المستحقات المالية\n");
                    // A divider of 50 '=' characters separates the header lines from the body.
                    sb.append(StringsKt.repeat("=", 50) + "\n");
                    // Export time is formatted with the device's default locale, so its digits
                    // follow the user's settings.
                    String strFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                    sb.append("تاريخ التصدير: " + strFormat + "\n");

                    // Each view field is checked before use. One that is null throws Kotlin's
                    // UninitializedPropertyAccessException naming the property, so the export
                    // stops before any chooser is started.
                    if (teacherReportsActivity.teacherNameView != null) {
                        sb.append("المعلم: " + teacherReportsActivity.teacherNameView.getText() + "\n");
                        sb.append(StringsKt.repeat("=", 50) + "\n\n");
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("tvTeacherName");
                        throw null;
                    }

                    // The summary figures are copied from the text the summary views currently
                    // show, not recomputed from the reports list.
                    sb.append("📈 الملخص المالي:\n");
                    if (teacherReportsActivity.totalPaidView != null) {
                        sb.append("إجمالي المستحقات: " + teacherReportsActivity.totalPaidView.getText() + "\n");
                        if (teacherReportsActivity.monthPaidView != null) {
                            sb.append("مدفوعات هذا الشهر: " + teacherReportsActivity.monthPaidView.getText() + "\n");
                            if (teacherReportsActivity.lastPaymentView != null) {
                                CharSequence text = teacherReportsActivity.lastPaymentView.getText();
                                if (teacherReportsActivity.lastPaymentDateView != null) {
                                    // The last payment line joins the amount view and its date
                                    // view in the form amount (date).
                                    sb.append("آخر دفعة: " + ((Object) text) + " (" + ((Object) teacherReportsActivity.lastPaymentDateView.getText()) + ")\n");
                                    if (teacherReportsActivity.pendingPaymentView != null) {
                                        sb.append("المستحق غير المدفوع: " + teacherReportsActivity.pendingPaymentView.getText() + "\n\n");
                                        sb.append("📋 تفاصيل المدفوعات:\n");
                                        Iterator<TeacherPaymentReport> it = teacherReportsActivity.reports.iterator();
                                        // count holds the previous line's number and i is the
                                        // 1-based number of the current one. The first report is
                                        // written as "1. date - amount - method", the second as
                                        // "2. ...".
                                        int count = 0;
                                        while (it.hasNext()) {
                                            TeacherPaymentReport next = it.next();
                                            int i = count + 1;
                                            // count only turns negative if the int counter wraps
                                            // past Integer.MAX_VALUE, and then Kotlin's index
                                            // overflow error is thrown.
                                            if (count < 0) {
                                                CollectionsKt.throwIndexOverflow();
                                                throw null;
                                            }
                                            // Each amount goes through
                                            // TeacherReportsActivity.formatAmount, so exported
                                            // figures use that helper's format, not the raw
                                            // double.
                                            sb.append(i + ". " + next.date + " - " + TeacherReportsActivity.formatAmount(next.amount) + " - " + next.method + "\n");
                                            count = i;
                                        }
                                        // A plain-text ACTION_SEND intent carries the whole report
                                        // as EXTRA_TEXT, so any app that accepts shared text can
                                        // receive it.
                                        Intent intent = new Intent("android.intent.action.SEND");
                                        intent.setType("text/plain");
                                        intent.putExtra("android.intent.extra.TEXT", sb.toString());
                                        if (teacherReportsActivity.teacherNameView != null) {
                                            // The subject appends the teacher name shown on
                                            // screen. The teacher name view is checked again here
                                            // because it is read a second time.
                                            intent.putExtra("android.intent.extra.SUBJECT", "تقرير المستحقات المالية - " + ((Object) teacherReportsActivity.teacherNameView.getText()));
                                            Intent intentCreateChooser = Intent.createChooser(intent, "تصدير التقرير");
                                            teacherReportsActivity.startActivity(intentCreateChooser);
                                            break;
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("tvTeacherName");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("tvPendingPayment");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("tvLastPaymentDate");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("tvLastPayment");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("tvMonthPaid");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("tvTotalPaid");
                        throw null;
                    }
                }
        }
    }
}
