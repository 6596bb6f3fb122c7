/*
 * Runs the screen for adding a lesson to a course. onCreate reads the course and teacher ids from
 * the launching intent and finishes at once if either is empty; otherwise it binds the form views
 * and gives each button an AddLessonClickListener with its own index. File picks go through two
 * GetContent launchers. copyUriToFile copies a picked URI into a cache folder, and
 * uploadLessonFile sends a file as a multipart POST, reporting progress, success and failure
 * through the functions it is given. submitLesson posts the form fields with the stored videoUrl
 * and pdfUrl through CourseSyncer, and onDestroy cancels both upload jobs and anything queued on
 * mainHandler.
 */
package com.elrenix.svust.package_cource;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.elrenix.svust.R;

import app.net.ApiClient;
import app.net.CourseSyncer;
import callbacks.LessonCallback;
import okhttp3.Call;
import kotlin.collections.MapsKt;
import androidx.appcompat.app.AlertDialog;
import app.login.BaseActivity;
import kotlin.Pair;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.io.CloseableKt;
import kotlinx.coroutines.Job;
import okhttp3.MultipartBody;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import okhttp3.OkHttpClient;
import okhttp3.MediaType;
import app.course2.AddLessonClickListener;
import app.course2.AddLessonDialogListener;
import app.course2.FileRequestBody;
import app.course2.LessonFilePickedCallback;
import app.course2.LongPairForwarder;
import app.course2.UploadResponseCallback;
import okhttp3.Request;
import app.course.ApiResponseHandler;
import androidx.activity.result.ActivityResultLauncher;
import kotlin.jvm.internal.Intrinsics;
import androidx.activity.EdgeToEdge;
import kotlin.text.StringsKt;
import util.HashUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All state is held in public fields. The static helpers below reach it through their activity
 * argument, and the listener and callback classes receive this activity in their constructors.
 */
public final class AddLessonActivity extends BaseActivity {
    /**
     * Used as index 0 for the video picker callback and the back-button listener, and as the write
     * offset in the copy loop.
     */
    public static final int ZERO_INDEX = 0;
    /**
     * Set from the "course_id" intent extra, with a missing extra stored as "". An empty value
     * makes onCreate finish the activity. It is sent in every upload form and in the add_lesson
     * post.
     */
    public String courseId = "";
    /**
     * Set from the "teacher_id" extra under the same rule as courseId, and sent alongside it in
     * both kinds of request.
     */
    public String teacherId = "";

    /**
     * The view fields stay null until onCreate binds them. Every guarded read below then throws
     * UninitializedPropertyAccessException naming the layout id, for example when onCreate
     * returned early because an id was missing.
     */
    public EditText titleInput;
    public EditText descriptionInput;
    public EditText durationInput;
    public EditText orderNumberInput;
    public CheckBox freePreviewCheckBox;
    public Button saveButton;
    public Button cancelButton;
    public ImageButton backButton;
    
    public LinearProgressIndicator progressIndicator;

    /**
     * The only assignment in this class is in resetForm, which sets it back to false.
     */
    public boolean isUploading = false;

    public Button selectVideoButton;
    public ImageView videoThumbnail;
    public TextView videoFileNameView;
    public ImageButton removeVideoButton;
    public LinearLayout videoInfoLayout;
    public TextView videoDetailsView;
    public TextView videoProgressView;
    public ProgressBar videoUploadProgress;
    public Uri videoUri;
    /**
     * Must be non-empty when submitLesson runs, or the lesson is not posted and the form is reset
     * instead.
     */
    public String videoUrl;
    /**
     * If set, this job is cancelled in onDestroy.
     */
    public Job videoUploadCall;

