/*
 * Runnable that carries out the UI step after a reply. Each branch of run casts target and the
 * payload fields to what its case needs, then updates one screen. On code 200 the students and
 * teachers lists close their edit dialog and reload. The lectures screen opens a dialog listing
 * the course's sections, and the enrollment and exams screens replace their data. The admin
 * reports, teacher reports and teacher stats screens render a reply parsed by replyData. The
 * default branch stores a teacher's profile in the local database and refreshes the profile
 * screen.
 */
package app.admin.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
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
import com.elrenix.svust.admin.RegistrationRequests;
import com.elrenix.svust.admin.ReportsActivity;
import com.elrenix.svust.admin.StudentsListActivity;
import com.elrenix.svust.admin.TeachersListActivity;
import com.elrenix.svust.student.ExamsActivity;
import com.elrenix.svust.student.LecturesActivity;
import com.elrenix.svust.teacher.ProfileTeacher;
import com.elrenix.svust.teacher.TeacherReportsActivity;
import com.elrenix.svust.teacher.TeacherStatsActivity;

import app.student.ui.ExamsData;
import app.student.ui.ExamsLoadTask;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * Runnable with several behaviours picked by type (type 2, an audio-track release of media3, is
 * left out). The meaning and cast of target, first, second and
 * third depend on the type, so a mismatch fails with ClassCastException when run.
 */
