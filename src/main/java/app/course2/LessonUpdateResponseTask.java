/*
 * Applies the result of a lesson update request to EditLessonActivity. On success it refreshes the
 * list, clears the cache and returns the new values to the caller; otherwise it stops the upload
 * state and shows an error dialog. The edited fields are carried in so they can be passed back
 * without reading them from the response.
 */
package app.course2;

import android.content.Intent;
import android.widget.Toast;

import com.elrenix.svust.package_cource.EditLessonActivity;

import org.json.JSONObject;

public final class LessonUpdateResponseTask implements Runnable {
   public final String error;
   public final EditLessonActivity activity;
   public final String body;
   public final String title;
   public final String description;
   public final String duration;
   public final int order;
   public final boolean isFree;

   public LessonUpdateResponseTask(String error, EditLessonActivity activity, String body, String title, String description, String duration, int order, boolean isFree) {
      this.error = error;
      this.activity = activity;
      this.body = body;
      this.title = title;
      this.description = description;
      this.duration = duration;
      this.order = order;
      this.isFree = isFree;
   }

   @Override
   public final void run() {
      String title = this.title;
      String description = this.description;
      String duration = this.duration;
      int order = this.order;
      boolean isFree = this.isFree;
      String error = this.error;
      EditLessonActivity activity = this.activity;
      // Every exit path calls setUploadingState(false), so the upload indicator never stays on
      // after a response.
      if(error != null) {
         activity.setUploadingState(false);
         activity.showErrorDialog("فشل تحديث الدرس: " + error);
      } else {
         String body = this.body;
         try {
            JSONObject response = new JSONObject(body != null ? body : "{}");
            // A missing code is treated as 500, so only an explicit 200 counts as success.
            int code = response.optInt("code", 500);
            String message = response.optString("message", "حدث خطأ");

            if(code == 200) {
               activity.refreshLessonsList();
               activity.clearCacheFiles();
               activity.setUploadingState(false);
               Toast.makeText(activity, "✅ تم تحديث الدرس بنجاح", Toast.LENGTH_SHORT).show();
               Intent intent = new Intent();
               intent.putExtra("updated_title", title);
               intent.putExtra("updated_description", description);
               intent.putExtra("updated_duration", duration);
               intent.putExtra("updated_order", order);
               intent.putExtra("updated_free", isFree);
               // -1 is RESULT_OK; the extras carry the edited title, description, duration, order
               // and free flag back to the calling screen.
               activity.setResult(-1, intent);
               // hasChanges is cleared before finish, marking the edits as saved.
               activity.hasChanges = false;
               activity.finish();
            } else {
               activity.setUploadingState(false);
               activity.showErrorDialog("فشل تحديث الدرس: " + message);
            }
         } catch (Exception e) {
            activity.setUploadingState(false);
            activity.showErrorDialog("خطأ في تحليل الاستجابة: " + e.getMessage());
         }
      }

   }
}
