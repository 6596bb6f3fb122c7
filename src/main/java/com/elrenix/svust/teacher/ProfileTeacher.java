/*
 * Runs a teacher's profile screen. onCreate works out the user id, binds the layout views, sets up
 * the title spinner and the masked password fields, and asks get_user.php for the server copy. It
 * then fills the form from the local users table, or from UserPrefs values when no row matches.
 * bindUserToViews is the one place that copies a User into the inputs, the header labels and the
 * Glide-loaded profile picture, and onCreate, onResume and loadLocalUserData all reuse it. Two
 * GetContent launchers hand picked images to ProfileImageCallback, and copyPickedImage keeps them
 * as pending files in the cache. The fields are public, and every listener and callback object is
 * built with this, so each of them receives the activity and its state.
 */
package com.elrenix.svust.teacher;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.RequestBuilder;
import com.elrenix.svust.R;

import androidx.activity.result.ActivityResultLauncher;
import app.login.AppSession;
import app.login.BaseActivity;
import androidx.activity.EdgeToEdge;
import app.database.DatabaseHelper;
import app.course.ApiResponseHandler;
import app.net.ApiClient;
import app.dropdown.SelectionDispatcher;
import app.model2.User;
import app.teacher.ProfileImageCallback;
import app.teacher.TeacherProfileClickListener;

import util.AppUtils;
import app.callbacks.UserFetchCallback;

