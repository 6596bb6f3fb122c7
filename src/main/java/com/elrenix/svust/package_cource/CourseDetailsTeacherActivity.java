/*
 * Shows one course to its teacher and manages its lessons. onCreate reads the course from the
 * launching Intent, falling back to the saved user id for the teacher. It then finds the views,
 * wires the lesson adapter, result launchers and buttons, fills the header and banner, and
 * requests the lesson list. Lesson and course deletion post to the server through
 * lessonManager.helper, and the course delete chains two requests before it ends on the UI thread.
 * The lessons list is handed to the adapter, and updateLessonsVisibility and updateLessonsCount
 * read it to switch between the list and the empty layout and to show its size.
 */
package com.elrenix.svust.package_cource;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;


import app.course.ResponseHandler;

import app.course2.CourseDetailsActionListener;
import app.course2.CourseDetailsAppBarListener;
import app.course2.CourseDetailsOffsetListener;
import app.course2.CourseDetailsResultCallback;
import app.course2.CourseDetailsScrollListener;
import app.course2.LessonActionHandler;
import app.course2.LessonDeleteCallback;

import app.net.CourseSyncer;

import app.teacher.Lesson;
import app.teacher.TeacherLessonAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.elrenix.svust.R;

import androidx.activity.result.ActivityResultLauncher;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.login.BaseActivity;
import java.util.ArrayList;
import java.util.Map;


import kotlin.Pair;
import kotlin.collections.MapsKt;
import util.HashUtils;
import listeners.ResponseListener;

