/*
 * A click listener for EditCourseActivity whose action picks the response. Action 0 asks the
 * activity to handle leaving the screen, and action 1 saves the course. Action 2, or any other
 * value, opens the system picker for an image.
 */
package app.course2;

import android.content.Intent;
import android.view.View;

import com.elrenix.svust.package_cource.EditCourseActivity;

public final class EditCourseClickListener implements View.OnClickListener {
    public final int action;
    public final EditCourseActivity activity;

    public EditCourseClickListener(EditCourseActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        EditCourseActivity activity = this.activity;

        switch (action) {
            case 0:
                // The flag is read into a local in every branch, but no branch passes it anywhere.
                int searchFlag = EditCourseActivity.DEFAULT_SEARCH_FLAG;
                activity.handleExitRequest();
                break;

            case 1:
                searchFlag = EditCourseActivity.DEFAULT_SEARCH_FLAG;
                activity.saveCourse();
                break;

            case 2:
                // اختيار صورة من المعرض
                searchFlag = EditCourseActivity.DEFAULT_SEARCH_FLAG;
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setType("image/*");
                activity.startActivityForResult(intent, 100);
                break;

            // Any value other than 0, 1 or 2 behaves exactly like 2 and opens the same image
            // picker.
            default:
                // اختيار صورة من المعرض
                searchFlag = EditCourseActivity.DEFAULT_SEARCH_FLAG;
                intent = new Intent("android.intent.action.PICK");
                intent.setType("image/*");
                activity.startActivityForResult(intent, 100);
                break;
        }
    }
}
