/*
 * Click handler for the student-list screen, with the mode choosing what happens. Mode 0 closes
 * the screen. Mode 1 builds and shows the broadcast-notification dialog and wires its buttons. Any
 * other mode shows a filter picker whose choice is handled by DialogClickListener mode 1.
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

import app.admin.ui.ListItemAdapter;
import app.login.DialogClickListener;
import com.elrenix.svust.R;
import com.elrenix.svust.admin.StudentsListActivity;
import kotlin.jvm.internal.Intrinsics;
public final class StudentsListClickListener implements View.OnClickListener {
    public final int mode;
    public final StudentsListActivity activity;

    public StudentsListClickListener(StudentsListActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int selector = this.mode;
        StudentsListActivity activity = this.activity;
        switch (selector) {
            case 0: {
                activity.finish();
                break;
            }
            case 1: {
                StudentsListActivity studentsListActivity = activity;
                // Each view is looked up in the inflated layout and checked for null, so a missing
                // id throws at once rather than later on the cast.
                View dialogView = LayoutInflater.from(studentsListActivity).inflate(R.layout.dialog_broadcast, null);
                View countFound = dialogView.findViewById(R.id.tvSelectedCount);
                Intrinsics.checkNotNullExpressionValue(countFound, "findViewById(...)");
                TextView selectedCount = (TextView)countFound;
                View titleFound = dialogView.findViewById(R.id.etTitle);
                Intrinsics.checkNotNullExpressionValue(titleFound, "findViewById(...)");
                EditText titleInput = (EditText)titleFound;
                View messageFound = dialogView.findViewById(R.id.etMessage);
                Intrinsics.checkNotNullExpressionValue(messageFound, "findViewById(...)");
                EditText messageInput = (EditText)messageFound;
                View typeFound = dialogView.findViewById(R.id.spinnerNotificationType);
                Intrinsics.checkNotNullExpressionValue(typeFound, "findViewById(...)");
                Spinner typeSpinner = (Spinner)typeFound;
                View allFound = dialogView.findViewById(R.id.checkboxAllStudents);
                Intrinsics.checkNotNullExpressionValue(allFound, "findViewById(...)");
                CheckBox allStudentsBox = (CheckBox)allFound;
                View cancelFound = dialogView.findViewById(R.id.btnCancel);
                Intrinsics.checkNotNullExpressionValue(cancelFound, "findViewById(...)");
                Button cancelButton = (Button)cancelFound;
                View sendFound = dialogView.findViewById(R.id.btnSend);
                Intrinsics.checkNotNullExpressionValue(sendFound, "findViewById(...)");
                Button sendButton = (Button)sendFound;
                View progressFound = dialogView.findViewById(R.id.progressBarBroadcast);
                Intrinsics.checkNotNullExpressionValue(progressFound, "findViewById(...)");
                ProgressBar progressBar = (ProgressBar)progressFound;
                // The same activity is passed as both arguments of the type adapter.
                typeSpinner.setAdapter(new ListItemAdapter(studentsListActivity, studentsListActivity));
                // The count label shows the filtered list size, while the checkbox label shows the
                // full list size. For example, 12 visible out of 40 gives 12 on the label and 40
                // on the checkbox.
                selectedCount.setText("عدد الطلاب: " + studentsListActivity.filteredStudents.size());
                allStudentsBox.setChecked(true);
                allStudentsBox.setText("إرسال لجميع الطلاب (" + studentsListActivity.allStudents.size() + ")");
                // Non-cancelable, so back presses and outside taps are ignored; only the cancel
                // and send buttons close it.
                AlertDialog alertDialog = new AlertDialog.Builder(studentsListActivity).setView(dialogView).setCancelable(false).create();
                cancelButton.setOnClickListener(new DialogDismissListener(alertDialog, 5));
                // The send listener gets every input, the dialog and the progress bar, so it can
                // read the form, show progress and close the dialog itself.
                sendButton.setOnClickListener(new NotificationSendClickListener(titleInput, messageInput, typeSpinner, studentsListActivity, allStudentsBox, alertDialog, progressBar));
                alertDialog.show();
                break;
            }
            default: {
                // The order of these labels defines the index DialogClickListener receives: 0 is
                // all students and 4 is non-subscribed.
                String[] filters = new String[]{"الكل", "النشطون فقط", "غير النشطين", "المشتركون", "غير المشتركين"};
                new AlertDialog.Builder(activity).setTitle("تصفية الطلاب").setItems(filters, new DialogClickListener(activity, 1)).setPositiveButton("إلغاء", null).show();
            }
        }
    }
}
