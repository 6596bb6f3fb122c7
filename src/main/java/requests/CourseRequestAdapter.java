/*
 * Turns a list of course requests into item_course_request rows. The list starts empty until
 * setRequests supplies one, and each change to the list rebinds every row. Binding fills the
 * texts, a status label and colour, and the image, then gives the card and its two buttons new
 * click listeners. Each listener carries this adapter, the row's request and a code of 0, 1 or 2.
 */
package requests;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elrenix.svust.R;

import java.util.ArrayList;
import java.util.List;

import app.course.CourseRequest;
import app.course2.CourseRequestClickAction;
import app.course2.CourseRequestViewHolder;
import app.course2.FileActionClickListener;

/**
 * Rows of the pending course requests. A row tap runs primaryAction (details), the approve button
 * secondaryAction and the reject button tertiaryAction.
 */
public final class CourseRequestAdapter extends RecyclerView.Adapter<CourseRequestViewHolder> {
    public final CourseRequestClickAction primaryAction;
    public final CourseRequestClickAction secondaryAction;
    public final CourseRequestClickAction tertiaryAction;
    /**
     * Starts as an empty list, so getItemCount returns 0 and nothing binds before the first
     * setRequests.
     */
    public List<CourseRequest> requests = new ArrayList<>();

    public CourseRequestAdapter(CourseRequestClickAction primaryAction, CourseRequestClickAction secondaryAction, CourseRequestClickAction tertiaryAction) {
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.tertiaryAction = tertiaryAction;
    }

    /**
     * Keeps the caller's list object itself, and notifyDataSetChanged rebinds all visible rows
     * rather than animating single changes.
     */
    public final void setRequests(List<CourseRequest> requests) {
        this.requests = requests;
        notifyDataSetChanged();
    }

    @Override
    public final CourseRequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_request, parent, false);
        return new CourseRequestViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(CourseRequestViewHolder holder, int position) {
        CourseRequest request = requests.get(position);
        holder.teacherName.setText(request.teacherName);
        holder.courseTitle.setText(request.courseTitle);
        // An empty category falls back to a fixed placeholder label instead of leaving the field
        // blank.
        holder.category.setText(request.category.length() == 0 ? "غير محدد" : request.category);
        holder.price.setText(request.formatPrice());
        holder.date.setText(request.formatCreatedDate());
        String status = request.status;
        // Only the exact values "approved" and "rejected" get their own label; any other value,
        // null included, shows the pending label. Comparing the constant first avoids a null
        // check. The colour follows the same choice: green #4CAF50, red #F44336, otherwise amber
        // #FFC107.
        holder.status.setText("approved".equals(status) ? "مقبول" : "rejected".equals(status) ? "مرفوض" : "قيد المراجعة");
        holder.status.setTextColor("approved".equals(status) ? Color.parseColor("#4CAF50") : "rejected".equals(status) ? Color.parseColor("#F44336") : Color.parseColor("#FFC107"));
        // A row without an image URL sets ic_course explicitly, so a recycled view does not keep
        // the previous request's picture.
        if (request.imageUrl != null && request.imageUrl.length() > 0) {
            Glide.with(holder.courseImage).load(request.imageUrl).into(holder.courseImage);
        } else {
            holder.courseImage.setImageResource(R.drawable.ic_course);
        }
        // The listeners are rebuilt on every bind so a recycled row always acts on the request it
        // currently shows; the code 0, 1 or 2 tells card, approve and reject apart.
        holder.cardView.setOnClickListener(new FileActionClickListener(this, request, 0));
        holder.approveButton.setOnClickListener(new FileActionClickListener(this, request, 1));
        holder.rejectButton.setOnClickListener(new FileActionClickListener(this, request, 2));
    }

    @Override
    public final int getItemCount() {
        return requests.size();
    }
}
