/*
 * Shows a form where a teacher creates a course, then sends the course to a server as a string
 * map. onCreate works out the teacher id, binds the views, fills the status spinner and the
 * category suggestions, and attaches the listeners. updateNetAmount turns the price text into the
 * amount left after the fixed commission. copyImageToCache copies a picked image into a cache
 * folder and keeps the File in courseImageFile. publishCourse builds the request map from the
 * values it is given and posts it with ApiClient, while resetPublishState returns the progress
 * bar, the publish button and the publishing flag to their idle state.
 */
package com.elrenix.svust.package_cource;

import androidx.activity.result.contract.ActivityResultContracts;

import android.content.SharedPreferences;
import kotlin.io.CloseableKt;
import android.widget.EditText;

import app.login.BaseActivity;
import androidx.activity.EdgeToEdge;
import app.core.CallbackRouter;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import com.elrenix.svust.R;
import app.course.ResponseHandler;
import util.HashUtils;
import app.course2.AddCourseClickListener;
import app.course2.AdapterItemClickListener;
import app.course2.CustomCategoryEditorListener;
import app.course2.FocusChangeHandler;
import app.model2.User;
import app.net.ApiClient;
import kotlin.Pair;
import kotlin.text.StringsKt;
import app.settings.CourseRequest;
import androidx.activity.result.ActivityResultLauncher;
import util.AppUtils;
import app.admin.ui2.ListFilterWatcher;

import java.io.File;

public final class AddCourseActivity extends BaseActivity {
    public static final int DEFAULT_MODE = 0;
    /**
     * Set only inside the try block in onCreate, so it stays null if that lookup throws.
     */
    public EditText durationInput;
    public SharedPreferences userPrefs;
    public File courseImageFile;
    public User mteacher;
    /**
     * Empty until onCreate resolves it from the intent or the preferences, and publishCourse sends
     * it as "teacher_id".
     */
    public java.lang.String teacherId = "";
    /**
     * Cleared by resetPublishState; nothing in this class sets it to true.
     */
    public boolean publishing;
    /**
     * Registered in the constructor because AndroidX requires registerForActivityResult to run
     * before the activity reaches STARTED. The GetContent contract delivers the chosen content Uri
     * to the CallbackRouter.
     */
    public final ActivityResultLauncher imagePicker;

    public android.widget.ImageButton backButton;
    public android.widget.Button publishButton;
    public android.widget.Button uploadImageButton;
    public android.widget.ImageButton changeImageButton;
    public android.widget.ImageView bannerImage;
    public android.widget.ProgressBar progressBar;
    public android.widget.EditText titleInput;
    public android.widget.EditText descriptionInput;
    public android.widget.EditText priceInput;
    public android.widget.TextView teacherNameView;
    public android.widget.TextView commissionView;
    public android.widget.TextView netAmountView;
    public android.widget.Spinner statusSpinner;
    public android.widget.AutoCompleteTextView categoryInput;
    public android.widget.Button showCategoriesButton;
    public android.widget.Button addCategoryButton;
    public android.widget.LinearLayout customCategoryLayout;
    public android.widget.EditText customCategoryInput;
    /**
     * May stay null for the same reason as durationInput, so code that uses these switches has to
     * check for null first.
     */
    public androidx.appcompat.widget.SwitchCompat publicSwitch;
    public androidx.appcompat.widget.SwitchCompat freeSwitch;

    public AddCourseActivity() {
        super();
        final ActivityResultLauncher launcher = (ActivityResultLauncher) registerForActivityResult(new ActivityResultContracts.GetContent(), new CallbackRouter(24, this));
        imagePicker = launcher;
    }

    /**
     * Share kept by the platform. It is used for both the displayed percentage (25) and the net
     * amount, which is price × 0.75.
     */
    public final double commissionRate = 0.25;
    /**
     * Matched to statusValues by position. The two arrays must keep the same length and order, or
     * a spinner choice will map to the wrong status.
     */
    public final String[] statusLabels = new String[]{"مسودة", "جاهزة للنشر", "خاصة"};
    public final String[] statusValues = {"draft", "published", "private"};
    public final java.util.List categories = CollectionsKt.listOf(new java.lang.String[]{"تقنية المعلومات", "تقانة الاتصالات", "المعلومات والبرمجيات", "الإعلام والاتصال", "علوم الإدارة", "المعلوماتية", "إدارة الموارد البشرية", "الإدارة السياحية", "الحقوق", "معهد الحاسوب", "معهد ادارة الأعمال", "المعهدالفندقي", "أخرى"});

