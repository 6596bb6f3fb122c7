/*
 * Shows a student's lecture timetable, fetched through an SVU session and narrowed to one
 * semester. onCreate binds the views and reads the saved name, id, last-update time and semester
 * from the SVU_Session preferences. It then calls checkLoginAndLoad, which restores a session,
 * fetches right away, or asks for credentials. A fetched list reaches showLectures, which rebuilds
 * the semester set and calls updateLectureList to dedupe, pick a semester, filter and bind the
 * adapter. Static helpers parse semester codes such as F24 and pull course and section codes out
 * of free-form names.
 */
package com.elrenix.svust.student;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrenix.svust.R;

import app.courses.CourseCatalog;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AlertDialog;
import app.login.BaseActivity;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.admin.ui2.ActivityCallback2;
import app.admin.ui2.AdminActionHandler;
import app.admin.ui.ItemAdapter;

import kotlin.text.StringsKt;
import app.svu.SvuSession;


import app.course2.LessonDatabaseTask;

import app.student.ui.LecturesClickListener;
import app.student.ui.LecturesData;
import app.student.ui.LecturesDialogListener;
import app.student.ui.LecturesMessageCallback;
import app.student.ui.Lecture;
import app.student.ui.LoginClickListener;

import kotlin.collections.EmptyList;
public final class LecturesActivity extends BaseActivity {

    /**
     * View references bound by findViewById in onCreate; every method below reads them after
     * onCreate has run.
     */
    public RecyclerView recyclerViewLectures;
    public TextView tvLastUpdate, tvTotalCourses;
    public ImageView btnRefresh;
    public ImageView btnLogout;
    public ImageButton btnSvuLogout;
    /**
     * Holds the most recent loading dialog; showLoading replaces it on each call, and
     * dismissProgress acts only on the one it holds.
     */
    public AlertDialog progressDialog;
    public TextView tvStudentName, tvStudentId;
    public TextView tvEmptyMessage;
    public Button btnSelectSemester;

    public SvuSession svuManager;
    public CourseCatalog lectureHelper;
    public SharedPreferences sharedPreferences;

    /**
     * Stays null until the first non-null list reaches showLectures, so updateLectureList treats
     * null as an empty list.
     */
    public LecturesData lectureData;
    /**
     * Starts as an empty list, so the List casts in updateLectureList never see null.
     */
    public Object displayedLectures = EmptyList.INSTANCE;
    public String selectedSemester;

    /**
     * Every key below is read from or written to this one preferences file, opened in onCreate
     * with mode 0 (private).
     */
    public final String PREFS_NAME = "SVU_Session";
    public final String KEY_STUDENT_ID = "student_id";
    public final String KEY_ENGLISH_NAME = "english_name";
    public final String KEY_LAST_UPDATE = "last_lectures_update";
    public final String KEY_SELECTED_SEMESTER = "selected_lecture_semester";

    public final String KEY_SVU_USERNAME = "svu_username";
    public final String KEY_SVU_PASSWORD = "svu_password";
    public final String KEY_SVU_REMEMBER = "svu_remember";

    /**
     * Insertion-ordered and without duplicates; showLectures refills it, and its size alone
     * decides whether the semester button is visible.
     */
    public final LinkedHashSet<String> semesters = new LinkedHashSet<>();

    /**
     * Trims the value and matches case-insensitively (flags 66 = CASE_INSENSITIVE | UNICODE_CASE).
     * A season letter F, S or W followed by two or three digits passes, so " f24 " and "W123" do
     * while "F2" and "24F" do not. Blank input and the header words Course or Term return false.
     */
    public static boolean isSemesterCode(String value) {
        String trimmed = StringsKt.trim(value).toString();
        if (trimmed.length() == 0 || trimmed.equals("Course") || trimmed.equals("Term")) {
            return false;
        }
        Pattern p = Pattern.compile("^[FSW]\\d{2,3}$", 66);
        return p.matcher(trimmed).matches();
    }

