/*
 * Coroutine body that runs DatabaseHolder.syncData once and discards any Exception it throws, so a
 * failed sync never reaches whoever launched it. invoke builds a fresh instance through create and
 * runs it with Unit.
 */
package app.student.ui;

import app.database.DatabaseHolder;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SilentCallContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public SilentCallContinuation(Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        Unit unit = Unit.INSTANCE;
        SilentCallContinuation silentCallContinuation = (SilentCallContinuation) create((CoroutineScope) scope, (Continuation) completion);
        silentCallContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new SilentCallContinuation(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is still rethrown here, and the catch below takes Exception only,
        // so Errors from syncData propagate.
        ResultKt.throwOnFailure(result);
        try {
            DatabaseHolder.syncData();
        } catch (Exception ignored) {
            // sync failures are ignored
        }
        return Unit.INSTANCE;
    }
}
