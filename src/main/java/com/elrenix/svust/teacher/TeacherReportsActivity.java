/*
 * Shows a teacher's payment reports. onCreate binds the views, wires a period spinner and three
 * buttons, finds the teacher id, then calls fetchReports, which posts that id and the chosen
 * period to the server through a ResponseHandler. Each render method takes a parsed JSON response
 * and fills one part of the screen: the summary cards, the line and pie charts, or the list backed
 * by the shared reports list. setLoading, showContent and showEmptyState switch between the
 * progress bar, the scroll view and the empty message. loadSampleData fills the same views with
 * fixed values instead of server data.
 */
package com.elrenix.svust.teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.elrenix.svust.R;

import app.course.ResponseHandler;
import app.dropdown.SelectionDispatcher;
import app.login.AppSession;
import app.net.ApiClient;
import app.teacher.ReportExportClickListener;
import app.teacher.TeacherListAdapter;
import app.teacher.TeacherPaymentReport;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TeacherReportsActivity — تقارير المدفوعات للمعلم
 * يعرض تقارير مفصلة عن المدفوعات المستحقة والمسددة
 */
public final class TeacherReportsActivity extends AppCompatActivity {
    public static final int defaultValue = 0;

    public static final int DEFAULT = 0;

    public ImageButton backButton;
    public TextView teacherNameView;
    public ProgressBar progressBar;
    public ScrollView scrollView;
    public TextView emptyStateView;

    // ملخص المدفوعات
    public TextView totalPaidView;
    public TextView totalPaidLabel;
    public TextView monthPaidView;
    public TextView monthPaidLabel;
    public TextView lastPaymentView;
    public TextView lastPaymentDateView;
    public TextView pendingPaymentView;
    public TextView pendingPaymentLabel;

    // الرسوم البيانية
    public LineChart lineChart;
    public PieChart pieChart;

    // قائمة التقارير
    public RecyclerView recyclerView;
    public TeacherListAdapter adapter;
    public TextView noReportsView;

    // أدوات التحكم
    public Spinner periodSpinner;
    public ImageButton refreshButton;
    public Button exportButton;

    // البيانات والخدمات
    public ApiClient apiClient;
    /**
     * Preferences file "UserPrefs", read for the fallback "user_id" and "username" values when the
     * session has none.
     */
    public SharedPreferences userPrefs;
    /**
     * Handler bound to the main looper, so work posted to it runs on the UI thread where the views
     * may be touched.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The one list the adapter displays: onCreate hands this same instance to the adapter, and
     * renderReports and loadSampleData clear and refill it in place, so its identity must be kept.
     */
    public final ArrayList<TeacherPaymentReport> reports = new ArrayList<>();
    /**
     * Stays empty when no source supplies an id; fetchReports then shows the empty state and sends
     * no request.
     */
    public String teacherId = "";

