package com.elrenix.svust;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test support: starts the stand-ins once, sets the device's network, waits on the app's threads. */
public final class StandIns {
    private static boolean started;

    private StandIns() {
    }

    private static final java.util.Locale FIRST_LOCALE = java.util.Locale.getDefault();

    /**
     * Starts the stand-ins once per JVM, and gives each test a fresh app process: Robolectric resets
     * Android's state between tests, but the app's own static state (the database holder, the
     * signed-in session, the HTTP client with the calls still queued in it) and the JVM's default
     * locale and night mode would carry over.
     */
    public static synchronized void start() throws Exception {
        app.database.DatabaseHolder.dbHelper = null;
        java.lang.reflect.Field client = app.net.ApiClient.class.getDeclaredField("sharedClient");
        client.setAccessible(true);
        client.set(null, null);
        app.login.AppSession.userId = "";
        app.login.AppSession.userName = "";
        app.login.AppSession.phone = "";
        app.login.AppSession.studentId = "";
        app.login.AppSession.userType = "student";
        app.login.AppSession.loggedIn = false;
        java.util.Locale.setDefault(FIRST_LOCALE);
        // the previous test's screens are gone with its process: AppCompat must not recreate them
        java.lang.reflect.Field screens = androidx.appcompat.app.AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        screens.setAccessible(true);
        ((java.util.Collection<?>) screens.get(null)).clear();
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO);
        if (started) {
            return;
        }
        File root = new File(System.getProperty("user.dir"));
        Process p = new ProcessBuilder("bash", new File(root, "stubs/start.sh").getPath()).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("stubs/start.sh failed");
        }
        started = true;
    }

    /** Gives the device a Wi-Fi network (online = true) or none. */
    public static void network(Context context, boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online ? caps : null);
        if (!online) {
            shadowOf(cm).setDefaultNetworkActive(false);
        }
    }

    /** Runs the main looper until the condition holds (HTTP replies come back on OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting");
    }

    /** waitFor with a check that asks the stand-in server; a failed call counts as not yet. */
    public static void waitServer(java.util.concurrent.Callable<Boolean> check) throws InterruptedException {
        waitFor(() -> {
            try {
                return check.call();
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
