/*
 * Before the activity's own onCreate runs, reads the stored theme mode and language from the
 * "AppSettings" preferences and applies them. Night mode is set process-wide through
 * AppCompatDelegate. The locale is set as the JVM default and written into the resources
 * configuration, so resources loaded after this point use both settings.
 */
package app.login;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 1) تطبيق وضع الشاشة قبل أي إنشاء واجهة
        SharedPreferences prefs = getSharedPreferences("AppSettings", MODE_PRIVATE);
        // Stored values 0, 1 and 2 map to the three cases below. Any other value matches no case
        // and leaves the current night mode unchanged.
        int mode = prefs.getInt("theme_mode", 0);

        switch (mode) {
            case 0:
                // فاتح → MODE_NIGHT_NO
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;

            case 1:
                // داكن → MODE_NIGHT_YES
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;

            case 2:
                // اتبع إعدادات النظام → FOLLOW_SYSTEM
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }


        // 2) تطبيق اللغة المخزّنة
        String lang = getSharedPreferences("AppSettings", MODE_PRIVATE)
                .getString("app_language", "ar");
        if (lang == null) {
            lang = "ar";
        }
        Locale newLocale = new Locale(lang);
        Locale.setDefault(newLocale);

        Configuration config = new Configuration(getResources().getConfiguration());
        config.setLocale(newLocale);
        // This runs before super.onCreate, so the configuration already carries the chosen locale
        // when the activity is created.
        getResources().updateConfiguration(
                config,
                getResources().getDisplayMetrics()
        );



        // 3) استدعاء super.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState);
    }
}