    // الفترات الزمنية
    public final String[] periodLabels = {"آخر 3 أشهر", "آخر 6 أشهر", "آخر سنة", "كل الفترات"};
    /**
     * Parallel to periodLabels: the label at index i is shown in the spinner and the value at the
     * same index is sent to the server, so both arrays must keep the same order and length.
     */
    public final String[] periodValues = {"3months", "6months", "year", "all"};
    /**
     * Must be one of periodValues, because onCreate looks up its index to preselect the spinner;
     * "6months" gives index 1.
     */
    public String selectedPeriod = "6months";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_teacher_reports);

        // Created before any request, since fetchReports at the end of onCreate posts through it.
        apiClient = new ApiClient(this);
        userPrefs = getSharedPreferences("UserPrefs", Context.MODE_PRIVATE);

        // ربط الـ Views
        backButton = findViewById(R.id.btnBack);
        teacherNameView = findViewById(R.id.tvTeacherName);
        progressBar = findViewById(R.id.progressBar);
        scrollView = findViewById(R.id.scrollView);
        emptyStateView = findViewById(R.id.tvEmptyState);

        // ملخص المدفوعات
        CardView totalPaidCard = findViewById(R.id.cardTotalPaid);
        totalPaidView = findViewById(R.id.tvTotalPaid);
        totalPaidLabel = findViewById(R.id.tvTotalPaidLabel);
        CardView monthPaidCard = findViewById(R.id.cardMonthPaid);
        monthPaidView = findViewById(R.id.tvMonthPaid);
        monthPaidLabel = findViewById(R.id.tvMonthPaidLabel);
        CardView lastPaymentCard = findViewById(R.id.cardLastPayment);
        lastPaymentView = findViewById(R.id.tvLastPayment);
        lastPaymentDateView = findViewById(R.id.tvLastPaymentDate);
        CardView pendingPaymentCard = findViewById(R.id.cardPendingPayment);
        pendingPaymentView = findViewById(R.id.tvPendingPayment);
        pendingPaymentLabel = findViewById(R.id.tvPendingPaymentLabel);

        // الرسوم البيانية
        lineChart = findViewById(R.id.lineChart);
        pieChart = findViewById(R.id.pieChart);

        // قائمة التقارير
        recyclerView = findViewById(R.id.recyclerView);
        noReportsView = findViewById(R.id.tvNoReports);

        // أدوات التحكم
        periodSpinner = findViewById(R.id.spinnerPeriod);
        refreshButton = findViewById(R.id.btnRefresh);
        exportButton = findViewById(R.id.btnExport);

        // إظهار شريط التحميل
        setLoading(true);

        // إعداد الـ Spinner للفترات
        ArrayAdapter<String> periodAdapter = new ArrayAdapter<>(
            this,
            android.R.layout.simple_spinner_item,
            periodLabels
        );
        periodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodSpinner.setAdapter(periodAdapter);
        // Preselects the entry matching selectedPeriod without animating, before the listener
        // below is attached.
        periodSpinner.setSelection(java.util.Arrays.asList(periodValues).indexOf(selectedPeriod), false);
        periodSpinner.setOnItemSelectedListener(new SelectionDispatcher(4, this));

        // إعداد قائمة التقارير
        adapter = new TeacherListAdapter(1);
        // The adapter shares the reports list rather than a copy, so later changes to reports show
        // up after notifyDataSetChanged.
        adapter.items = reports;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // الأزرار
        backButton.setOnClickListener(new ReportExportClickListener(this, 0));
        refreshButton.setOnClickListener(new ReportExportClickListener(this, 1));
        exportButton.setOnClickListener(new ReportExportClickListener(this, 2));

        // تحميل معرّف المعلم
        AppSession session = AppSession.INSTANCE.getInstance();
        // The id comes from the first non-empty source in this order: the session's userId, the
        // saved "user_id" preference, then the "teacher_id" intent extra.
        String sessionUserId = AppSession.userId;
        if (sessionUserId.length() > 0) {
            teacherId = sessionUserId;
        }
        if (teacherId.length() == 0) {
            String prefsUserId = userPrefs.getString("user_id", "");
            teacherId = prefsUserId == null ? "" : prefsUserId;
        }
        if (teacherId.length() == 0) {
            String intentTeacherId = getIntent().getStringExtra("teacher_id");
            teacherId = intentTeacherId != null ? intentTeacherId : "";
        }

        String teacherName = AppSession.userName;
        // Falls back to the stored "username", then to a fixed default name when that key is
        // absent.
        if (teacherName.length() == 0) {
            teacherName = userPrefs.getString("username", "المعلم");
        }
        // teacherName is used for display
        teacherNameView.setText(teacherName);

        // تحميل البيانات
        fetchReports();
    }

    public final void fetchReports() {
        // With no teacher id, no request is sent; the empty message replaces the spinner.
        if (teacherId.length() == 0) {
            showEmptyState("لم يتم العثور على معرف المعلم");
            return;
        }

        setLoading(true);

        // Both keys are always sent, so changing selectedPeriod before calling this changes the
        // range the server is asked for.
        Map params = kotlin.collections.MapsKt.mapOf(new kotlin.Pair[]{
            new kotlin.Pair("teacher_id", teacherId),
            new kotlin.Pair("period", selectedPeriod)
        });

        apiClient.post("get_teacher_payment_reports.php", params, new ResponseHandler(20, this));
    }

    /**
     * Each field falls back to 0.0 or a placeholder text when missing. If the response or its
     * "summary" object is absent, the cards keep whatever they showed before.
     */
    public final void renderSummary(JSONObject response) {
        if (response == null) return;

        JSONObject summary = response.optJSONObject("summary");
        if (summary == null) return;

        // إجمالي المستحقات
        double totalPaid = summary.optDouble("total_paid", 0.0);
        totalPaidView.setText(formatAmount(totalPaid));
        totalPaidLabel.setText("إجمالي المستحقات");

        // مدفوعات الشهر الحالي
        double monthPaid = summary.optDouble("month_paid", 0.0);
        monthPaidView.setText(formatAmount(monthPaid));
        monthPaidLabel.setText("هذا الشهر");

        // آخر دفعة
        double lastPayment = summary.optDouble("last_payment", 0.0);
        String lastPaymentDate = summary.optString("last_payment_date", "لم يتم بعد");
        lastPaymentView.setText(formatAmount(lastPayment));
        lastPaymentDateView.setText(lastPaymentDate);

        // مستحقات غير مدفوعة
        double pendingPayment = summary.optDouble("pending_payment", 0.0);
        pendingPaymentView.setText(formatAmount(pendingPayment));
        pendingPaymentLabel.setText("مستحق غير مدفوع");

        // تلوين بناء حالة المستحقات
        if (pendingPayment > 0) {
            pendingPaymentView.setTextColor(getColor(R.color.error));
        } else {
            pendingPaymentView.setTextColor(getColor(R.color.on_surface));
        }
    }

    /**
     * Entry x values are array indexes, so labels[i] names the point built from values[i]. A
     * JSONException from getString or getDouble, such as a non-numeric value, is rethrown
     * unchecked by sneakyThrow.
     */
    public final void renderCharts(JSONObject response) {
        try {
            if (response == null) return;

            // الرسم البياني الخطي
            JSONObject lineData = response.optJSONObject("line_chart");
            // A missing or empty "values" array hides the line chart entirely.
            if (lineData != null && lineData.optJSONArray("values") != null && lineData.optJSONArray("values").length() > 0) {
                JSONArray labels = lineData.optJSONArray("labels");
                JSONArray values = lineData.optJSONArray("values");

                if (labels != null && values != null) {
                    ArrayList<String> xAxisLabels = new ArrayList<>();
                    for (int i = 0; i < labels.length(); i++) {
                        String label = labels.getString(i);
                        xAxisLabels.add(label);
                    }

                    ArrayList<com.github.mikephil.charting.data.Entry> entries = new ArrayList<>();
                    // Tracks whether any point is above zero; values that are all zero or negative
                    // hide the chart instead of drawing a flat line.
                    boolean hasNonZero = false;
                    for (int i = 0; i < values.length(); i++) {
                        float value = (float) values.getDouble(i);
                        entries.add(new com.github.mikephil.charting.data.Entry(i, value));
                        if (value > 0) hasNonZero = true;
                    }

                    if (!hasNonZero) {
                        lineChart.setVisibility(View.GONE);
                    } else {
                        com.github.mikephil.charting.data.LineDataSet dataSet = new com.github.mikephil.charting.data.LineDataSet(entries, "المدفوعات");
                        dataSet.setColor(getColor(R.color.teacher_primary));
                        dataSet.setValueTextColor(getColor(R.color.on_surface));
                        // (no-arg style setter of the library, no stand-in effect)
                        // (no-arg style setter of the library, no stand-in effect)
                        dataSet.setCircleColor(getColor(R.color.teacher_primary));
                        dataSet.setDrawFilled(true);
                        dataSet.setFillColor(getColor(R.color.teacher_primary_light));

                        com.github.mikephil.charting.data.LineData lineDataChart = new com.github.mikephil.charting.data.LineData(new com.github.mikephil.charting.data.LineDataSet[]{dataSet});
                        lineChart.setData(lineDataChart);
                        com.github.mikephil.charting.components.XAxis xAxis = lineChart.getXAxis();
                        // Maps each integer x to the label at that index. Granularity 1 stops the
                        // axis from placing labels between points, where there is no label.
                        xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IndexAxisValueFormatter(xAxisLabels));
                        xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
                        xAxis.setGranularity(1f);
                        xAxis.setGranularityEnabled(true);
                        xAxis.setTextColor(getColor(R.color.on_surface_variant));
                        lineChart.getAxisLeft().setTextColor(getColor(R.color.on_surface_variant));
                        lineChart.getAxisRight().setEnabled(false);
                        lineChart.getLegend().setEnabled(false);
                        lineChart.getDescription().setEnabled(false);

                        lineChart.invalidate();
                        lineChart.setVisibility(View.VISIBLE);
                    }
                } else {
                    // When "labels" is missing but values exist, the chart is made visible without
                    // new data, showing whatever it held before.
                    lineChart.setVisibility(View.VISIBLE);
                }
            } else {
                lineChart.setVisibility(View.GONE);
            }

            // الرسم الدائري
            JSONObject pieData = response.optJSONObject("pie_chart");
            // Presence of "labels" decides whether the pie is shown. The loop below also iterates
            // over labels, so a "values" array shorter than labels makes getDouble throw.
            if (pieData != null && pieData.optJSONArray("labels") != null && pieData.optJSONArray("labels").length() > 0) {
                JSONArray labels = pieData.optJSONArray("labels");
                JSONArray values = pieData.optJSONArray("values");

                if (labels != null && values != null) {
                    ArrayList<com.github.mikephil.charting.data.PieEntry> entries = new ArrayList<>();
                    ArrayList<Integer> colors = new ArrayList<>();

                    // Five slice colors reused in rotation: slice i takes colorResources[i % 5],
                    // so the sixth slice (i = 5) repeats the first color.
                    int[] colorResources = {
                        R.color.teacher_primary,
                        R.color.success,
                        R.color.warning,
                        R.color.info,
                        R.color.error
                    };

                    for (int i = 0; i < labels.length(); i++) {
                        entries.add(new com.github.mikephil.charting.data.PieEntry((float) values.getDouble(i), labels.getString(i)));
                        colors.add(getColor(colorResources[i % colorResources.length]));
                    }

                    com.github.mikephil.charting.data.PieDataSet pieDataSet = new com.github.mikephil.charting.data.PieDataSet(entries, "");
                    pieDataSet.setColors(colors);
                    pieDataSet.setValueTextColor(getColor(R.color.white));
                    // Converts 12 dp to pixels through the chart library's utility, which needs
                    // the library's Utils to have been initialised with a context first.
                    pieDataSet.setValueTextSize(com.github.mikephil.charting.utils.Utils.convertDpToPixel(12f));

                    com.github.mikephil.charting.data.PieData pieChartData = new com.github.mikephil.charting.data.PieData(pieDataSet);
                    pieChart.setData(pieChartData);
                    pieChart.setDrawHoleEnabled(true);
                    pieChart.setHoleColor(getColor(R.color.surface));
                    pieChart.setTransparentCircleRadius(55f);
                    pieChart.setHoleRadius(45f);
                    pieChart.getDescription().setEnabled(false);
                    pieChart.getLegend().setEnabled(true);
                    pieChart.getLegend().setTextColor(getColor(R.color.on_surface_variant));

                    pieChart.invalidate();
                }
                // Made visible even when "values" is null, in which case the pie keeps its earlier
                // data.
                pieChart.setVisibility(View.VISIBLE);
            } else {
                pieChart.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public final void renderReports(JSONObject response) {
        try {
            // A null response or a missing "reports" key returns before clear(), leaving the
            // previous list on screen.
            if (response == null) return;

            JSONArray reportsArray = response.optJSONArray("reports");

            if (reportsArray == null) return;

            reports.clear();

            for (int i = 0; i < reportsArray.length(); i++) {
                // getJSONObject throws if an element is not an object, which aborts the whole
                // refresh midway with the list partly rebuilt.
                JSONObject report = reportsArray.getJSONObject(i);

                String reportId = report.optString("id");
                // Reads "payment_date" first and falls back to "date" when it is missing; the
                // method field likewise tries "payment_method", then "method", then "---".
                String reportDate = report.optString("payment_date", report.optString("date"));
                double reportAmount = report.optDouble("amount", 0.0);
                String reportMethod = report.optString("payment_method", report.optString("method", "---"));
                String reportPaymentId = report.optString("payment_id", "");

                reports.add(new TeacherPaymentReport(reportId, reportDate, reportAmount, reportMethod, reportPaymentId));
            }

            // Reassigning the same list is harmless; notifyDataSetChanged is what makes the
            // RecyclerView redraw after the in-place changes.
            adapter.items = reports;
            adapter.notifyDataSetChanged();

            // إظهار/إخفاء الرسالة الفارغة
            if (reports.isEmpty()) {
                noReportsView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                noReportsView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Passing false only hides the progress bar; the scroll view comes back only through
     * showContent, or the empty message through showEmptyState.
     */
    public final void setLoading(boolean isLoading) {
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            emptyStateView.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    public final void showContent() {
        scrollView.setVisibility(View.VISIBLE);
        emptyStateView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Used for errors as well as for having no data; it hides both the content and the spinner.
     */
    public final void showEmptyState(String message) {
        emptyStateView.setText(message);
        emptyStateView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Compact display of money amounts. 1,500,000 gives "1.5M" and 2,500 gives "2.5K". Below 1,000
     * it gives US grouping with up to three decimals, so 999.5 gives "999.5". Negative amounts
     * always take the last branch, so -5,000 gives "-5,000". The two String.format branches use
     * the device's default locale for the decimal separator, while the last branch fixes
     * Locale.US.
     */
    public static String formatAmount(double amount) {
        if (amount >= 1_000_000) {
            return String.format("%.1fM", amount / 1_000_000);
        } else if (amount >= 1_000) {
            return String.format("%.1fK", amount / 1_000);
        } else {
            return NumberFormat.getNumberInstance(java.util.Locale.US).format(amount);
        }
    }

    /**
     * Fills the list and the summary cards with three fixed payments. It does not touch the charts
     * or the pending amount's text color.
     */
    public final void loadSampleData() {
        reports.clear();

        reports.addAll(Arrays.asList(
            new TeacherPaymentReport("1", "15/01/2026", 750_000, "تحويل بنكي", "PAY-001"),
            new TeacherPaymentReport("2", "15/02/2026", 750_000, "نقداً", "PAY-002"),
            new TeacherPaymentReport("3", "15/03/2026", 750_000, "تحويل بنكي", "PAY-003")
        ));

        adapter.notifyDataSetChanged();

        // تحديث الملخص بالقيم الافتراضية
        totalPaidView.setText("2.25M");
        monthPaidView.setText("750K");
        lastPaymentView.setText("750K");
        lastPaymentDateView.setText("15/03/2026");
        pendingPaymentView.setText("0");

        // إخفاء رسالة لا توجد تقارير
        noReportsView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // إظهار المحتوى
        showContent();
    }

    // يعيد رمي الاستثناء كما هو دون الحاجة لإعلانه في توقيع الدالة
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T, inferred as RuntimeException at the call site, lets a checked
        // exception escape without a throws clause. Declaring a RuntimeException return type lets
        // callers write "throw sneakyThrow(e)", so the compiler sees that the path ends.
        throw (T) thrown;
    }
}
