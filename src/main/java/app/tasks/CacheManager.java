/*
 * Serves two separate roles chosen by kind: as an OkHttp callback it hands the version-check
 * result to the splash screen on its UI thread, and as a storage helper it measures and clears app
 * files for the settings screen. On the storage path, getCacheInfo scans the top level of the
 * internal files directory for encrypted video and PDF files and adds the recursive size of both
 * cache directories. clearVideoCache then reuses that scan to decide what to delete. The static
 * helpers need no instance, while every instance method casts the shared target field to the
 * activity type it expects.
 */
package app.tasks;

import android.content.SharedPreferences;

import com.elrenix.svust.SettingsActivity;
import com.elrenix.svust.SplashActivity;

import app.login.SplashStepRunnable;
import app.login.VersionCheckRunnable;
import app.login.StorageInfo;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Kind 25 is the HTTP callback of the splash version check (target SplashActivity); kind 26 holds
 * the storage helpers of the settings screen (target SettingsActivity). Each method casts target
 * to the type its kind stores.
 */
public final class CacheManager implements Callback {
    /**
     * The instance methods never read kind themselves, so the caller must pair it with a target of
     * the matching activity type or the cast fails.
     */
    public final int kind;
    public Object target;

    public CacheManager(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Empties a directory tree: each child is deleted after its own contents, but the directory
     * passed in stays in place. A missing path, a plain file or a null listing returns without
     * deleting anything.
     */
    public static void deleteRecursively(File file) {
        File[] listFiles;
        if (!file.exists() || !file.isDirectory() || (listFiles = file.listFiles()) == null) {
            return;
        }
        for (File child : listFiles) {
            if (child.isDirectory()) {
                deleteRecursively(child);
            }
            child.delete();
        }
    }

    public static String formatSize(long bytes) {
        if (bytes <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // The unit index is the floor of log base 1024 of bytes. For 1536 bytes that is about
        // 1.06, so the index is 1 and 1536 / 1024 prints as "1.5 KB".
        int unitIndex = (int) (Math.log10(bytes) / Math.log10(1024.0d));
        // The pattern keeps at most one decimal and groups thousands, so 1023 bytes (index 0)
        // prints as "1,023 B".
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024.0d, unitIndex)) + " " + units[unitIndex];
    }

    /**
     * Sums file lengths under a directory recursively. A plain file or missing path passed in
     * directly yields 0, not its own length.
     */
    public static long calculateSize(File file) {
        long total = 0;
        if (file.exists() && file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File child : listFiles) {
                    total += child.isDirectory() ? calculateSize(child) : child.length();
                }
            }
            return total;
        }
        return 0L;
    }

    /**
     * The download preferences are cleared only when every delete succeeds, so a partial failure
     * keeps them. With no video files the loop does nothing, the preferences are still cleared and
     * true is returned.
     */
    public boolean clearVideoCache() {
        ArrayList videoFiles = getCacheInfo().videoFiles;
        Iterator it = videoFiles.iterator();
        boolean allDeleted = true;
        while (it.hasNext()) {
            if (!((File) it.next()).delete()) {
                allDeleted = false;
            }
        }
        if (allDeleted) {
            SharedPreferences.Editor edit = ((SettingsActivity) this.target).getSharedPreferences("VideoDownloadPrefs", 0).edit();
            edit.remove("video_downloaded");
            edit.remove("video_file_path");
            edit.remove("video_quality");
            edit.remove("last_position");
            edit.remove("play_when_ready");
            edit.apply();
        }
        return allDeleted;
    }

    /**
     * OkHttp calls back on a worker thread, so a failure is posted to the splash activity's UI
     * thread as a SplashStepRunnable with argument 1.
     */
    @Override // okhttp3.Callback
    public void onFailure(Call call, IOException exception) {
        SplashActivity splashActivity = (SplashActivity) this.target;
        splashActivity.runOnUiThread(new SplashStepRunnable(splashActivity, 1));
    }

    @Override // okhttp3.Callback
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read to a string on the callback thread before switching threads. A missing
        // body passes null on to the version check.
        ResponseBody body = response.body();
        String bodyText = body != null ? body.string() : null;
        SplashActivity splashActivity = (SplashActivity) this.target;
        splashActivity.runOnUiThread(new VersionCheckRunnable(bodyText, splashActivity));
    }

    /**
     * Every top-level entry's length adds to filesSize, and only names starting with
     * encrypted_video_ or encrypted_pdf_ and ending in .enc are also counted and listed in their
     * category. Subdirectories are not descended into.
     */
    public StorageInfo getCacheInfo() {
        SettingsActivity settingsActivity = (SettingsActivity) this.target;
        File filesDir = settingsActivity.getFilesDir();
        File cacheDir = settingsActivity.getCacheDir();
        File externalCacheDir = settingsActivity.getExternalCacheDir();
        ArrayList videoFiles = new ArrayList();
        ArrayList pdfFiles = new ArrayList();
        long filesSize = 0;
        File[] listFiles = (filesDir.exists() && filesDir.isDirectory()) ? filesDir.listFiles() : null;
        long videoSize = 0;
        long pdfSize = 0;
        if (listFiles != null) {
            for (File file : listFiles) {
                long length = file.length();
                filesSize += length;
                String name = file.getName();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                // The false argument makes the prefix match case-sensitive.
                if (kotlin.text.StringsKt.startsWith(name, "encrypted_video_", false)) {
                    String name2 = file.getName();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(name2, "getName(...)");
                    if (name2.endsWith(".enc")) {
                        videoSize += length;
                        videoFiles.add(file);
                    }
                }
                String name3 = file.getName();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(name3, "getName(...)");
                if (kotlin.text.StringsKt.startsWith(name3, "encrypted_pdf_", false)) {
                    String name4 = file.getName();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(name4, "getName(...)");
                    if (name4.endsWith(".enc")) {
                        pdfSize += length;
                        pdfFiles.add(file);
                    }
                }
            }
        }
        // This throws if the internal cache directory is null, while the external one may be
        // absent and is added only when present.
        kotlin.jvm.internal.Intrinsics.checkNotNull(cacheDir);
        long cacheSize = calculateSize(cacheDir);
        if (externalCacheDir != null) {
            cacheSize += calculateSize(externalCacheDir);
        }
        // The first value is filesSize plus cacheSize, so the video and PDF sizes are parts of it,
        // not additions. For example, 10 MB of files including 6 MB of video, plus 2 MB of cache,
        // gives 12 MB.
        return new StorageInfo(filesSize + cacheSize, videoSize, pdfSize, cacheSize, videoFiles, pdfFiles);
    }
}
