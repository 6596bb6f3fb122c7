/*
 * Handles clicks on the payments screen, with its behaviour fixed by the action code. Action 0
 * closes the activity. Action 1 opens a sorting dialog over paymentsList, or shows a toast when
 * that list is empty. Any other value shows pendingList in a reports dialog that has statistics
 * and export buttons. The dialogs' callbacks reuse PaymentMenuListener with codes 2, 3 and 0, and
 * AdapterItemClickListener with code 1, all bound to the same activity.
 */
package app.teacher;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.elrenix.svust.R;
import com.elrenix.svust.teacher.TeacherPayments;

import app.admin.ui.ListItemAdapter;
import app.course2.AdapterItemClickListener;

import java.util.ArrayList;

public final class PaymentsClickListener implements View.OnClickListener {
    public final int action;
    public final TeacherPayments payments;

    public PaymentsClickListener(TeacherPayments payments, int action) {
        this.action = action;
        this.payments = payments;
    }

    @Override
    public final void onClick(View it) {
        int action = this.action;
        TeacherPayments t = this.payments;
        switch (action) {
            case 0:
                t.finish();
                break;
            case 1:
                if (t.paymentsList.isEmpty()) {
                    Toast.makeText(t, "لا توجد مستحقات للتصفية", 0).show();
                } else {
                    // setItems passes the tapped position to PaymentMenuListener, so that listener
                    // receives each label's index in this array, from 0 to 3.
                    String[] options = {"الكل", "بصورة باركود", "بدون صورة باركود", "المبلغ من الأعلى للأدنى"};
                    // The cancel label sits on the positive button with a null listener, so
                    // pressing it only dismisses the dialog.
                    new AlertDialog.Builder(t).setTitle("ترتيب المستحقات").setItems((CharSequence[]) options, new PaymentMenuListener(t, 2)).setPositiveButton("إلغاء", null).show();
                }
                break;
            default:
                ArrayList reports = t.pendingList;
                if (reports.isEmpty()) {
                    new AlertDialog.Builder(t).setTitle("📊 تقارير الدفعات").setMessage("لا توجد تقارير دفعات حتى الآن").setPositiveButton("موافق", null).show();
                } else {
                    // The list layout is inflated without a parent and then handed to the dialog
                    // through setView.
                    View dialogView = t.getLayoutInflater().inflate(R.layout.dialog_reports_list, null);
                    ListView listView = (ListView) dialogView.findViewById(R.id.listViewReports);
                    ListItemAdapter listItemAdapter = new ListItemAdapter(t, reports);
                    listView.setAdapter(listItemAdapter);
                    AdapterItemClickListener adapterItemClickListener = new AdapterItemClickListener(t, 1);
                    listView.setOnItemClickListener(adapterItemClickListener);
                    // The title shows the report count; for example, three pending reports give
                    // "(3)".
                    new AlertDialog.Builder(t).setTitle("📊 تقارير الدفعات (" + reports.size() + ")").setView(dialogView).setPositiveButton("📈 إحصائيات", new PaymentMenuListener(t, 3)).setNegativeButton("📤 تصدير", new PaymentMenuListener(t, 0)).setNeutralButton("إغلاق", null).show();
                }
                break;
        }
    }
}
