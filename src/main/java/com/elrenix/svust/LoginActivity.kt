/*
 * Handles sign-in and sign-up, then sends the user to a dashboard chosen by role. On start it
 * makes sure the shared database helper exists and works out a device identifier. If preferences
 * hold a logged-in user who is also in the local database, it skips the form and opens that user's
 * dashboard. Pressing login checks the fields and connectivity, then looks the phone number up
 * remotely. A known account is verified by password and stored from the server JSON, while an
 * unknown one is registered remotely and inserted locally, and each successful path ends in
 * saveLoginSession.
 */
package com.elrenix.svust

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.edit

import com.elrenix.svust.admin.AdminDashboardActivity
import com.elrenix.svust.student.HomeActivity
import com.elrenix.svust.teacher.TeacherDashboardActivity

import app.database.DatabaseHolder

import app.database.DatabaseHelper
import app.login.AppSession
import app.login.BaseActivity
import app.model2.User
import app.net.ApiClient
import app.net.CourseSyncer
import app.net.checkUser
import app.net.loginPassword
import app.net.registerUser

import org.json.JSONObject

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.UUID

/**
 * LoginActivity
 *
 * شاشة تسجيل الدخول والتسجيل داخل التطبيق.
 */
class LoginActivity : BaseActivity() {

    /**
     * View references are lateinit and bound in onCreate, so no listener or helper that touches
     * them may run before setContentView and the findViewById calls.
     */
    lateinit var usernameInput: EditText
    lateinit var phoneInput: EditText
    lateinit var studentIdInput: EditText
    lateinit var passwordInput: EditText
    lateinit var deviceIdText: TextView
    lateinit var connectionStatusText: TextView
    lateinit var togglePasswordButton: ImageButton
    lateinit var loginButton: CardView
    lateinit var progressBar: ProgressBar
    lateinit var forgotPasswordText: TextView

    lateinit var remoteUserManager: CourseSyncer
    lateinit var userPrefs: SharedPreferences

