/*
 * Shared click handler for the settings screen's dialogs, where the action code given at
 * construction picks one operation on the owning SettingsActivity. Storage actions work through
 * the activity's CacheManager and then refresh the displayed sizes with loadStorageInfo. Logout
 * clears the user's preferences and the shared session before restarting at login, and the
 * language action saves the choice and recreates the activity. Action 3 only opens a confirmation
 * dialog; the actual video deletion runs later, when that dialog's listener reaches the default
 * branch.
 */
package app.login;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import app.database.DatabaseHolder;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.elrenix.svust.LoginActivity;
import com.elrenix.svust.SettingsActivity;

import kotlin.collections.CollectionsKt;
import util.AppUtils;
import util.HashUtils;
import app.database.DatabaseHelper;
import app.model2.Settings2;
import app.tasks.CacheManager;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final SettingsActivity activity;

    public SettingsDialogListener(SettingsActivity settingsActivity, int action) {
        this.action = action;
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        final SettingsActivity settingsActivity = this.activity;
        switch (action) {
            case 0: {
                // Case 0 empties the internal cache directory and, when external storage is
                // present, the external cache as well; the context used is the activity held by
                // the cache manager.
                CacheManager storageManager = settingsActivity.storageManager;
                Context context = (SettingsActivity) storageManager.target;
                try {
                    File cacheDir = context.getCacheDir();
                    CacheManager.deleteRecursively(cacheDir);
                    File externalCacheDir = context.getExternalCacheDir();
                    if (externalCacheDir != null) {
                        CacheManager.deleteRecursively(externalCacheDir);
                    }
                } catch (Exception unused) {
                    Toast.makeText(settingsActivity, "❌ حدث خطأ أثناء مسح الذاكرة المؤقتة", 0).show();
                    return;
                }
                settingsActivity.loadStorageInfo();
                Toast.makeText(settingsActivity, "✅ تم مسح الذاكرة المؤقتة بنجاح", 1).show();
                return;
            }
            case 1: {
                // Logout first removes every key from the user preferences, and this happens even
                // when no user id is set.
                SharedPreferences sharedPreferences = settingsActivity._userPrefs;
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                editor.apply();
                // A logout entry goes into the local notifications table only for a non-empty user
                // id. Its id is notif_logout_ followed by the current millisecond count.
                if (settingsActivity.userId.length() > 0) {
                    String id = "notif_logout_" + System.currentTimeMillis();
                    String userId = settingsActivity.userId;
                    AppUtils.ensureInitialized();
                    SQLiteOpenHelper databaseHelper = DatabaseHolder.dbHelper;
                    SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("notification_id", id);
                    contentValues.put("user_id", userId);
                    contentValues.put("title", "👋 تسجيل خروج");
                    contentValues.put("message", "تم تسجيل الخروج من التطبيق");
                    contentValues.put("type", "system");
                    // The new row is stored unread (is_read 0), with type system and no action
                    // URL.
                    contentValues.put("is_read", Integer.valueOf(0));
                    contentValues.put("action_url", (String) null);
                    writableDatabase.insert("notifications", (String) null, contentValues);
                }
                // The session is reset to empty strings with user type student and logged out, so
                // later screens see no signed-in user.
                AppSession.userId = "";
                AppSession.userName = "";
                AppSession.phone = "";
                AppSession.studentId = "";
                AppSession.userType = "student";
                AppSession.loggedIn = false;
                // The login screen is started with fixed intent flags, and this activity is
                // finished so it does not stay beneath the login screen.
                Intent intent = new Intent(settingsActivity, LoginActivity.class);
                intent.setFlags(268468224);
                settingsActivity.startActivity(intent);
                settingsActivity.finish();
                Toast.makeText(settingsActivity, "تم تسجيل الخروج بنجاح", 0).show();
                return;
            }
            case 2: {
                // Deletes the downloaded videos and the downloaded PDF files
                CacheManager storageManager = settingsActivity.storageManager;
                // Case 2 tries both deletions even if the video deletion fails. Every PDF listed
                // by getCacheInfo is tried, and pdfsDeleted becomes false if any single delete
                // returns false.
                boolean videosDeleted = storageManager.clearVideoCache();
                ArrayList pdfFiles = storageManager.getCacheInfo().pdfFiles;
                boolean pdfsDeleted = true;
                for (Object file : pdfFiles) {
                    if (!((File) file).delete()) {
                        pdfsDeleted = false;
                    }
                }
                // The PDF download markers are removed only when every PDF was deleted, so a file
                // that could not be deleted keeps its saved path.
                if (pdfsDeleted) {
                    SharedPreferences.Editor editor = ((SettingsActivity) storageManager.target)
                            .getSharedPreferences("VideoDownloadPrefs", 0).edit();
                    editor.remove("pdf_downloaded");
                    editor.remove("pdf_file_path");
                    editor.apply();
                }
                // Either failure shows an error and returns, which skips clearing the whole
                // VideoDownloadPrefs file and refreshing the display.
                if (!videosDeleted || !pdfsDeleted) {
                    Toast.makeText(settingsActivity, "❌ حدث خطأ أثناء حذف بعض الملفات", 0).show();
                    return;
                }
                Toast.makeText(settingsActivity, "✅ تم حذف جميع الملفات المحملة بنجاح", 1).show();
                // On full success the entire VideoDownloadPrefs file is cleared, and the display
                // is then refreshed.
                settingsActivity.getSharedPreferences("VideoDownloadPrefs", 0).edit().clear().apply();
                settingsActivity.getSharedPreferences("VideoDownloadPrefs", 0).edit().remove("pdf_downloaded")
                        .remove("pdf_file_path").apply();
                settingsActivity.loadStorageInfo();
                return;
            }
            case 3: {
                CacheManager storageManager = settingsActivity.storageManager;
                // The video size is read before the dialog is built, so the message can state how
                // much space will be freed.
                StorageInfo storageInfo = storageManager.getCacheInfo();
                String videoSize = CacheManager.formatSize(storageInfo.videoSize);
                AlertDialog.Builder builder = new AlertDialog.Builder(settingsActivity).setTitle("حذف الفيديوهات فقط");
                String message = HashUtils.concat("هل أنت متأكد من حذف جميع الفيديوهات المحملة؟\n\nسيتم تحرير: ", videoSize);
                builder.setMessage(message);
                // Action 6 falls through to the default branch, which deletes the videos
                builder.setPositiveButton("احذف الفيديوهات", new SettingsDialogListener(settingsActivity, 6));
                // With a null listener, the cancel button only closes the dialog.
                builder.setNegativeButton("إلغاء", (DialogInterface.OnClickListener) null);
                builder.show();
                return;
            }
            case 4:
                try {
                    // Case 4 first tries the market: URI, which needs an installed store app to
                    // handle it. When no app handles it, the https store page is opened instead,
                    // and any other failure shows a toast.
                    settingsActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.whatsapp")));
                    return;
                } catch (ActivityNotFoundException unused2) {
                    settingsActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
                    return;
                } catch (Exception unused3) {
                    Toast.makeText(settingsActivity, "لا يمكن فتح متجر التطبيقات", 0).show();
                    return;
                }
            case 5: {
                // Case 5 handles a tap on the language list: which is the tapped position, and it
                // is turned into a language code by taking the element at that position in the
                // map's key set. The list must therefore be shown in the same order in which
                // keySet iterates.
                Map languages = (Map) settingsActivity.languageNames;
                Iterable keySet = languages.keySet();
                // Language code at the chosen position of the map's keys; a position past the
                // end throws IndexOutOfBoundsException.
                Object selected = CollectionsKt.elementAt(keySet, which);
                String language = (String) selected;
                settingsActivity.language = language;
                TextView textView = settingsActivity.currentLanguage;
                String languageName = (String) languages.get(language);
                // Shows a fixed Arabic label when the chosen code has no display name.
                textView.setText(languageName == null ? "العربية" : languageName);
                SharedPreferences sharedPreferences2 = settingsActivity._appSettingsPrefs;
                SharedPreferences.Editor languageEditor = sharedPreferences2.edit();
                // The choice is saved under app_language in the app settings preferences.
                languageEditor.putString("app_language", language);
                languageEditor.apply();
                languageEditor.apply();
                // For a signed-in user with a stored settings row, a copy carrying the new
                // language is written back. When no row exists, nothing is stored in the database.
                if (settingsActivity.userId.length() > 0) {
                    String userId = settingsActivity.userId;
                    DatabaseHelper databaseHelper = DatabaseHolder.dbHelper;
                    Settings2 userSettings = databaseHelper.getSettings(userId);
                    if (userSettings != null) {
                        DatabaseHolder.updateSettings(Settings2.copy(userSettings, 0, language, 247));
                    }
                }
                // The default locale and the resource configuration are switched, and the activity
                // is recreated so its views reload their strings in the new language.
                Locale locale = new Locale(language);
                Locale.setDefault(locale);
                Configuration configuration = settingsActivity.getResources().getConfiguration();
                configuration.setLocale(locale);
                settingsActivity.getResources().updateConfiguration(configuration, settingsActivity.getResources().getDisplayMetrics());
                settingsActivity.recreate();
                Toast.makeText(settingsActivity, "تم تغيير اللغة", 0).show();
                dialogInterface.dismiss();
                return;
            }
            default: {
                // Default branch, reached from the confirmation built in case 3: the storage info
                // is refreshed only when clearVideoCache reports success.
                CacheManager storageManager = settingsActivity.storageManager;
                if (storageManager.clearVideoCache()) {
                    Toast.makeText(settingsActivity, "✅ تم حذف جميع الفيديوهات بنجاح", 1).show();
                    settingsActivity.loadStorageInfo();
                } else {
                    Toast.makeText(settingsActivity, "❌ حدث خطأ أثناء حذف الفيديوهات", 0).show();
                }
                return;
            }
        }
    }
}
