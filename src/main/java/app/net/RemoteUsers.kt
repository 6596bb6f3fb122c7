/*
 * Three extension functions on CourseSyncer post an action to register.php through helper and turn
 * the JSON reply into callback arguments. A transport error, a non-200 code and an unparseable
 * body each map to a separate message.
 */
package app.net

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import org.json.JSONObject

/**
 * The user calls of the login screen on register.php: look a user up by phone, check a password,
 * register a new user. Callbacks run on the main thread.
 */
private fun onMain(block: () -> Unit) {
    // A new Handler per call is enough, since it only forwards the block to the main looper's
    // queue.
    Handler(Looper.getMainLooper()).post(block)
}

fun CourseSyncer.checkUser(phone: String, callback: (Boolean, JSONObject?, String?) -> Unit) {
    helper.post("register.php", mapOf("action" to "check_user", "phone" to phone)) { body, error -> onMain {
        if (error != null) {
            callback(false, null, "خطأ في الاتصال: $error")
        } else {
            try {
                val json = JSONObject(body ?: "")
                if (json.optInt("code", 500) == 200) {
                    // exists defaults to false, and the user object may still be null even when
                    // exists is true.
                    callback(json.optBoolean("exists", false), json.optJSONObject("user"), null)
                } else {
                    callback(false, null, json.optString("message", "خطأ في الخادم"))
                }
            } catch (e: Exception) {
                // A null body is parsed as "", which throws and lands here as well.
                callback(false, null, "استجابة غير صالحة من السيرفر")
            }
        }
    } }
}

fun CourseSyncer.loginPassword(userId: String, password: String, callback: (Boolean, String?, JSONObject?) -> Unit) {
    helper.post("register.php", mapOf("action" to "login", "user_id" to userId, "password" to password)) { body, error -> onMain {
        if (error != null) {
            callback(false, "خطأ في الاتصال: $error", null)
        } else {
            try {
                val json = JSONObject(body ?: "")
                val user = json.optJSONObject("user") ?: json.optJSONObject("data")?.optJSONObject("user")
                // Success needs both code 200 and a user object, taken from the top level or from
                // data.user.
                if (json.optInt("code", 500) == 200 && user != null) {
                    callback(true, null, user)
                } else {
                    callback(false, json.optString("message", "كلمة المرور غير صحيحة"), null)
                }
            } catch (e: Exception) {
                callback(false, "استجابة غير صالحة من السيرفر", null)
            }
        }
    } }
}

fun CourseSyncer.registerUser(
    userId: String,
    username: String,
    phone: String,
    password: String,
    userType: String,
    studentId: String,
    deviceId: String,
    university: String,
    major: String,
    year: String,
    createdAt: String,
    lastLogin: String,
    isActive: Boolean,
    onRegistered: () -> Unit
) {
    val params = mapOf(
        "action" to "register", "user_id" to userId, "username" to username, "phone" to phone,
        "password" to password, "user_type" to userType, "student_id" to studentId, "device_id" to deviceId,
        "university" to university, "major" to major, "year" to year, "created_at" to createdAt,
        "last_login" to lastLogin, "is_active" to if (isActive) "1" else "0"
    )
    // Unlike the other two functions, the reply is parsed on the network callback's thread, and
    // only the resulting message (null for success) is posted to the main thread.
    helper.post("register.php", params) { body, error ->
        val message = if (error != null) {
            "خطأ في الاتصال: $error"
        } else {
            try {
                val json = JSONObject(body ?: "")
                when (json.optInt("code", 500)) {
                    200 -> null
                    // 409 gets its own fixed message; any other non-200 code shows the server's
                    // message or a fallback.
                    409 -> "المستخدم موجود مسبقاً"
                    else -> json.optString("message", "فشل إنشاء الحساب")
                }
            } catch (e: Exception) {
                "استجابة غير صالحة من السيرفر"
            }
        }
        onMain {
            // onRegistered runs only after code 200; every failure shows a long toast instead and
            // calls nothing else.
            if (message == null) onRegistered() else Toast.makeText(helper.context, message, Toast.LENGTH_LONG).show()
        }
    }
}