    @Override
    public final void onCreate(final android.os.Bundle bundle) {
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        this.setContentView(R.layout.activity_add_course);

        // Initialised before findUserById runs a few lines below.
        app.database.DatabaseHolder.init(this);
        final SharedPreferences sharedPreferences = AddCourseActivity.this.getSharedPreferences("UserPrefs", 0);
        userPrefs = sharedPreferences;

        final java.lang.String empty = "";
        // Id lookup order: the intent extra, then the stored "user_id" preference, then "". Null
        // at either step counts as empty, so teacherId is never null.
        java.lang.String userIdExtra = AddCourseActivity.this.getIntent().getStringExtra("user_id");
        if (userIdExtra == null) {
            userIdExtra = empty;
        }
        final java.lang.String userId;
        if (userIdExtra.length() == 0) {
            final SharedPreferences sharedPreferences2 = userPrefs;
            final java.lang.String storedUserId = sharedPreferences2.getString("user_id", empty);
            userId = storedUserId != null ? storedUserId : empty;
        } else {
            userId = userIdExtra;
        }
        teacherId = userId;
        mteacher = app.database.DatabaseHolder.findUserById(userId);

        // Created here because copyImageToCache writes into this folder but does not create it.
        final java.io.File file = new java.io.File(AddCourseActivity.this.getCacheDir(), "course_images");
        if (!file.exists()) {
            file.mkdirs();
        }

        this.backButton = (android.widget.ImageButton) AddCourseActivity.this.findViewById(R.id.btnBack);
        this.publishButton = (android.widget.Button) AddCourseActivity.this.findViewById(R.id.btnPublish);
        this.uploadImageButton = (android.widget.Button) AddCourseActivity.this.findViewById(R.id.btnUploadImage);
        this.changeImageButton = (android.widget.ImageButton) AddCourseActivity.this.findViewById(R.id.btnChangeImage);
        this.bannerImage = (android.widget.ImageView) AddCourseActivity.this.findViewById(R.id.imgCourseBanner);
        this.progressBar = (android.widget.ProgressBar) AddCourseActivity.this.findViewById(R.id.progressBar);
        this.titleInput = (android.widget.EditText) AddCourseActivity.this.findViewById(R.id.etCourseTitle);
        this.descriptionInput = (android.widget.EditText) AddCourseActivity.this.findViewById(R.id.etCourseDescription);
        this.categoryInput = (android.widget.AutoCompleteTextView) AddCourseActivity.this.findViewById(R.id.actvCategory);
        this.priceInput = (android.widget.EditText) AddCourseActivity.this.findViewById(R.id.etPrice);
        this.teacherNameView = (android.widget.TextView) AddCourseActivity.this.findViewById(R.id.tvTeacherName);
        this.commissionView = (android.widget.TextView) AddCourseActivity.this.findViewById(R.id.tvPlatformCommission);
        this.netAmountView = (android.widget.TextView) AddCourseActivity.this.findViewById(R.id.tvTeacherNetAmount);
        this.statusSpinner = (android.widget.Spinner) AddCourseActivity.this.findViewById(R.id.spinnerCourseStatus);
        this.showCategoriesButton = (android.widget.Button) AddCourseActivity.this.findViewById(R.id.btnShowCategories);
        this.addCategoryButton = (android.widget.Button) AddCourseActivity.this.findViewById(R.id.btnAddCustomCategory);
        this.customCategoryLayout = (android.widget.LinearLayout) AddCourseActivity.this.findViewById(R.id.layoutCustomCategory);
        this.customCategoryInput = (android.widget.EditText) AddCourseActivity.this.findViewById(R.id.etCustomCategory);
        // Casting each found view can throw. The catch only logs the error, so these three fields
        // can be left null and the rest of onCreate still runs.
        try {
            this.publicSwitch = (androidx.appcompat.widget.SwitchCompat) AddCourseActivity.this.findViewById(R.id.switchIsPublic);
            this.freeSwitch = (androidx.appcompat.widget.SwitchCompat) AddCourseActivity.this.findViewById(R.id.switchIsFree);
            this.durationInput = (android.widget.EditText) AddCourseActivity.this.findViewById(R.id.etDuration);
        } catch (final java.lang.Exception _ex) {
            _ex.printStackTrace();
        }

        final android.widget.ProgressBar progressBar = AddCourseActivity.this.progressBar;
        progressBar.setVisibility(android.view.View.GONE);

        // Shows the labels; publishCourse turns the selected position back into a value through
        // statusValues.
        final android.widget.ArrayAdapter arrayAdapter = new android.widget.ArrayAdapter(AddCourseActivity.this, android.R.layout.simple_spinner_item, statusLabels);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final android.widget.Spinner spinner = AddCourseActivity.this.statusSpinner;
        spinner.setAdapter(arrayAdapter);

        final android.widget.Spinner spinner2 = statusSpinner;
        // Position 0 is the first label, which maps to "draft".
        spinner2.setSelection(0);

        final android.widget.ArrayAdapter categoryAdapter = new android.widget.ArrayAdapter(AddCourseActivity.this, android.R.layout.simple_dropdown_item_1line, categories);

        final android.widget.AutoCompleteTextView autoCompleteTextView = AddCourseActivity.this.categoryInput;
        autoCompleteTextView.setAdapter(categoryAdapter);

        final android.widget.AutoCompleteTextView autoCompleteTextView2 = AddCourseActivity.this.categoryInput;
        // Suggestions appear after the first character is typed instead of the default two.
        autoCompleteTextView2.setThreshold(1);

        final android.widget.Button button = AddCourseActivity.this.showCategoriesButton;
        // Each control gets its own AddCourseClickListener code. The same class, with codes 0 to
        // 5, handles the back, upload, change-image, publish and both category buttons.
        button.setOnClickListener(new AddCourseClickListener(AddCourseActivity.this, 4));

        final android.widget.Button button2 = addCategoryButton;
        button2.setOnClickListener(new AddCourseClickListener(AddCourseActivity.this, 5));

        final android.widget.AutoCompleteTextView autoCompleteTextView3 = categoryInput;
        autoCompleteTextView3.setOnItemClickListener(new AdapterItemClickListener(AddCourseActivity.this, 0));

        final android.widget.EditText editText = customCategoryInput;
        editText.setOnEditorActionListener(new CustomCategoryEditorListener(AddCourseActivity.this));

        final android.widget.EditText editText2 = customCategoryInput;
        editText2.setOnFocusChangeListener(new FocusChangeHandler(0, AddCourseActivity.this));

        final androidx.appcompat.widget.SwitchCompat switchCompat = freeSwitch;
        if (switchCompat != null) {
            switchCompat.setOnCheckedChangeListener((switchView, checked) -> {
                // A free course has no price: the field is locked at 0 and the net amount follows.
                priceInput.setEnabled(!checked);
                // Unchecking does not restore the earlier price, so the field keeps "0" until the
                // user edits it.
                if (checked) priceInput.setText("0");
                updateNetAmount();
            });
        }
        final android.widget.ImageButton imageButton = backButton;
        imageButton.setOnClickListener(new AddCourseClickListener(AddCourseActivity.this, 0));

        final android.widget.Button button3 = uploadImageButton;
        button3.setOnClickListener(new AddCourseClickListener(AddCourseActivity.this, 1));

        final android.widget.ImageButton imageButton2 = changeImageButton;
        imageButton2.setOnClickListener(new AddCourseClickListener(AddCourseActivity.this, 2));

        final android.widget.Button button4 = publishButton;
        button4.setOnClickListener(new AddCourseClickListener(AddCourseActivity.this, 3));

        final User teacher = AddCourseActivity.this.mteacher;
        // Uses the local user record when one was found for teacherId. Otherwise it falls back to
        // the stored "username" preference, or to a default label if that is missing too.
        if (teacher != null) {
            final android.widget.TextView textView = AddCourseActivity.this.teacherNameView;
            textView.setText(teacher.username);
        } else {
            final android.widget.TextView textView2 = AddCourseActivity.this.teacherNameView;
            final SharedPreferences sharedPreferences3 = AddCourseActivity.this.userPrefs;
            textView2.setText(sharedPreferences3.getString("username", "معلم"));
        }
        final android.widget.TextView textView3 = AddCourseActivity.this.commissionView;
        // 0.25 × 100 = 25.0, cast to the int 25, which is shown with a "%" suffix.
        final int i = (int) (AddCourseActivity.this.commissionRate * 100);
        HashUtils.setCountText(i, "%", textView3);

        final android.widget.EditText priceEditText = AddCourseActivity.this.priceInput;
        priceEditText.addTextChangedListener(new ListFilterWatcher(AddCourseActivity.this, 4));
    }

