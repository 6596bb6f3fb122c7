package app.student.ui;

import app.database.DatabaseHolder;
import app.model2.User;
import com.elrenix.svust.student.HomeActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * After an SVU login from Home (ResultTask): the SVU user name becomes the user's student id, in
 * the local users row, currentUser and UserPrefs, so the lecture schedule no longer asks for the
 * login. Runs on an IO dispatcher.
 */
public final class MarkNotificationRead extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final User user;
    public final String svuUsername;
    public final HomeActivity activity;

    public MarkNotificationRead(User user, String svuUsername, HomeActivity activity, Continuation continuation) {
        super(2, continuation);
        this.user = user;
        this.svuUsername = svuUsername;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((MarkNotificationRead) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new MarkNotificationRead(user, svuUsername, activity, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Mask 32703 keeps every field but studentId (64).
        User updated = User.copy(user, null, null, null, null, null, null, svuUsername, null, null, null, null, null, null, null, false, 32703);
        DatabaseHolder.updateUser(updated);
        activity.currentUser = updated;
        activity.getSharedPreferences("UserPrefs", 0).edit().putString("student_id", svuUsername).apply();
        return Unit.INSTANCE;
    }
}
