/*
 * Applies the outcome of a students request on the list activity. The delete path reports through
 * toasts and refetches the list only on code 200. The load path either hands the students array to
 * parseStudents or shows an empty-state message and then loads the sample list.
 */
package app.admin.ui2;

import android.widget.Toast;

import com.elrenix.svust.admin.StudentsListActivity;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

// Handles a students request result: kind 0 is the list load, any other kind a delete.
public final class StudentsListRunnable
        implements Runnable {
    public final int kind;
    public final StudentsListActivity activity;
    public final String error;
    public final String body;

    public StudentsListRunnable(StudentsListActivity activity, String error, String body, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.error = error;
        this.body = body;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        String body = this.body;
        String error = this.error;
        StudentsListActivity activity = this.activity;
        switch (kind) {
        default:
            // setLoading(false) runs before any branch, so the loading state clears even when
            // parsing later fails.
            activity.setLoading(false);
            if (error != null) {
                String message = "خطأ في الحذف: ".concat(error);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            } else {
                // A null body becomes an empty object, which has no code, so optInt returns 500
                // and the fallback error toast is shown. An empty string is not replaced and fails
                // to parse, giving the parse-error toast.
                if (body == null) {
                    body = "{}";
                }
                try {
                    JSONObject response = new JSONObject(body);
                    if (response.optInt("code", 500) == 200) {
                        Toast.makeText(activity, "تم حذف الطالب بنجاح", Toast.LENGTH_SHORT).show();
                        // The list is refreshed by a new fetch rather than edited locally.
                        activity.fetchStudents();
                    } else {
                        String message = response.optString("message", "حدث خطأ في الحذف");
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "خطأ في تحليل الاستجابة", Toast.LENGTH_SHORT).show();
                }
            }
            return;
        case 0:
            activity.setLoading(false);
            // The error text is appended to a fixed prefix, shown as the empty-state message, and
            // followed by the sample list.
            if (error != null) {
                String message = "خطأ في تحميل البيانات: ".concat(error);
                activity.showEmptyState(message);
                activity.loadSampleStudents();
            } else if (body == null || body.length() == 0) {
                activity.showEmptyState("لا توجد بيانات");
                activity.loadSampleStudents();
            } else {
                try {
                    JSONObject response = new JSONObject(body);
                    int code = response.optInt("code", 500);
                    if (code == 200) {
                        JSONArray students = response.optJSONArray("students");
                        // Every failure in the load path ends in loadSampleStudents(). A 200
                        // with a missing or empty students array is not a failure; parseStudents
                        // clears the list and shows its empty message.
                        if (students != null && students.length() > 0) {
                            activity.parseStudents(students);
                        } else {
                            activity.parseStudents(new JSONArray());
                        }
                    } else {
                        // A non-200 code shows the server's message, or a fixed fallback when the
                        // field is absent, then the sample list.
                        String message = response.optString("message", "حدث خطأ في تحميل البيانات");
                        Intrinsics.checkNotNull(message);
                        activity.showEmptyState(message);
                        activity.loadSampleStudents();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // getMessage() may be null, which string concatenation renders as the text
                    // null.
                    String message = "خطأ في تحليل البيانات: " + e.getMessage();
                    activity.showEmptyState(message);
                    activity.loadSampleStudents();
                }
            }
            return;
        }
    }
}
