/*
 * Drives an admin reports screen that asks a server for report data and shows it as three charts,
 * a list of report rows and four summary cards. onCreate looks up every view, fills the
 * report-type and period spinners, attaches the listeners and the list adapter, then starts the
 * first request through fetchReports. fetchReports sends the current reportType and period fields
 * to get_reports.php and hands the answer to a ResponseHandler. renderCharts, bindReports and
 * bindStatistics each take a parsed JSON object and fill their part of the screen. The reports
 * list is shared by reference with the adapter, and every method that touches a view needs
 * onCreate to have assigned the view fields first.
 */
package com.elrenix.svust.admin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.admin.ui2.AdminActionHandler;
import app.admin.ui2.FinancialReport;
import app.admin.ui2.ReportsClickListener;
import app.admin.ui2.ReportsSpinnerListener;

import androidx.activity.EdgeToEdge;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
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

import app.course.MultiViewAdapter;
import app.course.ResponseHandler;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Map;

import com.github.mikephil.charting.components.XAxis;

import app.net.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


import kotlin.collections.MapsKt;
public final class ReportsActivity extends AppCompatActivity {
    public static final int DEFAULT_SELECTION;
    public ImageButton backButton;
    public Spinner reportTypeSpinner;
    public Spinner periodSpinner;
    public Button generateButton;
    public Button exportButton;
    public ProgressBar progressBar;
    public ScrollView scrollView;
    public TextView emptyStateText;
    public TextView totalRevenueText;
    public TextView revenueChangeText;
    public TextView totalProfitText;
    public TextView profitChangeText;
    public TextView teacherPaymentsText;
    public TextView teacherChangeText;
    public TextView studentCountText;
    public TextView studentChangeText;
    public LineChart lineChart;
    public PieChart pieChart;
    public BarChart barChart;
    public RecyclerView recyclerView;
    public MultiViewAdapter reportAdapter;
    public ApiClient apiClient;
    /**
     * Runnables posted to this handler run on the main thread, the only thread on which these
     * views may be changed.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The adapter is given this same list object, so bindReports refills it in place instead of
     * swapping in a new list, and the adapter sees the change after notifyDataSetChanged.
     */
    public final ArrayList reports = new ArrayList<>();
    /**
     * Starts at the first entry of reportTypeKeys, which also matches the spinner's first title,
     * so the request from onCreate and the spinner's first item agree.
     */
    public String reportType = "financial";
    /**
     * Starts at the first entry of periodKeys, matching the first label shown in the period
     * spinner.
     */
    public String period = "daily";
    /**
     * Shown in the report-type spinner; entry i belongs with reportTypeKeys[i], so both arrays
     * must keep the same order and length (four each).
     */
    public final String[] reportTypeTitles = {"\u062a\u0642\u0627\u0631\u064a\u0631 \u0645\u0627\u0644\u064a\u0629",
            "\u062a\u0642\u0627\u0631\u064a\u0631 \u0627\u0644\u0645\u0633\u062a\u062e\u062f\u0645\u064a\u0646",
            "\u062a\u0642\u0627\u0631\u064a\u0631 \u0627\u0644\u062f\u0648\u0631\u0627\u062a",
            "\u062a\u0642\u0627\u0631\u064a\u0631 \u0627\u0644\u0645\u062f\u0631\u0633\u064a\u0646"};
    /**
     * Values sent as the "type" parameter; they are paired by index with reportTypeTitles.
     */
    public final String[] reportTypeKeys = {"financial", "users", "courses", "teachers"};
    /**
     * Shown in the period spinner and paired by index with periodKeys.
     */
    public final String[] periodLabels = {"\u064a\u0648\u0645\u064a", "\u0623\u0633\u0628\u0648\u0639\u064a",
            "\u0634\u0647\u0631\u064a", "\u0633\u0646\u0648\u064a"};
    /**
     * Values sent as the "period" parameter; the order must match periodLabels.
     */
    public final String[] periodKeys = {"daily", "weekly", "monthly", "yearly"};

    static {
        DEFAULT_SELECTION = 0;
    }

    /**
     * Every view field is assigned here before any other method runs, and fetchReports is called
     * last, so the first response always finds the views in place.
     */
    @Override public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Edge-to-edge is turned on before setContentView so that the layout is inflated with it
        // already in effect.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_reports);

