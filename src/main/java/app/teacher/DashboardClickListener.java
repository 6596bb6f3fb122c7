/*
 * Handles every click on the teacher dashboard through one listener whose action code picks the
 * behaviour. Action 0 builds and shows the notifications dialog from the activity's notifications
 * list, action 1 marks every unread notification read on the server, and action 2 closes that
 * dialog; the remaining codes open other screens or show a toast. The dialog wires its own buttons
 * to new instances of this class with actions 1 and 2, so all three share the activity's
 * notificationsDialog, notifications and apiClient. Action 2 needs the dialog that action 0
 * stores, so it must come after it.
 */
package app.teacher;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.elrenix.svust.R;
import com.elrenix.svust.SettingsActivity;
import com.elrenix.svust.package_cource.AddCourseActivity;
import com.elrenix.svust.teacher.TeacherCoursesActivity;
import com.elrenix.svust.teacher.TeacherDashboardActivity;
import com.elrenix.svust.teacher.TeacherReportsActivity;
import com.elrenix.svust.teacher.TeacherStatsActivity;

import app.admin.ui2.NotificationsLoadCallback;
import app.net.ApiClient;
import app.student.ui.DialogDismissListener;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class DashboardClickListener implements View.OnClickListener {
    /**
     * Fixed per instance; codes 3 to 7 and any unmatched value map to the navigation and toast
     * branches at the end.
     */
    public final int action;
    public final TeacherDashboardActivity activity;

    public DashboardClickListener(TeacherDashboardActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        TeacherDashboardActivity teacherDashboardActivity = this.activity;
        switch (this.action) {
            case 0:
                // While loadingProducts is set the click does nothing; the notification result
                // handler clears it when a load finishes.
                if (!teacherDashboardActivity.loadingProducts) {
                    ArrayList arrayList = teacherDashboardActivity.notifications;
                    // Any exception while inflating or wiring the dialog, including the
                    // uninitialized-property ones thrown below, is caught and only printed. The
                    // click then leaves no dialog on screen but does not crash the activity.
                    try {
                        View inflate = LayoutInflater.from(teacherDashboardActivity).inflate(R.layout.dialog_notifications, (ViewGroup) null);
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(teacherDashboardActivity);
                        alertDialogBuilder.setView(inflate);
                        alertDialogBuilder.setCancelable(true);
                        AlertDialog create = alertDialogBuilder.create();
                        // The dialog is stored on the activity so the close button and the
                        // mark-read flow can reach this same instance.
                        teacherDashboardActivity.notificationsDialog = create;
                        if (create != null) {
                            Window window = create.getWindow();
                            if (window != null) {
                                window.setBackgroundDrawableResource(R.drawable.dialog_background);
                            }

                            Dialog dialog = teacherDashboardActivity.notificationsDialog;
                            if (dialog != null) {
                                Window window2 = dialog.getWindow();
                                if (window2 != null) {
                                    // The dialog is sized to 90% of screen width and 80% of screen
                                    // height, truncated to whole pixels; e.g. a 1080 x 2400 screen
                                    // gives 972 x 1920.
                                    window2.setLayout((int) (teacherDashboardActivity.getResources().getDisplayMetrics().widthPixels * 0.9), (int) (teacherDashboardActivity.getResources().getDisplayMetrics().heightPixels * 0.8));
                                }

                                View viewFindViewById = inflate.findViewById(R.id.tvNotificationsTitle);
                                // Each lookup is checked for null, so a layout missing one of
                                // these ids fails here with an exception, which the outer catch
                                // prints.
                                Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
                                TextView textView = (TextView) viewFindViewById;
                                View viewFindViewById2 = inflate.findViewById(R.id.tvEmptyNotifications);
                                Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
                                TextView textView2 = (TextView) viewFindViewById2;
                                View viewFindViewById3 = inflate.findViewById(R.id.scrollViewNotifications);
                                Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
                                ScrollView scrollView = (ScrollView) viewFindViewById3;
                                View viewFindViewById4 = inflate.findViewById(R.id.listContainer);
                                Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(...)");
                                LinearLayout linearLayout = (LinearLayout) viewFindViewById4;
                                View viewFindViewById5 = inflate.findViewById(R.id.btnCloseNotifications);
                                Intrinsics.checkNotNullExpressionValue(viewFindViewById5, "findViewById(...)");
                                Button button = (Button) viewFindViewById5;
                                View viewFindViewById6 = inflate.findViewById(R.id.btnMarkAllRead);
                                Intrinsics.checkNotNullExpressionValue(viewFindViewById6, "findViewById(...)");
                                ImageButton imageButton = (ImageButton) viewFindViewById6;
                                View viewFindViewById7 = inflate.findViewById(R.id.progressBarNotifications);
                                Intrinsics.checkNotNullExpressionValue(viewFindViewById7, "findViewById(...)");
                                ProgressBar progressBar = (ProgressBar) viewFindViewById7;
                                // Count the unread notifications
                                Iterator it2 = arrayList.iterator();
                                // i counts the unread items. The negative check catches int
                                // overflow on the increment and throws instead of letting the
                                // count wrap.
                                int i = 0;
                                while (it2.hasNext()) {
                                    Object next = it2.next();
                                    if (!((NotificationItem) next).isRead && (i = i + 1) < 0) {
                                        CollectionsKt.throwCountOverflow();
                                        throw null;
                                    }
                                }
                                // The title shows the total number of items, read and unread
                                // alike, not the unread count computed above.
                                textView.setText("إشعارات المدرس (" + arrayList.size() + ")");
                                // Mark-all-read is offered only when at least one item is unread;
                                // its listener is a fresh instance with action 1.
                                if (i > 0) {
                                    imageButton.setVisibility(0);
                                    imageButton.setOnClickListener(new DashboardClickListener(teacherDashboardActivity, 1));
                                } else {
                                    imageButton.setVisibility(8);
                                }
                                // While loading, only the spinner shows. Otherwise the empty
                                // message replaces the scroll list when there are no items.
                                if (teacherDashboardActivity.loadingProducts) {
                                    progressBar.setVisibility(0);
                                    scrollView.setVisibility(8);
                                    textView2.setVisibility(8);
                                } else {
                                    progressBar.setVisibility(8);
                                    if (arrayList.isEmpty()) {
                                        textView2.setVisibility(0);
                                        textView2.setText("لا توجد إشعارات");
                                        scrollView.setVisibility(8);
                                    } else {
                                        textView2.setVisibility(8);
                                        scrollView.setVisibility(0);
                                        linearLayout.removeAllViews();
                                        Iterator it3 = arrayList.iterator();
                                        while (it3.hasNext()) {
                                            NotificationItem notificationItem = (NotificationItem) it3.next();
                                            linearLayout.addView(teacherDashboardActivity.createNotificationView(notificationItem));
                                            // A 1-pixel divider with 16/8 margins follows every
                                            // row but the last. indexOf relies on
                                            // NotificationItem.equals, so it returns the position
                                            // of the first item equal to this one.
                                            if (arrayList.indexOf(notificationItem) < arrayList.size() - 1) {
                                                View view = new View(teacherDashboardActivity);
                                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 1);
                                                layoutParams.setMargins(16, 8, 16, 8);
                                                view.setLayoutParams(layoutParams);
                                                view.setBackgroundColor(teacherDashboardActivity.getResources().getColor(R.color.outline_variant));
                                                linearLayout.addView(view);
                                            }
                                        }
                                    }
                                }

                                // Close uses action 2, which calls cancelAllJobs before dismissing
                                // the dialog.
                                button.setOnClickListener(new DashboardClickListener(teacherDashboardActivity, 2));
                                Dialog dialog2 = teacherDashboardActivity.notificationsDialog;
                                if (dialog2 != null) {
                                    // The listener is attached before show, so every way of
                                    // closing the dialog reaches it, not only the close button.
                                    dialog2.setOnDismissListener(new DialogDismissListener(teacherDashboardActivity, 1));
                                    Dialog dialog3 = teacherDashboardActivity.notificationsDialog;
                                    if (dialog3 != null) {
                                        dialog3.show();
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("notificationsDialog");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("notificationsDialog");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("notificationsDialog");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("notificationsDialog");
                            throw null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            case 1:
                // Collects the unread items. Those with an empty userNotificationId are skipped
                // because each request is keyed on that id.
                ArrayList arrayList2 = teacherDashboardActivity.notifications;
                ArrayList arrayList3 = new ArrayList();
                Iterator it4 = arrayList2.iterator();
                while (it4.hasNext()) {
                    NotificationItem notificationItem2 = (NotificationItem) it4.next();
                    if (!notificationItem2.isRead && notificationItem2.userNotificationId.length() > 0) {
                        arrayList3.add(notificationItem2);
                    }
                }

                // Sized from the filtered list's size, or 10 if it were not a collection.
                ArrayList arrayList4 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(arrayList3, 10));
                Iterator it5 = arrayList3.iterator();
                while (it5.hasNext()) {
                    arrayList4.add(((NotificationItem) it5.next()).userNotificationId);
                }

                // With no ids to send, the dialog is just redrawn and no request is made.
                if (arrayList4.isEmpty()) {
                    teacherDashboardActivity.updateNotificationsDialog();
                } else {
                    // cancelAllJobs runs once before the batch of requests starts.
                    teacherDashboardActivity.cancelAllJobs();
                    // Every request's callback gets these same two counter objects and the full id
                    // list, so they share one running state for the batch.
                    kotlin.jvm.internal.Ref.IntRef counter = new kotlin.jvm.internal.Ref.IntRef();
                    kotlin.jvm.internal.Ref.IntRef counter2 = new kotlin.jvm.internal.Ref.IntRef();
                    Iterator it6 = arrayList4.iterator();
                    while (it6.hasNext()) {
                        String str = (String) it6.next();
                        // Sends one POST per id, each setting is_read to "1" for that
                        // user_notification_id; e.g. three unread ids send three separate
                        // requests.
                        Map mapN = kotlin.collections.MapsKt.mapOf(new Pair[]{new Pair("user_notification_id", str), new Pair("is_read", "1")});
                        ApiClient apiClient = teacherDashboardActivity.apiClient;
                        if (apiClient != null) {
                            apiClient.post("mark_notification_read.php", mapN, new NotificationsLoadCallback(teacherDashboardActivity, counter, counter2, arrayList4, 1));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("apiClient");
                            throw null;
                        }
                    }
                }

                break;
            case 2:
                // Dismissing needs the dialog stored by action 0; if it was never built, this
                // throws.
                teacherDashboardActivity.cancelAllJobs();
                Dialog notificationsDialog = teacherDashboardActivity.notificationsDialog;
                if (notificationsDialog != null) {
                    notificationsDialog.dismiss();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("notificationsDialog");
                    throw null;
                }
            case 3:
                // Actions 3, 4, 5 and 7 each start one screen; return and break end the click the
                // same way here.
                teacherDashboardActivity.startActivity(new Intent(teacherDashboardActivity, (Class<?>) TeacherCoursesActivity.class));
                return;
            case 4:
                teacherDashboardActivity.startActivity(new Intent(teacherDashboardActivity, (Class<?>) AddCourseActivity.class));
                return;
            case 5:
                teacherDashboardActivity.startActivity(new Intent(teacherDashboardActivity, (Class<?>) TeacherStatsActivity.class));
                return;
            case 6:
                // Action 6 only shows a short toast (duration 0 is Toast.LENGTH_SHORT) and opens
                // nothing.
                Toast.makeText(teacherDashboardActivity, "الدعم الفني", 0).show();

                break;
            case 7:
                teacherDashboardActivity.startActivity(new Intent(teacherDashboardActivity, (Class<?>) TeacherReportsActivity.class));
                return;
            default:
                // Any action code not matched above opens the settings screen.
                teacherDashboardActivity.startActivity(new Intent(teacherDashboardActivity, (Class<?>) SettingsActivity.class));
                break;
        }
    }
}
