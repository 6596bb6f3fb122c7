/*
 * Reports a failed course operation on the admin course screen. Type 0 is a failed delete and gets
 * a toast only. Any other type is a failed load, which also turns the empty view into an error
 * message. It reads the activity's view fields directly, so it must run on the thread that owns
 * those views.
 */
package app.admin.ui2;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elrenix.svust.admin.AdminAllCoursesActivity;

import kotlin.jvm.internal.Intrinsics;
public final class CourseErrorRunnable implements Runnable {
    public final AdminAllCoursesActivity activity;
    public final String message;
    public final int type;

    public CourseErrorRunnable(AdminAllCoursesActivity activity, String message, int type) {
        
        this.type = type;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        
        // Each branch hides the progress bar first. If a view field is still null, Intrinsics
        // throws UninitializedPropertyAccessException naming that property, and nothing after it
        // runs.
        switch (this.type) {
            case 0: {
                AdminAllCoursesActivity activity = this.activity;
                View progressBar = activity.progressBar;
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(activity, "خطأ في الحذف: " + this.message, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
            }
            default: {
                AdminAllCoursesActivity activity = this.activity;
                View progressBar = activity.progressBar;
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    // In the load branch the empty view is made visible before its text is set.
                    // The user then sees the error in place of the list, not just in a short
                    // toast.
                    View emptyView = activity.emptyView;
                    if (emptyView != null) {
                        emptyView.setVisibility(View.VISIBLE);
                        TextView emptyText = activity.emptyView;
                        if (emptyText != null) {
                            emptyText.setText("خطأ في تحميل البيانات: " + this.message);
                            Toast.makeText(activity, "خطأ: " + this.message, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("tvEmptyCourses");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("tvEmptyCourses");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                throw null;
            }
        }
    }
}
