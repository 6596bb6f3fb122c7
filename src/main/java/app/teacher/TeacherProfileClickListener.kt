/*
 * Routes taps on a teacher profile screen to the ProfileTeacher activity, with the action chosen
 * by the integer given at construction. Action 3 saves the profile in a fixed order: wait check,
 * overlap guard, change detection against currentUser, field and password validation, then one of
 * three network paths. A new sham cash image with a stored image URL first posts a delete request.
 * A new image without a stored URL is uploaded, and with no new image the profile update is sent
 * at once. Results return through callback objects. The other actions open image pickers, flip
 * password visibility or toggle a section.
 */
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
import util.textOf
import com.elrenix.svust.teacher.ProfileTeacher
import okhttp3.FormBody
import okhttp3.Request

/** Click handler for the teacher profile screen; [actionId] selects the action. */
class TeacherProfileClickListener(
    val teacher: ProfileTeacher,
    val actionId: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> teacher.finish()
            // Actions 1 and 2 do the same thing and both call toggleShamCash.
            1 -> teacher.toggleShamCash()
            2 -> teacher.toggleShamCash()
            3 -> {
                val titleOptions = teacher.titleOptions
                val currentTime = System.currentTimeMillis()
                // Allow one save attempt per minute
                if (currentTime - teacher.lastSyncTime < 60000L) {
                    // Example: a save started 15,000 ms after the last one gives (60000 − 15000) /
                    // 1000 = 45 seconds left; integer division drops any part second.
                    val remainingSeconds = (60000L - (currentTime - teacher.lastSyncTime)) / 1000
                    teacher.showToast("يرجى الانتظار $remainingSeconds ثانية قبل المحاولة مرة أخرى")
                    return
                }
                // The time is saved before the overlap and validation checks, so a save rejected
                // by any later check still starts a new 60-second wait.
                teacher.lastSyncTime = currentTime
                // isSaving stops a second save from starting while one is running; every early
                // exit below clears it directly or through resetSaveState.
                if (teacher.isSaving) return
                teacher.isSaving = true

                if (app.database.DatabaseHolder.dbHelper == null || teacher.userId.isEmpty() || teacher.currentUser == null) {
                    teacher.showToast("تعذر الاتصال أو المستخدم غير موجود")
                    teacher.isSaving = false
                    return
                }

                val newUsername = teacher.usernameInput.textOf()
                val newPhone = teacher.phoneInput.textOf()
                val newUniversity = teacher.universityInput.textOf()
                val newMajor = teacher.majorInput.textOf()
                // The spinner's selected index picks the title from titleOptions, and that title
                // is compared with the user's year field below.
                val newTitle = titleOptions[teacher.titleSpinner.selectedItemPosition]
                val newStudentId = teacher.shamCashNumberInput.textOf()

                val user = teacher.currentUser
                // The null fallback of true is never reached here, since a null currentUser
                // already returned above; null university, major and year count as empty strings.
                val hasDataChanges = user?.let {
                    newUsername != it.username ||
                            newPhone != it.phone ||
                            newUniversity != (it.university ?: "") ||
                            newMajor != (it.major ?: "") ||
                            newTitle != (it.year ?: "")
                } ?: true

                val newPassword = teacher.newPasswordInput.textOf()
                val confirmPassword = teacher.confirmPasswordInput.textOf()
                // Typing in either new-password field counts as a password change, even if the
                // other field is empty.
                val hasPasswordChanges = newPassword.isNotEmpty() || confirmPassword.isNotEmpty()
                // The sham cash number field is checked against the stored studentId, and a picked
                // sham cash image also counts as a change.
                val hasShamCashChanges = newStudentId != (teacher.currentUser?.studentId ?: "") ||
                        teacher.pendingShamCashFile != null

                // Only a form with no field, password or image change stops here; a pending
                // profile picture alone lets the save go on.
                if (!hasDataChanges && !hasPasswordChanges && !hasShamCashChanges &&
                    teacher.pendingProfileFile == null && teacher.pendingShamCashFile == null
                ) {
                    Toast.makeText(teacher, "ℹ️ لم يتم تغيير أي بيانات", Toast.LENGTH_SHORT).show()
                    teacher.isSaving = false
                    return
                }

                // The progress bar is shown before the field checks, so failures from here on call
                // resetSaveState rather than just clearing isSaving.
                teacher.progressBar?.visibility = View.VISIBLE
                teacher.saveButton.isEnabled = false

                val currentPassword = teacher.currentPasswordInput.textOf()
                val newPasswordFinal = if (hasPasswordChanges) teacher.newPasswordInput.textOf() else null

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

                // The current password is checked on the device against the copy held in
                // currentUser, which was checked non-null above.
                if (currentPassword != teacher.currentUser!!.password) {
                    teacher.showToast("كلمة المرور الحالية غير صحيحة")
                    teacher.resetSaveState()
                    return
                }

                if (hasPasswordChanges) {
                    // A new password shorter than 6 characters is rejected, and the next check
                    // needs the confirmation field, trimmed, to match it exactly.
                    if (newPasswordFinal == null || newPasswordFinal.isEmpty() || newPasswordFinal.length < 6) {
                        teacher.showToast("تحقق من كلمة المرور الجديدة")
                        teacher.resetSaveState()
                        return
                    }
                    if (newPasswordFinal != teacher.confirmPasswordInput.text.toString().trim()) {
                        teacher.showToast("تحقق من كلمة المرور الجديدة")
                        teacher.resetSaveState()
                        return
                    }
                }

                if (teacher.pendingShamCashFile != null) {
                    val oldImageUrl = teacher.shamCashImageUrl
                    // Only a non-empty stored image URL leads to the delete-first path; otherwise
                    // control drops to the direct upload below.
                    if (oldImageUrl != null && oldImageUrl.isNotEmpty()) {
                        SaveResultCallback(
                            teacher, newUsername, newPhone, newUniversity, newMajor,
                            newTitle, newStudentId, currentPassword, newPasswordFinal
                        ).let { saveCallback ->
                            val imageName = oldImageUrl.substringAfterLast('/')
                            // The name is the text after the last slash, so a URL such as
                            // ".../uploads/b.png" gives "b.png", while one ending in a slash gives
                            // an empty name and skips the delete by completing the save callback
                            // with true.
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
                                // Internet means the active network has a Wi-Fi, cellular or
                                // Ethernet transport; no active network gives null capabilities
                                // and so false.
                                val hasInternet = networkCapabilities?.let {
                                    it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                            it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                            it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                } ?: false
                                if (hasInternet) {
                                    val body = FormBody.Builder().add("user_id", userId).add("image_name", name).build()

                                    val requestBuilder = Request.Builder().apply {
                                        url("https://backend.example/api/delete_sham_cash.php")
                                        post(body)
                                    }
                                    ApiClient.prepareRequest(requestBuilder)
                                    val request = requestBuilder.build()
                                    val okHttpClient = apiClient.httpClient
                                    // The request runs asynchronously, and its outcome reaches
                                    // saveCallback through HttpCallback and the ResponseHandler,
                                    // which hold the form values for the next step.
                                    okHttpClient.newCall(request).enqueue(HttpCallback(27, resultHandler))
                                } else {
                                    // With no network the same handler gets a failure and an
                                    // Arabic message at once, so both outcomes go down one
                                    // callback path.
                                    resultHandler.invoke(false, "لا يوجد اتصال بالإنترنت")
                                }
                                // This branch ends here; the upload below does not run on the
                                // delete-first path.
                                return
                            }
                        }
                    }
                    // Reached only when a new sham cash image exists but there is no stored URL to
                    // delete first.
                    val imageFile = teacher.pendingShamCashFile!!
                    val callback = TeacherActionCallback(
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
                    // With no new sham cash image, the stored image URL is sent unchanged with the
                    // other fields, and DeleteCallback receives that URL.
                    val imageUrl = teacher.shamCashImageUrl
                    ApiClient.updateProfile(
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
            // Both picker actions ask the system picker for any image type; what happens with the
            // chosen file is handled by the activity's launchers.
            4 -> teacher.profilePickerLauncher.launch("image/*")
            5 -> teacher.shamCashPickerLauncher.launch("image/*")
            6 -> {
                // The flag is flipped first and then passed as the visibility state, so each tap
                // switches the current-password field between shown and hidden.
                teacher.hasLocalChanges = !teacher.hasLocalChanges
                ProfileTeacher.togglePasswordVisibility(
                    teacher.currentPasswordInput,
                    teacher.toggleCurrentPasswordButton,
                    teacher.hasLocalChanges
                )
                return
            }
            7 -> {
                // isPhotoUploading is used here as the show/hide state of the new-password field,
                // flipped on each tap.
                teacher.isPhotoUploading = !teacher.isPhotoUploading
                ProfileTeacher.togglePasswordVisibility(
                    teacher.newPasswordInput,
                    teacher.toggleNewPasswordButton,
                    teacher.isPhotoUploading
                )
                return
            }
            8 -> {
                // isPasswordChanging holds the show/hide state of the confirmation field in the
                // same way.
                teacher.isPasswordChanging = !teacher.isPasswordChanging
                ProfileTeacher.togglePasswordVisibility(
                    teacher.confirmPasswordInput,
                    teacher.toggleConfirmPasswordButton,
                    teacher.isPasswordChanging
                )
                return
            }
            9 -> {
                // Action 9 and any unlisted action both toggle the personal-info section.
                teacher.togglePersonalInfo(); return
            }
            else -> {
                teacher.togglePersonalInfo()
            }
        }
    }
}