    /**
     * Tries the six patterns in order, and the first one that finds a match anywhere in the name
     * decides the result. For a match containing underscores it prefers the segment after the
     * first underscore when that segment looks like LETTERS+3 digits. For example, "BIT_INT301_C1"
     * splits into BIT, INT301, C1 and yields "INT301". A match without underscores, such as
     * "INT301" found in "Intro INT301", is returned as is.
     */
    public static String extractCourseCode(String courseName) {
        Object temp;

        List patterns = kotlin.collections.CollectionsKt.listOf(new kotlin.text.Regex[]{
                new kotlin.text.Regex("[A-Z]{2,4}_[A-Z]{2,4}\\d{3}(?:_[A-Z0-9]+)*"),
                new kotlin.text.Regex("[A-Z]{2,4}_[A-Z]{2,4}\\d{3}"),
                new kotlin.text.Regex("[A-Z]{2,4}_[A-Z]{2,4}\\d{3}(?:_C\\d+)?"),
                new kotlin.text.Regex("[A-Z]{2,4}\\d{3}"),
                new kotlin.text.Regex("[A-Z]{2}\\d{3}"),
                new kotlin.text.Regex("_([A-Z]{2,4}\\d{3})_")
        });

        Iterator it = patterns.iterator();
        while (it.hasNext()) {
            kotlin.text.Regex pattern = (kotlin.text.Regex) it.next();
            kotlin.text.MatchResult match = pattern.find(courseName, 0);
            if (match != null) {
                String extracted = match.getValue();
                if (StringsKt.contains(extracted, "_", false)) {
                    List parts = StringsKt.split(extracted, new String[]{"_"}, false, 0);
                    if (parts.size() >= 2) {
                        Pattern q = Pattern.compile("[A-Z]{2,4}\\d{3}");
                        CharSequence part = (CharSequence) parts.get(1);
                        if (q.matcher(part).matches()) {
                            temp = parts.get(1);
                            return (String) temp;
                        }
                    }
                    // Reached when the second segment failed the check above; it is checked again
                    // only if the first segment is letters alone, otherwise the whole match is
                    // returned.
                    CharSequence part2 = (CharSequence) parts.get(0);
                    Pattern q2 = Pattern.compile("[A-Z]{2,4}");
                    if (q2.matcher(part2).matches()) {
                        CharSequence part3 = (CharSequence) parts.get(1);
                        Pattern q3 = Pattern.compile("[A-Z]{2,4}\\d{3}");
                        if (q3.matcher(part3).matches()) {
                            temp = parts.get(1);
                            return (String) temp;
                        }
                    }
                }
                return extracted;
            }
        }

        Pattern q = Pattern.compile("[A-Z]{2,4}_[A-Z]{2,4}\\d{3}");
        Matcher m2 = q.matcher(courseName);
        kotlin.text.MatchResult match2 = new kotlin.text.Regex(q.pattern()).find(courseName, 0);
        if (match2 != null) {
            List parts2 = StringsKt.split(match2.getValue(), new String[]{"_"}, false, 0);
            if (parts2.size() >= 2) {
                Pattern q4 = Pattern.compile("[A-Z]{2,4}\\d{3}");
                CharSequence part4 = (CharSequence) parts2.get(1);
                if (q4.matcher(part4).matches()) {
                    return (String) parts2.get(1);
                }
            }
            return match2.getValue();
        }
        // Callers test the length, so an empty result means the next source, or a plain prefix of
        // the name, is used instead.
        return "";
    }

