/*
 * Runs on the edit-course screen after a save request ends. It restores the progress bar and save
 * button, then reads the server's JSON reply. Code 200 shows a success toast, returns the updated
 * values in a result Intent and finishes the screen. Any other code shows the server's message,
 * and a parse failure shows a generic parse error. The two kinds differ in which field holds which
 * value and in where the branch comes from.
 */
package app.course2;

import android.content.Intent;
import android.widget.Toast;

import com.elrenix.svust.package_cource.EditCourseActivity;

import org.json.JSONObject;

public final class CourseUpdateTask implements Runnable {
    // Kind 0: payload is the error message, secondary the response body, then title, description and status.
    // Other kinds: payload is the response body, then secondary, title, description and statusOrCategory
    // hold title, description, status and category.
    public final int kind;
    public final EditCourseActivity activity;
    public final String payload;
    public final String secondary;
    public final String title;
    public final String description;
    public final String statusOrCategory;
    public final double price;
    public final boolean isPublic;

    public CourseUpdateTask(EditCourseActivity activity, String payload, String secondary, String title, String description, String statusOrCategory, double price, boolean isPublic, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
        this.secondary = secondary;
        this.title = title;
        this.description = description;
        this.statusOrCategory = statusOrCategory;
        this.price = price;
        this.isPublic = isPublic;
    }

    @Override
    public final void run() {
        EditCourseActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                // Both kinds hide progress and re-enable save before anything else, so the user
                // can retry after any outcome.
                activity.progressBar.setVisibility(8);
                activity.saveButton.setEnabled(true);
                // A non-null payload is treated as a request failure and shown directly, without
                // parsing the body.
                if (this.payload != null) {
                    Toast.makeText(activity, "فشل التحديث: ".concat(this.payload), 1).show();
                } else {
                    try {
                        // A null body is parsed as an empty object. The code then defaults to 500,
                        // so the failure message is shown rather than an exception thrown.
                        JSONObject json = new JSONObject(this.secondary == null ? "{}" : this.secondary);
                        // A missing code counts as 500, so only an explicit 200 is treated as
                        // success.
                        int code = json.optInt("code", 500);
                        String message = json.optString("message", "حدث خطأ");
                        if (code == 200) {
                            Toast.makeText(activity, "✅ تم تحديث الدورة بنجاح", 0).show();
                            Intent result = new Intent();
                            result.putExtra("updated_title", this.title);
                            result.putExtra("updated_description", this.description);
                            result.putExtra("updated_status", this.statusOrCategory);
                            // Kind 0 reads the branch from the spinner's selection at the moment
                            // the task runs, rather than from a captured value.
                            result.putExtra("updated_branch", activity.branchSpinner.getSelectedItem().toString());
                            result.putExtra("updated_price", this.price);
                            result.putExtra("updated_is_public", this.isPublic);
                            // -1 is Activity.RESULT_OK, so the calling screen receives the
                            // updated_* extras.
                            activity.setResult(-1, result);
                            activity.finish();
                        } else {
                            Toast.makeText(activity, "❌ " + message, 1).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(activity, "خطأ في تحليل الاستجابة", 1).show();
                    }
                }
                return;
            default:
                activity.progressBar.setVisibility(8);
                activity.saveButton.setEnabled(true);
                try {
                    JSONObject json = new JSONObject(this.payload == null ? "{}" : this.payload);
                    int code = json.optInt("code", 500);
                    String message = json.optString("message", "حدث خطأ");
                    if (code == 200) {
                        // With a null fallback, optString returns null when the key is absent, so
                        // updated_image is added only when the server returns an image URL.
                        String imageUrl = json.optString("image_url", null);
                        Toast.makeText(activity, "✅ تم تحديث الدورة بنجاح", 0).show();
                        Intent result = new Intent();
                        // Fields shift by one in this kind: secondary holds the title, title the
                        // description, description the status, and statusOrCategory the branch.
                        result.putExtra("updated_title", this.secondary);
                        result.putExtra("updated_description", this.title);
                        result.putExtra("updated_status", this.description);
                        result.putExtra("updated_branch", this.statusOrCategory);
                        result.putExtra("updated_price", this.price);
                        result.putExtra("updated_is_public", this.isPublic);
                        if (imageUrl != null) {
                            result.putExtra("updated_image", imageUrl);
                        }
                        activity.setResult(-1, result);
                        activity.finish();
                    } else {
                        Toast.makeText(activity, "❌ " + message, 1).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, "خطأ في تحليل الاستجابة", 1).show();
                }
                return;
        }
    }
}
