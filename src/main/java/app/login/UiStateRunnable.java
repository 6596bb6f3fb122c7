/*
 * Applies a loading, upload or result state to one of several screens. The constructor stores a
 * target, a boolean and a kind. run casts the target to the screen that kind expects, then shows
 * or hides progress views, enables or disables controls, or reacts to a re-login result. Each view
 * is read from a late-initialized property. An unset one throws
 * UninitializedPropertyAccessException partway through, and views already changed before it stay
 * changed. Since run touches views, it must execute on the main thread.
 */
package app.login;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import com.elrenix.svust.LoginActivity;
import com.elrenix.svust.package_cource.EditLessonActivity;
import com.elrenix.svust.student.AI.AIAssistantActivity;
import com.elrenix.svust.student.LecturesActivity;
import com.elrenix.svust.teacher.TeacherCoursesActivity;

import kotlin.jvm.internal.Intrinsics;



import app.svu.SvuSession;

/**
 * One Runnable for several screens. kind selects the branch, and target must be the class that
 * branch casts to, or a ClassCastException is thrown. Kinds: 0 login form loading, 2 lesson upload, 3 re-login result, 4 assistant progress, anything else the
 * teacher courses error.
 */
public final class UiStateRunnable implements Runnable {
    /**
     * Its meaning depends on kind: loading for 0 and 4, uploading for 2, a valid session for 3,
     * and for the default branch whether a swipe refresh started the load.
     */
    public final boolean flag;
    public final Object target;
    public final int kind;

