/*
 * A RecyclerView row holder for one course request card. The constructor looks up each child view
 * by id once and keeps it in a final field. Binding code can then set text, the image and button
 * listeners without searching the view tree again.
 */
package app.course2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.elrenix.svust.R;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;
/**
 * All ten fields are assigned in the constructor, in an order different from their declaration,
 * and are never reassigned afterwards.
 */
public final class CourseRequestViewHolder extends RecyclerView.ViewHolder {
    public final TextView date;
    public final TextView teacherName;
    public final TextView courseTitle;
    public final TextView category;
    public final TextView price;
    public final TextView status;
    public final ImageView courseImage;
    public final ImageButton approveButton;
    public final ImageButton rejectButton;
    public final CardView cardView;


    public CourseRequestViewHolder( View view) {
        // Each lookup goes through checkNotNullExpressionValue, so a row layout missing any of
        // these ids fails here with a NullPointerException. The cast that follows throws a
        // ClassCastException if the id belongs to a view of another type.
        super(view);

        // ربط المكوّنات من الـ XML
        View cardCourseRequest = view.findViewById(R.id.cardCourseRequest);
        Intrinsics.checkNotNullExpressionValue(cardCourseRequest, "findViewById(...)");
        // The card is the looked-up container of the row, stored so the whole card can be reached
        // through one field.
        this.cardView = (CardView) cardCourseRequest;
        View ivCourseImage = view.findViewById(R.id.ivCourseImage);
        Intrinsics.checkNotNullExpressionValue(ivCourseImage, "findViewById(...)");
        this.courseImage = (ImageView) ivCourseImage;
        // The text fields below follow the same pattern: find by id, check for null, then cast to
        // TextView.
        View tvTeacherName = view.findViewById(R.id.tvTeacherName);
        Intrinsics.checkNotNullExpressionValue(tvTeacherName, "findViewById(...)");
        this.teacherName = (TextView) tvTeacherName;
        View tvCourseTitle = view.findViewById(R.id.tvCourseTitle);
        Intrinsics.checkNotNullExpressionValue(tvCourseTitle, "findViewById(...)");
        this.courseTitle = (TextView) tvCourseTitle;
        View tvCategory = view.findViewById(R.id.tvCategory);
        Intrinsics.checkNotNullExpressionValue(tvCategory, "findViewById(...)");
        this.category = (TextView) tvCategory;
        View tvPrice = view.findViewById(R.id.tvPrice);
        Intrinsics.checkNotNullExpressionValue(tvPrice, "findViewById(...)");
        this.price = (TextView) tvPrice;
        View tvDate = view.findViewById(R.id.tvDate);
        Intrinsics.checkNotNullExpressionValue(tvDate, "findViewById(...)");
        this.date = (TextView) tvDate;
        View tvStatus = view.findViewById(R.id.tvStatus);
        Intrinsics.checkNotNullExpressionValue(tvStatus, "findViewById(...)");
        this.status = (TextView) tvStatus;
        // The approve and reject controls are cast to ImageButton, unlike the TextViews above, so
        // the layout must give these ids views of that type.
        View btnApprove = view.findViewById(R.id.btnApprove);
        Intrinsics.checkNotNullExpressionValue(btnApprove, "findViewById(...)");
        this.approveButton = (ImageButton) btnApprove;
        View btnReject = view.findViewById(R.id.btnReject);
        Intrinsics.checkNotNullExpressionValue(btnReject, "findViewById(...)");
        this.rejectButton = (ImageButton) btnReject;
    }
}
