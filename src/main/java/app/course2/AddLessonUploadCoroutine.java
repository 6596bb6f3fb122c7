package app.course2;

import com.elrenix.svust.package_cource.AddLessonActivity;

import a8.Continuation;
import impl.ContinuationImpl;
import functions.BinaryCallback;
import coroutines.CoroutineScope;
import core.Unit;

/**
 * Coroutine for four failure outcomes before an upload. Each mode from 0 to 3 shows its own fixed
 * error message and then resets the form.
 */
public final class AddLessonUploadCoroutine extends ContinuationImpl implements BinaryCallback {
    public final int mode;
    public final AddLessonActivity activity;


    public AddLessonUploadCoroutine(AddLessonActivity activity, Continuation continuation, int mode) {
        super(continuation);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int action = this.mode;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;

        switch (action){
            case 0:
                AddLessonUploadCoroutine addLessonUploadCoroutine = (AddLessonUploadCoroutine) i(continuation, coroutineScope);
                Unit unit = Unit.c;
                addLessonUploadCoroutine.j(unit);
                return unit;

            case  1:
                addLessonUploadCoroutine = (AddLessonUploadCoroutine) i(continuation, coroutineScope);
                unit = Unit.c;
                addLessonUploadCoroutine.j(unit);
                return unit;

            case 2:
                addLessonUploadCoroutine = (AddLessonUploadCoroutine) i(continuation, coroutineScope);
                unit = Unit.c;
                addLessonUploadCoroutine.j(unit);
                return unit;

            default:
                addLessonUploadCoroutine = (AddLessonUploadCoroutine) i(continuation, coroutineScope);
                unit = Unit.c;
                addLessonUploadCoroutine.j(unit);
                return unit;
        }

    }

    @Override
    public final Continuation i(Continuation continuation, Object obj) {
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

    @Override
    public final Object j(Object obj) {
        int mode = this.mode;
        AddLessonActivity activity = this.activity;

        switch (mode) {
        case 0:
            com.bumptech.glide.c_2.I(obj);
            int zeroIndex = AddLessonActivity.ZERO_INDEX;
            activity.showErrorDialog("لم يتم اختيار ملف PDF");
            activity.resetForm();
            return Unit.c;

        case 1:
            com.bumptech.glide.c_2.I(obj);
            zeroIndex = AddLessonActivity.ZERO_INDEX;
            activity.showErrorDialog("فشل في نسخ ملف PDF");
            activity.resetForm();
            return Unit.c;

        case 2:
            com.bumptech.glide.c_2.I(obj);
            zeroIndex = AddLessonActivity.ZERO_INDEX;
            activity.showErrorDialog("لم يتم اختيار ملف فيديو");
            activity.resetForm();
            return Unit.c;

        default:
            com.bumptech.glide.c_2.I(obj);
            zeroIndex = AddLessonActivity.ZERO_INDEX;
            activity.showErrorDialog("فشل في نسخ الملف");
            activity.resetForm();
            return Unit.c;
        }
    }
}