    /**
     * Nothing ties target to kind; a mismatch only shows up as a ClassCastException when run
     * executes.
     */
    public UiStateRunnable(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {

        // Example: new UiStateRunnable(editLesson, true, 2) shows the upload card and disables
        // three buttons. The same call with false hides the card and the two upload layouts and
        // enables the buttons again.
        switch (this.kind) {
            case 0: {
                LoginActivity loginActivity = (LoginActivity) this.target;

                boolean loading = this.flag;
                View view = loginActivity.progressBar;

                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                // 0 is View.VISIBLE and 8 is View.GONE, so the bar shows only while loading.
                view.setVisibility(loading ? 0 : 8);
                // The same view variable is reused for each control. The login button, four input
                // fields and the password toggle are all disabled while loading and enabled again
                // when it ends.
                view = loginActivity.loginButton;

                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnLogin");
                    throw null;
                }
                view.setEnabled(!loading);
                view = loginActivity.usernameInput;

                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etUsername");
                    throw null;
                }
                view.setEnabled(!loading);
                view = loginActivity.phoneInput;

                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etPhone");
                    throw null;
                }
                view.setEnabled(!loading);
                view = loginActivity.studentIdInput;

                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etStudentId");
                    throw null;
                }
                view.setEnabled(!loading);
                view = loginActivity.passwordInput;

                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etPassword");
                    throw null;
                }
                view.setEnabled(!loading);
                view = loginActivity.togglePasswordButton;

                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnTogglePassword");
                    throw null;
                }
                view.setEnabled(!loading);
                return;
            }
            case 2: {
                boolean uploading = this.flag;
                EditLessonActivity editLesson = (EditLessonActivity) this.target;

                // progressCard is checked up front because both branches change its visibility.
                View progressBar = editLesson.progressCard;
                if (progressBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cardUploadProgress");
                    throw null;
                }
                // While uploading, the progress card is shown and save, attach and back are
                // disabled so none of them can be pressed.
                if (uploading) {
                    progressBar.setVisibility(View.VISIBLE);
                    View btnSave = editLesson.saveButton;
                    if (btnSave == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnSaveChanges");
                        throw null;
                    }
                    btnSave.setEnabled(false);
                    View btnAttach = editLesson.addAttachmentButton;
                    if (btnAttach == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnAddAttachment");
                        throw null;
                    }
                    btnAttach.setEnabled(false);
                    View btnBack = editLesson.backButton;
                    if (btnBack == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnBack");
                        throw null;
                    }
                    btnBack.setEnabled(false);
                } else {
                    // When the upload finishes, the card and both the video and PDF upload layouts
                    // are hidden before the three buttons are enabled again.
                    progressBar.setVisibility(View.GONE);
                    View videoLayout = editLesson.videoUploadLayout;
                    if (videoLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("layoutVideoUpload");
                        throw null;
                    }
                    videoLayout.setVisibility(View.GONE);
                    View pdfLayout = editLesson.pdfUploadLayout;
                    if (pdfLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("layoutPdfUpload");
                        throw null;
                    }
                    pdfLayout.setVisibility(View.GONE);
                    View btnSave = editLesson.saveButton;
                    if (btnSave == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnSaveChanges");
                        throw null;
                    }
                    btnSave.setEnabled(true);
                    View btnAttach = editLesson.addAttachmentButton;
                    if (btnAttach == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnAddAttachment");
                        throw null;
                    }
                    btnAttach.setEnabled(true);
                    View btnBack = editLesson.backButton;
                    if (btnBack == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnBack");
                        throw null;
                    }
                    btnBack.setEnabled(true);
                }

                return;
            }
            case 3: {
                LecturesActivity activity = (LecturesActivity) this.target;

                boolean valid = this.flag;
                // The progress indicator is dismissed first on both paths.
                activity.dismissProgress();
                if (valid) {
                    // svuManager and sharedPreferences are both late-initialized and must be set
                    // before a valid result arrives.
                    SvuSession session = activity.svuManager;

                    if (session == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("svuManager");
                        throw null;
                    }
                    SharedPreferences preferences = activity.sharedPreferences;

                    if (preferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                        throw null;
                    }
                    // The session is written to sharedPreferences before the toast and the lecture
                    // reload.
                    session.saveSession(preferences);
                    Toast.makeText(activity, "✅ تم إعادة تسجيل الدخول بنجاح", Toast.LENGTH_SHORT).show();
                    activity.loadLectures();
                } else {
                    // An invalid result shows the session-expired dialog and does not reload.
                    activity.showSessionExpiredDialog();
                }

                return;
            }
            case 4: {
                AIAssistantActivity assistant = (AIAssistantActivity) this.target;

                boolean loading = this.flag;
                View progress = assistant.progressBar;

                if (progress == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }

                // Uses the same constants as kind 0: visible while loading, gone otherwise.
                progress.setVisibility(loading ? 0 : 8);
                return;
            }
            default: {
                // Reached for kind 1, for kind 5 from the three-argument constructor, and for any
                // other unlisted kind.
                TeacherCoursesActivity courses = (TeacherCoursesActivity) this.target;

                boolean refreshing = this.flag;
                // true stops the swipe-refresh spinner and false hides the progress bar; the error
                // toast shows in both cases.
                if (refreshing) {
                    SwipeRefreshLayout swipe = courses.swipeRefreshLayout;

                    if (swipe == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("swipeRefreshLayout");
                        throw null;
                    }
                    swipe.setRefreshing(false);
                } else {
                    View progress = courses.progressBar;
                    if (progress == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                        throw null;
                    }
                    progress.setVisibility(View.GONE);
                }

                // LENGTH_LONG keeps this error on screen longer than the short toasts used in the
                // other branches.
                Toast.makeText(courses, "❌يوجد خطأ ما ", Toast.LENGTH_LONG).show();
                return;
            }
        }
    }

    /**
     * Shortcut for the lesson upload branch, kind 2.
     */
    public UiStateRunnable(boolean flag, EditLessonActivity target) {
        this.kind = 2;
        this.flag = flag;
        this.target = target;
    }

    /**
     * Selects kind 5, which matches no listed case and so runs the teacher courses error branch.
     */
    public UiStateRunnable(boolean flag, TeacherCoursesActivity target, String marker) {
        this.kind = 5;
        this.flag = flag;
        this.target = target;
    }
}
