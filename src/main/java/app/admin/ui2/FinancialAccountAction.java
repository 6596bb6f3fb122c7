/*
 * Adapts a two-argument callback, given a name and then an id, into work on the UI thread. Each
 * call posts an AccountResultRunnable2 carrying the activity, id, name and dialog onto the
 * activity's handler, then returns Unit. Kind 0 forwards mode 0, and every other kind value
 * forwards mode 1, so the two branches differ only in that last argument.
 */
package app.admin.ui2;

import android.app.AlertDialog;

import com.elrenix.svust.admin.FinancialAccountsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FinancialAccountAction implements Function2 {
   public final int kind;
   public final FinancialAccountsActivity activity;

   public final AlertDialog dialog;

   public FinancialAccountAction(FinancialAccountsActivity activity, AlertDialog dialog, int kind) {
      this.kind = kind;
      this.activity = activity; 
      this.dialog = dialog;
   }

   @Override
   public final Object invoke(Object p0, Object p1) {
      switch (kind) {
         case 0:
            String name = (String) p0;
            String id = (String) p1;
            FinancialAccountsActivity fmActivity = this.activity;
            AlertDialog fmDialog = dialog;
            fmActivity.handler.post(new AccountResultRunnable2(fmActivity, id, name, fmDialog, 0));
            break;

         default:
            String name2 = (String) p0;
            String id2 = (String) p1;
            FinancialAccountsActivity fmActivity2 = this.activity;
            AlertDialog fmDialog2 = dialog;
            fmActivity2.handler.post(new AccountResultRunnable2(fmActivity2, id2, name2, fmDialog2, 1));
      }
      return Unit.INSTANCE;
   }
}
