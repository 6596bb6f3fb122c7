/*
 * Handles the confirm button of the login dialog for either the exams screen or the lectures
 * screen. The constructor used fixes the mode, 0 for exams and 1 for lectures, and the stored
 * activity is cast back to that screen type. Both branches need a non-empty username and password;
 * they then dismiss the dialog, show a progress message and call SvuSession.login with a
 * screen-specific callback. Empty fields only produce a toast.
 */
package app.student.ui;

import util.HashUtils;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.elrenix.svust.student.ExamsActivity;
import com.elrenix.svust.student.LecturesActivity;

import app.login.BaseActivity;
import app.admin.ui2.ActivityCallback;
import app.svu.SvuSession;
import kotlin.jvm.internal.Intrinsics;
public final class LoginClickListener implements DialogInterface.OnClickListener {
    /**
     * Set only by the chosen constructor, so the cast in onClick always matches the type of the
     * stored activity.
     */
    public final int mode;
    public final EditText passwordField;
    public final EditText usernameField;
    public final CheckBox rememberBox;
    public final BaseActivity activity;

    /**
     * Exams form; the lectures constructor takes the checkbox before the activity.
     */
    public LoginClickListener(EditText usernameField, EditText passwordField, ExamsActivity examsActivity, CheckBox checkBox) {
        this.mode = 0;
        this.usernameField = usernameField;
        this.passwordField = passwordField;
        this.rememberBox = checkBox;
        this.activity = examsActivity;
    }

    public LoginClickListener(EditText usernameField, EditText passwordField, CheckBox checkBox, LecturesActivity lecturesActivity) {
        this.mode = 1;
        this.usernameField = usernameField;
        this.passwordField = passwordField;
        this.rememberBox = checkBox;
        this.activity = lecturesActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int mode = this.mode;
        CheckBox checkBox = this.rememberBox;
        EditText passwordField = this.passwordField;
        EditText usernameField = this.usernameField;
        BaseActivity activity = this.activity;
        switch (mode) {
            case 0: {
                ExamsActivity examsActivity = (ExamsActivity) activity;
                String username = HashUtils.textOf(usernameField);
                String password = HashUtils.textOf(passwordField);
                // Both fields need at least one character; for example, "user" with an empty
                // password falls through to the toast, and no login is attempted.
                if (username.length() > 0 && password.length() > 0) {
                    dialogInterface.dismiss();
                    boolean isChecked = checkBox.isChecked();
                    examsActivity.showProgress("جاري تسجيل الدخول...");
                    SvuSession svuSession = examsActivity.svuManager;
                    if (svuSession != null) {
                        // ActivityCallback mode 2 gets the remember flag but not the credentials,
                        // unlike the lectures callback.
                        svuSession.login(username, password, new ActivityCallback(examsActivity, isChecked, 2));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("svuManager");
                        throw null;
                    }
                }
                Toast.makeText(examsActivity, "يرجى إدخال اسم المستخدم وكلمة المرور", 0).show();
                return;
            }
            default: {
                LecturesActivity lecturesActivity = (LecturesActivity) activity;
                String username = HashUtils.textOf(usernameField);
                String password = HashUtils.textOf(passwordField);
                // Unlike the exams branch, the checkbox is read before validation; the value is
                // the same either way at click time.
                boolean isChecked = checkBox.isChecked();
                if (username.length() > 0 && password.length() > 0) {
                    dialogInterface.dismiss();
                    lecturesActivity.showLoading("جاري تسجيل الدخول...");
                    SvuSession svuSession = lecturesActivity.svuManager;
                    if (svuSession != null) {
                        // LecturesLoginCallback also receives the username and password, so its
                        // result task gets them along with the remember flag.
                        svuSession.login(username, password, new LecturesLoginCallback(lecturesActivity, isChecked, username, password));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("svuManager");
                        throw null;
                    }
                }
                Toast.makeText(lecturesActivity, "يرجى إدخال اسم المستخدم وكلمة المرور", 0).show();
                return;
            }
        }
    }
}
