/*
 * Wraps a two-string request result in an AccountResultRunnable whose kind is derived from this
 * callback's kind, and always returns Unit so it fits a Kotlin two-argument callback slot.
 */
package app.admin.ui2;

import com.elrenix.svust.admin.FinancialAccountsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Posts a request result to the accounts screen's handler.
public final class AccountsCallback
        implements Function2 {
    public final int kind;
    public final FinancialAccountsActivity activity;

    public AccountsCallback(FinancialAccountsActivity paramFinancialAccountsActivity, int paramInt) {
        this.kind = paramInt;
        this.activity = paramFinancialAccountsActivity;
    }

	@Override
    public final Object invoke(Object paramObject1, Object paramObject2) {
        FinancialAccountsActivity	activity;
        Runnable	paramString1= null;

        int	kind = this.kind;
        String	paramString2 = (String) paramObject1;
        String	paramStrings = (String) paramObject2;

        // The runnable kind is shifted from the callback kind: 0 gives 1, 1 gives 2, and any other
        // value, for example 5, gives 0. The two strings are passed in swapped order, second
        // before first.
        switch (kind) {
            case 0:
                activity = this.activity;
                paramString1 = new AccountResultRunnable(activity, paramStrings, paramString2, 1);
                break;
            case 1:
                activity = this.activity;
                paramString1 = new AccountResultRunnable(activity, paramStrings, paramString2, 2);
                break;
            default:
                activity = this.activity;
                paramString1 = new AccountResultRunnable(activity, paramStrings, paramString2, 0);
                break;
        }
        
        // post() only queues the runnable on the handler's looper, so invoke returns before the
        // result is handled, even when called on that same thread.
        activity.handler.post(paramString1);
        return Unit.INSTANCE;
    }
}
