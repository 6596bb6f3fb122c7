/*
 * Handles the admin actions offered for one teacher in TeachersListActivity, as a one-argument
 * function that takes a Teacher. Some modes act directly through the activity, such as opening the
 * edit dialog or confirming deletion, while others build an AlertDialog whose buttons pass the
 * teacher on to separate listener classes. The details dialog links back to editing and deleting
 * through TeacherDialogClickListener, and the status toggle passes the chosen new state to
 * StatusDialogClickListener. The message and notification modes inflate their own layouts and
 * leave the sending to the listeners attached to the Send button.
 */
package app.admin.ui2;

import util.HashUtils;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.admin.ui.ListItemAdapter;

import com.elrenix.svust.R;
import com.elrenix.svust.admin.TeachersListActivity;

import util.StringBuilderHelper;
import java.util.Arrays;

/**
 * Mode selects the teacher action: 0 shows details, 1 edits, 2 toggles active status, 3 sends a
 * message, 4 sends a notification. Any other value selects the teacher. Every branch returns the
 * same kotlin.Unit.INSTANCE value.
 */
public final class TeacherActionHandler implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final TeachersListActivity activity;

    /**
     * The mode fixes the action for the whole life of this instance, and the activity is both the
     * context for every dialog and the target of the direct calls.
     */
    public TeacherActionHandler(TeachersListActivity teachersListActivity, int i) {
        mode = i;
        activity = teachersListActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        int mode = this.mode;
        TeachersListActivity activity = this.activity;
        switch (mode) {
            case 0: {
                Teacher t = (Teacher) obj;
                // Each branch rejects a null argument with the library's checkNotNullParameter
                // before it reads any teacher field.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "teacher");
                AlertDialog.Builder title = new AlertDialog.Builder(activity).setTitle("تفاصيل المدرس");
                String name = t.name;
                String specialization = t.specialization;
                String phone = t.phone;
                String email = t.email;
                // An empty email is shown as a placeholder text, while name, specialization and
                // phone are shown as stored.
                if (email.length() <= 0) {
                    email = "غير موجود";
                }
                float rating = t.rating;
                int coursesCount = t.coursesCount;
                String status = t.isActive ? "نشط" : "غير نشط";
                // Each label starts with a newline and indentation inside the literal. The whole
                // string is passed through kotlin.text.StringsKt.trimIndent before it becomes the message.
                StringBuilder details = HashUtils.builderOf("\n                الاسم: ", name, "\n                التخصص: ", specialization, "\n                الهاتف: ");
                StringBuilderHelper.appendParts(details, phone, "\n                البريد: ", email, "\n                التقييم: ⭐ ");
                // The rating is appended as a float, so a rating of 4 shows as 4.0, and the course
                // count is appended as a plain integer.
                details.append(rating);
                details.append("\n                عدد الدورات: ");
                details.append(coursesCount);
                details.append("\n                الحالة: ");
                details.append(status);
                details.append("\n                ");
                // Edit and delete reuse TeacherDialogClickListener with modes 1 and 2; the neutral
                // button has no listener, so pressing it just dismisses the dialog.
                title.setMessage(kotlin.text.StringsKt.trimIndent(details.toString())).setPositiveButton("تعديل", new TeacherDialogClickListener(activity, t, 1)).setNegativeButton("حذف", new TeacherDialogClickListener(activity, t, 2)).setNeutralButton("إلغاء", null).show();
                break;
            }
            case 1: {
                Teacher teacher = (Teacher) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(teacher, "teacher");
                activity.showEditDialog(teacher);
                break;
            }
            case 2: {
                Teacher teacher = (Teacher) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(teacher, "teacher");
                // z is the status to apply, the opposite of the current one: an inactive teacher
                // gets an activation prompt naming them, and an active one gets a fixed warning
                // before being disabled.
                boolean z = !teacher.isActive;
                String action = z ? "تفعيل" : "تعطيل";
                String message = z ? HashUtils.concat("هل أنت متأكد من تفعيل حساب ", teacher.name, "؟") : "⚠️ تحذير: تعطيل الحساب سيمنع المدرس من الدخول إلى التطبيق. هل أنت متأكد؟";
                // The positive button passes z to StatusDialogClickListener, so the state chosen
                // when the prompt was built goes with the click.
                new AlertDialog.Builder(activity).setTitle("تأكيد ".concat(action)).setMessage(message).setPositiveButton("نعم", new StatusDialogClickListener(activity, teacher, z, 1)).setNegativeButton("لا", null).show();
                break;
            }
            case 3: {
                Teacher t = (Teacher) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "teacher");
                TeachersListActivity host = this.activity;
                LayoutInflater inflater = LayoutInflater.from(host);
                // Inflated with a null parent, because AlertDialog.setView attaches the view
                // later.
                View dialogView = inflater.inflate(R.layout.dialog_send_message, null);
                View infoView = dialogView.findViewById(R.id.tvStudentInfo);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(infoView, "findViewById(...)");
                TextView textView = (TextView) infoView;
                View messageView = dialogView.findViewById(R.id.etMessage);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(messageView, "findViewById(...)");
                EditText editText = (EditText) messageView;
                View cancelView = dialogView.findViewById(R.id.btnCancel);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(cancelView, "findViewById(...)");
                Button cancelButton = (Button) cancelView;
                View sendView = dialogView.findViewById(R.id.btnSend);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sendView, "findViewById(...)");
                Button sendButton = (Button) sendView;
                View progressView = dialogView.findViewById(R.id.progressBarMessage);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(progressView, "findViewById(...)");
                ProgressBar progressBar = (ProgressBar) progressView;
                // The recipient line shows the name and then the phone in parentheses, formatted
                // with the default locale.
                textView.setText(String.format("إلى: %s (%s)", Arrays.copyOf(new Object[]{t.name, t.phone}, 2)));
                // setCancelable(false) stops back presses and outside touches from closing the
                // dialog, so it closes through its own buttons.
                AlertDialog dialog = new AlertDialog.Builder(host).setView(dialogView).setCancelable(false).create();
                cancelButton.setOnClickListener(new DialogDismissListener(dialog, 11));
                // The send listener is given the message field, progress bar, send button,
                // activity, teacher and dialog, with mode 2, so it has everything it needs without
                // this handler.
                sendButton.setOnClickListener(new DashboardActionListener(editText, progressBar, sendButton, host, t, dialog, 2));
                dialog.show();
                break;
            }
            case 4: {
                Teacher t = (Teacher) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "teacher");
                TeachersListActivity host = this.activity;
                LayoutInflater inflater = LayoutInflater.from(host);
                View dialogView = inflater.inflate(R.layout.dialog_send_notification, null);
                View infoView = dialogView.findViewById(R.id.tvStudentInfo);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(infoView, "findViewById(...)");
                TextView textView = (TextView) infoView;
                View titleView = dialogView.findViewById(R.id.etTitle);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
                EditText titleText = (EditText) titleView;
                View messageView = dialogView.findViewById(R.id.etMessage);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(messageView, "findViewById(...)");
                EditText messageText = (EditText) messageView;
                View priorityView = dialogView.findViewById(R.id.spinnerPriority);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(priorityView, "findViewById(...)");
                Spinner prioritySpinner = (Spinner) priorityView;
                View typeView = dialogView.findViewById(R.id.spinnerNotificationType);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(typeView, "findViewById(...)");
                Spinner typeSpinner = (Spinner) typeView;
                View cancelView = dialogView.findViewById(R.id.btnCancel);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(cancelView, "findViewById(...)");
                Button cancelButton = (Button) cancelView;
                View sendView = dialogView.findViewById(R.id.btnSend);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sendView, "findViewById(...)");
                Button sendButton = (Button) sendView;
                View progressView = dialogView.findViewById(R.id.progressBarNotification);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(progressView, "findViewById(...)");
                ProgressBar progressBar = (ProgressBar) progressView;
                // Sets the same recipient line as the message dialog, through HashUtils with two
                // format arguments.
                HashUtils.setFormattedText(new Object[]{t.name, t.phone}, 2, "إلى: %s (%s)", textView);
                // The priority labels are ordered from normal to urgent, so their spinner
                // positions are 0, 1 and 2.
                String[] priorities = {"عادي", "مهم", "عاجل"};
                ArrayAdapter arrayAdapter = new ArrayAdapter(host, android.R.layout.simple_spinner_item, priorities);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                prioritySpinner.setAdapter(arrayAdapter);
                // The type spinner gets a ListItemAdapter, with the activity passed as both
                // arguments.
                typeSpinner.setAdapter(new ListItemAdapter(host, host));
                AlertDialog dialog = new AlertDialog.Builder(host).setView(dialogView).setCancelable(false).create();
                // Cancel gets a DialogDismissListener over the same dialog, with selector 8 here
                // and 11 in the message dialog.
                cancelButton.setOnClickListener(new DialogDismissListener(dialog, 8));
                // The title and message fields and both spinners are passed as views, not as
                // values, along with mode 2.
                sendButton.setOnClickListener(new NotificationSendClickListener(titleText, messageText, prioritySpinner, typeSpinner, host, t, dialog, 2));
                dialog.show();
                break;
            }
            default: {
                Teacher teacher = (Teacher) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(teacher, "teacher");
                // Any mode above 4 or below 0 leads to deletion through confirmDelete.
                activity.confirmDelete(teacher);
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
