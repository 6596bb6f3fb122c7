/*
 * Supplies a directory as a Kotlin Function0 result. Mode 0 gives a media_cache folder under the
 * app cache directory, which is not created here. Any other mode gives a fixed folder under the
 * app's external Downloads files directory, created before it is returned.
 */
package app.student.ui;

import android.os.Environment;

import com.elrenix.svust.student.LessonActivity;

import java.io.File;

public final class CacheDirProvider implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final LessonActivity activity;

    public CacheDirProvider(LessonActivity lessonActivity, int mode) {
        this.mode = mode;
        this.activity = lessonActivity;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        LessonActivity lessonActivity = this.activity;
        switch (mode) {
            case 0: {
                return new File(lessonActivity.getCacheDir(), "media_cache");
            }
            default: {
                // mkdirs returns false when the folder already exists; the result is ignored, so
                // the same File is returned either way.
                File file = new File(lessonActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "SvustDownloads");
                file.mkdirs();
                return file;
            }
        }
    }
}
