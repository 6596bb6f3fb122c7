/*
 * Receives the login outcome as a Boolean success flag and a message. It hands both, with the
 * remember choice and the entered credentials, to an ActivityResultTask posted through
 * runOnUiThread, so the task runs on the main thread.
 */
package app.student.ui;

import com.elrenix.svust.student.LecturesActivity;

import app.course2.ActivityResultTask;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
public final class LecturesLoginCallback implements Function2 {
    public final LecturesActivity activity;
    public final String password;
    public final boolean remember;
    public final String username;

    public LecturesLoginCallback(LecturesActivity lecturesActivity, boolean remember, String username, String password) {
        this.activity = lecturesActivity;
        this.remember = remember;
        this.username = username;
        this.password = password;
    }

    @Override
    public final Object invoke(Object obj, Object message) {
        // Unboxing throws if the flag is null, and the message is checked for null before use.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        String str = (String) message;
        Intrinsics.checkNotNullParameter(str, "message");
        LecturesActivity lecturesActivity = this.activity;
        lecturesActivity.runOnUiThread(new ActivityResultTask(lecturesActivity, booleanValue, this.remember, str, this.username, this.password));
        return Unit.INSTANCE;
    }
}
