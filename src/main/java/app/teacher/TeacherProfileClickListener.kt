package app.teacher

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.Toast
import app.callback.DeleteCallback
import app.course.ResponseHandler
import app.http.HttpCallback
import app.login.LoginResultCallback
import app.net.ApiClient
import app.util.textOf
import com.elrenix.svust.teacher.ProfileTeacher
import trust.ProfileApi

/** Click handler for the teacher profile screen; [actionId] selects the action. */
class TeacherProfileClickListener(
    val teacher: ProfileTeacher,
    val actionId: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> teacher.finish()
            1 -> teacher.toggleSecondarySection()
            2 -> teacher.toggleSecondarySection()
            3 -> {
                val titleOptions = teacher.titleOptions
                val currentTime = System.currentTimeMillis()
                // Allow one save attempt per minute
                if (currentTime - teacher.lastSyncTime < 60000L) {
                    val remainingSeconds = (60000L - (currentTime - teacher.lastSyncTime)) / 1000
                    teacher.showToast("يرجى الانتظار $remainingSeconds ثانية قبل المحاولة مرة أخرى")
                    return
                }
                teacher.lastSyncTime = currentTime
                if (teacher.isSaving) return
                teacher.isSaving = true

                if (android.support.v4.media.session.a_2.a == null || teacher.userId.isEmpty() || teacher.currentUser == null) {
                    teacher.showToast("تعذر الاتصال أو المستخدم غير موجود")
                    teacher.isSaving = false
                    return
                }

                val newUsername = teacher.etUsername.textOf()
                val newPhone = teacher.etPhone.textOf()
                val newUniversity = teacher.etUniversity.textOf()
                val newMajor = teacher.etMajor.textOf()
                val newTitle = titleOptions[teacher.spinnerTitle.selectedItemPosition]
                val newStudentId = teacher.etShamCashNumber.textOf()

                val user = teacher.currentUser
                val hasDataChanges = user?.let {
                    newUsername != it.username ||
                            newPhone != it.phone ||
                            newUniversity != (it.university ?: "") ||
                            newMajor != (it.major ?: "") ||
                            newTitle != (it.year ?: "")
                } ?: true

                val newPassword = teacher.etNewPassword.textOf()
                val confirmPassword = teacher.etConfirmPassword.textOf()
                val hasPasswordChanges = newPassword.isNotEmpty() || confirmPassword.isNotEmpty()
                val hasShamCashChanges = newStudentId != (teacher.currentUser?.studentId ?: "") ||
                        teacher.pendingShamCashFile != null

                if (!hasDataChanges && !hasPasswordChanges && !hasShamCashChanges &&
                    teacher.pendingProfileFile == null && teacher.pendingShamCashFile == null
                ) {
                    Toast.makeText(teacher, "ℹ️ لم يتم تغيير أي بيانات", Toast.LENGTH_SHORT).show()
                    teacher.isSaving = false
                    return
                }

                teacher.savingIndicator?.visibility = View.VISIBLE
                teacher.btnSave.isEnabled = false

                val currentPassword = teacher.etCurrentPassword.textOf()
                val newPasswordFinal = if (hasPasswordChanges) teacher.etNewPassword.textOf() else null

                if (newUsername.isEmpty() || newPhone.isEmpty()) {
                    teacher.showToast("الرجاء إدخال جميع الحقول المطلوبة")
                    teacher.resetSaveState()
                    return
                }

                if (currentPassword.isEmpty()) {
                    teacher.showToast("كلمة المرور الحالية مطلوبة")
                    teacher.resetSaveState()
                    return
                }

                if (currentPassword != teacher.currentUser!!.password) {
                    teacher.showToast("كلمة المرور الحالية غير صحيحة")
                    teacher.resetSaveState()
                    return
                }

                if (hasPasswordChanges) {
                    if (newPasswordFinal == null || newPasswordFinal.isEmpty() || newPasswordFinal.length < 6) {
                        teacher.showToast("تحقق من كلمة المرور الجديدة")
                        teacher.resetSaveState()
                        return
                    }
                    if (newPasswordFinal != teacher.etConfirmPassword.text.toString().trim()) {
                        teacher.showToast("تحقق من كلمة المرور الجديدة")
                        teacher.resetSaveState()
                        return
                    }
                }

                if (teacher.pendingShamCashFile != null) {
                    val oldImageUrl = teacher.shamCashImageUrl
                    if (oldImageUrl != null && oldImageUrl.isNotEmpty()) {
                        SaveResultCallback(
                            teacher, newUsername, newPhone, newUniversity, newMajor,
                            newTitle, newStudentId, currentPassword, newPasswordFinal
                        ).let { saveCallback ->
                            val imageName = q8.j.H0(oldImageUrl)
                            val name = if (oldImageUrl.isEmpty() || imageName.length <= 0) null else imageName
                            if (name == null) {
                                saveCallback.complete(true)
                                return
                            }
                            // Delete the previous sham cash image before saving the new one
                            ApiClient(teacher).let { apiClient ->
                                val userId = teacher.userId
                                val resultHandler = ResponseHandler(13, saveCallback)
                                val connectivityManager = teacher.getSystemService(
                                    Context.CONNECTIVITY_SERVICE
                                ) as ConnectivityManager
                                val activeNetwork = connectivityManager.activeNetwork
                                val networkCapabilities = connectivityManager.getNetworkCapabilities(
                                    activeNetwork
                                )
                                val hasInternet = networkCapabilities?.let {
                                    it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                            it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                            it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                } ?: false
                                if (hasInternet) {
                                    val keys = mutableListOf<String>()
                                    val values = mutableListOf<String>()
                                    keys.add(y8.b_2.b("user_id", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!\$(),~", 91))
                                    values.add(y8.b_2.b(userId, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!\$(),~", 91))
                                    keys.add(y8.b_2.b("image_name", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!\$(),~", 91))
                                    values.add(y8.b_2.b(name, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!\$(),~", 91))
                                    val body = y8.k_2(keys, values)

                                    val requestBuilder = g3.g_2().apply {
                                        h("https://backend.example/api/delete_sham_cash.php")
                                        g("POST", body)
                                    }
                                    ApiClient.prepareRequest(requestBuilder)
                                    val request = requestBuilder.c()
                                    val okHttpClient = apiClient.client
                                    c9.j(okHttpClient, request).e(HttpCallback(27, resultHandler))
                                } else {
                                    resultHandler.onResult(false, "لا يوجد اتصال بالإنترنت")
                                }
                                return
                            }
                        }
                    }
                    val imageFile = teacher.pendingShamCashFile!!
                    val callback = SuccessCallback(
                        teacher, newUsername, newPhone, newUniversity, newMajor,
                        newTitle, newStudentId, currentPassword, newPasswordFinal
                    )
                    ApiClient(teacher).uploadProfileImage(
                        teacher.userId, imageFile, LoginResultCallback(
                        callback,
                        teacher,

                        1
                    )
                    )
                } else {
                    val imageUrl = teacher.shamCashImageUrl
                    ProfileApi.updateTeacherProfile(
                        teacher,
                        teacher.userId,
                        newUsername,
                        newPhone,
                        newStudentId,
                        newUniversity,
                        newMajor,
                        newTitle,
                        imageUrl,
                        currentPassword,
                        newPasswordFinal,
                        DeleteCallback(teacher, imageUrl,
                        27)
                    )
                }
                return
            }
            4 -> teacher.profilePickerLauncher.launch("image/*")
            5 -> teacher.shamCashPickerLauncher.launch("image/*")
            6 -> {
                teacher.hasLocalChanges = !teacher.hasLocalChanges
                ProfileTeacher.setPasswordVisible(
                    teacher.etCurrentPassword,
                    teacher.btnToggleCurrentPassword,
                    teacher.hasLocalChanges
                )
                return
            }
            7 -> {
                teacher.isPhotoUploading = !teacher.isPhotoUploading
                ProfileTeacher.setPasswordVisible(
                    teacher.etNewPassword,
                    teacher.btnToggleNewPassword,
                    teacher.isPhotoUploading
                )
                return
            }
            8 -> {
                teacher.isPasswordChanging = !teacher.isPasswordChanging
                ProfileTeacher.setPasswordVisible(
                    teacher.etConfirmPassword,
                    teacher.btnToggleConfirmPassword,
                    teacher.isPasswordChanging
                )
                return
            }
            9 -> {
                teacher.togglePersonalInfo(); return
            }
            else -> {
                teacher.togglePersonalInfo()
            }
        }
    }
}