    /**
     * Reads the price text and shows what the teacher gets after commission. Empty or non-numeric
     * text, such as "abc", counts as 0.
     */
    public final void updateNetAmount() {
        final android.widget.EditText editText = AddCourseActivity.this.priceInput;
        final java.lang.String string = editText.getText().toString();
        double doubleValue = 0.0;
        if (string.length() > 0) {
            final java.lang.Double parsed = StringsKt.toDoubleOrNull(string);
            if (parsed != null) doubleValue = parsed.doubleValue();
        }

        // Example: "1000" gives 0.75 × 1000 = 750, shown as "750". "12345.6" gives 9259.2, which
        // the "%,.0f" pattern rounds and groups as "9,259".
        final double d2 = (1 - commissionRate) * doubleValue;
        final android.widget.TextView textView = AddCourseActivity.this.netAmountView;
        final java.lang.Object[] objs = { Double.valueOf(d2) };
        HashUtils.setFormattedText(objs, 1, "%,.0f ل.س", textView);
    }

    /**
     * Hides the progress bar, turns the publish button back on and clears the publishing flag.
     */
    public final void resetPublishState() {
        final android.widget.ProgressBar progressBar = AddCourseActivity.this.progressBar;
        progressBar.setVisibility(android.view.View.GONE);

        final android.widget.Button button = publishButton;
        button.setEnabled(true);

        AddCourseActivity.this.publishing = false;
    }

