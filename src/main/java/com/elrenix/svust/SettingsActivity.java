/*
 * Runs the settings screen, which shows the user's profile, the day/night/system theme choice, a
 * language label and storage usage. onCreate applies the saved locale before inflating the layout
 * and makes sure the shared DatabaseHolder.dbHelper exists. It then resolves the user from Intent
 * extras or the "UserPrefs" store, wires the controls, and loads the profile, theme and storage
 * figures. Theme choices flow from updateModeButtons into applyThemeMode, which stores the mode in
 * "AppSettings" preferences and, when a user id is known, in that user's settings row. onResume
 * reloads storage and profile data each time the screen returns to the foreground.
 */
package com.elrenix.svust;

import app.core.CallbackRouter;

import androidx.activity.EdgeToEdge;

import app.login.SettingsClickListener;

import app.login.StorageInfo;

import app.model2.Settings2;

import app.model2.User;

import app.database.DatabaseHelper;
import app.database.DatabaseHolder;

import app.settings.StorageUpdateRunnable;

import app.tasks.CacheManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.login.BaseActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.activity.result.ActivityResultLauncher;
import kotlin.text.StringsKt;
import ui.SwitchListener;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import com.bumptech.glide.request.RequestOptions;
import java.io.File;
import java.util.Locale;
import java.util.Map;

/**
 * SettingsActivity — نشاط الإعدادات الرئيسي
 */
public final class SettingsActivity extends BaseActivity {

    // ══════════════════════════════════════════════════════════════
    // الثوابت والحقول
    // ══════════════════════════════════════════════════════════════

    // حقول المستخدم
    public String userId = "";
    /**
     * username and userType, like userId, start empty so length checks never meet null; onCreate
     * fills them from the Intent or preferences, and loadUserInfo overwrites them from the users
     * row when one is found.
     */
    public String username = "";
    public String userType = "";

    // نظام الوضع
    public static final int DEFAULT_MODE = 0;
    /**
     * Mode code shared by the option buttons, the switch and storage: 0 is day, 1 is night, 2
     * follows the system setting.
     */
    public int themeMode;

    // اللغة الحالية
    public String language = "ar";

    // بيانات المستخدم من القاعدة
    public User currentUser;

    // كائن إدارة التخزين المؤقت
    public CacheManager storageManager;

    // متغيرات SharedPreferences
    public SharedPreferences _appSettingsPrefs;
    /**
     * "AppSettings" holds theme_mode, app_language and the profile_image used when no user id is
     * known, while "UserPrefs" is the fallback source for user identity; both are assigned in
     * onCreate and must be set before any helper below reads them.
     */
    public SharedPreferences _userPrefs;

    // حقول الواجهة (View variables)
    public ImageView profileImage;
    /**
     * These views are bound once in onCreate after setContentView, so none of the loaders or theme
     * helpers may run before that binding block.
     */
    public TextView userName;
    public CardView profileCard;
    /**
     * This view shows the user's phone number, or the unavailable-number text, not the id.
     */
    public TextView userId_text;
    public TextView userType_text;
    public SwitchCompat darkModeSwitch;
    public View optionDayMode;
    public View optionNightMode;
    public View optionAutoMode;
    public TextView currentLanguage;
    public TextView storageUsed;
    public TextView storagePercent;
    public View progressStorage;
    public TextView videoSize;
    public TextView pdfSize;
    public TextView cacheSize;
    public View btnClearAllFiles;
    public View btnBack;
    public View btnChangeLanguage;
    public View btnClearCache;
    public View btnContactUs;
    public View btnPrivacy;
    public View btnLogout;

    // خريطة لأسماء اللغات
    public final Object languageNames = MapsKt.mapOf(
            new Pair("ar", "العربية"),
            new Pair("en", "English")
    );

    // مستقبل نتيجة النشاط المسجَّل عند الإنشاء
    public final ActivityResultLauncher resultLauncher;

