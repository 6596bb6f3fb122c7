package app.student.ui;

import app.util.BinaryCallback;
import a8.Continuation;
import app.util.ContinuationImpl;
import app.util.CoroutineScope;
import app.util.Unit;

import com.elrenix.svust.student.LecturesActivity;

/**
 * Picks the next step for LecturesActivity. It loads lectures when already logged in and attempts
 * automatic login otherwise.
 */
public final class LectureToggleCoroutine extends ContinuationImpl implements BinaryCallback {
    public final boolean isLoggedIn;
    public final LecturesActivity activity;

    public LectureToggleCoroutine(boolean isLoggedIn, LecturesActivity lecturesActivity, Continuation continuation) {
        super(continuation);
        this.isLoggedIn = isLoggedIn;
        this.activity = lecturesActivity;
    }

    /**
     * Runs a fresh copy at once and always returns Unit, whatever the chosen step does.
     */
    @Override
    public final Object invoke(Object obj, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        LectureToggleCoroutine create = (LectureToggleCoroutine) create((Continuation) continuation, coroutineScope);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new LectureToggleCoroutine(this.isLoggedIn, this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c_2.I(obj);
        if (this.isLoggedIn) {
            int i = LecturesActivity.stability;
            this.activity.loadLectures();
        } else {
            int i2 = LecturesActivity.stability;
            this.activity.tryAutoLogin();
        }
        return Unit.INSTANCE;
    }
}
