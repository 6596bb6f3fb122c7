/*
 * Routes a click to one of four callbacks held by a CourseViewHolder and passes the bound
 * CourseItem to it. actionType picks the callback: 0 for item, 1 for edit, 2 for delete, and any
 * other value for status change.
 */
package teacher.courses;

import android.view.View;

import model.CourseItem;

public final class CourseActionClickListener implements View.OnClickListener {
    public final int actionType;
    public final CourseViewHolder holder;
    public final CourseItem item;

    @Override
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                this.holder.onItemClick.invoke(this.item);
                break;
            case 1:
                this.holder.onEditClick.invoke(this.item);
                break;
            case 2:
                this.holder.onDeleteClick.invoke(this.item);
                break;
            // Every code outside 0 to 2 lands here, so the adapter's code 3 and any out-of-range
            // value both trigger a status change.
            default:
                this.holder.onStatusChangeClick.invoke(this.item);
                break;
        }
    }

    public CourseActionClickListener(CourseViewHolder courseViewHolder, CourseItem courseItem, int i) {
        this.actionType = i;
        this.holder = courseViewHolder;
        this.item = courseItem;
    }
}
