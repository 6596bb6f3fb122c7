/*
 * Shows the app's accumulated profits as a list that can be filtered by month, plus a summary card
 * with total, current-month and last-withdrawal figures. onCreate wires views, puts up the loading
 * state and posts a request to get_app_profits.php, whose response goes to WithdrawResultHandler.
 * Month selection, list-item actions and button clicks go to helper objects that receive this
 * activity. allProfits holds the fetched rows, and applyMonthFilter derives filteredProfits from
 * it and pushes the result into the adapter. The figures all use the same "%,.0f ل.س" currency
 * format.
 */
package com.elrenix.svust.admin

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import app.course.AppProfit
import app.course.MultiViewAdapter

import app.dropdown.SelectionDispatcher

import app.admin.ui2.AdminActionHandler
import app.admin.ui2.WithdrawDialogClickListener
import app.admin.ui2.WithdrawResultHandler

import org.json.JSONObject

import app.net.ApiClient


import com.elrenix.svust.R

class AppProfitWithdrawActivity : AppCompatActivity() {

    lateinit var backButton: ImageButton
    lateinit var profitsRecyclerView: RecyclerView
    lateinit var totalProfitView: TextView
    lateinit var thisMonthProfitView: TextView
    lateinit var lastWithdrawView: TextView
    lateinit var lastWithdrawDateView: TextView
    lateinit var loadingProgressBar: ProgressBar
    lateinit var emptyStateView: TextView
    lateinit var withdrawAllButton: Button
    lateinit var monthSpinner: Spinner
    lateinit var selectedMonthTotalView: TextView

    lateinit var apiClient: ApiClient
    lateinit var profitAdapter: MultiViewAdapter
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
    @JvmField
    val allProfits = mutableListOf<AppProfit>()
    /**
     * After filtering, the adapter holds this same list instance, not a copy.
     */
    @JvmField
    var filteredProfits = mutableListOf<AppProfit>()
    @JvmField
    var selectedMonth = ""
    /**
     * Index 0 is the all-months entry and indexes 1 to 12 are the months; the spinner shows them
     * in this order.
     */
    @JvmField
    val monthNames = arrayOf("كل الشهور", "يناير", "فبراير", "مارس", "إبريل", "مايو", "يونيو", "يوليو", "أغسطس", "سبتمبر", "أكتوبر", "نوفمبر", "ديسمبر")

    /**
     * Recomputes the visible rows and their total from allProfits, so call it after allProfits
     * changes or after selectedMonth is set.
     */
    fun applyMonthFilter() {
        // An empty selectedMonth means the whole of allProfits is shown, so filteredProfits then
        // shares the same list object.
        val list = if (selectedMonth.isEmpty()) {
            allProfits
        } else {
            allProfits.filter { it.month == selectedMonth }
        }
        val selected = list as MutableList<AppProfit>

        filteredProfits = selected
        profitAdapter.items = selected
        profitAdapter.notifyDataSetChanged()

        // With rows of 1500.0 and 2500.5, the total is 4000.5, and %,.0f rounds it with grouping
        // to "4,001 ل.س".
        val total = filteredProfits.sumOf { it.amount }
        selectedMonthTotalView.text = "%,.0f ل.س".format(total)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_app_profit_withdraw)
        apiClient = ApiClient(this)

        backButton = findViewById(R.id.btnBack)
        profitsRecyclerView = findViewById(R.id.recyclerView)
        totalProfitView = findViewById(R.id.tvTotalProfit)
        thisMonthProfitView = findViewById(R.id.tvThisMonthProfit)
        lastWithdrawView = findViewById(R.id.tvLastWithdraw)
        lastWithdrawDateView = findViewById(R.id.tvLastWithdrawDate)
        loadingProgressBar = findViewById(R.id.progressBar)
        emptyStateView = findViewById(R.id.tvEmptyState)
        withdrawAllButton = findViewById(R.id.btnWithdrawAll)
        val cardSummary: CardView = findViewById(R.id.cardSummary)
        monthSpinner = findViewById(R.id.spinnerMonth)
        selectedMonthTotalView = findViewById(R.id.tvSelectedMonthTotal)

        // The spinner positions line up with monthNames, so position 0 is the all-months choice.
        val spinnerAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, monthNames)
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        monthSpinner.adapter = spinnerAdapter
        monthSpinner.onItemSelectedListener = SelectionDispatcher(1, this)


        // The adapter starts out wrapping the empty filteredProfits, and applyMonthFilter later
        // replaces its items.
        profitAdapter = MultiViewAdapter(filteredProfits, AdminActionHandler(this, 1))

        profitsRecyclerView.layoutManager = LinearLayoutManager(this)
        profitsRecyclerView.adapter = profitAdapter

        backButton.setOnClickListener(WithdrawDialogClickListener(this, 0))
        withdrawAllButton.setOnClickListener(WithdrawDialogClickListener(this, 1))

        // Shows the progress bar and hides the list and empty view while the request is pending.
        setLoading(true)
        apiClient.post("get_app_profits.php", emptyMap(), WithdrawResultHandler(this, 0))
    }

    /**
     * Shows the message in place of the list. The progress bar is left as it is, so
     * setLoading(false) is needed separately.
     */
    fun showEmptyState(emptyMessage: String) {
        emptyStateView.text = emptyMessage
        emptyStateView.visibility = View.VISIBLE
        profitsRecyclerView.visibility = View.GONE
    }

    fun setLoading(loading: Boolean) {
        if (loading) {
            loadingProgressBar.visibility = View.VISIBLE
            profitsRecyclerView.visibility = View.GONE
            emptyStateView.visibility = View.GONE
        } else {
            // Only the progress bar is hidden, so the caller must then make either the list or the
            // empty view visible.
            loadingProgressBar.visibility = View.GONE
        }
    }

    fun bindSummary(summary: JSONObject) {
        // optDouble returns 0.0 if a key is missing or not numeric, so a partial summary still
        // renders.
        val totalProfit = summary.optDouble("total_profit", 0.0)
        val thisMonthProfit = summary.optDouble("this_month_profit", 0.0)
        val lastWithdraw = summary.optDouble("last_withdraw", 0.0)
        val lastWithdrawDate = summary.optString("last_withdraw_date", "لم يتم السحب بعد")
        totalProfitView.text = "%,.0f ل.س".format(totalProfit)
        thisMonthProfitView.text = "%,.0f ل.س".format(thisMonthProfit)
        lastWithdrawView.text = "%,.0f ل.س".format(lastWithdraw)
        lastWithdrawDateView.text = lastWithdrawDate
    }

    companion object {
        /**
         * Equals the index of the all-months entry in monthNames.
         */
        const val ALL_MONTHS = 0
    }
}
