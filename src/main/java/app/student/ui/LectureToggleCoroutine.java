/*
 * Coroutine body that picks one action on the lectures screen from a flag captured at
 * construction: load the lectures when the flag is true, otherwise try an automatic login. invoke
 * makes a copy bound to the given continuation through create, runs its body once and returns
 * Unit, ignoring the body's result.
 */
package app.student.ui;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import com.elrenix.svust.student.LecturesActivity;

public final class LectureToggleCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean isLoggedIn;
    public final LecturesActivity activity;

    public LectureToggleCoroutine(boolean isLoggedIn, LecturesActivity lecturesActivity, Continuation continuation) {
        super(2, continuation);
        this.isLoggedIn = isLoggedIn;
        this.activity = lecturesActivity;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        LectureToggleCoroutine create = (LectureToggleCoroutine) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LectureToggleCoroutine(this.isLoggedIn, this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failed resume result before either activity method is called.
        ResultKt.throwOnFailure(obj);
        if (this.isLoggedIn) {
            this.activity.loadLectures();
        } else {
            this.activity.tryAutoLogin();
        }
        return Unit.INSTANCE;
    }
}
