/*
 * Edits an existing lesson. onCreate reads the lesson's ids, form values and saved video/PDF URLs
 * from the launching intent, fills the form and builds an attachment list, and onActivityResult
 * adds at most one picked video and one picked PDF to that list. validateAndSave checks the
 * fields, then either starts a background upload of the picked files (video first when both are
 * picked) or posts update_lesson straight away. enableControls and onUploadFailed unlock the form
 * after an upload. The original* fields are the baseline that checkForChanges compares the form
 * against, and isUploading, uploadType and the two Job fields hold the upload state. Picked files
 * can be copied into a cache folder by copyUriToCacheFile, and onDestroy empties that folder after
 * cancelling the upload jobs.
 */
package com.elrenix.svust.package_cource;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import kotlin.io.CloseableKt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.elrenix.svust.R;

import util.HashUtils;
import okhttp3.Request;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.login.UiStateRunnable;

import kotlin.jvm.internal.Intrinsics;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import app.course2.RemoveAttachmentListener;

import kotlin.text.StringsKt;
import app.net.ApiClient;
import app.net.CourseSyncer;

import kotlinx.coroutines.Job;

import app.course2.Attachment;
import kotlin.Lazy;
import kotlin.LazyKt;
import app.course2.EditLessonCallback;
import app.course2.EditLessonClickListener;
import app.course2.EditLessonDialogClickListener;
import app.course2.EditLessonMediaUploader;
import app.course2.EditLessonTextWatcher;
import app.course2.FileRequestBody;
import app.course2.LongPairForwarder;
import app.course2.UploadResponseCallback;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
/**
 * Every view field is checked for null before use. A null one raises
 * UninitializedPropertyAccessException carrying the view's layout id, so a view missing from the
 * layout crashes at once with that id in the message instead of failing later.
 */