import kotlin.Pair;
import com.bumptech.glide.request.RequestOptions;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ProfileTeacher extends BaseActivity {
    public static final int DEFAULT_FLAG;
    /**
     * Cleared by resetSaveState, which also re-enables the save button and hides the progress bar.
     */
    public boolean isSaving;
    /**
     * Assigned by copyPickedImage before any bytes are copied, so it names the new cache path even
     * when the copy never happens or fails partway.
     */
    public File pendingProfileFile;
    public File pendingShamCashFile;
    /**
     * Both launchers are final and assigned in the constructor, because the AndroidX result API
     * requires registration before the activity reaches STARTED.
     */
    public final ActivityResultLauncher profilePickerLauncher;
    public final ActivityResultLauncher shamCashPickerLauncher;

    public ImageButton backButton;
    public Button saveButton;
    public ImageView profileImage;
    public ImageButton changePhotoButton;
    public ProgressBar progressBar;
    public TextView teacherNameView;
    public TextView teacherTitleView;
    public TextView teacherSpecialtyView;
    public TextView lastUpdateView;
    public EditText usernameInput;
    public EditText phoneInput;
    public EditText universityInput;
    public EditText majorInput;
    public Spinner titleSpinner;
    public EditText shamCashNumberInput;

    public EditText currentPasswordInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;
    public ImageButton toggleCurrentPasswordButton;
    public ImageButton toggleNewPasswordButton;
    public ImageButton toggleConfirmPasswordButton;

    public LinearLayout personalInfoHeader;
    public LinearLayout personalInfoContent;
    public Button togglePersonalInfoButton;
    public boolean isPersonalInfoExpanded;

    public boolean isPhotoUploading;
    public boolean isPasswordChanging;

    public SharedPreferences userPrefs;

    /**
     * Backs the title spinner's adapter, and bindUserToViews looks up user.year in it. The first
     * entry is the same string that saveUserPrefs and loadLocalUserData use as the default title.
     */
    public final List<String> titleOptions = CollectionsKt.listOf(new String[]{"\u0645\u062f\u0631\u0633", "\u0645\u0639\u064a\u062f",
            "\u062f\u0643\u062a\u0648\u0631", "\u0623\u0633\u062a\u0627\u0630 \u0645\u0633\u0627\u0639\u062f",
            "\u0623\u0633\u062a\u0627\u0630"});

    public LinearLayout shamCashHeader;
    public LinearLayout shamCashContent;
    public Button toggleShamCashButton;
    public ImageView shamCashImage;
    public ImageButton changeShamCashButton;

    /**
     * Starts empty. An empty value means no user was resolved, and insertProfileNotification,
     * onResume and the local load in onCreate then skip their work.
     */
    public String userId = "";
    public User currentUser;
    public String shamCashImageUrl;
    public boolean isShamCashExpanded;

    public boolean hasLocalChanges;
    public long lastSyncTime;
    public String email;

    static {
        DEFAULT_FLAG = 0;
    }

    public ProfileTeacher() {
        // Each launcher gets its own ProfileImageCallback instance, told apart by the integer
        // passed with the activity.
        ActivityResultContract profileContract = new ActivityResultContracts.GetContent();
        this.profilePickerLauncher = registerForActivityResult(profileContract, new ProfileImageCallback(this, 0));
        ActivityResultContract shamCashContract = new ActivityResultContracts.GetContent();
        this.shamCashPickerLauncher = registerForActivityResult(shamCashContract, new ProfileImageCallback(this, 1));
    }

    // Shows the password as plain text when visible is true, masks it otherwise
    public static void togglePasswordVisibility(EditText editText, ImageButton imageButton, boolean visible) {
        // Input type 1 is TYPE_CLASS_TEXT, which shows plain text. 129 is TYPE_CLASS_TEXT plus
        // TYPE_TEXT_VARIATION_PASSWORD (1 + 128), which masks the characters.
        if (visible) {
            editText.setInputType(1);
            imageButton.setImageResource(R.drawable.ic_visibility);
        } else {
            editText.setInputType(129);
            imageButton.setImageResource(R.drawable.ic_visibility_off);
        }
        // Puts the cursor back at the end of the existing text after the input type changes.
        editText.setSelection(editText.getText().length());
    }

    // Stores a local notification about the profile update for the current user
    public static final void insertProfileNotification(ProfileTeacher teacher, String message) {
        // With an empty userId nothing is inserted and the call returns quietly.
        if (teacher.userId.length() > 0) {
            String notificationId = "notif_".concat(AppUtils.generateId());
            String userId = teacher.userId;
            AppUtils.generateId();
            // Uses the shared helper that onCreate creates when it is null, so this call needs
            // onCreate to have run first.
            SQLiteOpenHelper helper = app.database.DatabaseHolder.dbHelper;
            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("notification_id", notificationId);
            values.put("user_id", userId);
            values.put("title",
                    "\ud83d\udcdd \u062a\u062d\u062f\u064a\u062b \u0627\u0644\u0645\u0644\u0641 \u0627\u0644\u0634\u062e\u0635\u064a");
            values.put("message", message);
            values.put("type", "profile_update");
            // Zero marks the new row as unread. The null action_url is stored as SQL NULL.
            values.put("is_read", Integer.valueOf(0));
            values.put("action_url", (String) null);
            writableDatabase.insert("notifications", null, values);
        }
    }

    /**
     * Needs bindViews to have run, since it dereferences all three password inputs. It only
     * empties the text and leaves the masking as it is.
     */
    public static final void clearPasswordFields(ProfileTeacher teacher) {
        teacher.currentPasswordInput.getText().clear();
        teacher.newPasswordInput.getText().clear();
        teacher.confirmPasswordInput.getText().clear();
    }

    /**
     * A null university, major or studentId is written as "", a null year as the first title
     * option, and a null profileImage as "". Reading these keys back therefore gives non-null
     * values. For username, phone and email a null is passed through, and putString treats that as
     * removing the key. apply() updates memory at once and writes to disk in the background.
     */
    public static final void saveUserPrefs(ProfileTeacher teacher, User user) {
        SharedPreferences.Editor editor = teacher.userPrefs.edit();
        editor.putString("user_id", user.userId);
        editor.putString("username", user.username);
        editor.putString("phone", user.phone);
        editor.putString("email", user.email);
        String university = user.university;
        editor.putString("university", university == null ? "" : university);
        String major = user.major;
        editor.putString("major", major == null ? "" : major);
        // The user's year value is stored under the "title" key, and studentId under
        // "sham_cash_number".
        String title = user.year;
        editor.putString("title", title == null ? "\u0645\u062f\u0631\u0633" : title);
        String shamCashNumber = user.studentId;
        editor.putString("sham_cash_number", shamCashNumber == null ? "" : shamCashNumber);
        String profileImage = user.profileImage;
        editor.putString("profile_image", profileImage != null ? profileImage : "");
        editor.apply();
    }

    /**
     * Stamps the time in memory and on screen together. The stored string is the same one
     * showLastUpdate later reads under last_update.
     */
    public static final void saveLastUpdateTime(ProfileTeacher teacher) {
        // Locale.US keeps Western digits in the stamp whatever the device locale is.
        String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
        SharedPreferences.Editor editor = teacher.userPrefs.edit();
        editor.putString("last_update", currentTime);
        editor.apply();
        teacher.lastUpdateView.setText("\u0622\u062e\u0631 \u062a\u062d\u062f\u064a\u062b: " + currentTime);
        // 0 is View.VISIBLE, which shows the label even if it was hidden before.
        teacher.lastUpdateView.setVisibility(0);
    }

    /**
     * Writes only the name, phone and a fixed "teacher" type into the AppSession statics.
     * AppSession.userId and loggedIn are not touched here.
     */
    public static final void setCurrentUserGlobals(ProfileTeacher teacher, User user) {
        AppSession.INSTANCE.getInstance();
        AppSession.userName = user.username;
        AppSession.phone = user.phone;
        AppSession.userType = "teacher";
    }

    /**
     * Must run after setContentView and before any method that touches these fields. findViewById
     * returns null for an id missing from the current layout, and the later calls would then fail
     * on that null.
     */
    public final void bindViews() {
        this.backButton = (ImageButton) findViewById(R.id.btnBack);
        this.saveButton = (Button) findViewById(R.id.btnSave);
        this.profileImage = (ImageView) findViewById(R.id.imgProfile);
        this.changePhotoButton = (ImageButton) findViewById(R.id.btnChangePhoto);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.teacherNameView = (TextView) findViewById(R.id.tvTeacherName);
        this.teacherTitleView = (TextView) findViewById(R.id.tvTeacherTitle);
        this.teacherSpecialtyView = (TextView) findViewById(R.id.tvTeacherSpecialty);
        this.lastUpdateView = (TextView) findViewById(R.id.tvLastUpdate);
        this.usernameInput = (EditText) findViewById(R.id.etUsername);
        this.phoneInput = (EditText) findViewById(R.id.etPhone);
        this.universityInput = (EditText) findViewById(R.id.etUniversity);
        this.majorInput = (EditText) findViewById(R.id.etMajor);
        this.titleSpinner = (Spinner) findViewById(R.id.spinnerTitle);
        this.shamCashNumberInput = (EditText) findViewById(R.id.etShamCashNumber);
        this.currentPasswordInput = (EditText) findViewById(R.id.etCurrentPassword);
        this.newPasswordInput = (EditText) findViewById(R.id.etNewPassword);
        this.confirmPasswordInput = (EditText) findViewById(R.id.etConfirmPassword);
        this.toggleCurrentPasswordButton = (ImageButton) findViewById(R.id.btnToggleCurrentPassword);
        this.toggleNewPasswordButton = (ImageButton) findViewById(R.id.btnToggleNewPassword);
        this.toggleConfirmPasswordButton = (ImageButton) findViewById(R.id.btnToggleConfirmPassword);
        this.personalInfoHeader = (LinearLayout) findViewById(R.id.headerPersonalInfo);
        this.personalInfoContent = (LinearLayout) findViewById(R.id.contentPersonalInfo);
        this.togglePersonalInfoButton = (Button) findViewById(R.id.btnTogglePersonalInfo);
        this.shamCashHeader = (LinearLayout) findViewById(R.id.headerShamCash);
        this.shamCashContent = (LinearLayout) findViewById(R.id.contentShamCash);
        this.toggleShamCashButton = (Button) findViewById(R.id.btnToggleShamCash);
        this.shamCashImage = (ImageView) findViewById(R.id.imgShamCash);
        this.changeShamCashButton = (ImageButton) findViewById(R.id.btnChangeShamCash);
    }

    /**
     * Rebuilds a User from UserPrefs when the users table has no row. The defaults match what
     * saveUserPrefs writes: "" for text fields and the first title option for the title.
     * profileImage and email stay null when absent. Any exception, such as a ClassCastException
     * from a key holding a non-string value, is reported by toast, and currentUser keeps its
     * earlier value.
     */
    public final void loadLocalUserData() {
        try {
            String storedUsername = this.userPrefs.getString("username", "");
            // getString only returns null when null is the default, so these checks cover that
            // case and keep the later setText calls on non-null strings.
            String username = storedUsername == null ? "" : storedUsername;
            String storedPhone = this.userPrefs.getString("phone", "");
            String phone = storedPhone == null ? "" : storedPhone;
            String storedUniversity = this.userPrefs.getString("university", "");
            String university = storedUniversity == null ? "" : storedUniversity;
            String storedMajor = this.userPrefs.getString("major", "");
            String major = storedMajor == null ? "" : storedMajor;
            String storedTitle = this.userPrefs.getString("title", "\u0645\u062f\u0631\u0633");
            String title = storedTitle == null ? "\u0645\u062f\u0631\u0633" : storedTitle;
            String storedShamCash = this.userPrefs.getString("sham_cash_number", "");
            String shamCash = storedShamCash == null ? "" : storedShamCash;
            String profileImage = this.userPrefs.getString("profile_image", null);
            String email = this.userPrefs.getString("email", null);
            // Caches the same key that loadShamCashImage reads again on its own.
            this.shamCashImageUrl = this.userPrefs.getString("sham_cash_image", null);
            this.email = email;
            String deviceId = this.userPrefs.getString("device_id", null);
            // The userId here is the value onCreate resolved, not the stored user_id pref.
            User user = new User(this.userId, username, email, phone, "", "teacher", shamCash, deviceId, university, major, title, profileImage, null, null, true);
            this.currentUser = user;
            bindUserToViews(user);
        } catch (Exception e) {
            showToast("\u062e\u0637\u0623 \u0641\u064a \u062a\u062d\u0645\u064a\u0644 \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a \u0627\u0644\u0645\u062d\u0644\u064a\u0629");
        }
    }

    /**
     * A missing or empty URL returns early and leaves whatever image the view already shows.
     */
    public final void loadShamCashImage() {
        String shamCashImageUrl = this.userPrefs.getString("sham_cash_image", null);
        this.shamCashImageUrl = shamCashImageUrl;
        if (shamCashImageUrl == null || shamCashImageUrl.length() == 0) {
            return;
        }
        try {
            // While loading, fitCenter scales the image into the view with barcode_error as the
            // placeholder. That drawable stays on a failed load.
            RequestBuilder request = (RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide.with(this).load(this.shamCashImageUrl).apply(new RequestOptions().fitCenter())
                    .placeholder(R.drawable.barcode_error))
                    .error(R.drawable.barcode_error);
            request.into(this.shamCashImage);
        } catch (Exception e) {
            // Covers exceptions Glide throws synchronously, such as Glide.with on an activity that
            // is already destroyed.
            this.shamCashImage.setImageResource(R.drawable.barcode_error);
        }
    }

    public final void showLastUpdate() {
        String lastUpdate = this.userPrefs.getString("last_update", "");
        // When the key is missing or empty, the view's visibility is left unchanged.
        if (lastUpdate != null && lastUpdate.length() > 0) {
            this.lastUpdateView.setText("\u0622\u062e\u0631 \u062a\u062d\u062f\u064a\u062b: ".concat(lastUpdate));
            this.lastUpdateView.setVisibility(0);
        }
    }

    public final void resetSaveState() {
        ProgressBar progressBar = this.progressBar;
        // Only the progress bar is null-checked. The save button must have been bound.
        if (progressBar != null) {
            progressBar.setVisibility(8);
        }
        this.saveButton.setEnabled(true);
        this.isSaving = false;
    }

    // Copies the picked image into the cache directory as a timestamped jpg
    public final void copyPickedImage(Uri uri, boolean isProfile) {
        try {
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            String fileName;
            if (isProfile) {
                fileName = "profile_" + timestamp + ".jpg";
            } else {
                fileName = "shamcash_" + timestamp + ".jpg";
            }
            // Relies on onCreate having created the profile_images directory, since no directory
            // is created here.
            File directory = new File(getCacheDir(), "profile_images");
            File destination;
            if (isProfile) {
                this.pendingProfileFile = new File(directory, fileName);
                destination = this.pendingProfileFile;
            } else {
                this.pendingShamCashFile = new File(directory, fileName);
                destination = this.pendingShamCashFile;
            }
            // openInputStream can return null, for example when the provider has crashed, and then
            // no file is written.
            InputStream input = getContentResolver().openInputStream(uri);
            if (input == null) {
                return;
            }
            // try-with-resources closes both streams even when the copy throws, and the outer
            // catch then swallows that exception.
            try (InputStream source = input; FileOutputStream output = new FileOutputStream(destination)) {
                AppUtils.copyStream(source, output);
            }
        } catch (Exception e) {
            // The picked image is simply not copied
        }
    }

    public final void hidePasswordFields() {
        // 129 is the masked password type, which togglePasswordVisibility also uses for its hidden
        // state.
        this.currentPasswordInput.setInputType(129);
        this.newPasswordInput.setInputType(129);
        this.confirmPasswordInput.setInputType(129);
    }

    public final void setupTitleSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, this.titleOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.titleSpinner.setAdapter(adapter);
        // Selection changes go to a SelectionDispatcher built with the activity and a fixed
        // integer.
        this.titleSpinner.setOnItemSelectedListener(new SelectionDispatcher(3, this));
    }

    public final void showToast(String message) {
        // Every message gets the same fixed prefix. Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(this, "\u274c " + message, 1).show();
    }

    public final void fetchUserFromServer() {
        String userId = this.userId;
        // The reply is handled by the UserFetchCallback wrapped in an ApiResponseHandler that also
        // carries the userId. Nothing here reads the response.
        UserFetchCallback callback = new UserFetchCallback(14, this);
        Map params = MapsKt.mapOf(new Pair("user_id", userId));
        // The request is sent even when userId is empty, because the only parameter is passed as
        // it is.
        new ApiClient(this).post("get_user.php", params, new ApiResponseHandler(callback, userId, 4));
    }

    /**
     * Flips the flag, then shows the content (0 = VISIBLE) if it was collapsed and hides it (8 =
     * GONE) otherwise. The button label follows the new state. The flag starts false, so the first
     * call always shows the content, whatever visibility the layout starts with.
     */
    public final void togglePersonalInfo() {
        boolean wasExpanded = this.isPersonalInfoExpanded;
        this.isPersonalInfoExpanded = !wasExpanded;
        this.personalInfoContent.setVisibility(!wasExpanded ? 0 : 8);
        this.togglePersonalInfoButton.setText(this.isPersonalInfoExpanded ? "\u0625\u062e\u0641\u0627\u0621" : "\u0625\u0638\u0647\u0627\u0631");
    }

    /**
     * Same flip as togglePersonalInfo, using its own flag, content and button.
     */
    public final void toggleShamCash() {
        boolean wasExpanded = this.isShamCashExpanded;
        this.isShamCashExpanded = !wasExpanded;
        this.shamCashContent.setVisibility(!wasExpanded ? 0 : 8);
        this.toggleShamCashButton.setText(this.isShamCashExpanded ? "\u0625\u062e\u0641\u0627\u0621" : "\u0625\u0638\u0647\u0627\u0631");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_profile_teacher);
        // Creates the shared database helper only once, and stores it in the static holder that
        // insertProfileNotification and onResume also read.
        if (app.database.DatabaseHolder.dbHelper == null) {
            Context applicationContext = getApplicationContext();
            app.database.DatabaseHolder.dbHelper = new DatabaseHelper(applicationContext, "EduAppDB.db", null, 8, 1);
        }
        // Mode 0 is MODE_PRIVATE. Every prefs read and write in this class uses this instance.
        this.userPrefs = getSharedPreferences("UserPrefs", 0);
        getSharedPreferences("AppSettings", 0);
        String userIdFromIntent = getIntent().getStringExtra("user_id");
        String valueOrEmpty = userIdFromIntent == null ? "" : userIdFromIntent;
        // The user id is taken from the intent extra, then the stored "user_id" pref, then
        // AppSession.userId when logged in; an empty result skips all local loading below.
        if (valueOrEmpty.length() == 0) {
            String userIdFromPrefs = this.userPrefs.getString("user_id", "");
            valueOrEmpty = userIdFromPrefs != null ? userIdFromPrefs : "";
        }
        // AppSession.userId is used only when loggedIn is true. Otherwise the id stays "".
        if (valueOrEmpty.length() == 0) {
            AppSession.INSTANCE.getInstance();
            if (AppSession.loggedIn) {
                valueOrEmpty = AppSession.userId;
            }
        }
        this.userId = valueOrEmpty;
        // The profile_images cache directory is created here because copyPickedImage writes into
        // it without creating it.
        File cache = getCacheDir();
        File imageDirectory = new File(cache, "profile_images");
        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
        }
        // A failure in view setup, such as a view missing from the layout, is shown as a toast
        // with its message, and onCreate goes on.
        try {
            bindViews();
            setupTitleSpinner();
            hidePasswordFields();
            ProgressBar progressBar = this.progressBar;
            if (progressBar != null) {
                progressBar.setVisibility(8);
            }
            // This first server request is made whether or not a user id was found.
            fetchUserFromServer();
        } catch (Exception ui) {
            showToast("\u062e\u0637\u0623 \u0641\u064a \u0625\u0639\u062f\u0627\u062f \u0627\u0644\u0648\u0627\u062c\u0647\u0629: "
                    + ui.getMessage());
        }
        // With no user id, only the toast is shown. Neither the database nor the prefs are read,
        // so the form keeps its layout values.
        if (this.userId.length() == 0) {
            showToast("\u0644\u0645 \u064a\u062a\u0645 \u0627\u0644\u0639\u062b\u0648\u0631 \u0639\u0644\u0649 \u0628\u064a\u0627\u0646\u0627\u062a \u0627\u0644\u0645\u0633\u062a\u062e\u062f\u0645");
        } else {
            try {
                String userId = this.userId;
                SQLiteOpenHelper helper = app.database.DatabaseHolder.dbHelper;
                Cursor cursor = helper.getReadableDatabase()
                        .query("users", null, "user_id = ?", new String[]{userId}, null, null, null);
                User user;
                // cursorToUser reads the first matching row. The cursor is closed on both branches
                // before the user is used.
                if (cursor.moveToFirst()) {
                    user = DatabaseHelper.cursorToUser(cursor);
                    cursor.close();
                } else {
                    cursor.close();
                    user = null;
                }
                this.currentUser = user;
                // With no row, the form is filled from UserPrefs. With a row, the views are bound
                // and a second server request is sent.
                if (user == null) {
                    loadLocalUserData();
                } else {
                    bindUserToViews(user);
                    fetchUserFromServer();
                }
            } catch (Exception dbError) {
                showToast("\u062e\u0637\u0623 \u0641\u064a \u062a\u062d\u0645\u064a\u0644 \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a: "
                        + dbError.getMessage());
                loadLocalUserData();
            }
        }
        // Runs whether or not a user id was found, since it reads only the sham_cash_image pref.
        loadShamCashImage();
        // Each click target gets its own TeacherProfileClickListener holding the activity and a
        // distinct integer.
        this.backButton.setOnClickListener(new TeacherProfileClickListener(this, 0));
        this.saveButton.setOnClickListener(new TeacherProfileClickListener(this, 3));
        this.changePhotoButton.setOnClickListener(new TeacherProfileClickListener(this, 4));
        this.changeShamCashButton.setOnClickListener(new TeacherProfileClickListener(this, 5));
        this.toggleCurrentPasswordButton.setOnClickListener(new TeacherProfileClickListener(this, 6));
        this.toggleNewPasswordButton.setOnClickListener(new TeacherProfileClickListener(this, 7));
        this.toggleConfirmPasswordButton.setOnClickListener(new TeacherProfileClickListener(this, 8));
        this.personalInfoHeader.setOnClickListener(new TeacherProfileClickListener(this, 9));
        this.togglePersonalInfoButton.setOnClickListener(new TeacherProfileClickListener(this, 10));
        this.shamCashHeader.setOnClickListener(new TeacherProfileClickListener(this, 1));
        this.toggleShamCashButton.setOnClickListener(new TeacherProfileClickListener(this, 2));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reads the users row again on every resume, including the first one right after onCreate,
        // so changes made to the table while the activity was paused show up.
        if (this.userId.length() > 0) {
            String userId = this.userId;
            SQLiteOpenHelper helper = app.database.DatabaseHolder.dbHelper;
            User user = null;
            Cursor cursor = helper.getReadableDatabase()
                    .query("users", null, "user_id = ?", new String[]{userId}, null, null, null);
            if (cursor.moveToFirst()) {
                user = DatabaseHelper.cursorToUser(cursor);
                cursor.close();
            } else {
                cursor.close();
            }
            // When the row is gone, currentUser becomes null but the views keep their earlier
            // values.
            this.currentUser = user;
            if (user != null) {
                bindUserToViews(user);
            }
        }
    }

    /**
     * Copies one User into the form and the header. Null university, major and studentId appear as
     * "", and a null major shows a fixed placeholder in the specialty label.
     */
    public final void bindUserToViews(User user) {
        String username = user.username;
        String major = user.major;
        this.usernameInput.setText(username);
        this.phoneInput.setText(user.phone);
        String university = user.university;
        this.universityInput.setText(university == null ? "" : university);
        this.majorInput.setText(major == null ? "" : major);
        String shamCashNumber = user.studentId;
        this.shamCashNumberInput.setText(shamCashNumber != null ? shamCashNumber : "");
        this.teacherNameView.setText(username);
        List<String> list = this.titleOptions;
        // indexOf returns -1 for a year that is null or not in the list, and that falls back to
        // index 0. For example, a year equal to the third option gives index 2.
        int titleIndex = list.indexOf(user.year);
        this.titleSpinner.setSelection(titleIndex < 0 ? 0 : titleIndex);
        // The header title is read back from the spinner's position, so it always matches what the
        // spinner shows.
        this.teacherTitleView.setText(list.get(this.titleSpinner.getSelectedItemPosition()));
        this.teacherSpecialtyView.setText(major == null ? "\u062a\u062e\u0635\u0635" : major);
        String profileImage = user.profileImage;
        // A non-null URL is loaded with a circle crop, using ic_teacher as both placeholder and
        // error image. A null URL shows ic_teacher directly. An empty string is still passed to
        // Glide, which then shows the error drawable.
        if (profileImage != null) {
            try {
                RequestBuilder request = (RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide.with(this).load(profileImage).apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.ic_teacher)).error(R.drawable.ic_teacher);
                request.into(this.profileImage);
            } catch (Exception e) {
                this.profileImage.setImageResource(R.drawable.ic_teacher);
            }
        } else {
            this.profileImage.setImageResource(R.drawable.ic_teacher);
        }
        // Refreshes the last-update label from prefs each time a user is bound.
        showLastUpdate();
        this.email = user.email;
    }
}
