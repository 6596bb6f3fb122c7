/*
 * Acts as a two-argument suspend block that reports a failed file step while editing a lesson.
 * Each mode shows its own error dialog on EditLessonActivity, then calls resetUploadUi. invoke
 * builds a fresh copy through create and runs its invokeSuspend once; that finishes without
 * suspending and returns Unit. mode is carried into every copy, so the message picked at
 * construction holds each time the block is started.
 */
package app.course2;

import com.elrenix.svust.package_cource.EditLessonActivity;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class EditLessonUploadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int mode;
    public final EditLessonActivity activity;

    public EditLessonUploadCoroutine(EditLessonActivity editLessonActivity, Continuation continuation, int mode) {
        // Arity 2 matches the scope and continuation pair that invoke receives.
        super(2, continuation);
        this.mode = mode;
        this.activity = editLessonActivity;
    }

    /**
     * Builds a new instance bound to the given continuation; obj is ignored, since the body uses
     * only activity and mode. Any mode above 2 becomes 3 here, for example 5 becomes 3, and 3
     * still takes the default branch below.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.mode) {
            case 0:
                return new EditLessonUploadCoroutine(this.activity, continuation, 0);
            case 1:
                return new EditLessonUploadCoroutine(this.activity, continuation, 1);
            case 2:
                return new EditLessonUploadCoroutine(this.activity, continuation, 2);
            default:
                return new EditLessonUploadCoroutine(this.activity, continuation, 3);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Casts the raw arguments to scope and continuation. Every mode then takes the same path,
        // creating a fresh copy and running it with Unit as the resume value.
        int mode = this.mode;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (mode) {
            case 0:
                return ((EditLessonUploadCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((EditLessonUploadCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((EditLessonUploadCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((EditLessonUploadCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.mode) {
            case 0: {
                // Rethrows if the resume value is a failed Result; Unit from invoke passes, and
                // the dialog is shown before the upload views are reset.
                ResultKt.throwOnFailure(obj);
                EditLessonActivity editLessonActivity = this.activity;
                editLessonActivity.showErrorDialog("لم يتم اختيار ملف PDF");
                editLessonActivity.resetUploadUi();
                return Unit.INSTANCE;
            }
            case 1: {
                ResultKt.throwOnFailure(obj);
                EditLessonActivity editLessonActivity = this.activity;
                editLessonActivity.showErrorDialog("فشل في نسخ ملف PDF");
                editLessonActivity.resetUploadUi();
                return Unit.INSTANCE;
            }
            case 2: {
                ResultKt.throwOnFailure(obj);
                EditLessonActivity editLessonActivity = this.activity;
                editLessonActivity.showErrorDialog("لم يتم اختيار ملف فيديو");
                editLessonActivity.resetUploadUi();
                return Unit.INSTANCE;
            }
            default: {
                ResultKt.throwOnFailure(obj);
                EditLessonActivity editLessonActivity = this.activity;
                editLessonActivity.showErrorDialog("فشل في نسخ الملف");
                editLessonActivity.resetUploadUi();
                return Unit.INSTANCE;
            }
        }
    }
}
