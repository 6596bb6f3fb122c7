/*
 * Click handler for the student home screen that runs one HomeActivity action, picked by a variant
 * fixed at construction. Variants 0 and 1 work on the notifications dialog, 2 shows it, 3 and 6
 * open courses and 4 opens the university menu. Variant 5 and the default start another activity
 * with the current user's id and name as extras, or show a toast when no user is set. The dialog
 * variants read the activity's lateinit notificationsDialog and throw if it was never assigned.
 */
package app.student.ui;

import android.content.Intent;
import android.view.View;

import com.elrenix.svust.SettingsActivity;
import com.elrenix.svust.student.AI.AIAssistantActivity;
import com.elrenix.svust.student.HomeActivity;
import app.model2.User;

public final class HomeMenuClickListener implements View.OnClickListener {
    public final int variant;
    public final HomeActivity activity;

    public HomeMenuClickListener(HomeActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int variant = this.variant;
        HomeActivity homeActivity = this.activity;
        switch (variant) {
            case 0: {
                // The mark-all-read job is launched only when a user is set, but the dialog
                // refresh below runs either way.
                if (homeActivity.currentUser != null) {
                    new NotificationSyncJob(homeActivity).launchMarkAllRead();
                }
                androidx.appcompat.app.AppCompatDialog notificationsDialog = homeActivity.notificationsDialog;
                if (notificationsDialog != null) {
                    // The dialog is dismissed first and then built again by
                    // showNotificationsDialog, which refreshes it in place.
                    notificationsDialog.dismiss();
                    homeActivity.showNotificationsDialog();
                    return;
                } else {
                    // A null here means the lateinit property was never assigned, so Kotlin's
                    // helper throws UninitializedPropertyAccessException and the throw null after
                    // it is never reached.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("notificationsDialog");
                    throw null;
                }
            }
            case 1: {
                // Pending marks are cancelled first, then the dialog closes without being
                // reopened.
                homeActivity.cancelPendingMarks();
                androidx.appcompat.app.AppCompatDialog notificationsDialog = homeActivity.notificationsDialog;
                if (notificationsDialog != null) {
                    notificationsDialog.dismiss();
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("notificationsDialog");
                    throw null;
                }
            }
            case 2: {
                homeActivity.showNotificationsDialog();
                return;
            }
            case 3: {
                homeActivity.openCourses();
                return;
            }
            case 4: {
                homeActivity.showUniversityMenu();
                return;
            }
            case 5: {
                // Both extras come from the same User, so a missing user blocks the launch
                // entirely rather than sending partial extras.
                User user = homeActivity.currentUser;
                if (user != null) {
                    Intent intent = new Intent(homeActivity, AIAssistantActivity.class);
                    intent.putExtra("user_id", user.userId);
                    intent.putExtra("username", user.username);
                    homeActivity.startActivity(intent);
                    return;
                }
                homeActivity.showToast("لم يتم تحديد المستخدم");
                return;
            }
            case 6: {
                // Same action as variant 3.
                homeActivity.openCourses();
                return;
            }
            // Every value not matched above, 7 and up included, opens settings with the same two
            // extras and the same toast fallback as variant 5.
            default: {
                User user = homeActivity.currentUser;
                if (user != null) {
                    Intent intent = new Intent(homeActivity, SettingsActivity.class);
                    intent.putExtra("user_id", user.userId);
                    intent.putExtra("username", user.username);
                    homeActivity.startActivity(intent);
                    return;
                }
                homeActivity.showToast("لم يتم تحديد المستخدم");
                return;
            }
        }
    }
}
