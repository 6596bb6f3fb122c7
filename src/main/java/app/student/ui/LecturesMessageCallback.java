/*
 * Two-argument callback that forwards results to the lectures screen on its UI thread, with the
 * branch chosen by kind. Kind 0 takes a Boolean and a message and posts a UiStateRunnable built
 * from the activity, the Boolean and the constant 3. Any other kind takes a list and a message and
 * posts a call to showLectures with both.
 */
package app.student.ui;

import app.login.UiStateRunnable;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import com.elrenix.svust.student.LecturesActivity;

import java.util.List;

public final class LecturesMessageCallback implements Function2 {
    public final int kind;
    public final LecturesActivity activity;

    public LecturesMessageCallback(LecturesActivity lecturesActivity, int kind) {
        this.kind = kind;
        this.activity = lecturesActivity;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                boolean booleanValue = ((Boolean) first).booleanValue();
                String message = (String) second;
                LecturesActivity activity = this.activity;
                // A null message throws before anything is posted, although this branch does not
                // pass the message on; a null first argument fails when it is unboxed as a
                // Boolean.
                Intrinsics.checkNotNullParameter(message, "message");
                activity.runOnUiThread(new UiStateRunnable(activity, booleanValue, 3));
                break;
            default:
                List list = (List) first;
                String listMessage = (String) second;
                LecturesActivity listActivity = this.activity;
                // Only the message is null-checked; the list is passed through unchecked and may
                // be null, as SectionLookupCoroutine sends.
                Intrinsics.checkNotNullParameter(listMessage, "message");
                listActivity.runOnUiThread(() -> listActivity.showLectures(list, listMessage));
                break;
        }
        return Unit.INSTANCE;
    }
}
