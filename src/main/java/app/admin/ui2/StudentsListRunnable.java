package app.admin.ui2;

import android.widget.Toast;

import com.elrenix.svust.admin.StudentsListActivity;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

// Handles a students request result: kind 0 is the list load, any other kind a delete.
public final class StudentsListRunnable
        implements Runnable {
    /**
     * Selects the branch in run(): 0 handles the list load, any other value the delete result.
     */
    public final int kind;
    public final StudentsListActivity activity;
    public final String error;
    public final String body;

    /**
     * The error argument comes before the body. Callers must keep this order because both are
     * plain Strings.
     */
    public StudentsListRunnable(StudentsListActivity paramStudentsListActivity, String paramString1, String paramString2, int paramInt) {
        this.kind = paramInt;
        this.activity = paramStudentsListActivity;
        this.error = paramString1;
        this.body = paramString2;
    }

    /**
     * Both branches call setLoading(false) before anything else, so it runs on every outcome,
     * including errors and parse failures.
     */
    @Override
    public final void run() {
        int	kind = this.kind;
        String	body = this.body;
        String	error = this.error;
        StudentsListActivity	activity = this.activity;
        switch (kind) {
        default:
            int	n1 = StudentsListActivity.DEFAULT_FILTER;

            activity.setLoading(false);
            if (error != null) {
                String	paramStrings = "خطأ في الحذف: ".concat(error);
                Toast.makeText(activity, paramStrings, 0).show();
            } else {
                // A null body becomes "{}". Its missing code reads as 500, so it takes the message
                // branch and shows the default delete text.
                if (body == null) {
                    body = "{}";
                }
                try {
                    JSONObject jSONObject = new JSONObject(body);
                    if (jSONObject.optInt("code", 500) == 200) {
                        Toast.makeText(activity, "تم حذف الطالب بنجاح", 0).show();
                        // Only a 200 code refetches the list, so the shown students match the
                        // server after a delete.
                        activity.fetchStudents();
                    } else {
                        String	paramStrings = jSONObject.optString("message", "حدث خطأ في الحذف");
                        Toast.makeText(activity, paramStrings, 0).show();
                    }
                } catch (Exception	paramStrings) {
                    paramStrings.printStackTrace();
                    Toast.makeText(activity, "خطأ في تحليل الاستجابة", 0).show();
                }
            }
            return;
        case 0:
            int	n = StudentsListActivity.DEFAULT_FILTER;

            activity.setLoading(false);
            if (error != null) {
                String	paramString4 = "خطأ في تحميل البيانات: ".concat(error);
                activity.showEmptyState(paramString4);
                activity.loadSampleStudents();
            } else if (body == null || body.length() == 0) {
                activity.showEmptyState("لا توجد بيانات");
                activity.loadSampleStudents();
            } else {
                try {
                    JSONObject jSONObject = new JSONObject(body);
                    int i = jSONObject.optInt("code", 500);
                    if (i == 200) {
                        JSONArray jsonArray = jSONObject.optJSONArray("students");
                        // Every failure in the load path ends in loadSampleStudents(). A 200
                        // with a missing or empty students array is not a failure; parseStudents
                        // clears the list and shows its empty message.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            activity.parseStudents(jsonArray);
                        } else {
                            activity.parseStudents(new JSONArray());
                        }
                    } else {
                        String	paramString5 = jSONObject.optString("message", "حدث خطأ في تحميل البيانات");
                        Intrinsics.checkNotNull(paramString5);
                        activity.showEmptyState(paramString5);
                        activity.loadSampleStudents();
                    }
                } catch (Exception	paramString3) {
                    paramString3.printStackTrace();
                    // When the exception has no message, string concatenation appends the text
                    // "null".
                    String	paramString2 = "خطأ في تحليل البيانات: " + paramString3.getMessage();
                    activity.showEmptyState(paramString2);
                    activity.loadSampleStudents();
                }
            }
            return;
        }
    }
}
