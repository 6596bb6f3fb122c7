/*
 * Checks and confirms a notification written in a compose dialog on the students or teachers list.
 * Each branch reads the title and message and checks them in turn. When they pass, it opens a
 * confirmation dialog whose Yes button hands the values, the chosen notification type and the
 * compose dialog to NotificationSendListener for one recipient, or to BroadcastSendListener for
 * many. The shared fields hold different objects depending on mode, and each branch casts them to
 * match the constructor that set them. The mode 1 and mode 3 constructors fix the mode and fill
 * host and sideView in opposite order.
 */
package app.admin.ui2;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.elrenix.svust.admin.StudentsListActivity;
import com.elrenix.svust.admin.TeachersListActivity;

import util.HashUtils;
import java.util.ArrayList;

/* ================================================================== */
/*  Send notification dialog: modes 0/2 send to one student/teacher,   */
/*  modes 1/3 send to many students/teachers                           */
/* ================================================================== */
public final class NotificationSendClickListener implements View.OnClickListener {
    /**
     * 0 sends to a single student, 1 to many students, 2 to a single teacher, and any other value
     * to many teachers.
     */
    public final int mode;
    public final AlertDialog dialog;
    public final EditText messageInput;
    /**
     * Holds the recipient (StudentItem or Teacher) in modes 0 and 2, and the ProgressBar in the
     * bulk modes.
     */
    public final Object extra;
    /**
     * Holds the activity in modes 0 to 2, but the CheckBox in mode 3.
     */
    public final KeyEvent.Callback host;
    /**
     * In single modes this spinner chooses the recipient target. In bulk modes it chooses the
     * notification type, and its position indexes notificationTypes.
     */
    public final Spinner recipientSpinner;
    public final EditText titleInput;
    /**
     * Holds the type spinner in modes 0 and 2, the CheckBox in mode 1 and the activity in mode 3.
     */
    public final KeyEvent.Callback sideView;

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
        Spinner typeSpinner = (Spinner) sideView;
        StudentsListActivity activity = (StudentsListActivity) host;
        StudentItem student = (StudentItem) extra;
        String title = HashUtils.textOf(titleInput);
        String message = HashUtils.textOf(messageInput);
        // targetPosition is passed on unchanged. The notification type comes from the second
        // spinner's position in notificationTypes.
        int targetPosition = recipientSpinner.getSelectedItemPosition();
        int typePosition = typeSpinner.getSelectedItemPosition();
        NotificationType2 selectedType = (NotificationType2) activity.notificationTypes.get(typePosition);
        // The checks run in order: title, empty message, then short message. They stop at the
        // first failure, so only one field shows an error and takes focus. A message of length 5
        // passes; a message of length 4 fails the third check.
        if (title.length() == 0) {
            titleInput.setError("الرجاء كتابة عنوان الإشعار");
            titleInput.requestFocus();
            return;
        }
        if (message.length() == 0) {
            messageInput.setError("الرجاء كتابة نص الإشعار");
            messageInput.requestFocus();
            return;
        }
        if (message.length() < 5) {
            messageInput.setError("نص الإشعار قصير جداً");
            messageInput.requestFocus();
            return;
        }
        // The negative button has no listener, so No only closes the confirmation and leaves the
        // compose dialog open for edits. The final 0 selects the student variant of
        // NotificationSendListener.
        new AlertDialog.Builder(activity).setTitle("تأكيد الإرسال").setMessage("هل أنت متأكد من إرسال هذا الإشعار إلى " + student.name + "؟").setPositiveButton("نعم", new app.admin.ui2.NotificationSendListener(activity, student, title, message, targetPosition, selectedType, this.dialog, 0)).setNegativeButton("لا", null).show();
                return;
            }
            case 1: {
        StudentsListActivity activity = (StudentsListActivity) host;
        CheckBox sendToAllBox = (CheckBox) sideView;
        ProgressBar progressBar = (ProgressBar) extra;
        String title2 = HashUtils.textOf(titleInput);
        String message2 = HashUtils.textOf(messageInput);
        int positionX = recipientSpinner.getSelectedItemPosition();
        // Here the only spinner is the type selector, so its position indexes notificationTypes
        // directly.
        NotificationType2 selectedType2 = (NotificationType2) activity.notificationTypes.get(positionX);
        boolean sendToAll = sendToAllBox.isChecked();
        if (title2.length() == 0) {
            titleInput.setError("الرجاء كتابة عنوان الإشعار");
            titleInput.requestFocus();
            return;
        }
        if (message2.length() == 0) {
            messageInput.setError("الرجاء كتابة نص الإشعار");
            messageInput.requestFocus();
            return;
        }
        if (message2.length() < 5) {
            messageInput.setError("نص الإشعار قصير جداً");
            messageInput.requestFocus();
            return;
        }
        // The list is picked at click time. With 40 students, 12 of them matching the current
        // filter, an unchecked box targets 12 and the confirmation says 12; a checked box targets
        // all 40.
        ArrayList targetStudents = sendToAll ? activity.allStudents : activity.filteredStudents;
        int count = targetStudents.size();
        // Builds the confirmation text from the count and the two text fragments.
        String confirmMessage = HashUtils.formatCount(count, "هل أنت متأكد من إرسال هذا الإشعار إلى ", " طالب؟");
        // BroadcastSendListener receives the chosen list itself along with the ProgressBar. The
        // final 0 selects the student variant.
        new AlertDialog.Builder(activity).setTitle("تأكيد الإرسال الجماعي").setMessage(confirmMessage).setPositiveButton("نعم، إرسال", new app.admin.ui2.BroadcastSendListener(activity, targetStudents, title2, message2, selectedType2, this.dialog, progressBar, 0)).setNegativeButton("إلغاء", null).show();
                return;
            }
            case 2: {
        Spinner typeSpinner = (Spinner) sideView;
        TeachersListActivity activity = (TeachersListActivity) host;
        String title3 = HashUtils.textOf(titleInput);
        String message3 = HashUtils.textOf(messageInput);
        int positionX2 = recipientSpinner.getSelectedItemPosition();
        int typePosition2 = typeSpinner.getSelectedItemPosition();
        NotificationType selectedType3 = (NotificationType) activity.notificationTypes.get(typePosition2);
        Teacher teacher = (Teacher) extra;
        if (title3.length() == 0) {
            titleInput.setError("الرجاء كتابة عنوان الإشعار");
            titleInput.requestFocus();
            return;
        }
        if (message3.length() == 0) {
            messageInput.setError("الرجاء كتابة نص الإشعار");
            messageInput.requestFocus();
            return;
        }
        if (message3.length() < 5) {
            messageInput.setError("نص الإشعار قصير جداً");
            messageInput.requestFocus();
            return;
        }
        // The final 1 selects the teacher variant of NotificationSendListener, and positionX2
        // carries the recipient choice.
        new AlertDialog.Builder(activity).setTitle("تأكيد الإرسال").setMessage("هل أنت متأكد من إرسال هذا الإشعار إلى " + teacher.name + "؟").setPositiveButton("نعم", new app.admin.ui2.NotificationSendListener(activity, teacher, title3, message3, positionX2, selectedType3, this.dialog, 1)).setNegativeButton("لا", null).show();
                return;
            }
            default: {
        // The mode 3 constructor stored the activity in sideView and the CheckBox in host, so
        // these casts are the reverse of mode 1.
        TeachersListActivity activity = (TeachersListActivity) sideView;
        CheckBox sendToAllBox = (CheckBox) host;
        ProgressBar progressBar = (ProgressBar) extra;
        String title4 = HashUtils.textOf(titleInput);
        String message4 = HashUtils.textOf(messageInput);
        int positionX3 = recipientSpinner.getSelectedItemPosition();
        NotificationType selectedType4 = (NotificationType) activity.notificationTypes.get(positionX3);
        boolean sendToAll2 = sendToAllBox.isChecked();
        if (title4.length() == 0) {
            titleInput.setError("الرجاء كتابة عنوان الإشعار");
            titleInput.requestFocus();
            return;
        }
        if (message4.length() == 0) {
            messageInput.setError("الرجاء كتابة نص الإشعار");
            messageInput.requestFocus();
            return;
        }
        if (message4.length() < 5) {
            messageInput.setError("نص الإشعار قصير جداً");
            messageInput.requestFocus();
            return;
        }
        // For teachers, the list used when the box is unchecked is visibleTeachers, the
        // counterpart of filteredStudents.
        ArrayList targetTeachers = sendToAll2 ? activity.allTeachers : activity.visibleTeachers;
        int count2 = targetTeachers.size();
        String confirmMessage2 = HashUtils.formatCount(count2, "هل أنت متأكد من إرسال هذا الإشعار إلى ", " مدرس؟");
        new AlertDialog.Builder(activity).setTitle("تأكيد الإرسال الجماعي").setMessage(confirmMessage2).setPositiveButton("نعم، إرسال", new app.admin.ui2.BroadcastSendListener(activity, targetTeachers, title4, message4, selectedType4, this.dialog, progressBar, 1)).setNegativeButton("إلغاء", null).show();
                return;
            }
        }
    }

    /**
     * General constructor, used for modes 0 and 2. spinner is the recipient spinner, spinner2 the
     * type spinner and obj the recipient. baseActivity must be the activity class that the chosen
     * mode casts host to.
     */
    public NotificationSendClickListener(EditText editText, EditText editText2, Spinner spinner, Spinner spinner2, androidx.appcompat.app.AppCompatActivity baseActivity, Object obj, AlertDialog alertDialog, int i) {
        this.mode = i;
        this.titleInput = editText;
        this.messageInput = editText2;
        this.recipientSpinner = spinner;
        this.sideView = spinner2;
        this.host = baseActivity;
        this.extra = obj;
        this.dialog = alertDialog;
    }

    /**
     * Fixes mode 1. The spinner here selects the notification type, not a recipient.
     */
    public NotificationSendClickListener(EditText editText, EditText editText2, Spinner spinner, StudentsListActivity studentsListActivity, CheckBox checkBox, AlertDialog alertDialog, ProgressBar progressBar) {
        this.mode = 1;
        this.titleInput = editText;
        this.messageInput = editText2;
        this.recipientSpinner = spinner;
        this.host = studentsListActivity;
        this.sideView = checkBox;
        this.dialog = alertDialog;
        this.extra = progressBar;
    }

    /**
     * Fixes mode 3 and stores the activity in sideView and the CheckBox in host, the reverse of
     * the student bulk constructor.
     */
    public NotificationSendClickListener(EditText editText, EditText editText2, Spinner spinner, TeachersListActivity teachersListActivity, CheckBox checkBox, AlertDialog alertDialog, ProgressBar progressBar) {
        this.mode = 3;
        this.titleInput = editText;
        this.messageInput = editText2;
        this.recipientSpinner = spinner;
        this.sideView = teachersListActivity;
        this.host = checkBox;
        this.dialog = alertDialog;
        this.extra = progressBar;
    }
}
