/*
 * A two-argument coroutine body that reports an add-lesson file problem on AddLessonActivity. The
 * mode picks one of four fixed Arabic messages, and running the body shows that message in an
 * error dialog and then resets the form. invoke builds a fresh instance through create, with the
 * same activity and mode, and runs its invokeSuspend once with Unit. The body never suspends, so
 * the whole coroutine finishes inside that single call.
 */
package app.course2;

import com.elrenix.svust.package_cource.AddLessonActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
public final class AddLessonUploadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Chooses which of the four messages is shown. Values 0, 1 and 2 each have their own message,
     * and create turns any other value into 3, which uses the default branch.
     */
    public final int mode;
    public final AddLessonActivity activity;


    /**
     * Arity 2 tells the coroutine machinery that invoke takes two arguments, a scope and a
     * continuation. The continuation passed here is the one that gets resumed when the body
     * completes.
     */
    public AddLessonUploadCoroutine(AddLessonActivity activity, Continuation continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Every branch does the same work; the switch only repeats the mode. create receives the scope
     * and the continuation, and the new instance's invokeSuspend runs with Unit as a successful
     * result. Unit is returned directly because the body finishes without suspending.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int action = this.mode;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;

        switch (action){
            case 0:
                AddLessonUploadCoroutine addLessonUploadCoroutine = (AddLessonUploadCoroutine) create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                addLessonUploadCoroutine.invokeSuspend(unit);
                return unit;

            case  1:
                addLessonUploadCoroutine = (AddLessonUploadCoroutine) create(coroutineScope, continuation);
                unit = Unit.INSTANCE;
                addLessonUploadCoroutine.invokeSuspend(unit);
                return unit;

            case 2:
                addLessonUploadCoroutine = (AddLessonUploadCoroutine) create(coroutineScope, continuation);
                unit = Unit.INSTANCE;
                addLessonUploadCoroutine.invokeSuspend(unit);
                return unit;

            default:
                addLessonUploadCoroutine = (AddLessonUploadCoroutine) create(coroutineScope, continuation);
                unit = Unit.INSTANCE;
                addLessonUploadCoroutine.invokeSuspend(unit);
                return unit;
        }

    }

    /**
     * Returns a new instance bound to the given continuation instead of reusing this one, because
     * each coroutine instance carries its own continuation. Modes 0 to 2 are kept as they are, and
     * anything else becomes 3; for example, mode 7 yields an instance with mode 3.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        int action = this.mode;
        switch (action) {
            case 0:
                return new AddLessonUploadCoroutine(this.activity, continuation, 0);

            case 1:
                return new AddLessonUploadCoroutine(this.activity, continuation, 1);

            case 2:
                return new AddLessonUploadCoroutine(this.activity, continuation, 2);

            default:
                return new AddLessonUploadCoroutine(this.activity, continuation, 3);
        }
    }

    /**
     * throwOnFailure rethrows if the incoming result is a failure, so no dialog appears in that
     * case. Otherwise each branch shows its message through showErrorDialog, then calls resetForm,
     * and completes with Unit without suspending.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        int mode = this.mode;
        AddLessonActivity activity = this.activity;

        switch (mode) {
        case 0:
            ResultKt.throwOnFailure(obj);
            int zeroIndex = AddLessonActivity.ZERO_INDEX;
            activity.showErrorDialog("لم يتم اختيار ملف PDF");
            activity.resetForm();
            return Unit.INSTANCE;

        case 1:
            ResultKt.throwOnFailure(obj);
            zeroIndex = AddLessonActivity.ZERO_INDEX;
            activity.showErrorDialog("فشل في نسخ ملف PDF");
            activity.resetForm();
            return Unit.INSTANCE;

        case 2:
            ResultKt.throwOnFailure(obj);
            zeroIndex = AddLessonActivity.ZERO_INDEX;
            activity.showErrorDialog("لم يتم اختيار ملف فيديو");
            activity.resetForm();
            return Unit.INSTANCE;

        // This branch handles mode 3, which is also what create produces for any value outside 0
        // to 2.
        default:
            ResultKt.throwOnFailure(obj);
            zeroIndex = AddLessonActivity.ZERO_INDEX;
            activity.showErrorDialog("فشل في نسخ الملف");
            activity.resetForm();
            return Unit.INSTANCE;
        }
    }
}
