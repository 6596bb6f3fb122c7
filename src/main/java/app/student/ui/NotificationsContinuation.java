/*
 * Coroutine body that refreshes HomeActivity's notification badge, with an int mode choosing how
 * far it goes. Mode 0 only updates the badge; any other mode also replaces the notifications
 * dialog when it is on screen, dismissing it and calling showNotificationsDialog again. invoke
 * gets a fresh instance from create, which copies the activity and normalises the mode to 0 or 1,
 * and runs it with Unit.
 */
package app.student.ui;

import android.app.Dialog;

import com.elrenix.svust.student.HomeActivity;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class NotificationsContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeActivity activity;
    public final int mode;

    /**
     * Any mode other than 0 takes the dialog branch; create maps such values to 1.
     */
    public NotificationsContinuation(HomeActivity homeActivity, Continuation continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.activity = homeActivity;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        int mode = this.mode;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        switch (mode) {
            case 0: {
                Unit unit = Unit.INSTANCE;
                NotificationsContinuation task = (NotificationsContinuation) create(coroutineScope, continuation);
                task.invokeSuspend(unit);
                return unit;
            }
            default: {
                Unit unit = Unit.INSTANCE;
                NotificationsContinuation task = (NotificationsContinuation) create(coroutineScope, continuation);
                task.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        int mode = this.mode;
        HomeActivity homeActivity = this.activity;
        switch (mode) {
            case 0:
                return new NotificationsContinuation(homeActivity, continuation, 0);
            default:
                return new NotificationsContinuation(homeActivity, continuation, 1);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int mode = this.mode;
        HomeActivity homeActivity = this.activity;
        switch (mode) {
            case 0:
                // throwOnFailure rethrows a failed resume result, so the badge is not touched in
                // that case.
                ResultKt.throwOnFailure(result);
                HomeActivity.updateNotificationBadge(homeActivity);
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(result);
                HomeActivity.updateNotificationBadge(homeActivity);
                Dialog notificationsDialog = homeActivity.notificationsDialog;
                // A null dialog, or one that exists but is hidden, is left alone; only a dialog
                // currently showing is replaced.
                if (notificationsDialog != null) {
                    if (notificationsDialog == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("notificationsDialog");
                        throw null;
                    } else if (notificationsDialog.isShowing()) {
                        // reopen the dialog so it shows the refreshed notifications
                        Dialog openDialog = homeActivity.notificationsDialog;
                        // The field is read again before dismissing, and showNotificationsDialog
                        // is called only after dismiss so the old window is gone before the new
                        // one opens.
                        if (openDialog != null) {
                            openDialog.dismiss();
                            homeActivity.showNotificationsDialog();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("notificationsDialog");
                            throw null;
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
