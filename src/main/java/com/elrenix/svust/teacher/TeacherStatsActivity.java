/*
 * Builds a teacher statistics screen from one JSON reply: onCreate binds the layout, sets up the
 * period spinner and course list, works out the teacher id and calls loadStats, which posts
 * teacher_id and period to get_teacher_stats_detailed.php with a ResponseHandler. showSummary
 * fills the four summary cards and the best and worst course panels, loadCourses refills the
 * course list, and renderCharts draws a line, a pie and a bar chart. setLoading, showContent and
 * showEmpty switch between the progress bar, the scrolling content and the empty-state text. The
 * courses list is shared by reference with the adapter, and period is read on each loadStats call.
 */
package com.elrenix.svust.teacher;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.login.BaseActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.elrenix.svust.R;

import app.course.ResponseHandler;

import app.dropdown.SelectionDispatcher;

import androidx.activity.EdgeToEdge;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import app.login.AppSession;

import app.net.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

import app.teacher.StatsClickListener;
import app.teacher.TeacherCourseStat;
import app.teacher.TeacherListAdapter;

/**
 * Every view, client and adapter field starts null and is assigned in onCreate. Each read goes
 * through a null check that throws UninitializedPropertyAccessException naming the field, so
 * calling a rendering method before onCreate has bound the layout fails at once with that name
 * rather than with a bare NullPointerException. The throw null after each such check is never
 * reached, because the call before it always throws.
 */
public final class TeacherStatsActivity extends BaseActivity {
    public static final int STATS_MODE = 0;
    public static final int STABILITY = 0;

    /**
     * Created in onCreate with this activity as its argument; loadStats sends its request through
     * it.
     */
    public ApiClient apiClient;
    /**
     * Opened in onCreate as "UserPrefs" with mode 0 (MODE_PRIVATE). It is read only when the
     * session has no value, for user_id and for username.
     */
    public SharedPreferences userPrefs;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageButton btnBack;
    public TextView tvTeacherName;
    public ProgressBar progressBar;
    public ScrollView scrollView;
    public TextView tvEmptyState;

    public TextView tvTotalStudents, tvStudentsChange;
    public TextView tvTotalCourses, tvCoursesChange;
    public TextView tvTotalRevenue, tvRevenueChange;
    public TextView tvAverageRating, tvRatingChange;
    public TextView tvBestCourse, tvBestCourseStudents, tvBestCourseRevenue;
    public TextView tvWorstCourse, tvWorstCourseStudents, tvWorstCourseRevenue;
    public LineChart lineChart;
    public PieChart pieChart;
    public BarChart barChart;
    public RecyclerView recyclerView;
    public TeacherListAdapter adapter;
    public TextView tvNoCourses;
    public Spinner spinnerPeriod;
    public ImageButton btnRefresh;

    /**
     * Holds the TeacherCourseStat rows that loadCourses parses. onCreate hands this same list
     * object to the adapter, and loadCourses assigns it again, so clearing and refilling it
     * changes what the RecyclerView shows once the adapter is notified. The field is final, so
     * that shared reference cannot be replaced.
     */
    public final ArrayList courses = new ArrayList();
    public String teacherId = "";

    /**
     * Index-aligned with periodValues. onCreate finds the current period's index in periodValues
     * and selects the spinner row with that index in periodLabels, so a new period needs an entry
     * in both arrays at the same position.
     */
    public final String[] periodLabels = {"آخر 7 أيام", "آخر 30 يوم", "آخر 3 أشهر", "آخر 6 أشهر", "آخر سنة"};
    public final String[] periodValues = {"week", "month", "3months", "6months", "year"};
    /**
     * Sent as the period parameter on every loadStats call. The default "month" sits at index 1 of
     * periodValues, so the spinner opens on the second label.
     */
    public String period = "month";

    /**
     * Shortens amounts for the revenue labels. For example, 2,500,000 gives "2.5M", 1,500 gives
     * "1.5K", 1,234 gives "1.2K", and anything below 1,000, including every negative amount, goes
     * to the full number formatter.
     */
    public static String formatMoney(double amount) {
        // The checks run from the largest unit down, so an amount of one million or more never
        // reaches the "K" branch. Amounts from 1,000 up to 999,999 become thousands, so 999,999
        // gives "1000.0K".
        if (amount >= 1000000) return String.format("%.1fM", amount / 1000000);
        if (amount >= 1000) return String.format("%.1fK", amount / 1000);
        // The US number format groups with commas and keeps at most three fraction digits. For
        // example, -5000 gives "-5,000", 999.5 gives "999.5" and 0 gives "0".
        String format = NumberFormat.getNumberInstance(Locale.US).format(amount);
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        return format;
    }