    /**
     * Looks for a code first in classCode, then in courseName, and falls back to the first 10
     * characters of the course name. If any step throws, the first 8 characters of the course name
     * are returned instead.
     */
    public static String extractLectureCode(Lecture lecture) {
        try {
            String codeParam = lecture.classCode;
            String courseNameParam = lecture.courseName;
            String codeFromTerm = extractCourseCode(codeParam);
            if (codeFromTerm.length() > 0) return codeFromTerm;

            String codeFromCourse = extractCourseCode(courseNameParam);
            if (codeFromCourse.length() > 0) return codeFromCourse;

            return StringsKt.take(courseNameParam, 10);
        } catch (Exception e) {
            return StringsKt.take(lecture.courseName, 8);
        }
    }

    /**
     * Pulls the section number between "_C" and the next underscore. For example,
     * "BIT_INT301_C12_F24" gives "C12". Input with no such section, or any exception while
     * matching, returns the input unchanged.
     */
    public static String extractSectionCode(String lectureCode) {
        try {
            Pattern r = Pattern.compile("_C(\\d+)_");
            Matcher m = r.matcher(lectureCode);
            kotlin.text.MatchResult match = new kotlin.text.Regex(r.pattern()).find(lectureCode, 0);
            if (match != null) {
                String sectionNumber = (String) match.getGroupValues().get(1);
                if (sectionNumber != null) {
                    String sd = "C" + sectionNumber;
                    if (sd != null) return sd;
                }
            }
        } catch (Exception e) {
        }
        return lectureCode;
    }

    // Sort key: full year * 10 + season order (F = 1, S = 2, W = 3)
    public static long semesterSortKey(String term) {
        try {
            String t = StringsKt.trim(term).toString();
            // A trimmed term shorter than three characters, or the word Course, gets key 0 and
            // sorts below every real semester.
            if (t.equals("Course") || t.length() == 0 || t.length() < 2 || t.length() < 3) {
                return 0L;
            }
            if (t.length() == 0) throw new NoSuchElementException("Char sequence is empty.");
            char prefix = Character.toUpperCase(t.charAt(0));
            String yearStr = t.substring(1);
            Integer intOrNull = kotlin.text.StringsKt.toIntOrNull(yearStr);
            // A year part that is not a number counts as 0, so "Fxx" still gets a key, 20001.
            // "F24" gives 2024 * 10 + 1 = 20241, and "W23" gives 20233, below "F24".
            int year = (intOrNull != null ? intOrNull : 0) + 2000;
            int order = 0;
            // Any other first letter keeps order 0, so the key still ranks by year alone.
            if (prefix == 'F') {
                order = 1;
            } else if (prefix == 'S') {
                order = 2;
            } else if (prefix == 'W') {
                order = 3;
            }
            return year * 10L + order;
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Safe to call whether or not a dialog was ever shown; it closes the held dialog only when it
     * is non-null and still showing.
     */
    public final void dismissProgress() {
        Dialog pd = progressDialog;
        if (pd != null) {
            if (pd.isShowing()) {
                AppCompatDialog ad = progressDialog;
                ad.dismiss();
                return;
            }
        }
    }

    /**
     * Relies on svuManager and sharedPreferences, which onCreate sets before calling this. With no
     * live session it first tries to restore one from the saved preferences, and shows the login
     * dialog only when that fails.
     */
    public final void checkLoginAndLoad() {
        SvuSession sm = svuManager;

        if (!sm.isLoggedIn) {
            SharedPreferences prefs = sharedPreferences;

            if (sm.restoreSession(prefs)) {
                SharedPreferences prefs2 = sharedPreferences;
                String name = prefs2.getString(KEY_ENGLISH_NAME, "");
                SharedPreferences prefs3 = sharedPreferences;
                String id = prefs3.getString(KEY_STUDENT_ID, "");

                // The header is refilled here because a restored session may belong to the name
                // and id now stored.
                TextView txtName = tvStudentName;
                if (name != null) {
                    if (name.length() == 0) name = "الاسم";
                }
                txtName.setText(name);

                TextView txtId = tvStudentId;
                // getString returns the "" default for a missing key, so a missing id shows an
                // empty value; the dashes appear only for null.
                txtId.setText("Student ID: " + (id != null ? id : "-----"));

                LecturesActivity activity = this;
                // The lecture load for a restored session is handed to LessonDatabaseTask on an
                // IO-dispatcher coroutine, not to loadLectures, so no loading dialog is shown on
                // this path.
                kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> LessonDatabaseTask.INSTANCE.loadLectures(activity, (kotlin.coroutines.Continuation) continuation));
                return;
            }
            showLoginDialog();
        } else {
            loadLectures();
        }
    }

    /**
     * Opens the loading dialog before anything else, so every outcome leaves one showing for the
     * callback side to close.
     */
    public final void loadLectures() {
        showLoading("جاري تحميل جدول المحاضرات...");
        SvuSession sm = svuManager;

        LecturesMessageCallback callback = new LecturesMessageCallback(this, 1);
        if (!sm.isLoggedIn) {
            // Without a session the callback gets a null list plus a message, the same shape a
            // failed fetch delivers, and no request is made.
            callback.invoke(null, "❌ يرجى تسجيل الدخول أولاً");
            return;
        }
        sm.fetchLectures(callback);
    }

    /**
     * Each call inflates and shows a new non-cancelable dialog and stores it in progressDialog.
     */
    public final void showLoading(String message) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(view);
        builder.setCancelable(false);
        AlertDialog loadingDialog = builder.create();
        progressDialog = loadingDialog;
        loadingDialog.show();
        AppCompatDialog loadingDialog2 = progressDialog;
        // The label is looked up only after show(), once the dialog's content is installed; a
        // layout without that id leaves the default text.
        TextView tvLoading = (TextView) loadingDialog2.findViewById(R.id.tvLoading);
        if (tvLoading != null) {
            tvLoading.setText(message);
        }
    }

