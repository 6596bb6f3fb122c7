package app.admin.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.media.AudioTrack;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.User;
import app.teacher.TeacherListAdapter;
import app.course2.DismissDialogListener;

import com.elrenix.svust.R;
import com.elrenix.svust.admin.StudentsListActivity;
import com.elrenix.svust.admin.TeachersListActivity;
import com.elrenix.svust.student.LecturesActivity;
import com.elrenix.svust.teacher.ProfileTeacher;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * Runnable with five behaviours picked by type. The meaning and cast of target, first, second and
 * third depend on the type, so a mismatch fails with ClassCastException when run.
 */
public final class DeferredTask implements Runnable {
    public final int type;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;

    public DeferredTask(Object target, Object first, Object second, Object third, int type) {
        this.type = type;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Stores the same fields with a different argument order; here first and second are strings.
     */
    public DeferredTask(Object target, Object third, String first, String second, int type) {
        this.type = type;
        this.target = target;
        this.third = third;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                StudentsListActivity studentsListActivity = (StudentsListActivity) this.target;
                String error = (String) this.first;
                String response = (String) this.second;
                Dialog alertDialog = (AlertDialog) this.third;
                // Loading is cleared before any check, so every outcome ends it.
                studentsListActivity.setLoading(false);
                if (error != null) {
                    Toast.makeText(studentsListActivity, "خطأ في التحديث: ".concat(error), 0).show();
                    return;
                }
                // A null body becomes an empty JSON object. It then reaches the failure toast,
                // since code defaults to 500, instead of throwing.
                if (response == null) {
                    response = "{}";
                }
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    // Only code 200 counts as success, and only then does the dialog close and the
                    // list reload. On any other code the dialog stays open.
                    if (jSONObject.optInt("code", 500) == 200) {
                        Toast.makeText(studentsListActivity, jSONObject.optString("message", "تم تحديث بيانات الطالب بنجاح"), 0).show();
                        alertDialog.dismiss();
                        studentsListActivity.loadStudents();
                        return;
                    }
                    Toast.makeText(studentsListActivity, jSONObject.optString("message", "حدث خطأ في التحديث"), 0).show();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(studentsListActivity, "خطأ في تحليل الاستجابة", 0).show();
                    return;
                }
            }
            case 1: {
                TeachersListActivity teachersListActivity = (TeachersListActivity) this.target;
                String error = (String) this.first;
                String response = (String) this.second;
                Dialog alertDialog = (AlertDialog) this.third;
                teachersListActivity.setLoading(false);
                if (error != null) {
                    Toast.makeText(teachersListActivity, "خطأ في التحديث: ".concat(error), 0).show();
                    return;
                }
                if (response == null) {
                    response = "{}";
                }
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    if (jSONObject.optInt("code", 500) == 200) {
                        Toast.makeText(teachersListActivity, jSONObject.optString("message", "تم تحديث بيانات المدرس بنجاح"), 0).show();
                        alertDialog.dismiss();
                        teachersListActivity.loadTeachers();
                        return;
                    }
                    Toast.makeText(teachersListActivity, jSONObject.optString("message", "حدث خطأ في التحديث"), 0).show();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(teachersListActivity, "خطأ في تحليل الاستجابة", 0).show();
                    return;
                }
            }
            case 2: {
                AudioTrack audioTrack = (AudioTrack) this.target;
                k6.c_2 listener = (k6.c_2) this.first;
                Handler handler = (Handler) this.second;
                r1.h_2 config = (r1.h_2) this.third;
                // The finally block still runs if flush or release throws, so the listener and the
                // release count are always handled.
                try {
                    audioTrack.flush();
                    audioTrack.release();
                } finally {
                    // The listener is only notified while the handler's thread is alive; otherwise
                    // the notice is skipped.
                    if (listener != null && handler.getLooper().getThread().isAlive()) {
                        handler.post(new UiCallbackRunner(listener, config, 15));
                    }
                    // The last pending release shuts the shared executor down.
                    synchronized (r1.y_2.n0) {
                        if (--r1.y_2.p0 == 0) {
                            r1.y_2.o0.shutdown();
                            r1.y_2.o0 = null;
                        }
                    }
                }
                return;
            }
            case 3: {
                LecturesActivity lecturesActivity = (LecturesActivity) this.target;
                List list = (List) this.third;
                String courseName = (String) this.first;
                String message = (String) this.second;
                lecturesActivity.hideLoading();
                // A null or empty list shows the message as a long toast and opens no dialog.
                if (list == null || list.isEmpty()) {
                    Toast.makeText(lecturesActivity, message, 1).show();
                    return;
                }
                View inflate = LayoutInflater.from(lecturesActivity).inflate(R.layout.dialog_sections, null);
                TextView textView = (TextView) inflate.findViewById(R.id.tvDialogTitle);
                RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerViewSections);
                Button btnClose = (Button) inflate.findViewById(R.id.btnClose);
                textView.setText("صفوف مادة: " + courseName);
                recyclerView.setLayoutManager(new LinearLayoutManager(1));
                recyclerView.setAdapter(new TeacherListAdapter(list));
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(lecturesActivity).setView(inflate);
                builder.a.n = true;
                androidx.appcompat.app.AlertDialog dialog = builder.create();
                btnClose.setOnClickListener(new DismissDialogListener(dialog, 2));
                dialog.show();
                // The size is set after show(). On a 1080x2000 screen the dialog becomes 972x1400
                // pixels.
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setLayout((int) (lecturesActivity.getResources().getDisplayMetrics().widthPixels * 0.9), (int) (lecturesActivity.getResources().getDisplayMetrics().heightPixels * 0.7));
                }
                return;
            }
            default: {
                // Applies a saved teacher profile locally after the server has accepted it.
                User user = (User) this.target;
                ProfileTeacher profileTeacher = (ProfileTeacher) this.third;
                String shamCashImage = (String) this.first;
                String message = (String) this.second;
                try {
                    String imageUrl = profileTeacher.uploadedImageUrl;
                    // With a newly uploaded image URL, the user is replaced by a copy that carries
                    // it.
                    if (imageUrl != null) {
                        user = User.copy(user, null, null, imageUrl, null, null, null, null, null, null, null, null, null, null, null, false, 32763);
                    }
                    if (app.database.DatabaseHolder.updateUser(user) <= 0) {
                        app.database.DatabaseHolder.insertUser(user);
                    }
                    // A returned image path is written under sham_cash_image and also kept in the
                    // field.
                    if (shamCashImage != null) {
                        SharedPreferences userPrefs = profileTeacher.userPrefs;
                        if (userPrefs == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("userPrefs");
                            throw null;
                        }
                        SharedPreferences.Editor editor = userPrefs.edit();
                        editor.putString("sham_cash_image", shamCashImage);
                        editor.apply();
                        profileTeacher.shamCashImage = shamCashImage;
                    }
                    profileTeacher.currentUser = user;
                    profileTeacher.showUser(user);
                    ProfileTeacher.bindProfileFields(profileTeacher, user);
                    ProfileTeacher.bindProfileImages(profileTeacher, user);
                    ProfileTeacher.refreshHeader(profileTeacher);
                    // The picked temporary files are deleted and their references cleared.
                    File imageFile = profileTeacher.pendingImageFile;
                    if (imageFile != null) {
                        imageFile.delete();
                    }
                    profileTeacher.pendingImageFile = null;
                    File shamCashFile = profileTeacher.pendingShamCashFile;
                    if (shamCashFile != null) {
                        shamCashFile.delete();
                    }
                    profileTeacher.pendingShamCashFile = null;
                    ProfileTeacher.resetImageSelection(profileTeacher);
                    ProfileTeacher.notifyProfileUpdated(profileTeacher, message);
                    Toast.makeText(profileTeacher, "✅ ".concat(message), 0).show();
                    profileTeacher.loadProfile();
                } catch (Exception e) {
                    profileTeacher.showToast("تم الحفظ على السيرفر لكن فشل التحديث المحلي");
                } finally {
                    View progressView = profileTeacher.progressView;
                    if (progressView != null) {
                        progressView.setVisibility(8);
                    }
                    View btnSave = profileTeacher.btnSave;
                    if (btnSave == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnSave");
                        throw null;
                    }
                    btnSave.setEnabled(true);
                    profileTeacher.saving = false;
                }
                return;
            }
        }
    }
}
