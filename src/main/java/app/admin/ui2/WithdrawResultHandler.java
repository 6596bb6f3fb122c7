/*
 * Receives a response string and an error string for the withdraw screen. It posts an
 * AppProfitRunnable to the activity's mainHandler, so the follow-up runs on that handler's thread
 * rather than the caller's. Kind 0 passes mode 0 and any other kind passes mode 1.
 */
package app.admin.ui2;

import com.elrenix.svust.admin.AppProfitWithdrawActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WithdrawResultHandler implements Function2 {
    public final int kind;
    public final AppProfitWithdrawActivity activity;

    public WithdrawResultHandler(AppProfitWithdrawActivity appProfitWithdrawActivity, int kind) {
        this.kind = kind;
        this.activity = appProfitWithdrawActivity;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int currentKind = this.kind;
        AppProfitWithdrawActivity appProfitWithdrawActivity = this.activity;
        // Both arguments are cast before the switch, so a non-String value throws
        // ClassCastException for every kind. The runnable receives the error before the response.
        String response = (String) first;
        String error = (String) second;
        switch (currentKind) {
            case 0:
                appProfitWithdrawActivity.mainHandler.post(new AppProfitRunnable(appProfitWithdrawActivity, error, response, 0));
                return Unit.INSTANCE;
            default:
                appProfitWithdrawActivity.mainHandler.post(new AppProfitRunnable(appProfitWithdrawActivity, error, response, 1));
                return Unit.INSTANCE;
        }
    }
}