    public ImageButton selectPdfButton;
    public ImageButton removePdfButton;
    public LinearLayout pdfPlaceholderLayout;
    public LinearLayout pdfSelectedLayout;
    public TextView pdfFileNameView;
    public TextView pdfSelectedNameView;
    public TextView pdfProgressView;
    public ProgressBar pdfUploadProgress;
    public Uri pdfUri;
    /**
     * Optional: when it is null, submitLesson sends pdf_url as an empty string.
     */
    public String pdfUrl;
    /**
     * If set, this job is cancelled in onDestroy together with the video job.
     */
    public Job pdfUploadCall;

    /**
     * Created in onCreate. submitLesson posts through its helper field.
     */
    public CourseSyncer lessonManager;
    /**
     * Created in onCreate. uploadLessonFile takes its OkHttp client from here.
     */
    public ApiClient apiClient;

    public String pendingTitle = "";
    public String pendingDescription = "";

    // Handler لضمان التنفيذ على الخيط الرئيسي
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Evaluated on first getValue(), so the cache directory is touched only when a file is
     * actually copied.
     */
    public final Lazy uploadDirProvider;
    /**
     * Both launchers are registered in the constructor, since registerForActivityResult must be
     * called before the activity reaches the started state.
     */
    public final ActivityResultLauncher videoPickerLauncher;
    public final ActivityResultLauncher pdfPickerLauncher;

    public AddLessonActivity() {
        // Copies of picked files go to cache/uploads, created on first use.
        this.uploadDirProvider = LazyKt.lazy(() -> { File dir = new File(getCacheDir(), "uploads"); dir.mkdirs(); return dir; });
        ActivityResultContracts.GetContent videoContract = new ActivityResultContracts.GetContent();
        // Index 0 marks the video pick and index 1 the PDF pick, so one callback class serves both
        // launchers.
        this.videoPickerLauncher = registerForActivityResult(videoContract, new LessonFilePickedCallback(this, ZERO_INDEX));
        ActivityResultContracts.GetContent pdfContract = new ActivityResultContracts.GetContent();
        this.pdfPickerLauncher = registerForActivityResult(pdfContract, new LessonFilePickedCallback(this, 1));
    }

