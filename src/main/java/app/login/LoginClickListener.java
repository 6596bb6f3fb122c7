/*
 * Handles three kinds of taps on the login screen, picked by the action code given at
 * construction: 0 toggles the password field between shown and masked, 1 validates the four inputs
 * and signs in, and any other value opens a help dialog for a forgotten password. With a
 * connection, sign-in posts a device check to check-device.php and hands the entered values to a
 * LoginResponseHandler. Without one, it looks the user up in the local users table by phone, then
 * username, then student ID, and accepts a matching stored password. Every view is read through
 * the activity's lateinit properties, so a click before the views are bound throws.
 */
package app.login;

import util.TimeUtils;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import app.database.DatabaseHolder;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrenix.svust.LoginActivity;
import com.elrenix.svust.R;

import util.HashUtils;
import app.database.DatabaseHelper;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;
import app.course.ResponseHandler;
import app.model2.User;
import app.net.CourseSyncer;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class LoginClickListener implements View.OnClickListener {
    /**
     * 0, 1 or anything else, as switched on in onClick; fixed for each listener instance.
     */
    public final int action;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        LoginActivity loginActivity = this.activity;
        switch (i) {
            case 0:
                // The flag is flipped first, so z holds the new state: true means the password
                // should now be readable.
                boolean z = !loginActivity.isPasswordVisible;
                loginActivity.isPasswordVisible = z;
                if (z) {
                    TextView textView = loginActivity.passwordInput;
                    if (textView == null) {
                        // Kotlin lateinit check: an unbound view throws
                        // UninitializedPropertyAccessException naming the property, so the throw
                        // null after it is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("etPassword");
                        throw null;
                    }
                    textView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ImageView imageView = loginActivity.togglePasswordButton;
                    if (imageView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnTogglePassword");
                        throw null;
                    }
                    // The icon follows the new state: the open-eye drawable while the text is
                    // visible, the crossed-out one in the else branch when masked.
                    imageView.setImageResource(R.drawable.ic_visibility);
                } else {
                    TextView textView2 = loginActivity.passwordInput;
                    if (textView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etPassword");
                        throw null;
                    }
                    textView2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ImageView imageView2 = loginActivity.togglePasswordButton;
                    if (imageView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnTogglePassword");
                        throw null;
                    }
                    imageView2.setImageResource(R.drawable.ic_visibility_off);
                }
                EditText editText = loginActivity.passwordInput;
                if (editText != null) {
                    // Puts the cursor after the last character, so typing after a toggle continues
                    // at the end of the text.
                    editText.setSelection(editText.getText().length());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("etPassword");
                    throw null;
                }
            case 1:
                LoginActivity currentActivity = this.activity;
                EditText editText2 = currentActivity.usernameInput;
                if (editText2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etUsername");
                    throw null;
                }
                String username = HashUtils.textOf(editText2);
                EditText editText3 = currentActivity.phoneInput;
                if (editText3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etPhone");
                    throw null;
                }
                String phone = HashUtils.textOf(editText3);
                EditText editText4 = currentActivity.studentIdInput;
                if (editText4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etStudentId");
                    throw null;
                }
                String studentId = HashUtils.textOf(editText4);
                EditText editText5 = currentActivity.passwordInput;
                if (editText5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etPassword");
                    throw null;
                }
                String password = HashUtils.textOf(editText5);
                // valid starts true and each failing check clears it without returning, so every
                // bad field shows its own error in one tap rather than only the first.
                boolean valid = true;
                if (username.length() == 0) {
                    TextView textView3 = currentActivity.usernameInput;
                    if (textView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etUsername");
                        throw null;
                    }
                    textView3.setError("الرجاء إدخال اسم المستخدم");
                    valid = false;
                }
                if (phone.length() == 0) {
                    TextView textView4 = currentActivity.phoneInput;
                    if (textView4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etPhone");
                        throw null;
                    }
                    textView4.setError("الرجاء إدخال رقم الهاتف");
                    valid = false;
                }
                if (studentId.length() == 0) {
                    TextView textView5 = currentActivity.studentIdInput;
                    if (textView5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etStudentId");
                        throw null;
                    }
                    textView5.setError("الرجاء إدخال الرقم الجامعي");
                    valid = false;
                }
                if (password.length() == 0) {
                    TextView textView6 = currentActivity.passwordInput;
                    if (textView6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etPassword");
                        throw null;
                    }
                    textView6.setError("الرجاء إدخال كلمة المرور");
                    valid = false;
                } else if (password.length() < 6) {
                    TextView textView7 = currentActivity.passwordInput;
                    if (textView7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etPassword");
                        throw null;
                    }
                    textView7.setError("كلمة المرور يجب أن تكون 6 أحرف على الأقل");
                    valid = false;
                }
                if (valid) {
                    // Every sign-up here is a student; the server's user_type decides other roles.
                    String role = "student";
                    // The loading state goes on before either path is taken. The offline failure
                    // branch turns it back off, and the online path returns with it still on.
                    currentActivity.setLoadingState(true);
                    currentActivity.updateConnectionStatus();
                    if (currentActivity.isOnline) {
                        CourseSyncer courseSyncer = currentActivity.remoteUserManager;
                        if (courseSyncer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("remoteUserManager");
                            throw null;
                        }
                        String deviceId = currentActivity.deviceId;
                        // Bundles the activity, role and all four entered values for whatever runs
                        // once the device check answers; the trailing 1 is its type code.
                        LoginResponseHandler loginResponseHandler = new LoginResponseHandler(currentActivity, role, username, phone, studentId, password, 1);
                        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
                        // The request carries only the action name and the device ID. The
                        // credentials stay in loginResponseHandler, which a ResponseHandler of
                        // type 6 wraps.
                        courseSyncer.helper.post("check-device.php", MapsKt.mapOf(new Pair[]{new Pair("action", "check_device"), new Pair("device_id", deviceId)}), new ResponseHandler(6, loginResponseHandler));
                        return;
                    }
                    // Offline path: tries phone, then username, then student ID, stopping at the
                    // first query that returns a row. Each cursor is closed right after its first
                    // row is read.
                    SQLiteOpenHelper sQLiteOpenHelper = DatabaseHolder.dbHelper;
                    if (sQLiteOpenHelper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                        throw null;
                    }
                    String[] strArr = {phone};
                    Cursor query = sQLiteOpenHelper.getReadableDatabase().query("users", null, "phone = ?", strArr, null, null, null);
                    Intrinsics.checkNotNullExpressionValue(query, "query(...)");
                    // If several rows share the phone, only the first returned is used.
                    User readUser = query.moveToFirst() ? DatabaseHelper.cursorToUser(query) : null;
                    query.close();
                    if (readUser == null) {
                        SQLiteOpenHelper sQLiteOpenHelper2 = DatabaseHolder.dbHelper;
                        if (sQLiteOpenHelper2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                            throw null;
                        }
                        String[] strArr2 = {username};
                        Cursor query2 = sQLiteOpenHelper2.getReadableDatabase().query("users", null, "username = ?", strArr2, null, null, null);
                        Intrinsics.checkNotNullExpressionValue(query2, "query(...)");
                        readUser = query2.moveToFirst() ? DatabaseHelper.cursorToUser(query2) : null;
                        query2.close();
                    }
                    if (readUser == null && studentId.length() > 0) {
                        SQLiteOpenHelper sQLiteOpenHelper3 = DatabaseHolder.dbHelper;
                        if (sQLiteOpenHelper3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                            throw null;
                        }
                        String[] strArr3 = {studentId};
                        Cursor query3 = sQLiteOpenHelper3.getReadableDatabase().query("users", null, "student_id = ?", strArr3, null, null, null);
                        Intrinsics.checkNotNullExpressionValue(query3, "query(...)");
                        readUser = query3.moveToFirst() ? DatabaseHelper.cursorToUser(query3) : null;
                        query3.close();
                    }
                    // A plain string comparison with the stored password. A found user with a
                    // different password falls through to the same message as a missing account.
                    if (readUser != null && Intrinsics.areEqual(readUser.password, password)) {
                        String currentTimestamp = util.TimeUtils.currentTimestamp();
                        // Stores a copy of the user carrying this device's ID and the current
                        // timestamp. saveLoginSession then receives the user as read, not this
                        // copy.
                        DatabaseHolder.updateUser(User.copy(readUser, null, null, null, null, null, null, null, currentActivity.deviceId, null, null, null, null, null, currentTimestamp, true, 8063));
                        currentActivity.saveLoginSession(readUser);
                        return;
                    }
                    currentActivity.showMessage("لا يمكن تسجيل الدخول: الحساب غير موجود محلياً. يرجى الاتصال بالإنترنت للتسجيل على السيرفر.");
                    currentActivity.setLoadingState(false);
                    return;
                }
                return;
            default:
                // Any action other than 0 or 1 shows a one-button help dialog; its button, through
                // DialogDismissListener(0), only closes it.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(loginActivity);
                alertDialogBuilder.setTitle("نسيان كلمة المرور");
                alertDialogBuilder.setMessage("في حال نسيان كلمة المرور:\n\n📞 تواصل معنا على: 0900000000\n✉️ البريد الإلكتروني: support@university.example\n🌐 الموقع الإلكتروني: www.university.example\nسنقوم بمساعدتك في استعادة حسابك خلال 24 ساعة عمل.");
                alertDialogBuilder.setPositiveButton("تم", new DialogDismissListener(0));
                alertDialogBuilder.show();
                return;
        }
    }
}