        // The client is created before the listeners and the closing fetchReports call, since both
        // of those may send requests through it.
        this.apiClient = new ApiClient(this);
        View btnBack = findViewById(R.id.btnBack);
        this.backButton = (ImageButton) btnBack;
        View spinnerReportType = findViewById(R.id.spinnerReportType);
        this.reportTypeSpinner = (Spinner) spinnerReportType;
        View spinnerPeriod = findViewById(R.id.spinnerPeriod);
        this.periodSpinner = (Spinner) spinnerPeriod;
        View btnGenerate = findViewById(R.id.btnGenerate);
        this.generateButton = (Button) btnGenerate;
        View btnExport = findViewById(R.id.btnExport);
        this.exportButton = (Button) btnExport;
        View progressBar = findViewById(R.id.progressBar);
        this.progressBar = (ProgressBar) progressBar;
        View scrollView = findViewById(R.id.scrollView);
        this.scrollView = (ScrollView) scrollView;
        View tvEmptyState = findViewById(R.id.tvEmptyState);
        this.emptyStateText = (TextView) tvEmptyState;
        CardView cardTotalRevenue = (CardView) findViewById(R.id.cardTotalRevenue);
        View tvTotalRevenue = findViewById(R.id.tvTotalRevenue);
        this.totalRevenueText = (TextView) tvTotalRevenue;
        View tvRevenueChange = findViewById(R.id.tvRevenueChange);
        this.revenueChangeText = (TextView) tvRevenueChange;
        CardView cardTotalProfit = (CardView) findViewById(R.id.cardTotalProfit);
        View tvTotalProfit = findViewById(R.id.tvTotalProfit);
        this.totalProfitText = (TextView) tvTotalProfit;
        View tvProfitChange = findViewById(R.id.tvProfitChange);
        this.profitChangeText = (TextView) tvProfitChange;
        CardView cardTeacherPayments = (CardView) findViewById(R.id.cardTeacherPayments);
        View tvTeacherPayments = findViewById(R.id.tvTeacherPayments);
        this.teacherPaymentsText = (TextView) tvTeacherPayments;
        View tvTeacherChange = findViewById(R.id.tvTeacherChange);
        this.teacherChangeText = (TextView) tvTeacherChange;
        CardView cardStudentCount = (CardView) findViewById(R.id.cardStudentCount);
        View tvStudentCount = findViewById(R.id.tvStudentCount);
        this.studentCountText = (TextView) tvStudentCount;
        View tvStudentChange = findViewById(R.id.tvStudentChange);
        this.studentChangeText = (TextView) tvStudentChange;
        this.lineChart = (LineChart) findViewById(R.id.lineChart);
        this.pieChart = (PieChart) findViewById(R.id.pieChart);
        this.barChart = (BarChart) findViewById(R.id.barChart);
        View recyclerView = findViewById(R.id.recyclerView);
        this.recyclerView = (RecyclerView) recyclerView;
        String[] strArr = this.reportTypeTitles;
        Spinner spinner = this.reportTypeSpinner;
        // Each spinner gets its own ArrayAdapter built on the matching display array, so position
        // i in a spinner is index i in that array.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, strArr);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        String[] strArr2 = this.periodLabels;
        Spinner spinner2 = this.periodSpinner;
        ArrayAdapter arrayAdapter2 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, strArr2);
        arrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(arrayAdapter2);
        AdapterView adapterView = this.reportTypeSpinner;
        // Both spinners use the same listener class; the integer argument (0 or 1) is the only
        // difference between the two.
        adapterView.setOnItemSelectedListener(new ReportsSpinnerListener(this, 0));
        AdapterView adapterView2 = this.periodSpinner;
        adapterView2.setOnItemSelectedListener(new ReportsSpinnerListener(this, 1));
        // The list adapter gets the shared reports list, this action handler and a char argument;
        // it holds the list itself rather than a snapshot.
        AdminActionHandler actionHandler = new AdminActionHandler(this, 4);
        ArrayList arrayList = this.reports;
        this.reportAdapter = new MultiViewAdapter(arrayList, actionHandler, '\0');
        RecyclerView recyclerView2 = this.recyclerView;
        // A vertical LinearLayoutManager is set before the adapter so the RecyclerView can lay out
        // rows as soon as data arrives.
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView3 = this.recyclerView;
        MultiViewAdapter multiViewAdapter = this.reportAdapter;
        recyclerView3.setAdapter(multiViewAdapter);
        ImageButton imageButton = this.backButton;
        // The back, generate and export buttons share one listener class and are told apart by the
        // tags 0, 1 and 2.
        imageButton.setOnClickListener(new ReportsClickListener(this, 0));
        Button button = this.generateButton;
        button.setOnClickListener(new ReportsClickListener(this, 1));
        Button button2 = this.exportButton;
        button2.setOnClickListener(new ReportsClickListener(this, 2));
        // The first request uses the defaults, "financial" and "daily".
        fetchReports();
    }

    /**
     * Shows the progress bar, then sends type and period as form parameters. The result arrives
     * asynchronously through ResponseHandler, so nothing after the post call may rely on the
     * response.
     */
    public final void fetchReports() {
        setLoading(true);
        // With the defaults the map is {type=financial, period=daily}; later calls read whatever
        // values the two fields hold at that moment.
        Map map = MapsKt.mapOf(new kotlin.Pair[]{new kotlin.Pair("type", this.reportType), new kotlin.Pair("period", this.period)});
        ApiClient apiClient2 = this.apiClient;
        // The request is only started here; the loading state is not cleared in this method.
        apiClient2.post("get_reports.php", map, new ResponseHandler(3, this));
    }

    /**
     * Puts the given message in the empty-state text and swaps it in for the scroll view (0 is
     * View.VISIBLE, 8 is View.GONE).
     */
    public final void showEmptyState(String str) {
        TextView textView = this.emptyStateText;
        textView.setText(str);
        TextView textView2 = this.emptyStateText;
        textView2.setVisibility(0);
        ScrollView scrollView = this.scrollView;
        scrollView.setVisibility(8);
    }

    /**
     * With true, the progress bar is shown and both the content and the empty text are hidden.
     * With false, only the progress bar is hidden, so the scroll view stays hidden until another
     * call shows it.
     */
    public final void setLoading(boolean z) {
        if (z) {
            ProgressBar progressBar = this.progressBar;
            progressBar.setVisibility(0);
            ScrollView scrollView = this.scrollView;
            scrollView.setVisibility(8);
            TextView textView = this.emptyStateText;
            textView.setVisibility(8);
            return;
        }
        ProgressBar progressBar2 = this.progressBar;
        progressBar2.setVisibility(8);
    }

    /**
     * Fills the line, pie and bar charts from the keys line_chart, pie_chart and bar_chart. Each
     * block runs only when its object and both of its labels and values arrays are present; a
     * missing block leaves that chart unchanged, and the blocks run in order.
     */
    public final void renderCharts(JSONObject jSONObject) {
        JSONArray optJSONArray;
        try {
            if (jSONObject != null) {
                JSONObject optJSONObject = jSONObject.optJSONObject("line_chart");
                if (optJSONObject != null) {
                    JSONArray optJSONArray2 = optJSONObject.optJSONArray("labels");
                    // The values array is read inside the condition, so the chart is built only
                    // when both arrays exist.
                    if (optJSONArray2 != null && (optJSONArray = optJSONObject.optJSONArray("values")) != null) {
                        ArrayList arrayList = new ArrayList();
                        int length = optJSONArray2.length();
                        for (int i3 = 0; i3 < length; i3++) {
                            String string = optJSONArray2.getString(i3);
                            arrayList.add(string);
                        }
                        ArrayList arrayList2 = new ArrayList();
                        int length2 = optJSONArray.length();
                        for (int i4 = 0; i4 < length2; i4++) {
                            // Each point's x is its index, and the IndexAxisValueFormatter turns x
                            // back into labels[x]. For example, labels ["A","B"] and values
                            // [10,20] give Entry(0,10) and Entry(1,20), with "A" under 0. The two
                            // arrays are counted separately, so a value beyond the last label has
                            // no axis text.
                            arrayList2.add(new Entry(i4, (float) optJSONArray.getDouble(i4)));
                        }
                        LineDataSet lineDataSet = new LineDataSet(arrayList2, "الإيرادات");
                        lineDataSet.setColor(getColor(R.color.admin_primary));
                        lineDataSet.setValueTextColor(getColor(R.color.on_surface));
                        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                        // Point circles are switched off, so the circle colour set next has no
                        // visible effect while drawing circles stays off.
                        lineDataSet.setDrawCircles(false);
                        lineDataSet.setCircleColor(getColor(R.color.admin_primary));
                        lineDataSet.setDrawFilled(true);
                        lineDataSet.setFillColor(getColor(R.color.admin_primary_light));
                        LineData lineData = new LineData(new LineDataSet[]{lineDataSet});
                        LineChart chart = this.lineChart;
                        chart.setData(lineData);
                        LineChart chart2 = this.lineChart;
                        XAxis xAxis = chart2.getXAxis();
                        xAxis.setValueFormatter(new IndexAxisValueFormatter(arrayList));
                        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                        // A granularity of 1 stops the axis from labelling fractional x positions,
                        // so each label appears once at its integer index.
                        xAxis.setGranularity(1.0f);
                        xAxis.setGranularityEnabled(true);
                        xAxis.setTextColor(getColor(R.color.on_surface_variant));
                        LineChart axisChart = this.lineChart;
                        axisChart.getAxisLeft().setTextColor(getColor(R.color.on_surface_variant));
                        LineChart axisChart2 = this.lineChart;
                        // Only the left axis shows values; the right axis is hidden, as are the
                        // legend and the description.
                        axisChart2.getAxisRight().setEnabled(false);
                        LineChart chart3 = this.lineChart;
                        chart3.getLegend().setEnabled(false);
                        LineChart chart4 = this.lineChart;
                        chart4.getDescription().setEnabled(false);
                        // invalidate redraws the chart with the new data.
                        this.lineChart.invalidate();
                    }
                }
            }
            if (jSONObject != null) {
                JSONObject optJSONObject2 = jSONObject.optJSONObject("pie_chart");
                if (optJSONObject2 != null) {
                    JSONArray optJSONArray3 = optJSONObject2.optJSONArray("labels");
                    if (optJSONArray3 != null) {
                        JSONArray optJSONArray4 = optJSONObject2.optJSONArray("values");
                        if (optJSONArray4 != null) {
                            ArrayList arrayList3 = new ArrayList();
                            ArrayList arrayList4 = new ArrayList();
                            // These five colour resources form the slice palette, resolved to
                            // colours for each slice in the loop.
                            Integer[] numArr = {Integer.valueOf(R.color.admin_primary), Integer.valueOf(R.color.success), Integer.valueOf(R.color.warning), Integer.valueOf(R.color.info), Integer.valueOf(R.color.error)};
                            // The loop count comes from labels, so every label needs a value. If
                            // values is shorter, getDouble throws JSONException at the first
                            // missing index, and that exception leaves through rethrow.
                            int length3 = optJSONArray3.length();
                            int i5 = 0;
                            while (i5 < length3) {
                                arrayList3.add(new PieEntry((float) optJSONArray4.getDouble(i5), optJSONArray3.getString(i5)));
                                // Colours repeat every five slices. For example, slice index 5
                                // takes 5 % 5 = 0, the same colour as the first slice.
                                arrayList4.add(Integer.valueOf(getColor(numArr[i5 % 5].intValue())));
                                i5++;
                            }
                            // The data set gets an empty label, so legend entries come from the
                            // slice labels.
                            PieDataSet pieDataSet = new PieDataSet(arrayList3, "");
                            pieDataSet.setColors(arrayList4);
                            pieDataSet.setValueTextColor(getColor(R.color.white));
                            pieDataSet.setValueTextSize(12.0f);
                            PieData pieData = new PieData(pieDataSet);
                            PieChart pieChart = this.pieChart;
                            pieChart.setData(pieData);
                            PieChart pieChart2 = this.pieChart;
                            pieChart2.setDrawHoleEnabled(true);
                            PieChart pieChart3 = this.pieChart;
                            pieChart3.setHoleColor(getColor(R.color.surface));
                            PieChart pieChart4 = this.pieChart;
                            // The hole covers 45 percent of the radius and the translucent ring
                            // reaches 55 percent, which leaves a 10 percent band around the hole.
                            pieChart4.setTransparentCircleRadius(55.0f);
                            PieChart pieChart5 = this.pieChart;
                            pieChart5.setHoleRadius(45.0f);
                            PieChart chart5 = this.pieChart;
                            chart5.getDescription().setEnabled(false);
                            PieChart chart6 = this.pieChart;
                            chart6.getLegend().setEnabled(true);
                            PieChart chart7 = this.pieChart;
                            chart7.getLegend().setTextColor(getColor(R.color.on_surface_variant));
                            this.pieChart.invalidate();
                        }
                    }
                }
            }
            if (jSONObject != null) {
                JSONObject optJSONObject3 = jSONObject.optJSONObject("bar_chart");
                if (optJSONObject3 != null) {
                    JSONArray optJSONArray5 = optJSONObject3.optJSONArray("labels");
                    if (optJSONArray5 != null) {
                        JSONArray optJSONArray6 = optJSONObject3.optJSONArray("values");
                        if (optJSONArray6 != null) {
                            ArrayList arrayList5 = new ArrayList();
                            int length4 = optJSONArray5.length();
                            for (int i6 = 0; i6 < length4; i6++) {
                                String string2 = optJSONArray5.getString(i6);
                                arrayList5.add(string2);
                            }
                            ArrayList arrayList6 = new ArrayList();
                            int length5 = optJSONArray6.length();
                            for (int i7 = 0; i7 < length5; i7++) {
                                arrayList6.add(new BarEntry(i7, (float) optJSONArray6.getDouble(i7)));
                            }
                            BarDataSet barDataSet = new BarDataSet(arrayList6, "المقارنة");
                            barDataSet.setColor(getColor(R.color.success));
                            barDataSet.setValueTextColor(getColor(R.color.on_surface));
                            barDataSet.setValueTextSize(10.0f);
                            BarData barData = new BarData(barDataSet);
                            // Each bar takes 0.7 of the one-unit spacing between x indices, which
                            // leaves a 0.3 gap.
                            barData.setBarWidth(0.7f);
                            BarChart chart8 = this.barChart;
                            chart8.setData(barData);
                            BarChart chart9 = this.barChart;
                            XAxis xAxis2 = chart9.getXAxis();
                            // The bar chart uses the same index-to-label scheme as the line chart:
                            // bar i sits at x = i and shows labels[i].
                            xAxis2.setValueFormatter(new IndexAxisValueFormatter(arrayList5));
                            xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
                            xAxis2.setGranularity(1.0f);
                            xAxis2.setGranularityEnabled(true);
                            xAxis2.setTextColor(getColor(R.color.on_surface_variant));
                            BarChart axisChart3 = this.barChart;
                            axisChart3.getAxisLeft().setTextColor(getColor(R.color.on_surface_variant));
                            BarChart axisChart4 = this.barChart;
                            axisChart4.getAxisRight().setEnabled(false);
                            BarChart chart10 = this.barChart;
                            chart10.getLegend().setEnabled(false);
                            BarChart chart11 = this.barChart;
                            chart11.getDescription().setEnabled(false);
                            this.barChart.invalidate();
                            // The return ends the method once the bar chart is drawn; nothing
                            // follows it in the try block.
                            return;
                        }
                    }
                }
            }
        } catch (JSONException jSONException) {
            // The JSONException is thrown on unchanged, with no wrapping, even though the method
            // declares no checked exception. Charts finished before the failure keep their new
            // data.
            throw rethrow(jSONException);
        }
    }

    /**
     * Replaces the shared reports list with one FinancialReport per element of the "reports"
     * array. When the object or the array is missing, the list and the adapter are left as they
     * were.
     */
    public final void bindReports(JSONObject jSONObject) {
        String optString;
        try {
            if (jSONObject != null) {
                JSONArray optJSONArray = jSONObject.optJSONArray("reports");
                if (optJSONArray != null) {
                    ArrayList arrayList = this.reports;
                    // The list is cleared before it is refilled. If an element is not an object,
                    // getJSONObject throws midway, the list keeps only the rows added so far, and
                    // the adapter is not notified.
                    arrayList.clear();
                    int length = optJSONArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jSONObject2 = optJSONArray.getJSONObject(i);
                        // Missing numeric fields fall back to 0 and missing strings to "", so only
                        // the element type can cause a failure here.
                        int optInt = jSONObject2.optInt("id");
                        String optString2 = jSONObject2.optString("report_id");
                        String optString3 = jSONObject2.optString("date");
                        double optDouble = jSONObject2.optDouble("revenue", 0.0);
                        double optDouble2 = jSONObject2.optDouble("profit", 0.0);
                        double optDouble3 = jSONObject2.optDouble("teacher_payments", 0.0);
                        int optInt2 = jSONObject2.optInt("student_count", 0);
                        int optInt3 = jSONObject2.optInt("course_count", 0);
                        String optString4 = jSONObject2.optString("notes");
                        // optString returns "null" for a JSON null, so both an empty string and
                        // that text become a Java null for notes.
                        if (optString4.length() <= 0 || optString4.equals("null")) {
                            optString = null;
                        } else {
                            optString = optString4;
                        }
                        arrayList.add(new FinancialReport(optInt, optString2, optString3, optDouble, optDouble2, optDouble3, optInt2, optInt3, optString));
                    }
                    androidx.recyclerview.widget.RecyclerView.Adapter adapter = this.reportAdapter;
                    // The whole list is redrawn because it may have changed size and content.
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException jSONException) {
            throw rethrow(jSONException);
        }
    }

    /**
     * Fills the four summary cards from the "statistics" object. It returns early when the object
     * or that key is missing, and it cannot throw JSONException because it uses only opt getters
     * with defaults.
     */
    public final void bindStatistics(JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        JSONObject optJSONObject = jSONObject.optJSONObject("statistics");
        if (optJSONObject == null) {
            return;
        }
        double totalRevenue = optJSONObject.optDouble("total_revenue", 0.0d);
        double revenueChange = optJSONObject.optDouble("revenue_change", 0.0d);
        TextView textView = this.totalRevenueText;
        // The amount is rounded to a whole number with locale grouping, and the suffix is added
        // after it. For example, 1234567.8 becomes "1,234,568" in a locale that groups with
        // commas.
        String str = String.format("%,.0f ل.س", totalRevenue);
        textView.setText(str);
        TextView textView2 = this.revenueChangeText;
        // The sign is always shown and one decimal is kept. For example, 12.34 gives "+12.3%" and
        // -4 gives "-4.0%".
        String str2 = String.format("%+.1f%%", revenueChange);
        textView2.setText(str2);
        TextView textView3 = this.revenueChangeText;
        // A change of exactly zero counts as non-negative and gets the success colour; only values
        // below zero get the error colour.
        textView3.setTextColor(revenueChange >= 0.0d ? getColor(R.color.success) : getColor(R.color.error));
        double totalProfit = optJSONObject.optDouble("total_profit", 0.0d);
        double profitChange = optJSONObject.optDouble("profit_change", 0.0d);
        TextView textView4 = this.totalProfitText;
        String str3 = String.format("%,.0f ل.س", totalProfit);
        textView4.setText(str3);
        TextView textView5 = this.profitChangeText;
        String str4 = String.format("%+.1f%%", profitChange);
        textView5.setText(str4);
        TextView textView6 = this.profitChangeText;
        textView6.setTextColor(profitChange >= 0.0d ? getColor(R.color.success) : getColor(R.color.error));
        double teacherPayments = optJSONObject.optDouble("teacher_payments", 0.0d);
        double teacherChange = optJSONObject.optDouble("teacher_change", 0.0d);
        TextView textView7 = this.teacherPaymentsText;
        String str5 = String.format("%,.0f ل.س", teacherPayments);
        textView7.setText(str5);
        TextView textView8 = this.teacherChangeText;
        String str6 = String.format("%+.1f%%", teacherChange);
        textView8.setText(str6);
        TextView textView9 = this.teacherChangeText;
        textView9.setTextColor(teacherChange >= 0.0d ? getColor(R.color.success) : getColor(R.color.error));
        // The student count is read as an int and shown with String.valueOf, so it has no grouping
        // separators, unlike the money amounts.
        int studentCount = optJSONObject.optInt("student_count", 0);
        double studentChange = optJSONObject.optDouble("student_change", 0.0d);
        TextView textView10 = this.studentCountText;
        textView10.setText(String.valueOf(studentCount));
        TextView textView11 = this.studentChangeText;
        String str7 = String.format("%+.1f%%", studentChange);
        textView11.setText(str7);
        TextView textView12 = this.studentChangeText;
        textView12.setTextColor(studentChange >= 0.0d ? getColor(R.color.success) : getColor(R.color.error));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased at runtime, so the cast is never checked and the original exception object
        // is thrown as it is. The RuntimeException return type lets callers write "throw
        // rethrow(e)", so the compiler sees that the call always ends the method.
        throw (T) thrown;
    }

}