    /**
     * Copies the content behind the picked Uri into a new file under the cache folder and points
     * courseImageFile at it. Errors are only logged and are not passed to the caller.
     */
    public final void copyImageToCache(android.net.Uri uri) {
        try {
            // The timestamp only goes down to seconds, so two picks within the same second get the
            // same file name. Locale.US keeps the digits ASCII whatever the device locale is.
            final java.lang.String fileName = "course_" + new java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.US).format(new java.util.Date()) + ".jpg";

            final java.io.File file = new java.io.File(AddCourseActivity.this.getCacheDir(), "course_images");
            // Set before the streams are opened, so the field already names the new file even if
            // opening or copying then fails.
            AddCourseActivity.this.courseImageFile = new java.io.File(file, fileName);

            // The resolver can return null for some Uris. In that case nothing is copied and no
            // file is written.
            final java.io.InputStream openInputStream = getContentResolver().openInputStream(uri);
            if (openInputStream != null) {
                try {
                    final java.io.FileOutputStream fileOutputStream = new java.io.FileOutputStream(courseImageFile);
                    try {
                        AppUtils.copy(openInputStream, fileOutputStream);
                    } catch (final java.lang.Throwable th) {
                        try {
                            throw th;
                        } finally {
                            CloseableKt.closeFinally(fileOutputStream, th);
                        }
                    }
                    // This explicit close runs only after a successful copy; failures were already
                    // closed by closeFinally.
                    fileOutputStream.close();
                } catch (final java.lang.Throwable th2) {
                    try {
                        throw th2;
                    } finally {
                        CloseableKt.closeFinally(openInputStream, th2);
                    }
                }
                openInputStream.close();
            }
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a long Toast with a cross mark in front of the message.
     */
    public final void showError(java.lang.String text) {
        android.widget.Toast.makeText(AddCourseActivity.this, "❌ " + text, android.widget.Toast.LENGTH_LONG).show();
    }

    /**
     * Posts a new course to "add_course_request.php". Every value is sent as a string, and
     * optional fields are left out instead of being sent empty.
     */
    public final void publishCourse(java.lang.String courseTitle, java.lang.String courseDescription, java.lang.String category, java.lang.String price, java.lang.String teacherName, java.lang.String imageUrl, boolean isPublic, boolean isFree, java.lang.String durationText) {
        final ApiClient apiClient = new ApiClient(AddCourseActivity.this);

        java.lang.Integer duration = null;
        // Example: "90" becomes 90, while "" or "1h" become null, so no "duration" entry is added.
        if (durationText.length() > 0) {
            duration = StringsKt.toIntOrNull(durationText);
        }

        final android.widget.Spinner spinner = AddCourseActivity.this.statusSpinner;
        final int selectedItemPosition = spinner.getSelectedItemPosition();
        // A missing selection (position -1) or an out-of-range one falls back to "draft". Position
        // 1 gives "published".
        final java.lang.String courseStatus = (selectedItemPosition < 0 || selectedItemPosition >= statusValues.length) ? "draft" : statusValues[selectedItemPosition];
        final java.lang.String currentTeacherId = teacherId;

        // A free course always sends "0", whatever the price field contains.
        final java.lang.String finalPrice = isFree ? "0" : price;
        // Holds the category, status, flags and parsed duration, and is handed to the response
        // handler built below.
        final CourseRequest params2 = new CourseRequest(AddCourseActivity.this, category, courseStatus, isPublic, isFree, duration);

        // mutableMapOf is used because more entries are added after the base six.
        final java.util.Map map = MapsKt.mutableMapOf(new Pair[]{
                new Pair("teacher_id", currentTeacherId),
                new Pair("teacher_name", teacherName),
                new Pair("course_title", courseTitle),
                new Pair("course_description", courseDescription),
                new Pair("category", category),
                new Pair("price", finalPrice)
        });
        // Booleans are sent as "1" or "0".
        map.put("is_public", isPublic ? "1" : "0");
        map.put("is_free", isFree ? "1" : "0");
        map.put("course_status", courseStatus);
        if (duration != null) {
            map.put("duration", String.valueOf(duration.intValue()));
        }

        // The image link is sent only when the caller passes one.
        if (imageUrl != null) {
            map.put("image_url", imageUrl);
        }

        apiClient.post("add_course_request.php", map, new ResponseHandler(1, params2));
    }

    public static final int NO_VALUE = 0;
}
