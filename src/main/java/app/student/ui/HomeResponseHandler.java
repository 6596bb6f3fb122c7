/*
 * Callback for HomeActivity used as a Kotlin two-argument function, with mode choosing how the
 * arguments are read. Modes 0 and 1 take a Boolean and a non-null message and only post
 * HomeUiRunnableNotif step 1 to the UI thread. Any other mode treats the arguments as a
 * notifications response body and an error text. A code-200 reply with a non-empty notifications
 * array goes to UiActionContinuation on the IO dispatcher. Every other outcome falls back to
 * loadLocalNotifications.
 */
package app.student.ui;

import app.course2.UiActionContinuation;
import app.home.HomeUiRunnableNotif;

import com.elrenix.svust.student.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class HomeResponseHandler implements kotlin.jvm.functions.Function2 {
    public final int mode;
    public final HomeActivity activity;

    public HomeResponseHandler(HomeActivity homeActivity, int mode) {
        this.mode = mode;
        this.activity = homeActivity;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int mode = this.mode;
        HomeActivity homeActivity = this.activity;
        switch (mode) {
            case 0: {
                ((Boolean) first).booleanValue();
                String message = (String) second;
                // A null message throws here through checkNotNullParameter, so a caller passing
                // null fails before any UI work is posted.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
                homeActivity.runOnUiThread(new HomeUiRunnableNotif(1));
                break;
            }
            case 1: {
                ((Boolean) first).booleanValue();
                String message = (String) second;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
                homeActivity.runOnUiThread(new HomeUiRunnableNotif(1));
                break;
            }
            default: {
                String response = (String) first;
                String error = (String) second;
                // A non-null error takes priority over the body, even if a body was also passed.
                if (error == null) {
                    // A null or empty body posts ActivityUiRunnable step 5 instead of the notif
                    // runnable, then loads local notifications.
                    if (response != null && response.length() != 0) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // A missing code defaults to 500, so a body without one is handled
                            // like a failed reply.
                            int code = json.optInt("code", 500);
                            json.optString("message", "");
                            if (code == 200) {
                                JSONObject data = json.optJSONObject("data");
                                // Example: {"code":200,"data":{"notifications":[{}]}} gives length
                                // 1 and launches the coroutine. {"code":200,"data":{}} gives a
                                // null array and length 0, so it falls back to local
                                // notifications.
                                JSONArray notifications = data != null ? data.optJSONArray("notifications") : null;
                                int length = notifications != null ? notifications.length() : 0;
                                if (notifications != null && length > 0) {
                                    // launch returns at once on a fresh IO-dispatcher scope, so
                                    // this handler does not wait for the notifications to be
                                    // processed.
                                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new UiActionContinuation(notifications, homeActivity, null, 3));
                                    break;
                                } else {
                                    homeActivity.loadLocalNotifications();
                                    break;
                                }
                            } else {
                                homeActivity.runOnUiThread(new HomeUiRunnableNotif(1));
                                homeActivity.loadLocalNotifications();
                                break;
                            }
                        } catch (Exception e) {
                            // Malformed JSON or any other exception prints the trace and takes the
                            // same fallback as a non-200 code.
                            e.printStackTrace();
                            homeActivity.runOnUiThread(new HomeUiRunnableNotif(1));
                            homeActivity.loadLocalNotifications();
                            break;
                        }
                    } else {
                        homeActivity.runOnUiThread(new ActivityUiRunnable(5, homeActivity));
                        homeActivity.loadLocalNotifications();
                        break;
                    }
                } else {
                    homeActivity.runOnUiThread(new HomeUiRunnableNotif(1));
                    homeActivity.loadLocalNotifications();
                    break;
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
