/*
 * Coroutine body that reports a failed lookup to a LecturesMessageCallback by sending null data
 * with a fixed error message chosen by kind. invoke goes through create to make a new instance of
 * the same kind bound to the given continuation, runs its invokeSuspend once and returns Unit. The
 * body never suspends, so it finishes within that single call.
 */
package app.student.ui;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
// Reports a missing term id (kind 0) or program id (kind 1) through the callback.
public final class SectionLookupCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int kind;
    public final LecturesMessageCallback callback;

    public SectionLookupCoroutine(LecturesMessageCallback lecturesMessageCallback, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.callback = lecturesMessageCallback;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        int i = this.kind;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation cont = (Continuation) continuation;
        // Both branches are identical; kind only changes behaviour inside create and
        // invokeSuspend.
        switch (i) {
            case 0: {
                SectionLookupCoroutine create = (SectionLookupCoroutine) create(coroutineScope, cont);
                Unit unit = Unit.INSTANCE;
                create.invokeSuspend(unit);
                return unit;
            }
            default: {
                SectionLookupCoroutine create = (SectionLookupCoroutine) create(coroutineScope, cont);
                Unit unit = Unit.INSTANCE;
                create.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // Any kind other than 0 is rebuilt as kind 1, so the copy that invoke runs always has kind
        // 0 or 1.
        switch (this.kind) {
            case 0:
                return new SectionLookupCoroutine(this.callback, continuation, 0);
            default:
                return new SectionLookupCoroutine(this.callback, continuation, 1);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0:
                kotlin.ResultKt.throwOnFailure(obj);
                // The callback must be one whose kind accepts a list, since
                // LecturesMessageCallback kind 0 casts the first argument to Boolean and would
                // fail on this null.
                this.callback.invoke(null, "❌ لم يتم العثور على معرف الفصل الدراسي");
                return Unit.INSTANCE;
            default:
                kotlin.ResultKt.throwOnFailure(obj);
                // Sent with null data, like the kind 0 branch, so the receiver gets only the error
                // text.
                this.callback.invoke(null, "❌ لم يتم العثور على معرف البرنامج");
                return Unit.INSTANCE;
        }
    }
}
