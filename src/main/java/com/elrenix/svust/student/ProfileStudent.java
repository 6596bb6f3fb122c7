/*
 * Shows a student's profile in an Android activity and lets the user edit it, using a user id
 * taken from the intent, then the "UserPrefs" store, then the in-memory session. The screen is
 * filled from the local SQLite "users" row when one exists, and otherwise from values cached in
 * SharedPreferences. A "get_user.php" request is also sent, and its answer is handled by callback
 * classes built with this activity. Views, flags and the loaded user are public fields. The static
 * helpers at the end take the activity as an argument and act on those fields directly.
 */
package com.elrenix.svust.student;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.activity.EdgeToEdge;

import com.bumptech.glide.RequestBuilder;
import com.elrenix.svust.R;

import androidx.activity.result.ActivityResultLauncher;
import app.login.BaseActivity;
import app.login.AppSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.dropdown.SelectionDispatcher;

import app.model2.User;

import util.AppUtils;
import app.student.ui.ProfileClickListener;
import app.student.ui.ProfileUpdateCallback;

import com.bumptech.glide.request.RequestOptions;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import app.core.CallbackRouter;
import app.database.DatabaseHelper;
import app.course.ApiResponseHandler;
import app.net.ApiClient;
import kotlin.Pair;
public final class ProfileStudent extends BaseActivity {
    /**
     * The loaded user, set from the database row in onCreate and onResume or built from
     * preferences in loadUserFromPrefs.
     */
    public User currentUser;

    // Views - Header
    public ImageButton backButton;
    public Button saveButton;
    /**
     * Hidden at setup and by hideLoading.
     */
    public ProgressBar progressBar;

    // Views - Profile Image
    public ImageView profileImageView;
    public ImageButton changePhotoButton;

    // Views - Hero Card
    public TextView studentNameView;
    public TextView studentLevelView;

    // Views - Basic Info
    public EditText usernameField;
    public EditText studentIdField;
    public EditText phoneField;
    public EditText universityField;
    public EditText majorField;
    public Spinner yearSpinner;


    // Views - Password
    public EditText currentPasswordField;
    public EditText newPasswordField;
    public EditText confirmPasswordField;
    public ImageButton toggleCurrentPasswordButton;
    public ImageButton toggleNewPasswordButton;
    public ImageButton toggleConfirmPasswordButton;

    // State
    public boolean isSaving;
    public boolean isCurrentPasswordVisible;
    public boolean isNewPasswordVisible;
    public boolean isConfirmPasswordVisible;

    // Data
    public final List<String> yearOptions = kotlin.collections.ArraysKt.asList(new String[]{
            "السنة الأولى",
            "السنة الثانية",
            "السنة الثالثة",
            "السنة الرابعة",
            "السنة الخامسة"
    });

