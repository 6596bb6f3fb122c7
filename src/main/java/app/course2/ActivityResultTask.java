/*
 * Delivers the outcome of a background step back to one of two screens, chosen by kind. Kind 0
 * comes from the first constructor and finishes a course submission on AddCourseActivity. Kind 1
 * comes from the second constructor and finishes an SVU login on LecturesActivity. Both
 * constructors store their arguments in the same fields, whose meaning differs by kind; result
 * holds an Integer duration for kind 0 or a String password for kind 1. run reads the fields,
 * casts target and result to the types its kind implies and then touches views and toasts, so it
 * must run on the UI thread.
 */
package app.course2;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.elrenix.svust.package_cource.AddCourseActivity;
import com.elrenix.svust.student.LecturesActivity;

import java.io.File;

import app.student.ui.LecturesDialogListener;
import app.svu.SvuSession;
import util.HashUtils;
public final class ActivityResultTask implements Runnable {
    /**
     * 0 selects the course-submission branch and any other value falls to the login branch, so
     * only the constructors' values 0 and 1 are expected.
     */
    public final int kind;
    public final androidx.appcompat.app.AppCompatActivity target;
    public final String message;
    public final String status;
    public final boolean isPublic;
    public final boolean isFree;
    /**
     * Holds an Integer duration in hours for kind 0 and a String password for kind 1; run casts it
     * to match, so a kind that does not fit its result would fail with ClassCastException.
     */
    public final Object result;

    public ActivityResultTask(
            AddCourseActivity addCourseActivity,
            String message,
            String status,
            boolean isPublic,
            boolean isFree,
            Integer duration) {
        kind = 0;
        this.target = addCourseActivity;
        this.message = message;
        this.status = status;
        this.isPublic = isPublic;
        this.isFree = isFree;
        this.result = duration;
    }

