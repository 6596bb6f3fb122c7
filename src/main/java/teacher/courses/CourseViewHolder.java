/*
 * Caches the views of one teacher course card and the four click callbacks that
 * CourseActionClickListener calls with the bound CourseItem. The constructor rejects a null
 * callback and a missing view id at once, so a faulty layout or caller fails when the holder is
 * created and not on the first bind. Looking up the views once here means each bind only sets
 * values on cached fields.
 */
package teacher.courses;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elrenix.svust.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;
import app.course2.CourseActionToastListener;

public final class CourseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Stored as Function1 while the constructor takes CourseActionToastListener, so that type must
     * implement Function1 for the assignments to compile.
     */
    public final Function1 onDeleteClick;
    public final Function1 onEditClick;
    public final Function1 onItemClick;
    public final Function1 onStatusChangeClick;
    public final TextView branchView;
    public final ImageButton changeStatusButton;
    public final ImageButton deleteButton;
    public final ImageButton editButton;
    public final TextView ratingView;
    public final TextView statusView;
    public final TextView studentsCountView;
    public final TextView titleView;

    public CourseViewHolder(View view, CourseActionToastListener resultCallback, CourseActionToastListener resultCallback2, CourseActionToastListener resultCallback3, CourseActionToastListener resultCallback4) {
        super(view);
        // Each name string is the parameter name reported in the exception thrown when that
        // callback is null.
        Intrinsics.checkNotNullParameter(resultCallback, "onItemClick");
        Intrinsics.checkNotNullParameter(resultCallback2, "onEditClick");
        Intrinsics.checkNotNullParameter(resultCallback3, "onDeleteClick");
        Intrinsics.checkNotNullParameter(resultCallback4, "onStatusChangeClick");

        this.onItemClick = resultCallback;
        this.onEditClick = resultCallback2;
        this.onDeleteClick = resultCallback3;
        this.onStatusChangeClick = resultCallback4;

        // The layout must hold each of these ids with a matching view type: a missing id fails the
        // non-null check and a wrong type fails the cast.
        View viewFindViewById = view.findViewById(R.id.tvCourseTitle);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.titleView = (TextView) viewFindViewById;
        View viewFindViewById2 = view.findViewById(R.id.tvCourseBranch);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.branchView = (TextView) viewFindViewById2;
        View viewFindViewById3 = view.findViewById(R.id.tvStudentsCount);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        this.studentsCountView = (TextView) viewFindViewById3;
        View viewFindViewById4 = view.findViewById(R.id.tvCourseRating);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(...)");
        this.ratingView = (TextView) viewFindViewById4;
        View viewFindViewById5 = view.findViewById(R.id.tvCourseStatus);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById5, "findViewById(...)");
        this.statusView = (TextView) viewFindViewById5;
        View viewFindViewById6 = view.findViewById(R.id.btnEdit);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById6, "findViewById(...)");
        this.editButton = (ImageButton) viewFindViewById6;
        View viewFindViewById7 = view.findViewById(R.id.btnDelete);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById7, "findViewById(...)");
        this.deleteButton = (ImageButton) viewFindViewById7;
        View viewFindViewById8 = view.findViewById(R.id.btnChangeStatus);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById8, "findViewById(...)");
        this.changeStatusButton = (ImageButton) viewFindViewById8;
    }
}
