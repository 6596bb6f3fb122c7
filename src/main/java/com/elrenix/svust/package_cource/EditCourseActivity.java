/*
 * Lets a teacher edit an existing course. onCreate reads the course and teacher ids from the
 * launching Intent, binds the views, fills the branch and status spinners, and starts an
 * asynchronous GET for the course details. bindCourseData takes a course JSON object, records its
 * values as the "original" snapshot, and fills the form while the shared text watchers are
 * detached. updateDirtyState compares the live form against that snapshot to set
 * hasUnsavedChanges, and handleExitRequest uses that flag to choose between finishing and asking
 * for confirmation. saveCourse validates the form and sends the update as a multipart upload when
 * a new image was picked, otherwise as a plain form post.
 */
package com.elrenix.svust.package_cource;

import util.HashUtils;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import com.bumptech.glide.RequestBuilder;
import okhttp3.Request;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.internal.Intrinsics;
import app.course2.EditCourseClickListener;
import app.course2.EditCourseCallback;
import app.course2.EditCourseDialogListener;
import app.course2.EditCoursePostRunnable;
import app.course2.EditCourseTextWatcher;
import app.course2.CourseUpdateCallback;

import app.login.DialogDismissListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import kotlin.text.StringsKt;
import app.net.ApiClient;

import app.course2.CourseDetailsLoadCallback;

import kotlin.collections.CollectionsKt;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * Every view field stays null until onCreate looks it up. Each access checks for null and throws
 * UninitializedPropertyAccessException naming the view id. So a method that runs before the
 * lookups, or after onCreate finished early because of missing ids, fails with a named exception
 * rather than a bare NullPointerException.
 */
public final class EditCourseActivity extends AppCompatActivity {

    /**
     * Sets the starting values that hold until bindCourseData runs: empty strings for the original
     * text fields and true for originalPublic. The three watchers are created once and kept in
     * final fields so bindCourseData can remove and re-add the very same instances.
     */
    public EditCourseActivity() {
        this.teacherId               = "";
        this.commissionRate          = 0.25;
        this.originalTitle           = "";
        this.originalDescription     = "";
        this.originalStatus          = "";
        this.originalBranch          = "";
        this.originalPublic          = true;
        // The order of this list defines the branch spinner positions, because onCreate builds the
        // adapter from it unchanged. bindCourseData maps branch text to a position with indexOf
        // and sends unmatched text to the last index, so the catch-all entry must stay at the end.
        this.branchNames = CollectionsKt.listOf(new String[]{"تقنية المعلومات", "تقانة الاتصالات", "المعلومات والبرمجيات", "الإعلام والاتصال", "علوم الإدارة", "المعلوماتية", "إدارة الموارد البشرية", "الإدارة السياحية", "الحقوق", "معهد الحاسوب", "معهد ادارة الأعمال", "المعهد الفندقي", "أخرى"});
        this.titleWatcher            = new EditCourseTextWatcher(this, 3);
        this.descriptionWatcher      = new EditCourseTextWatcher(this, 0);
        this.priceWatcher            = new EditCourseTextWatcher(this, 1);
    }

    /**
     * Replaced in onCreate by the "course_id" extra. An empty value after that makes onCreate
     * finish before any view is bound.
     */
    public String  courseId             = "";
    public String  teacherId            = "";
    public EditText courseTitleInput;
    public EditText courseDescriptionInput;
    public Spinner branchSpinner;
    public Spinner statusSpinner;
    public EditText priceInput;
    public TextView teacherNetAmountView;
    public Switch   publicSwitch;
    public ImageView  bannerImageView;
    public ProgressBar progressBar;
    public Button     saveButton;

    public TextView   courseIdView;
    public TextView   createdAtView;
    public TextView   studentsCountView;
    public TextView   lessonsCountView;
    public TextView   teacherNameView;
    public ImageButton changeImageButton;
    public Button     uploadImageButton;

    /**
     * Set only by onActivityResult. A non-null value alone marks the form dirty and switches
     * saveCourse to the multipart upload path.
     */
    public Uri    selectedImageUri;
    /**
     * Holds the image_url from the loaded course, or null when the JSON has no such key. The plain
     * save path sends it back, with null turned into "".
     */
    public String originalImageUrl;

    /**
     * Fraction of the price withheld from the teacher. At 0.25 the teacher keeps 75%, for example
     * 20000 gives a net of 15000.
     */
    public final double commissionRate;

    /**
     * Raw List holding Strings. Positions here and in the branch spinner adapter must stay
     * identical.
     */
    public final List branchNames;