public final class CourseDetailsTeacherActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Built in onCreate with this activity; every request here goes through its helper field, so
     * it must exist before loadLessons, deleteLesson or deleteCourse run.
     */
    public CourseSyncer lessonManager;
    /**
     * Course fields start as empty strings so later isEmpty checks never meet null; onCreate
     * replaces them from the Intent.
     */
    public String courseId = "";
    public String teacherId = "";
    public String courseTitle = "";
    public String courseDescription = "";
    public String courseBranch = "";
    public String courseStatus = "";
    public int studentsCount;
    /**
     * Unlike the other course fields this may stay null; loadBanner treats null and empty alike by
     * showing the placeholder.
     */
    public String courseImage;

    public TeacherLessonAdapter lessonsAdapter;
    /**
     * Passed to the adapter in onCreate; the static update helpers at the end read its emptiness
     * and size.
     */
    public final java.util.ArrayList<Lesson> lessons = new java.util.ArrayList<>();

    public ListView lessonsList;
    public LinearLayout emptyLessonsLayout;
    public TextView tvEmptyTitle, tvEmptyMessage;
    public Button btnAddFirstLesson;
    public TextView tvLessonsCount;

    public NestedScrollView nestedScrollView;
    public AppBarLayout appBarLayout;
    public CollapsingToolbarLayout collapsingToolbar;
    public ImageView imgCourseBanner;

    public LinearProgressIndicator progressBar;

    /**
     * Registered in onCreate, each with a CourseDetailsResultCallback carrying its own number.
     */
    public ActivityResultLauncher addLessonLauncher;
    public ActivityResultLauncher editLauncher;
    public ActivityResultLauncher statusLauncher;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.activity.EdgeToEdge.enable(this);
        setContentView(R.layout.activity_course_details_teacher);

        lessonManager = new CourseSyncer(this);

        // Missing extras become empty strings, so the isEmpty checks below cannot throw.
        courseId = getIntent().getStringExtra("course_id");
        if (courseId == null) courseId = "";
        teacherId = getIntent().getStringExtra("teacher_id");
        if (teacherId == null) teacherId = "";
        // Without a teacher_id extra, the id saved under user_id in UserPrefs is used; if neither
        // exists teacherId stays empty and loadLessons sends nothing.
        if (teacherId.isEmpty()) {
            teacherId = getSharedPreferences("UserPrefs", MODE_PRIVATE).getString("user_id", "");
            if (teacherId == null) teacherId = "";
        }

        // A course id is required: without one the screen closes before any view, launcher or
        // request is set up.
        if (courseId.isEmpty()) {
            Toast.makeText(this, "معرف الدورة غير موجود", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Missing display fields get Arabic placeholder text instead of blank labels, and
        // students_count defaults to 0.
        courseTitle = getIntent().getStringExtra("course_title");
        if (courseTitle == null) courseTitle = "عنوان الدورة";
        courseDescription = getIntent().getStringExtra("course_description");
        if (courseDescription == null) courseDescription = "وصف الدورة";
        courseBranch = getIntent().getStringExtra("course_branch");
        if (courseBranch == null) courseBranch = "الفرع";
        courseStatus = getIntent().getStringExtra("course_status");
        if (courseStatus == null) courseStatus = "جديد";
        studentsCount = getIntent().getIntExtra("students_count", 0);
        courseImage = getIntent().getStringExtra("course_image");

        // Views must be found before the adapter is attached and before bindCourseDetails and
        // loadBanner write into them.
        initializeViews();

        lessonsAdapter = new TeacherLessonAdapter(this, lessons,
                new LessonActionHandler(this, 1),
                new LessonActionHandler(this, 0),
                new LessonActionHandler(this, 2));
        if (lessonsList != null) lessonsList.setAdapter(lessonsAdapter);

        // The Activity Result API requires these registrations during creation, before the
        // activity is started; registering later throws.
        addLessonLauncher = (ActivityResultLauncher) registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CourseDetailsResultCallback(this, 2));
        editLauncher = (ActivityResultLauncher) registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CourseDetailsResultCallback(this, 0));
        statusLauncher = (ActivityResultLauncher) registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CourseDetailsResultCallback(this, 1));

        bindCourseDetails();
        loadBanner();

        // Each button may be absent from the layout, in which case it is simply left without a
        // listener.
        Button btnAddLesson = findViewById(R.id.btnAddLesson);
        if (btnAddLesson != null) btnAddLesson.setOnClickListener(new CourseDetailsActionListener(this, 1));

        Button btnChangeStatus = findViewById(R.id.btnChangeStatus);
        if (btnChangeStatus != null) btnChangeStatus.setOnClickListener(new CourseDetailsActionListener(this, 2));

        Button btnEdit = findViewById(R.id.btnEditCourse);
        if (btnEdit != null) btnEdit.setOnClickListener(new CourseDetailsActionListener(this, 3));

        Button btnDelete = findViewById(R.id.btnDeleteCourse);
        if (btnDelete != null) btnDelete.setOnClickListener(new CourseDetailsActionListener(this, 4));

        ((ImageButton) findViewById(R.id.btnBack)).setOnClickListener(new CourseDetailsActionListener(this, 0));

        // Runs last so the adapter, list and progress bar already exist when the reply arrives.
        loadLessons();
    }

    /**
     * Looks up every view, sets the empty-state texts and attaches scroll and app bar listeners.
     * Any field may end up null if its id is absent from the layout, which is why the later code
     * checks each one for null.
     */
    private void initializeViews() {
        try {
            progressBar = findViewById(R.id.progressBar);
            lessonsList = findViewById(R.id.lvLessons);
            emptyLessonsLayout = findViewById(R.id.layoutEmptyLessons);
            tvEmptyTitle = findViewById(R.id.tvEmptyTitle);
            tvEmptyMessage = findViewById(R.id.tvEmptyMessage);
            btnAddFirstLesson = findViewById(R.id.btnAddFirstLesson);
            tvLessonsCount = findViewById(R.id.tvLessonsCount);

            nestedScrollView = findViewById(R.id.nestedScrollView);
            appBarLayout = findViewById(R.id.appBarLayout);
            collapsingToolbar = findViewById(R.id.collapsingToolbar);
            imgCourseBanner = findViewById(R.id.imgCourseBanner);

            if(tvEmptyTitle != null) {
                tvEmptyTitle.setText("لا توجد دروس بعد");
            }
            if(tvEmptyMessage != null) {
                tvEmptyMessage.setText("اضغط على زر + لإضافة أول درس");
            }
            if(btnAddFirstLesson != null) {
                btnAddFirstLesson.setOnClickListener(new CourseDetailsActionListener(this, 5));
            }

            // Listener registration has its own try blocks, so a failure here does not stop the
            // rest of initializeViews. The next block is separate as well, so
            // CourseDetailsAppBarListener is still added if these fail.
            try {
                if(nestedScrollView != null) nestedScrollView.setOnScrollChangeListener(new CourseDetailsScrollListener());
                if(appBarLayout != null) appBarLayout.addOnOffsetChangedListener(new CourseDetailsOffsetListener());
            } catch (Exception e) {}

            try {
                if(appBarLayout != null) appBarLayout.addOnOffsetChangedListener(new CourseDetailsAppBarListener(this));
            } catch (Exception e) {}

        } catch (Exception e) {
            // Any other failure is printed and toasted with its message, and the fields found
            // before it keep their values.
            e.printStackTrace();
            Toast.makeText(this, "خطأ في تهيئة الواجهة: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies the course fields into their labels and skips any label absent from the layout. The
     * student count is written through HashUtils.setCountText with the suffix " طالب".
     */
    public final void bindCourseDetails() {
        TextView t;
        t = findViewById(R.id.tvCourseTitle); if (t != null) t.setText(courseTitle);
        t = findViewById(R.id.tvCourseDescription); if (t != null) t.setText(courseDescription);
        t = findViewById(R.id.tvCourseBranch); if (t != null) t.setText(courseBranch);
        t = findViewById(R.id.tvCourseStatus); if (t != null) t.setText(courseStatus);
        t = findViewById(R.id.tvStudentsCount); if (t != null) HashUtils.setCountText(studentsCount, " طالب", t);
    }

    /**
     * A non-empty image address is loaded by Glide, center-cropped, with the placeholder shown
     * while loading and on error, and disk caching left automatic. A null or empty address sets
     * the placeholder directly. The method returns early when the banner view is missing.
     */
    public final void loadBanner() {
        if (imgCourseBanner == null) return;
        if (courseImage != null && !courseImage.isEmpty()) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.course_banner_placeholder)
                    .error(R.drawable.course_banner_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .centerCrop();

            com.bumptech.glide.Glide.with(this)
                    .load(courseImage)
                    .apply(options)
                    .into(imgCourseBanner);
        } else {
            imgCourseBanner.setImageResource(R.drawable.course_banner_placeholder);
        }
    }

    /**
     * Sends a GET to teacher_lessons.php with action get_course_lessons, the course id and the
     * teacher id; the reply goes to a ResponseListener built with this activity.
     */
    public final void loadLessons() {
        final String cid = this.courseId;
        final String tid = this.teacherId;
        // An empty teacher id toasts and returns before the progress bar is shown, so nothing is
        // left spinning.
        if (tid.isEmpty()) { showToast("معرف المعلم غير موجود"); return; }
        // Made visible and indeterminate here; this method never hides it.
        if (progressBar != null) { progressBar.setIndeterminate(true); progressBar.setVisibility(View.VISIBLE); }

        Pair[] params = new Pair[3];
        params[0] = new Pair("action", "get_course_lessons");
        params[1] = new Pair("course_id", cid);
        params[2] = new Pair("teacher_id", tid);
        Map map = MapsKt.mapOf(params);
        lessonManager.helper.get("teacher_lessons.php", map, new ResponseHandler(17, new ResponseListener(3, this)));
    }

    /**
     * Starts AddLessonActivity with the course id, title and teacher id, and its result comes back
     * through addLessonLauncher.
     */
    public final void openAddLesson() {
        Intent intent = new Intent(this, AddLessonActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("course_title", courseTitle);
        intent.putExtra("teacher_id", teacherId);
        addLessonLauncher.launch(intent);
    }

    /**
     * Posts delete_lesson to teacher_lessons.php with the teacher, lesson and course ids. The
     * Lesson object itself is handed to LessonDeleteCallback along with the reply, and no progress
     * bar is shown.
     */
    public final void deleteLesson(final Lesson lesson) {
        final String tid = this.teacherId;
        final String lid = lesson.id;
        final String cid = this.courseId;

        Pair[] params = new Pair[4];
        params[0] = new Pair("action", "delete_lesson");
        params[1] = new Pair("teacher_id", tid);
        params[2] = new Pair("lesson_id", lid);
        params[3] = new Pair("course_id", cid);
        Map map = MapsKt.mapOf(params);
        lessonManager.helper.post("teacher_lessons.php", map, new ResponseHandler(19, new LessonDeleteCallback(this, lesson, 1)));
    }

    /**
     * Deletes the course as the course list does: its lessons and their files first
     * (teacher_lessons.php delete_course_lessons, answered with code 200), then the course
     * (delete_course.php, answered with success), then closes. A failure keeps the screen open and
     * says why.
     */
    public final void deleteCourse() {
        // Shown before the first request and hidden only in courseDeleteEnded.
        if (progressBar != null) { progressBar.setIndeterminate(true); progressBar.setVisibility(View.VISIBLE); }
        Map lessonsMap = MapsKt.mapOf(new Pair("action", "delete_course_lessons"), new Pair("course_id", courseId), new Pair("teacher_id", teacherId));
        // The course request is sent only inside this callback and only after the lesson reply
        // reports success, which keeps the two steps in order.
        lessonManager.helper.post("teacher_lessons.php", lessonsMap, (body, error) -> {
            String failure = deleteFailure(body, error, "code");
            if (failure != null) return courseDeleteEnded("فشل حذف دروس الدورة: " + failure);
            // is_pending is always sent as the string "false".
            Map courseMap = MapsKt.mapOf(new Pair("course_id", courseId), new Pair("teacher_id", teacherId), new Pair("is_pending", "false"));
            lessonManager.helper.post("delete_course.php", courseMap, (body2, error2) -> {
                String failure2 = deleteFailure(body2, error2, "success");
                return courseDeleteEnded(failure2 == null ? null : "فشل حذف الدورة: " + failure2);
            });
            // Both callbacks return Unit because helper.post takes a Kotlin function.
            return kotlin.Unit.INSTANCE;
        });
    }

    /** The reason a delete reply failed, or null when "code" is 200 or "success" is true (key). */
    private static String deleteFailure(String body, String error, String key) {
        if (error != null) return error;
        try {
            org.json.JSONObject json = new org.json.JSONObject(body);
            // For key "code" a missing value defaults to 500 and fails: {"code":200} gives null,
            // while {"code":403,"message":"x"} gives "x". For any other key a missing value reads
            // as false. A failure without a message falls back to a generic Arabic text.
            boolean done = key.equals("code") ? json.optInt(key, 500) == 200 : json.optBoolean(key, false);
            return done ? null : json.optString("message", "حدث خطأ");
        } catch (Exception e) {
            // A body that does not parse as a JSON object ends here and is reported with the
            // parser's message.
            return "خطأ في تحليل الاستجابة: " + e.getMessage();
        }
    }

    /** On the UI thread: a failure hides the progress and is toasted; null toasts the deletion and closes. */
    private Object courseDeleteEnded(String failure) {
        // runOnUiThread lets the server callbacks end here from any thread while the view changes
        // and finish still happen on the main thread.
        runOnUiThread(() -> {
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            if (failure != null) { Toast.makeText(this, failure, Toast.LENGTH_LONG).show(); return; }
            showToast("تم حذف الدورة بنجاح");
            finish();
        });
        return kotlin.Unit.INSTANCE;
    }

    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Static so a caller holding the activity can refresh the empty state after changing lessons.
     * An empty list shows emptyLessonsLayout and hides the list; otherwise the reverse. Exceptions
     * are swallowed, which leaves visibility unchanged.
     */
    public static final void updateLessonsVisibility(CourseDetailsTeacherActivity activity) {
        try {
            if (activity.lessons.isEmpty()) {
                if (activity.emptyLessonsLayout != null) activity.emptyLessonsLayout.setVisibility(View.VISIBLE);
                if (activity.lessonsList != null) activity.lessonsList.setVisibility(View.GONE);
            } else {
                if (activity.emptyLessonsLayout != null) activity.emptyLessonsLayout.setVisibility(View.GONE);
                if (activity.lessonsList != null) activity.lessonsList.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {}
    }

    /**
     * Writes the bare number with no suffix, unlike the student count: four lessons show "4".
     */
    public static final void updateLessonsCount(CourseDetailsTeacherActivity activity) {
        if (activity.tvLessonsCount != null) {
            activity.tvLessonsCount.setText(String.valueOf(activity.lessons.size()));
        }
    }

}
