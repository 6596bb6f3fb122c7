/*
 * Task posted on the splash screen, where the action code picks the step. Action 1 schedules a new
 * instance with code 2 on the main thread 1500 ms later; code 0, code 2 and any other code open
 * the login screen at once, so action 1 amounts to a delayed login.
 */
package app.login;

import android.os.Handler;
import android.os.Looper;

import com.elrenix.svust.SplashActivity;

public final class SplashStepRunnable implements Runnable {
    public final int action;
    public final SplashActivity splashActivity;

    public SplashStepRunnable(SplashActivity splashActivity, int action) {
        this.action = action;
        this.splashActivity = splashActivity;
    }

    @Override
    public final void run() {
        int action = this.action;
        SplashActivity splashActivity = this.splashActivity;
        switch (action) {
            case 0:
                splashActivity.openLoginScreen();
                return;
            case 1:
                new Handler(Looper.getMainLooper()).postDelayed(new SplashStepRunnable(splashActivity, 2), 1500L);
                return;
            default:
                splashActivity.openLoginScreen();
                return;
        }
    }
}
