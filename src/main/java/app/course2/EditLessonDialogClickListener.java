/*
 * Dialog button handler for EditLessonActivity: mode 0 saves the lesson, mode 1 deletes it, and
 * any other mode clears cached files and closes the screen.
 */
package app.course2;

import android.content.DialogInterface;

import com.elrenix.svust.package_cource.EditLessonActivity;

public final class EditLessonDialogClickListener implements android.content.DialogInterface.OnClickListener {
   public final int mode;
   public final EditLessonActivity activity;

   public EditLessonDialogClickListener(EditLessonActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      EditLessonActivity activity = this.activity;
      switch(this.mode) {
         case 0: {
            activity.updateLesson();
            return;
         }
         case 1: {
            activity.deleteLesson();
            return;
         }
         default: {
            // Cache files are cleared before finish so they are removed even though the screen is
            // leaving.
            activity.clearCacheFiles();
            activity.finish();
            return;
         }
      }
   }
}
