/*
 * Saves or shares a barcode Bitmap shown in a CourseDetailsActivity dialog, the choice fixed by
 * kind at construction and dispatched from onClick. Saving writes a JPEG into Pictures/SVUST. On
 * API 29 and above it goes through MediaStore; below that it writes a plain file and runs a media
 * scan, asking for storage permission first when needed. Sharing writes a JPEG into the app cache,
 * exposes it through a FileProvider URI and opens a share chooser with the course title as text.
 * Outcomes are reported with toasts, and the dialog is dismissed once the attempt has been
 * handled.
 */
package app.course2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import kotlin.io.CloseableKt;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.model2.Course;
import com.elrenix.svust.package_cource.CourseDetailsActivity;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class BarcodeActionListener implements View.OnClickListener {

    // 0: save the barcode to the gallery, otherwise: share it
    public final int kind;
    public final CourseDetailsActivity activity;
    public final Bitmap bitmap;
    public final AlertDialog dialog;

    public BarcodeActionListener(CourseDetailsActivity activity, Bitmap bitmap, AlertDialog dialog, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.bitmap = bitmap;
        this.dialog = dialog;
    }

    private static void saveImageToGallery(CourseDetailsActivity activity, Bitmap bitmap, AlertDialog dialog) {
        int sdk = Build.VERSION.SDK_INT;
        // Below API 29, writing to shared storage needs WRITE_EXTERNAL_STORAGE (0 is
        // PERMISSION_GRANTED). If it is not granted, only the request is made: nothing is saved on
        // this tap, and the dialog still closes.
        if (sdk < 29 && activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"}, activity.STORAGE_PERMISSION_REQUEST);
        } else {
            try {
                boolean saved;
                // From API 29 the ContentValues keys are the MediaStore display name, MIME type
                // and relative path columns, so the image lands in Pictures/SVUST through the
                // resolver instead of a direct file path.
                if (sdk >= 29) {
                    String fileName = "SVUST_Barcode_" + System.currentTimeMillis() + ".jpg";
                    ContentValues values = new ContentValues();
                    values.put("_display_name", fileName);
                    values.put("mime_type", "image/jpeg");
                    values.put("relative_path", Environment.DIRECTORY_PICTURES + "/SVUST");
                    ContentResolver resolver = activity.getContentResolver();
                    // insert returns null when the row cannot be created; that case and a null
                    // stream both end in the failure toast rather than an exception.
                    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri != null) {
                        OutputStream stream = resolver.openOutputStream(uri);
                        if (stream != null) {
                            try {
                                // JPEG at quality 95 of 100; saved becomes true once compress
                                // returns without throwing.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream);
                            } catch (Throwable e) {
                                // On a failed write the stream is closed with the error attached,
                                // and the exception is rethrown to the outer catch, which shows
                                // its message in a toast.
                                CloseableKt.closeFinally(stream, e);
                                throw e;
                            }
                            saved = true;
                        } else {
                            saved = false;
                        }
                        CloseableKt.closeFinally(stream, null);
                    } else {
                        saved = false;
                    }
                } else {
                    // Below API 29 the public Pictures directory is written directly, and mkdirs
                    // creates the SVUST folder on first use.
                    File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    File dir = new File(picturesDir, "SVUST");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(dir, "SVUST_Barcode_" + System.currentTimeMillis() + ".jpg");
                    FileOutputStream stream = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream);
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(stream, e);
                        throw e;
                    }
                    stream.close();
                    // A directly written file is not listed in the gallery until the media scanner
                    // indexes it; the null callback means the scan is not awaited.
                    MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()},
                            new String[]{"image/jpeg"}, null);
                    saved = true;
                }
                if (saved) {
                    // Toast duration 1 is LENGTH_LONG and 0 is LENGTH_SHORT, so success and
                    // exception messages stay up longer than the plain failure.
                    Toast.makeText(activity, "✅ تم حفظ الصورة في معرض الصور", 1).show();
                } else {
                    Toast.makeText(activity, "❌ فشل في حفظ الصورة", 0).show();
                }
            } catch (Exception e) {
                Toast.makeText(activity, "❌ خطأ في حفظ الصورة: " + e.getMessage(), 1).show();
            }
        }
        dialog.dismiss();
    }

    private static void shareImage(CourseDetailsActivity activity, Bitmap bitmap, AlertDialog dialog) {
        try {
            // The file stays in the app's cache directory; only the FileProvider URI with a read
            // grant is handed to other apps.
            File dir = new File(activity.getCacheDir(), "shared_images");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "share_barcode_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream stream = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream);
                stream.flush();
            } catch (Throwable e) {
                CloseableKt.closeFinally(stream, e);
                throw e;
            }
            stream.close();
            // A missing or empty file means nothing usable was written, so no chooser opens and a
            // failure toast shows instead.
            if (file.exists() && file.length() != 0L) {
                // getUriForFile needs this authority to belong to a FileProvider of the app whose
                // paths cover shared_images in the cache dir. Otherwise it throws
                // IllegalArgumentException, which the catch turns into the error toast.
                Uri uri = FileProvider.getUriForFile(activity, "com.example.svust.fileprovider", file);
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/jpeg");
                intent.putExtra("android.intent.extra.STREAM", uri);
                Course course = activity.currentCourse;
                // An uninitialized currentCourse throws UninitializedPropertyAccessException, a
                // RuntimeException, so the share then also ends in the error toast.
                if (course == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("currentCourse");
                    throw null;
                }
                intent.putExtra("android.intent.extra.TEXT", "رمز الدفع للدورة: " + course.title);
                // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read the
                // content URI.
                intent.addFlags(1);
                activity.startActivity(Intent.createChooser(intent, "مشاركة الباركود عبر"));
            } else {
                Toast.makeText(activity, "❌ فشل في إنشاء الصورة للمشاركة", 0).show();
            }
        } catch (Exception e) {
            Toast.makeText(activity, "❌ خطأ في مشاركة الصورة: " + e.getMessage(), 1).show();
        }
        dialog.dismiss();
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                saveImageToGallery(this.activity, this.bitmap, this.dialog);
                return;
            default:
                shareImage(this.activity, this.bitmap, this.dialog);
                return;
        }
    }
}
