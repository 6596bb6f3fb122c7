/*
 * Passes a click on a course request row to one of three actions held by CourseRequestAdapter,
 * picked by mode: 0 the primary, 1 the secondary, any other value the tertiary. The action is
 * invoked with the bound CourseRequest.
 */
package app.course2;

import android.view.View;

import app.course.CourseRequest;
import requests.CourseRequestAdapter;

public final class FileActionClickListener implements View.OnClickListener {
    public final CourseRequestAdapter holder;
    public final CourseRequest item;
    public final int mode;

    public FileActionClickListener(CourseRequestAdapter actionHolder, CourseRequest courseRequest, int mode) {
        this.mode = mode;
        this.holder = actionHolder;
        this.item = courseRequest;
    }

    @Override
    public void onClick(View view) {
        // Each action field must hold a CourseRequestClickAction, or the cast throws
        // ClassCastException.
        switch (this.mode) {
            case 0:
                ((CourseRequestClickAction) this.holder.primaryAction).invoke(this.item);
                return;
            case 1:
                ((CourseRequestClickAction) this.holder.secondaryAction).invoke(this.item);
                return;
            default:
                ((CourseRequestClickAction) this.holder.tertiaryAction).invoke(this.item);
                return;
        }
    }
}
