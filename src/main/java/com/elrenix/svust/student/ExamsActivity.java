/*
 * Shows a student's exam results, collapsed to one CombinedExam per course and semester. onCreate
 * finds the views, shows the header stored in SharedPreferences, then either runs loadExams for a
 * restored session or opens the login dialog. loadExams launches ExamsCoroutine on the IO
 * dispatcher behind a progress dialog. buildCourses merges raw Exam rows into combined records
 * that weigh the assignment at 30% and the final at 70%. filterCourses narrows them to the
 * selected semester, and updateTotals counts passed courses and credits and posts the counts to
 * the UI thread.
 */
package com.elrenix.svust.student;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.admin.ui2.MultiActionHandler;
import app.course2.CourseInfo;
import app.courses.CourseCatalog;
import androidx.activity.EdgeToEdge;
import app.login.BaseActivity;
import app.student.ui.CombinedExam;
import app.student.ui.CourseCodeInfo;
import app.student.ui.Exam;
import app.student.ui.ExamsClickListener;
import app.student.ui.ExamsCoroutine;
import app.student.ui.ExamsData;
import app.student.ui.ExamsUpdateTask;
import app.student.ui.LoginClickListener;
import app.svu.SvuSession;
import app.tasks.ItemComparator;
import com.elrenix.svust.R;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public final class ExamsActivity extends BaseActivity {
    public static final int DEFAULT_MODE = 0;
    /**
     * Name of the private SharedPreferences file that holds the header values, the total credits
     * and the selected semester; the key fields below are the entry names inside it.
     */
    public final String sessionPrefsName;
    public final String studentIdKey;
    public final String englishNameKey;
    public final String lastUpdateKey;
    public final String totalCreditsKey;
    public final String selectedSemesterKey;
    public final String selectedYearKey;
    public CourseCatalog courseInfoManager;
    /**
     * All combined courses; starts as an empty list so size and iteration work before any data is
     * loaded.
     */
    public List courses;
    /**
     * The subset of courses shown for the selected semester; filterCourses sets it either to
     * courses itself or to a new list.
     */
    public List filteredCourses;
    /**
     * Credit hours summed over passed courses by updateTotals; updateHeader shows the stored
     * total-credits line only while this is 0.
     */
    public int passedCredits;
    /**
     * Semester chosen by the user; null means filterCourses keeps every course.
     */
    public CourseCodeInfo selectedSemester;
    public SvuSession svuManager;
    public SharedPreferences sharedPreferences;
    public AlertDialog progressDialog;
    /**
     * Copied from the session's cachedProfile by refreshFromManager; a background load is launched
     * only when it is non-null.
     */
    public ExamsData cachedData;
    public ArrayList semesterList;
    public ImageButton svuLogoutButton;
    public TextView englishNameView;
    public TextView studentIdView;
    public ImageView logoutButton;
    public TextView lastUpdateView;
    public TextView totalCoursesView;
    public TextView passedCoursesView;
    public TextView totalCreditsView;
    public Button semesterButton;
    public ImageView refreshButton;
    public TextView coursesCountView;
    public RecyclerView examsRecycler;
    /**
     * Job of the background load started by loadExams; kept so onDestroy can cancel it.
     */
    private kotlinx.coroutines.Job loadJob;


    /**
     * Both course lists start as the same empty list, so filteredCourses mirrors courses until a
     * filter runs.
     */
    public ExamsActivity() {
        this.sessionPrefsName = "SVU_Session";
        this.studentIdKey = "student_id";
        this.englishNameKey = "english_name";
        this.lastUpdateKey = "last_exams_update";
        this.totalCreditsKey = "total_credits";
        this.selectedSemesterKey = "selected_semester";
        this.selectedYearKey = "selected_year";
        this.courses = EmptyList.INSTANCE;
        this.filteredCourses = this.courses;
        this.semesterList = new ArrayList();
    }



    /**
     * The order matters: sharedPreferences and every view must be assigned before updateHeader,
     * which throws on any null it reads, and before restoreSession, which reads the preferences.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exams);
        EdgeToEdge.enable(this);
        this.svuManager = new SvuSession(this);
        this.courseInfoManager = new CourseCatalog(this);
        // MODE_PRIVATE keeps the file readable only by this app.
        this.sharedPreferences = getSharedPreferences(this.sessionPrefsName, Context.MODE_PRIVATE);
        this.lastUpdateView = findViewById(R.id.tvLastUpdate);
        this.logoutButton = findViewById(R.id.btnLogout);
        this.refreshButton = findViewById(R.id.btnRefresh);
        this.totalCoursesView = findViewById(R.id.tvTotalCourses);
        this.passedCoursesView = findViewById(R.id.tvPassedCourses);
        this.totalCreditsView = findViewById(R.id.tvTotalCredits);
        this.examsRecycler = findViewById(R.id.recyclerViewExams);
        this.englishNameView = findViewById(R.id.tvEnglishName);
        this.studentIdView = findViewById(R.id.tvStudentId);
        this.coursesCountView = findViewById(R.id.tvCoursesCount);
        this.semesterButton = findViewById(R.id.btnSelectSemester);
        examsRecycler.setLayoutManager(new LinearLayoutManager(this));
        // 8 is View.GONE, so the exam list takes no space when the screen first appears.
        this.examsRecycler.setVisibility(8);
        this.svuLogoutButton = findViewById(R.id.btnSvuLogout);
        // All four buttons share one listener class; the integer picks which action that instance
        // runs.
        this.logoutButton.setOnClickListener(new ExamsClickListener(this, 0));
        this.refreshButton.setOnClickListener(new ExamsClickListener(this, 1));
        this.semesterButton.setOnClickListener(new ExamsClickListener(this, 2));
        this.svuLogoutButton.setOnClickListener(new ExamsClickListener(this, 3));
        // Shows whatever was saved on an earlier run, so the header is filled even before a login
        // succeeds.
        updateHeader();
        // A restored session goes straight to loading; otherwise the user must log in first.
        if (this.svuManager.restoreSession(this.sharedPreferences)) {
            loadExams();
        } else {
            showLoginDialog();
        }
    }

    /**
     * Cancels the loadExams job so the background work does not carry on after the activity is
     * gone.
     */
    @Override
    protected void onDestroy() {
        if (this.loadJob != null) {
            this.loadJob.cancel((java.util.concurrent.CancellationException) null);
        }
        super.onDestroy();
    }

    /**
     * Builds a login dialog each time it is called, prefilled with the last saved username, and
     * throws if called before onCreate has opened the preferences.
     */
    public final void showLoginDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_svu_login, (ViewGroup) null);
        EditText usernameEdit = dialogView.findViewById(R.id.etSvuUsername);
        EditText passwordEdit = dialogView.findViewById(R.id.etSvuPassword);
        CheckBox rememberCheckbox = dialogView.findViewById(R.id.cbRememberLogin);
        SharedPreferences prefs = this.sharedPreferences;
        if (prefs != null) {
            String savedUsername = prefs.getString("svu_username", "");
            // An empty or missing saved name leaves the field blank.
            if (!(savedUsername == null || savedUsername.length() == 0)) {
                usernameEdit.setText(savedUsername);
            }
            // The positive button hands both fields and the remember checkbox to
            // LoginClickListener; the negative button has no listener and only closes the dialog.
            new AlertDialog.Builder(this).setView(dialogView).setTitle("تسجيل الدخول للوصول إلى الامتحانات").setPositiveButton("تسجيل الدخول", new LoginClickListener(usernameEdit, passwordEdit, this, rememberCheckbox)).setNegativeButton("إلغاء", (DialogInterface.OnClickListener) null).show();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
        throw new RuntimeException((String) null, (Throwable) null);
    }

    /**
     * Entry point for a load. It needs svuManager from onCreate, sends a logged-out user back to
     * the login dialog with a toast, and otherwise shows progress before starting the background
     * job.
     */
    public final void loadExams() {
        SvuSession svuSession = this.svuManager;
        if (svuSession == null) {
            Intrinsics.throwUninitializedPropertyAccessException("svuManager");
            throw new RuntimeException((String) null, (Throwable) null);
        } else if (!svuSession.isLoggedIn) {
            Toast.makeText(this, "❌ يرجى تسجيل الدخول أولاً", Toast.LENGTH_SHORT).show();
            showLoginDialog();
        } else {
            showProgress("جاري تحميل بيانات الامتحانات...");
            // The coroutine runs on Dispatchers.IO, so any view update it makes must be posted
            // back to the main thread, as updateTotals does with runOnUiThread.
            this.loadJob = kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ExamsCoroutine(this, null, 1));
        }
    }

    /**
     * Each call builds a new non-cancelable dialog and replaces progressDialog, so dismissProgress
     * only ever closes the latest one.
     */
    public final void showProgress(String message) {
        View progressView = LayoutInflater.from(this).inflate(R.layout.dialog_loading, (ViewGroup) null);
        // setCancelable(false) stops the back button from closing the dialog, so it stays up until
        // dismissProgress is called.
        this.progressDialog = new AlertDialog.Builder(this).setView(progressView).setCancelable(false).create();
        AlertDialog createdDialog = this.progressDialog;
        AlertDialog dialog;
        if (createdDialog != null) {
            dialog = createdDialog;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
            throw new RuntimeException((String) null, (Throwable) null);
        }
        dialog.show();
        AlertDialog shownDialog = this.progressDialog;
        AlertDialog loadingDialog;
        if (shownDialog != null) {
            loadingDialog = shownDialog;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
            throw new RuntimeException((String) null, (Throwable) null);
        }
        // Looked up only after show(), because the dialog installs its content view when it is
        // shown; if the view is not found, the layout's default text stays.
        View tvLoading = loadingDialog.findViewById(R.id.tvLoading);
        if (tvLoading != null) {
            ((TextView) tvLoading).setText(message);
        }
    }

    /**
     * Does nothing when no dialog was ever created or the current one is already hidden, so it can
     * be called after any load outcome.
     */
    public final void dismissProgress() {
        AlertDialog dialog = this.progressDialog;
        if (dialog != null) {
            if (dialog == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
                throw new RuntimeException((String) null, (Throwable) null);
            } else if (dialog.isShowing()) {
                AlertDialog shownDialog = this.progressDialog;
                if (shownDialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
                    throw new RuntimeException((String) null, (Throwable) null);
                }
                shownDialog.dismiss();
            }
        }
    }

    /**
     * Stores the header values of a freshly fetched exams page (English name, student id, time of
     * this update); updateHeader shows them.
     */
    public final void saveExamsHeader(ExamsData data) {
        // The timestamp uses the device's default locale and time zone, in the form year-month-day
        // hour:minute; apply() writes it to disk in the background.
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new java.util.Date());
        this.sharedPreferences.edit().putString(this.englishNameKey, data.englishName).putString(this.studentIdKey, data.studentId)
                .putString(this.lastUpdateKey, now).apply();
    }

    /**
     * Static, so a background task can call it with the activity. It copies the session's cached
     * profile into cachedData and launches ExamsCoroutine in mode 0 only when that profile exists;
     * with none cached it returns quietly.
     */
    public static final void refreshFromManager(ExamsActivity activity) {
        SvuSession svuSession = activity.svuManager;
        if (svuSession != null) {
            // The cast assumes cachedProfile holds ExamsData or null; any other type throws
            // ClassCastException.
            activity.cachedData = (ExamsData) svuSession.cachedProfile;
            if (activity.cachedData != null) {
                    kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ExamsCoroutine(activity, null, 0));
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("svuManager");
        throw new RuntimeException((String) null, (Throwable) null);
    }

    /**
     * Reads the four stored header values and fills the header views. The nested checks throw if
     * sharedPreferences or a view is still unset, which is why onCreate assigns them all first.
     */
    public final void updateHeader() {
        SharedPreferences namePrefs = this.sharedPreferences;
        if (namePrefs != null) {
            String englishName = namePrefs.getString(this.englishNameKey, "");
            SharedPreferences idPrefs = this.sharedPreferences;
            if (idPrefs != null) {
                String studentId = idPrefs.getString(this.studentIdKey, "");
                SharedPreferences updatePrefs = this.sharedPreferences;
                if (updatePrefs != null) {
                    String lastUpdate = updatePrefs.getString(this.lastUpdateKey, "");
                    SharedPreferences creditsPrefs = this.sharedPreferences;
                    if (creditsPrefs != null) {
                        int totalCredits = creditsPrefs.getInt(this.totalCreditsKey, 0);
                        TextView englishNameText = this.englishNameView;
                        if (englishNameText != null) {
                            // A never-saved name comes back as "" and is shown as a placeholder.
                            if (englishName != null && englishName.length() == 0) {
                                englishName = "English Name";
                            }
                            englishNameText.setText(englishName);
                            TextView studentIdText = this.studentIdView;
                            if (studentIdText != null) {
                                StringBuilder idText = new StringBuilder().append("Student ID: ");
                                // Missing id shows as dashes after the label, for example "Student
                                // ID: -----".
                                if (studentId == null || studentId.length() == 0) {
                                    studentId = "-----";
                                }
                                studentIdText.setText(idText.append(studentId).toString());
                                TextView lastUpdateText = this.lastUpdateView;
                                if (lastUpdateText != null) {
                                    // An empty stored time leaves only the label with nothing
                                    // after it.
                                    lastUpdateText.setText("آخر تحديث: " + lastUpdate);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("tvLastUpdate");
                                    throw new RuntimeException((String) null, (Throwable) null);
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("tvStudentId");
                                throw new RuntimeException((String) null, (Throwable) null);
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("tvEnglishName");
                            throw new RuntimeException((String) null, (Throwable) null);
                        }
                        // Shows the stored total only while no passed credits have been counted
                        // yet. For example, passedCredits 0 with 45 stored shows 45; once
                        // updateTotals sets passedCredits to 12, this line is skipped and the view
                        // keeps whatever was set elsewhere.
                        if ((this.passedCredits == 0 || this.passedCredits == 0) && totalCredits > 0) {
                            TextView totalCreditsText = this.totalCreditsView;
                            if (totalCreditsText != null) {
                                totalCreditsText.setText("(بدون المواد المعادلة)إجمالي الساعات المحصلة: " + totalCredits);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("tvTotalCredits");
                                throw new RuntimeException((String) null, (Throwable) null);
                            }
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                        throw new RuntimeException((String) null, (Throwable) null);
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                    throw new RuntimeException((String) null, (Throwable) null);
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                throw new RuntimeException((String) null, (Throwable) null);
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
            throw new RuntimeException((String) null, (Throwable) null);
        }
    }

    /**
     * Turns each raw Exam into a course code, grade, name and semester, then merges rows that
     * share course, semester code and year into one CombinedExam. The result keeps first-seen
     * order.
     */
    public final List buildCourses(ExamsData data) {
        // LinkedHashMap keyed by course_semesterCode_year, so an assignment and a final of the
        // same course and term land in one entry.
        LinkedHashMap courseMap = new LinkedHashMap();
        for (Object element : data.exams) {
            Exam exam = (Exam) element;
            String assessment = exam.assessment;
            String endTime = exam.endTime;
            String originalAssessment = exam.assessment;
            String alert = exam.alert;
            String date = exam.startTime;
            String examId = exam.id;
            String status = exam.status;
            String courseCode = null;
            try {
                // The assessment name is split on underscores; for example "CS101_F23_Final" gives
                // CS101, F23 and Final, and CS101 matches the code pattern.
                List parts = StringsKt.split(assessment, new String[]{"_"}, false, 0);
                for (Object part : parts) {
                    Pattern pattern = Pattern.compile("[A-Z]{2,4}\\d{3}");
                    if (pattern.matcher((String) part).matches()) {
                        courseCode = (String) part;
                        break;
                    }
                }
                if (courseCode == null) {
                    // No code-shaped part: take the first part of plausible code length
                    for (Object part : parts) {
                        int length = ((String) part).length();
                        if (4 <= length && length < 8) {
                            courseCode = (String) part;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while splitting falls back to the UNKNOWN code below.
                courseCode = null;
            }
            // With neither a code-shaped part nor a 4 to 7 character part, all such rows share
            // UNKNOWN. For example "ITE_X_Algorithms" has parts of length 3, 1 and 10.
            if (courseCode == null) {
                courseCode = "UNKNOWN";
            }
            String nameForAssignment = assessment.toLowerCase(Locale.ROOT);
            boolean isAssignment = StringsKt.contains(nameForAssignment, "assignment", false);
            // A name counts as final if it says "final", or if it says "exam" without
            // "assignment". "Exam_Assignment" is only an assignment, while "Final_Assignment" sets
            // both flags.
            boolean isFinal = StringsKt.contains(nameForAssignment, "final", false)
                    || (StringsKt.contains(nameForAssignment, "exam", false) && !isAssignment);
            String score = exam.score;
            float rawGrade;
            try {
                // Percent signs and surrounding spaces are dropped first, so "85%" parses as 85.
                String cleanScore = StringsKt.trim(StringsKt.replace(score, "%", "", false)).toString();
                if (StringsKt.contains(cleanScore, "/", false)) {
                    List scoreParts = StringsKt.split(cleanScore, new String[]{"/"}, false, 0);
                    if (scoreParts.size() == 2) {
                        rawGrade = Float.parseFloat((String) scoreParts.get(0));
                        float divisor = Float.parseFloat((String) scoreParts.get(1));
                        // Scores out of 100, 30 or 70 are taken as they are; others become a percentage
                        if (!(divisor == 100.0F || divisor == 30.0F || divisor == 70.0F)) {
                            // For example "45/50" becomes 45 / 50 * 100 = 90, while "25/30" stays
                            // 25.
                            rawGrade = rawGrade / divisor * 100;
                        }
                    } else {
                        // A score with more than one slash, such as "1/2/3", counts as 0.
                        rawGrade = 0.0F;
                    }
                } else {
                    Float parsed;
                    try {
                        if (StringsKt.toFloatOrNull(cleanScore) != null) {
                            parsed = Float.valueOf(Float.parseFloat(cleanScore));
                        } else {
                            parsed = null;
                        }
                    } catch (NumberFormatException e) {
                        parsed = null;
                    }
                    // Text that is not a number, such as "--" or an empty score, gives 0 instead
                    // of failing.
                    rawGrade = parsed != null ? parsed.floatValue() : 0.0F;
                }
            } catch (Exception e) {
                rawGrade = 0.0F;
            }
            CourseCatalog catalog = this.courseInfoManager;
            if (catalog == null) {
                Intrinsics.throwUninitializedPropertyAccessException("courseInfoManager");
                throw new RuntimeException((String) null, (Throwable) null);
            }
            // Looked up in the catalog by the extracted code; a miss, including UNKNOWN, goes to
            // the name guess below.
            CourseInfo info = (CourseInfo) catalog.courses.get(courseCode);
            String courseName;
            if (info != null) {
                courseName = info.name;
            } else {
                try {
                    // Drops parts that look like codes, C or S followed by digits, keywords, ISO
                    // dates, all digits or "ITE", then takes the first remaining part longer than
                    // two characters. For example "CS101_C1_Databases_Assignment" yields
                    // "Databases".
                    List nameParts = StringsKt.split(originalAssessment, new String[]{"_"}, false, 0);
                    ArrayList candidates = new ArrayList();
                    for (Object namePart : nameParts) {
                        String part = (String) namePart;
                        if (Pattern.compile("[A-Z]{2,4}\\d{3}").matcher(part).matches()) {
                            continue;
                        }
                        if (Pattern.compile("C\\d+").matcher(part).matches()) {
                            continue;
                        }
                        if (Pattern.compile("S\\d+").matcher(part).matches()) {
                            continue;
                        }
                        String lowerPart = part.toLowerCase(Locale.ROOT);
                        if (!StringsKt.contains(lowerPart, "assignment", false)
                                && !StringsKt.contains(lowerPart, "exam", false)
                                && !StringsKt.contains(lowerPart, "final", false)
                                && !Pattern.compile("\\d{4}-\\d{2}-\\d{2}").matcher(part).matches()
                                && !Pattern.compile("\\d+").matcher(part).matches()
                                && !part.equals("ITE")) {
                            candidates.add(namePart);
                        }
                    }
                    courseName = null;
                    for (Object candidate : candidates) {
                        if (((String) candidate).length() > 2) {
                            courseName = (String) candidate;
                            break;
                        }
                    }
                    if (courseName == null) {
                        courseName = originalAssessment;
                    }
                    // Long fallback names are cut to 30 characters plus "...", so a 40-character
                    // assessment name shows its first 30.
                    if (courseName.length() > 30) {
                        courseName = courseName.substring(0, 30) + "...";
                    }
                } catch (Exception e) {
                    // If the guess itself throws, the first 20 characters of the raw assessment
                    // name are used.
                    courseName = StringsKt.take(originalAssessment, 20);
                }
            }
            // Courses missing from the catalog are counted as 3 credit hours.
            int creditHours = info != null ? info.creditHours : 3;
            // Rows without a semester part get empty code and year, which filterCourses treats as
            // belonging to every semester.
            CourseCodeInfo courseCodeInfo = parseSemester(assessment);
            String semesterCode;
            if (courseCodeInfo == null || (semesterCode = courseCodeInfo.code) == null) {
                semesterCode = "";
            }
            String semesterYear = courseCodeInfo != null ? courseCodeInfo.term : "";
            // For example "CS101_F23_2023"; a row with no semester gives "CS101__".
            String key = courseCode + "_" + semesterCode + "_" + semesterYear;
            // A later row for the same key updates only the half it is: an assignment wins over
            // final when both flags are set, and a row that is neither changes only status and
            // alert.
            if (courseMap.containsKey(key)) {
                CombinedExam combined = (CombinedExam) courseMap.get(key);
                // Assignment counts 30% and the final exam 70% of the total grade
                if (isAssignment) {
                    combined.assignmentRawGrade = rawGrade;
                    combined.assignmentCalculatedGrade = rawGrade * 0.3F;
                    combined.assignmentExamId = examId;
                    combined.assignmentDate = date;
                    if (rawGrade > 0.0F || StringsKt.contains(status, "ناجح", false)
                            || StringsKt.contains(status, "مكتمل", false)) {
                        combined.status = status;
                    }
                } else if (isFinal) {
                    combined.finalRawGrade = rawGrade;
                    combined.finalCalculatedGrade = rawGrade * 0.7F;
                    combined.finalExamId = examId;
                    combined.finalDate = date;
                    combined.endTime = endTime;
                    if (rawGrade > 0.0F || StringsKt.contains(status, "ناجح", false)
                            || StringsKt.contains(status, "مكتمل", false)) {
                        combined.status = status;
                    }
                }
                // For example an assignment of 80 (24) and a final of 60 (42) total 66.
                combined.totalGrade = combined.assignmentCalculatedGrade + combined.finalCalculatedGrade;
                // A row status containing a pass word, or a total of at least 60, marks the course
                // passed; otherwise a non-empty status replaces the combined one only if that is
                // not already a pass.
                if (!StringsKt.contains(status, "ناجح", false) && !StringsKt.contains(status, "مكتمل", false)
                        && !(combined.totalGrade >= 60.0F)) {
                    if (status.length() > 0 && !StringsKt.contains(combined.status, "ناجح", false)
                            && !StringsKt.contains(combined.status, "مكتمل", false)) {
                        combined.status = status;
                    }
                } else {
                    // With the 66 total above the course becomes passed whatever the final row's
                    // status says.
                    combined.status = "ناجح";
                }
                // An empty alert keeps the earlier row's alert.
                if (alert.length() > 0) {
                    combined.alert = alert;
                }
            } else {
                // A first row that is neither assignment nor final stores both grades as 0, so its
                // total stays 0 until matching rows arrive.
                float grade = isAssignment ? 0.3F * rawGrade : 0.0F;
                float finalContribution = isFinal ? 0.7F * rawGrade : 0.0F;
                float totalGrade = grade + finalContribution;
                // An empty status becomes the submitted label when a graded assignment or final is
                // present, otherwise the pending label.
                if (status.length() <= 0) {
                    status = rawGrade > 0.0F && (isAssignment || isFinal)
                            ? "تم التقديم"
                            : "قيد الانتظار";
                }
                // Grades, ids and dates go only into the half matching the row's flags; the other
                // half starts at 0 or empty so a later row can fill it.
                courseMap.put(key, new CombinedExam(courseCode, originalAssessment, courseName,
                        isAssignment ? rawGrade : 0.0F, isFinal ? rawGrade : 0.0F, grade, finalContribution, totalGrade,
                        status, isAssignment ? examId : "", isFinal ? examId : "", isAssignment ? date : "",
                        isFinal ? date : "", endTime, alert, creditHours, semesterCode, semesterYear));
            }
        }
        // Returns a snapshot list of the merged records in insertion order.
        return CollectionsKt.toList(courseMap.values());
    }

    /**
     * Finds the first underscore-separated part that is an upper-case F, W or S followed by two
     * digits and builds its semester info. For example "F23" gives code "F23", an Arabic label
     * picked by the letter, and year "2023". It returns null when no part matches or splitting
     * fails.
     */
    public static CourseCodeInfo parseSemester(String assessment) {
        try {
            List parts = StringsKt.split(assessment, new String[]{"_"}, false, 0);
            Iterator it = parts.iterator();
            while (true) {
                if (!it.hasNext()) {
                    return null;
                }
                String part = (String) it.next();
                // The pattern is case-sensitive and needs exactly two digits, so "f23" or "F2023"
                // is not matched.
                Pattern pattern = Pattern.compile("[FWS]\\d{2}");
                if (pattern.matcher(part).matches()) {
                    String semApi = String.valueOf(part.charAt(0));
                    String yearShort = part.substring(1);
                    // Two-digit years are assumed to be in the 2000s.
                    String fullYear = "20" + yearShort;
                    String upperCase = semApi.toUpperCase(Locale.ROOT);
                    String semesterLabel = null;
                    switch (upperCase.hashCode()) {
                        case 70:
                            if (upperCase.equals("F")) {
                                semesterLabel = "فصل ربيع";
                                break;
                            }
                            break;
                        case 83:
                            if (upperCase.equals("S")) {
                                semesterLabel = "فصل صيف";
                                break;
                            }
                            break;
                        case 87:
                            if (upperCase.equals("W")) {
                                semesterLabel = "فصل خريف";
                                break;
                            }
                            break;
                    }
                    // Kept as a guard; the pattern only lets F, W and S through, and each of those
                    // has its own label.
                    if (semesterLabel == null) {
                        semesterLabel = "فصل";
                    }
                    String semesterName = semesterLabel;
                    String shortYear = fullYear.substring(2);
                    // The code is rebuilt from the letter and the last two digits of the year, so
                    // it equals the matched part.
                    return new CourseCodeInfo(semApi + shortYear, semesterName, fullYear);
                }
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Persists code and year so the choice survives a restart, and sets selectedSemester so the
     * next filterCourses uses it at once.
     */
    public final void saveSelectedSemester(CourseCodeInfo semester) {
        SharedPreferences prefs = this.sharedPreferences;
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(this.selectedSemesterKey, semester.code);
            editor.putString(this.selectedYearKey, semester.term);
            editor.apply();
            this.selectedSemester = semester;
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
        throw new RuntimeException((String) null, (Throwable) null);
    }

    /**
     * Counts over both lists and posts the figures to the UI thread through ExamsUpdateTask, so it
     * can be called from the background load.
     */
    public final void updateTotals() {
        int totalCount = this.courses.size();
        List list = this.courses;
        if (!list.isEmpty()) {
            int passed = 0;
            for (Object course : list) {
                if (isPassed((CombinedExam) course)) {
                    passed += 1;
                    // A count that wraps past Integer.MAX_VALUE throws instead of going negative.
                    if (passed < 0) {
                        CollectionsKt.throwCountOverflow();
                    }
                }
            }
        }
        // Only passed courses add credits. For example three courses with 3, 4 and 3 hours, where
        // the first two passed, give 7.
        int sum = 0;
        for (Object course : this.courses) {
            CombinedExam exam = (CombinedExam) course;
            if (isPassed(exam)) {
                sum += exam.creditHours;
            }
        }
        this.passedCredits = sum;
        List filtered = this.filteredCourses;
        int filteredPassed = 0;
        // The shown totals describe the filtered view, while totalCount covers every course.
        int filteredTotal = filtered.size();
        if (!filtered.isEmpty()) {
            for (Object course : filtered) {
                if (isPassed((CombinedExam) course)) {
                    filteredPassed++;
                    if (filteredPassed < 0) {
                        CollectionsKt.throwCountOverflow();
                    }
                }
            }
        }
        for (Object course : this.filteredCourses) {
            isPassed((CombinedExam) course);
        }
        // The task receives the filtered total, the filtered passed count and the overall count,
        // in that order.
        runOnUiThread(new ExamsUpdateTask(this, filteredTotal, filteredPassed, totalCount));
    }

    /**
     * Keeps courses of the selected semester plus courses with no semester. An empty result falls
     * back to all courses, so the list is never emptied by the filter.
     */
    public final void filterCourses() {
        // With no selection or no data, filteredCourses becomes the same list object as courses.
        if (this.selectedSemester == null || this.courses.isEmpty()) {
            this.filteredCourses = this.courses;
            return;
        }
        ArrayList matching = new ArrayList();
        for (Object element : this.courses) {
            CombinedExam exam = (CombinedExam) element;
            CourseCodeInfo codeSemester = this.selectedSemester;
            boolean sameSemester = false;
            // Code and year must both match. For example a selected F23/2023 keeps "F23"/"2023"
            // rows and drops "S23"/"2023".
            if (Intrinsics.areEqual(exam.semesterCode, codeSemester != null ? codeSemester.code : null)) {
                CourseCodeInfo yearSemester = this.selectedSemester;
                sameSemester = Intrinsics.areEqual(exam.semesterYear, yearSemester != null ? yearSemester.term : null);
            }
            // A row missing either code or year passes every filter.
            boolean hasSemester = exam.semesterCode.length() > 0 && exam.semesterYear.length() > 0;
            if (sameSemester || !hasSemester) {
                matching.add(element);
            }
        }
        this.filteredCourses = matching;
        // For example a semester with no matching rows and no semesterless rows shows the full
        // list instead of nothing.
        if (matching.isEmpty()) {
            this.filteredCourses = this.courses;
        }
    }

    /**
     * Collects each distinct semester found in the raw exams' assessment names, keeping the first
     * one seen for each key, then sorts the list with ItemComparator. Exams with no semester part
     * are skipped.
     */
    public static ArrayList distinctSemesters(ArrayList exams) {
        Set seen = new LinkedHashSet();
        LinkedHashMap semesters = new LinkedHashMap();
        for (Object element : exams) {
            CourseCodeInfo semester = parseSemester(((Exam) element).assessment);
            if (semester != null) {
                // The same code and year from many exams collapse to one entry.
                String key = semester.code + "_" + semester.term;
                if (!seen.contains(key)) {
                    seen.add(key);
                    semesters.put(key, semester);
                }
            }
        }
        ArrayList list = (ArrayList) CollectionsKt.toMutableList(semesters.values());
        MultiActionHandler multiActionHandler = new MultiActionHandler(5);
        // The sort order comes from ItemComparator in mode 1 with the given handler, replacing the
        // first-seen order of the map.
        CollectionsKt.sortWith(list, new ItemComparator(1, multiActionHandler));
        return list;
    }

    /**
     * Passed means a combined total of at least 60, or a status containing any of the five Arabic
     * or English pass words. A total of 59.9 with an empty status is not passed.
     */
    public static boolean isPassed(CombinedExam exam) {
        if (exam.totalGrade >= 60.0f || StringsKt.contains(exam.status, "ناجح", false) || StringsKt.contains(exam.status, "مكتمل", false) || StringsKt.contains(exam.status, "نجح", false) || StringsKt.contains(exam.status, "Passed", false) || StringsKt.contains(exam.status, "Completed", false)) {
            return true;
        }
        return false;
    }

    /**
     * Splits an ISO-style timestamp by character position into a date (characters 0 to 9) and an
     * hour:minute time (characters 11 to 15).
     */
    public static Pair parseTimeRange(String isoTime) {
        try {
            // A string with only a date part gets "--:--" as its time; anything shorter than 10
            // characters gets a not-specified date as well.
            if (isoTime.length() >= 16) {
                String date = isoTime.substring(0, 10);
                String time = isoTime.substring(11, 16);
                return new Pair(date, time);
            } else if (isoTime.length() >= 10) {
                String date = isoTime.substring(0, 10);
                return new Pair(date, "--:--");
            } else {
                return new Pair("غير محدد", "--:--");
            }
        } catch (Exception e) {
            // Any failure, including a null string, returns the same placeholder pair rather than
            // throwing.
            return new Pair("غير محدد", "--:--");
        }
    }

}