    public ApiClient apiClient;
    /**
     * Set to true only as the last step of onCreate, after the details request has been enqueued
     * and the extra price watcher attached.
     */
    public boolean   detailsRequested;
    public final EditCourseTextWatcher titleWatcher;
    public final EditCourseTextWatcher descriptionWatcher;
    public final EditCourseTextWatcher priceWatcher;
    /**
     * The original* fields form the snapshot that updateDirtyState compares against. Until
     * bindCourseData fills them, they hold the constructor defaults and originalPrice is 0.0, so a
     * dirty check before the details arrive compares against those defaults.
     */
    public String  originalTitle;
    public String  originalDescription;
    public String  originalStatus;
    public String  originalBranch;
    public double  originalPrice;
    public boolean originalPublic;
    /**
     * Recomputed from scratch on each updateDirtyState call, never cleared anywhere else.
     * handleExitRequest recomputes it right before reading it.
     */
    public boolean hasUnsavedChanges;
    public boolean pendingFlag;

    public static final int DEFAULT_SEARCH_FLAG = 0;

    /**
     * Static helper that receives the activity explicitly. It first removes the three shared
     * watchers so the setText calls below do not reach them. It then reads each field with a
     * fallback default and stores the snapshot before touching any view. Next it fills the inputs,
     * info labels and spinners, loads the banner, and refreshes the net amount. It reattaches the
     * watchers only at the end and finally posts a runnable to the branch spinner.
     */
    public static final void bindCourseData(EditCourseActivity activity, JSONObject course) {
        EditCourseTextWatcher priceWatcher = activity.priceWatcher;
        EditCourseTextWatcher descriptionWatcher = activity.descriptionWatcher;
        EditCourseTextWatcher titleWatcher = activity.titleWatcher;
        TextView titleToUnwatch = activity.courseTitleInput;
        if (titleToUnwatch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etCourseTitle");
            throw null;
        }
        titleToUnwatch.removeTextChangedListener(titleWatcher);
        TextView descriptionToUnwatch = activity.courseDescriptionInput;
        if (descriptionToUnwatch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etCourseDescription");
            throw null;
        }
        descriptionToUnwatch.removeTextChangedListener(descriptionWatcher);
        TextView priceToUnwatch = activity.priceInput;
        if (priceToUnwatch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etPrice");
            throw null;
        }
        priceToUnwatch.removeTextChangedListener(priceWatcher);
        // Fallbacks: missing text keys give "". A missing branch gives "أخرى", which is also the
        // last branchNames entry. A missing status gives "جديد", position 0 of the status adapter.
        // A missing price gives 0.0.
        String title = course.optString("title", "");
        String description = course.optString("description", "");
        String branch = course.optString("branch", "أخرى");
        String status = course.optString("status", "جديد");
        double price = course.optDouble("price", 0.0d);
        // Only an is_free value of exactly 1 counts as free. Both the switch and originalPublic
        // store the negation, so is_free 0, or a missing key, means public is true.
        boolean isFree = course.optInt("is_free", 0) == 1;
        // The null fallback lets the check before the Glide call skip the banner load when the key
        // is absent.
        String imageUrl = course.optString("image_url", null);
        String createdAt = course.optString("created_at", "");
        int studentsCount = course.optInt("studentsCount", 0);
        int lessonsCount = course.optInt("lessons_count", 0);
        String teacherName = course.optString("teacher_name", "");
        // The snapshot is recorded from the parsed JSON values rather than read back from the
        // views. So it matches what the server sent even if a view later reformats the text.
        activity.originalTitle = title;
        activity.originalDescription = description;
        activity.originalBranch = branch;
        activity.originalStatus = status;
        activity.originalPrice = price;
        activity.originalPublic = !isFree;
        activity.originalImageUrl = imageUrl;
        TextView titleToFill = activity.courseTitleInput;
        if (titleToFill == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etCourseTitle");
            throw null;
        }
        titleToFill.setText(title);
        TextView descriptionToFill = activity.courseDescriptionInput;
        if (descriptionToFill == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etCourseDescription");
            throw null;
        }
        descriptionToFill.setText(description);
        TextView priceToFill = activity.priceInput;
        if (priceToFill == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etPrice");
            throw null;
        }
        priceToFill.setText(String.valueOf(price));
        Switch publicSwitch = activity.publicSwitch;
        if (publicSwitch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("switchPublic");
            throw null;
        }
        publicSwitch.setChecked(!isFree);
        TextView courseIdView = activity.courseIdView;
        if (courseIdView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvCourseId");
            throw null;
        }
        // The id shown comes from the Intent extra, not from the JSON.
        courseIdView.setText("معرف الدورة: " + activity.courseId);
        TextView createdAtView = activity.createdAtView;
        if (createdAtView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvCreatedAt");
            throw null;
        }
        createdAtView.setText("تاريخ الإنشاء: " + createdAt);
        TextView studentsCountView = activity.studentsCountView;
        if (studentsCountView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvStudentsCount");
            throw null;
        }
        studentsCountView.setText("عدد الطلاب المسجلين: " + studentsCount);
        TextView lessonsCountView = activity.lessonsCountView;
        if (lessonsCountView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvLessonsCount");
            throw null;
        }
        lessonsCountView.setText("عدد الدروس: " + lessonsCount);
        TextView teacherNameView = activity.teacherNameView;
        if (teacherNameView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTeacherName");
            throw null;
        }
        teacherNameView.setText("اسم المعلم: " + teacherName);
        // optString was given a non-null fallback, so branch cannot be null here. The check only
        // satisfies the Kotlin runtime contract.
        Intrinsics.checkNotNull(branch);
        List branchNames = activity.branchNames;
        // indexOf uses equals, so the server text must match an entry exactly. For example,
        // "الحقوق" gives 8, while any unmatched text gives -1 and becomes 12, the last of the 13
        // entries.
        int branchIndex = branchNames.indexOf(branch);
        // Unknown branches fall back to the last entry
        if (branchIndex < 0) {
            branchIndex = branchNames.size() - 1;
        }
        Spinner branchSpinner = activity.branchSpinner;
        if (branchSpinner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spinnerBranch");
            throw null;
        }
        branchSpinner.setSelection(branchIndex);
        // The resulting index must follow the status adapter order built in onCreate: جديد, قيد
        // الإعطاء, منتهية, معلق. The switch dispatches on the string's hashCode and then confirms
        // with equals, so text that merely shares a hash falls to 0. Any status not listed,
        // including "جديد" itself, also lands on 0.
        int statusIndex;
        if (status != null) {
            switch (status.hashCode()) {
                case 49396754:
                    statusIndex = status.equals("معلق") ? 3 : 0;
                    break;
                case 236927837:
                    statusIndex = status.equals("منتهية") ? 2 : 0;
                    break;
                case 1668187399:
                    statusIndex = status.equals("قيد الإعطاء") ? 1 : 0;
                    break;
                default:
                    statusIndex = 0;
                    break;
            }
        } else {
            statusIndex = 0;
        }
        Spinner statusSpinner = activity.statusSpinner;
        if (statusSpinner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spinnerStatus");
            throw null;
        }
        statusSpinner.setSelection(statusIndex);
        // The banner is only requested for a non-empty URL. The placeholder drawable shows while
        // loading and again if the load fails. Otherwise the ImageView keeps whatever the layout
        // gave it.
        if (imageUrl != null && imageUrl.length() != 0) {
            RequestBuilder bannerRequest = ((RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide.with(activity).load(imageUrl).placeholder(com.elrenix.svust.R.drawable.course_banner_placeholder)).error(com.elrenix.svust.R.drawable.course_banner_placeholder));
            ImageView imageView = activity.bannerImageView;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("imgCourseBanner");
                throw null;
            }
            bannerRequest.into(imageView);
        }
        // The price was set while its shared watcher was detached, so the net amount is refreshed
        // here explicitly.
        activity.updateTeacherNetAmount();
        // The watchers are reattached only after every programmatic setText above has run, so none
        // of those fill-in changes reach them.
        TextView titleToWatch = activity.courseTitleInput;
        if (titleToWatch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etCourseTitle");
            throw null;
        }
        titleToWatch.addTextChangedListener(titleWatcher);
        TextView descriptionToWatch = activity.courseDescriptionInput;
        if (descriptionToWatch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etCourseDescription");
            throw null;
        }
        descriptionToWatch.addTextChangedListener(descriptionWatcher);
        TextView priceToWatch = activity.priceInput;
        if (priceToWatch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etPrice");
            throw null;
        }
        priceToWatch.addTextChangedListener(priceWatcher);
        // post queues the runnable on the main thread, so it runs after bindCourseData returns and
        // after the selections made above.
        Spinner spinnerToPost = activity.branchSpinner;
        if (spinnerToPost != null) {
            spinnerToPost.post(new EditCoursePostRunnable(activity, 0));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("spinnerBranch");
            throw null;
        }
    }

    /**
     * Reacts only to resultCode -1 (Activity.RESULT_OK) for request code 100 with non-null data.
     * The picked Uri is stored, previewed directly from the content Uri, and the dirty flag is
     * recomputed. A cancel, a different request code, or a null Uri leaves any earlier selection
     * in place.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1 && requestCode == 100 && data != null) {
            Uri imageUri = data.getData();
            if (imageUri != null) {
                this.selectedImageUri = imageUri;
                ImageView imageView = this.bannerImageView;
                if (imageView != null) {
                    imageView.setImageURI(imageUri);
                    updateDirtyState();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("imgCourseBanner");
                    throw null;
                }
            }
        }
    }

    /**
     * super.onBackPressed is not called, so the back key never closes the screen directly.
     * handleExitRequest decides whether to finish or to ask first.
     */
    @Override
    public final void onBackPressed() {
        handleExitRequest();
    }

    /**
     * Order matters here. Intent extras are checked before any view lookup. Views are looked up
     * before any listener or adapter uses them. Adapters are set before the posted runnables and
     * before the details request, whose results need populated spinners to select into.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        setContentView(com.elrenix.svust.R.layout.activity_edit_course);
        this.apiClient = new ApiClient(this);
        Intent courseIntent = getIntent();
        String courseIdExtra = courseIntent.getStringExtra("course_id");
        // A missing extra becomes "". Both ids must then be non-empty. Otherwise a short toast
        // (duration 0 is Toast.LENGTH_SHORT) is shown and the method returns right after finish,
        // leaving every view field null.
        if (courseIdExtra == null) {
            courseIdExtra = "";
        }
        this.courseId = courseIdExtra;
        Intent teacherIntent = getIntent();
        String teacherIdExtra = teacherIntent.getStringExtra("teacher_id");
        if (teacherIdExtra == null) {
            teacherIdExtra = "";
        }
        this.teacherId = teacherIdExtra;
        if (this.courseId.length() == 0 || this.teacherId.length() == 0) {
            Toast.makeText(this, "بيانات غير كاملة", 0).show();
            finish();
            return;
        }
        this.courseTitleInput = (EditText)findViewById(com.elrenix.svust.R.id.etCourseTitle);
        this.courseDescriptionInput = (EditText)findViewById(com.elrenix.svust.R.id.etCourseDescription);
        this.branchSpinner = (Spinner)findViewById(com.elrenix.svust.R.id.spinnerBranch);
        this.statusSpinner = (Spinner)findViewById(com.elrenix.svust.R.id.spinnerStatus);
        this.priceInput = (EditText)findViewById(com.elrenix.svust.R.id.etPrice);
        this.teacherNetAmountView = (TextView)findViewById(com.elrenix.svust.R.id.tvTeacherNetAmount);
        this.publicSwitch = (Switch)findViewById(com.elrenix.svust.R.id.switchPublic);
        this.bannerImageView = (ImageView)findViewById(com.elrenix.svust.R.id.imgCourseBanner);
        this.progressBar = (ProgressBar)findViewById(com.elrenix.svust.R.id.progressBar);
        this.saveButton = (Button)findViewById(com.elrenix.svust.R.id.btnSaveChanges);
        this.courseIdView = (TextView)findViewById(com.elrenix.svust.R.id.tvCourseId);
        this.createdAtView = (TextView)findViewById(com.elrenix.svust.R.id.tvCreatedAt);
        this.studentsCountView = (TextView)findViewById(com.elrenix.svust.R.id.tvStudentsCount);
        this.lessonsCountView = (TextView)findViewById(com.elrenix.svust.R.id.tvLessonsCount);
        this.teacherNameView = (TextView)findViewById(com.elrenix.svust.R.id.tvTeacherName);
        this.changeImageButton = (ImageButton)findViewById(com.elrenix.svust.R.id.btnChangeImage);
        this.uploadImageButton = (Button)findViewById(com.elrenix.svust.R.id.btnUploadImage);
        // The header title and back button are looked up into locals rather than fields. Kotlin's
        // checkNotNullExpressionValue throws if the layout lacks either id.
        View titleView = findViewById(com.elrenix.svust.R.id.tvCourseTitle);
        Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
        ((TextView)titleView).setText("تعديل الدورة");
        View backButtonView = findViewById(com.elrenix.svust.R.id.btnBack);
        Intrinsics.checkNotNullExpressionValue(backButtonView, "findViewById(...)");
        ((ImageButton)backButtonView).setOnClickListener(new EditCourseClickListener(this, 0));
        Button saveChangesButton = this.saveButton;
        if (saveChangesButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSaveChanges");
            throw null;
        }
        // Each EditCourseClickListener gets this activity and a distinct integer code.
        saveChangesButton.setOnClickListener(new EditCourseClickListener(this, 1));
        ImageButton changeImage = this.changeImageButton;
        // The change-image and upload buttons are optional. Listeners are attached only when both
        // ids exist in the layout; if either is missing, neither gets a listener.
        if (changeImage != null && this.uploadImageButton != null) {
            changeImage.setOnClickListener(new EditCourseClickListener(this, 2));
            Button uploadButton = this.uploadImageButton;
            if (uploadButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnUploadImage");
                throw null;
            }
            uploadButton.setOnClickListener(new EditCourseClickListener(this, 3));
        }
        List branches = this.branchNames;
        String[] branchArray = (String[])branches.toArray(new String[0]);
        // The adapter receives the same array order as branchNames, which keeps spinner position
        // and list index interchangeable.
        ArrayAdapter branchAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, (Object[])branchArray);
        branchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner branchSpinnerView = this.branchSpinner;
        if (branchSpinnerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spinnerBranch");
            throw null;
        }
        branchSpinnerView.setAdapter(branchAdapter);
        // This order is the contract for bindCourseData's status index mapping; reordering it
        // requires changing that switch too.
        String[] statuses =  {"جديد", "قيد الإعطاء", "منتهية", "معلق"};
        ArrayAdapter statusAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, (Object[])statuses);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner statusSpinnerView = this.statusSpinner;
        if (statusSpinnerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spinnerStatus");
            throw null;
        }
        statusSpinnerView.setAdapter(statusAdapter);
        // These three runnables are queued on the main thread before the details request is sent.
        // They run after onCreate returns, each with its own code.
        Spinner branchSpinnerToPost = this.branchSpinner;
        if (branchSpinnerToPost == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spinnerBranch");
            throw null;
        }
        branchSpinnerToPost.post(new EditCoursePostRunnable(this, 1));
        Spinner statusSpinnerToPost = this.statusSpinner;
        if (statusSpinnerToPost == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spinnerStatus");
            throw null;
        }
        statusSpinnerToPost.post(new EditCoursePostRunnable(this, 2));
        Switch switchToPost = this.publicSwitch;
        if (switchToPost == null) {
            Intrinsics.throwUninitializedPropertyAccessException("switchPublic");
            throw null;
        }
        switchToPost.post(new EditCoursePostRunnable(this, 3));
        ProgressBar progress = this.progressBar;
        if (progress == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
        // Visibility 0 is View.VISIBLE. The bar stays shown while the details request is in
        // flight.
        progress.setVisibility(0);
        // Both ids pass through Uri.encode, so characters such as & or spaces in an id cannot
        // split or corrupt the query string.
        String detailsUrl = "https://lms.example/api/get_teacher_courses.php?action=get_course_details&course_id=" + Uri.encode(this.courseId) + "&teacher_id=" + Uri.encode(this.teacherId);
        Request.Builder builder = new Request.Builder();
        builder.url(detailsUrl);
        builder.get();
        builder.addHeader("Accept", "application/json");
        okhttp3.Request request = builder.build();
        ApiClient client = this.apiClient;
        if (client == null) {
            Intrinsics.throwUninitializedPropertyAccessException("apiClient");
            throw null;
        }
        // The request goes through the ApiClient's own OkHttpClient. enqueue returns at once and
        // delivers the response to CourseDetailsLoadCallback on OkHttp's background thread.
        OkHttpClient httpClient = client.httpClient;
        httpClient.getClass();
        httpClient.newCall(request).enqueue(new CourseDetailsLoadCallback(4, this));
        TextView priceField = this.priceInput;
        if (priceField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etPrice");
            throw null;
        }
        // This extra price watcher, code 2, is a separate instance from priceWatcher.
        // bindCourseData never removes it, so it stays attached while the loaded price is written
        // into the field.
        priceField.addTextChangedListener(new EditCourseTextWatcher(this, 2));
        this.detailsRequested = true;
    }

    /**
     * Shows the price minus the commission. Empty input and input that Double.parseDouble rejects
     * both show "0 ليرة سوري". A negative price parses fine and shows a negative net. Example:
     * "20000" gives 20000 - 0.25 × 20000 = 15000, displayed as "15,000 ليرة سوري".
     */
    public final void updateTeacherNetAmount() {
        try {
            EditText priceField = this.priceInput;
            if (priceField == null) {
                Intrinsics.throwUninitializedPropertyAccessException("etPrice");
                throw null;
            }
            String priceText = priceField.getText().toString();
            if (priceText.length() > 0) {
                double price = Double.parseDouble(priceText);
                // Amount left to the teacher after the commission
                double netAmount = price - this.commissionRate * price;
                TextView amountView = this.teacherNetAmountView;
                if (amountView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvTeacherNetAmount");
                    throw null;
                }
                // String.format uses the default locale, so the grouping separator and digits
                // follow the device settings. The %,.0f pattern rounds away any fraction, so
                // 1000.6 shows as 1,001.
                amountView.setText(String.format("%,.0f ليرة سوري", Arrays.copyOf(new Object[]{Double.valueOf(netAmount)}, 1)));
                return;
            }
            TextView amountView = this.teacherNetAmountView;
            if (amountView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTeacherNetAmount");
                throw null;
            }
            amountView.setText("0 ليرة سوري");
            return;
        } catch (NumberFormatException e) {
            TextView amountView = this.teacherNetAmountView;
            if (amountView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTeacherNetAmount");
                throw null;
            }
            amountView.setText("0 ليرة سوري");
            return;
        }
    }

    /**
     * Builds the current form state, turning nulls and unparsable input into "" or 0.0, and
     * compares it field by field with the original* snapshot. Any single difference sets
     * hasUnsavedChanges.
     */
    public final void updateDirtyState() {
        double price;
        boolean imageChanged;
        boolean priceChanged;
        boolean descriptionSame;
        boolean branchSame;
        boolean titleSame;
        boolean publicChanged;
        EditText titleField = this.courseTitleInput;
        String status = null;
        if (titleField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etCourseTitle");
            throw null;
        }
        String title = HashUtils.textOf(titleField);
        EditText descriptionField = this.courseDescriptionInput;
        if (descriptionField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etCourseDescription");
            throw null;
        }
        String description = HashUtils.textOf(descriptionField);
        EditText priceField = this.priceInput;
        if (priceField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etPrice");
            throw null;
        }
        Double parsedPrice = StringsKt.toDoubleOrNull(priceField.getText().toString());
        boolean statusSame = false;
        if (parsedPrice != null) {
            price = parsedPrice.doubleValue();
        } else {
            price = 0.0;
        }
        Spinner branchSpinnerView = this.branchSpinner;
        if (branchSpinnerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spinnerBranch");
            throw null;
        }
        // getSelectedItem can be null when the spinner has no adapter or no items; both spinner
        // values fall back to "".
        Object selectedBranch = branchSpinnerView.getSelectedItem();
        String branch = selectedBranch != null ? selectedBranch.toString() : null;
        if (branch == null) {
            branch = "";
        }
        Spinner statusSpinnerView = this.statusSpinner;
        if (statusSpinnerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spinnerStatus");
            throw null;
        }
        Object selectedStatus = statusSpinnerView.getSelectedItem();
        if (selectedStatus != null) {
            status = selectedStatus.toString();
        }
        if (status == null) {
            status = "";
        }
        Switch switchView = this.publicSwitch;
        if (switchView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("switchPublic");
            throw null;
        }
        boolean isPublic = switchView.isChecked();
        // Any picked image counts as a change, even if it is the same picture as the current
        // banner.
        if (this.selectedImageUri != null) {
            imageChanged = true;
        } else {
            imageChanged = false;
        }
        if (Intrinsics.areEqual(title, this.originalTitle)) {
            titleSame = true;
        } else {
            titleSame = false;
        }
        if (Intrinsics.areEqual(description, this.originalDescription)) {
            descriptionSame = true;
        } else {
            descriptionSame = false;
        }
        // Prices within 0.01 are treated as equal. For example, 100.0 against 100.005 is
        // unchanged, while 100.02 is a change.
        if (Math.abs(price - this.originalPrice) > 0.01d) {
            priceChanged = true;
        } else {
            priceChanged = false;
        }
        if (branch.equals(this.originalBranch)) {
            branchSame = true;
        } else {
            branchSame = false;
        }
        if (status.equals(this.originalStatus)) {
            statusSame = true;
        }
        if (isPublic != this.originalPublic) {
            publicChanged = true;
        } else {
            publicChanged = false;
        }
        // The result is recomputed in full on every call, so reverting every field to its original
        // value clears the flag again. The only exception is a picked image, because
        // selectedImageUri is never reset in this code.
        this.hasUnsavedChanges = !titleSame || !descriptionSame || priceChanged || !branchSame || !statusSame || publicChanged || imageChanged;
    }

    /**
     * Validates in this order: title, description, branch, empty price, then negative or
     * unparsable price. The first failure sets an error or shows a toast, focuses the field where
     * there is one, and returns before the progress bar or save button are touched. Only after all
     * checks pass is the UI locked and one of two requests sent.
     */
    public final void saveCourse() {
        EditText titleField = this.courseTitleInput;
        if (titleField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etCourseTitle");
            throw null;
        }
        String title = HashUtils.textOf(titleField);
        EditText descriptionField = this.courseDescriptionInput;
        if (descriptionField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etCourseDescription");
            throw null;
        }
        String description = HashUtils.textOf(descriptionField);
        Spinner branchSpinnerView = this.branchSpinner;
        if (branchSpinnerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spinnerBranch");
            throw null;
        }
        Object selectedBranch = branchSpinnerView.getSelectedItem();
        String branch = "";
        String selectedBranchText = selectedBranch != null ? selectedBranch.toString() : null;
        if (selectedBranchText != null) {
            branch = selectedBranchText;
        }
        EditText priceField = this.priceInput;
        if (priceField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etPrice");
            throw null;
        }
        String priceText = HashUtils.textOf(priceField);
        // HashUtils.textOf supplies the text checked here and sent later. Its output, not the raw
        // Editable, decides emptiness.
        if (title.length() == 0) {
            TextView titleErrorView = this.courseTitleInput;
            if (titleErrorView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("etCourseTitle");
                throw null;
            }
            titleErrorView.setError("يرجى إدخال عنوان الدورة");
            EditText titleToFocus = this.courseTitleInput;
            if (titleToFocus != null) {
                titleToFocus.requestFocus();
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("etCourseTitle");
                throw null;
            }
        }
        if (description.length() == 0) {
            TextView descriptionErrorView = this.courseDescriptionInput;
            if (descriptionErrorView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("etCourseDescription");
                throw null;
            }
            descriptionErrorView.setError("يرجى إدخال وصف الدورة");
            EditText descriptionToFocus = this.courseDescriptionInput;
            if (descriptionToFocus != null) {
                descriptionToFocus.requestFocus();
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("etCourseDescription");
                throw null;
            }
        }
        if (branch.length() == 0) {
            Toast.makeText(this, "يرجى اختيار الفرع", 0).show();
            return;
        }
        if (priceText.length() == 0) {
            TextView priceErrorView = this.priceInput;
            if (priceErrorView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("etPrice");
                throw null;
            }
            priceErrorView.setError("يرجى إدخال سعر الدورة");
            EditText priceToFocus = this.priceInput;
            if (priceToFocus != null) {
                priceToFocus.requestFocus();
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("etPrice");
                throw null;
            }
        }
        try {
            // Zero passes this check, so a free-priced course can be saved. For example, "-5" is
            // rejected as negative, while "abc" throws NumberFormatException and is caught as
            // invalid.
            if (Double.parseDouble(priceText) < 0.0d) {
                TextView negativeErrorView = this.priceInput;
                if (negativeErrorView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etPrice");
                    throw null;
                }
                negativeErrorView.setError("السعر يجب أن يكون عدداً موجباً");
                EditText negativeToFocus = this.priceInput;
                if (negativeToFocus != null) {
                    negativeToFocus.requestFocus();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("etPrice");
                    throw null;
                }
            }
        } catch (NumberFormatException e) {
            TextView invalidErrorView = this.priceInput;
            if (invalidErrorView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("etPrice");
                throw null;
            }
            invalidErrorView.setError("يرجى إدخال سعر صحيح");
            EditText invalidToFocus = this.priceInput;
            if (invalidToFocus != null) {
                invalidToFocus.requestFocus();
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("etPrice");
                throw null;
            }
        }
        EditText titleToSend = this.courseTitleInput;
        if (titleToSend == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etCourseTitle");
            throw null;
        }
        String newTitle = HashUtils.textOf(titleToSend);
        EditText descriptionToSend = this.courseDescriptionInput;
        if (descriptionToSend == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etCourseDescription");
            throw null;
        }
        String newDescription = HashUtils.textOf(descriptionToSend);
        Spinner statusSpinnerView = this.statusSpinner;
        if (statusSpinnerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spinnerStatus");
            throw null;
        }
        // Validation above only checked the branch text. Here both spinners' getSelectedItem
        // results are dereferenced directly.
        String newStatus = statusSpinnerView.getSelectedItem().toString();
        Spinner categorySpinnerView = this.branchSpinner;
        if (categorySpinnerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spinnerBranch");
            throw null;
        }
        String newCategory = categorySpinnerView.getSelectedItem().toString();
        EditText priceToSend = this.priceInput;
        if (priceToSend == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etPrice");
            throw null;
        }
        // This parses the raw field text a second time. It is expected to succeed because the same
        // value passed the check above.
        double newPrice = Double.parseDouble(priceToSend.getText().toString());
        Switch switchView = this.publicSwitch;
        if (switchView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("switchPublic");
            throw null;
        }
        boolean isPublic = switchView.isChecked();
        ProgressBar progress = this.progressBar;
        if (progress == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
        // Visibility 0 shows the bar, and disabling the button blocks a second submit while the
        // request runs. Every failure exit in the image path below restores both: visibility 8 is
        // View.GONE.
        progress.setVisibility(0);
        Button saveChangesButton = this.saveButton;
        if (saveChangesButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSaveChanges");
            throw null;
        }
        saveChangesButton.setEnabled(false);
        // Image path: the content Uri is copied into a uniquely named file in the cache directory.
        // The millisecond timestamp keeps repeated saves from overwriting each other.
        if (this.selectedImageUri != null) {
            try {
                ContentResolver contentResolver = getContentResolver();
                Uri uri = this.selectedImageUri;
                Intrinsics.checkNotNull(uri);
                File file = new File(getCacheDir(), "course_image_" + System.currentTimeMillis() + ".jpg");
                // try-with-resources closes both streams even if the copy throws. If
                // openInputStream returns null, the file stays empty and the upload still proceeds
                // with a zero-length part.
                try (InputStream imageStream = contentResolver.openInputStream(uri);
                     FileOutputStream imageOut = new FileOutputStream(file)) {
                    if (imageStream != null) {
                        kotlin.io.ByteStreamsKt.copyTo(imageStream, imageOut, 8192);
                    }
                }
                // Images larger than 5 MB are rejected
                if (file.length() > 5242880L) {
                    ProgressBar sizeProgress = this.progressBar;
                    if (sizeProgress == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                        throw null;
                    }
                    sizeProgress.setVisibility(8);
                    Button sizeSaveButton = this.saveButton;
                    if (sizeSaveButton != null) {
                        sizeSaveButton.setEnabled(true);
                        Toast.makeText(this, "حجم الصورة كبير جداً. الحد الأقصى 5 ميجابايت", 1).show();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("btnSaveChanges");
                        throw null;
                    }
                }
                // The wildcard subtype is used whatever format the picked file really has, even
                // though the cache file name ends in .jpg.
                okhttp3.MediaType imageType = MediaType.get("image/*");
                RequestBody imageBody = RequestBody.create(file, imageType);
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                multipartBuilder.setType(MultipartBody.FORM);
                multipartBuilder.addFormDataPart("action", "update_course");
                multipartBuilder.addFormDataPart("course_id", this.courseId);
                multipartBuilder.addFormDataPart("teacher_id", this.teacherId);
                multipartBuilder.addFormDataPart("title", newTitle);
                multipartBuilder.addFormDataPart("description", newDescription);
                multipartBuilder.addFormDataPart("status", newStatus);
                multipartBuilder.addFormDataPart("category", newCategory);
                multipartBuilder.addFormDataPart("price", String.valueOf(newPrice));
                multipartBuilder.addFormDataPart("is_public", isPublic ? "1" : "0");
                // The file part is sent under the form field "course_image" with the cache file's
                // generated name.
                MultipartBody.Part imagePart = MultipartBody.Part.createFormData("course_image", file.getName(), imageBody);
                multipartBuilder.addPart(imagePart);
                MultipartBody multipartBody = multipartBuilder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url("https://lms.example/api/get_teacher_courses.php");
                requestBuilder.post(multipartBody);
                requestBuilder.addHeader("Accept", "application/json");
                okhttp3.Request request = requestBuilder.build();
                ApiClient client = this.apiClient;
                if (client == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("apiClient");
                    throw null;
                }
                OkHttpClient httpClient = client.httpClient;
                httpClient.getClass();
                // Returns straight after enqueueing, so the plain post below only runs when no
                // image was picked. CourseUpdateCallback receives the new values, including the
                // category.
                httpClient.newCall(request).enqueue(new CourseUpdateCallback(this, newTitle, newDescription, newStatus, newCategory, newPrice, isPublic));
                return;
            } catch (Exception e) {
                ProgressBar errorProgress = this.progressBar;
                if (errorProgress == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                errorProgress.setVisibility(8);
                Button errorSaveButton = this.saveButton;
                if (errorSaveButton != null) {
                    errorSaveButton.setEnabled(true);
                    Toast.makeText(this, "خطأ في تجهيز الصورة: " + e.getMessage(), 1).show();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("btnSaveChanges");
                    throw null;
                }
            }
        }
        // Plain path: ten parameters that mirror the multipart fields. Instead of a file, the
        // stored originalImageUrl is sent back unchanged, or "" when none was loaded.
        String imageUrl = this.originalImageUrl;
        kotlin.Pair[] params =  new kotlin.Pair[10];
        kotlin.Pair actionParam = new kotlin.Pair("action", "update_course");
        String currentCourseId = this.courseId;
        kotlin.Pair courseIdParam = new kotlin.Pair("course_id", currentCourseId);
        kotlin.Pair teacherIdParam = new kotlin.Pair("teacher_id", this.teacherId);
        kotlin.Pair titleParam = new kotlin.Pair("title", newTitle);
        kotlin.Pair descriptionParam = new kotlin.Pair("description", newDescription);
        kotlin.Pair statusParam = new kotlin.Pair("status", newStatus);
        kotlin.Pair categoryParam = new kotlin.Pair("category", newCategory);
        kotlin.Pair priceParam = new kotlin.Pair("price", String.valueOf(newPrice));
        String publicValue = isPublic ? "1" : "0";
        kotlin.Pair publicParam = new kotlin.Pair("is_public", publicValue);
        if (imageUrl == null) {
            imageUrl = "";
        }
        params[0] = actionParam;
        params[1] = courseIdParam;
        params[2] = teacherIdParam;
        params[3] = titleParam;
        params[4] = descriptionParam;
        params[5] = statusParam;
        params[6] = categoryParam;
        params[7] = priceParam;
        params[8] = publicParam;
        params[9] = new kotlin.Pair("image_url", imageUrl);
        // Kotlin's mapOf keeps insertion order, so the parameters reach ApiClient.post in the
        // order listed above.
        Map map = kotlin.collections.MapsKt.mapOf(params);
        ApiClient client = this.apiClient;
        if (client != null) {
            // ApiClient.post takes the endpoint path relative to its own base, unlike the absolute
            // URL in the image path. EditCourseCallback receives the new values but not the
            // category.
            client.post("get_teacher_courses.php", map, new EditCourseCallback(this, newTitle, newDescription, newStatus, newPrice, isPublic));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("apiClient");
            throw null;
        }
    }

    /**
     * Recomputes the dirty flag first so it reflects the form as it is now. An empty title is
     * replaced by "الدورة" in the message. When nothing changed, the activity finishes at once;
     * otherwise a three-button dialog offers leaving, staying, or saving, each handled by its own
     * listener.
     */
    public final void handleExitRequest() {
        updateDirtyState();
        EditText titleField = this.courseTitleInput;
        if (titleField == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etCourseTitle");
            throw null;
        }
        String courseName = HashUtils.textOf(titleField);
        if (courseName.length() <= 0) {
            courseName = "الدورة";
        }
        if (this.hasUnsavedChanges) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle("تأكيد الخروج");
            // HashUtils.concat joins the three pieces; the \n puts the question on its own line
            // under the course name.
            String message = HashUtils.concat("لديك تعديلات غير محفوظة في الدورة: ", courseName, "\nهل تريد الخروج دون حفظ؟");
            // Dialog message
            dialog.setMessage(message);
            dialog.setPositiveButton("خروج دون حفظ", new EditCourseDialogListener(this, 0));
            dialog.setNegativeButton("البقاء والتعديل", new DialogDismissListener(9));
            dialog.setNeutralButton("حفظ والخروج", new EditCourseDialogListener(this, 1));
            dialog.show();
            return;
        }
        finish();
    }
}
