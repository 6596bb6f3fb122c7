/*
 * Handles clicks from the teacher-payments menus, choosing the branch from an action code given at
 * construction. Code 0 writes the activity's pending reports as plain text with a total and offers
 * it through a share chooser. Code 1 starts an image picker through the activity's result
 * launcher. Code 2 reads the clicked item index as a filter or sort choice over the payments list
 * and pushes the result to the adapter. Any other code shows a statistics dialog computed from the
 * pending reports. All branches work on lists and late-set fields owned by TeacherPayments.
 */
package app.teacher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import app.course.MultiViewAdapter;

import kotlin.collections.CollectionsKt;
import com.elrenix.svust.teacher.TeacherPayments;
import util.HashUtils;
import kotlin.jvm.internal.Intrinsics;
import comparators.NotificationComparator;
import kotlin.text.StringsKt;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class PaymentMenuListener implements DialogInterface.OnClickListener {
    /**
     * Branch selector. Every value other than 0, 1 and 2 shows the statistics dialog.
     */
    public final int action;
    public final TeacherPayments activity;

    public PaymentMenuListener(TeacherPayments teacherPayments, int i) {
        this.action = i;
        this.activity = teacherPayments;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2;
        switch (this.action) {
            case 0:
                TeacherPayments teacherPayments = this.activity;
                ArrayList arrayList = teacherPayments.pendingList;
                // An empty report list only shows a toast, and no share intent is started.
                if (arrayList.isEmpty()) {
                    Toast.makeText(teacherPayments, "لا توجد تقارير للتصدير", 0).show();
                    return;
                }
                StringBuilder sb = new StringBuilder();
                sb.append("📊 تقارير دفعات المدرسين\n");
                // The pattern is fixed, but digits in the timestamp follow the device's default
                // locale.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date date = new Date();
                HashUtils.appendField("تاريخ التصدير: ", simpleDateFormat.format(date), "\n", sb);
                sb.append(StringsKt.repeat("=", 50) + "\n\n");
                Iterator it = arrayList.iterator();
                // i3 counts from zero and the printed number is i4, one higher, so the first entry
                // is numbered 1. The negative check catches int overflow.
                int i3 = 0;
                while (it.hasNext()) {
                    PaymentReport paymentReport = (PaymentReport) it.next();
                    int i4 = i3 + 1;
                    if (i3 < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    sb.append("التقرير " + i4 + ":\n");
                    HashUtils.appendField("رقم التقرير: ", paymentReport.id, "\n", sb);
                    HashUtils.appendField("المدرس: ", paymentReport.teacherName, "\n", sb);
                    HashUtils.appendField("المادة: ", paymentReport.courseName, "\n", sb);
                    sb.append("المبلغ: " + paymentReport.amount + " دولار\n");
                    HashUtils.appendField("طريقة الدفع: ", paymentReport.paymentMethod, "\n", sb);
                    // Optional lines. Barcode text prints whenever it is non-null, even when
                    // empty. The image line prints whenever the URI is non-null.
                    String str = paymentReport.shamCashBarcode;
                    if (str != null) {
                        HashUtils.appendField("باركود شام كاش: ", str, "\n", sb);
                    }
                    if (paymentReport.barcodeImageUri != null) {
                        sb.append("صورة الباركود: موجودة\n");
                    }
                    HashUtils.appendField("التاريخ: ", paymentReport.date, "\n", sb);
                    HashUtils.appendField("الملاحظات: ", paymentReport.notes, "\n", sb);
                    sb.append(StringsKt.repeat("-", 30) + "\n");
                    i3 = i4;
                }
                // The total comes from a second pass. E.g. amounts 10.5 and 4 give 14.5, which
                // %.2f in the default locale prints as 14.50.
                double d = 0.0d;
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    d += ((PaymentReport) it2.next()).amount;
                }
                sb.append("\n📈 الإجمالي:\n").append("عدد التقارير: " + arrayList.size() + "\n").append("المبلغ الإجمالي: " + String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(d)}, 1)) + " دولار\n");
                // ACTION_SEND with text/plain carries the whole report in EXTRA_TEXT. The chooser
                // lets the user pick the target app each time.
                Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setType("text/plain");
                sendIntent.putExtra("android.intent.extra.TEXT", sb.toString());
                sendIntent.putExtra("android.intent.extra.SUBJECT", "تقارير دفعات المدرسين");
                teacherPayments.startActivity(Intent.createChooser(sendIntent, "تصدير التقارير"));
                // The toast appears as soon as the chooser starts, whether or not the share is
                // completed.
                Toast.makeText(teacherPayments, "📤 جاري تصدير التقارير...", 0).show();
                return;
            case 1:
                Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                this.activity.resultLauncher.launch(intent);
                dialogInterface.dismiss();
                return;
            case 2:
                TeacherPayments teacherPayments2 = this.activity;
                ArrayList arrayList2 = teacherPayments2.paymentsList;
                // i is the chosen item. 0 shows every payment, 1 those with a non-empty barcode
                // image URI, 2 those with a null or empty one, and 3 all payments sorted by
                // NotificationComparator(16). Any other index leaves the adapter unchanged.
                if (i == 0) {
                    MultiViewAdapter paymentsAdapter = teacherPayments2.adapter;
                    if (paymentsAdapter != null) {
                        paymentsAdapter.updateItems(arrayList2);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                } else if (i == 1) {
                    ArrayList arrayList3 = new ArrayList();
                    Iterator it3 = arrayList2.iterator();
                    while (it3.hasNext()) {
                        Object next = it3.next();
                        String str2 = ((Payment) next).barcodeImageUri;
                        if (str2 != null && str2.length() > 0) {
                            arrayList3.add(next);
                        }
                    }
                    MultiViewAdapter paymentsAdapter2 = teacherPayments2.adapter;
                    if (paymentsAdapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    paymentsAdapter2.updateItems(arrayList3);
                    // An empty result still replaces the adapter content, and then a toast
                    // explains the blank list.
                    if (arrayList3.isEmpty()) {
                        Toast.makeText(teacherPayments2, "لا توجد مستحقات بصورة باركود", 0).show();
                    }
                } else if (i == 2) {
                    ArrayList arrayList4 = new ArrayList();
                    Iterator it4 = arrayList2.iterator();
                    while (it4.hasNext()) {
                        Object next2 = it4.next();
                        String str3 = ((Payment) next2).barcodeImageUri;
                        if (str3 == null || str3.length() == 0) {
                            arrayList4.add(next2);
                        }
                    }
                    MultiViewAdapter paymentsAdapter3 = teacherPayments2.adapter;
                    if (paymentsAdapter3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    paymentsAdapter3.updateItems(arrayList4);
                    if (arrayList4.isEmpty()) {
                        Toast.makeText(teacherPayments2, "جميع المستحقات بها صور باركود", 0).show();
                    }
                } else if (i == 3) {
                    // sortedWith returns a new list, so paymentsList keeps its order for later
                    // filters.
                    List sortedWith = CollectionsKt.sortedWith(arrayList2, new NotificationComparator(16));
                    MultiViewAdapter paymentsAdapter4 = teacherPayments2.adapter;
                    if (paymentsAdapter4 != null) {
                        paymentsAdapter4.updateItems(sortedWith);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                }
                // The summary always uses the full payments list, not the filtered or sorted view.
                teacherPayments2.updateSummary(arrayList2);
                return;
            default:
                TeacherPayments teacherPayments3 = this.activity;
                ArrayList arrayList5 = teacherPayments3.pendingList;
                double d2 = 0.0d;
                Iterator it5 = arrayList5.iterator();
                while (it5.hasNext()) {
                    d2 += ((PaymentReport) it5.next()).amount;
                }
                // The average is total over count, or 0 when there are no reports, which avoids
                // dividing by zero. E.g. amounts 100 and 50 give 150.00 and 75.00.
                double size = arrayList5.isEmpty() ^ true ? d2 / arrayList5.size() : 0.0d;
                if (arrayList5.isEmpty()) {
                    i2 = 0;
                } else {
                    Iterator it6 = arrayList5.iterator();
                    i2 = 0;
                    while (it6.hasNext()) {
                        // This is a case-sensitive substring test, so any method label containing
                        // this text counts, including the barcode label written by
                        // PaymentDialogListener.
                        if (StringsKt.contains(((PaymentReport) it6.next()).paymentMethod, "شام كاش", false)) {
                            i2++;
                            if (i2 < 0) {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                }
                int i6 = 0;
                if (!arrayList5.isEmpty()) {
                    Iterator it7 = arrayList5.iterator();
                    i6 = 0;
                    while (it7.hasNext()) {
                        // Cash needs an exact match, unlike the substring test above.
                        if (((PaymentReport) it7.next()).paymentMethod.equals("نقداً")) {
                            i6++;
                            if (i6 < 0) {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                }
                int i7 = 0;
                if (!arrayList5.isEmpty()) {
                    Iterator it8 = arrayList5.iterator();
                    i7 = 0;
                    while (it8.hasNext()) {
                        // A non-null URI counts even when empty, unlike the code 2 filter, which
                        // needs a non-empty one.
                        if (((PaymentReport) it8.next()).barcodeImageUri != null) {
                            i7++;
                            if (i7 < 0) {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                }
                int count = arrayList5.size();
                String format = String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(d2)}, 1));
                String format2 = String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(size)}, 1));
                String str5 = "-";
                // The period runs from the last report's date to the first report's, and each side
                // shows "-" when the list is empty.
                PaymentReport lastReport = (PaymentReport) (arrayList5.isEmpty() ? null : arrayList5.get(arrayList5.size() - 1));
                String str6 = lastReport != null ? lastReport.date : "-";
                PaymentReport paymentReport2 = (PaymentReport) CollectionsKt.firstOrNull(arrayList5);
                if (paymentReport2 != null) {
                    str5 = paymentReport2.date;
                }
                // trimIndent removes the shared indentation so the lines start flush. The OK
                // button has no listener and only closes the dialog.
                new AlertDialog.Builder(teacherPayments3).setTitle("📈 إحصائيات الدفعات").setMessage(StringsKt.trimIndent("\n                📊 الإحصائيات الشاملة:\n                \n                🔢 عدد العمليات: " + count + "\n                💰 إجمالي المبالغ: " + format + " سوري\n                📈 متوسط المبلغ: " + format2 + " سوري\n                \n                💳 توزيع طرق الدفع:\n                • شام كاش: " + i2 + " عملية\n                • نقداً: " + i6 + " عملية\n                \n                📸 الدفعات مع صورة باركود: " + i7 + " عملية\n                \n                🗓️ الفترة: " + str6 + " - " + str5 + "\n                ")).setPositiveButton("موافق", null).show();
                return;
        }
    }
}
