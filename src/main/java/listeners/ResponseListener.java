package listeners;

import android.app.Activity;

import java.util.List;

import app.action.ActionCallback;
import app.admin.ui2.RequestsStats;

import com.elrenix.svust.package_cource.PendingCoursesActivity;

/**
 * Holds the activity a reply belongs to. Kind 3 only carries CourseDetailsTeacherActivity to
 * ResponseHandler; kind 5 is the callback of get_course_requests.php for PendingCoursesActivity.
 */
public final class ResponseListener implements ActionCallback {
    public final int kind;
    public final Activity activity;

    public ResponseListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(List requests, RequestsStats stats) {
        if (kind == 5) {
            ((PendingCoursesActivity) activity).showRequests(requests, stats);
        }
    }

    @Override
    public final void onError(String message) {
        if (kind == 5) {
            ((PendingCoursesActivity) activity).showLoadError(message);
        }
    }
}
