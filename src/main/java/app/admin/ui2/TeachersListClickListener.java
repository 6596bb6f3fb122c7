/*
 * Handles three buttons on the teacher list screen, chosen by action. Action 0 closes the screen,
 * 1 opens a broadcast-notification dialog, and any other value opens a filter menu. The broadcast
 * dialog is built here from dialog_broadcast. Its send button hands the title, message, type
 * spinner, all-teachers checkbox, the dialog and its progress bar to
 * NotificationSendClickListener.
 */
package app.admin.ui2;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrenix.svust.R;
import com.elrenix.svust.admin.TeachersListActivity;

import app.admin.ui.ListItemAdapter;
import app.login.DialogClickListener;
import kotlin.jvm.internal.Intrinsics;
public final class TeachersListClickListener implements View.OnClickListener {
    public final int action;
    public final TeachersListActivity activity;

    public TeachersListClickListener(TeachersListActivity activity, int action) {
        
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        
        final int action = this.action;
        final TeachersListActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.finish();
                return;
            case 1:
                final TeachersListActivity listActivity = activity;
                // Passing null as parent inflates the layout without attaching it. The dialog
                // builder attaches it through setView below.
                View dialogView = LayoutInflater.from(listActivity).inflate(R.layout.dialog_broadcast, null);
                View selectedCountView = dialogView.findViewById(R.id.tvSelectedCount);
                Intrinsics.checkNotNullExpressionValue(selectedCountView, "findViewById(...)");
                final TextView tvSelectedCount = (TextView) selectedCountView;
                View titleView = dialogView.findViewById(R.id.etTitle);
                Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
                final EditText etTitle = (EditText) titleView;
                View messageView = dialogView.findViewById(R.id.etMessage);
                Intrinsics.checkNotNullExpressionValue(messageView, "findViewById(...)");
                final EditText etMessage = (EditText) messageView;
                View typeView = dialogView.findViewById(R.id.spinnerNotificationType);
                Intrinsics.checkNotNullExpressionValue(typeView, "findViewById(...)");
                final Spinner spinnerType = (Spinner) typeView;
                // The layout's checkbox id is checkboxAllStudents, but its label is rewritten
                // below for teachers.
                View allTeachersView = dialogView.findViewById(R.id.checkboxAllStudents);
                Intrinsics.checkNotNullExpressionValue(allTeachersView, "findViewById(...)");
                final CheckBox checkboxAllTeachers = (CheckBox) allTeachersView;
                View cancelView = dialogView.findViewById(R.id.btnCancel);
                Intrinsics.checkNotNullExpressionValue(cancelView, "findViewById(...)");
                final View btnCancel = (Button) cancelView;
                View sendView = dialogView.findViewById(R.id.btnSend);
                Intrinsics.checkNotNullExpressionValue(sendView, "findViewById(...)");
                final View btnSend = (Button) sendView;
                View progressView = dialogView.findViewById(R.id.progressBarBroadcast);
                Intrinsics.checkNotNullExpressionValue(progressView, "findViewById(...)");
                final ProgressBar progressBar = (ProgressBar) progressView;
                // Both counts are read once, when the dialog opens. The checkbox shows the size of
                // allTeachers and the summary line the size of visibleTeachers, and the two can
                // differ: with 12 and 5 the dialog shows 12 in parentheses and 5 after the label.
                checkboxAllTeachers.setText("إرسال لجميع المدرسين (" + listActivity.allTeachers.size() + ")");
                spinnerType.setAdapter(new ListItemAdapter(listActivity, listActivity));
                tvSelectedCount.setText("عدد المدرسين: " + listActivity.visibleTeachers.size());
                // setCancelable(false) stops back presses and outside taps from closing the
                // dialog. It closes only through the cancel listener or the send listener.
                final AlertDialog dialog = new AlertDialog.Builder(listActivity).setView(dialogView).setCancelable(false).create();
                btnCancel.setOnClickListener(new DialogDismissListener(dialog, 9));
                btnSend.setOnClickListener(new NotificationSendClickListener(etTitle, etMessage, spinnerType, listActivity, checkboxAllTeachers, dialog, progressBar));
                dialog.show();
                return;
            default:
                // DialogClickListener of type 2 receives the index of the tapped label, so
                // reordering these five labels changes which index each one sends. The positive
                // button has no listener and only closes the menu.
                final String[] filterOptions = {"الكل", "التقييم الأعلى", "الأكثر دورات", "النشطون", "غير النشطين"};
                new AlertDialog.Builder(activity).setTitle("تصفية المدرسين").setItems(filterOptions, new DialogClickListener(activity, 2)).setPositiveButton("إلغاء", null).show();
                return;
        }
    }
}
