/*
 * Receives a two-string result from an ApiClient request and passes it to the student list screen
 * through the activity's main handler. StudentsListRunnable therefore runs on that handler's
 * thread, not the caller's. Mode 0 and any other mode differ only in the type handed to the
 * runnable.
 */
package app.admin.ui2;

import com.elrenix.svust.admin.StudentsListActivity;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
public final class StudentsResponseCallback implements Function2 {
    public final StudentsListActivity activity;
    public final int mode;

    public StudentsResponseCallback(StudentsListActivity activity, int mode) {
        
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        
        int mode = this.mode;
        // Both arguments are cast to String. The runnable receives them in swapped order, second
        // then first.
        String firstText = (String) first;
        String secondText = (String) second;
        switch (mode) {
            case 0: {
                StudentsListActivity activity = this.activity;
                activity.mainHandler.post(new StudentsListRunnable(activity, secondText, firstText, 0));
                break;
            }
            default: {
                StudentsListActivity activity = this.activity;
                activity.mainHandler.post(new StudentsListRunnable(activity, secondText, firstText, 1));
                break;
            }
        }
        Unit unit = Unit.INSTANCE;
        return unit;
    }
}
