/*
 * Turns a finished server request into UI updates on the activity. The constructor captures the
 * activity, an error text, the raw response and a mode, and run() picks a branch by mode. Mode 0
 * reads the response as the teachers list: it clears loading, then either hands a non-empty
 * "teachers" array to onTeachersParsed or shows a message and calls loadFallbackTeachers. Any
 * other mode reads it as a delete result: it shows a toast and, on code 200, calls fetchTeachers
 * to reload the list.
 */
package app.admin.ui2;

import android.widget.Toast;

import com.elrenix.svust.admin.TeachersListActivity;

import kotlin.jvm.internal.Intrinsics;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles a server reply on the UI thread: mode 0 for loading the teachers list,
 * any other mode for deleting a teacher.
 */
public final class TeachersListResultTask implements Runnable {
    /**
     * Selects the branch in run(). Only 0 is the list load; every other value, such as 1, is
     * handled as a delete.
     */
    public final int mode;

    public final TeachersListActivity activity;

    /**
     * A non-null value means the request failed. run() checks it before the response, so the
     * response is ignored whenever an error is set.
     */
    public final String error;

    public final String response;

    public TeachersListResultTask(TeachersListActivity activity, String error, String response, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.error = error;
        this.response = response;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String response = this.response;
        String error = this.error;
        TeachersListActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                activity.setLoading(false);
                if (error != null) {
                    activity.showEmptyState("خطأ في تحميل البيانات: " + error);
                    activity.loadFallbackTeachers();
                } else {
                    if (response == null || response.length() == 0) {
                        activity.showEmptyState("لا توجد بيانات");
                        activity.loadFallbackTeachers();
                    } else {
                        try {
                            JSONObject json = new JSONObject(response);
                            // A missing "code" defaults to 500. A reply like {"teachers":[...]}
                            // without a code is therefore treated as a failure, and its message or
                            // the default text is shown.
                            if (json.optInt("code", 500) == 200) {
                                JSONArray teachers = json.optJSONArray("teachers");
                                // An empty or absent array with code 200 goes straight to the
                                // fallback without showing any empty-state message.
                                if (teachers == null || teachers.length() <= 0) {
                                    activity.loadFallbackTeachers();
                                } else {
                                    activity.onTeachersParsed(teachers);
                                }
                            } else {
                                String message = json.optString("message", "حدث خطأ في تحميل البيانات");
                                Intrinsics.checkNotNull(message);
                                activity.showEmptyState(message);
                                activity.loadFallbackTeachers();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            activity.showEmptyState("خطأ في تحليل البيانات: " + e.getMessage());
                            activity.loadFallbackTeachers();
                        }
                    }
                }
                break;
            default:
                activity.setLoading(false);
                if (error != null) {
                    Toast.makeText(activity, "خطأ في الحذف: " + error, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // A null response parses as an empty object. Its missing code counts as
                        // 500, so the default delete error is toasted.
                        JSONObject json = new JSONObject(response != null ? response : "{}");
                        if (json.optInt("code", 500) == 200) {
                            Toast.makeText(activity, "تم حذف المدرس بنجاح", Toast.LENGTH_SHORT).show();
                            // Reloads the list after a successful delete so the removed teacher is
                            // no longer shown.
                            activity.fetchTeachers();
                        } else {
                            Toast.makeText(activity, json.optString("message", "حدث خطأ في الحذف"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "خطأ في تحليل الاستجابة", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
