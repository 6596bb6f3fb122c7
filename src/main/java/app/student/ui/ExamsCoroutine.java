/*
 * Runs exam-screen work for ExamsActivity as a Kotlin coroutine body, with mode picking the job.
 * Mode 0 rebuilds the course list and semester list from the activity's cached exam data, then
 * posts ExamsLoadTask step 1 to the UI thread. Any other mode asks the session object to fetch
 * exams, or reports a not-logged-in message, and posts ExamsLoadTask step 3 on any exception.
 * invoke and create follow the SuspendLambda contract: each launch makes a fresh instance with the
 * same mode and runs invokeSuspend once.
 */
package app.student.ui;

import app.course.ResponseHandler;
import app.svu.SvuSession;

import com.elrenix.svust.student.ExamsActivity;

public final class ExamsCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int mode;
    public final ExamsActivity activity;

    public ExamsCoroutine(ExamsActivity examsActivity, kotlin.coroutines.Continuation continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.activity = examsActivity;
    }

    /**
     * Both branches do the same thing: a new instance from create runs invokeSuspend with Unit.
     * invokeSuspend has no suspension points, so the work is finished before Unit is returned.
     */
    @Override
    public final Object invoke(Object scope, Object continuationArg) {
        int mode = this.mode;
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) continuationArg;
        switch (mode) {
            case 0: {
                ExamsCoroutine coroutine = (ExamsCoroutine) create(coroutineScope, continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            default: {
                ExamsCoroutine coroutine = (ExamsCoroutine) create(coroutineScope, continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // Any mode other than 0 becomes 1 in the copy; invokeSuspend treats every nonzero mode
        // alike, so the behavior is the same.
        switch (mode) {
            case 0:
                return new ExamsCoroutine(this.activity, continuation, 0);
            default:
                return new ExamsCoroutine(this.activity, continuation, 1);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int mode = this.mode;
        ExamsActivity examsActivity = this.activity;
        switch (mode) {
            case 0: {
                // Rethrows only if the resumed result is a failure; the Unit passed by invoke goes
                // through.
                kotlin.ResultKt.throwOnFailure(result);
                ExamsData cachedData = examsActivity.cachedData;
                // cachedData must be set before mode 0 runs; if it is null, this check throws
                // NullPointerException and no list is built.
                kotlin.jvm.internal.Intrinsics.checkNotNull(cachedData);
                examsActivity.courses = examsActivity.buildCourses(cachedData);
                ExamsData currentData = examsActivity.cachedData;
                kotlin.jvm.internal.Intrinsics.checkNotNull(currentData);
                // The semester list is a mutable copy of the distinct semesters found in the
                // cached exams, read after buildCourses has run.
                examsActivity.semesterList = (java.util.ArrayList) kotlin.collections.CollectionsKt.toMutableList((java.util.Collection) ExamsActivity.distinctSemesters(currentData.exams));
                examsActivity.runOnUiThread(new ExamsLoadTask(examsActivity, 1));
                return kotlin.Unit.INSTANCE;
            }
            default:
                kotlin.ResultKt.throwOnFailure(result);
                try {
                    SvuSession svuManager = examsActivity.svuManager;
                    if (svuManager == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("svuManager");
                        throw null;
                    }
                    // One ResponseHandler receives either the fetch result or, when logged out, a
                    // null first argument with a fixed error text, so both paths report through
                    // the same callback.
                    ResponseHandler handler = new ResponseHandler(11, examsActivity);
                    if (!svuManager.isLoggedIn) {
                        handler.invoke(null,
                                "\u274c \u064a\u0631\u062c\u0649 \u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u062f\u062e\u0648\u0644 \u0623\u0648\u0644\u0627\u064b");
                    } else {
                        svuManager.fetchExams(handler);
                    }
                } catch (Exception e) {
                    // This also catches the UninitializedPropertyAccessException thrown when
                    // svuManager is unset, so that case also ends in ExamsLoadTask step 3 instead
                    // of failing the coroutine.
                    examsActivity.runOnUiThread(new ExamsLoadTask(examsActivity, 3));
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