    /**
     * The toggle button flips isPasswordVisible, and updateConnectionStatus rewrites isOnline in
     * onCreate and onResume. deviceId stays empty until onCreate assigns it, and registration and
     * the session both read it.
     */
    @JvmField var isPasswordVisible = false
    @JvmField var isOnline = false
    @JvmField var deviceId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_login)

        // The helper is created only when DatabaseHolder has none yet, so a helper already set up
        // by another screen is reused rather than replaced.
        if (DatabaseHolder.dbHelper == null) {
            DatabaseHolder.dbHelper = DatabaseHelper(applicationContext, "EduAppDB.db", null, 8, 1)
        }

        remoteUserManager = CourseSyncer(this)
        ApiClient(this)

        userPrefs = getSharedPreferences("UserPrefs", Context.MODE_PRIVATE)

        usernameInput = findViewById(R.id.etUsername)
        phoneInput = findViewById(R.id.etPhone)
        studentIdInput = findViewById(R.id.idst)
        passwordInput = findViewById(R.id.etPassword)
        deviceIdText = findViewById(R.id.tvDeviceId)
        connectionStatusText = findViewById(R.id.tvConnectionStatus)
        togglePasswordButton = findViewById(R.id.btnTogglePassword)
        loginButton = findViewById(R.id.btnLogin)
        progressBar = findViewById(R.id.progressBar)
        forgotPasswordText = findViewById(R.id.tvForgotPassword)

        try {
            // The Android ID is dropped, and a generated one used instead, when it is null, equals
            // the one excluded literal, or is shorter than five characters.
            var androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
                ?.takeIf { it != "9774d56d682e549c" && it.length >= 5 }
            if (androidId == null) {
                androidId = generateDeviceId()
            }
            deviceId = androidId
            deviceIdText.text = "رقم الجهاز: ${androidId.formatDisplay()}"
        } catch (e: Exception) {
            deviceId = generateDeviceId()
            deviceIdText.text = "رقم الجهاز: ${deviceId.formatDisplay()}"
        }

        // This runs before updateConnectionStatus, so it shows the initial isOnline value of
        // false; the call further down replaces the text with the real state.
        runOnUiThread {
            connectionStatusText.text = if (isOnline) "متصل بالإنترنت" else "غير متصل بالإنترنت"
        }

        // Switching the transformation method moves the cursor, so the selection is put back at
        // the end of the text after each toggle.
        togglePasswordButton.setOnClickListener {
            isPasswordVisible = !isPasswordVisible
            passwordInput.transformationMethod = if (isPasswordVisible) {
                HideReturnsTransformationMethod.getInstance()
            } else {
                PasswordTransformationMethod.getInstance()
            }
            passwordInput.setSelection(passwordInput.text.length)
        }
        // Name, phone and password are required but the student ID may be blank. Every value is
        // trimmed, including the password, and the button always starts the flow with user type
        // "student".
        loginButton.setOnClickListener {
            val username = usernameInput.text.toString().trim()
            val phone = phoneInput.text.toString().trim()
            val studentId = studentIdInput.text.toString().trim()
            val password = passwordInput.text.toString().trim()
            if (username.isEmpty() || phone.isEmpty() || password.isEmpty()) {
                showMessage("يرجى ملء جميع الحقول المطلوبة")
                return@setOnClickListener
            }
            if (!isOnline) {
                showMessage("لا يوجد اتصال بالإنترنت")
                return@setOnClickListener
            }
            setLoadingState(true)
            checkUserExists(username, phone, password, studentId, "student")
        }
        forgotPasswordText.setOnClickListener {
            showMessage("يرجى التواصل مع الإدارة لاستعادة كلمة المرور")
        }

        updateConnectionStatus()

        // Auto-login needs both the flag and a non-empty saved id that still matches a local user
        // row. A flag without a matching row clears all preferences and asks the user to log in
        // again.
        if (userPrefs.getBoolean("is_logged_in", false)) {
            val savedId = userPrefs.getString("user_id", "") ?: ""
            if (savedId.isNotEmpty()) {
                val existingUser = DatabaseHolder.findUserById(savedId)
                if (existingUser != null) {
                    // The value passed to updateUser carries currentTimestamp(), but
                    // setCurrentUser and openDashboardForRole still receive existingUser as it was
                    // read.
                    DatabaseHolder.updateUser(User.copy(existingUser, null, null, null, null, null, null, null, null, null, null, null, null, null, currentTimestamp(), false, 32767 and 8192.inv()))
                    setCurrentUser(existingUser)
                    openDashboardForRole(existingUser.userType)
                    finish()
                } else {
                    userPrefs.edit { clear() }
                    showMessage("يرجى تسجيل الدخول مرة أخرى")
                }
            }
        }
    }

    /**
     * Connectivity is checked again each time the screen comes back, since the network may have
     * changed while it was hidden.
     */
    override fun onResume() {
        super.onResume()
        updateConnectionStatus()
    }

    fun updateConnectionStatus() {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork
        val capabilities = cm.getNetworkCapabilities(network)
        // isOnline is true only when an active network exists and reports Wi-Fi, cellular or
        // Ethernet transport. No active network gives null capabilities and therefore false.
        isOnline = capabilities != null && (
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            )

        val cmActive = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNet = cmActive.activeNetwork
        val caps = cmActive.getNetworkCapabilities(activeNet)
        val isWifi = caps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
        val isMobile = caps?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false
        val isEthernet = caps?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ?: false

        // The label is posted to the UI thread so this method can be called from any thread.
        runOnUiThread {
            connectionStatusText.text = if (isOnline) "متصل بالإنترنت" else "غير متصل بالإنترنت"
        }
    }

    /**
     * The lookup is by phone alone; identifier and studentId only matter if the phone is unknown
     * and registration follows.
     */
    fun checkUserExists(
        identifier: String,
        phone: String,
        password: String,
        studentId: String,
        userType: String
    ) {
        remoteUserManager.checkUser(phone) { exists, remoteUser, error ->
            if (error != null) {
                showMessage(error)
                setLoadingState(false)
            } else if (exists && remoteUser != null) {
                // The server may wrap the account in a "user" object or return it bare, so both
                // shapes are accepted. A missing user_id becomes an empty string before password
                // verification.
                val userObject = if (remoteUser.has("user")) remoteUser.getJSONObject("user") else remoteUser
                val remoteId = userObject.optString("user_id", "")
                remoteUserManager.loginPassword(remoteId, password) { success, errorMsg, verifiedUser ->
                    if (success && verifiedUser != null) {
                        saveUserFromJson(verifiedUser, password)
                    } else {
                        showMessage(errorMsg ?: "كلمة المرور غير صحيحة")
                        setLoadingState(false)
                    }
                }
            } else {
                // A successful lookup that finds no account leads straight to registration with
                // the same inputs.
                registerUser(identifier, phone, studentId, password, userType)
            }
        }
    }

    fun registerUser(
        username: String,
        phone: String,
        studentId: String,
        password: String,
        userType: String
    ) {
        // nameUUIDFromBytes gives a 36-character UUID string, and the first 12 characters keep the
        // hyphen at index 8. For example "1b4e28ba-2fa1-…" becomes "1b4e28ba-2fa", so the id is
        // "user_1b4e28ba-2fa". The millisecond time in the seed makes repeated sign-ups with the
        // same inputs produce different ids.
        val userId = UUID.nameUUIDFromBytes("${username}_${phone}_${studentId}_${System.currentTimeMillis()}".toByteArray()).toString().substring(0, 12)
        val generatedUserId = "user_$userId"
        val now = currentTimestamp()

        // In the local record a blank student ID becomes null, while the remote call below
        // receives the blank string unchanged.
        val newUser = User(
            generatedUserId,
            username,
            null,
            phone,
            password,
            userType,
            studentId.ifEmpty { null },
            deviceId,
            "الجامعة الافتراضية السورية ",
            "المعلوماتية",
            "السنة الثالثة",
            null,
            now,
            now,
            true
        )

        remoteUserManager.registerUser(
            userId = generatedUserId,
            username = username,
            phone = phone,
            password = password,
            userType = userType,
            studentId = studentId.ifEmpty { "" },
            deviceId = deviceId,
            university = "الجامعة الافتراضية السورية ",
            major = "المعلوماتية",
            year = "السنة الثالثة",
            createdAt = now,
            lastLogin = now,
            isActive = true
        ) {
            // The local insert and the session start run inside the callback of the remote
            // registration, so they come after that call answers.
            DatabaseHolder.insertUser(newUser)
            saveLoginSession(newUser)
        }
    }

    /**
     * user_id, username, phone and user_type are required: getString throws if any is missing, and
     * the catch shows the error and re-enables the button. The other fields fall back to defaults.
     * The stored password is the one the user typed, not anything from the JSON.
     */
    fun saveUserFromJson(json: JSONObject, fallbackPassword: String?) {
        try {
            val userObject = if (json.has("user")) json.getJSONObject("user") else json

            val id = userObject.getString("user_id")
            val username = userObject.getString("username")
            val phone = userObject.getString("phone")
            val type = userObject.getString("user_type")
            val studentId = userObject.optString("student_id", "")
            val email = userObject.optString("email", null)
            val university = userObject.optString("university", "الجامعة الافتراضية السورية")
            val major = userObject.optString("major", "المعلوماتية")
            val year = userObject.optString("year", "السنة الثالثة")
            val profileImage = userObject.optString("profile_image", null)
            val createdAt = userObject.optString("created_at", currentTimestamp())
            val lastLogin = currentTimestamp()

            val user = User(
                id,
                username,
                email,
                phone,
                fallbackPassword ?: "",
                type,
                studentId,
                deviceId,
                university,
                major,
                year,
                profileImage,
                createdAt,
                lastLogin,
                true
            )

            // The row is inserted when the id is new and updated otherwise, so repeated logins do
            // not duplicate the user.
            if (DatabaseHolder.findUserById(id) == null) {
                DatabaseHolder.insertUser(user)
            } else {
                DatabaseHolder.updateUser(user)
            }

            saveLoginSession(user)
        } catch (e: Exception) {
            showMessage("خطأ في معالجة بيانات السيرفر: ${e.message}")
            setLoadingState(false)
        }
    }

    /**
     * Asks for the password of an already-known account id and, on success, continues through
     * saveUserFromJson like a normal login.
     */
    fun showDevicePasswordDialog(existingUserId: String) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_device_password, null)
        val passwordField = dialogView.findViewById<EditText>(R.id.etDevicePassword)

        val dialog = AlertDialog.Builder(this)
            .setTitle("🔐 جهاز مسجل مسبقاً")
            .setMessage(
                "هذا الجهاز مسجل في النظام.\n\n" +
                    "معرف الجهاز: ${existingUserId.formatDisplay()}\n\n" +
                    "الرجاء إدخال كلمة المرور للمتابعة."
            )
            .setView(dialogView)
            .setPositiveButton("تسجيل الدخول", null)
            .setNegativeButton("إلغاء") { dialog, _ ->
                dialog.dismiss()
                setLoadingState(false)
            }
            .setCancelable(false)
            .create()

        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener {
                val entered = passwordField.text.toString().trim()
                if (entered.isEmpty()) {
                    passwordField.error = "أدخل كلمة المرور"
                    return@setOnClickListener
                }
                // The field is disabled during the request to block resubmission and re-enabled
                // with the error text if verification fails.
                passwordField.isEnabled = false
                remoteUserManager.loginPassword(existingUserId, entered) { success, errorMsg, remoteUser ->
                    if (success && remoteUser != null) {
                        dialog.dismiss()
                        saveUserFromJson(remoteUser, entered)
                    } else {
                        passwordField.isEnabled = true
                        passwordField.error = errorMsg ?: "كلمة المرور غير صحيحة"
                    }
                }
            }
        }
        dialog.show()
    }

    /**
     * Posted to the UI thread because it is called from network callbacks as well as click
     * handlers; it shows the spinner and dims and disables the login button.
     */
    fun setLoadingState(isLoading: Boolean) {
        runOnUiThread {
            progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            loginButton.isEnabled = !isLoading
            loginButton.alpha = if (isLoading) 0.7f else 1f
        }
    }

    fun showMessage(message: String) {
        runOnUiThread {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The same hardware fields always hash to the same UUID. If reading them throws, a random UUID
     * is returned, which differs on every call.
     */
    private fun generateDeviceId(): String {
        return try {
            val info = """
                ${Build.BOARD}
                ${Build.BRAND}
                ${Build.DEVICE}
                ${Build.MANUFACTURER}
                ${Build.MODEL}
                ${Build.PRODUCT}
                ${Build.SERIAL}
            """.trimIndent()
            UUID.nameUUIDFromBytes(info.toByteArray()).toString()
        } catch (e: Exception) {
            UUID.randomUUID().toString()
        }
    }

    /**
     * Hyphens are removed and the rest is grouped in fours in upper case, so "a1b2c3d4e5" is shown
     * as "A1B2-C3D4-E5".
     */
    private fun String.formatDisplay(): String = replace("-", "").chunked(4).joinToString("-").uppercase(Locale.US)

    /**
     * Locale.US keeps the digits ASCII; the time is taken in the device's default time zone.
     */
    fun currentTimestamp(): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
    }

    /**
     * Builds the four-digit current year followed by a number from 1000 to 9999, giving eight
     * characters. It retries recursively while the local users table already has that student_id,
     * and calls the callback synchronously with the first free value.
     */
    fun generateStudentId(callback: (String) -> Unit) {
        val random = Random()
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val randomDigits = 1000 + random.nextInt(9000)
        val newId = year.toString() + randomDigits.toString()

        val db = DatabaseHolder.dbHelper.readableDatabase
        val cursor = db.query(
            "users",
            null,
            "student_id = ?",
            arrayOf(newId),
            null,
            null,
            null
        )
        val existingUser = if (cursor.moveToFirst()) DatabaseHelper.cursorToUser(cursor) else null
        cursor.close()

        if (existingUser != null) {
            generateStudentId(callback)
        } else {
            callback(newId)
        }
    }

    /**
     * Uses the last two digits of the year and a number from 10000 to 99999, giving seven
     * characters, with the same local uniqueness check and retry.
     */
    fun generateStudentIdTwoDigitYear(callback: (String) -> Unit) {
        val random = Random()
        val year = Calendar.getInstance().get(Calendar.YEAR).toString().substring(2)
        val randomDigits = 10000 + random.nextInt(90000)
        val newId = year + randomDigits.toString()

        val db = DatabaseHolder.dbHelper.readableDatabase
        val cursor = db.query(
            "users",
            null,
            "student_id = ?",
            arrayOf(newId),
            null,
            null,
            null
        )
        val existingUser = if (cursor.moveToFirst()) DatabaseHelper.cursorToUser(cursor) else null
        cursor.close()

        if (existingUser != null) {
            generateStudentIdTwoDigitYear(callback)
        } else {
            callback(newId)
        }
    }

    /**
     * Null phone or student ID become empty strings. The device id comes from this activity's
     * deviceId, not from the user record.
     */
    private fun setCurrentUser(user: User) {
        AppSession.login(
            user.userId,
            user.username,
            user.phone ?: "",
            user.studentId ?: "",
            deviceId,
            user.userType
        )
    }

    private fun openDashboardForRole(role: String) {
        // Any role other than "teacher" or "admin", including "student" and unknown values, opens
        // HomeActivity.
        val destination = when (role) {
            "teacher" -> TeacherDashboardActivity::class.java
            "admin"   -> AdminDashboardActivity::class.java
            else      -> HomeActivity::class.java
        }

        // تمرير بيانات المستخدم للشاشة التالية عبر الـ Intent
        val intent = Intent(this, destination).apply {
            // The extras are read from AppSession, so setCurrentUser must have run before this
            // method is called.
            putExtra("user_id",    AppSession.userId)
            putExtra("username",   AppSession.userName)
            putExtra("student_id", AppSession.studentId)
            putExtra("phone",      AppSession.phone)
            putExtra("user_type",  AppSession.userType)
        }
        startActivity(intent)
    }

    /**
     * Writes the keys that onCreate reads for auto-login, with is_logged_in set to true. It then
     * fills AppSession before opening the dashboard, which reads from it.
     */
    fun saveLoginSession(user: User) {
        userPrefs.edit {
            putString("user_id", user.userId)
            putString("username", user.username)
            putString("phone", user.phone ?: "")
            putString("student_id", user.studentId ?: "")
            putString("user_type", user.userType)
            putString("device_id", user.deviceId ?: "")
            putString("last_sync", currentTimestamp())
            putBoolean("is_logged_in", true)
            apply()
        }

        setCurrentUser(user)

        val greeting = when (user.userType) {
            "teacher" -> "مرحباً أستاذ ${user.username}!"
            "admin"   -> "مرحباً مدير ${user.username}!"
            else      -> "مرحباً طالب ${user.username}!"
        }
        showMessage(greeting)
        openDashboardForRole(user.userType)
        // Finishing removes the login screen, so pressing back from the dashboard does not return
        // here.
        finish()
    }

}
