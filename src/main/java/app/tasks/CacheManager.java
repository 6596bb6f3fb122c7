package app.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.emoji2.text.p_2;
import androidx.fragment.app.a1_2;
import androidx.fragment.app.b0_2;
import androidx.lifecycle.d0_2;
import androidx.lifecycle.k0;
import androidx.lifecycle.m0_2;
import androidx.lifecycle.o0_2;

import com.elrenix.svust.SettingsActivity;
import com.elrenix.svust.SplashActivity;

import app.login.SplashStepRunnable;
import app.login.VersionCheckRunnable;
import app.login.StorageInfo;

import audio.AudioAttributesApi32;
import audio.AudioSettings;
import audio.FlagSetBuilder;
import buffers.ArrayPool;
import calls.ApiCall;
import coordinator.CoordinatorParams;
import encoding.Encoder;
import encoding.EncodingOptions;
import engine.DecodeTask;
import engine.LoadListener;
import engine.LoadTask;
import executors.TaskExecutor;
import holders.PoolHolder;
import http.HttpCallback;
import http.HttpResponse;
import http.ResponseBody;
import loaders.Loader;
import loaders.LoaderAdapter;
import loaders.LoaderCache;
import loaders.LoaderFactory;
import loaders.LoaderRegistry;
import loaders.SizedCache;
import pools.InstanceFactory;
import pools.InstancePool;
import signals.CancelListener;
import sources.SourceFactory;
import threads.NamedThreadFactory;
import viewcompat.InsetsImpl;
import viewcompat.InsetsListener;
import viewcompat.ViewRegistry;
import viewcompat.WindowInsetsState;
import viewmodels.ExtrasBundle;
import viewmodels.InitializerEntry;
import widgets.ObjectBundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A single class fills many roles, and kind selects which one is active. Each method casts target
 * to the type its kind stores. Calling a method that belongs to another kind fails with
 * ClassCastException.
 */
public final class CacheManager implements ProfitViewHolder, CancelListener, InsetsListener, o0_2, InstanceFactory, HttpCallback, LoaderFactory, Encoder {
    public final int kind;
    public Object target;

    public CacheManager(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Empties a directory tree but keeps the top directory itself. A plain file or a missing path
     * is left untouched, and failed deletes are ignored.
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

    /**
     * Sizes of zero or less always print as "0 B".
     */
    public static String formatSize(long bytes) {
        if (bytes <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // The unit index is the base-1024 logarithm, truncated. For example, 1536 bytes gives log
        // 1.058, so index 1, printed as "1.5 KB".
        int unitIndex = (int) (Math.log10(bytes) / Math.log10(1024.0d));
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024.0d, unitIndex)) + " " + units[unitIndex];
    }

