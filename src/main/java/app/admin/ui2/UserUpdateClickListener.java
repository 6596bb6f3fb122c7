/*
 * Handles the save button of the edit-user dialog: it reads the form fields, requires a name and
 * phone, and posts the changes to the server. Kind 0 treats host and item as the students screen
 * and a StudentItem, and posts to update_student.php. Any other kind treats them as the teachers
 * screen and a Teacher, and posts to update_teacher.php. Loading is switched on before the
 * request, and an ApiResponseHandler built with the dialog receives the reply.
 */
package app.admin.ui2;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import com.elrenix.svust.admin.StudentsListActivity;
import com.elrenix.svust.admin.TeachersListActivity;

import java.util.Map;

import app.login.BaseActivity;
import app.course.ApiResponseHandler;
import app.net.ApiClient;
import util.HashUtils;
import kotlin.Pair;

public final class UserUpdateClickListener implements View.OnClickListener {
   public final int kind;
   public final EditText nameField;
   public final EditText phoneField;
   public final EditText emailField;
   /**
    * Holds the student id for students but the specialization for teachers, so the same field is
    * sent under different keys.
    */
   public final EditText idField;
   public final EditText passwordField;
   public final Switch activeSwitch;
   public final BaseActivity host;
   public final Object item; // StudentItem or Teacher
   public final AlertDialog dialog;

   public UserUpdateClickListener(EditText nameField, EditText phoneField, EditText emailField, EditText idField, EditText passwordField, Switch activeSwitch, BaseActivity host, Object item, AlertDialog dialog, int kind) {
      this.kind = kind;
      this.nameField = nameField;
      this.phoneField = phoneField;
      this.emailField = emailField;
      this.idField = idField;
      this.passwordField = passwordField;
      this.activeSwitch = activeSwitch;
      this.host = host;
      this.item = item;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      switch (kind) {
         case 0:
             StudentsListActivity studentActivity = (StudentsListActivity)host;
             StudentItem studentItem = (StudentItem)item;
             AlertDialog studentDialog = dialog;

             String name = HashUtils.textOf(nameField);
             String phone = HashUtils.textOf(phoneField);
             String email = HashUtils.textOf(emailField);
             String studentId = HashUtils.textOf(idField);
             String password = HashUtils.textOf(passwordField);
             boolean active = activeSwitch.isChecked();

             // Only name and phone are required; an empty email or student id is still sent.
             if (name.length() == 0 || phone.length() == 0) {
                 Toast.makeText(studentActivity, "الاسم ورقم الهاتف مطلوبان", Toast.LENGTH_SHORT).show();
             } else {
                 String uid = studentItem.userId;
                 // The dialog must be non-null because the response handler receives it; a null
                 // dialog throws here before loading starts.
                 kotlin.jvm.internal.Intrinsics.checkNotNull(studentDialog);
                 studentActivity.setLoading(true);

                 Pair[] paramArray = new Pair[]{
                     new Pair("user_id", uid),
                     new Pair("username", name),
                     new Pair("phone", phone),
                     new Pair("email", email),
                     new Pair("student_id", studentId),
                     new Pair("is_active", active ? "1" : "0")
                 };
                 // mutableMapOf gives a map to which the optional password can still be added.
                 Map<String, String> params = kotlin.collections.MapsKt.mutableMapOf(paramArray);

                 // The password is added only when typed, so a blank field sends no password key
                 // at all.
                 if (password.length() > 0) {
                     params.put("password", password);
                 }

                 ApiClient client = studentActivity.apiClient;
                 if (client == null) {
                     kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("apiClient");
                     throw null;
                 }
                 // Response handler kind 8 serves students and kind 9 serves teachers; each gets
                 // the activity and the dialog.
                 client.post("update_student.php", params, new ApiResponseHandler(studentActivity, studentDialog, 8));
             }
             return;
         default:
            TeachersListActivity teacherActivity = (TeachersListActivity)host;
            Teacher teacher = (Teacher)item;
            AlertDialog teacherDialog = dialog;

            String tname = HashUtils.textOf(nameField);
            String tphone = HashUtils.textOf(phoneField);
            String temail = HashUtils.textOf(emailField);
            String tspec = HashUtils.textOf(idField);
            String tpassword = HashUtils.textOf(passwordField);
            boolean tactive = activeSwitch.isChecked();

            if (tname.length() == 0 || tphone.length() == 0) {
               // Same check and message as in the student branch.
               Toast.makeText(teacherActivity, "الاسم ورقم الهاتف مطلوبان", Toast.LENGTH_SHORT).show();
            } else {
               String tuid = teacher.userId;
               kotlin.jvm.internal.Intrinsics.checkNotNull(teacherDialog);
               teacherActivity.setLoading(true);

               Pair[] paramArray2 = new Pair[]{
                  new Pair("user_id", tuid),
                  new Pair("username", tname),
                  new Pair("phone", tphone),
                  new Pair("email", temail),
                  new Pair("specialization", tspec),
                  new Pair("is_active", tactive ? "1" : "0")
               };
               Map<String, String> params2 = kotlin.collections.MapsKt.mutableMapOf(paramArray2);

               // Same rule as for students: a blank password field leaves out the key.
               if (tpassword.length() > 0) {
                  params2.put("password", tpassword);
               }

               ApiClient client2 = teacherActivity.apiClient;
               if (client2 == null) {
                  kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("apiClient");
                  throw null;
               }
               client2.post("update_teacher.php", params2, new ApiResponseHandler(teacherActivity, teacherDialog, 9));
            }
      }
   }
}
