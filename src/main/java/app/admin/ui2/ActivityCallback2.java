/*
 * Three-argument callback that hands a result back to the activity it holds, with its behaviour
 * picked by type. Type 0 takes a success flag and two strings for FinancialAccountsActivity, wraps
 * them in a ResultTask and posts it to that activity's handler, so the work runs on the handler's
 * thread. Any other type takes a course code, name and term for LecturesActivity and shows a
 * loading message. If the session is logged in, it fetches the course times; either way the
 * outcome goes to an ApiResponseHandler.
 */
package app.admin.ui2;

import app.course.ApiResponseHandler;
import app.svu.SvuSession;
import app.student.ui.FetchCourseTimes;

import com.elrenix.svust.admin.FinancialAccountsActivity;
import com.elrenix.svust.student.LecturesActivity;

public final class ActivityCallback2 implements kotlin.jvm.functions.Function3 {
    public final int type;
    public final androidx.appcompat.app.AppCompatActivity activity;

    public ActivityCallback2(androidx.appcompat.app.AppCompatActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // Type decides how activity is cast and what p1 to p3 mean, so a mismatched activity fails
        // with ClassCastException.
        switch (this.type) {
            case 0: {
                FinancialAccountsActivity financialAccountsActivity = (FinancialAccountsActivity) this.activity;
                boolean success = (Boolean) p1;
                String first = (String) p2;
                String second = (String) p3;
                financialAccountsActivity.handler.post(new ResultTask(financialAccountsActivity, success, first, second, 0));
                return kotlin.Unit.INSTANCE;
            }
            default: {
                LecturesActivity lecturesActivity = (LecturesActivity) this.activity;
                String courseCode = (String) p1;
                String courseName = (String) p2;
                String term = (String) p3;
                lecturesActivity.showLoading("جاري تحميل شعب المادة...");
                SvuSession svuSession = lecturesActivity.svuManager;
                // svuManager is a lateinit property, and reaching this line before it is set
                // throws UninitializedPropertyAccessException.
                if (svuSession == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("svuManager");
                    throw null;
                }
                ApiResponseHandler apiResponseHandler = new ApiResponseHandler(lecturesActivity, courseName, 12);
                // A logged-out session calls the handler at once with no data and a re-login
                // message. The same reply path that handles fetched data reports this case, and no
                // fetch is started.
                if (!svuSession.isLoggedIn) {
                    apiResponseHandler.invoke(null, "❌ يرجى اعادة تسجيل الدخول ");
                } else {
                    // The fetch runs in a new scope on the IO dispatcher, off the calling thread,
                    // and reports through apiResponseHandler.
                    kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new FetchCourseTimes(svuSession, term, courseCode, apiResponseHandler, null));
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