    /**
     * Adds up file lengths under a directory recursively. A plain file or a missing path returns
     * 0, not its own length.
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

    public void setProgress(int value, boolean enabled) {
        FlagSetBuilder builder = (FlagSetBuilder) this.target;
        // Only enabled values are added. A disabled call leaves the builder unchanged.
        if (enabled) {
            builder.add(value);
        } else {
            builder.getClass();
        }
    }

    /**
     * The download preferences are cleared only when every video deletion succeeds, so a partial
     * failure keeps them. An empty file list counts as success and still clears them.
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

    @Override
    public WindowInsetsState onApplyWindowInsets(View view, WindowInsetsState insets) {
        InsetsImpl impl = insets.impl;
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
        // Equal insets are skipped, so an unchanged inset set never triggers another layout pass.
        if (!Objects.equals(coordinatorLayout.w, insets)) {
            coordinatorLayout.w = insets;
            boolean willNotDraw = true;
            boolean hasTopInset = insets.getTopInset() > 0;
            coordinatorLayout.x = hasTopInset;
            // Drawing stays on when a top inset or a background has to be painted.
            if (hasTopInset || coordinatorLayout.getBackground() != null) {
                willNotDraw = false;
            }
            coordinatorLayout.setWillNotDraw(willNotDraw);
            if (!impl.isConsumed()) {
                int childCount = coordinatorLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = coordinatorLayout.getChildAt(i);
                    WeakHashMap viewMap = ViewRegistry.views;
                    if (childAt.getFitsSystemWindows()) {
                        if (((CoordinatorParams) childAt.getLayoutParams()).behavior != null && impl.isConsumed()) {
                            break;
                        }
                    }
                }
            }
            coordinatorLayout.requestLayout();
        }
        return insets;
    }

    public CacheManager(com.bumptech.glide.f_2 builder) {
        this.kind = 12;
        // The builder map is copied and then wrapped read-only, so later changes to the builder's
        // map do not show through.
        this.target = Collections.unmodifiableMap(new HashMap(builder.a));
    }

    public CacheManager(NamedThreadFactory threadFactory) {
        this.kind = 7;
        // Cached pool with no core threads; idle threads exit after 60 seconds. The
        // SynchronousQueue hands each task directly to a thread, and a new thread starts when none
        // is idle.
        this.target = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory);
    }

    public CacheManager(Context context) {
        this.kind = 23;
        this.target = new p_2(context, 2);
    }

    public CacheManager(InitializerEntry[] initializers) {
        this.kind = 16;
        j8.h_2.e(initializers, "initializers");
        this.target = initializers;
    }

    public CacheManager(int kind) {
        this.kind = kind;
        // Kind 22 leaves target null. Any kind not listed gets an empty LinkedHashSet.
        switch (kind) {
            case 18:
                this.target = new FlagSetBuilder(0);
                return;
            case 22:
                return;
            case 27:
                this.target = new LoaderCache(7);
                return;
            case 28:
                this.target = new SizedCache(500L);
                return;
            default:
                this.target = new LinkedHashSet();
                return;
        }
    }

    public CacheManager(AudioSettings settings) {
        this.kind = 17;
        AudioAttributes.Builder usage = new AudioAttributes.Builder().setContentType(settings.contentType).setFlags(0).setUsage(1);
        // Each SDK_INT check keeps a newer builder call off devices below that API level.
        if (Build.VERSION.SDK_INT >= 29) {
            d0_2.q(usage);
        }
        if (Build.VERSION.SDK_INT >= 32) {
            AudioAttributesApi32.setSpatializationBehavior(usage);
            AudioAttributesApi32.setContentSpatialized(usage);
        }
        this.target = usage.build();
    }

    @Override // loaders.LoaderFactory
    public Loader createRequest(LoaderRegistry registry) {
        return new LoaderAdapter(1, (LoaderCache) this.target);
    }

    @Override // androidx.lifecycle.o0_2
    public m0_2 create(Class cls, ExtrasBundle extras) {
        InitializerEntry[] initializers = (InitializerEntry[]) this.target;
        k0 viewModel = null;
        // Only an exact class match counts; subclasses do not. A class with no matching
        // initializer throws IllegalArgumentException.
        for (InitializerEntry initializer : initializers) {
            if (initializer.modelClass.equals(cls)) {
                viewModel = new k0();
            }
        }
        if (viewModel != null) {
            return viewModel;
        }
        throw new IllegalArgumentException("No initializer set for given class ".concat(cls.getName()));
    }

    @Override
    public Object createDependencies() {
        // Kind 19 expects a PoolHolder. Every other kind expects an ObjectBundle whose seven slots
        // hold four executors, two listeners and a pool, in that order.
        switch (this.kind) {
            case 19:
                PoolHolder holder = (PoolHolder) this.target;
                return new DecodeTask((SourceFactory) holder.provider, (InstancePool) holder.pool);
            default:
                ObjectBundle bundle = (ObjectBundle) this.target;
                return new LoadTask((TaskExecutor) bundle.first, (TaskExecutor) bundle.second, (TaskExecutor) bundle.third,
                        (TaskExecutor) bundle.fourth, (LoadListener) bundle.fifth, (LoadListener) bundle.sixth,
                        (InstancePool) bundle.seventh);
        }
    }

    @Override
    public void onCancel() {
        ((a1_2) this.target).a();
    }

    @Override // http.HttpCallback
    public void onFailure(ApiCall call, IOException exception) {
        SplashActivity splashActivity = (SplashActivity) this.target;
        // The failure path and the success path both touch the activity only inside runOnUiThread.
        splashActivity.runOnUiThread(new SplashStepRunnable(splashActivity, 1));
    }

    @Override // http.HttpCallback
    public void onSuccess(ApiCall call, HttpResponse response) {
        ResponseBody body = response.body;
        // A missing body passes null text to the version check.
        String bodyText = body != null ? body.readString() : null;
        SplashActivity splashActivity = (SplashActivity) this.target;
        splashActivity.runOnUiThread(new VersionCheckRunnable(bodyText, splashActivity));
    }

    /**
     * Only the top level of filesDir is scanned. A file counts as video or PDF when its name has
     * the matching prefix and ends with ".enc". The total adds every top-level file to the
     * internal cache plus the external cache, and the external cache is skipped when absent.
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
                j8.h_2.d(name, "getName(...)");
                if (q8.r_2.n0(name, "encrypted_video_", false)) {
                    String name2 = file.getName();
                    j8.h_2.d(name2, "getName(...)");
                    if (name2.endsWith(".enc")) {
                        videoSize += length;
                        videoFiles.add(file);
                    }
                }
                String name3 = file.getName();
                j8.h_2.d(name3, "getName(...)");
                if (q8.r_2.n0(name3, "encrypted_pdf_", false)) {
                    String name4 = file.getName();
                    j8.h_2.d(name4, "getName(...)");
                    if (name4.endsWith(".enc")) {
                        pdfSize += length;
                        pdfFiles.add(file);
                    }
                }
            }
        }
        j8.h_2.b(cacheDir);
        long cacheSize = calculateSize(cacheDir);
        if (externalCacheDir != null) {
            cacheSize += calculateSize(externalCacheDir);
        }
        return new StorageInfo(filesSize + cacheSize, videoSize, pdfSize, cacheSize, videoFiles, pdfFiles);
    }

    @Override // encoding.Encoder
    public boolean writeToFile(Object obj, File file, EncodingOptions options) {
        InputStream inputStream = (InputStream) obj;
        ArrayPool arrayPool = (ArrayPool) this.target;
        // Borrows a 64 KiB buffer from the pool. Every exit path returns it with put, and any new
        // exit must do the same.
        byte[] buffer = (byte[]) arrayPool.get(65536, byte[].class);
        FileOutputStream fileOutputStream = null;
        try {
            try {
                fileOutputStream = new FileOutputStream(file);
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                // Closing inside the try lets a close failure be reported as false instead of
                // being swallowed.
                fileOutputStream.close();
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
                arrayPool.put(buffer);
                return true;
            } catch (IOException e) {
                // Level 3 is Log.DEBUG. IOExceptions are logged and return false, while any other
                // Throwable propagates after cleanup.
                if (Log.isLoggable("StreamEncoder", 3)) {
                    Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                arrayPool.put(buffer);
                return false;
            }
        } catch (Throwable th) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            arrayPool.put(buffer);
            throw th;
        }
    }

    public void refreshList() {
        b0_2 owner = (b0_2) this.target;
        owner.r.M();
    }
}
