/*
 * Drives the launch screens through Robolectric against a test server whose version answer is set
 * over HTTP. setUp resets static state, brings the network online and restores an up-to-date
 * active version before every test. The helpers wait on the main looper for started activities or
 * dialogs, and each test checks which screen opens, which toasts and texts appear and what lands
 * in prefs and the local database.
 */
package com.elrenix.svust;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.elrenix.svust.admin.AdminDashboardActivity;
import com.elrenix.svust.student.HomeActivity;
import com.elrenix.svust.teacher.TeacherDashboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import app.database.DatabaseHelper;
import app.database.DatabaseHolder;
import app.model2.User;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1-J8: the version gate, sign-in and sign-up with role routing, auto-login, and the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * The application context, through which the tests read and clear the "UserPrefs" and
     * "AppSettings" files.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Must run first in each test because it clears the database holder, session and shared
        // HTTP client left by the previous test.
        StandIns.start();
        context = RuntimeEnvironment.getApplication();
        StandIns.network(context, true);
        // Resets the server to version 1.0.7 with minimum 1.0.0 and status active, so a test
        // changes the gate only where it calls setVersion itself.
        setVersion("1.0.7", "1.0.0", "active");
    }

    private static void setVersion(String version, String min, String status) throws Exception {
        FormBody body = new FormBody.Builder().add("app_version", version).add("min_supported_version", min).add("app_status", status).build();
        // Uses a separate client and a synchronous execute, so the server has the new version
        // before the next activity is built; close releases the response.
        new OkHttpClient().newCall(new Request.Builder().url("https://svust.sy/__stub/set_version").post(body).build()).execute().close();
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Takes the first started activity, whatever it is.
        StandIns.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the app to start the given screen (other starts on the way are passed over). */
    private static Intent started(Activity activity, Class<?> screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Each poll consumes one started intent, so starts of other screens are discarded until
        // the wanted class appears.
        StandIns.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    private static AlertDialog waitForDialog() throws InterruptedException {
        // Waits until the latest dialog is an AlertDialog, not merely any dialog.
        StandIns.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String title(AlertDialog dialog) {
        // Reads the title through AppCompat's alertTitle view id.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void versionGateUpToDateOpensLogin() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // An up-to-date active version leads straight to login and stores a last_version_check
        // value above 0.
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(context.getSharedPreferences("UserPrefs", 0).getLong("last_version_check", 0) > 0);
    }

    @Test
    public void versionGateMaintenanceForcedAndOptionalDialogs() throws Exception {
        setVersion("1.0.7", "1.0.0", "maintenance");
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog maintenance = waitForDialog();
        assertEquals("🔧 التطبيق تحت الصيانة", title(maintenance));
        assertEquals("خروج", maintenance.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The maintenance dialog cannot be cancelled; its only positive button is the exit button.
        assertFalse(shadowOf(maintenance).isCancelable());

        // Without reset, getLatestDialog would still return the maintenance dialog and the wait
        // would pass at once.
        ShadowDialog.reset();
        // force_update with minimum 1.5.0 shows the forced dialog; the next test sends the same
        // status with minimum 1.0.0 and reaches login, so the minimum decides.
        setVersion("2.0.0", "1.5.0", "force_update");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("⚠️ تحديث إجباري", title(waitForDialog()));

        ShadowDialog.reset();
        setVersion("1.0.9", "1.0.0", "active");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog optional = waitForDialog();
        assertEquals("📱 تحديث متوفر", title(optional));
        // Dismissing the optional update dialog closes it and lets the splash continue to login.
        optional.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(optional.isShowing());
        started(splash, LoginActivity.class);
    }

    @Test
    public void versionGateForceUpdateAboveMinimumAndOfflineGoToLogin() throws Exception {
        setVersion("2.0.0", "1.0.0", "force_update");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        // Offline, nothing starts at once; only after 1500 ms of looper time does login start.
        StandIns.network(context, false);
        Activity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(offline).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(LoginActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
    }

    private LoginActivity typeAndLogin(String username, String phone, String password) {
        // Clearing the prefs first keeps a stored login from an earlier call from auto-logging in;
        // commit writes synchronously.
        context.getSharedPreferences("UserPrefs", 0).edit().clear().commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText(username);
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        // The click starts the request; the result arrives later through the main looper.
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void signInRoutesEachRoleToItsDashboard() throws Exception {
        // A student sign-in opens HomeActivity with the user's id, stores the role in prefs and
        // saves a local user row.
        Intent student = started(typeAndLogin("طالب", "0930000004", "pass1234"), HomeActivity.class);
        assertEquals("user_000000000004", student.getStringExtra("user_id"));
        assertEquals("student", context.getSharedPreferences("UserPrefs", 0).getString("user_type", ""));
        assertNotNull(DatabaseHolder.findUserById("user_000000000004"));

        assertEquals("user_000000000002", started(typeAndLogin("أستاذ", "0930000002", "teach123"), TeacherDashboardActivity.class).getStringExtra("user_id"));
        assertEquals("admin", started(typeAndLogin("مدير", "0930000001", "admin123"), AdminDashboardActivity.class).getStringExtra("user_type"));
    }

    @Test
    public void signUpCreatesTheUserOnTheServerAndLocally() throws Exception {
        // Makes a phone number no earlier run used; for example, millis ending in 12345678 give
        // "0912345678". This drives the sign-up path.
        String phone = "09" + (System.currentTimeMillis() % 100000000L);
        Intent home = started(typeAndLogin("طالب جديد", phone, "secret99"), HomeActivity.class);
        String id = home.getStringExtra("user_id");
        assertTrue(id.startsWith("user_"));
        assertEquals(phone, DatabaseHolder.findUserById(id).phone);
        // the server knows the same id: signing in again finds it by phone and checks the password
        Intent again = started(typeAndLogin("طالب جديد", phone, "secret99"), HomeActivity.class);
        assertEquals(id, again.getStringExtra("user_id"));
    }

    @Test
    public void loginFormMessages() throws Exception {
        // With ANDROID_ID null, the device id falls back to the UUID shown later.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        LoginActivity empty = typeAndLogin("", "", "");
        // Empty fields are rejected before any request, so the toast can be checked without
        // waiting.
        assertEquals("يرجى ملء جميع الحقول المطلوبة", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(empty).getNextStartedActivity());

        LoginActivity wrong = typeAndLogin("طالب", "0930000004", "wrong-password");
        // A wrong password needs the server's reply, hence the wait on the toast text.
        StandIns.waitFor(() -> "كلمة المرور غير صحيحة".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(wrong).getNextStartedActivity());

        wrong.findViewById(R.id.tvForgotPassword).performClick();
        assertEquals("يرجى التواصل مع الإدارة لاستعادة كلمة المرور", ShadowToast.getTextOfLatestToast());
        // J4: with no ANDROID_ID the Build-fields UUID shows, in groups of four without its own dashes
        assertTrue(((TextView) wrong.findViewById(R.id.tvDeviceId)).getText().toString().matches("رقم الجهاز: [0-9A-F]{4}(-[0-9A-F]{4}){7}"));
        // A hex ANDROID_ID is upper-cased and split into groups of four, as in the expected text.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        assertEquals("رقم الجهاز: A1B2-C3D4-E5F6-0718", ((TextView) typeAndLogin("", "", "").findViewById(R.id.tvDeviceId)).getText().toString());
        // Read from the earlier screen, which was built while the device was online.
        assertEquals("متصل بالإنترنت", ((TextView) wrong.findViewById(R.id.tvConnectionStatus)).getText().toString());

        // With no network the status text changes and the login toast appears without a request.
        StandIns.network(context, false);
        LoginActivity offline = typeAndLogin("طالب", "0930000004", "pass1234");
        assertEquals("غير متصل بالإنترنت", ((TextView) offline.findViewById(R.id.tvConnectionStatus)).getText().toString());
        assertEquals("لا يوجد اتصال بالإنترنت", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoLoginFromStoredLoginAndLoginAgainWhenTheRowIsGone() throws Exception {
        // Builds the database helper directly, since start() cleared it, and stores a teacher row
        // to log in as.
        DatabaseHolder.dbHelper = new DatabaseHelper(context, "EduAppDB.db", null, 8, 1);
        DatabaseHolder.insertUser(new User("user_auto", "آلي", null, "0999", "pw", "teacher", null, null, null, null, "x", null, null, null, true));
        SharedPreferences prefs = context.getSharedPreferences("UserPrefs", 0);
        prefs.edit().putBoolean("is_logged_in", true).putString("user_id", "user_auto").apply();
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        // Asserted without waiting, so auto-login opens the dashboard during setup and records
        // lastLogin.
        assertEquals(TeacherDashboardActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(DatabaseHolder.findUserById("user_auto").lastLogin);

        // A stored id with no database row starts nothing, shows a toast and empties every key in
        // UserPrefs.
        prefs.edit().putBoolean("is_logged_in", true).putString("user_id", "user_gone").apply();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals("يرجى تسجيل الدخول مرة أخرى", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void storedThemeAndLanguageAppliedBeforeTheScreenDraws() {
        // Only create() runs, so theme_mode 1 and language en must take effect during onCreate;
        // start() restores the locale and night mode for the next test.
        context.getSharedPreferences("AppSettings", 0).edit().putInt("theme_mode", 1).putString("app_language", "en").apply();
        Robolectric.buildActivity(LoginActivity.class).create();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals("en", Locale.getDefault().getLanguage());
    }
}