public final class DeferredTask implements Runnable {
    public final int type;
    /**
     * The object a branch acts on: an activity for most types, a RequestErrorCallback for type 4
     * and the User for the default branch.
     */
    public final Object target;
    /**
     * first and second hold the reply values, which are error and response for types 0, 1, 6, 16
     * and 17. third holds the dialog for types 0 and 1, the section list for type 3 and the
     * ProfileTeacher for the default branch.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Full constructor, with third passed last.
     */
    public DeferredTask(Object target, Object first, Object second, Object third, int type) {
        this.type = type;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Same fields, but third is passed before two String values. A call whose third and fourth
     * arguments are Strings resolves to this overload.
     */
    public DeferredTask(Object target, Object third, String first, String second, int type) {
        this.type = type;
        this.target = target;
        this.third = third;
        this.first = first;
        this.second = second;
    }

    /**
     * For the UI steps of an API reply (types 4 to 17): target, then the two values the reply
     * carries. third stays null.
     */
    public DeferredTask(Object target, Object first, Object second, int type) {
        this(target, first, second, (Object) null, type);
    }

    /**
     * The body of a reports reply, or null when it cannot be read. A "success": false reply
     * gives null too; the figures may sit at the top level or under "data".
     */
    private static JSONObject replyData(String response) {
        try {
            // A null response parses as an empty object, which has no "success" or "data" key. It
            // is therefore returned as is, not as null. Example: null becomes "{}", optBoolean
            // gives its default true, optJSONObject gives null, and the empty object is returned.
            JSONObject json = new JSONObject(response == null ? "{}" : response);
            // A missing "success" key counts as success. Only a value JSON reads as false, the
            // boolean false or the string "false", rejects the reply.
            if (!json.optBoolean("success", true)) {
                return null;
            }
            JSONObject data = json.optJSONObject("data");
            // Example: {"success":true,"data":{"total":3}} yields {"total":3}, while {"total":3}
            // with no "data" key yields itself.
            return data != null ? data : json;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Every listed case returns, so none falls through. A type with no case of its own (2, 5, 7 to
     * 9, 11 to 15 and any other) reaches the default branch and is cast as User and
     * ProfileTeacher.
     */
    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                StudentsListActivity studentsListActivity = (StudentsListActivity) this.target;
                String error = (String) this.first;
                String response = (String) this.second;
                Dialog alertDialog = (AlertDialog) this.third;
                // The loading state is cleared first, so every outcome below, error, failure code
                // or parse error, starts with it off.
                studentsListActivity.setLoading(false);
                if (error != null) {
                    Toast.makeText(studentsListActivity, "خطأ في التحديث: ".concat(error), 0).show();
                    return;
                }
                if (response == null) {
                    response = "{}";
                }
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    // A reply without "code" counts as 500. Only code 200 closes the dialog and
                    // reloads the list. Example: {"message":"x"} shows x, and the dialog stays
                    // open.
                    if (jSONObject.optInt("code", 500) == 200) {
                        Toast.makeText(studentsListActivity, jSONObject.optString("message", "تم تحديث بيانات الطالب بنجاح"), 0).show();
                        alertDialog.dismiss();
                        studentsListActivity.fetchStudents();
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
                // Same flow as type 0 for the teachers list: clear loading, show any error, and on
                // code 200 close the dialog and reload the teachers.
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
                        teachersListActivity.fetchTeachers();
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
            case 3: {
                LecturesActivity lecturesActivity = (LecturesActivity) this.target;
                List list = (List) this.third;
                String courseName = (String) this.first;
                String message = (String) this.second;
                // Progress is dismissed before the list is checked, so it closes whether or not
                // sections came back.
                lecturesActivity.dismissProgress();
                // A null or empty list shows the message from second as a long toast, and no
                // dialog opens.
                if (list == null || list.isEmpty()) {
                    Toast.makeText(lecturesActivity, message, 1).show();
                    return;
                }
                View inflate = LayoutInflater.from(lecturesActivity).inflate(R.layout.dialog_sections, null);
                TextView textView = (TextView) inflate.findViewById(R.id.tvDialogTitle);
                RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerViewSections);
                Button btnClose = (Button) inflate.findViewById(R.id.btnClose);
                textView.setText("صفوف مادة: " + courseName);
                recyclerView.setLayoutManager(new LinearLayoutManager(lecturesActivity));
                recyclerView.setAdapter(new TeacherListAdapter(list));
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(lecturesActivity).setView(inflate);
                builder.setCancelable(true);
                androidx.appcompat.app.AlertDialog dialog = builder.create();
                // The close button gets a DismissDialogListener bound to this dialog.
                btnClose.setOnClickListener(new DismissDialogListener(dialog, 2));
                dialog.show();
                Window window = dialog.getWindow();
                if (window != null) {
                    // Sizes the dialog to 90% of the screen width and 70% of its height. Example:
                    // a 1080x2400 px screen gives 972x1680 px. getWindow can return null, and then
                    // the default size stays.
                    window.setLayout((int) (lecturesActivity.getResources().getDisplayMetrics().widthPixels * 0.9), (int) (lecturesActivity.getResources().getDisplayMetrics().heightPixels * 0.7));
                }
                return;
            }
            case 4: {
                // The enrollment requests are loaded: they replace the list and the search query
                // is applied again.
                RegistrationRequests requests = ((RequestErrorCallback) this.target).activity;
                List list = (List) this.first;
                if (requests.swipeRefresh != null) {
                    requests.swipeRefresh.setRefreshing(false);
                }
                requests.allRequests = list;
                // With no search box, the list is filtered with an empty query.
                RegistrationRequests.filterRequests(requests, requests.etSearch != null ? requests.etSearch.getText().toString() : "");
                return;
            }
            case 6: {
                ReportsActivity reportsActivity = (ReportsActivity) this.target;
                String error = (String) this.first;
                String response = (String) this.second;
                reportsActivity.setLoading(false);
                if (error != null) {
                    reportsActivity.showEmptyState("خطأ في الاتصال: " + error);
                    return;
                }
                // replyData covers a missing body, an explicit failure and a parse error alike,
                // and all three bind calls then read the same object.
                JSONObject data = replyData(response);
                if (data == null) {
                    reportsActivity.showEmptyState("خطأ في تحميل التقارير");
                    return;
                }
                reportsActivity.bindStatistics(data);
                reportsActivity.renderCharts(data);
                reportsActivity.bindReports(data);
                // The empty-state text is hidden and the scroll view shown only after statistics,
                // charts and reports are bound.
                reportsActivity.emptyStateText.setVisibility(View.GONE);
                reportsActivity.scrollView.setVisibility(View.VISIBLE);
                return;
            }
            case 10: {
                // The exams reply of the portal: the data fills the list like a cached load, and
                // the message is shown either way.
                ExamsActivity examsActivity = (ExamsActivity) this.target;
                ExamsData examsData = (ExamsData) this.first;
                String message = (String) this.second;
                examsActivity.dismissProgress();
                // A null examsData leaves the stored data, courses and semesters as they were, but
                // a message is still shown below.
                if (examsData != null) {
                    examsActivity.cachedData = examsData;
                    examsActivity.courses = examsActivity.buildCourses(examsData);
                    // The distinct semesters are placed in a new ArrayList that replaces
                    // semesterList.
                    examsActivity.semesterList = new java.util.ArrayList(ExamsActivity.distinctSemesters(examsData.exams));
                    examsActivity.saveExamsHeader(examsData);
                    // The list is rebuilt by an ExamsLoadTask of type 1, run directly on this
                    // thread rather than posted.
                    new ExamsLoadTask(examsActivity, 1).run();
                }
                if (message != null) {
                    Toast.makeText(examsActivity, message, 0).show();
                }
                return;
            }
            case 16: {
                // Same shape as type 6 for the teacher reports screen, with summary, charts and
                // reports rendered before the content is shown.
                TeacherReportsActivity reportsActivity = (TeacherReportsActivity) this.target;
                String error = (String) this.first;
                String response = (String) this.second;
                reportsActivity.setLoading(false);
                if (error != null) {
                    reportsActivity.showEmptyState("خطأ في الاتصال: " + error);
                    return;
                }
                JSONObject data = replyData(response);
                if (data == null) {
                    reportsActivity.showEmptyState("خطأ في تحميل التقارير");
                    return;
                }
                reportsActivity.renderSummary(data);
                reportsActivity.renderCharts(data);
                reportsActivity.renderReports(data);
                reportsActivity.showContent();
                return;
            }
            case 17: {
                // Same shape again for the teacher stats screen. Its empty state carries a
                // statistics-specific message.
                TeacherStatsActivity statsActivity = (TeacherStatsActivity) this.target;
                String error = (String) this.first;
                String response = (String) this.second;
                statsActivity.setLoading(false);
                if (error != null) {
                    statsActivity.showEmpty("خطأ في الاتصال: " + error);
                    return;
                }
                JSONObject data = replyData(response);
                if (data == null) {
                    statsActivity.showEmpty("خطأ في تحميل الإحصائيات");
                    return;
                }
                statsActivity.showSummary(data);
                statsActivity.loadCourses(data);
                statsActivity.renderCharts(data);
                statsActivity.showContent();
                return;
            }
            default: {
                User user = (User) this.target;
                ProfileTeacher profileTeacher = (ProfileTeacher) this.third;
                String shamCashImage = (String) this.first;
                String message = (String) this.second;
                try {
                    // Nothing holds the URL of a newly uploaded photo apart from the user itself.
                    String imageUrl = user.profileImage;
                    // With a newly uploaded image URL, the user is replaced by a copy that carries
                    // it in profileImage (mask 30719 keeps every other field).
                    if (imageUrl != null) {
                        user = User.copy(user, null, null, null, null, null, null, null, null, null, null, null, imageUrl, null, null, false, 30719);
                    }
                    // updateUser returning zero or less means no stored row matched, so the user
                    // is inserted instead. Example: a user not yet in the local database gets 0
                    // from the update and is then inserted.
                    if (app.database.DatabaseHolder.updateUser(user) <= 0) {
                        app.database.DatabaseHolder.insertUser(user);
                    }
                    // Only a non-null image URL in first is written to the sham_cash_image
                    // preference and to shamCashImageUrl. A null leaves the stored value in place.
                    if (shamCashImage != null) {
                        SharedPreferences userPrefs = profileTeacher.userPrefs;
                        if (userPrefs == null) {
                            // userPrefs is lateinit, and reading it unset throws, which the catch
                            // below turns into a toast.
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("userPrefs");
                            throw null;
                        }
                        SharedPreferences.Editor editor = userPrefs.edit();
                        editor.putString("sham_cash_image", shamCashImage);
                        editor.apply();
                        profileTeacher.shamCashImageUrl = shamCashImage;
                    }
                    // currentUser and the bound views both get the same user object, including any
                    // copy made above.
                    profileTeacher.currentUser = user;
                    profileTeacher.bindUserToViews(user);
                    profileTeacher.loadShamCashImage();
                    ProfileTeacher.saveLastUpdateTime(profileTeacher);
                    profileTeacher.showLastUpdate();
                    // The pending files are deleted and their fields set to null, so the next save
                    // starts with no pending files.
                    File imageFile = profileTeacher.pendingProfileFile;
                    if (imageFile != null) {
                        imageFile.delete();
                    }
                    profileTeacher.pendingProfileFile = null;
                    File shamCashFile = profileTeacher.pendingShamCashFile;
                    if (shamCashFile != null) {
                        shamCashFile.delete();
                    }
                    profileTeacher.pendingShamCashFile = null;
                    ProfileTeacher.insertProfileNotification(profileTeacher, message);
                    Toast.makeText(profileTeacher, "✅ ".concat(message), 0).show();
                    profileTeacher.loadLocalUserData();
                } catch (Exception e) {
                    profileTeacher.showToast("تم الحفظ على السيرفر لكن فشل التحديث المحلي");
                } finally {
                    View progressView = profileTeacher.progressBar;
                    if (progressView != null) {
                        progressView.setVisibility(8);
                    }
                    View btnSave = profileTeacher.saveButton;
                    if (btnSave == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("saveButton");
                        throw null;
                    }
                    btnSave.setEnabled(true);
                    profileTeacher.isSaving = false;
                }
                return;
            }
        }
    }
}
