/*
 * Shows a list of CourseItem rows in course_card_teacher cards through CourseViewHolder. The four
 * callbacks given to the constructor are handed to each holder when it is created. On each bind
 * the holder's texts are filled, a background is picked from the status string, and four
 * CourseActionClickListeners with codes 0 to 3 tie the card and its buttons to those callbacks.
 */
package teacher.courses;

import util.HashUtils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.elrenix.svust.R;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.course2.CourseActionToastListener;

import model.CourseItem;


/**
 * Lists teacher courses through a ListAdapter that computes list changes off the main thread.
 */
public final class CourseAdapter extends ListAdapter<CourseItem, RecyclerView.ViewHolder> {
    /** Same id means the same course; equal fields mean nothing to redraw. */
    public static final DiffUtil.ItemCallback<CourseItem> DIFF = new DiffUtil.ItemCallback<CourseItem>() {
        @Override
        public boolean areItemsTheSame(CourseItem oldItem, CourseItem newItem) {
            // A matching id lets DiffUtil treat the row as the same entry, so a changed course is
            // rebound in place rather than removed and inserted.
            return oldItem.id == newItem.id;
        }

        @Override
        public boolean areContentsTheSame(CourseItem oldItem, CourseItem newItem) {
            // Relies on CourseItem.equals; a false result for a matching id makes the row go
            // through onBindViewHolder again.
            return oldItem.equals(newItem);
        }
    };
    public final CourseActionToastListener onDeleteClick;
    public final CourseActionToastListener onEditClick;
    public final CourseActionToastListener onItemClick;
    public final CourseActionToastListener onStatusChangeClick;

    /**
     * Parameter order is item, edit, delete, status change, and that order must match what callers
     * pass.
     */
    public CourseAdapter(CourseActionToastListener courseActionToastListener, CourseActionToastListener courseActionToastListener2, CourseActionToastListener courseActionToastListener3, CourseActionToastListener courseActionToastListener4) {
        // One static DIFF callback is shared by every adapter instance.
        super(DIFF);
        this.onItemClick = courseActionToastListener;
        this.onEditClick = courseActionToastListener2;
        this.onDeleteClick = courseActionToastListener3;
        this.onStatusChangeClick = courseActionToastListener4;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a CourseViewHolder.
        CourseViewHolder holder2 = (CourseViewHolder) holder;
        Object item = getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        CourseItem courseItem = (CourseItem) item;
        holder2.titleView.setText(courseItem.title);
        holder2.branchView.setText(courseItem.branch);
        HashUtils.setCountText(courseItem.studentsCount, " طالب", holder2.studentsCountView);
        holder2.ratingView.setText(String.valueOf(courseItem.rating));
        // status must be non-null, since hashCode is called on it below.
        String str = courseItem.status;
        holder2.statusView.setText(str);
        // Each branch checks the hash first and then confirms with equals, so a background is set
        // only on an exact match of one of the three status strings; any other status sets none.
        int iHashCode = str.hashCode();
        if (iHashCode == 48642536) {
            if (str.equals("جديد")) {
                holder2.statusView.setBackgroundResource(R.drawable.status_new_background);
            }
        } else if (iHashCode == 236927837) {
            if (str.equals("منتهية")) {
                holder2.statusView.setBackgroundResource(R.drawable.status_completed_background);
            }
        } else if (iHashCode == 1668187399 && str.equals("قيد الإعطاء")) {
            holder2.statusView.setBackgroundResource(R.drawable.status_in_progress_background);
        }
        View view = holder2.itemView;
        // Listeners are rebuilt on every bind so they capture the item now shown; a recycled
        // holder would otherwise report the item it showed before.
        CourseActionClickListener actionClickListener = new CourseActionClickListener(holder2, courseItem, 0);
        view.setOnClickListener(actionClickListener);
        ImageButton imageButton = holder2.editButton;
        CourseActionClickListener actionClickListener2 = new CourseActionClickListener(holder2, courseItem, 1);
        imageButton.setOnClickListener(actionClickListener2);
        ImageButton imageButton2 = holder2.deleteButton;
        CourseActionClickListener actionClickListener3 = new CourseActionClickListener(holder2, courseItem, 2);
        imageButton2.setOnClickListener(actionClickListener3);
        ImageButton imageButton3 = holder2.changeStatusButton;
        CourseActionClickListener actionClickListener4 = new CourseActionClickListener(holder2, courseItem, 3);
        imageButton3.setOnClickListener(actionClickListener4);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View viewG = HashUtils.inflate(viewGroup, R.layout.course_card_teacher, viewGroup, false);
        Intrinsics.checkNotNull(viewG);
        CourseActionToastListener resultCallback = this.onDeleteClick;
        CourseActionToastListener resultCallback2 = this.onStatusChangeClick;

        CourseActionToastListener resultCallback3 = this.onItemClick;
        CourseActionToastListener resultCallback4 = this.onEditClick;
        // The locals are picked so the holder receives item, edit, delete, status change in that
        // order, matching its constructor.
        return new CourseViewHolder(viewG, resultCallback3, resultCallback4, resultCallback, resultCallback2);
    }
}
