/*
 * Turns a two-value result into a task and runs it on the target activity's main thread. The
 * stored activity is cast according to kind, so a mismatched pairing fails with ClassCastException
 * only when invoke runs. The boolean flag is copied into every task unchanged, and invoke always
 * returns Unit.
 */
package app.admin.ui2;

import com.elrenix.svust.admin.StudentsListActivity;
import com.elrenix.svust.admin.TeachersListActivity;
import com.elrenix.svust.student.ExamsActivity;

import app.student.ui.LoginErrorDialogTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

// Forwards a request result to the activity's UI thread: kind 0 students, 1 teachers, otherwise exams.
public final class ActivityCallback
        implements Function2 {
    public final int kind;
    public final androidx.appcompat.app.AppCompatActivity target;
    public final boolean flag;

    public ActivityCallback(androidx.appcompat.app.AppCompatActivity paramStudentsListActivity, boolean paramBoolean, int paramInt) {
        this.kind = paramInt;
        this.target = paramStudentsListActivity;
        this.flag = paramBoolean;
    }

    @Override
    public final Object invoke(Object paramObject1, Object paramObject2) {
        Runnable	paramString1 = null;

        int	kind = this.kind;
        androidx.appcompat.app.AppCompatActivity	activity = target;
        boolean	zFlag = flag;

        switch (kind) {
        case 0:
            StudentsListActivity	activity1 = (StudentsListActivity) activity;
            String	s = (String) paramObject1;
            String	paramString2 = (String) paramObject2;
            // The two strings go in swapped order, second before first, with task kind 1 for
            // students and 2 for teachers, queued through the activity's mainHandler.
            paramString1 = new ResultTask(activity1, paramString2, s, zFlag, 1);
            activity1.mainHandler.post(paramString1);
            break;
        case 1:
            TeachersListActivity	activity2 = (TeachersListActivity) activity;
            String	paramStrings1 = (String) paramObject1;
            String	paramString1a = (String) paramObject2;
            paramString1 = new ResultTask(activity2, paramString1a, paramStrings1, zFlag, 2);
            activity2.mainHandler.post(paramString1);
            break;
        default:
            ExamsActivity	activity3 = (ExamsActivity) activity;
            // Here the first value must be a Boolean and the second a non-null String; a null
            // message makes checkNotNullParameter throw before any task is created.
            boolean	flag1 = ((Boolean)paramObject1).booleanValue();
            String	string1 = (String) paramObject2;
            Intrinsics.checkNotNullParameter(string1, "message");
            LoginErrorDialogTask	error = new LoginErrorDialogTask(activity3, flag1, zFlag, string1);
            activity3.runOnUiThread(error);
            break;
        }

        return Unit.INSTANCE;
    }
}