    /**
     * Replaces the course list with the rows in response.courses and then switches between the
     * list and the no-courses label. JSON errors from a malformed element leave the method
     * unchanged through sneakyThrow.
     */
    public final void loadCourses(JSONObject response) {
        try {
            JSONArray courseArray = response != null ? response.optJSONArray("courses") : null;
            // With a null response or no "courses" array, the previous rows and the visibility of
            // the list and the label stay as they were.
            if (courseArray == null) {
                return;
            }
            // The list is cleared before refilling so that repeated loads do not pile up duplicate
            // rows.
            this.courses.clear();
            int length = courseArray.length();
            for (int i = 0; i < length; i++) {
                // getJSONObject throws JSONException when an element is not an object. By then the
                // list has already been cleared and may be partly refilled, and the adapter has
                // not yet been notified.
                JSONObject courseJson = courseArray.getJSONObject(i);
                Intrinsics.checkNotNull(courseJson);
                // Missing fields fall back to defaults: course_id and title become the empty
                // string, students_count and lessons_count become 0, and average_rating and
                // total_revenue become 0.0.
                this.courses.add(new TeacherCourseStat(courseJson.optString("course_id"), courseJson.optString("title"), courseJson.optInt("students_count", 0), courseJson.optInt("lessons_count", 0), courseJson.optDouble("average_rating", 0.0d), courseJson.optDouble("total_revenue", 0.0d)));
            }
            TeacherListAdapter teacherListAdapter = this.adapter;
            if (teacherListAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            ArrayList newList = this.courses;
            Intrinsics.checkNotNullParameter(newList, "newList");
            // items is set to the same list the adapter already holds. notifyDataSetChanged is
            // still needed, because the rows were changed in place and the RecyclerView does not
            // see that otherwise.
            teacherListAdapter.items = newList;
            teacherListAdapter.notifyDataSetChanged();
            ArrayList courseList = this.courses;
            // With no rows, the no-courses label is made VISIBLE (0) and the list GONE (8), so
            // only one of the two is ever shown after a load.
            if (courseList.isEmpty()) {
                TextView noCoursesView = this.tvNoCourses;
                if (noCoursesView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvNoCourses");
                    throw null;
                }
                noCoursesView.setVisibility(0);
                RecyclerView courseRecycler = this.recyclerView;
                if (courseRecycler != null) {
                    courseRecycler.setVisibility(8);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                    throw null;
                }
            }
            // With at least one row the visibility is reversed: the label is GONE and the list
            // VISIBLE.
            TextView noCoursesLabel = this.tvNoCourses;
            if (noCoursesLabel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvNoCourses");
                throw null;
            }
            noCoursesLabel.setVisibility(8);
            RecyclerView courseRecyclerView = this.recyclerView;
            if (courseRecyclerView != null) {
                courseRecyclerView.setVisibility(0);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                throw null;
            }
        } catch (Throwable th) {
            // Whatever was thrown, including a checked JSONException, leaves through sneakyThrow
            // as the same object, so the caller sees the original exception type.
            throw sneakyThrow(th);
        }
    }

    /**
     * Fills the summary cards and the best and worst panels from data.general. It reads the course
     * count from the courses array and every other value from general, each with a default.
     */
    public final void showSummary(JSONObject data) {
        JSONObject general;
        // With a null data object or no "general" object, nothing is written and every card keeps
        // its previous text.
        if (data == null || (general = data.optJSONObject("general")) == null) {
            return;
        }
        JSONArray courseArray = data.optJSONArray("courses");
        // The course count is the length of the courses array. When that array is missing or
        // empty, general.total_courses is used instead. For example, with courses [] and
        // total_courses 3, the card shows 3.
        int length = courseArray != null ? courseArray.length() : 0;
        int totalStudents = general.optInt("total_students", 0);
        if (length <= 0) {
            length = general.optInt("total_courses", 0);
        }
        double totalRevenue = general.optDouble("total_revenue", 0.0d);
        // When average_rating is absent it defaults to 4.5, so the rating card reads "4.5 ⭐".
        // Every other numeric field defaults to 0.
        double averageRating = general.optDouble("average_rating", 4.5d);
        double studentsChange = general.optDouble("students_change", 0.0d);
        double coursesChange = general.optDouble("courses_change", 0.0d);
        double revenueChange = general.optDouble("revenue_change", 0.0d);
        double ratingChange = general.optDouble("rating_change", 0.0d);
        TextView totalStudentsView = this.tvTotalStudents;
        if (totalStudentsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTotalStudents");
            throw null;
        }
        totalStudentsView.setText(String.valueOf(totalStudents));
        TextView studentsChangeView = this.tvStudentsChange;
        if (studentsChangeView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvStudentsChange");
            throw null;
        }
        // The %+.1f%% pattern always shows a sign and one decimal. For example, 12.34 gives
        // "+12.3%", -5 gives "-5.0%" and a missing change gives "+0.0%".
        studentsChangeView.setText(String.format("%+.1f%%", Double.valueOf(studentsChange)));
        TextView studentsChangeColorView = this.tvStudentsChange;
        if (studentsChangeColorView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvStudentsChange");
            throw null;
        }
        // Zero counts as non-negative and so gets the success colour. Only values strictly below 0
        // use the error colour. The same rule applies to all four change labels.
        studentsChangeColorView.setTextColor(studentsChange >= 0.0d ? getColor(R.color.success) : getColor(R.color.error));
        TextView totalCoursesView = this.tvTotalCourses;
        if (totalCoursesView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTotalCourses");
            throw null;
        }
        totalCoursesView.setText(String.valueOf(length));
        TextView coursesChangeView = this.tvCoursesChange;
        if (coursesChangeView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvCoursesChange");
            throw null;
        }
        coursesChangeView.setText(String.format("%+.1f%%", Double.valueOf(coursesChange)));
        TextView coursesChangeColorView = this.tvCoursesChange;
        if (coursesChangeColorView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvCoursesChange");
            throw null;
        }
        coursesChangeColorView.setTextColor(coursesChange >= 0.0d ? getColor(R.color.success) : getColor(R.color.error));
        TextView totalRevenueView = this.tvTotalRevenue;
        if (totalRevenueView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTotalRevenue");
            throw null;
        }
        // The total revenue goes through formatMoney, so 45,000 is shown as "45.0K".
        totalRevenueView.setText(formatMoney(totalRevenue));
        TextView revenueChangeView = this.tvRevenueChange;
        if (revenueChangeView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvRevenueChange");
            throw null;
        }
        revenueChangeView.setText(String.format("%+.1f%%", Double.valueOf(revenueChange)));
        TextView revenueChangeColorView = this.tvRevenueChange;
        if (revenueChangeColorView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvRevenueChange");
            throw null;
        }
        revenueChangeColorView.setTextColor(revenueChange >= 0.0d ? getColor(R.color.success) : getColor(R.color.error));
        TextView averageRatingView = this.tvAverageRating;
        if (averageRatingView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvAverageRating");
            throw null;
        }
        averageRatingView.setText(String.format("%.1f ⭐", Double.valueOf(averageRating)));
        TextView ratingChangeView = this.tvRatingChange;
        if (ratingChangeView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvRatingChange");
            throw null;
        }
        ratingChangeView.setText(String.format("%+.1f%%", Double.valueOf(ratingChange)));
        TextView ratingChangeColorView = this.tvRatingChange;
        if (ratingChangeColorView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvRatingChange");
            throw null;
        }
        ratingChangeColorView.setTextColor(ratingChange >= 0.0d ? getColor(R.color.success) : getColor(R.color.error));
        // best_course supplies title, students and revenue. A missing title inside a present
        // object shows as "---", while missing counts show as 0.
        JSONObject bestCourse = general.optJSONObject("best_course");
        if (bestCourse != null) {
            TextView bestCourseView = this.tvBestCourse;
            if (bestCourseView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvBestCourse");
                throw null;
            }
            bestCourseView.setText(bestCourse.optString("title", "---"));
            int bestStudents = bestCourse.optInt("students", 0);
            double bestRevenue = bestCourse.optDouble("revenue", 0.0d);
            TextView bestStudentsView = this.tvBestCourseStudents;
            if (bestStudentsView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvBestCourseStudents");
                throw null;
            }
            bestStudentsView.setText(bestStudents + " طالب");
            TextView bestRevenueView = this.tvBestCourseRevenue;
            if (bestRevenueView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvBestCourseRevenue");
                throw null;
            }
            bestRevenueView.setText(formatMoney(bestRevenue));
        } else {
            // Without best_course, the panel gets fixed placeholders: a dash title, a zero student
            // count and "0" for revenue, rather than keeping text from an earlier load.
            TextView emptyBestCourseView = this.tvBestCourse;
            if (emptyBestCourseView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvBestCourse");
                throw null;
            }
            emptyBestCourseView.setText("---");
            TextView emptyBestStudentsView = this.tvBestCourseStudents;
            if (emptyBestStudentsView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvBestCourseStudents");
                throw null;
            }
            emptyBestStudentsView.setText("0 طالب");
            TextView emptyBestRevenueView = this.tvBestCourseRevenue;
            if (emptyBestRevenueView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvBestCourseRevenue");
                throw null;
            }
            emptyBestRevenueView.setText("0");
        }
        // Without worst_course, the panel gets the same placeholders as the best panel and the
        // method returns, skipping the single-course check.
        JSONObject worstCourse = general.optJSONObject("worst_course");
        if (worstCourse == null) {
            TextView emptyWorstCourseView = this.tvWorstCourse;
            if (emptyWorstCourseView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvWorstCourse");
                throw null;
            }
            emptyWorstCourseView.setText("---");
            TextView emptyWorstStudentsView = this.tvWorstCourseStudents;
            if (emptyWorstStudentsView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvWorstCourseStudents");
                throw null;
            }
            emptyWorstStudentsView.setText("0 طالب");
            TextView emptyWorstRevenueView = this.tvWorstCourseRevenue;
            if (emptyWorstRevenueView != null) {
                emptyWorstRevenueView.setText("0");
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tvWorstCourseRevenue");
                throw null;
            }
        }
        // The single-course branch needs both an equal title and a resolved count of exactly 1.
        // When best_course is absent, the title is compared with null and never matches, because
        // optString with a default never returns null. Two courses sharing a title with a count of
        // 2 still show normally. The count may come from total_courses when the array is empty.
        String worstTitle = worstCourse.optString("title", "---");
        // With a single course the best and worst entries are the same course
        if (Intrinsics.areEqual(worstTitle, bestCourse != null ? bestCourse.optString("title", "") : null) && length == 1) {
            TextView singleCourseView = this.tvWorstCourse;
            if (singleCourseView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvWorstCourse");
                throw null;
            }
            // In the single-course case the worst panel shows fixed text instead of repeating the
            // best course, and its revenue label is set to the empty string.
            singleCourseView.setText("لا توجد مقارنة");
            TextView singleStudentsView = this.tvWorstCourseStudents;
            if (singleStudentsView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvWorstCourseStudents");
                throw null;
            }
            singleStudentsView.setText("دورة واحدة فقط");
            TextView singleRevenueView = this.tvWorstCourseRevenue;
            if (singleRevenueView != null) {
                singleRevenueView.setText("");
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tvWorstCourseRevenue");
                throw null;
            }
        }
        // In the normal case the worst panel mirrors the best panel: title, the student count with
        // its suffix, and the revenue through formatMoney.
        TextView worstCourseView = this.tvWorstCourse;
        if (worstCourseView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvWorstCourse");
            throw null;
        }
        worstCourseView.setText(worstTitle);
        int worstStudents = worstCourse.optInt("students", 0);
        double worstRevenue = worstCourse.optDouble("revenue", 0.0d);
        TextView worstStudentsView = this.tvWorstCourseStudents;
        if (worstStudentsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvWorstCourseStudents");
            throw null;
        }
        worstStudentsView.setText(worstStudents + " طالب");
        TextView worstRevenueView = this.tvWorstCourseRevenue;
        if (worstRevenueView != null) {
            worstRevenueView.setText(formatMoney(worstRevenue));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvWorstCourseRevenue");
            throw null;
        }
    }

    /**
     * Binds the views, wires the spinner, the list and the buttons, then works out the teacher id
     * and name before starting the first load. The views must be bound before anything below reads
     * a field, so their order matters.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        String storedId;
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // The layout has to be set before any findViewById call; otherwise each lookup returns
        // null and the later null checks throw.
        setContentView(R.layout.activity_teacher_stats);
        this.apiClient = new ApiClient(this);
        this.userPrefs = getSharedPreferences("UserPrefs", 0);
        this.btnBack = (ImageButton) findViewById(R.id.btnBack);
        this.tvTeacherName = (TextView) findViewById(R.id.tvTeacherName);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.scrollView = (ScrollView) findViewById(R.id.scrollView);
        this.tvEmptyState = (TextView) findViewById(R.id.tvEmptyState);
        CardView cardTotalStudents = (CardView) findViewById(R.id.cardTotalStudents);
        this.tvTotalStudents = (TextView) findViewById(R.id.tvTotalStudents);
        this.tvStudentsChange = (TextView) findViewById(R.id.tvStudentsChange);
        CardView cardTotalCourses = (CardView) findViewById(R.id.cardTotalCourses);
        this.tvTotalCourses = (TextView) findViewById(R.id.tvTotalCourses);
        this.tvCoursesChange = (TextView) findViewById(R.id.tvCoursesChange);
        CardView cardTotalRevenue = (CardView) findViewById(R.id.cardTotalRevenue);
        this.tvTotalRevenue = (TextView) findViewById(R.id.tvTotalRevenue);
        this.tvRevenueChange = (TextView) findViewById(R.id.tvRevenueChange);
        CardView cardAverageRating = (CardView) findViewById(R.id.cardAverageRating);
        this.tvAverageRating = (TextView) findViewById(R.id.tvAverageRating);
        this.tvRatingChange = (TextView) findViewById(R.id.tvRatingChange);
        this.tvBestCourse = (TextView) findViewById(R.id.tvBestCourse);
        this.tvBestCourseStudents = (TextView) findViewById(R.id.tvBestCourseStudents);
        this.tvBestCourseRevenue = (TextView) findViewById(R.id.tvBestCourseRevenue);
        this.tvWorstCourse = (TextView) findViewById(R.id.tvWorstCourse);
        this.tvWorstCourseStudents = (TextView) findViewById(R.id.tvWorstCourseStudents);
        this.tvWorstCourseRevenue = (TextView) findViewById(R.id.tvWorstCourseRevenue);
        this.lineChart = (LineChart) findViewById(R.id.lineChart);
        this.pieChart = (PieChart) findViewById(R.id.pieChart);
        this.barChart = (BarChart) findViewById(R.id.barChart);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.tvNoCourses = (TextView) findViewById(R.id.tvNoCourses);
        this.spinnerPeriod = (Spinner) findViewById(R.id.spinnerPeriod);
        this.btnRefresh = (ImageButton) findViewById(R.id.btnRefresh);
        // Called only after progressBar, scrollView and tvEmptyState are bound, because
        // setLoading(true) touches all three. It shows the spinner state until a result arrives.
        setLoading(true);
        // The adapter shows periodLabels using the platform's simple spinner layouts for the
        // closed item and the drop-down rows.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, this.periodLabels);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = this.spinnerPeriod;
        if (spinner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spinnerPeriod");
            throw null;
        }
        spinner.setAdapter(arrayAdapter);
        // indexOf finds "month" at 1, so row 1 is selected. The false argument asks for no
        // animation. If period were not in periodValues, indexOf would give -1.
        spinner.setSelection(Arrays.asList(this.periodValues).indexOf(this.period), false);
        Spinner periodSpinner = this.spinnerPeriod;
        if (periodSpinner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spinnerPeriod");
            throw null;
        }
        periodSpinner.setOnItemSelectedListener(new SelectionDispatcher(5, this));
        ArrayList stats = this.courses;
        Intrinsics.checkNotNullParameter(stats, "stats");
        // The adapter is built around the courses list itself, not a copy, so later in-place edits
        // by loadCourses are what it displays.
        TeacherListAdapter teacherListAdapter = new TeacherListAdapter(0);
        teacherListAdapter.items = stats;
        this.adapter = teacherListAdapter;
        RecyclerView courseRecycler = this.recyclerView;
        if (courseRecycler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        // A LinearLayoutManager gives a single vertical column of course rows. The RecyclerView
        // needs a layout manager before it lays out any items.
        courseRecycler.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView courseRecyclerView = this.recyclerView;
        if (courseRecyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        TeacherListAdapter courseAdapter = this.adapter;
        if (courseAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        courseRecyclerView.setAdapter(courseAdapter);
        ImageButton backButton = this.btnBack;
        if (backButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnBack");
            throw null;
        }
        // The back and refresh buttons each get a StatsClickListener built with this activity.
        // They differ only in the second argument, 0 for back and 1 for refresh.
        backButton.setOnClickListener(new StatsClickListener(this, 0));
        ImageButton refreshButton = this.btnRefresh;
        if (refreshButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnRefresh");
            throw null;
        }
        refreshButton.setOnClickListener(new StatsClickListener(this, 1));
        // Teacher id: session first, then saved prefs, then the launching intent
        AppSession.INSTANCE.getInstance();
        // For example, an empty session id with a stored user_id of "17" makes the teacher id
        // "17". If both are empty, the intent extra is tried next.
        if (AppSession.userId.length() > 0) {
            storedId = AppSession.userId;
        } else {
            SharedPreferences sharedPreferences = this.userPrefs;
            if (sharedPreferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("userPrefs");
                throw null;
            }
            storedId = sharedPreferences.getString("user_id", "");
        }
        if (storedId == null) {
            storedId = "";
        }
        this.teacherId = storedId;
        // The intent extra is read only when both the session and the prefs gave an empty id. A
        // missing extra becomes "", which makes loadStats show the empty state instead of sending
        // a request.
        if (storedId.length() == 0) {
            this.teacherId = getIntent().getStringExtra("teacher_id");
            if (this.teacherId == null) {
                this.teacherId = "";
            }
        }
        TextView teacherNameView = this.tvTeacherName;
        if (teacherNameView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTeacherName");
            throw null;
        }
        // The header shows the session user name when it is set. Otherwise it uses the stored
        // username, with a fixed default when that key is absent.
        String displayName = AppSession.userName;
        if (displayName.length() == 0) {
            SharedPreferences prefs = this.userPrefs;
            if (prefs == null) {
                Intrinsics.throwUninitializedPropertyAccessException("userPrefs");
                throw null;
            }
            displayName = prefs.getString("username", "المعلم");
        }
        teacherNameView.setText(displayName);
        // The first request is sent last, after teacherId and the period are final for this
        // launch.
        loadStats();
    }

    /**
     * Sends one stats request for the current teacherId and period. It switches to the loading
     * state first, so the old content is hidden while the request runs.
     */
    public final void loadStats() {
        // With no teacher id no request is made, and the empty state shows a fixed message in
        // place of the loading state.
        if (this.teacherId.length() == 0) {
            showEmpty("لم يتم العثور على معرف المعلم");
            return;
        }
        setLoading(true);
        Pair[] params = new Pair[2];
        String id = this.teacherId;
        params[0] = new Pair("teacher_id", id);
        String selectedPeriod = this.period;
        params[1] = new Pair("period", selectedPeriod);
        // For example, teacherId "17" with period "month" gives the map {teacher_id=17,
        // period=month}, posted as the request parameters.
        Map requestParams = MapsKt.mapOf(params);
        ApiClient client = this.apiClient;
        if (client != null) {
            // The reply is passed to a ResponseHandler built with the code 21 and this activity.
            client.post("get_teacher_stats_detailed.php", requestParams, new ResponseHandler(21, this));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("apiClient");
            throw null;
        }
    }

    /**
     * Shows the content state: the scroll view VISIBLE, and the empty text and the progress bar
     * GONE. After it, exactly one of the three is showing.
     */
    public final void showContent() {
        ScrollView content = this.scrollView;
        if (content == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scrollView");
            throw null;
        }
        content.setVisibility(0);
        TextView emptyStateView = this.tvEmptyState;
        if (emptyStateView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvEmptyState");
            throw null;
        }
        emptyStateView.setVisibility(8);
        ProgressBar loadingBar = this.progressBar;
        if (loadingBar != null) {
            loadingBar.setVisibility(8);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
    }

    /**
     * Shows the empty state with the given message, hiding the scroll view and the progress bar.
     * The text is set before the view is made visible, so the old message never flashes.
     */
    public final void showEmpty(String msg) {
        TextView emptyStateView = this.tvEmptyState;
        if (emptyStateView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvEmptyState");
            throw null;
        }
        emptyStateView.setText(msg);
        TextView emptyStateLabel = this.tvEmptyState;
        if (emptyStateLabel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvEmptyState");
            throw null;
        }
        emptyStateLabel.setVisibility(0);
        ScrollView content = this.scrollView;
        if (content == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scrollView");
            throw null;
        }
        content.setVisibility(8);
        ProgressBar loadingBar = this.progressBar;
        if (loadingBar != null) {
            loadingBar.setVisibility(8);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
    }

    /**
     * With true, it shows only the progress bar and hides both the content and the empty text.
     * With false, it only hides the bar.
     */
    public final void setLoading(boolean loading) {
        // The false path leaves the scroll view and the empty text untouched. After a true call
        // both are GONE, so showContent or showEmpty is needed for anything to appear.
        if (!loading) {
            ProgressBar hiddenBar = this.progressBar;
            if (hiddenBar != null) {
                hiddenBar.setVisibility(8);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                throw null;
            }
        }
        ProgressBar loadingBar = this.progressBar;
        if (loadingBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
        loadingBar.setVisibility(0);
        ScrollView content = this.scrollView;
        if (content == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scrollView");
            throw null;
        }
        content.setVisibility(8);
        TextView emptyStateView = this.tvEmptyState;
        if (emptyStateView != null) {
            emptyStateView.setVisibility(8);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvEmptyState");
            throw null;
        }
    }

    /**
     * Builds the line, pie and bar charts from data.line_chart, data.pie_chart and data.bar_chart.
     * Each chart is shown or hidden on its own, in that order. A null data object changes no
     * chart.
     */
    public final void renderCharts(JSONObject data) {
        try {
            if (data == null) {
                return;
            }
            JSONObject lineChartData = data.optJSONObject("line_chart");
            JSONArray lineValueCheck = lineChartData != null ? lineChartData.optJSONArray("values") : null;
            // The line chart is considered only when values is a non-empty array. A missing
            // object, a missing array or an empty array all hide it.
            if ((lineValueCheck != null ? lineValueCheck.length() : 0) > 0) {
                boolean lineChartVisible = true;
                // If labels or values cannot be read as an array here, no new data is set and
                // lineChartVisible stays true, so the chart is made visible with whatever data it
                // already had.
                JSONArray lineLabels = lineChartData.optJSONArray("labels");
                if (lineLabels != null) {
                    JSONArray lineValues = lineChartData.optJSONArray("values");
                    if (lineValues != null) {
                        ArrayList lineLabelList = new ArrayList();
                        int labelCount = lineLabels.length();
                        for (int i = 0; i < labelCount; i++) {
                            String label = lineLabels.getString(i);
                            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                            lineLabelList.add(label);
                        }
                        ArrayList lineEntries = new ArrayList();
                        int valueCount = lineValues.length();
                        boolean hasPositive = false;
                        // Each value becomes an entry whose x is its index, so the x positions are
                        // 0, 1, 2 and so on, matching the label positions.
                        for (int i = 0; i < valueCount; i++) {
                            float value = (float) lineValues.getDouble(i);
                            lineEntries.add(new Entry(i, value));
                            if (value > 0.0f) {
                                hasPositive = true;
                            }
                        }
                        // For example, values [0, 0, 120] contain a positive value and are drawn,
                        // while [0, -5] have none and the chart is hidden. getDouble throws
                        // JSONException for a non-numeric element.
                        if (!hasPositive) {
                            // Nothing above zero to plot, keep the chart hidden
                            lineChartVisible = false;
                            LineChart emptyLineChart = this.lineChart;
                            if (emptyLineChart == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("lineChart");
                                throw null;
                            }
                            emptyLineChart.setVisibility(8);
                        } else {
                            LineDataSet lineDataSet = new LineDataSet(lineEntries, "الإيرادات");
                            lineDataSet.setColor(getColor(R.color.teacher_primary));
                            lineDataSet.setValueTextColor(getColor(R.color.on_surface));
                            // The line is a smoothed cubic curve with no point circles, filled
                            // underneath with the light teacher colour.
                            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                            lineDataSet.setDrawCircles(false);
                            lineDataSet.setCircleColor(getColor(R.color.teacher_primary));
                            lineDataSet.setDrawFilled(true);
                            lineDataSet.setFillColor(getColor(R.color.teacher_primary_light));
                            LineData lineData = new LineData(new LineDataSet[]{lineDataSet});
                            LineChart lineChartForData = this.lineChart;
                            if (lineChartForData == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("lineChart");
                                throw null;
                            }
                            lineChartForData.setData(lineData);
                            LineChart lineChartForAxis = this.lineChart;
                            if (lineChartForAxis == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("lineChart");
                                throw null;
                            }
                            XAxis xAxis = lineChartForAxis.getXAxis();
                            // IndexAxisValueFormatter shows label i at x = i. A granularity of 1
                            // keeps the axis on whole steps, so the axis does not show in-between
                            // positions that have no label.
                            xAxis.setValueFormatter(new IndexAxisValueFormatter(lineLabelList));
                            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                            xAxis.setGranularity(1.0f);
                            xAxis.setGranularityEnabled(true);
                            xAxis.setTextColor(getColor(R.color.on_surface_variant));
                            LineChart lineChartForLeftAxis = this.lineChart;
                            if (lineChartForLeftAxis == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("lineChart");
                                throw null;
                            }
                            lineChartForLeftAxis.getAxisLeft().setTextColor(getColor(R.color.on_surface_variant));
                            LineChart lineChartForRightAxis = this.lineChart;
                            if (lineChartForRightAxis == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("lineChart");
                                throw null;
                            }
                            // Only the left axis is kept. The legend and the description are
                            // turned off because the chart has a single unnamed data set.
                            lineChartForRightAxis.getAxisRight().setEnabled(false);
                            LineChart lineChartForLegend = this.lineChart;
                            if (lineChartForLegend == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("lineChart");
                                throw null;
                            }
                            lineChartForLegend.getLegend().setEnabled(false);
                            LineChart lineChartForDescription = this.lineChart;
                            if (lineChartForDescription == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("lineChart");
                                throw null;
                            }
                            lineChartForDescription.getDescription().setEnabled(false);
                            LineChart lineChartToRedraw = this.lineChart;
                            if (lineChartToRedraw == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("lineChart");
                                throw null;
                            }
                            lineChartToRedraw.invalidate();
                        }
                    }
                }
                // The chart is shown here only when it was not hidden for having no positive
                // value.
                if (lineChartVisible) {
                    LineChart shownLineChart = this.lineChart;
                    if (shownLineChart == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("lineChart");
                        throw null;
                    }
                    shownLineChart.setVisibility(0);
                }
            } else {
                LineChart hiddenLineChart = this.lineChart;
                if (hiddenLineChart == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("lineChart");
                    throw null;
                }
                hiddenLineChart.setVisibility(8);
            }
            // The pie chart is considered only when labels is a non-empty array. Unlike the other
            // two charts, there is no positive-value check, so an all-zero pie is still shown.
            JSONObject pieChartData = data.optJSONObject("pie_chart");
            JSONArray pieLabelCheck = pieChartData != null ? pieChartData.optJSONArray("labels") : null;
            if ((pieLabelCheck != null ? pieLabelCheck.length() : 0) > 0) {
                JSONArray pieLabels = pieChartData.optJSONArray("labels");
                if (pieLabels != null) {
                    JSONArray pieValues = pieChartData.optJSONArray("values");
                    if (pieValues != null) {
                        ArrayList pieEntries = new ArrayList();
                        ArrayList pieColors = new ArrayList();
                        Integer[] colorResources = {Integer.valueOf(R.color.teacher_primary), Integer.valueOf(R.color.success), Integer.valueOf(R.color.warning), Integer.valueOf(R.color.info), Integer.valueOf(R.color.error)};
                        int sliceCount = pieLabels.length();
                        // The loop runs over the number of labels and reads values at the same
                        // index. values therefore needs at least as many elements as labels;
                        // otherwise getDouble throws JSONException, which propagates.
                        for (int i = 0; i < sliceCount; i++) {
                            pieEntries.add(new PieEntry((float) pieValues.getDouble(i), pieLabels.getString(i)));
                            // Slice colours cycle through the five resources by i % 5. For
                            // example, a seventh slice (i = 6) uses index 1, the success colour.
                            pieColors.add(Integer.valueOf(getColor(colorResources[i % 5].intValue())));
                        }
                        PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
                        pieDataSet.setColors(pieColors);
                        pieDataSet.setValueTextColor(getColor(R.color.white));
                        pieDataSet.setValueTextSize(12.0f);
                        PieData pieData = new PieData(pieDataSet);
                        PieChart pieChartForData = this.pieChart;
                        if (pieChartForData == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("pieChart");
                            throw null;
                        }
                        pieChartForData.setData(pieData);
                        PieChart pieChartForHole = this.pieChart;
                        if (pieChartForHole == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("pieChart");
                            throw null;
                        }
                        // The chart draws a donut. In MPAndroidChart the hole and
                        // transparent-circle radii are percentages of the pie radius, so 45 and 55
                        // leave a thin translucent ring around the hole.
                        pieChartForHole.setDrawHoleEnabled(true);
                        PieChart pieChartForHoleColor = this.pieChart;
                        if (pieChartForHoleColor == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("pieChart");
                            throw null;
                        }
                        pieChartForHoleColor.setHoleColor(getColor(R.color.surface));
                        PieChart pieChartForCircle = this.pieChart;
                        if (pieChartForCircle == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("pieChart");
                            throw null;
                        }
                        pieChartForCircle.setTransparentCircleRadius(55.0f);
                        PieChart pieChartForHoleRadius = this.pieChart;
                        if (pieChartForHoleRadius == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("pieChart");
                            throw null;
                        }
                        pieChartForHoleRadius.setHoleRadius(45.0f);
                        PieChart pieChartForDescription = this.pieChart;
                        if (pieChartForDescription == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("pieChart");
                            throw null;
                        }
                        pieChartForDescription.getDescription().setEnabled(false);
                        PieChart pieChartForLegend = this.pieChart;
                        if (pieChartForLegend == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("pieChart");
                            throw null;
                        }
                        pieChartForLegend.getLegend().setEnabled(true);
                        PieChart pieChartForLegendColor = this.pieChart;
                        if (pieChartForLegendColor == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("pieChart");
                            throw null;
                        }
                        pieChartForLegendColor.getLegend().setTextColor(getColor(R.color.on_surface_variant));
                        PieChart pieChartToRedraw = this.pieChart;
                        if (pieChartToRedraw == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("pieChart");
                            throw null;
                        }
                        pieChartToRedraw.invalidate();
                    }
                }
                // The pie is made visible once labels were non-empty, even when values could not
                // be read and no new data was set.
                PieChart shownPieChart = this.pieChart;
                if (shownPieChart == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pieChart");
                    throw null;
                }
                shownPieChart.setVisibility(0);
            } else {
                PieChart hiddenPieChart = this.pieChart;
                if (hiddenPieChart == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pieChart");
                    throw null;
                }
                hiddenPieChart.setVisibility(8);
            }
            // The bar chart follows the same rules as the line chart but is gated on a non-empty
            // labels array. It is hidden when there is no positive value.
            JSONObject barChartData = data.optJSONObject("bar_chart");
            JSONArray barLabelCheck = barChartData != null ? barChartData.optJSONArray("labels") : null;
            if ((barLabelCheck != null ? barLabelCheck.length() : 0) > 0) {
                boolean barChartVisible = true;
                JSONArray barLabels = barChartData.optJSONArray("labels");
                if (barLabels != null) {
                    JSONArray barValues = barChartData.optJSONArray("values");
                    if (barValues != null) {
                        ArrayList barLabelList = new ArrayList();
                        int labelCount = barLabels.length();
                        for (int i = 0; i < labelCount; i++) {
                            String label = barLabels.getString(i);
                            Intrinsics.checkNotNullExpressionValue(label, "getString(...)");
                            barLabelList.add(label);
                        }
                        ArrayList barEntries = new ArrayList();
                        int valueCount = barValues.length();
                        boolean hasPositive = false;
                        for (int i = 0; i < valueCount; i++) {
                            float value = (float) barValues.getDouble(i);
                            barEntries.add(new BarEntry(i, value));
                            if (value > 0.0f) {
                                hasPositive = true;
                            }
                        }
                        if (!hasPositive) {
                            // Nothing above zero to plot, keep the chart hidden
                            barChartVisible = false;
                            BarChart emptyBarChart = this.barChart;
                            if (emptyBarChart == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("barChart");
                                throw null;
                            }
                            emptyBarChart.setVisibility(8);
                        } else {
                            BarDataSet barDataSet = new BarDataSet(barEntries, "عدد الطلاب");
                            barDataSet.setColor(getColor(R.color.success));
                            barDataSet.setValueTextColor(getColor(R.color.on_surface));
                            barDataSet.setValueTextSize(10.0f);
                            BarData barData = new BarData(barDataSet);
                            // The bars sit at whole-number x positions, so a width of 0.7 leaves a
                            // gap of 0.3 between neighbouring bars.
                            barData.setBarWidth(0.7f);
                            BarChart barChartForData = this.barChart;
                            if (barChartForData == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("barChart");
                                throw null;
                            }
                            barChartForData.setData(barData);
                            BarChart barChartForAxis = this.barChart;
                            if (barChartForAxis == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("barChart");
                                throw null;
                            }
                            XAxis barXAxis = barChartForAxis.getXAxis();
                            barXAxis.setValueFormatter(new IndexAxisValueFormatter(barLabelList));
                            barXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                            barXAxis.setGranularity(1.0f);
                            barXAxis.setGranularityEnabled(true);
                            barXAxis.setTextColor(getColor(R.color.on_surface_variant));
                            BarChart barChartForLeftAxis = this.barChart;
                            if (barChartForLeftAxis == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("barChart");
                                throw null;
                            }
                            barChartForLeftAxis.getAxisLeft().setTextColor(getColor(R.color.on_surface_variant));
                            BarChart barChartForRightAxis = this.barChart;
                            if (barChartForRightAxis == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("barChart");
                                throw null;
                            }
                            barChartForRightAxis.getAxisRight().setEnabled(false);
                            BarChart barChartForLegend = this.barChart;
                            if (barChartForLegend == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("barChart");
                                throw null;
                            }
                            barChartForLegend.getLegend().setEnabled(false);
                            BarChart barChartForDescription = this.barChart;
                            if (barChartForDescription == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("barChart");
                                throw null;
                            }
                            barChartForDescription.getDescription().setEnabled(false);
                            BarChart barChartToRedraw = this.barChart;
                            if (barChartToRedraw == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("barChart");
                                throw null;
                            }
                            barChartToRedraw.invalidate();
                        }
                    }
                }
                // The bar section is the last step, so both the shown and the hidden paths return
                // here; the code below is reached only when labels was absent or empty.
                if (barChartVisible) {
                    BarChart shownBarChart = this.barChart;
                    if (shownBarChart != null) {
                        shownBarChart.setVisibility(0);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("barChart");
                        throw null;
                    }
                }
                return;
            }
            // Reached only when bar_chart or its labels array is missing or empty.
            BarChart hiddenBarChart = this.barChart;
            if (hiddenBarChart != null) {
                hiddenBarChart.setVisibility(8);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("barChart");
                throw null;
            }
        } catch (Throwable th) {
            // JSON failures from getString or getDouble leave as the original exception. Charts
            // already handled earlier in this call keep their new state.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked JSON exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the very object passed in is
        // thrown, whatever its type, and the method never returns. The RuntimeException return
        // type only lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
