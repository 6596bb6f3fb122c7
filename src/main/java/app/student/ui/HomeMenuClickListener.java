package app.student.ui;

import android.content.Intent;
import android.view.View;

import com.elrenix.svust.SettingsActivity;
import com.elrenix.svust.student.AI.AIAssistantActivity;
import com.elrenix.svust.student.HomeActivity;
import app.model2.User;

/**
 * Dispatches one of several home-screen actions chosen by variant, so a single listener class can
 * serve many buttons. The activity must have notificationsDialog set before cases 0 and 1 can run.
 */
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
                // The background task is started only when a user is signed in. The dialog refresh
                // below runs either way.
                if (homeActivity.currentUser != null) {
                    x8.e dispatcher = r8.y_2.a;
                    r8.s_2.i(r8.s_2.a(x8.d_2.l), new HomeActivityTask(homeActivity, null, 1));
                }
                // Dismissing and then showing again rebuilds the notifications dialog with current
                // content. If the field is still null, this branch ends in a throw.
                h.f0_2 notificationsDialog = homeActivity.notificationsDialog;
                if (notificationsDialog != null) {
                    notificationsDialog.dismiss();
                    homeActivity.showNotificationsDialog();
                    return;
                } else {
                    j8.h_2.h("notificationsDialog");
                    throw null;
                }
            }
            case 1: {
                int i_binary_flag = HomeActivity.NO_FLAG;
                homeActivity.cancelPendingMarks();
                h.f0_2 notificationsDialog = homeActivity.notificationsDialog;
                if (notificationsDialog != null) {
                    notificationsDialog.dismiss();
                    return;
                } else {
                    j8.h_2.h("notificationsDialog");
                    throw null;
                }
            }
            case 2: {
                int i_binary_flag = HomeActivity.NO_FLAG;
                homeActivity.showNotificationsDialog();
                return;
            }
            // Variants 3 and 6 behave the same.
            case 3: {
                int i_binary_flag = HomeActivity.NO_FLAG;
                homeActivity.openCourses();
                return;
            }
            case 4: {
                int i_binary_flag = HomeActivity.NO_FLAG;
                homeActivity.showUniversityMenu();
                return;
            }
            // The user's id and name travel as extras. Without a current user, nothing is started
            // and only a toast is shown.
            case 5: {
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
                int i_binary_flag = HomeActivity.NO_FLAG;
                homeActivity.openCourses();
                return;
            }
            // Any variant above 6, or a negative one, opens settings.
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