    /**
     * Private "UserPrefs" store, read by onCreate and loadUserFromPrefs and written by
     * saveUserPrefs.
     */
    public SharedPreferences userPrefs;
    /**
     * Empty means no user id was found; code checks length() rather than null.
     */
    public String userId = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_profile_student);

        // Ensure DatabaseHelper is initialized BEFORE any access
        if (app.database.DatabaseHolder.dbHelper == null) {
            Context applicationContext = getApplicationContext();
            // Built once with the application context and kept in a static holder, so onResume and
            // insertProfileNotification reuse it without creating their own.
            app.database.DatabaseHolder.dbHelper = new DatabaseHelper(applicationContext, "EduAppDB.db", null, 8, 1);
        }

        // Mode 0 is Context.MODE_PRIVATE.
        userPrefs = getSharedPreferences("UserPrefs", 0);

        // Id lookup order: intent extra, then the "user_id" pref, then the session user id if logged
        // in. A null at any step becomes empty so length checks stay safe.
        java.lang.String intentUserId = getIntent().getStringExtra("user_id");
        java.lang.String id = intentUserId == null ? "" : intentUserId;

        if (id.length() == 0) {
            java.lang.String savedId = userPrefs.getString("user_id", "");
            id = savedId == null ? "" : savedId;
        }

        if (id.length() == 0) {
            // The in-memory session (set by the login screen) is the last source of the id.
            if (AppSession.loggedIn) {
                id = AppSession.userId;
            }
        }

        // Once assigned, this id is used for the database query, the server request and
        // notifications.
        userId = id;

        java.io.File cacheFile = getCacheDir();
        // Created here because saveSelectedImage writes into this folder and does not create it.
        java.io.File profileFolder = new java.io.File(cacheFile, "profile_images");
        if (!profileFolder.exists()) {
            profileFolder.mkdirs();
        }

        // A failure while binding or setting up views is turned into a toast instead of ending
        // onCreate early.
        try {
            bindViews();
            setupYearSpinner();
            maskPasswordFields();

            if (progressBar != null) {
                // 8 is View.GONE.
                progressBar.setVisibility(8);
            }

            // The request goes out with whatever userId holds at this point, including an empty
            // id.
            fetchUserFromServer();
        } catch (java.lang.Exception e) {
            showToast("خطأ في إعداد الواجهة: " + e.getMessage());
        }

        if (userId.length() == 0) {
            showToast("لم يتم العثور على بيانات المستخدم");
        } else {
            try {
                SQLiteOpenHelper dbHelper = app.database.DatabaseHolder.dbHelper;
                // Selects every column of the row whose user_id matches; for id "42" only the
                // first matching row is turned into a User.
                Cursor cursor = dbHelper.getReadableDatabase()
                        .query("users", null, "user_id = ?", new String[]{userId}, null, null, null);
                User localUser;
                if (cursor.moveToFirst()) {
                    localUser = DatabaseHelper.cursorToUser(cursor);
                    cursor.close();
                } else {
                    cursor.close();
                    localUser = null;
                }
                currentUser = localUser;

                if (localUser == null) {
                    loadUserFromPrefs();
                } else {
                    // With a local row, the stored data is shown at once and the server is asked
                    // again for the user.
                    bindUserToViews(localUser);
                    fetchUserFromServer();
                }
            } catch (java.lang.Exception e) {
                showToast("خطأ في تحميل البيانات: " + e.getMessage());
                // Any error while reading the database falls back to the cached preference values.
                loadUserFromPrefs();
            }
        }

        // Listeners are attached last, after views exist; each is built with this activity and its
        // own index from 0 to 5.
        backButton.setOnClickListener(new ProfileClickListener(this, 0));
        saveButton.setOnClickListener(new ProfileClickListener(this, 1));
        changePhotoButton.setOnClickListener(new ProfileClickListener(this, 2));
        toggleCurrentPasswordButton.setOnClickListener(new ProfileClickListener(this, 3));
        toggleNewPasswordButton.setOnClickListener(new ProfileClickListener(this, 4));
        toggleConfirmPasswordButton.setOnClickListener(new ProfileClickListener(this, 5));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs after onCreate on first launch too, so a found row is bound a second time, and
        // again on every return to the screen.
        if (userId.length() > 0) {
            SQLiteOpenHelper dbHelper = app.database.DatabaseHolder.dbHelper;
            User dbUser = null;
            Cursor cursor = dbHelper.getReadableDatabase()
                    .query("users", null, "user_id = ?", new String[]{userId}, null, null, null);
            if (cursor.moveToFirst()) {
                dbUser = DatabaseHelper.cursorToUser(cursor);
                cursor.close();
            } else {
                cursor.close();
            }
            // With no row, currentUser and the views keep what they had, such as the preference
            // fallback.
            if (dbUser != null) {
                currentUser = dbUser;
                bindUserToViews(dbUser);
            }
        }
    }

    public final void bindViews() {
        backButton = findViewById(R.id.btnBack);
        saveButton = findViewById(R.id.btnSave);
        profileImageView = findViewById(R.id.imgProfile);
        changePhotoButton = findViewById(R.id.btnChangePhoto);
        progressBar = findViewById(R.id.progressBar);

        studentNameView = findViewById(R.id.tvStudentName);
        studentLevelView = findViewById(R.id.tvStudentLevel);
        TextView coursesCountView = findViewById(R.id.tvCoursesCount);

        usernameField = findViewById(R.id.etUsername);
        studentIdField = findViewById(R.id.etStudentId);
        phoneField = findViewById(R.id.etPhone);
        universityField = findViewById(R.id.etUniversity);
        majorField = findViewById(R.id.etMajor);
        yearSpinner = findViewById(R.id.spinnerYear);

        currentPasswordField = findViewById(R.id.etCurrentPassword);
        newPasswordField = findViewById(R.id.etNewPassword);
        confirmPasswordField = findViewById(R.id.etConfirmPassword);
        toggleCurrentPasswordButton = findViewById(R.id.btnToggleCurrentPassword);
        toggleNewPasswordButton = findViewById(R.id.btnToggleNewPassword);
        toggleConfirmPasswordButton = findViewById(R.id.btnToggleConfirmPassword);
    }

    public final void maskPasswordFields() {
        // 129 is InputType.TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD (1 | 128), so typed text
        // is masked.
        currentPasswordField.setInputType(129);
        newPasswordField.setInputType(129);
        confirmPasswordField.setInputType(129);
    }

    public final void setupYearSpinner() {
        // A spinner position equals the label's index in yearOptions, which the indexOf lookups in
        // loadUserFromPrefs and bindUserToViews depend on.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, yearOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(adapter);

        // Year selection events go to a SelectionDispatcher built with code 2 and this activity.
        yearSpinner.setOnItemSelectedListener(new SelectionDispatcher(2, this));
    }

    /**
     * Each string read falls back to an empty string, except the year, which falls back to the
     * third year label. The user's type falls back to "student" and the profile image may stay
     * null.
     */
    public final void loadUserFromPrefs() {
        try {
            String name = userPrefs.getString("username", "");
            if (name == null) name = "";

            String studentId = userPrefs.getString("student_id", "");
            if (studentId == null) studentId = "";

            String phone = userPrefs.getString("phone", "");
            if (phone == null) phone = "";

            String university = userPrefs.getString("university", "");
            if (university == null) university = "";

            String major = userPrefs.getString("major", "");
            if (major == null) major = "";

            // The default is the third entry of yearOptions, at index 2.
            String year = userPrefs.getString("year", "السنة الثالثة");
            if (year == null) year = "السنة الثالثة";

            String profileImage = userPrefs.getString("profile_image", null);

            String userId = this.userId;
            String userType = userPrefs.getString("user_type", "student");
            if (userType == null) userType = "student";
            String deviceId = userPrefs.getString("device_id", null);

            // Built from the cached strings plus the resolved userId; fields with no preference
            // source are passed as null or empty.
            User fallbackUser = new User(
                    userId, name, null, phone, "", userType, studentId, deviceId,
                    university, major, year, profileImage, null, null, true
            );

            currentUser = fallbackUser;

            usernameField.setText(name);
            studentIdField.setText(studentId);
            phoneField.setText(phone);
            universityField.setText(university);
            majorField.setText(major);
            studentNameView.setText(name);

            // For example, a stored "السنة الأولى" gives index 0 and selects the first spinner
            // row; a value not in the list gives -1 and the spinner keeps its current row.
            int yearIndex = yearOptions.indexOf(year);
            if (yearIndex >= 0) {
                yearSpinner.setSelection(yearIndex);
            }

            // The level text shows the stored year even when it matched no spinner row.
            setStudentLevelText(year);
            if (profileImage != null) {
                loadProfileImage(profileImage);
            }

        } catch (Exception e) {
            showToast("خطأ في تحميل البيانات المحلية");
        }
    }

    public final void bindUserToViews(User user) {
        usernameField.setText(user.username);
        // Optional fields arrive as null and are shown as empty text; username and phone are
        // passed as they are.
        studentIdField.setText(user.studentId != null ? user.studentId : "");
        phoneField.setText(user.phone);
        universityField.setText(user.university != null ? user.university : "");
        majorField.setText(user.major != null ? user.major : "");
        studentNameView.setText(user.username);

        String year = user.year;
        // A year not among the five labels leaves the spinner on its previous row, while the level
        // text still shows that year.
        int yearIndex = yearOptions.indexOf(year);
        if (yearIndex >= 0) {
            yearSpinner.setSelection(yearIndex);
        }
        setStudentLevelText(year);

        String profileImage = user.profileImage;
        if (profileImage != null) {
            loadProfileImage(profileImage);
        } else {
            // Resets the image so a previously loaded photo does not stay after rebinding a user
            // without one.
            profileImageView.setImageResource(R.drawable.ic_person);
        }
    }

    public final void fetchUserFromServer() {
        String fid = userId;
        ProfileUpdateCallback callback = new ProfileUpdateCallback(this, 1);
        // The request carries one parameter, user_id.
        Map params = MapsKt.mapOf(new Pair("user_id", fid));
        ApiClient apiClient = new ApiClient(this);
        // The id is captured at call time, so the response handler works with this id even if
        // userId changes later.
        apiClient.get("get_user.php", params, new ApiResponseHandler(callback, fid, 4));
    }

    public final void setStudentLevelText(String year) {
        studentLevelView.setText("طالب - " + year);
    }

    public final void loadProfileImage(String imageUrl) {
        try {
            // Glide loads asynchronously, crops to a circle, shows ic_person while loading, and
            // uses ic_person again if the load fails.
            RequestBuilder requestBuilder = (RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide.with(this).load(imageUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.ic_person))
                    .error(R.drawable.ic_person);
            requestBuilder.into(profileImageView);
        } catch (Exception e) {
            // Catches only errors thrown while the request is being set up; failed downloads are
            // covered by the error drawable above.
            profileImageView.setImageResource(R.drawable.ic_person);
        }
    }

    public final void showToast(String message) {
        // Every message gets the "❌" prefix, and duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(this, "❌ " + message, 1).show();
    }

    /**
     * Registered in a field initializer so it exists before onCreate, since result launchers must
     * be registered before the activity starts. GetContent returns the picked content Uri, or null
     * if the user cancels.
     */
    public final ActivityResultLauncher imagePickerLauncher = (ActivityResultLauncher) registerForActivityResult(
            new ActivityResultContracts.GetContent(),
            new CallbackRouter(26, this)::onActivityResult
    );
    /**
     * The copy of the most recently picked image, or null after a failed copy.
     */
    public File tempImageFile;

    /**
     * The name has second resolution with US digits, e.g. "profile_yyyyMMdd_HHmmss.jpg", so two
     * picks within one second reuse the same file. tempImageFile is set before copying, so after a
     * null stream it names a file that may be missing; a failed open or copy clears it.
     */
    public final void saveSelectedImage(Uri uri) {
        try {
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            String fileName = "profile_" + timestamp + ".jpg";
            // Writes into the folder onCreate created; FileOutputStream throws if that folder is
            // missing.
            File profileDir = new File(getCacheDir(), "profile_images");
            tempImageFile = new File(profileDir, fileName);

            InputStream inputStream = getContentResolver().openInputStream(uri);
            if (inputStream != null) {
                // try-with-resources closes both streams even when the copy throws, and the
                // exception then reaches the catch below.
                try (InputStream input = inputStream;
                     FileOutputStream outputStream = new FileOutputStream(tempImageFile)) {
                    AppUtils.copy(input, outputStream);
                }
            }
        } catch (Exception e) {
            // A failed copy of the picked image leaves no file to use
            tempImageFile = null;
            showToast("فشل حفظ الصورة: " + e.getMessage());
        }
    }

    /**
     * Ends the saving state by hiding the progress bar, enabling Save again and setting isSaving
     * back to false.
     */
    public final void hideLoading() {
        if (progressBar != null) progressBar.setVisibility(8);
        saveButton.setEnabled(true);
        isSaving = false;
    }

    /**
     * Adds one unread row of type "profile_update" with the given message to the local
     * notifications table, and does nothing when no user id is known.
     */
    public static final void insertProfileNotification(ProfileStudent profileStudent, String message) {
        if (profileStudent.userId.length() > 0) {
            // Ids take the form "notif_" followed by a value from AppUtils.generateId.
            String notificationId = "notif_".concat(AppUtils.generateId());
            String userId = profileStudent.userId;
            AppUtils.generateId();
            SQLiteOpenHelper dbHelper = app.database.DatabaseHolder.dbHelper;
            SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("notification_id", notificationId);
            values.put("user_id", userId);
            values.put("title", "📝 تحديث الملف الشخصي");
            values.put("message", message);
            values.put("type", "profile_update");
            // New notifications start with is_read = 0.
            values.put("is_read", Integer.valueOf(0));
            values.put("action_url", (String) null);
            writableDatabase.insert("notifications", null, values);
        }
    }

    /**
     * Writes the user's fields to the same keys that loadUserFromPrefs reads. Null values for
     * student id, university, major and image are stored as empty strings, while username, phone
     * and year are stored as given.
     */
    public static final void saveUserPrefs(ProfileStudent profileStudent, User user) {
        SharedPreferences.Editor editor = profileStudent.userPrefs.edit();
        editor.putString("user_id", user.userId);
        editor.putString("username", user.username);
        String studentId = user.studentId;
        editor.putString("student_id", studentId == null ? "" : studentId);
        editor.putString("phone", user.phone);
        String universityValue = user.university;
        editor.putString("university", universityValue == null ? "" : universityValue);
        String majorValue = user.major;
        editor.putString("major", majorValue == null ? "" : majorValue);
        editor.putString("year", user.year);
        String profileImage = user.profileImage;
        editor.putString("profile_image", profileImage == null ? "" : profileImage);
        // apply() writes to memory at once and to disk in the background, without returning a
        // result.
        editor.apply();
        editor.apply();
    }

    /**
     * Clears the three password inputs in place through their Editable text.
     */
    public static final void clearPasswordFields(ProfileStudent profileStudent) {
        android.text.Editable editableText = profileStudent.currentPasswordField.getText();
        editableText.clear();
        android.text.Editable editableText2 = profileStudent.newPasswordField.getText();
        editableText2.clear();
        android.text.Editable editableText3 = profileStudent.confirmPasswordField.getText();
        editableText3.clear();
    }

    /**
     * Shows the text as plain input when isVisible is true and masks it otherwise, switching the
     * button icon to match.
     */
    public static void togglePasswordVisibility(EditText editText, ImageButton imageButton, boolean isVisible) {
        if (isVisible) {
            // 1 is InputType.TYPE_CLASS_TEXT with no password variation, so the characters show.
            editText.setInputType(1);
            imageButton.setImageResource(R.drawable.ic_visibility);
        } else {
            editText.setInputType(129);
            imageButton.setImageResource(R.drawable.ic_visibility_off);
        }
        // Puts the cursor back at the end of the text after the input type changes.
        editText.setSelection(editText.getText().length());
    }

}