    /**
     * The launcher is registered during construction because AndroidX accepts
     * registerForActivityResult only before the activity is started; the GetContent result, a Uri
     * or null on cancel, is handed to CallbackRouter.onActivityResult.
     */
    public SettingsActivity() {
        ActivityResultContracts.GetContent contract = new ActivityResultContracts.GetContent();
        resultLauncher = (ActivityResultLauncher) registerForActivityResult(contract, new CallbackRouter(5, this)::onActivityResult);
    }

    // ══════════════════════════════════════════════════════════════
    // Lifecycle Methods
    // ══════════════════════════════════════════════════════════════

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ───── تطبيق لغة التطبيق المحفوظة ─────
        _appSettingsPrefs = getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
        SharedPreferences appSettingsPrefs = _appSettingsPrefs;

        // The code saved under app_language picks the Locale, falling back to "ar" when nothing is
        // stored.
        String savedLanguage = appSettingsPrefs.getString("app_language", "ar");
        if (savedLanguage == null) {
            savedLanguage = "ar";
        }

        // The locale is set on the default and on the resource configuration before
        // setContentView, so the inflated layout is built with that language's resources.
        Locale locale = new Locale(savedLanguage);
        Locale.setDefault(locale);
        Configuration config = getResources().getConfiguration();
        config.setLocale(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_settings);

        // The helper is a process-wide static created here only if no other code has made it yet;
        // loadUserInfo, getSettings and the count queries below all depend on it.
        if (DatabaseHolder.dbHelper == null) {
            Context _context = getApplicationContext();
            DatabaseHolder.dbHelper = new DatabaseHelper(_context, "EduAppDB.db", null, 8, 1);
        }