    public ActivityResultTask(
            LecturesActivity lecturesActivity,
            boolean isPublic,
            boolean isFree,
            String message,
            String status,
            String password) {
        kind = 1;
        this.target = lecturesActivity;
        this.isPublic = isPublic;
        this.isFree = isFree;
        this.message = message;
        this.status = status;
        this.result = password;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object result = this.result;
        String status = this.status;
        String message = this.message;
        boolean isFree = this.isFree;
        boolean isPublic = this.isPublic;
        androidx.appcompat.app.AppCompatActivity target = this.target;
        switch (kind) {
            case 0:
                AddCourseActivity activity = (AddCourseActivity) target;
                Integer num = (Integer) result;
                View view = activity.progressBar;
                // The Kotlin helper always throws UninitializedPropertyAccessException, so the
                // throw after it is never reached; every late-set field below is guarded the same
                // way.
                if (view == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                // 8 is View.GONE: the spinner disappears, and the publish button and the
                // publishing flag are then reset so that another submission can start.
                view.setVisibility(8);
                View view2 = activity.publishButton;
                if (view2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnPublish");
                    throw null;
                }
                view2.setEnabled(true);
                activity.publishing = false;
                StringBuilder sb = new StringBuilder();
                sb.append("✅ تم إرسال الطلب بنجاح\n");
                HashUtils.appendField(
                        "الفرع: ", message, "\n", sb);
                // Status label: "published" and "private" each get their own label, and any other
                // value, including null, falls back to the draft label; areEqual compares
                // null-safely.
                HashUtils.appendField(
                        "حالة الدورة: ",
                        kotlin.jvm.internal.Intrinsics.areEqual(status, "published")
                                ? "جاهزة للنشر"
                                : kotlin.jvm.internal.Intrinsics.areEqual(status, "private") ? "خاصة" : "مسودة",
                        "\n",
                        sb);
                if (isPublic) {
                    sb.append("الدورة عامة\n");
                }
                if (isFree) {
                    sb.append("الدورة مجانية\n");
                }
                // The duration line is added only for a positive count and has no trailing
                // newline. For example, 12 gives "المدة: 12 ساعة", while null or 0 adds nothing.
                if (num != null && num.intValue() > 0) {
                    sb.append("المدة: " + num + " ساعة");
                }
                String string = sb.toString();
                Toast.makeText(activity, "✅ " + string, 0).show();
                // The picked image is deleted and the field is cleared, so a later
                // CourseImageUploadTask run finds no file and publishes without an image.
                File file = activity.courseImageFile;
                if (file != null) {
                    file.delete();
                }
                activity.courseImageFile = null;
                View view3 = activity.publishButton;
                if (view3 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnPublish");
                    throw null;
                }
                // Runs AddCourseErrorTask with kind 1 against the activity three seconds after the
                // toast, using the publish button's handler.
                view3.postDelayed(new AddCourseErrorTask(activity, 1), 3000L);
                break;
            default:
                LecturesActivity activity2 = (LecturesActivity) target;
                String password = (String) result;
                activity2.dismissProgress();
                String englishNameKey = activity2.KEY_ENGLISH_NAME;
                String studentIdKey = activity2.KEY_STUDENT_ID;
                String rememberKey = activity2.KEY_SVU_REMEMBER;
                String passwordKey = activity2.KEY_SVU_PASSWORD;
                // In this branch, isPublic marks a successful login and isFree marks whether the
                // credentials are remembered; status carries the user name and message carries the
                // failure text.
                if (isPublic) {
                    Toast.makeText(
                                    activity2,
                                    "✅ تم تسجيل الدخول بنجاح",
                                    0)
                            .show();
                    // Remembering stores the user name, the password and remember=true. The else
                    // branch removes the password and stores remember=false. Both branches store
                    // status as the student id and a fixed "Student" English name.
                    if (isFree) {
                        SharedPreferences sp = activity2.sharedPreferences;
                        if (sp == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(
                                    "sharedPreferences");
                            throw null;
                        }
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString(
                                activity2.KEY_SVU_USERNAME, status);
                        editor.putString(
                                passwordKey, password);
                        editor.putBoolean(
                                rememberKey, true);
                        editor.putString(
                                studentIdKey, status);
                        editor.putString(
                                englishNameKey,
                                "Student");
                        // apply updates the in-memory preferences at once and writes to disk
                        // later, so the reads that follow already see these values.
                        editor.apply();
                    } else {
                        SharedPreferences sp =
                                activity2.sharedPreferences;
                        if (sp == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(
                                    "sharedPreferences");
                            throw null;
                        }
                        SharedPreferences.Editor editor2 = sp.edit();
                        editor2.remove(passwordKey);
                        editor2.putBoolean(
                                rememberKey, false);
                        editor2.putString(
                                studentIdKey, status);
                        editor2.putString(
                                englishNameKey,
                                "Student");
                        editor2.apply();
                    }
                    SvuSession session =
                            activity2.svuManager;
                    if (session == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(
                                "svuManager");
                        throw null;
                    }
                    SharedPreferences sp2 = activity2.sharedPreferences;
                    if (sp2 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(
                                "sharedPreferences");
                        throw null;
                    }
                    // The session is saved into the same preferences before checkLoginAndLoad
                    // runs, so the reload comes after both the credential write and the session
                    // write.
                    session.saveSession(sp2);
                    activity2.checkLoginAndLoad();
                } else {
                    androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder =
                            new androidx.appcompat.app.AlertDialog.Builder(activity2)
                                    .setTitle("خطأ في تسجيل الدخول");
                    // On failure, a dialog shows message. The retry button hands control to
                    // LecturesDialogListener with kind 0, and the cancel button has no listener,
                    // so it only closes the dialog.
                    alertDialogBuilder.setMessage(message);
                    alertDialogBuilder.setPositiveButton("إعادة المحاولة",
                            new LecturesDialogListener(
                                    activity2, 0));
                    alertDialogBuilder.setNegativeButton("إلغاء", null);
                    alertDialogBuilder.show();
                }
                break;
        }
    }
}
