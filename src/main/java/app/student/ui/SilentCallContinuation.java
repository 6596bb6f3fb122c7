package app.student.ui;

import app.database.DatabaseHolder;

import coroutine.SuspendTask;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SilentCallContinuation extends SuspendTask implements Function2 {
    public SilentCallContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        Unit unit = Unit.INSTANCE;
        SilentCallContinuation silentCallContinuation = (SilentCallContinuation) create((Continuation) completion, (CoroutineScope) scope);
        silentCallContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new SilentCallContinuation(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        try {
            DatabaseHolder.syncData();
        } catch (Exception ignored) {
            // sync failures are ignored
        }
        return Unit.INSTANCE;
    }
}
