/*
 * Handles clicks for several ProfileStudent controls, with clickId choosing the action: 0 closes
 * the screen, 1 saves the profile, 2 opens the image picker, 3 and 4 toggle visibility of the
 * current and new password fields, and any other value toggles the confirm field. The save path
 * reads every form field, compares them with currentUser to decide whether anything changed,
 * validates required fields and passwords, and then sends the profile through ApiClient, uploading
 * a picked image first when there is one. Its reply goes to ProfileUpdateCallback in mode 0.
 */
package app.student.ui;

import app.database.DatabaseHolder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import app.model2.User;
import util.HashUtils;
import com.elrenix.svust.student.ProfileStudent;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.net.ApiClient;

public final class ProfileClickListener implements View.OnClickListener {
    public final int clickId;
    public final ProfileStudent student;

    public ProfileClickListener(ProfileStudent student, int clickId) {
        this.clickId = clickId;
        this.student = student;
    }

    @Override
    public final void onClick(View view) {
        int clickId = this.clickId;
        ProfileStudent student = this.student;
        switch (clickId) {
            case 0: {
                // Closes the screen without saving; unsent edits in the form are dropped.
                student.finish();
                return;
            }
            case 1: {
                ProfileStudent profileStudent = student;
                // isSaving blocks a second save while one is running: a tap during a save falls
                // through to the bare return at the end of this case. Each exit before the
                // progress bar is shown clears the flag itself.
                if (!profileStudent.isSaving) {
                    profileStudent.isSaving = true;
                    // A null dbHelper stops the save before any field is read.
                    if (DatabaseHolder.dbHelper == null) {
                        profileStudent.showToast("تعذر الاتصال بقاعدة البيانات");
                        profileStudent.isSaving = false;
                        return;
                    } else if (profileStudent.userId.length() == 0 || profileStudent.currentUser == null) {
                        profileStudent.showToast("يرجى تسجيل الدخول أولاً");
                        profileStudent.isSaving = false;
                        return;
                    } else {
                        EditText usernameText = profileStudent.usernameField;
                        if (usernameText == null) {
                            // throwUninitializedPropertyAccessException throws, naming the view;
                            // every view read in this method is guarded the same way, so a screen
                            // whose views were never bound fails here instead of with a
                            // NullPointerException.
                            Intrinsics.throwUninitializedPropertyAccessException("etUsername");
                            throw null;
                        }
                        // The values read here are the ones sent; the change check below reads the
                        // same views a second time.
                        String name = HashUtils.textOf(usernameText);
                        EditText studentIdText = profileStudent.studentIdField;
                        if (studentIdText == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("etStudentId");
                            throw null;
                        }
                        String studentId = HashUtils.textOf(studentIdText);
                        EditText phoneText = profileStudent.phoneField;
                        if (phoneText == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("etPhone");
                            throw null;
                        }
                        String phone = HashUtils.textOf(phoneText);
                        EditText universityText = profileStudent.universityField;
                        if (universityText == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("etUniversity");
                            throw null;
                        }
                        String university = HashUtils.textOf(universityText);
                        EditText majorText = profileStudent.majorField;
                        if (majorText == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("etMajor");
                            throw null;
                        }
                        String major = HashUtils.textOf(majorText);
                        AdapterView yearSpinner = profileStudent.yearSpinner;
                        if (yearSpinner == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("spinnerYear");
                            throw null;
                        }
                        // With no selection the spinner yields null and the year falls back to a
                        // fixed label, so year is never null when sent.
                        Object selectedItem = yearSpinner.getSelectedItem();
                        String year = selectedItem != null ? selectedItem.toString() : null;
                        if (year == null) {
                            year = "السنة الثالثة";
                        }
                        User user = profileStudent.currentUser;
                        // Any edited field or a newly picked image counts as a profile change
                        boolean profileChanged;
                        if (user != null) {
                            EditText nameInput = profileStudent.usernameField;
                            if (nameInput == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("etUsername");
                                throw null;
                            }
                            String currentName = HashUtils.textOf(nameInput);
                            EditText studentIdInput = profileStudent.studentIdField;
                            if (studentIdInput == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("etStudentId");
                                throw null;
                            }
                            String currentStudentId = HashUtils.textOf(studentIdInput);
                            EditText phoneInput = profileStudent.phoneField;
                            if (phoneInput == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("etPhone");
                                throw null;
                            }
                            String currentPhone = HashUtils.textOf(phoneInput);
                            EditText universityInput = profileStudent.universityField;
                            if (universityInput == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("etUniversity");
                                throw null;
                            }
                            String currentUniversity = HashUtils.textOf(universityInput);
                            EditText majorInput = profileStudent.majorField;
                            if (majorInput == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("etMajor");
                                throw null;
                            }
                            String currentMajor = HashUtils.textOf(majorInput);
                            AdapterView yearInput = profileStudent.yearSpinner;
                            if (yearInput == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("spinnerYear");
                                throw null;
                            }
                            Object currentSelectedItem = yearInput.getSelectedItem();
                            String currentYear = currentSelectedItem != null ? currentSelectedItem.toString() : null;
                            if (currentYear == null) {
                                currentYear = "السنة الثالثة";
                            }
                            // Null studentId, university and major on the stored user are read as
                            // empty strings so an empty field matches them; username and phone get
                            // no such mapping. For example, a null major with an empty major field
                            // is no change, but a null phone with an empty phone field counts as
                            // one.
                            String userStudentId = user.studentId;
                            if (userStudentId == null) {
                                userStudentId = "";
                            }
                            String userUniversity = user.university;
                            if (userUniversity == null) {
                                userUniversity = "";
                            }
                            String userMajor = user.major;
                            if (userMajor == null) {
                                userMajor = "";
                            }
                            // year is compared with String.equals, so a null stored year always
                            // differs from the spinner value, which is never null.
                            profileChanged = !Intrinsics.areEqual(currentName, user.username)
                                    || !Intrinsics.areEqual(currentStudentId, userStudentId)
                                    || !Intrinsics.areEqual(currentPhone, user.phone)
                                    || !Intrinsics.areEqual(currentUniversity, userUniversity)
                                    || !Intrinsics.areEqual(currentMajor, userMajor)
                                    || !currentYear.equals(user.year)
                                    || profileStudent.tempImageFile != null;
                        } else {
                            profileChanged = true;
                        }
                        // The password boxes are read after the change check and do not affect
                        // profileChanged.
                        EditText newPasswordText = profileStudent.newPasswordField;
                        if (newPasswordText == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("etNewPassword");
                            throw null;
                        }
                        String newPasswordEntry = HashUtils.textOf(newPasswordText);
                        EditText confirmPasswordText = profileStudent.confirmPasswordField;
                        if (confirmPasswordText == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("etConfirmPassword");
                            throw null;
                        }
                        String confirmPasswordEntry = HashUtils.textOf(confirmPasswordText);
                        // Text in either password box counts as a password change; typing only the
                        // confirmation still enters the password checks below and stops at the
                        // missing new password.
                        boolean passwordChanged = newPasswordEntry.length() > 0 || confirmPasswordEntry.length() > 0;
                        User savedUser = profileStudent.currentUser;
                        String savedStudentId;
                        // A null stored id becomes empty, so entering any id for a user who had
                        // none also requires the current password.
                        if (savedUser == null || (savedStudentId = savedUser.studentId) == null) {
                            savedStudentId = "";
                        }
                        // Changing the student id or the password requires the current password
                        boolean needsCurrentPassword = !Intrinsics.areEqual(studentId, savedStudentId) || passwordChanged;
                        // With nothing changed, the user is told and isSaving is cleared without
                        // any request.
                        if (!profileChanged && !passwordChanged && profileStudent.tempImageFile == null) {
                            // Duration 0 is Toast.LENGTH_SHORT.
                            Toast.makeText(profileStudent, "\u2139\ufe0f لم يتم تغيير أي بيانات", 0).show();
                            profileStudent.isSaving = false;
                            return;
                        }
                        // From here the progress bar is shown and the save button disabled, so
                        // every later exit calls hideLoading instead of only clearing isSaving.
                        View progressBar = profileStudent.progressBar;
                        // 0 is View.VISIBLE; a screen without a progress bar skips this step but
                        // still disables the save button.
                        if (progressBar != null) {
                            progressBar.setVisibility(0);
                        }
                        View saveButton = profileStudent.saveButton;
                        if (saveButton == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnSave");
                            throw null;
                        }
                        // The disabled button is a second guard against repeat taps alongside
                        // isSaving.
                        saveButton.setEnabled(false);
                        String currentPassword;
                        // The current password is read only when it is required; otherwise null is
                        // sent, as newPassword is when no password change was asked for.
                        if (needsCurrentPassword) {
                            EditText currentPasswordText = profileStudent.currentPasswordField;
                            if (currentPasswordText == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("etCurrentPassword");
                                throw null;
                            }
                            currentPassword = HashUtils.textOf(currentPasswordText);
                        } else {
                            currentPassword = null;
                        }
                        String newPassword = null;
                        if (passwordChanged) {
                            EditText newPasswordInput = profileStudent.newPasswordField;
                            if (newPasswordInput == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("etNewPassword");
                                throw null;
                            }
                            newPassword = HashUtils.textOf(newPasswordInput);
                        }
                        // Name, student id and phone are required and checked in that order, the
                        // first empty one being reported; university and major may be empty.
                        if (name.length() == 0) {
                            profileStudent.showToast("الرجاء إدخال الاسم الكامل");
                            profileStudent.hideLoading();
                            return;
                        } else if (studentId.length() == 0) {
                            profileStudent.showToast("الرجاء إدخال الرقم الجامعي");
                            profileStudent.hideLoading();
                            return;
                        } else if (phone.length() == 0) {
                            profileStudent.showToast("الرجاء إدخال رقم الهاتف");
                            profileStudent.hideLoading();
                            return;
                        } else {
                            if (needsCurrentPassword) {
                                // The current password is checked on the device against the stored
                                // user's password with exact string equality before any request is
                                // made; checkNotNull throws if the stored user is null.
                                if (currentPassword == null || currentPassword.length() == 0) {
                                    profileStudent.showToast("الرجاء إدخال كلمة المرور الحالية لتأكيد التغيير");
                                    profileStudent.hideLoading();
                                    return;
                                }
                                User storedUser = profileStudent.currentUser;
                                Intrinsics.checkNotNull(storedUser);
                                if (!currentPassword.equals(storedUser.password)) {
                                    profileStudent.showToast("كلمة المرور الحالية غير صحيحة");
                                    profileStudent.hideLoading();
                                    return;
                                }
                            }
                            if (passwordChanged) {
                                // New passwords must be non-empty, at least 6 characters and equal
                                // to the trimmed confirmation: "abc12" fails on length, while
                                // "abc123" with a confirmation of " abc123 " passes because the
                                // confirmation is trimmed here.
                                if (newPassword == null || newPassword.length() == 0) {
                                    profileStudent.showToast("الرجاء إدخال كلمة المرور الجديدة");
                                    profileStudent.hideLoading();
                                    return;
                                } else if (newPassword.length() < 6) {
                                    profileStudent.showToast("كلمة المرور يجب أن تكون 6 أحرف على الأقل");
                                    profileStudent.hideLoading();
                                    return;
                                } else {
                                    EditText confirmInput = profileStudent.confirmPasswordField;
                                    if (confirmInput == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("etConfirmPassword");
                                        throw null;
                                    } else if (!newPassword.equals(StringsKt.trim(confirmInput.getText().toString()).toString())) {
                                        profileStudent.showToast("كلمتا المرور غير متطابقتين");
                                        profileStudent.hideLoading();
                                        return;
                                    }
                                }
                            }
                            if (student.tempImageFile != null) {
                                // The picked image is uploaded first, and its address goes with the profile.
                                String password = newPassword;
                                String studyYear = year;
                                // The upload callback reports success, the image address and an
                                // error message; on failure the profile is not sent and the error
                                // goes to ProfileUpdateCallback's onError in mode 0, the same
                                // callback type passed to updateProfile. The lambda returns Unit
                                // because the callback is a Kotlin function type.
                                new ApiClient(student).uploadProfileImage(student.userId, student.tempImageFile, (uploaded, imageUrl, error) -> {
                                    if (uploaded) {
                                        // On success the uploaded image's address is sent with the
                                        // same validated values and passwords as the direct path
                                        // below.
                                        ApiClient.updateProfile(student, student.userId, name, phone, studentId, university, major, studyYear, imageUrl, currentPassword, password, new ProfileUpdateCallback(student, 0));
                                    } else {
                                        new ProfileUpdateCallback(student, 0).onError(error);
                                    }
                                    return kotlin.Unit.INSTANCE;
                                });
                                // Both branches return at once; the outcome arrives later through
                                // the callbacks, so isSaving and the loading state are left set
                                // here.
                                return;
                            } else {
                                // Without a new image the image address is sent as null.
                                ApiClient.updateProfile(student, student.userId, name, phone, studentId, university, major, year, null, currentPassword, newPassword, new ProfileUpdateCallback(student, 0));
                                return;
                            }
                        }
                    }
                } else {
                    return;
                }
            }
            case 2:
                // Asks the launcher for any image type; the picked file is not handled in this
                // listener.
                student.imagePickerLauncher.launch("image/*");
                return;
            case 3: {
                ProfileStudent profileStudent = student;
                EditText currentPasswordText = profileStudent.currentPasswordField;
                if (currentPasswordText != null) {
                    // The view is switched to the negated flag and then the flag is flipped, so
                    // the flag keeps matching what is shown; case 4 and the default case do the
                    // same for their fields.
                    boolean shown = profileStudent.isCurrentPasswordVisible;
                    ImageButton toggleButton = profileStudent.toggleCurrentPasswordButton;
                    if (toggleButton != null) {
                        ProfileStudent.togglePasswordVisibility(currentPasswordText, toggleButton, !shown);
                        profileStudent.isCurrentPasswordVisible = !profileStudent.isCurrentPasswordVisible;
                        return;
                    }
                    // A null toggle button or password field throws, naming the missing view,
                    // instead of changing anything.
                    Intrinsics.throwUninitializedPropertyAccessException("btnToggleCurrentPassword");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("etCurrentPassword");
                throw null;
            }
            case 4: {
                ProfileStudent profileStudent = student;
                EditText newPasswordText = profileStudent.newPasswordField;
                if (newPasswordText != null) {
                    boolean shown = profileStudent.isNewPasswordVisible;
                    ImageButton toggleButton = profileStudent.toggleNewPasswordButton;
                    if (toggleButton != null) {
                        ProfileStudent.togglePasswordVisibility(newPasswordText, toggleButton, !shown);
                        profileStudent.isNewPasswordVisible = !profileStudent.isNewPasswordVisible;
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("btnToggleNewPassword");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("etNewPassword");
                throw null;
            }
            // Every clickId other than 0 to 4 lands here.
            default: {
                ProfileStudent profileStudent = student;
                EditText confirmPasswordText = profileStudent.confirmPasswordField;
                if (confirmPasswordText != null) {
                    boolean shown = profileStudent.isConfirmPasswordVisible;
                    ImageButton toggleButton = profileStudent.toggleConfirmPasswordButton;
                    if (toggleButton != null) {
                        ProfileStudent.togglePasswordVisibility(confirmPasswordText, toggleButton, !shown);
                        profileStudent.isConfirmPasswordVisible = !profileStudent.isConfirmPasswordVisible;
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("btnToggleConfirmPassword");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("etConfirmPassword");
                throw null;
            }
        }
    }
}