    public final void showLoginDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_svu_login, null);
        final EditText etUsername = (EditText) view.findViewById(R.id.etSvuUsername);
        final EditText etPassword = (EditText) view.findViewById(R.id.etSvuPassword);
        final CheckBox cbRemember = (CheckBox) view.findViewById(R.id.cbRememberLogin);

        SharedPreferences prefs = sharedPreferences;
        final String savedUsername = prefs.getString(KEY_SVU_USERNAME, "");
        SharedPreferences prefs2 = sharedPreferences;
        final String savedPassword = prefs2.getString(KEY_SVU_PASSWORD, "");
        SharedPreferences prefs3 = sharedPreferences;
        final boolean wasRemembered = prefs3.getBoolean(KEY_SVU_REMEMBER, false);

        // The saved username is filled in whenever present, but the password and the checked box
        // are restored only when the remember flag is set and a password was saved.
        if (savedUsername.length() > 0) {
            etUsername.setText(savedUsername);
        }
        if (wasRemembered) {
            if (savedPassword.length() > 0) {
                etPassword.setText(savedPassword);
                cbRemember.setChecked(true);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setView(view)
                .setTitle("تسجيل الدخول للوصول إلى جدول المحاضرات");
        builder.setPositiveButton("تسجيل الدخول", new LoginClickListener(etUsername, etPassword, cbRemember, this));
        // A null listener on the negative button just closes the dialog, and nothing is loaded.
        builder.setNegativeButton("إلغاء", null);
        builder.show();
    }

    public final void showSessionExpiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("انتهت صلاحية الجلسة");
        builder.setMessage("انتهت صلاحية جلسة SVU. يرجى تسجيل الدخول مرة أخرى لمشاهدة جدول المحاضرات.");
        builder.setPositiveButton("تسجيل الدخول", new LecturesDialogListener(this, 1));
        builder.setNegativeButton("إلغاء", new LecturesDialogListener(this, 2));
        // Not cancelable, so the dialog can be left only through one of its two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lectures);

        androidx.activity.EdgeToEdge.enable(this);
        // The session, preferences and catalog are created before any view work, because
        // checkLoginAndLoad at the end of this method uses them.
        svuManager = new SvuSession(this);
        sharedPreferences = getSharedPreferences(PREFS_NAME, 0);
        lectureHelper = new CourseCatalog(this);

        recyclerViewLectures = (RecyclerView) findViewById(R.id.recyclerViewLectures);
        tvLastUpdate = (TextView) findViewById(R.id.tvLastUpdate);
        tvTotalCourses = (TextView) findViewById(R.id.tvTotalCourses);
        btnRefresh = (ImageView) findViewById(R.id.btnRefresh);
        btnLogout = (ImageView) findViewById(R.id.btnLogout);
        btnSvuLogout = (ImageButton) findViewById(R.id.btnSvuLogout);
        tvStudentName = (TextView) findViewById(R.id.tvStudentName);
        tvStudentId = (TextView) findViewById(R.id.tvStudentId);
        tvEmptyMessage = (TextView) findViewById(R.id.tvEmptyMessage);
        btnSelectSemester = (Button) findViewById(R.id.btnSelectSemester);

        RecyclerView updatedRecyclerView = recyclerViewLectures;
        updatedRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        SharedPreferences prefs = sharedPreferences;
        String name = prefs.getString(KEY_ENGLISH_NAME, "");
        SharedPreferences prefs2 = sharedPreferences;
        String id = prefs2.getString(KEY_STUDENT_ID, "");

        TextView txtName = tvStudentName;
        // getString with a "" default gives an empty name for a missing key, and that is replaced
        // by a placeholder label.
        if (name != null) {
            if (name.length() == 0) name = "الاسم";
        }
        txtName.setText(name);

        TextView txtId = tvStudentId;
        txtId.setText("Student ID: " + (id != null ? id : "-----"));

        SharedPreferences prefs3 = sharedPreferences;
        String lastUpdate = prefs3.getString(KEY_LAST_UPDATE, "");
        TextView updDate = tvLastUpdate;
        updDate.setText("آخر تحديث: " + lastUpdate);

        SharedPreferences prefs4 = sharedPreferences;
        // This first read is checked a few lines below, and cleared again if it is not a valid
        // semester code.
        selectedSemester = prefs4.getString(KEY_SELECTED_SEMESTER, null);

        TextView emptyMsg = tvEmptyMessage;
        // 8 is View.GONE; the empty message stays hidden until updateLectureList finds nothing to
        // show.
        emptyMsg.setVisibility(8);

        View vLogout = btnLogout;
        // The same listener class serves three buttons; the integer tells it which action to run.
        vLogout.setOnClickListener(new LecturesClickListener(this, 0));

        View vRefresh = btnRefresh;
        vRefresh.setOnClickListener(new LecturesClickListener(this, 2));

        View vSvuLogout = btnSvuLogout;
        vSvuLogout.setOnClickListener(new LecturesClickListener(this, 3));

        SharedPreferences prefs5 = sharedPreferences;
        String pref = prefs5.getString(KEY_SELECTED_SEMESTER, null);
        // A stored value that fails isSemesterCode, such as "Course", is deleted from preferences.
        // It is also dropped in memory, so updateLectureList falls back to the latest semester.
        if (pref != null && !isSemesterCode(pref)) {
            SharedPreferences prefs6 = sharedPreferences;
            SharedPreferences.Editor editor = prefs6.edit();
            editor.remove(KEY_SELECTED_SEMESTER);
            editor.apply();
            Log.d("LecturesActivity", "Removed invalid saved semester: " + pref);
            selectedSemester = null;
        }

        // Called last, because it may fill the header and open dialogs that need the views bound
        // above.
        checkLoginAndLoad();
    }

    /**
     * Re-logs in silently only when remember is set and both the username and password are
     * non-empty; otherwise the user gets the session-expired dialog.
     */
    public final void tryAutoLogin() {
        SharedPreferences prefs = sharedPreferences;
        String username = prefs.getString(KEY_SVU_USERNAME, "");
        String password = prefs.getString(KEY_SVU_PASSWORD, "");
        boolean rememberLogin = prefs.getBoolean(KEY_SVU_REMEMBER, false);

        if (rememberLogin) {
            if (username.length() > 0) {
                if (password.length() > 0) {
                    showLoading("جاري إعادة تسجيل الدخول...");
                    SvuSession sm = svuManager;
                    sm.login(username, password, new LecturesMessageCallback(this, 0));
                    return;
                }
            }
        }
        showSessionExpiredDialog();
    }

    /**
     * The timetable fetch's answer, on the UI thread: a list replaces the shown lectures and stamps
     * the update time; no list (the session ended or the portal failed) shows the message only.
     */
    public final void showLectures(List list, String message) {
        // Closes the loading dialog first on both outcomes.
        dismissProgress();
        if (list != null) {
            lectureData = new LecturesData(list);
            // The picker's semesters: the loaded lectures' terms, in the order they come.
            semesters.clear();
            for (Object lecture : list) {
                if (isSemesterCode(((Lecture) lecture).term)) {
                    semesters.add(((Lecture) lecture).term);
                }
            }
            // Minute-precision timestamp in the device locale. It is saved so onCreate can show it
            // on the next launch and is shown at once here.
            String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.getDefault()).format(new java.util.Date());
            sharedPreferences.edit().putString(KEY_LAST_UPDATE, now).apply();
            tvLastUpdate.setText("آخر تحديث: " + now);
            // Runs after the semester set is refilled, so the button's visibility reflects the new
            // data.
            updateLectureList();
        }
        // Shown for both outcomes with duration 0 (LENGTH_SHORT).
        android.widget.Toast.makeText(this, message, 0).show();
        // Auto-login is tried only when there is no list and the session is gone; a failure with a
        // live session just shows the message.
        if (list == null && !svuManager.isLoggedIn) {
            tryAutoLogin();
        }
    }

    /**
     * Rebuilds the shown list from lectureData: it dedupes, settles the semester, filters, then
     * updates the count, the empty state, the adapter and the semester button.
     */
    public final void updateLectureList() {
        LecturesData data = lectureData;
        List all = data != null ? data.lectures : null;
        if (all == null) {
            all = EmptyList.INSTANCE;
        }

        Log.d("LecturesActivity", "Total lectures: " + all.size());

        HashSet<String> seen = new HashSet<>();
        List<Lecture> unique = new ArrayList<>();
        Iterator it = all.iterator();
        while (it.hasNext()) {
            Lecture lecture = (Lecture) it.next();
            // The key joins course name, term and class code; the first lecture with a given key
            // is kept and later copies are dropped.
            if (seen.add(lecture.courseName + "_" + lecture.term + "_" + lecture.classCode)) {
                unique.add(lecture);
            }
        }

        Log.d("LecturesActivity", "Unique lectures after dedup: " + unique.size());
        Log.d("LecturesActivity", "Current selected semester: '" + selectedSemester + "'");

        String sem = selectedSemester;
        // Without a valid selection, fall back to the latest semester present in the data
        if (sem == null || !isSemesterCode(sem)) {
            // Collects the unique lectures' terms that pass isSemesterCode, removes duplicates
            // while keeping their order, and picks the one with the highest semesterSortKey.
            List raw = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(unique, 10));
            Iterator it3 = unique.iterator();
            while (it3.hasNext()) {
                raw.add(((Lecture) it3.next()).term);
            }
            List<String> realSemesters = new ArrayList<>();
            Iterator it4 = raw.iterator();
            while (it4.hasNext()) {
                Object val = it4.next();
                if (isSemesterCode((String) val)) {
                    realSemesters.add((String) val);
                }
            }
            List distinct = kotlin.collections.CollectionsKt.toList(new LinkedHashSet(realSemesters));
            if (!distinct.isEmpty()) {
                Iterator it5 = distinct.iterator();
                if (it5.hasNext()) {
                    Object maxElem = it5.next();
                    if (it5.hasNext()) {
                        // Plain max search where a tie keeps the earlier term. For example, W23,
                        // F24 and S24 give keys 20233, 20241 and 20242, so S24 is chosen.
                        long maxVal = semesterSortKey((String) maxElem);
                        do {
                            Object e = it5.next();
                            long v = semesterSortKey((String) e);
                            if (maxVal < v) {
                                maxElem = e;
                                maxVal = v;
                            }
                        } while (it5.hasNext());
                    }
                    sem = (String) maxElem;
                } else {
                    sem = null;
                }
                // Changed in memory only; the saved semester preference is not written here. When
                // no term qualifies, the selection is left as it was.
                selectedSemester = sem;
                Log.d("LecturesActivity", "Reset selected semester to: " + sem);
            }
        }

        // A valid semester limits the list to lectures whose term equals it exactly
        // (case-sensitive); otherwise every unique lecture is shown.
        if (sem != null && sem.length() > 0 && isSemesterCode(sem)) {
            String finalSem = sem;
            ArrayList fil = new ArrayList();
            Iterator it6 = unique.iterator();
            while (it6.hasNext()) {
                Lecture lecture4 = (Lecture) it6.next();
                if (lecture4.term == null ? finalSem == null : lecture4.term.equals(finalSem)) {
                    fil.add(lecture4);
                }
            }
            displayedLectures = fil;
        } else {
            displayedLectures = unique;
        }

        Log.d("LecturesActivity", "Filtered lectures: " + ((List) displayedLectures).size() + ", Selected semester: " + selectedSemester);

        TextView totalView = tvTotalCourses;
        totalView.setText("عدد المواد: " + ((List) displayedLectures).size());

        // With nothing to show, the list is hidden (8 = GONE) and the message made visible (0 =
        // VISIBLE). The message names the semester when one is selected.
        if (((List) displayedLectures).isEmpty()) {
            View listView = recyclerViewLectures;
            listView.setVisibility(8);

            TextView emptyView = tvEmptyMessage;
            emptyView.setVisibility(0);

            TextView emptyMsg = tvEmptyMessage;
            String reason = "لا توجد محاضرات مسجلة";
            if (selectedSemester != null && isSemesterCode(selectedSemester)) {
                reason = "لا توجد محاضرات مسجلة في الفصل " + selectedSemester;
            }
            emptyMsg.setText(reason);
        } else {
            View listView = recyclerViewLectures;
            listView.setVisibility(0);

            TextView emptyView2 = tvEmptyMessage;
            emptyView2.setVisibility(8);

            // A new adapter is built on every call, not updated in place, so it always reflects
            // the current displayedLectures.
            ItemAdapter adapter = new ItemAdapter(this, (List) displayedLectures,
                    new AdminActionHandler(this, 6),
                    new ActivityCallback2(this, 1));
            RecyclerView rv = recyclerViewLectures;
            rv.setAdapter(adapter);
        }

        // The button shows the selected semester when it is a valid code, and the prompt text
        // otherwise.
        TextView semBtnView = btnSelectSemester;
        String selSem = selectedSemester;
        String semText = "اختر الفصل الدراسي";
        if (selSem != null) {
            if (!isSemesterCode(selSem)) {
                selSem = "اختر الفصل الدراسي";
            }
            semText = selSem;
        }
        semBtnView.setText(semText);

        View semBtnVisibility = btnSelectSemester;
        // The button appears only when the loaded data spans more than one semester; with a single
        // semester such as F24 only, or before any list is loaded, it stays hidden.
        semBtnVisibility.setVisibility(semesters.size() > 1 ? 0 : 8);

        View semBtnClick = btnSelectSemester;
        // Re-attached on every call, so the button always uses a listener bound to this activity.
        semBtnClick.setOnClickListener(new LecturesClickListener(this, 1));
    }
}
