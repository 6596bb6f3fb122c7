package teacher.courses;

import util.HashUtils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.elrenix.svust.R;

import kotlin.jvm.internal.Intrinsics;
import diff.DiffItemCallback;

import config.DeleteCallback;

import recycler.AccountsAdapter;
import recycler.DataSetObserver;
import recycler.ExecutorHolder;
import recycler.ListDiffer;
import androidx.recyclerview.widget.RecyclerView;
import media.AudioSession;

import app.course2.CourseActionToastListener;

import model.CourseItem;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lists teacher courses through a ListDiffer that computes list changes off the main thread.
 */
public final class CourseAdapter extends AccountsAdapter {
    public final ListDiffer differ;
    public final CourseActionToastListener onDeleteClick;
    public final CourseActionToastListener onEditClick;
    public final CourseActionToastListener onItemClick;
    public final CourseActionToastListener onStatusChangeClick;

    public CourseAdapter(CourseActionToastListener courseActionToastListener, CourseActionToastListener courseActionToastListener2, CourseActionToastListener courseActionToastListener3, CourseActionToastListener courseActionToastListener4) {
        DiffItemCallback diffCallback = new DiffItemCallback(15);
        DataSetObserver dataSetObserver = new DataSetObserver(this);
        Object mainThreadExecutor = ListDiffer.mainThreadExecutor;
        AudioSession session = new AudioSession(24, this);
        // Lazily creates the shared background executor.
        synchronized (ExecutorHolder.lock) {
            if (ExecutorHolder.executor == null) {
                // Two threads are created once and reused for later diffs.
                ExecutorHolder.executor = Executors.newFixedThreadPool(2);
            }
        }
        ExecutorService backgroundExecutor = ExecutorHolder.executor;
        DeleteCallback differConfig = new DeleteCallback(backgroundExecutor, diffCallback, 10);
        this.differ = new ListDiffer(session, differConfig);
        ListDiffer listDiffer = this.differ;
        // The observer is registered so the adapter is notified when the differ's list changes.
        listDiffer.listeners.add(dataSetObserver);
        this.onItemClick = courseActionToastListener;
        this.onEditClick = courseActionToastListener2;
        this.onDeleteClick = courseActionToastListener3;
        this.onStatusChangeClick = courseActionToastListener4;
    }

    @Override
    public final int getItemCount() {
        // The count comes from the differ's current list, not from a separate copy.
        return this.differ.currentList.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseViewHolder holder2 = (CourseViewHolder) holder;
        // Positions index the differ's current list, which the item-count check keeps in range.
        Object item = this.differ.currentList.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        CourseItem courseItem = (CourseItem) item;
        holder2.titleView.setText(courseItem.title);
        holder2.branchView.setText(courseItem.branch);
        HashUtils.setTextWithSuffix(courseItem.studentsCount, " طالب", holder2.studentsCountView);
        holder2.ratingView.setText(String.valueOf(courseItem.rating));
        String str = courseItem.status;
        holder2.statusView.setText(str);
        // Only these three exact status strings pick a background; any other value leaves the
        // existing one.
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
        // Listeners are made on every bind so clicks report the item now bound, not a recycled
        // one.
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
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View viewG = HashUtils.inflate(viewGroup, R.layout.course_card_teacher, viewGroup, false);
        Intrinsics.checkNotNull(viewG);
        // Fields are reordered here to match the holder's parameter order: item, edit, delete,
        // status change.
        CourseActionToastListener resultCallback = this.onDeleteClick;
        CourseActionToastListener resultCallback2 = this.onStatusChangeClick;

        CourseActionToastListener resultCallback3 = this.onItemClick;
        CourseActionToastListener resultCallback4 = this.onEditClick;
        return new CourseViewHolder(viewG, resultCallback3, resultCallback4, resultCallback, resultCallback2);
    }
}