    /**
     * Copies the content behind uri into the upload directory and returns the new file. The name
     * is cleaned first: spaces become underscores, then every character outside letters, digits,
     * dot, underscore and hyphen is dropped. For example "My Lesson (1).mp4" becomes
     * "My_Lesson_(1).mp4" and then "My_Lesson_1.mp4", stored as upload_<millis>_My_Lesson_1.mp4. A
     * name made only of dropped characters, such as Arabic text, keeps just what survives, such as
     * ".pdf".
     */
    public static final File copyUriToFile(AddLessonActivity activity, Uri uri, String displayName) throws IOException {
        String safeFileName = displayName.replace(" ", "_");
        Pattern compile = Pattern.compile("[^a-zA-Z0-9._-]");
        Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
        Matcher matcherMatcher = compile.matcher(safeFileName);
        String finalFileName = matcherMatcher.replaceAll("");
        Intrinsics.checkNotNullExpressionValue(finalFileName, "replaceAll(...)");
        // The millisecond prefix keeps two copies of the same name apart unless both are made
        // within the same millisecond.
        File targetFile = new File((File) activity.uploadDirProvider.getValue(), "upload_" + System.currentTimeMillis() + "_" + finalFileName);
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            try {
                // openInputStream may return null, which ends in the IOException below. A URI it
                // cannot open at all throws instead.
                inputStream = activity.getContentResolver().openInputStream(uri);
                if (inputStream != null) {
                    outputStream = new FileOutputStream(targetFile);
                    // Copies in 8 KiB chunks until read returns -1. Each write uses bytesRead, so
                    // a short final chunk writes no stale bytes.
                    byte[] buffer = new byte[8192];
                    while (true) {
                        int bytesRead = inputStream.read(buffer);
                        if (bytesRead == -1) {
                            break;
                        }
                        outputStream.write(buffer, ZERO_INDEX, bytesRead);
                    }
                    outputStream.flush();
                    // Treats a target that does not exist after the flush as a failure, which goes
                    // to the cleanup below.
                    boolean exists = targetFile.exists();
                    if (!exists) {
                        throw new IOException("فشل في إنشاء الملف");
                    }
                    // On success both streams are closed here, and any close error is ignored so
                    // the file is still returned.
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                    }
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                    }
                    return targetFile;
                }
                throw new IOException("لا يمكن فتح InputStream للملف");
            } catch (Exception e6) {
                try {
                    if (targetFile.exists()) {
                        targetFile.delete();
                    }
                } catch (Exception e) {
                }
                throw e6;
            }
        } catch (Throwable e7) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
            }
            throw e7;
        }
    }

    /**
     * Reads the form and posts an add_lesson request. The indeterminate bar is shown through
     * runOnUiThread, so this can be called from any thread. The view reads that follow, however,
     * touch the views directly.
     */
    public static final void submitLesson(AddLessonActivity activity) {
        activity.runOnUiThread(() -> {
            // The saving step shows the indeterminate bar until LessonCallback hears back.
            if (activity.progressIndicator != null) { activity.progressIndicator.setIndeterminate(true); activity.progressIndicator.setVisibility(View.VISIBLE); }
        });
        EditText editText = activity.titleInput;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etLessonTitle");
            throw null;
        }
        String title = HashUtils.textOf(editText);
        EditText editText2 = activity.descriptionInput;
        if (editText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etLessonDescription");
            throw null;
        }
        String description = HashUtils.textOf(editText2);
        EditText editText3 = activity.durationInput;
        if (editText3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etLessonDuration");
            throw null;
        }
        String duration = HashUtils.textOf(editText3);
        EditText editText4 = activity.orderNumberInput;
        if (editText4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etOrderNumber");
            throw null;
        }
        String orderText = HashUtils.textOf(editText4);
        CompoundButton compoundButton = activity.freePreviewCheckBox;
        if (compoundButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cbFreePreview");
            throw null;
        }
        boolean isFreePreview = compoundButton.isChecked();
        // The order number falls back to 1 when the text does not parse: "" or "abc" gives 1 and
        // "3" gives 3. This matches the "1" that onCreate puts in the field.
        int orderNumber = 1;
        try {
            orderNumber = Integer.parseInt(orderText);
        } catch (NumberFormatException e) {
        }
        String str = activity.videoUrl;
        // Without an uploaded video URL the lesson is not sent. The user sees an error dialog, and
        // resetForm clears both URLs, so a finished PDF upload has to be repeated.
        if (str == null || str.length() == 0) {
            activity.showErrorDialog("لم يتم رفع الفيديو بنجاح");
            activity.resetForm();
            return;
        }
        CourseSyncer courseSyncer = activity.lessonManager;
        if (courseSyncer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lessonManager");
            throw null;
        }
        String pdfUrl = activity.pdfUrl;
        // All request values are strings: the order number goes through String.valueOf and the
        // checkbox becomes "1" or "0".
        LessonCallback lessonCallback = new LessonCallback(2, activity);
        Map params = MapsKt.mapOf(new Pair[]{
                new Pair("action", "add_lesson"),
                new Pair("teacher_id", activity.teacherId),
                new Pair("course_id", activity.courseId),
                new Pair("title", title),
                new Pair("description", description),
                new Pair("duration", duration),
                new Pair("video_url", str),
                new Pair("pdf_url", pdfUrl == null ? "" : pdfUrl),
                new Pair("order_number", String.valueOf(orderNumber)),
                new Pair("is_free_preview", isFreePreview ? "1" : "0")
        });
        // The post is asynchronous. Its outcome reaches lessonCallback through ApiResponseHandler,
        // so this method returns before the lesson is saved.
        courseSyncer.helper.post("teacher_lessons.php", params, new ApiResponseHandler(courseSyncer, lessonCallback, 14));
    }

    /**
     * Uploads one file as a multipart form carrying teacher_id, course_id, file_type and the file
     * under partName, and returns at once. A missing file or a failure while building the request
     * calls errorCallback on the caller's thread. After enqueue, OkHttp invokes
     * UploadResponseCallback later on one of its own threads with the success and error functions.
     */
    public static final void uploadLessonFile(AddLessonActivity activity, File file, String fileType, String partName, Function2 progressCallback, Function1 successCallback, Function1 errorCallback) {
        if (!file.exists()) {
            errorCallback.invoke("الملف غير موجود: " + file.getAbsolutePath());
            return;
        }
        try {
            // Both videos and PDFs are sent with the same generic binary media type. The server is
            // told the kind through file_type.
            MediaType mediaType = MediaType.get("application/octet-stream");
            // FileRequestBody reports bytes written through LongPairForwarder, which wraps
            // progressCallback. Progress therefore arrives while OkHttp writes the body, off the
            // main thread.
            FileRequestBody fileBody = new FileRequestBody(file, mediaType, new LongPairForwarder(progressCallback, ZERO_INDEX), 0);

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("teacher_id", activity.teacherId);
            builder.addFormDataPart("course_id", activity.courseId);
            builder.addFormDataPart("file_type", fileType);

            // The server sees the file under the form field named partName and the cached file's
            // own name, for example upload_<millis>_My_Lesson_1.mp4.
            MultipartBody.Part filePart = MultipartBody.Part.createFormData(partName, file.getName(), fileBody);
            builder.addPart(filePart);
            MultipartBody requestBody = builder.build();

            ApiClient localApiClient = activity.apiClient;
            if (localApiClient == null) {
                Intrinsics.throwUninitializedPropertyAccessException("apiClient");
                throw null;
            }

            OkHttpClient client = localApiClient.httpClient;
            okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
            StringBuilder sb = new StringBuilder();
            sb.append("https://lessons.example/api/upload_lesson_file.php");
            sb.append("?api_key=");
            sb.append("YOUR_API_KEY");
            requestBuilder.url(sb.toString());
            requestBuilder.method("POST", requestBody);
            // Asks for a JSON reply, which UploadResponseCallback receives.
            requestBuilder.header("Accept", "application/json");
            Request request = requestBuilder.build();

            client.getClass();
            client.newCall(request).enqueue(new UploadResponseCallback(errorCallback, successCallback, ZERO_INDEX));
        } catch (Exception e) {
            errorCallback.invoke("خطأ في تحضير الطلب: " + e.getMessage());
        }
    }

    /**
     * Opens the URI read-only to get its size and formats it with the same thresholds as
     * formatFileSize. For example 1023 gives "1023 B", 1536 gives "1.5 KB" and 5242880 gives "5.0
     * MB". A null descriptor counts as 0, and a negative stat size falls into the bytes branch.
     * Any exception returns the fixed Arabic "unknown" text.
     */
    public final String getFileSizeText(Uri uri) {
        try {
            ParcelFileDescriptor parcelFileDescriptorOpenFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
            long size = parcelFileDescriptorOpenFileDescriptor != null ? parcelFileDescriptorOpenFileDescriptor.getStatSize() : 0L;
            if (parcelFileDescriptorOpenFileDescriptor != null) parcelFileDescriptorOpenFileDescriptor.close();
            long bytes = 1048576L;
            // String.format uses the default locale, so the decimal separator follows the device
            // settings.
            return size < 1024 ? size + " B" : size < bytes ? String.format("%.1f KB", Arrays.copyOf(new Object[]{Double.valueOf(size / 1024.0)}, 1)) : String.format("%.1f MB", Arrays.copyOf(new Object[]{Double.valueOf(size / 1048576.0)}, 1));
        } catch (Exception e) {
            return "غير معروف";
        }
    }

    /**
     * Sets both progress labels and both progress bars to View.GONE (8). It needs the views bound
     * by onCreate and is called there right after binding and again from resetForm.
     */
    public final void hideUploadProgress() {
        TextView textView = this.videoProgressView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvVideoProgress");
            throw null;
        }
        textView.setVisibility(8);
        ProgressBar progressBar = this.videoUploadProgress;
        if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressVideoUpload");
            throw null;
        }
        progressBar.setVisibility(8);
        TextView textView2 = this.pdfProgressView;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvPdfProgress");
            throw null;
        }
        textView2.setVisibility(8);
        ProgressBar progressBar2 = this.pdfUploadProgress;
        if (progressBar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressPdfUpload");
            throw null;
        }
        progressBar2.setVisibility(8);
    }

    /**
     * Returns the screen to its editable state after a failed submit. Both uploaded URLs are
     * dropped, so the next save needs new uploads.
     */
    public final void resetForm() {
        this.isUploading = false;
        this.videoUrl = null;
        this.pdfUrl = null;
        enableInputs();
        hideUploadProgress();
    }

    /**
     * Returns a file name for uri, or null if none can be found. For content URIs it reads the
     * _display_name column of the first row. If that is missing or empty, it uses the part of the
     * URI path after the '/' located by StringsKt.indexOf, or the whole path when no '/' is
     * found.
     */
    public final String getDisplayName(Uri uri) {
        String strSubstring;
        Cursor cursorQuery;
        try {
            strSubstring = null;
            // Only content URIs are queried. Other schemes, and a query that returns null, go
            // straight to the path fallback below.
            if (Intrinsics.areEqual(uri.getScheme(), "content") && (cursorQuery = getContentResolver().query(uri, null, null, null, null)) != null) {
                try {
                    int iColumnIndex = cursorQuery.getColumnIndex("_display_name");
                    // Gives null when the column is absent or the cursor has no rows, which also
                    // sends control to the path fallback.
                    strSubstring = (iColumnIndex == -1 || !cursorQuery.moveToFirst()) ? null : cursorQuery.getString(iColumnIndex);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        // Closes the cursor while keeping the original throwable as the one
                        // rethrown.
                        CloseableKt.closeFinally(cursorQuery, th);
                    }
                }
                // Normal-path close. The error path above has already closed the cursor before
                // leaving.
                cursorQuery.close();
            }
            if (strSubstring == null || strSubstring.length() == 0) {
                String path = uri.getPath();
                // A URI with no path yields null, so callers must handle a null name.
                if (path != null) {
                    String strSubstring2 = path.substring(path.indexOf('/') + 1);
                    Intrinsics.checkNotNullExpressionValue(strSubstring2, "substring(...)");
                    strSubstring = strSubstring2;
                } else {
                    strSubstring = null;
                }
            }
            return strSubstring;
        } catch (Throwable th2) {
            // Rethrows the original throwable unchanged and unwrapped. See sneakyThrow.
            throw sneakyThrow(th2);
        }
    }

    /**
     * Shows a modal error dialog. It is not cancelable, so it closes only through its single
     * button, whose action is AddLessonDialogListener index 1.
     */
    public final void showErrorDialog(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this).setTitle("❌ خطأ");
        alertDialogBuilder.setMessage(message);

        alertDialogBuilder.setPositiveButton("حسناً", new AddLessonDialogListener(this, 1));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // EdgeToEdge.enable runs before setContentView so the layout is laid out edge to edge from
        // the start.
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_add_lesson);
        
        // These two are created before the id check, so they exist even on the early-finish path.
        this.lessonManager = new CourseSyncer(this);
        this.apiClient = new ApiClient(this);

        // تهيئة SharedPreferences
        getSharedPreferences("UploadPrefs", 0);

        String courseIdExtra = getIntent().getStringExtra("course_id");
        if (courseIdExtra == null) courseIdExtra = "";
        this.courseId = courseIdExtra;

        String teacherIdExtra = getIntent().getStringExtra("teacher_id");
        if (teacherIdExtra == null) teacherIdExtra = "";
        this.teacherId = teacherIdExtra;
        
        // With either id missing, a short toast is shown and the activity finishes before any view
        // is bound. No listener is set, so no form action can run on that instance.
        if (this.courseId.length() == 0 || this.teacherId.length() == 0) {
            Toast.makeText(this, "بيانات غير كاملة", 0).show();
            finish();
            return;
        }

        this.titleInput = (EditText) findViewById(R.id.etLessonTitle);
        this.descriptionInput = (EditText) findViewById(R.id.etLessonDescription);
        this.durationInput = (EditText) findViewById(R.id.etLessonDuration);
        this.orderNumberInput = (EditText) findViewById(R.id.etOrderNumber);
        this.freePreviewCheckBox = (CheckBox) findViewById(R.id.cbFreePreview);
        this.saveButton = (Button) findViewById(R.id.btnSave);
        this.cancelButton = (Button) findViewById(R.id.btnCancel);
        this.backButton = (ImageButton) findViewById(R.id.btnBack);
        
        // تهيئة شريط التقدم
        this.progressIndicator = (LinearProgressIndicator) findViewById(R.id.progressBar);

        this.selectVideoButton = (Button) findViewById(R.id.btnSelectVideo);
        this.videoThumbnail = (ImageView) findViewById(R.id.imgVideoThumbnail);
        this.videoFileNameView = (TextView) findViewById(R.id.tvVideoFileName);
        this.removeVideoButton = (ImageButton) findViewById(R.id.btnRemoveVideo);
        this.videoInfoLayout = (LinearLayout) findViewById(R.id.layoutVideoInfo);
        this.videoDetailsView = (TextView) findViewById(R.id.tvVideoDetails);
        this.videoProgressView = (TextView) findViewById(R.id.tvVideoProgress);
        this.videoUploadProgress = (ProgressBar) findViewById(R.id.progressVideoUpload);

        this.selectPdfButton = (ImageButton) findViewById(R.id.btnSelectPdf);
        this.removePdfButton = (ImageButton) findViewById(R.id.btnRemovePdf);
        this.pdfPlaceholderLayout = (LinearLayout) findViewById(R.id.layoutPdfPlaceholder);
        this.pdfSelectedLayout = (LinearLayout) findViewById(R.id.layoutPdfSelected);
        this.pdfFileNameView = (TextView) findViewById(R.id.tvPdfFileName);
        this.pdfSelectedNameView = (TextView) findViewById(R.id.tvPdfSelectedName);
        this.pdfProgressView = (TextView) findViewById(R.id.tvPdfProgress);
        this.pdfUploadProgress = (ProgressBar) findViewById(R.id.progressPdfUpload);

        // Upload progress stays hidden until an upload starts. This call is safe here only because
        // all four progress views were bound just above.
        hideUploadProgress();

        EditText editText = this.orderNumberInput;
        if (editText != null) {
            editText.setText("1");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("etOrderNumber");
            throw null;
        }

        ImageButton imageButton = this.backButton;
        if (imageButton != null) {
            // Each listener index matches the view it is attached to: 0 back, 1 cancel, 2 save, 3
            // select video, 4 remove video, 5 select PDF, 6 remove PDF.
            imageButton.setOnClickListener(new AddLessonClickListener(this, ZERO_INDEX));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("btnBack");
            throw null;
        }

        Button button = this.cancelButton;
        if (button != null) {
            button.setOnClickListener(new AddLessonClickListener(this, 1));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("btnCancel");
            throw null;
        }

        Button button2 = this.saveButton;
        if (button2 != null) {
            button2.setOnClickListener(new AddLessonClickListener(this, 2));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("btnSave");
            throw null;
        }

        Button button3 = this.selectVideoButton;
        if (button3 != null) {
            button3.setOnClickListener(new AddLessonClickListener(this, 3));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("btnSelectVideo");
            throw null;
        }

        ImageButton imageButton2 = this.removeVideoButton;
        if (imageButton2 != null) {
            imageButton2.setOnClickListener(new AddLessonClickListener(this, 4));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("btnRemoveVideo");
            throw null;
        }

        ImageButton imageButton3 = this.selectPdfButton;
        if (imageButton3 != null) {
            imageButton3.setOnClickListener(new AddLessonClickListener(this, 5));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("btnSelectPdf");
            throw null;
        }

        ImageButton imageButton4 = this.removePdfButton;
        if (imageButton4 != null) {
            imageButton4.setOnClickListener(new AddLessonClickListener(this, 6));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("btnRemovePdf");
            throw null;
        }
    }

    @Override
    public final void onDestroy() {
        // Job.cancel with a null cause uses the default cancellation exception.
        super.onDestroy();
        Job launchedTask = this.videoUploadCall;
        if (launchedTask != null) {
            launchedTask.cancel((java.util.concurrent.CancellationException) null);
        }
        Job launchedTask2 = this.pdfUploadCall;
        if (launchedTask2 != null) {
            launchedTask2.cancel((java.util.concurrent.CancellationException) null);
        }
        // Passing null removes every pending callback and message on mainHandler, so nothing
        // posted to it runs after the activity is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** Enables all inputs and buttons of the form. */
    public final void enableInputs() {
        // Each view is checked before use, so calling this before onCreate has bound the views
        // throws instead of failing later.
        EditText editText = this.titleInput;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etLessonTitle");
            throw null;
        }
        editText.setEnabled(true);
        EditText editText2 = this.descriptionInput;
        if (editText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etLessonDescription");
            throw null;
        }
        editText2.setEnabled(true);
        EditText editText3 = this.durationInput;
        if (editText3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etLessonDuration");
            throw null;
        }
        editText3.setEnabled(true);
        EditText editText4 = this.orderNumberInput;
        if (editText4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etOrderNumber");
            throw null;
        }
        editText4.setEnabled(true);
        CompoundButton compoundButton = this.freePreviewCheckBox;
        if (compoundButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cbFreePreview");
            throw null;
        }
        compoundButton.setEnabled(true);

        Button button = this.selectVideoButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSelectVideo");
            throw null;
        }
        button.setEnabled(true);
        ImageButton imageButton = this.selectPdfButton;
        if (imageButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSelectPdf");
            throw null;
        }
        imageButton.setEnabled(true);

        Button saveView = this.saveButton;
        if (saveView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSave");
            throw null;
        }
        saveView.setEnabled(true);
        Button cancelView = this.cancelButton;
        if (cancelView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnCancel");
            throw null;
        }
        cancelView.setEnabled(true);
        ImageButton backView = this.backButton;
        if (backView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnBack");
            throw null;
        }
        backView.setEnabled(true);
    }

    /**
     * The cast to the generic T is erased at runtime, so the original throwable is thrown as is,
     * checked or not. The RuntimeException return type only lets callers write "throw
     * sneakyThrow(e)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        throw (T) e;
    }

    /**
     * Formats a byte count with 1024-based units and one decimal place: under 1024 in B, under
     * 1048576 in KB, otherwise in MB. For example 2048 gives "2.0 KB" and 3145728 gives "3.0 MB".
     * Negative values print in bytes.
     */
    public static String formatFileSize(long sizeInBytes) {
        return sizeInBytes < 1024 ? sizeInBytes + " B" : sizeInBytes < 1048576 ? String.format("%.1f KB", Arrays.copyOf(new Object[]{Double.valueOf(sizeInBytes / 1024.0)}, 1)) : String.format("%.1f MB", Arrays.copyOf(new Object[]{Double.valueOf(sizeInBytes / 1048576.0)}, 1));
    }
}
