/*
 * Shows the launch screen, displays the installed version and decides whether the user may go on
 * to the login screen. onCreate checks for a usable network transport. With one, it sends a GET
 * for the version JSON through the ApiClient's OkHttp client, with a CacheManager callback.
 * Without one, it schedules SplashStepRunnable after 1.5 seconds. handleVersionResponse takes
 * parsed AppSettings and either blocks with a maintenance dialog, forces an update, offers an
 * optional one or calls openLoginScreen, relying on isVersionLower for the numeric comparison and
 * getAppVersion for the installed version string.
 */
package com.elrenix.svust

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.login.AppSettings
import app.login.ExitDialogListener
import app.login.SplashStepRunnable
import app.login.UpdateDialogListener
import app.login.VersionCheckRunnable
import app.net.ApiClient
import app.tasks.CacheManager
import okhttp3.Request

class SplashActivity : AppCompatActivity() {

    lateinit var statusView: TextView
    lateinit var versionView: TextView
    lateinit var apiClient: ApiClient
    lateinit var prefs: SharedPreferences

    /**
     * Fallback used when the package manager cannot supply a versionName, so it is also what
     * isVersionLower receives as the installed version in that case.
     */
    val currentVersion = "1.0.7"

    companion object {

        /**
         * Value used for missing version segments, so "1.0" compares exactly like "1.0.0".
         */
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun handleVersionResponse(activity: SplashActivity, settings: AppSettings) {

            val status = settings.appStatus
            val message = settings.updateMessage

            if (status == "maintenance") {
                activity.runOnUiThread(VersionCheckRunnable(activity, "التطبيق تحت الصيانة..."))
                val maintenanceMessage = settings.maintenanceMessage

                val builder = AlertDialog.Builder(activity).setTitle("🔧 التطبيق تحت الصيانة")
                builder.setMessage(maintenanceMessage)
                builder.setPositiveButton("خروج", ExitDialogListener(activity, 1))
                builder.setCancelable(false)
                builder.show()
                return
            }

            if (status == "force_update") {
                activity.runOnUiThread(VersionCheckRunnable(activity, "جاري التحقق من التحديثات..."))

                // Only installs older than minSupportedVersion are blocked; an install at or above
                // it goes straight to login even though the status is force_update.
                if (isVersionLower(activity.getAppVersion(), settings.minSupportedVersion)) {
                    val builder = AlertDialog.Builder(activity).setTitle("⚠️ تحديث إجباري")
                    builder.setMessage(message)
                    builder.setPositiveButton("تحديث الآن", UpdateDialogListener(activity, settings, 0))
                    builder.setNegativeButton("خروج", ExitDialogListener(activity, 0))
                    builder.setCancelable(false)
                    builder.show()
                } else {
                    activity.openLoginScreen()
                }
                return
            }

            activity.runOnUiThread(VersionCheckRunnable(activity, "جاري التحقق من التحديثات..."))
            val currentVersion = activity.getAppVersion()
            val latestVersion = settings.appVersion

            // An equal or newer installed version skips the dialog, and so does any version string
            // that fails to parse, because isVersionLower returns false for both.
            if (!isVersionLower(currentVersion, latestVersion)) {
                activity.openLoginScreen()
                return
            }

            val builder = AlertDialog.Builder(activity).setTitle("📱 تحديث متوفر")
            builder.setMessage(message)
            builder.setPositiveButton("تحديث", UpdateDialogListener(activity, settings, 1))
            builder.setNegativeButton("لاحقاً", ExitDialogListener(activity, 2))
            // Unlike the maintenance and forced-update dialogs, this optional update dialog can be
            // dismissed.
            builder.setCancelable(true)
            builder.show()
        }

        @JvmStatic
        fun isVersionLower(current: String, latest: String): Boolean {
            return try {
                val v1 = current.split(".").map { it.toInt() }
                val v2 = latest.split(".").map { it.toInt() }

                val maxSize = Math.max(v1.size, v2.size)
                        for (i in 0 until maxSize) {
                            val n1 = if (i < v1.size) v1[i] else DEFAULT_VALUE
                            val n2 = if (i < v2.size) v2[i] else DEFAULT_VALUE
                            if (n1 != n2) return n1 < n2
                        }
                false
            } catch (e: Exception) {
                false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // تهيئة العناصر
        val progressBar: ProgressBar = findViewById(R.id.progressBar)
        // These lateinit fields are first assigned here, and reading any of them before onCreate
        // throws UninitializedPropertyAccessException.
        statusView = findViewById(R.id.tvStatus)
        versionView = findViewById(R.id.tvVersion)
        apiClient = ApiClient(this)
        prefs = getSharedPreferences("UserPrefs", MODE_PRIVATE)

        // عرض إصدار التطبيق
        versionView.text = "الإصدار: ${getAppVersion()}"

        // التحقق من وجود اتصال بالإنترنت
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetwork is null when no network is up; capabilities are then null and hasInternet
        // becomes false through the elvis fallback.
        val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

        // A network counts only when it reports a Wi-Fi, cellular or Ethernet transport; any other
        // transport, such as Bluetooth, gives false.
        val hasInternet = networkCapabilities?.let {
            it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } ?: false

        // enqueue runs the request asynchronously, so onCreate returns at once and the
        // CacheManager built with 25 and this activity receives the result on an OkHttp background
        // thread.
        if (hasInternet) {
            // إذا كان هناك اتصال بالإنترنت، نقوم بالتحقق من نسخة التطبيق
            runOnUiThread(VersionCheckRunnable(this, "جاري التحقق من إصدار التطبيق..."))

            // بناء الطلب
            val request = Request.Builder()
                .url("https://svust.sy/svustapi/check_app_version.php")
                .get()
                .header("Accept", "application/json")
                .build()

            // إرسال الطلب
            apiClient.httpClient
                .newCall(request)
                .enqueue(CacheManager(25, this))
        } else {
            // إذا لم يكن هناك اتصال بالإنترنت، نتابع بعد 1.5 ثانية
            runOnUiThread(VersionCheckRunnable(this, "لا يوجد اتصال بالإنترنت، يتم الدخول بشكل طبيعي..."))

            // Posted to the main looper 1500 ms later, so the offline status message stays on
            // screen for 1.5 seconds before SplashStepRunnable runs.
            Handler(Looper.getMainLooper()).postDelayed(SplashStepRunnable(this, 0), 1500)
        }
    }

    /**
     * Reads versionName of the installed package; a null versionName and a NameNotFoundException
     * both fall back to currentVersion.
     */
    fun getAppVersion(): String {
        return try {
            packageManager.getPackageInfo(packageName, 0).versionName ?: currentVersion
        } catch (e: PackageManager.NameNotFoundException) {
            currentVersion
        }
    }

    /**
     * CLEAR_TASK combined with NEW_TASK removes every activity in the current task, so Back from
     * LoginActivity cannot return here; finish() also ends this instance.
     */
    fun openLoginScreen() {
        val intent = Intent(this, LoginActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(intent)
        finish()
    }

    /**
     * An empty URL, or one no installed app can open, ends in a short toast instead of a crash; in
     * the second case startActivity throws ActivityNotFoundException, which the general Exception
     * handler catches.
     */
    fun openDownloadLink(url: String) {
        if (url.isNotEmpty()) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(
                    this@SplashActivity,
                    "لا يمكن فتح رابط التحميل",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            Toast.makeText(
                this@SplashActivity,
                "رابط التحميل غير متوفر حالياً",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
