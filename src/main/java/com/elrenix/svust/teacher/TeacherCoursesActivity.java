/*
 * Shows the teacher's courses in a pull-to-refresh list and loads them from a server endpoint.
 * onCreate makes sure the shared DatabaseHelper exists, takes userId from the launching intent or
 * from saved preferences, and builds a CourseAdapter2 wired to several CourseActionHandler and
 * TeacherCoursesAction callbacks plus the lazily created StoreHolder. It then calls loadCourses,
 * which posts the teacher id to get_teacher_courses.php and hands the reply through
 * ResponseHandler to a TeacherCoursesCallback. CourseUpdateListener serves as both the
 * activity-result callback and the refresh listener.
 */
package com.elrenix.svust.teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.teacher.load.TeacherCoursesCallback;
import kotlin.collections.MapsKt;
import androidx.appcompat.app.AlertDialog;
import app.login.BaseActivity;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import app.course.ResponseHandler;
import teacher.courses.CourseAdapter2;
import app.database.DatabaseHelper;
import app.teacher.CourseActionHandler;
import app.teacher.CourseActivityClickListener;
import app.teacher.CourseUpdateListener;
import app.teacher.StoreHolder;
import app.teacher.TeacherCoursesAction;
import app.database.DatabaseHolder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.elrenix.svust.R;

import java.util.Map;

public final class TeacherCoursesActivity extends BaseActivity {
    public static final int defaultValue = 0;
    public RecyclerView recyclerView;
    public FloatingActionButton addCourseButton;
    public CourseAdapter2 courseAdapter;
    public TextView coursesCountView;
    public LinearProgressIndicator progressBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public SharedPreferences userPrefs;
    public AlertDialog resultHandler;
    /**
     * Starts empty, and loadCourses treats an empty id as missing and stops with an error toast.
     */
    public String userId = "";
    /**
     * Created on the first getValue call, so the adapter built in onCreate and every loadCourses
     * call share one StoreHolder instance.
     */
    public final Lazy storeProvider = LazyKt.lazy(new TeacherCoursesAction(this, 1));
    /**
     * Registered in a field initializer because registerForActivityResult must run before the
     * activity reaches STARTED. Registering later, for example from a click handler, throws.
     */
    public final ActivityResultLauncher launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CourseUpdateListener(this));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_teacher_courses);

        // Initialize Database
        if (DatabaseHolder.dbHelper == null) {
            Context applicationContext = getApplicationContext();
            // DatabaseHolder.dbHelper is static, so it is created once per process and reused
            // here. It is built on the application context so it does not hold on to this
            // activity.
            DatabaseHolder.dbHelper = new DatabaseHelper(applicationContext, "EduAppDB.db", null, 8, 1);
        }

        userPrefs = getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);
        String userIdFromIntent = getIntent().getStringExtra("user_id");
        // A non-empty intent extra takes priority. For example, a missing or empty extra falls
        // back to the saved "user_id", and if neither exists userId stays "".
        if (userIdFromIntent != null && !userIdFromIntent.isEmpty()) {
            userId = userIdFromIntent;
        } else {
            String savedUserId = userPrefs.getString("user_id", "");
            // The null guard keeps userId non-null, which loadCourses relies on when it calls
            // isEmpty.
            userId = savedUserId != null ? savedUserId : "";
        }

        recyclerView = findViewById(R.id.rvCourses);
        addCourseButton = findViewById(R.id.fabAddCourse);
        coursesCountView = findViewById(R.id.tvCoursesCount);
        progressBar = findViewById(R.id.progressBar);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        // Back button
        ImageButton backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new CourseActivityClickListener(this, 0));

        // Setup SwipeRefreshLayout
        swipeRefreshLayout.setColorSchemeColors(
                getColor(R.color.teacher_primary),
                getColor(R.color.success),
                getColor(R.color.warning)
        );

        // Setup RecyclerView
        CourseAdapter2 adapter = new CourseAdapter2(
                new CourseActionHandler(this, 1),
                new CourseActionHandler(this, 2),
                null,
                new CourseActionHandler(this, 3),
                (StoreHolder) storeProvider.getValue(),
                userId,
                new TeacherCoursesAction(this, 2),
                new CourseActionHandler(this, 0),
                new TeacherCoursesAction(this, 0)
        );
        // The adapter receives the userId value it has at this point, so later reassigning the
        // field does not reach the adapter.
        courseAdapter = adapter;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(courseAdapter);
        swipeRefreshLayout.setOnRefreshListener(new CourseUpdateListener(this));

        // FAB
        addCourseButton.setOnClickListener(new CourseActivityClickListener(this, 1));

        // Load courses
        loadCourses(false);
    }

    public final void loadCourses(boolean forceRefresh) {
        // Without an id no request is sent and the progress bar is left untouched.
        if (userId.isEmpty()) {
            Toast.makeText(this, "❌يوجد خطأ ما ", Toast.LENGTH_LONG).show();
            return;
        }

        // A normal load shows the linear bar as indeterminate. A forced refresh leaves the bar as
        // it is, and the flag is passed on to TeacherCoursesCallback.
        if (!forceRefresh) {
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(View.VISIBLE);
        }

        StoreHolder store = (StoreHolder) storeProvider.getValue();
        TeacherCoursesCallback callback = new TeacherCoursesCallback(this, forceRefresh);
        // The request carries a single key, teacher_id. For example, userId "42" gives
        // {teacher_id=42}.
        Map params = MapsKt.mapOf(new Pair("teacher_id", userId));
        // The reply goes to ResponseHandler with the callback, which holds this activity and the
        // forceRefresh flag for handling the result.
        store.store.post("get_teacher_courses.php", params, new ResponseHandler(14, callback));
    }

}
