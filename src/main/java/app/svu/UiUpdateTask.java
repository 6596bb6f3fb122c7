package app.svu;

import com.elrenix.svust.package_cource.CourseDetailsActivity;

/**
 * UI-thread step posted by a background task; kind 4 refreshes the course screen's enroll button
 * after the enrollment flags were reset.
 */
public final class UiUpdateTask implements Runnable {
    public final int kind;
    public final Object target;

    public UiUpdateTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
            default:
                ((CourseDetailsActivity) target).updateEnrollButton();
                break;
        }
    }
}