        _appSettingsPrefs = getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
        _userPrefs = getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);

        // إنشاء كائن CacheManager لإدارة التخزين المؤقت
        storageManager = new CacheManager(26, this);

        // استلام بيانات من Intent (إذا تم إرسالها)
        String userId = getIntent().getStringExtra("user_id");
        // Intent extras take priority; a missing extra becomes "" for the id and name and
        // "student" for the type.
        this.userId = userId != null ? userId : "";
        String username = getIntent().getStringExtra("username");
        this.username = username != null ? username : "";
        String userType = getIntent().getStringExtra("user_type");
        this.userType = userType != null ? userType : "student";

        // إذا لم يتم استلام البيانات من Intent، نحاول جلبها من الـ SharedPreferences
        if (this.userId.length() == 0) {
            // Preferences are read only when no user_id extra arrived, and then all three fields
            // are replaced, so an Intent carrying a username but no id still shows the stored
            // name.
            SharedPreferences userPrefs = _userPrefs;

            String uId = userPrefs.getString("user_id", "");
            this.userId = uId != null ? uId : "";

            String savedUsername = userPrefs.getString("username", "");
            this.username = savedUsername != null ? savedUsername : "";

            String savedUserType = userPrefs.getString("user_type", "student");
            this.userType = savedUserType != null ? savedUserType : "student";
        }

        // ───── ربط العناصر بالواجهة ─────
        profileImage = findViewById(R.id.imgProfile);
        userName = findViewById(R.id.tvUserName);
        profileCard = findViewById(R.id.profileCard);
        userId_text = findViewById(R.id.tvUserId);
        userType_text = findViewById(R.id.tvUserRole);
        darkModeSwitch = findViewById(R.id.switchDarkMode);
        optionDayMode = findViewById(R.id.optionDayMode);
        optionNightMode = findViewById(R.id.optionNightMode);
        optionAutoMode = findViewById(R.id.optionAutoMode);
        currentLanguage = findViewById(R.id.tvCurrentLanguage);
        storageUsed = findViewById(R.id.tvStorageUsed);
        storagePercent = findViewById(R.id.tvStoragePercent);
        progressStorage = findViewById(R.id.progressStorage);
        videoSize = findViewById(R.id.tvVideoSize);
        pdfSize = findViewById(R.id.tvPdfSize);
        cacheSize = findViewById(R.id.tvCacheSize);
        btnClearAllFiles = findViewById(R.id.btnClearAllFiles);
        btnBack = findViewById(R.id.btnBack);
        btnChangeLanguage = findViewById(R.id.btnChangeLanguage);
        btnClearCache = findViewById(R.id.btnClearCache);
        btnContactUs = findViewById(R.id.btnContactUs);
        btnPrivacy = findViewById(R.id.btnPrivacy);
        btnLogout = findViewById(R.id.btnLogout);

        // ───── إعداد المستمعين ─────
        profileCard.setOnClickListener(new SettingsClickListener(this, 6));
        // Each control gets a SettingsClickListener built from this activity and an integer code;
        // the twelve listeners use the codes 0 to 11, one per control.
        btnBack.setOnClickListener(new SettingsClickListener(this, 10));
        darkModeSwitch.setOnCheckedChangeListener(new SwitchListener(this, 1));
        optionDayMode.setOnClickListener(new SettingsClickListener(this, 11));
        optionNightMode.setOnClickListener(new SettingsClickListener(this, 0));
        optionAutoMode.setOnClickListener(new SettingsClickListener(this, 1));
        btnChangeLanguage.setOnClickListener(new SettingsClickListener(this, 2));
        btnClearCache.setOnClickListener(new SettingsClickListener(this, 3));
        btnClearAllFiles.setOnClickListener(new SettingsClickListener(this, 4));
        btnContactUs.setOnClickListener(new SettingsClickListener(this, 5));
        btnPrivacy.setOnClickListener(new SettingsClickListener(this, 7));
        btnLogout.setOnClickListener(new SettingsClickListener(this, 8));
        profileImage.setOnClickListener(new SettingsClickListener(this, 9));

        // تحميل معلومات المستخدم وضبط الحالة الأولية
        loadUserInfo();

        // ───── ضبط الحالة الافتراضية للمفتاح الليلي ─────
        SharedPreferences appSettingsPrefs2 = _appSettingsPrefs;
        // The stored mode, day by default, is highlighted and applied at once; because
        // updateModeButtons goes through applyThemeMode, this also writes the value back and sets
        // the process-wide night mode.
        this.themeMode = appSettingsPrefs2.getInt("theme_mode", DEFAULT_MODE);
        updateModeButtons(themeMode);

        // The switch mirrors the mode: off for 0, on for 1, and for 2 on only when the current
        // configuration is in night mode; any other stored number leaves the switch unchanged.
        int modeIndex = themeMode;
        if (modeIndex != 0) {
            if (modeIndex != 1) {
                if (modeIndex == 2) {
                    int flags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    darkModeSwitch.setChecked(flags == Configuration.UI_MODE_NIGHT_YES);
                }
            } else {
                darkModeSwitch.setChecked(true);
            }
        } else {
            darkModeSwitch.setChecked(false);
        }

        // ───── ضبط اللغة الحالية ─────
        SharedPreferences appSettingsPrefs3 = _appSettingsPrefs;
        // The label comes from the language map, e.g. "en" gives "English", while a code with no
        // entry such as "fr" falls back to the Arabic label.
        String language = appSettingsPrefs3.getString("app_language", "ar");
        if (language == null) {
            language = "ar";
        }
        this.language = language;

        // languageNames is declared as Object, so it is cast back to Map for the lookup.
        String displayLanguage = (String) ((Map) languageNames).get(this.language);
        if (displayLanguage == null) {
            displayLanguage = "العربية";
        }
        currentLanguage.setText(displayLanguage);

        // محاولة تحميل الإعدادات من قاعدة البيانات
        if (this.userId.length() > 0) {
            // A settings row for the user overrides the preference values: its themeMode is
            // re-applied, and so written back to preferences, and its language changes the label,
            // while the locale set at the top of onCreate still comes from preferences.
            Settings2 userSettings = DatabaseHolder.dbHelper.getSettings(this.userId);
            if (userSettings != null) {
                this.themeMode = userSettings.themeMode;
                this.language = userSettings.language;
                updateModeButtons(themeMode);
                String langDisplay = (String) ((Map) languageNames).get(this.language);
                if (langDisplay == null) {
                    langDisplay = "العربية";
                }
                currentLanguage.setText(langDisplay);
            }
        }

        // ───── تحميل معلومات التخزين ─────
        loadStorageInfo();

        // ───── إحصائيات المستخدم (نتائجها غير مستخدمة) ─────
        if (this.userId.length() > 0) {
            String userIdString = this.userId;

            DatabaseHelper dbHelper = DatabaseHolder.dbHelper;

            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // The id is bound through selection arguments, and each cursor is read only at its
            // first row and closed before the next query.
            Cursor enrollmentCursor = db.rawQuery("SELECT COUNT(*) FROM enrollments WHERE user_id = ?", new String[]{userIdString});
            if (enrollmentCursor.moveToFirst()) {
                enrollmentCursor.getInt(0);
            }
            enrollmentCursor.close();

            Cursor completedCursor = db.rawQuery("SELECT COUNT(*) FROM lessons WHERE is_completed = 1 AND course_id IN (SELECT course_id FROM enrollments WHERE user_id = ?)", new String[]{userIdString});
            if (completedCursor.moveToFirst()) {
                completedCursor.getInt(0);
            }
            completedCursor.close();

            Cursor durationCursor = db.rawQuery("SELECT SUM(duration) FROM lessons WHERE is_completed = 1 AND course_id IN (SELECT course_id FROM enrollments WHERE user_id = ?)", new String[]{userIdString});
            if (durationCursor.moveToFirst()) {
                // SUM over no matching rows yields SQL NULL, which getString returns as null,
                // hence the check before parsing.
                String durationStr = durationCursor.getString(0);
                if (durationStr != null) {
                    StringsKt.toIntOrNull(durationStr);
                }
            }
            durationCursor.close();

            Cursor downloadsCursor = db.rawQuery("SELECT COUNT(*) FROM downloads WHERE user_id = ?", new String[]{userIdString});
            if (downloadsCursor.moveToFirst()) {
                downloadsCursor.getInt(0);
            }
            downloadsCursor.close();
        }

    }

    /**
     * onResume also runs right after onCreate, so storage and profile are loaded a second time on
     * first start and again every time the user comes back.
     */
    @Override
    public final void onResume() {
        super.onResume();
        loadStorageInfo();
        loadUserInfo();
    }

    // ══════════════════════════════════════════════════════════════
    // دوال الإعدادات المساعدة (Helper Functions)
    // ══════════════════════════════════════════════════════════════

    public final void updateModeButtons(int selectedMode) {
        // One option is highlighted by comparing the mode with each button's code; for a value
        // outside 0 to 2 all three keep the default background, and every call ends in
        // applyThemeMode.
        Drawable selectedBackground = getDrawable(R.drawable.option_background_selected);
        Drawable defaultBackground = getDrawable(R.drawable.option_background);

        // تطبيق الخلفية الصحيحة على الأزرار
        optionDayMode.setBackground(selectedMode == 0 ? selectedBackground : defaultBackground);
        optionNightMode.setBackground(selectedMode == 1 ? selectedBackground : defaultBackground);
        optionAutoMode.setBackground(selectedMode == 2 ? selectedBackground : defaultBackground);

        applyThemeMode(selectedMode);
    }

    public final void applyThemeMode(int mode) {
        // The field, preferences and the user's row are updated before the night mode changes, so
        // the stored value is already current if AppCompat recreates activities for the new mode.
        themeMode = mode;
        saveThemeMode(mode);
        saveThemeToUser(mode);

        int modeType = mode;
        if (modeType == 0) {
            // 1, 2 and -1 are AppCompatDelegate's MODE_NIGHT_NO, MODE_NIGHT_YES and
            // MODE_NIGHT_FOLLOW_SYSTEM; a mode outside 0 to 2 is still stored but changes neither
            // the night mode nor the switch.
            AppCompatDelegate.setDefaultNightMode(1); // Day
            darkModeSwitch.setChecked(false);
        } else if (modeType == 1) {
            AppCompatDelegate.setDefaultNightMode(2); // Night
            darkModeSwitch.setChecked(true);
        } else if (modeType == 2) {
            AppCompatDelegate.setDefaultNightMode(-1); // Auto system
            // In system mode the switch follows the configuration's night bits, e.g. a uiMode
            // whose masked value is UI_MODE_NIGHT_YES turns it on.
            int flags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            darkModeSwitch.setChecked(flags == Configuration.UI_MODE_NIGHT_YES);
        }
    }

    public final void loadProfileImage(String imagePath) {
        // A null or empty path shows ic_person directly without starting a Glide request.
        if (imagePath == null || imagePath.length() == 0) {
            profileImage.setImageResource(R.drawable.ic_person);
            return;
        }

        // Glide circle-crops the image and shows ic_person while loading and when loading fails;
        // loading runs asynchronously, so the catch only covers exceptions thrown while the
        // request is built or started.
        try {
            // محاولة تحميل الصورة باستخدام Glide مع الصورة الافتراضية
            RequestBuilder requestBuilder = (RequestBuilder) ((RequestBuilder) Glide.with(this).load(imagePath)
                    .apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.ic_person)).error(R.drawable.ic_person);

            // تحميل الصورة في الـ View
            ImageView profileImageView = profileImage;
            requestBuilder.into(profileImageView);


        } catch (Exception e) {
            // في حال حدوث استثناء يتم تعيين الصورة الافتراضية
            ImageView profileImageViewFallback = profileImage;
            profileImageViewFallback.setImageResource(R.drawable.ic_person);
        }
    }

    public final void loadStorageInfo() {
        // جلب معلومات التخزين المؤقت
        CacheManager cacheManager = storageManager;
        // Cache figures come from CacheManager.getCacheInfo and the total from the data partition,
        // and both are handed to StorageUpdateRunnable, which fills the storage views.
        StorageInfo info = cacheManager.getCacheInfo();

        // جلب معلومات مساحة البيانات الكلية
        File dataDir = Environment.getDataDirectory();
        StatFs statFs = new StatFs(dataDir.getPath());

        // The total is block size times block count, e.g. 4096-byte blocks × 1,000,000 blocks =
        // 4,096,000,000 bytes; both getters return long, so large partitions do not overflow.
        long totalSizeBytes = statFs.getBlockSizeLong() * statFs.getBlockCountLong();

        // تحديث الواجهة يجب أن يتم على الخيط الرئيسي
        StorageUpdateRunnable runnable = new StorageUpdateRunnable(this, info, totalSizeBytes, 1);

        // runOnUiThread runs the update at once when called on the main thread, as from onCreate
        // and onResume, and posts it to the main thread otherwise.
        runOnUiThread(runnable);
    }

    public final void saveThemeMode(int mode) {
        SharedPreferences appSettingsPrefs = _appSettingsPrefs;
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later read in this process already sees the new mode.
        SharedPreferences.Editor editor = appSettingsPrefs.edit();
        editor.putInt("theme_mode", mode);
        editor.apply();
        editor.apply();

    }

    public final void saveThemeToUser(int themeMode) {
        // Without a user id or an existing settings row, only preferences keep the mode, since no
        // row is created here.
        if (userId.length() > 0) {
            String userIdString = userId;

            DatabaseHelper dbHelper = DatabaseHolder.dbHelper;

            Settings2 userSettings = dbHelper.getSettings(userIdString);
            if (userSettings != null) {
                // The existing row and the new mode go through Settings2.copy, and the result is
                // written back through DatabaseHolder.updateSettings.
                Settings2 updated = Settings2.copy(userSettings, themeMode, null, 251);
                DatabaseHolder.updateSettings(updated);
            }
        }
    }

    public final void loadUserInfo() {
        Object parsed;
        String parsedKey;
        String str;
        String appType;

        // With a user id the users row is the source, and without one the display comes from
        // preferences; if the id matches no row, currentUser becomes null and the views keep their
        // earlier text.
        if (userId.length() > 0) {
            String userIdString = userId;

            DatabaseHelper dbHelper = DatabaseHolder.dbHelper;

            SQLiteDatabase db = dbHelper.getReadableDatabase();

            Cursor cursor = db.query("users", null, "user_id = ?", new String[]{userIdString}, null, null, null);

            if (cursor.moveToFirst()) {
                // The cursor is closed on both branches before any view is touched.
                User user = DatabaseHelper.cursorToUser(cursor);
                cursor.close();
                parsed = user;
            } else {
                cursor.close();
                parsed = null;
            }

            currentUser = (User) parsed;
            if (parsed != null) {
                // The fields are refreshed from the row, so later code sees the database's name
                // and type rather than the Intent's.
                username = currentUser.username;
                userType = currentUser.userType;

                // تحديث النصوص النصية
                userName.setText(currentUser.username);
                String phone = currentUser.phone;
                // An empty phone is shown as the unavailable-number text.
                if (phone.length() == 0) {
                    phone = "رقم الهاتف غير متوفر";
                }
                userId_text.setText(phone);

                TextView roleTextView = userType_text;
                String roleText;
                // "admin" and "teacher" get their own labels, and any other value, including
                // "student", gets the student label; calling equals on the literal means a null
                // userType never causes a dereference.
                if ("admin".equals(currentUser.userType)) {
                    roleText = "مدير النظام";
                } else if ("teacher".equals(currentUser.userType)) {
                    roleText = "مدرس";
                } else {
                    roleText = "طالب";
                }
                roleTextView.setText(roleText);

                // تحميل صورة الملف الشخصي
                String profileImageStr = currentUser.profileImage;
                loadProfileImage(profileImageStr);
            }
        } else {
            // إذا لم يكن هناك مستخدم مسجل، تحميل المعلومات من SharedPreferences
            SharedPreferences userPrefs = _userPrefs;

            // Each of the three identity reads has a default plus a null guard, so the views
            // always receive a non-null string.
            parsedKey = userPrefs.getString("username", "سامر خالد");
            if (parsedKey == null) {
                parsedKey = "سامر خالد";
            }

            SharedPreferences userPrefs2 = _userPrefs;

            str = userPrefs2.getString("phone", "");
            if (str == null) {
                str = "";
            }

            SharedPreferences userPrefs3 = _userPrefs;
            appType = userPrefs3.getString("user_type", "student");
            if (appType == null) {
                appType = "student";
            }

            // تحديث النصوص النصية
            userName.setText(parsedKey);
            String phoneStr = str.length() != 0 ? str : "رقم الهاتف غير متوفر";
            userId_text.setText(phoneStr);

            TextView roleTextView = userType_text;
            String roleText;
            if (appType.equals("admin")) {
                roleText = "مدير النظام";
            } else if (appType.equals("teacher")) {
                roleText = "مدرس";
            } else {
                roleText = "طالب";
            }
            roleTextView.setText(roleText);

            // تحميل صورة الملف الشخصي
            SharedPreferences appSettingsPrefs = _appSettingsPrefs;
            // profile_image defaults to null, which loadProfileImage turns into the ic_person
            // placeholder.
            String profileImageStr = appSettingsPrefs.getString("profile_image", null);
            loadProfileImage(profileImageStr);
        }
    }

    public final void saveProfileImage(String imagePath) {
        // With a user id the path goes into the users row through User.copy and
        // DatabaseHolder.updateUser, which needs the currentUser set by loadUserInfo; when no row
        // was found nothing is saved, and replacing currentUser lets later saves build on the
        // updated copy.
        if (userId.length() > 0) {
            // حفظ الصورة في قاعدة البيانات
            User currentUserRef = currentUser;
            User updatedUser = null;
            if (currentUserRef != null) {
                User copiedUser = User.copy(
                        currentUserRef, null, null, null, null, null, null, null, null, null, null, null, imagePath, null, null, false, 30719
                );

                updatedUser = copiedUser;
            }

            if (updatedUser != null) {
                DatabaseHolder.updateUser(updatedUser);
                currentUser = updatedUser;
            }
        } else {
            // إذا لم يكن هناك مستخدم مسجل، حفظ في SharedPreferences
            SharedPreferences appSettingsPrefs = _appSettingsPrefs;
            // Without a user id the path is kept under profile_image in "AppSettings", the same
            // key that loadUserInfo reads in its preferences branch.
            SharedPreferences.Editor editor = appSettingsPrefs.edit();
            editor.putString("profile_image", imagePath);

            editor.apply();
            editor.apply();
        }
    }
}
