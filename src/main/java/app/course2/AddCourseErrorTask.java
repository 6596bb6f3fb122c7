/*
 * Runnable that reacts for AddCourseActivity: mode 0 resets the publish state and shows a generic
 * error message, while any other mode simply closes the activity.
 */
package app.course2;

import com.elrenix.svust.package_cource.AddCourseActivity;

public final class AddCourseErrorTask implements Runnable {
   public final int mode;
   public final AddCourseActivity activity;

   public AddCourseErrorTask(AddCourseActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void run() {
      AddCourseActivity activity = this.activity;
      // Only 0 is a distinct case; every other value falls through to finish.
      switch(this.mode) {
         case 0: {
            activity.resetPublishState();
            activity.showError("يوجد خطأ ما");
            return;
         }
         default:
            activity.finish();
            return;
      }
   }
}
