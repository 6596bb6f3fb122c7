/*
 * Coroutine body with two behaviours picked by which constructor builds it. The (User,
 * HomeActivity) form, mode 0, stamps a copy of the profile with the current timestamp, writes it
 * to the local database, inserting when no row was updated, and makes it the activity's current
 * user; the (HomeActivity, User) form, mode 1, only sets the current user and refreshes the home
 * content. invoke builds a fresh instance through create, which keeps the mode by calling the
 * matching constructor, and runs its body with Unit.
 */
package app.student.ui;

import app.database.DatabaseHolder;

import app.database.DatabaseHelper;
import app.model2.User;
import com.elrenix.svust.student.HomeActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import util.AppUtils;
public final class HomeProfileContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final HomeActivity activity;
    public final int mode;
    public final User profile;

    public HomeProfileContinuation(User user, HomeActivity homeActivity, Continuation continuation) {
        super(2, continuation);
        this.mode = 0;
        this.profile = user;
        this.activity = homeActivity;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Both branches do the same thing; the mode travels with the instance that create returns.
        int mode = this.mode;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        switch (mode) {
            case 0: {
                Unit unit = Unit.INSTANCE;
                HomeProfileContinuation task = (HomeProfileContinuation) create(coroutineScope, continuation);
                task.invokeSuspend(unit);
                return unit;
            }
            default: {
                Unit unit = Unit.INSTANCE;
                HomeProfileContinuation task = (HomeProfileContinuation) create(coroutineScope, continuation);
                task.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        switch (this.mode) {
            case 0:
                return new HomeProfileContinuation(this.profile, this.activity, continuation);
            default:
                return new HomeProfileContinuation(this.activity, this.profile, continuation);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int mode = this.mode;
        HomeActivity homeActivity = this.activity;
        switch (mode) {
            case 0: {
                // throwOnFailure rethrows when the coroutine is resumed with a failure, so no
                // database write happens then.
                ResultKt.throwOnFailure(result);
                // The timestamp is taken when the body runs, not when the coroutine was created.
                User updated = User.copy(this.profile, null, null, null, null, null, null, null, null, null, null, null, null, null, AppUtils.getCurrentTimestamp(), true, 8191);
                // A return of zero or less means no existing row was changed, so the same copy is
                // inserted; the activity then gets the stored copy, not the original profile.
                if (DatabaseHolder.updateUser(updated) <= 0) {
                    DatabaseHolder.insertUser(updated);
                }
                homeActivity.currentUser = updated;
                return Unit.INSTANCE;
            }
            default:
                ResultKt.throwOnFailure(result);
                // Mode 1 touches no database; it assigns the profile first so updateHomeContent
                // runs with it already in place.
                homeActivity.currentUser = this.profile;
                HomeActivity.updateHomeContent(homeActivity);
                return Unit.INSTANCE;
        }
    }

    public HomeProfileContinuation(HomeActivity homeActivity, User user, Continuation continuation) {
        super(2, continuation);
        this.mode = 1;
        this.activity = homeActivity;
        this.profile = user;
    }
}
