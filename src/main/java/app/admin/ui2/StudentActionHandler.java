/*
 * Runs one action on a student picked in the students list, with kind choosing the action. Kind 0
 * shows a details dialog, 1 opens the edit dialog, 2 confirms toggling the account's active state,
 * 3 builds a send-message dialog, 4 builds a send-notification dialog, and any other kind asks to
 * confirm deletion. Every branch casts the argument to StudentItem and rejects null. It then
 * either calls back into the activity or hands the student to a click listener that does the later
 * work, and it always returns Unit.
 */
package app.admin.ui2;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrenix.svust.R;
import com.elrenix.svust.admin.StudentsListActivity;

import java.util.Arrays;

import app.admin.ui.ListItemAdapter;
import util.StringBuilderHelper;
import util.HashUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StudentActionHandler implements Function1 {
   /**
    * Chooses the action; it is set by whoever builds this handler and stays fixed for the
    * handler's life.
    */
   public final int kind;
   public final StudentsListActivity activity;

   public StudentActionHandler(StudentsListActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object result) {
      int i = this.kind;
      StudentsListActivity activity = this.activity;
      switch (i) {
         case 0:
            StudentItem student = (StudentItem) result;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(student, "student");
            AlertDialog.Builder detailsBuilder = new AlertDialog.Builder(activity).setTitle("تفاصيل الطالب");
            String studentName = student.name;
            String studentId = student.studentId;
            String phone = student.phone;
            String email = student.email;
            // An empty email or barcode shows a not-found placeholder instead of a blank value.
            String shownEmail = email.length() <= 0 ? "غير موجود" : email;
            String shownBarcode = !(studentId.length() <= 0) ? studentId : "غير موجود";
            String status = student.status;
            String subscription = student.subscription;
            int coursesCount = student.coursesCount;

            // Each segment starts with a newline and 16 spaces of indent. trimIndent later strips
            // that common indent and drops the blank first and last lines, leaving one label-value
            // pair per line.
            StringBuilder detailsText = HashUtils.builderOf("\n                الاسم: ", studentName, "\n                الهاتف: ", phone, "\n                البريد: ");
            StringBuilderHelper.appendParts(detailsText, shownEmail, "\n                رقم الباركود: ", shownBarcode, "\n                الحالة: ");
            StringBuilderHelper.appendParts(detailsText, status, "\n                الاشتراك: ", subscription, "\n                عدد الدورات: "); detailsText.append(coursesCount);
            detailsText.append("\n                ");
            // Edit and delete reuse StudentDialogClickListener with kinds 0 and 1; the neutral
            // button has no listener and only closes the dialog.
            detailsBuilder.setMessage(kotlin.text.StringsKt.trimIndent(detailsText.toString()))
               .setPositiveButton("تعديل", new StudentDialogClickListener(activity, student, 0))
               .setNegativeButton("حذف", new StudentDialogClickListener(activity, student, 1))
               .setNeutralButton("إلغاء", null)
               .show();
            break;
         case 1:
            StudentItem student2 = (StudentItem) result;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(student2, "student");
            // Editing is done through the activity's own dialog.
            activity.showEditDialog(student2);
            break;
         case 2:
            StudentItem student3 = (StudentItem) result;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(student3, "student");
            // The confirmation carries the opposite of the current state. An active student is
            // therefore offered deactivation with a warning, and an inactive one is offered
            // activation by name.
            boolean newStatus = !student3.isActive;
            String statusText = student3.isActive ? "تعطيل" : "تفعيل";
            String message = student3.isActive
               ? "⚠️ تحذير: تعطيل الحساب سيمنع الطالب من الدخول إلى التطبيق. هل أنت متأكد؟"
               : HashUtils.concat("هل أنت متأكد من تفعيل حساب ", student3.name, "؟");

            (new AlertDialog.Builder(activity)).setTitle("تأكيد " + statusText)
               .setMessage(message)
               .setPositiveButton("نعم", new StatusDialogClickListener(activity, student3, newStatus, 0))
               .setNegativeButton("لا", null)
               .show();
            break;
         case 3:
            StudentItem student4 = (StudentItem) result;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(student4, "student");
            // Each view is looked up by id and checked for non-null before its cast, so a layout
            // missing any of them fails here rather than later.
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_send_message, null);
            View infoView = dialogView.findViewById(R.id.tvStudentInfo);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(infoView, "findViewById(...)");
            TextView studentInfo = (TextView)infoView;
            View messageFieldView = dialogView.findViewById(R.id.etMessage);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(messageFieldView, "findViewById(...)");
            EditText messageText = (EditText)messageFieldView;
            View cancelView = dialogView.findViewById(R.id.btnCancel);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(cancelView, "findViewById(...)");
            Button cancelButton = (Button)cancelView;
            View sendView = dialogView.findViewById(R.id.btnSend);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sendView, "findViewById(...)");
            Button sendButton = (Button)sendView;
            View progressView = dialogView.findViewById(R.id.progressBarMessage);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(progressView, "findViewById(...)");
            ProgressBar loadingProgress = (ProgressBar)progressView;
            // Shows the recipient as name, then phone; Arrays.copyOf with length 2 only copies the
            // two-element argument array.
            studentInfo.setText(String.format("إلى: %s (%s)", Arrays.copyOf(new Object[]{student4.name, student4.phone}, 2)));
            // The dialog is not cancelable, so back or an outside tap cannot close it; only its
            // buttons' listeners can.
            AlertDialog messageDialog = (new AlertDialog.Builder(activity))
               .setView(dialogView)
               .setCancelable(false)
               .create();

            cancelButton.setOnClickListener(new DialogDismissListener(messageDialog, 6));
            // The send listener receives the message field, progress bar, send button, activity,
            // student and dialog, and DashboardActionListener kind 1 decides what happens with
            // them.
            sendButton.setOnClickListener(new DashboardActionListener(messageText, loadingProgress, sendButton, activity, student4, messageDialog, 1));
            messageDialog.show();
            break;
         case 4:
            StudentItem student5 = (StudentItem) result;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(student5, "student");
            View notificationView = LayoutInflater.from(activity).inflate(R.layout.dialog_send_notification, null);
            View infoView2 = notificationView.findViewById(R.id.tvStudentInfo);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(infoView2, "findViewById(...)");
            TextView studentInfo2 = (TextView)infoView2;
            View titleView = notificationView.findViewById(R.id.etTitle);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
            EditText titleInput = (EditText)titleView;
            View messageFieldView2 = notificationView.findViewById(R.id.etMessage);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(messageFieldView2, "findViewById(...)");
            EditText messageInput = (EditText)messageFieldView2;
            View priorityView = notificationView.findViewById(R.id.spinnerPriority);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(priorityView, "findViewById(...)");
            Spinner prioritySpinner = (Spinner)priorityView;
            View typeView = notificationView.findViewById(R.id.spinnerNotificationType);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(typeView, "findViewById(...)");
            Spinner typeSpinner = (Spinner)typeView;
            View cancelView2 = notificationView.findViewById(R.id.btnCancel);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(cancelView2, "findViewById(...)");
            Button cancelButton2 = (Button)cancelView2;
            View sendView2 = notificationView.findViewById(R.id.btnSend);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sendView2, "findViewById(...)");
            Button sendButton2 = (Button)sendView2;
            View progressView2 = notificationView.findViewById(R.id.progressBarNotification);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(progressView2, "findViewById(...)");
            ProgressBar progressIndicator = (ProgressBar)progressView2;
            HashUtils.setFormattedText(new Object[]{student5.name, student5.phone}, 2, "إلى: %s (%s)", studentInfo2);
            // The priority labels sit at spinner positions 0, 1 and 2 in this order, so a selected
            // position maps to one of these three labels.
            String[] priorityLabels = {"عادي", "مهم", "عاجل"};
            ArrayAdapter priorityAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, priorityLabels);
            priorityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            prioritySpinner.setAdapter(priorityAdapter);
            // The activity is passed twice, as the context and as the second constructor argument.
            ListItemAdapter typeAdapter = new ListItemAdapter(activity, activity);
            typeSpinner.setAdapter(typeAdapter);
            AlertDialog notificationDialog = (new AlertDialog.Builder(activity))
               .setView(notificationView)
               .setCancelable(false)
               .create();
            // Cancel uses DialogDismissListener kind 4 here and kind 6 in the message dialog; both
            // wrap the dialog being closed.
            cancelButton2.setOnClickListener(new DialogDismissListener(notificationDialog, 4));
            // The notification listener gets both text fields and both spinners rather than their
            // values, so title, message, priority and type are read when send is pressed, not when
            // the dialog opens.
            sendButton2.setOnClickListener(new NotificationSendClickListener(titleInput, messageInput, prioritySpinner, typeSpinner, activity, student5, notificationDialog, 0));
            notificationDialog.show();
            break;
         default:
            StudentItem student6 = (StudentItem) result;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(student6, "student");
            // Any kind above 4 lands here, so an unknown kind reaches confirmDelete rather than
            // failing.
            activity.confirmDelete(student6);
      }

      return Unit.INSTANCE;
   }
}