public final class EditLessonActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;
    public static final int DEFAULT_MODE = 0;
    public static final int DEFAULT_INDEX = 0;
    /**
     * The three ids come from the intent. onCreate closes the screen when any of them is empty, so
     * every later method can assume all three are set. They go into each request this screen
     * sends.
     */
    public String lessonId = "";
    public String courseId = "";
    public String teacherId = "";
    /**
     * Created in onCreate. Used only by uploadNewFiles, which throws if it was never set.
     */
    public CourseSyncer lessonManager;
    /**
     * Created in onCreate. deleteLesson posts through it, and uploadLessonFile borrows its
     * OkHttpClient. updateLesson builds its own ApiClient instead of using this one.
     */
    public ApiClient apiClient;

    /**
     * Bound in onCreate from the layout. They stay null if onCreate returned early because an id
     * was missing.
     */
    public EditText titleInput;
    public EditText descriptionInput;
    public EditText orderInput;
    public EditText durationInput;
    public SwitchCompat freeSwitch;
    public LinearLayout attachmentsContainer;
    public TextView noAttachmentsText;
    public Button addAttachmentButton;
    public Button saveButton;
    public ImageButton backButton;
    public CardView progressCard;

    /**
     * Attachment rows shown under the form: the saved video/PDF built in onCreate plus any newly
     * picked files. refreshAttachments redraws the container from this list, so change the list
     * first and then call it.
     */
    public final ArrayList attachments = new ArrayList();
    /**
     * File paths that checkForChanges counts as a change when non-empty, and that uploadNewFiles
     * walks. Nothing in this class adds to the list.
     */
    public final ArrayList pendingFilePaths = new ArrayList();

    /**
     * A picked file that is not uploaded yet. Set only in onActivityResult, and only while it is
     * null, so each kind holds at most one pick. A non-null value makes validateAndSave upload
     * instead of saving directly, and it counts as a change.
     */
    public Uri selectedVideoUri;
    public Uri selectedPdfUri;
    /**
     * Name shown for the picked file. It falls back to a timestamped name when the content
     * provider gives none.
     */
    public String videoFileName = "";
    public String pdfFileName = "";

    /**
     * Baseline of the form as loaded from the intent. checkForChanges reports a change whenever
     * the form differs from these values.
     */
    public String originalTitle = "";
    public String originalDescription = "";
    public String originalDuration = "";
    public int originalOrder = 1;
    public boolean originalFreePreview = false;
    /**
     * Result of the last checkForChanges run. onCreate resets it to false after filling the form.
     */
    public boolean hasChanges = false;
    /**
     * Set when validateAndSave starts an upload and cleared by enableControls or onUploadFailed.
     * While it is set, a second save press starts nothing.
     */
    public boolean isUploading = false;

    /**
     * Saved file URLs from the intent; null or empty means the lesson has no file of that kind. A
     * non-empty value blocks picking another file of the same kind.
     */
    public String videoUrl;
    public String pdfUrl;
    /**
     * Snapshot of videoUrl/pdfUrl taken in validateAndSave and enableControls. updateLesson sends
     * these in preference to the live fields.
     */
    public String originalVideoUrl;
    public String originalPdfUrl;

    /**
     * Progress rows for each upload kind, hidden in onCreate and shown by startVideoUpload or
     * startPdfUpload.
     */
    public LinearLayout videoUploadLayout;
    public TextView videoProgressText;
    public ProgressBar videoProgressBar;
    public LinearLayout pdfUploadLayout;
    public TextView pdfProgressText;
    public ProgressBar pdfProgressBar;

    /**
     * Running upload coroutines, kept so onDestroy can cancel them.
     */
    public Job videoUploadJob;
    public Job pdfUploadJob;
    /**
     * Names the upload in progress: "video", "pdf", or "both_video" when both files were picked
     * and the video runs first. It is empty when idle.
     */
    public String uploadType = "";
    /**
     * Bound to the main looper. onDestroy drops every callback posted to it so nothing runs after
     * the screen is gone.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Copies of picked files go to cache/uploads, created on first use.
    public final Lazy cacheDirProvider = LazyKt.lazy(() -> { File dir = new File(getCacheDir(), "uploads"); dir.mkdirs(); return dir; });

    /**
     * Kept as fields so onCreate can remove the same instances before filling the form and then
     * add them back. Each gets a different int mode.
     */
    public final EditLessonTextWatcher titleWatcher = new EditLessonTextWatcher(this, 3);
    public final EditLessonTextWatcher descriptionWatcher = new EditLessonTextWatcher(this, 0);
    public final EditLessonTextWatcher durationWatcher = new EditLessonTextWatcher(this, 1);
    public final EditLessonTextWatcher orderWatcher = new EditLessonTextWatcher(this, 2);

    public static final int INITIAL_STATE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Everything below runs once per creation. The early return further down skips all view
        // binding when an id is missing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_lesson);
        this.lessonManager = new CourseSyncer(this);
        this.apiClient = new ApiClient(this);

        // Missing extras become empty strings, so the emptiness check below covers both absent and
        // blank ids.
        String lessonIdExtra = getIntent().getStringExtra("lesson_id");
        lessonId = lessonIdExtra == null ? "" : lessonIdExtra;
        String courseIdExtra = getIntent().getStringExtra("course_id");
        courseId = courseIdExtra == null ? "" : courseIdExtra;
        String teacherIdExtra = getIntent().getStringExtra("teacher_id");
        teacherId = teacherIdExtra == null ? "" : teacherIdExtra;

        // These stay null when absent. The attachment rows below are built only for non-empty
        // values.
        videoUrl = getIntent().getStringExtra("video_url");
        pdfUrl = getIntent().getStringExtra("pdf_url");

        // Any missing id ends the screen with a short toast, before any view field is bound.
        if (lessonId.length() == 0 || courseId.length() == 0 || teacherId.length() == 0) {
            Toast.makeText(this, "بيانات غير كاملة", 0).show();
            finish();
            return;
        }

        // The plain casts assume the layout holds views of these types. A wrong type throws
        // ClassCastException here.
        titleInput = (EditText) findViewById(R.id.etLessonTitle);
        descriptionInput = (EditText) findViewById(R.id.etLessonDescription);
        orderInput = (EditText) findViewById(R.id.etLessonOrder);
        durationInput = (EditText) findViewById(R.id.etLessonDuration);
        freeSwitch = (SwitchCompat) findViewById(R.id.switchFreeLesson);
        attachmentsContainer = (LinearLayout) findViewById(R.id.containerAttachments);
        noAttachmentsText = (TextView) findViewById(R.id.tvNoAttachments);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        addAttachmentButton = (Button) findViewById(R.id.btnAddAttachment);
        saveButton = (Button) findViewById(R.id.btnSaveChanges);
        backButton = (ImageButton) findViewById(R.id.btnBack);
        progressCard = (CardView) findViewById(R.id.cardUploadProgress);
        videoUploadLayout = (LinearLayout) findViewById(R.id.layoutVideoUpload);
        videoProgressText = (TextView) findViewById(R.id.tvVideoProgress);
        videoProgressBar = (ProgressBar) findViewById(R.id.progressVideoUpload);
        TextView videoDetailsText = (TextView) findViewById(R.id.tvVideoDetails);
        pdfUploadLayout = (LinearLayout) findViewById(R.id.layoutPdfUpload);
        pdfProgressText = (TextView) findViewById(R.id.tvPdfProgress);
        pdfProgressBar = (ProgressBar) findViewById(R.id.progressPdfUpload);
        TextView pdfDetailsText = (TextView) findViewById(R.id.tvPdfDetails);

        // The header shows the lesson title from the intent, or a fixed Arabic label when the
        // intent has no title.
        View lessonTitleTextView = findViewById(R.id.tvLessonTitle);
        Intrinsics.checkNotNullExpressionValue(lessonTitleTextView, "findViewById(...)");
        TextView lessonTitleText = (TextView) lessonTitleTextView;
        String lessonTitle = getIntent().getStringExtra("lesson_title");
        lessonTitleText.setText(lessonTitle != null ? lessonTitle : "تعديل الدرس");

        // The nested checks run in order: back and save listeners, then hiding the upload rows,
        // then filling the form. A null view at any step throws with that view's id, and nothing
        // after that step runs.
        ImageButton imageButton = backButton;
        if (imageButton != null) {
            imageButton.setOnClickListener(new EditLessonClickListener(this, 1));
            Button button = saveButton;
            if (button != null) {
                button.setOnClickListener(new EditLessonClickListener(this, 2));
                if (videoUploadLayout != null) {
                    // Visibility 8 is View.GONE, so the upload progress rows take no space until
                    // an upload starts.
                    videoUploadLayout.setVisibility(8);
                    if (pdfUploadLayout != null) {
                        pdfUploadLayout.setVisibility(8);
                        String lessonTitle2 = getIntent().getStringExtra("lesson_title");
                        String titleValue = lessonTitle2 != null ? lessonTitle2 : "";
                        String lessonDescription = getIntent().getStringExtra("lesson_description");
                        String descriptionValue = lessonDescription != null ? lessonDescription : "";
                        String lessonDuration = getIntent().getStringExtra("lesson_duration");
                        // Defaults when the intent lacks a value: duration "45", order 1, free
                        // preview off. These defaults also become the baseline.
                        String durationValue = lessonDuration != null ? lessonDuration : "45";
                        int orderNumber = getIntent().getIntExtra("order_number", 1);
                        boolean isFreePreview = getIntent().getBooleanExtra("is_free_preview", false);
                        getIntent().getStringExtra("lesson_status");

                        // The baseline must be stored before the fields are filled, so that change
                        // checks started by the filling compare against the right values.
                        originalTitle = titleValue;
                        originalDescription = descriptionValue;
                        originalDuration = durationValue;
                        originalOrder = orderNumber;
                        originalFreePreview = isFreePreview;

                        // Detach watchers while the fields are filled in, then reattach them
                        TextView textView = titleInput;
                        if (textView != null) {
                            EditLessonTextWatcher editLessonTextWatcher = this.titleWatcher;
                            textView.removeTextChangedListener(editLessonTextWatcher);
                            TextView textView2 = descriptionInput;
                            if (textView2 != null) {
                                EditLessonTextWatcher editLessonTextWatcher2 = this.descriptionWatcher;
                                textView2.removeTextChangedListener(editLessonTextWatcher2);
                                TextView textView3 = durationInput;
                                if (textView3 != null) {
                                    EditLessonTextWatcher editLessonTextWatcher3 = this.durationWatcher;
                                    textView3.removeTextChangedListener(editLessonTextWatcher3);
                                    TextView textView4 = orderInput;
                                    if (textView4 != null) {
                                        EditLessonTextWatcher editLessonTextWatcher4 = this.orderWatcher;
                                        textView4.removeTextChangedListener(editLessonTextWatcher4);
                                        TextView textView5 = titleInput;
                                        if (textView5 != null) {
                                            textView5.setText(titleValue);
                                            TextView textView6 = descriptionInput;
                                            if (textView6 != null) {
                                                textView6.setText(descriptionValue);
                                                TextView textView7 = durationInput;
                                                if (textView7 != null) {
                                                    textView7.setText(durationValue);
                                                    TextView textView8 = orderInput;
                                                    if (textView8 == null) {
                                                        Intrinsics.throwUninitializedPropertyAccessException("etLessonOrder");
                                                        throw null;
                                                    }
                                                    // The order is written as text, for example 3
                                                    // becomes "3". checkForChanges parses it back and
                                                    // compares it with originalOrder.
                                                    textView8.setText(String.valueOf(orderNumber));
                                                    SwitchCompat compoundButton = freeSwitch;
                                                    if (compoundButton != null) {
                                                        compoundButton.setChecked(isFreePreview);
                                                        TextView textView9 = titleInput;
                                                        if (textView9 != null) {
                                                            EditLessonTextWatcher editLessonTextWatcher5 = this.titleWatcher;
                                                            textView9.addTextChangedListener(editLessonTextWatcher5);
                                                            TextView textView10 = descriptionInput;
                                                            if (textView10 != null) {
                                                                EditLessonTextWatcher editLessonTextWatcher6 = this.descriptionWatcher;
                                                                textView10.addTextChangedListener(editLessonTextWatcher6);
                                                                TextView textView11 = durationInput;
                                                                if (textView11 != null) {
                                                                    EditLessonTextWatcher editLessonTextWatcher7 = this.durationWatcher;
                                                                    textView11.addTextChangedListener(editLessonTextWatcher7);
                                                                    TextView textView12 = orderInput;
                                                                    if (textView12 != null) {
                                                                        EditLessonTextWatcher editLessonTextWatcher8 = this.orderWatcher;
                                                                        textView12.addTextChangedListener(editLessonTextWatcher8);

                                                                        // Filling the fields can set this through earlier
                                                                        // checks, so it is forced back to false. The freshly
                                                                        // loaded form is not a change.
                                                                        this.hasChanges = false;

                                                                        // The list is rebuilt from the intent on each
                                                                        // onCreate, so the saved files never appear twice.
                                                                        this.attachments.clear();
                                                                        String str = this.videoUrl;
                                                                        // The saved video gets a row only when video_url is
                                                                        // non-empty. Its name comes from the video_file_name
                                                                        // extra, or else from the URL's last path segment.
                                                                        if (str != null && str.length() != 0) {
                                                                            String fileName2;
                                                                            String stringExtra = getIntent().getStringExtra("video_file_name");
                                                                            if (stringExtra != null) {
                                                                                fileName2 = stringExtra;
                                                                            } else if (this.videoUrl == null || this.videoUrl.length() == 0 || (fileName2 = kotlin.text.StringsKt.substringAfterLast(this.videoUrl, '/', this.videoUrl)).length() == 0) {
                                                                                fileName2 = null;
                                                                            }
                                                                            // Saved file rows use id 1, type "mp4", size "---"
                                                                            // (the size is unknown), today's date, no local Uri,
                                                                            // the remote URL, and isNew false, so they never
                                                                            // count as a new attachment.
                                                                            this.attachments.add(new Attachment(1, fileName2 != null ? fileName2 : "ملف الفيديو", "mp4", "---", todayDate(), null, this.videoUrl, false, 288));
                                                                        }
                                                                        String str2 = this.pdfUrl;
                                                                        if (str2 != null && str2.length() != 0) {
                                                                            String fileName;
                                                                            String stringExtra2 = getIntent().getStringExtra("pdf_file_name");
                                                                            if (stringExtra2 != null) {
                                                                                fileName = stringExtra2;
                                                                            } else if (this.pdfUrl == null || this.pdfUrl.length() == 0 || (fileName = kotlin.text.StringsKt.substringAfterLast(this.pdfUrl, '/', this.pdfUrl)).length() == 0) {
                                                                                fileName = null;
                                                                            }
                                                                            // Same as the video row, with id 2, type "pdf" and
                                                                            // the PDF URL.
                                                                            this.attachments.add(new Attachment(2, fileName != null ? fileName : "ملف PDF", "pdf", "---", todayDate(), null, this.pdfUrl, false, 160));
                                                                        }

                                                                        // Draws the rows and sets the add-button label from
                                                                        // which file kinds are now present.
                                                                        refreshAttachments();

                                                                        CompoundButton compoundButton2 = freeSwitch;
                                                                        if (compoundButton2 != null) {
                                                                            // Toggling the free-preview switch is a change to the lesson.
                                                                            compoundButton2.setOnCheckedChangeListener((switchView, checked) -> checkForChanges());
                                                                            Button button2 = addAttachmentButton;
                                                                            if (button2 != null) {
                                                                                // Set last, after the attachment list is ready,
                                                                                // because adding a file depends on that list.
                                                                                button2.setOnClickListener(new EditLessonClickListener(this, 0));
                                                                                return;
                                                                            } else {
                                                                                Intrinsics.throwUninitializedPropertyAccessException("btnAddAttachment");
                                                                                throw null;
                                                                            }
                                                                        }
                                                                        Intrinsics.throwUninitializedPropertyAccessException("switchFreeLesson");
                                                                        throw null;
                                                                    }
                                                                    Intrinsics.throwUninitializedPropertyAccessException("etLessonOrder");
                                                                    throw null;
                                                                }
                                                                Intrinsics.throwUninitializedPropertyAccessException("etLessonDuration");
                                                                throw null;
                                                            }
                                                            Intrinsics.throwUninitializedPropertyAccessException("etLessonDescription");
                                                            throw null;
                                                        }
                                                        Intrinsics.throwUninitializedPropertyAccessException("etLessonTitle");
                                                        throw null;
                                                    }
                                                    Intrinsics.throwUninitializedPropertyAccessException("switchFreeLesson");
                                                    throw null;
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException("etLessonDuration");
                                                throw null;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("etLessonDescription");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("etLessonTitle");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("etLessonOrder");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("etLessonDuration");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("etLessonDescription");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("etLessonTitle");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("layoutPdfUpload");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("layoutVideoUpload");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("btnSaveChanges");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("btnBack");
        throw null;
    }

    /**
     * Uses binary units. For example, 1572864 gives "1.5 MB", 2048 gives "2.0 KB" and 500 gives
     * "500 B". String.format without a Locale follows the device locale, so the decimal separator
     * can be a comma.
     */
    public static String formatFileSize(long size) {
        if (size >= 1048576L) {
            return String.format("%.1f MB", Arrays.copyOf(new Object[]{Double.valueOf(size / 1048576.0)}, 1));
        }
        if (size >= 1024L) {
            return String.format("%.1f KB", Arrays.copyOf(new Object[]{Double.valueOf(size / 1024.0)}, 1));
        }
        return size + " B";
    }

    /**
     * Today's date as yyyy-MM-dd. The digits follow the device's default locale. Used as the
     * upload date on every attachment row.
     */
    public static String todayDate() {
        String format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        return format;
    }

    public final String getDisplayName(Uri uri) {
        String result = null;
        // Only content Uris have a display-name column to query. File Uris go straight to the path
        // fallback.
        if (Intrinsics.areEqual(uri.getScheme(), "content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // getColumnIndex returns -1 when the provider lacks the column. That case
                        // leaves the result null so the path fallback runs.
                        int index = cursor.getColumnIndex("_display_name");
                        result = index != -1 ? cursor.getString(index) : null;
                    }
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        CloseableKt.closeFinally(cursor, th);
                    }
                }
                cursor.close();
            }
        }
        // Reached when the Uri is not a content Uri, the cursor was empty, or the name column was
        // missing or null.
        if (result == null) {
            String lastPathSegment = uri.getPath();
            Integer lastSlash = lastPathSegment != null ? String.valueOf(lastPathSegment).lastIndexOf('/') : null;
            if (lastSlash != null && lastSlash.intValue() != -1) {
                if (lastPathSegment != null) {
                    String name = lastPathSegment.substring(lastSlash.intValue() + 1);
                    Intrinsics.checkNotNullExpressionValue(name, "substring(...)");
                    return name;
                }
                return null;
            }
            return lastPathSegment;
        }
        return result;
    }

    /**
     * Size in bytes from the provider's _size column. It is 0 when the query fails, returns no row
     * or lacks the column. A 0 passes both size limits in onActivityResult.
     */
    public final long getFileSize(Uri uri) {
        long result = 0;
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex("_size");
                    result = index != -1 ? cursor.getLong(index) : 0L;
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(cursor, th);
                }
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Unlocks the form after an upload and makes the current URLs the new saved baseline. It
     * undoes the locking in validateAndSave in the same view order.
     */
    public final void enableControls() {
        this.isUploading = false;
        this.uploadType = "";
        this.originalVideoUrl = this.videoUrl;
        this.originalPdfUrl = this.pdfUrl;

        View view = this.titleInput;
        if (view != null) {
            view.setEnabled(true);
            View view2 = this.descriptionInput;
            if (view2 != null) {
                view2.setEnabled(true);
                View view3 = this.durationInput;
                if (view3 != null) {
                    view3.setEnabled(true);
                    View view4 = this.orderInput;
                    if (view4 != null) {
                        view4.setEnabled(true);
                        SwitchCompat switchCompat = this.freeSwitch;
                        if (switchCompat != null) {
                            switchCompat.setEnabled(true);
                            View view5 = this.addAttachmentButton;
                            if (view5 != null) {
                                view5.setEnabled(true);
                                View view6 = this.saveButton;
                                if (view6 != null) {
                                    view6.setEnabled(true);
                                    View view7 = this.backButton;
                                    if (view7 != null) {
                                        view7.setEnabled(true);
                                        // Runs last so the shared uploading indicator turns off
                                        // only after every control is enabled again.
                                        setUploadingState(false);
                                        return;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("btnBack");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("btnSaveChanges");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("btnAddAttachment");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("switchFreeLesson");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("etLessonOrder");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("etLessonDuration");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("etLessonDescription");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("etLessonTitle");
        throw null;
    }

    /**
     * Checks the fields in a fixed order: title, description, duration, order. The first failure
     * puts an error on that field, focuses it and returns. Only a fully valid form reaches the
     * upload or save step.
     */
    public final void validateAndSave() {
        EditText editText = this.titleInput;
        if (editText != null) {
            String text = HashUtils.textOf(editText);
            EditText editText2 = this.descriptionInput;
            if (editText2 != null) {
                String text2 = HashUtils.textOf(editText2);
                EditText editText3 = this.durationInput;
                if (editText3 != null) {
                    String text3 = HashUtils.textOf(editText3);
                    EditText editText4 = this.orderInput;
                    if (editText4 != null) {
                        String text4 = HashUtils.textOf(editText4);
                        // Each emptiness check uses the text returned by HashUtils.textOf for that
                        // field.
                        if (text.length() == 0) {
                            EditText editText5 = this.titleInput;
                            if (editText5 != null) {
                                editText5.setError("يرجى إدخال عنوان الدرس");
                                View view = this.titleInput;
                                if (view != null) {
                                    view.requestFocus();
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("etLessonTitle");
                                    throw null;
                                }
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("etLessonTitle");
                            throw null;
                        }
                        if (text2.length() == 0) {
                            EditText editText6 = this.descriptionInput;
                            if (editText6 != null) {
                                editText6.setError("يرجى إدخال وصف الدرس");
                                View view2 = this.descriptionInput;
                                if (view2 != null) {
                                    view2.requestFocus();
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("etLessonDescription");
                                    throw null;
                                }
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("etLessonDescription");
                            throw null;
                        }
                        if (text3.length() == 0) {
                            EditText editText7 = this.durationInput;
                            if (editText7 != null) {
                                editText7.setError("يرجى إدخال مدة الدرس");
                                View view3 = this.durationInput;
                                if (view3 != null) {
                                    view3.requestFocus();
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("etLessonDuration");
                                    throw null;
                                }
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("etLessonDuration");
                            throw null;
                        }
                        // The duration must parse as a positive int. "0" and "-5" get the
                        // greater-than-zero error. "abc", or a number too big for an int such as
                        // "99999999999", throws NumberFormatException and gets the invalid-value
                        // error.
                        try {
                            if (Integer.parseInt(text3) <= 0) {
                                EditText editText8 = this.durationInput;
                                if (editText8 != null) {
                                    editText8.setError("المدة يجب أن تكون أكبر من صفر");
                                    View view4 = this.durationInput;
                                    if (view4 != null) {
                                        view4.requestFocus();
                                        return;
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("etLessonDuration");
                                        throw null;
                                    }
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("etLessonDuration");
                                throw null;
                            }
                        } catch (NumberFormatException e2) {
                            EditText editText12 = this.durationInput;
                            if (editText12 != null) {
                                editText12.setError("يرجى إدخال مدة صحيحة");
                                View view15 = this.durationInput;
                                if (view15 != null) {
                                    view15.requestFocus();
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("etLessonDuration");
                                    throw null;
                                }
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("etLessonDuration");
                            throw null;
                        }
                        // The order field gets the same empty, parse and positive checks as the
                        // duration.
                        if (text4.length() == 0) {
                            EditText editText9 = this.orderInput;
                            if (editText9 != null) {
                                editText9.setError("يرجى إدخال ترتيب الدرس");
                                View view5 = this.orderInput;
                                if (view5 != null) {
                                    view5.requestFocus();
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("etLessonOrder");
                                    throw null;
                                }
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("etLessonOrder");
                            throw null;
                        }
                        try {
                            if (Integer.parseInt(text4) <= 0) {
                                EditText editText10 = this.orderInput;
                                if (editText10 != null) {
                                    editText10.setError("الترتيب يجب أن يكون أكبر من صفر");
                                    View view6 = this.orderInput;
                                    if (view6 != null) {
                                        view6.requestFocus();
                                        return;
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("etLessonOrder");
                                        throw null;
                                    }
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("etLessonOrder");
                                throw null;
                            }
                        } catch (NumberFormatException e) {
                            EditText editText11 = this.orderInput;
                            if (editText11 != null) {
                                editText11.setError("يرجى إدخال ترتيب صحيح");
                                View view14 = this.orderInput;
                                if (view14 != null) {
                                    view14.requestFocus();
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("etLessonOrder");
                                    throw null;
                                }
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("etLessonOrder");
                            throw null;
                        }
                        // Snapshot of the URLs before any upload, so updateLesson has a fallback
                        // even if the upload changes the live fields.
                        this.originalVideoUrl = this.videoUrl;
                        this.originalPdfUrl = this.pdfUrl;

                        // Any picked file sends the save through the upload path. Otherwise the
                        // lesson is updated directly.
                        if (this.selectedVideoUri != null || this.selectedPdfUri != null) {
                            // A press while an upload runs falls through to the bare return below
                            // and starts nothing.
                            if (!this.isUploading) {
                                this.isUploading = true;
                                setUploadingState(true);

                                // Every input and button, back included, is locked so the form
                                // cannot change and the screen cannot be left by that button
                                // mid-upload. enableControls reverses this.
                                View view7 = this.titleInput;
                                if (view7 != null) {
                                    view7.setEnabled(false);
                                    View view8 = this.descriptionInput;
                                    if (view8 != null) {
                                        view8.setEnabled(false);
                                        View view9 = this.durationInput;
                                        if (view9 != null) {
                                            view9.setEnabled(false);
                                            View view10 = this.orderInput;
                                            if (view10 != null) {
                                                view10.setEnabled(false);
                                                SwitchCompat switchCompat = this.freeSwitch;
                                                if (switchCompat != null) {
                                                    switchCompat.setEnabled(false);
                                                    View view11 = this.addAttachmentButton;
                                                    if (view11 != null) {
                                                        view11.setEnabled(false);
                                                        View view12 = this.saveButton;
                                                        if (view12 != null) {
                                                            view12.setEnabled(false);
                                                            View view13 = this.backButton;
                                                            if (view13 != null) {
                                                                view13.setEnabled(false);

                                                                // With both files picked the video goes first
                                                                if (this.selectedVideoUri != null && this.selectedPdfUri != null) {
                                                                    this.uploadType = "both_video";
                                                                    startVideoUpload();
                                                                    return;
                                                                }
                                                                if (this.selectedVideoUri != null) {
                                                                    this.uploadType = "video";
                                                                    startVideoUpload();
                                                                    return;
                                                                }
                                                                // Reached only when just a PDF was picked. The final
                                                                // bare return is never reached because the outer
                                                                // check guarantees one of the Uris.
                                                                if (this.selectedPdfUri != null) {
                                                                    this.uploadType = "pdf";
                                                                    startPdfUpload();
                                                                    return;
                                                                }
                                                                return;
                                                            }
                                                            Intrinsics.throwUninitializedPropertyAccessException("btnBack");
                                                            throw null;
                                                        }
                                                        Intrinsics.throwUninitializedPropertyAccessException("btnSaveChanges");
                                                        throw null;
                                                    }
                                                    Intrinsics.throwUninitializedPropertyAccessException("btnAddAttachment");
                                                    throw null;
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException("switchFreeLesson");
                                                throw null;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("etLessonOrder");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("etLessonDuration");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("etLessonDescription");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("etLessonTitle");
                                throw null;
                            }
                            return;
                        }
                        // With nothing to upload, the text fields and switch are posted as they
                        // are.
                        updateLesson();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("etLessonOrder");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("etLessonDuration");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("etLessonDescription");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("etLessonTitle");
        throw null;
    }

    /**
     * A modal dialog with the message and a single button. It is used for failures that need more
     * than a toast.
     */
    public final void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("❌ خطأ");
        builder.setMessage(message);
        // OK only closes the dialog (listener mode 1 would delete the lesson).
        builder.setPositiveButton("حسناً", null);
        builder.show();
    }

    /**
     * Back to the state before the upload started after it failed: nothing is uploading, the
     * progress rows are hidden and the controls work again (the lesson's URLs are kept).
     */
    public final void onUploadFailed() {
        this.isUploading = false;
        this.uploadType = "";
        if (videoUploadLayout != null) videoUploadLayout.setVisibility(View.GONE);
        if (pdfUploadLayout != null) pdfUploadLayout.setVisibility(View.GONE);
        setUploadingState(false);
    }

    public final void resetUploadUi() {
        // Same as onUploadFailed. Both names lead to the same reset.
        onUploadFailed();
    }

    /** The lessons list lives in the course screen, which reloads on RESULT_OK. */
    public final void refreshLessonsList() {
    }

    /** Deletes this lesson on the server (teacher_lessons.php delete_lesson) and closes with RESULT_OK. */
    public final void deleteLesson() {
        // The request carries teacher_id, course_id and lesson_id with action delete_lesson to the
        // same endpoint that updateLesson uses.
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("action", "delete_lesson");
        params.put("teacher_id", this.teacherId);
        params.put("course_id", this.courseId);
        params.put("lesson_id", this.lessonId);
        // Shows the shared busy state while the request is in flight. The callback below turns it
        // off before handling the result.
        setUploadingState(true);
        this.apiClient.post("teacher_lessons.php", params, (body, error) -> {
            // The reply is handled through runOnUiThread because it touches views and may finish
            // the activity.
            runOnUiThread(() -> {
                setUploadingState(false);
                String message = error;
                try {
                    // Success needs both no transport error and a JSON code of 200. A reply
                    // without a code field reads as 500 and counts as a failure. On success, the
                    // result is RESULT_OK (-1) and the screen closes.
                    if (message == null && new org.json.JSONObject(body).optInt("code", 500) == 200) {
                        Toast.makeText(this, "تم حذف الدرس", Toast.LENGTH_SHORT).show();
                        setResult(-1);
                        finish();
                        return;
                    }
                    // The message shown comes from the transport error if there is one, else from
                    // the server's message field, else from a generic fallback.
                    if (message == null) message = new org.json.JSONObject(body).optString("message", "حدث خطأ");
                } catch (Exception e) {
                    // A body that is not JSON lands here, and the parser's message is shown
                    // instead.
                    message = e.getMessage();
                }
                showErrorDialog("فشل حذف الدرس: " + message);
            });
            // The callback is a Kotlin function type, so it must return Unit.
            return kotlin.Unit.INSTANCE;
        });
    }

    /**
     * Safe to call from any thread. runOnUiThread runs the state change at once on the UI thread,
     * or posts it from any other thread.
     */
    public final void setUploadingState(boolean isUploading) {
        runOnUiThread(new UiStateRunnable(isUploading, this));
    }

    /**
     * Rebuilds the attachment section from the attachments list and sets the add-button label. An
     * empty list only shows the placeholder text and the default label.
     */
    public final void refreshAttachments() {
        ViewGroup viewGroup = this.attachmentsContainer;
        if (viewGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("containerAttachments");
            throw null;
        }
        // Clearing first is what lets every caller redraw after any change to the list without
        // duplicating rows.
        viewGroup.removeAllViews();
        boolean isEmpty = this.attachments.isEmpty();
        String str = "➕ إضافة ملف مرفق";
        // With no rows, the placeholder is made visible (0 is View.VISIBLE) and the button keeps
        // the default add-file label.
        if (isEmpty) {
            TextView textView = this.noAttachmentsText;
            if (textView != null) {
                textView.setVisibility(0);

                Button button = this.addAttachmentButton;
                if (button != null) {
                    button.setText("➕ إضافة ملف مرفق");
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("btnAddAttachment");
                    throw null;
                }
            }
            Intrinsics.throwUninitializedPropertyAccessException("tvNoAttachments");
            throw null;
        }
        TextView textView2 = this.noAttachmentsText;
        if (textView2 != null) {
            textView2.setVisibility(8);

            // A file kind counts as present when it is saved, listed or newly picked
            boolean hasVideo = this.videoUrl != null && this.videoUrl.length() > 0;
            if (!hasVideo) {
                for (Object obj : this.attachments) {
                    if (((Attachment) obj).isVideo) {
                        hasVideo = true;
                        break;
                    }
                }
                if (!hasVideo) {
                    hasVideo = this.selectedVideoUri != null;
                }
            }
            boolean hasPdf = this.pdfUrl != null && this.pdfUrl.length() > 0;
            if (!hasPdf) {
                for (Object obj : this.attachments) {
                    if (((Attachment) obj).isPdf) {
                        hasPdf = true;
                        break;
                    }
                }
                if (!hasPdf) {
                    hasPdf = this.selectedPdfUri != null;
                }
            }

            Button button2 = this.addAttachmentButton;
            if (button2 != null) {
                // The label depends on which kinds are present. Neither kind gives the generic
                // add-file label, only a PDF offers a video, only a video offers a PDF, and both
                // show the completed label.
                if (hasVideo || hasPdf) {
                    if (!hasVideo) {
                        str = "➕ إضافة فيديو";
                    } else if (!hasPdf) {
                        str = "➕ إضافة PDF";
                    } else {
                        str = "✅ اكتملت المرفقات";
                    }
                }
                button2.setText(str);

                // index is the row's position in the attachments list. It is handed to the remove
                // listener and also decides where dividers go.
                int index = 0;
                for (Object obj2 : this.attachments) {
                    int index2 = index + 1;
                    Attachment attachment = (Attachment) obj2;
                    LayoutInflater layoutInflater = getLayoutInflater();
                    LinearLayout linearLayout = this.attachmentsContainer;
                    if (linearLayout != null) {
                        // Inflated with the container as parent for its layout params but not
                        // attached, because it is added explicitly after its fields are set.
                        View inflate = layoutInflater.inflate(R.layout.item_attachment, (ViewGroup) linearLayout, false);

                        View textView3 = inflate.findViewById(R.id.tvFileName);
                        Intrinsics.checkNotNullExpressionValue(textView3, "findViewById(...)");
                        TextView textView4 = (TextView) textView3;

                        View textView5 = inflate.findViewById(R.id.tvFileInfo);
                        Intrinsics.checkNotNullExpressionValue(textView5, "findViewById(...)");
                        TextView textView6 = (TextView) textView5;

                        View imageButton = inflate.findViewById(R.id.btnRemoveAttachment);
                        Intrinsics.checkNotNullExpressionValue(imageButton, "findViewById(...)");
                        ImageButton imageButton2 = (ImageButton) imageButton;

                        // New rows get a suffix after the name, and the info line reads size •
                        // date. For saved files the size shows as "---".
                        boolean isNew = attachment.isNew;
                        String str3 = attachment.type;

                        String str4 = attachment.name;
                        String str5 = isNew ? " (جديد)" : "";
                        textView4.setText(str4 + str5);
                        textView6.setText(attachment.size + " • " + attachment.uploadDate);

                        int iconRes;
                        // The icon is chosen by flag first, then by type string: mp4 or video
                        // gives the video icon, pdf gives the PDF icon, and anything else gives a
                        // generic file icon. It is drawn at the end side of the name.
                        if (attachment.isVideo || str3.equals("mp4") || str3.equals("video")) {
                            iconRes = R.drawable.ic_video_library;
                        } else {
                            iconRes = (attachment.isPdf || str3.equals("pdf")) ? R.drawable.ic_pdf : R.drawable.ic_file;
                        }
                        textView4.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
                        textView4.setCompoundDrawablePadding(8);

                        // Each remove button is bound to its row's list position at draw time. Any
                        // change to the list must be followed by a redraw so these positions stay
                        // correct.
                        imageButton2.setOnClickListener(new RemoveAttachmentListener(index, 1, this));

                        ViewGroup viewGroup2 = this.attachmentsContainer;
                        if (viewGroup2 != null) {
                            viewGroup2.addView(inflate);

                            // Divider between consecutive items
                            if (index < this.attachments.size() - 1) {
                                View divider = new View(this);
                                // The divider is full width (-1 is MATCH_PARENT) and 1 pixel high,
                                // with 8-pixel margins above and below.
                                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1, 1);
                                params.setMargins(0, 8, 0, 8);
                                divider.setLayoutParams(params);
                                divider.setBackgroundColor(getResources().getColor(R.color.outline));
                                ViewGroup viewGroup3 = this.attachmentsContainer;
                                if (viewGroup3 != null) {
                                    viewGroup3.addView(divider);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("containerAttachments");
                                    throw null;
                                }
                            }
                            index = index2;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("containerAttachments");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("containerAttachments");
                        throw null;
                    }
                }
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("btnAddAttachment");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvNoAttachments");
        throw null;
    }

    /**
     * Posts update_lesson with the current form values and the snapshot URLs. EditLessonCallback
     * receives the values that were sent, for use when the reply arrives.
     */
    public final void updateLesson() {
        EditText editText = this.titleInput;
        if (editText != null) {
            String text = HashUtils.textOf(editText);
            EditText editText2 = this.descriptionInput;
            if (editText2 != null) {
                String text2 = HashUtils.textOf(editText2);
                EditText editText3 = this.durationInput;
                if (editText3 != null) {
                    String text3 = HashUtils.textOf(editText3);
                    EditText editText4 = this.orderInput;
                    if (editText4 != null) {
                        // Reads the raw field text. On the path from validateAndSave, the order
                        // field has already been checked to hold a positive int.
                        int orderNumber = Integer.parseInt(editText4.getText().toString());
                        CompoundButton compoundButton = this.freeSwitch;
                        if (compoundButton != null) {
                            boolean isFreePreview = compoundButton.isChecked();
                            // A fresh ApiClient is created here instead of the apiClient field.
                            ApiClient apiClient = new ApiClient(this);

                            kotlin.Pair[] requestParamArr = new kotlin.Pair[10];
                            requestParamArr[0] = new kotlin.Pair("action", "update_lesson");
                            requestParamArr[1] = new kotlin.Pair("teacher_id", this.teacherId);
                            requestParamArr[2] = new kotlin.Pair("lesson_id", this.lessonId);
                            requestParamArr[3] = new kotlin.Pair("title", text);
                            requestParamArr[4] = new kotlin.Pair("description", text2);
                            requestParamArr[5] = new kotlin.Pair("duration", text3);
                            // The URL sent is the snapshot taken before any upload, then the live
                            // field, then an empty string. A null snapshot therefore falls back to
                            // whatever videoUrl holds now.
                            requestParamArr[6] = new kotlin.Pair("video_url", this.originalVideoUrl != null ? this.originalVideoUrl : (this.videoUrl != null ? this.videoUrl : ""));
                            requestParamArr[7] = new kotlin.Pair("pdf_url", this.originalPdfUrl != null ? this.originalPdfUrl : (this.pdfUrl != null ? this.pdfUrl : ""));
                            requestParamArr[8] = new kotlin.Pair("order_number", String.valueOf(orderNumber));
                            // The flag is sent as "1" or "0", and all other values are sent as
                            // strings.
                            requestParamArr[9] = new kotlin.Pair("is_free_preview", isFreePreview ? "1" : "0");
                            apiClient.post("teacher_lessons.php",
                                    kotlin.collections.MapsKt.mapOf(requestParamArr),
                                    new EditLessonCallback(this, text, text2, text3, orderNumber, isFreePreview));
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("switchFreeLesson");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("etLessonOrder");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("etLessonDuration");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("etLessonDescription");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("etLessonTitle");
        throw null;
    }

    /**
     * Sets hasChanges to true when any field differs from its baseline or any new file is pending.
     * It is false only when all of these match and nothing new was picked or queued.
     */
    public final void checkForChanges() {
        EditText editText = this.titleInput;
        if (editText != null) {
            String text = HashUtils.textOf(editText);
            EditText editText2 = this.descriptionInput;
            if (editText2 != null) {
                String text2 = HashUtils.textOf(editText2);
                EditText editText3 = this.durationInput;
                if (editText3 != null) {
                    String text3 = HashUtils.textOf(editText3);
                    EditText editText4 = this.orderInput;
                    if (editText4 != null) {
                        Integer order = kotlin.text.StringsKt.toIntOrNull(editText4.getText().toString());
                        // Text that does not parse as an int counts as 1. For example, an empty
                        // order field matches a baseline of 1 and is not reported as a change.
                        int orderNumber = order != null ? order.intValue() : 1;
                        CompoundButton compoundButton = this.freeSwitch;
                        if (compoundButton != null) {
                            boolean isFreePreview = compoundButton.isChecked();
                            boolean hasNewVideo = this.selectedVideoUri != null;
                            boolean hasNewPdf = this.selectedPdfUri != null;
                            // A row flagged isNew counts. If there is none, a non-empty
                            // pendingFilePaths still counts.
                            boolean hasNewAttachments = false;
                            for (Object it : this.attachments) {
                                if (((Attachment) it).isNew) {
                                    hasNewAttachments = true;
                                    break;
                                }
                            }
                            if (!hasNewAttachments) {
                                hasNewAttachments = !this.pendingFilePaths.isEmpty();
                            }

                            // For example, an unchanged form with only a new PDF picked gives
                            // hasNewPdf true, so the expression inside is false and hasChanges
                            // becomes true.
                            this.hasChanges = !(Intrinsics.areEqual(text, this.originalTitle) &&
                                    Intrinsics.areEqual(text2, this.originalDescription) &&
                                    Intrinsics.areEqual(text3, this.originalDuration) &&
                                    orderNumber == this.originalOrder &&
                                    isFreePreview == this.originalFreePreview &&
                                    !hasNewVideo && !hasNewPdf && !hasNewAttachments);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("switchFreeLesson");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("etLessonOrder");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("etLessonDuration");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("etLessonDescription");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("etLessonTitle");
        throw null;
    }

    /**
     * For each pending path, asks lessonManager to delete the lesson files of the matching kind,
     * passing the path as the video or PDF argument. It does nothing when the list is empty.
     */
    public final void uploadNewFiles() {
        if (!this.pendingFilePaths.isEmpty()) {
            for (Object obj : this.pendingFilePaths) {
                String filePath = (String) obj;
                // The extension checks are case-sensitive substring matches. For example, clip.MP4
                // matches neither list, and a path containing ".pdf" anywhere counts as a PDF.
                boolean isVideo = kotlin.text.StringsKt.contains(filePath, ".mp4", false) ||
                        kotlin.text.StringsKt.contains(filePath, ".avi", false) ||
                        kotlin.text.StringsKt.contains(filePath, ".mkv", false) ||
                        kotlin.text.StringsKt.contains(filePath, ".mov", false);

                boolean isPdf = kotlin.text.StringsKt.contains(filePath, ".pdf", false);

                CourseSyncer courseSyncer = this.lessonManager;
                if (courseSyncer != null) {
                    String str = this.teacherId;
                    String str2 = this.lessonId;
                    // A path that matches neither kind is still sent, with both file arguments
                    // null.
                    String str3 = isVideo ? filePath : null;
                    String str4 = isPdf ? filePath : null;
                    courseSyncer.deleteLessonFiles(str, str2, str3, str4, new app.teacher.DeleteCallback() {
                        // Old files whose replacement was saved: the outcome changes nothing here.
                        @Override
                        public void onDeleteSuccess(String message) {
                        }

                        @Override
                        public void onDeleteError(String message) {
                        }
                    });
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("lessonManager");
                    throw null;
                }
            }
        }
    }

    /**
     * Shows the video progress row with a preparing message and a bar at 0, then launches the
     * upload coroutine with mode 1. The Job is kept so onDestroy can cancel it.
     */
    public final void startVideoUpload() {
        View view = this.videoUploadLayout;
        if (view != null) {
            view.setVisibility(0);

            TextView textView = this.videoProgressText;
            if (textView != null) {
                textView.setText("جاري تجهيز الفيديو...");

                ProgressBar progressBar = this.videoProgressBar;
                if (progressBar != null) {
                    progressBar.setProgress(0);

                    this.videoUploadJob = EditLessonMediaUploader.launch(1, this);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("progressVideoUpload");
                    throw null;
                }
            }
            Intrinsics.throwUninitializedPropertyAccessException("tvVideoProgress");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("layoutVideoUpload");
        throw null;
    }

    /**
     * The PDF counterpart of startVideoUpload. It uses the PDF row and bar and launches with mode
     * 0.
     */
    public final void startPdfUpload() {
        View view = this.pdfUploadLayout;
        if (view != null) {
            view.setVisibility(0);

            TextView textView = this.pdfProgressText;
            if (textView != null) {
                textView.setText("جاري تجهيز PDF...");

                ProgressBar progressBar = this.pdfProgressBar;
                if (progressBar != null) {
                    progressBar.setProgress(0);

                    this.pdfUploadJob = EditLessonMediaUploader.launch(0, this);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("progressPdfUpload");
                    throw null;
                }
            }
            Intrinsics.throwUninitializedPropertyAccessException("tvPdfProgress");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("layoutPdfUpload");
        throw null;
    }

    /**
     * Uploads one file as a multipart form and reports only through callbacks. resultCallback2
     * receives error text, and UploadResponseCallback is given both result callbacks. str is the
     * form field name of the file part. It returns as soon as the request is queued.
     */
    public static final void uploadLessonFile(final EditLessonActivity editLessonActivity, final File file, final String fileType, String str, final Function2 binaryCallback, final Function1 resultCallback, final Function1 resultCallback2) {
        // A missing file is reported with its absolute path, and no request is built.
        if (!file.exists()) {
            resultCallback2.invoke("الملف غير موجود: " + file.getAbsolutePath());
            return;
        }
        try {
            okhttp3.MediaType mediaType = okhttp3.MediaType.get("application/octet-stream");
            // The file body is sent as application/octet-stream. binaryCallback is attached to it
            // through LongPairForwarder.
            FileRequestBody fileRequestBody = new FileRequestBody(file, mediaType,
                new LongPairForwarder(binaryCallback, 1),
                1);

            String str2 = editLessonActivity.teacherId;
            okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder();
            builder.setType(okhttp3.MultipartBody.FORM);
            // Plain form fields are teacher_id, course_id and file_type, followed by the file part
            // under field name str and the file's own name.
            builder.addFormDataPart("teacher_id", str2);
            builder.addFormDataPart("course_id", editLessonActivity.courseId);
            builder.addFormDataPart("file_type", fileType);

            MultipartBody.Part part = okhttp3.MultipartBody.Part.createFormData(str, file.getName(), fileRequestBody);
            builder.addPart(part);
            okhttp3.MultipartBody build = builder.build();
            ApiClient apiClient = editLessonActivity.apiClient;
            // A null apiClient throws inside the try block, so it ends up as an error-callback
            // message rather than a crash.
            if (apiClient != null) {
                OkHttpClient httpClient = apiClient.httpClient;
                Request.Builder builder2 = new Request.Builder();
                builder2.url("https://lessons.example/api/upload_lesson_file.php?api_key=YOUR_API_KEY");
                builder2.post(build);
                builder2.addHeader("Accept", "application/json");
                okhttp3.Request req = builder2.build();
                // enqueue sends the request asynchronously. OkHttp calls UploadResponseCallback on
                // a background thread, not the main thread.
                httpClient.newCall(req).enqueue(new UploadResponseCallback(resultCallback2, resultCallback, 1));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("apiClient");
                throw null;
            }
        } catch (Exception e) {
            // Any failure while building the request is turned into an error message instead of
            // being thrown.
            resultCallback2.invoke("خطأ في تحضير الطلب: " + e.getMessage());
        }
    }

    /**
     * Handles the two file pickers. Request 201 adds a video and 202 adds a PDF. Any result other
     * than RESULT_OK (-1), or one without a Uri, is ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            switch (requestCode) {
                case 201:
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            // A video is accepted only when the lesson has no saved video URL, no
                            // video row is listed and none was picked before. Every other case
                            // gets the one-video-only toast.
                            if (this.videoUrl == null || this.videoUrl.length() <= 0) {
                                for (Object attachment : this.attachments) {
                                    if (((Attachment) attachment).isVideo || ((Attachment) attachment).type.equals("mp4")) {
                                        Toast.makeText(this, "لا يمكن إضافة أكثر من فيديو واحد", 1).show();
                                        return;
                                    }
                                }
                                if (this.selectedVideoUri == null) {
                                    String displayName = getDisplayName(uri);
                                    long fileSize = getFileSize(uri);

                                    // The limit is 500 × 1024 × 1024 = 524288000 bytes. An unknown
                                    // size is read as 0 and passes.
                                    if (fileSize > 500 * 1024 * 1024) {
                                        Toast.makeText(this, "حجم الملف كبير جداً. الحد الأقصى 500 ميجابايت", 1).show();
                                        return;
                                    }

                                    this.selectedVideoUri = uri;
                                    // Without a provider name, a name is built from a fixed
                                    // prefix, the current milliseconds and .mp4.
                                    this.videoFileName = displayName == null ? "فيديو_الدرس_" + System.currentTimeMillis() + ".mp4" : displayName;
                                    // The new row's id is list size + 1. It keeps the local Uri,
                                    // has no remote URL and is flagged new, so checkForChanges
                                    // reports it.
                                    this.attachments.add(new Attachment(this.attachments.size() + 1, this.videoFileName, "mp4", formatFileSize(fileSize), todayDate(), uri, null, true, 320));
                                    refreshAttachments();
                                    checkForChanges();
                                    Toast.makeText(this, "تم إضافة الفيديو: " + displayName, 0).show();
                                    return;
                                }
                            }
                            // Reached when a saved URL exists or a video is already picked.
                            Toast.makeText(this, "لا يمكن إضافة أكثر من فيديو واحد", 1).show();
                            return;
                        }
                        return;
                    }
                    return;

                case 202:
                    if (data != null) {
                        Uri uri2 = data.getData();
                        if (uri2 != null) {
                            // Same gating as the video case, using the saved PDF URL, listed PDF
                            // rows and selectedPdfUri.
                            if (this.pdfUrl == null || this.pdfUrl.length() <= 0) {
                                for (Object attachment2 : this.attachments) {
                                    if (((Attachment) attachment2).isPdf || ((Attachment) attachment2).type.equals("pdf")) {
                                        Toast.makeText(this, "لا يمكن إضافة أكثر من ملف PDF واحد", 1).show();
                                        return;
                                    }
                                }
                                if (this.selectedPdfUri == null) {
                                    String displayName2 = getDisplayName(uri2);
                                    long fileSize2 = getFileSize(uri2);

                                    // The PDF limit is 100 × 1024 × 1024 = 104857600 bytes. An
                                    // unknown size is read as 0 and passes.
                                    if (fileSize2 > 100 * 1024 * 1024) {
                                        Toast.makeText(this, "حجم الملف كبير جداً. الحد الأقصى 100 ميجابايت", 1).show();
                                        return;
                                    }

                                    this.selectedPdfUri = uri2;
                                    this.pdfFileName = displayName2 == null ? "ملف_الدرس_" + System.currentTimeMillis() + ".pdf" : displayName2;
                                    // Built like the video row, with type pdf and a timestamped
                                    // .pdf fallback name.
                                    this.attachments.add(new Attachment(this.attachments.size() + 1, this.pdfFileName, "pdf", formatFileSize(fileSize2), todayDate(), uri2, null, true, 192));
                                    refreshAttachments();
                                    checkForChanges();
                                    Toast.makeText(this, "تم إضافة ملف PDF: " + displayName2, 0).show();
                                    return;
                                }
                            }
                            Toast.makeText(this, "لا يمكن إضافة أكثر من ملف PDF واحد", 1).show();
                            return;
                        }
                        return;
                    }
                    return;
            }
        }
    }

    /**
     * Cancels both upload jobs, drops posted handler work, and then deletes the cached copies. The
     * copies are deleted only after the jobs are cancelled.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        Job videoJob = this.videoUploadJob;
        if (videoJob != null) {
            videoJob.cancel((java.util.concurrent.CancellationException) null);
        }
        Job pdfJob = this.pdfUploadJob;
        if (pdfJob != null) {
            pdfJob.cancel((java.util.concurrent.CancellationException) null);
        }
        // A null token removes every callback and message still queued on this handler.
        this.mainHandler.removeCallbacksAndMessages(null);
        clearCacheFiles();
    }

    /**
     * Deletes the files directly inside the uploads cache folder. Errors are swallowed so cleanup
     * never breaks teardown. Reading cacheDirProvider creates the folder if it was never used.
     */
    public final void clearCacheFiles() {
        try {
            File[] listFiles = ((File) this.cacheDirProvider.getValue()).listFiles();
            if (listFiles != null) {
                for (File file : listFiles) {
                    // File.delete does not descend into subfolders, and a failed delete is
                    // ignored.
                    file.delete();
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Gives the same text as formatFileSize for every size, because the thresholds are the same
     * and only their order is reversed. For example, 1023 gives "1023 B" and 1024 gives "1.0 KB".
     */
    public static final String formatBytes(EditLessonActivity activity, long bytes) {
        if (bytes < 1024L) {
            return bytes + " B";
        }
        if (bytes < 1048576L) {
            return String.format("%.1f KB", Arrays.copyOf(new Object[]{Double.valueOf(bytes / 1024.0)}, 1));
        }
        return String.format("%.1f MB", Arrays.copyOf(new Object[]{Double.valueOf(bytes / 1048576.0)}, 1));
    }

    /**
     * Copies a content Uri into the uploads cache folder under a sanitized, timestamped name and
     * returns the copy. On failure it deletes the partial file and throws the error again.
     */
    public static final File copyUriToCacheFile(final EditLessonActivity activity, Uri uri, String str) throws IOException {
        String replace = StringsKt.replace(str, " ", "_", false);
        Pattern _regex = Pattern.compile("[^a-zA-Z0-9._-]");
        Intrinsics.checkNotNullExpressionValue(_regex, "compile(...)");
        // Spaces become underscores, then every character outside ASCII letters, digits, dot,
        // underscore and hyphen is removed. For example, My Lesson (1).mp4 becomes
        // My_Lesson_1.mp4, and a fully non-Latin name keeps only its extension, such as .pdf.
        String safe = _regex.matcher(replace).replaceAll("");
        Intrinsics.checkNotNullExpressionValue(safe, "replaceAll(...)");
        File dir = (File) activity.cacheDirProvider.getValue();
        // The millisecond prefix keeps two copies with the same sanitized name from overwriting
        // each other.
        File output = new File(dir, "upload_" + System.currentTimeMillis() + "_" + safe);

        InputStream input = null;
        FileOutputStream output2 = null;
        try {
            try {
                // A null stream from the resolver is turned into an IOException so the cleanup
                // below runs.
                input = activity.getContentResolver().openInputStream(uri);
                if (input == null) {
                    throw new IOException("لا يمكن فتح InputStream للملف");
                }
                output2 = new FileOutputStream(output);
                // The copy loops in 8 KB chunks until read returns -1.
                byte[] buffer = new byte[8192];
                while (true) {
                    int bytesRead = input.read(buffer);
                    if (bytesRead == -1) {
                        break;
                    }
                    output2.write(buffer, 0, bytesRead);
                }
                output2.flush();
                // Checked after flushing, so a copy that never produced a file counts as a
                // failure.
                if (!output.exists()) {
                    throw new IOException("فشل في إنشاء الملف");
                }
            } catch (Exception e) {
                // The partial copy is removed before the original error is thrown again. A failed
                // delete is ignored so it cannot hide that error.
                try {
                    if (output.exists()) {
                        output.delete();
                    }
                } catch (Exception unused) {
                }
                throw e;
            }
        } finally {
            // Each close is wrapped separately, so a close failure, or a stream that was never
            // opened, is ignored and the other stream is still closed.
            try {
                input.close();
            } catch (Exception unused2) {
            }
            try {
                output2.close();
            } catch (Exception unused3) {
            }
        }
        // Reached only after a complete copy. The caller owns the returned file until
        // clearCacheFiles deletes it.
        return output;
    }
}
