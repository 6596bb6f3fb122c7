/*
 * Coroutine body that reports a lookup failure to an ApiResponseHandler, always with a null first
 * argument. Mode 0 passes a message about a missing semester identifier, and mode 1 one about a
 * missing program identifier. invoke builds a fresh instance through create and runs invokeSuspend
 * on it at once. Neither branch suspends, so the result is always Unit.
 */
package app.student.ui;

import app.course.ApiResponseHandler;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
public final class ExamsLookupContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int mode;
    /**
     * Handler that receives the null result and the message; every copy made by create shares it.
     */
    public final ApiResponseHandler callback;

    public ExamsLookupContinuation(ApiResponseHandler apiResponseHandler, Continuation continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.callback = apiResponseHandler;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        int mode = this.mode;
        CoroutineScope coroutineScope = (CoroutineScope) receiver;
        Continuation continuation = (Continuation) completion;
        switch (mode) {
            case 0:
                // Both branches act alike; the mode travels through create into the copy, whose
                // invokeSuspend picks the message.
                ExamsLookupContinuation examsLookupContinuation = (ExamsLookupContinuation) create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                examsLookupContinuation.invokeSuspend(unit);
                return unit;
            default:
                ExamsLookupContinuation examsLookupContinuation2 = (ExamsLookupContinuation) create(coroutineScope, continuation);
                Unit unit2 = Unit.INSTANCE;
                examsLookupContinuation2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        int mode = this.mode;
        ApiResponseHandler apiResponseHandler = this.callback;
        switch (mode) {
            case 0:
                // create keeps the handler and the mode but binds the new continuation, so each
                // invocation gets its own coroutine state.
                return new ExamsLookupContinuation(apiResponseHandler, continuation, 0);
            default:
                return new ExamsLookupContinuation(apiResponseHandler, continuation, 1);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        ApiResponseHandler apiResponseHandler = this.callback;
        switch (mode) {
            case 0:
                // throwOnFailure rethrows when the resumed value is a failed Result, so the
                // handler is only called after a successful start.
                kotlin.ResultKt.throwOnFailure(obj);
                apiResponseHandler.invoke(null, "❌ لم يتم العثور على معرف الفصل الدراسي");
                return unit;
            default:
                kotlin.ResultKt.throwOnFailure(obj);
                apiResponseHandler.invoke(null, "❌ لم يتم العثور على معرف البرنامج");
                return unit;
        }
    }
}
