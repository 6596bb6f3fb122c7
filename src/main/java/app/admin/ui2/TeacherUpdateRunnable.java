/*
 * Applies a finished teachers request to the list screen on the UI thread. The loading indicator
 * is cleared first on every path. Kind 0 parses a list reply: a network error, an empty body, a
 * non-200 code or unparsable JSON shows an empty-state text and then the fallback teachers. Other
 * kinds parse a delete reply, toast the outcome and refetch the list on success. Success means a
 * JSON "code" of 200.
 */
package app.admin.ui2;

import android.widget.Toast;

import com.elrenix.svust.admin.TeachersListActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The teachers' twin of StudentsListRunnable, run on the UI thread. Kind 0 handles the list load
 * (every failure falls back to the sample teachers), any other kind a delete result.
 */
public final class TeacherUpdateRunnable implements Runnable {
    public final int kind;
    public final TeachersListActivity activity;
    /**
     * Non-null means the request itself failed; the body is then not read.
     */
    public final String error;
    public final String body;

    public TeacherUpdateRunnable(TeachersListActivity activity, String error, String body, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.error = error;
        this.body = body;
    }

    @Override
    public final void run() {
        TeachersListActivity activity = this.activity;
        String body = this.body;
        activity.setLoading(false);
        if (kind == 0) {
            if (error != null) {
                activity.showEmptyState("خطأ في تحميل البيانات: " + error);
                activity.loadFallbackTeachers();
                return;
            }
            if (body == null || body.length() == 0) {
                activity.showEmptyState("لا توجد بيانات");
                activity.loadFallbackTeachers();
                return;
            }
            try {
                JSONObject json = new JSONObject(body);
                // A reply with no "code" reads as 500 and counts as a failure.
                if (json.optInt("code", 500) == 200) {
                    JSONArray teachers = json.optJSONArray("teachers");
                    // A missing or empty "teachers" array loads the fallback list without any
                    // empty-state text, e.g. {"code":200,"teachers":[]}.
                    if (teachers != null && teachers.length() > 0) {
                        activity.onTeachersParsed(teachers);
                    } else {
                        activity.loadFallbackTeachers();
                    }
                } else {
                    activity.showEmptyState(json.optString("message", "حدث خطأ في تحميل البيانات"));
                    activity.loadFallbackTeachers();
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.showEmptyState("خطأ في تحليل البيانات: " + e.getMessage());
                activity.loadFallbackTeachers();
            }
            return;
        }
        if (error != null) {
            Toast.makeText(activity, "خطأ في الحذف: " + error, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // A null body parses as "{}", whose missing code reads as 500, so the default delete
            // error is toasted.
            JSONObject json = new JSONObject(body == null ? "{}" : body);
            if (json.optInt("code", 500) == 200) {
                Toast.makeText(activity, "تم حذف المدرس بنجاح", Toast.LENGTH_SHORT).show();
                // Refetches so the deleted teacher disappears from the list.
                activity.fetchTeachers();
            } else {
                Toast.makeText(activity, json.optString("message", "حدث خطأ في الحذف"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "خطأ في تحليل الاستجابة", Toast.LENGTH_SHORT).show();
        }
    }
}
