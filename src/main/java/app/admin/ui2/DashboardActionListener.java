package app.admin.ui2;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elrenix.svust.admin.AdminDashboardActivity;
import com.elrenix.svust.admin.RegistrationRequests;
import com.elrenix.svust.admin.StudentsListActivity;
import com.elrenix.svust.admin.TeachersListActivity;
import com.elrenix.svust.package_cource.PendingCoursesActivity;
import com.elrenix.svust.teacher.TeacherCoursesActivity;
import com.elrenix.svust.teacher.TeacherDashboardActivity;
import com.elrenix.svust.teacher.TeacherPayments;
import com.elrenix.svust.teacher.TeacherStatsActivity;

import kotlin.jvm.internal.Ref;

/**
 * <h1>مستمع الإجراءات الموحد للوحة التحكم</h1>
 * <p>
 * يُقرر كيف يُعالج القيم المُمررة ({@link #msgText}, {@link #textInputLayout}, {@link #button},
 * {@link #view}) بناءً على {@link #action}: إرسال إشعار لطالب أو معلم، أو النقر على عنصر
 * في قائمة الإشعارات.
 * </p>
 */
public final class DashboardActionListener implements View.OnClickListener {

    /** نوع المستمع: إرسال إشعار لطالب. */
    public static final int TYPE_STUDENT_SEND = 1;
    /** نوع المستمع: إرسال إشعار لمعلم. */
    public static final int TYPE_TEACHER_SEND = 2;
    /** نوع المستمع: مستمع لقائمة الإشعارات في {@link AdminDashboardActivity}. */
    public static final int TYPE_ADMIN_LIST_ITEM = 0;
    /** نوع المستمع: مستمع لقائمة الإشعارات في {@link TeacherDashboardActivity}. */
    public static final int TYPE_TEACHER_LIST_ITEM = 3;

    /** النشاط المضيف عند الإرسال، أو عنصر الإشعار في القوائم. */
    public final Object baseActivity;
    /** حقل إدخال الرسالة عند الإرسال، أو الرسالة الموسعة في القوائم (قد يكون null). */
    public final TextView textInputLayout;
    /** مؤشر التحميل عند الإرسال، أو الرسالة المختصرة في القوائم. */
    public final View progressBar;
    /** الطالب أو المعلم عند الإرسال، أو حالة التوسيع في القوائم. */
    public final Object msgText;
    /** زر الإرسال، أو النشاط المضيف في القوائم. */
    public final KeyEvent.Callback button;
    /** ديالوج الإرسال، أو واجهة العنصر في القوائم. */
    public final KeyEvent.Callback view;
    /** نوع المستمع لتحديد الإجراء عند النقر. */
    public final int action;


    /**
     * المُنشئ الرئيسي: يستقبل جميع المكونات اللازمة للإرسال.
     *
     * @param errorTextInputLayout مرجع حقل إدخال الرسالة.
     * @param progressBar          مرجع مؤشر التحميل.
     * @param button               مرجع زر الإرسال.
     * @param baseActivity         مرجع النشاط الحالي.
     * @param msgText              الطالب أو المعلم الذي يُرسل إليه الإشعار.
     * @param dialogObj            كائن الديالوج الذي يُغلق بعد الإرسال.
     * @param type                 نوع الإجراء (إرسال لطالب أو لمعلم).
     */
    public DashboardActionListener(
            EditText errorTextInputLayout,
            ProgressBar progressBar,
            Button button,
            androidx.appcompat.app.AppCompatActivity baseActivity,
            Object msgText,
            AlertDialog dialogObj,
            int type) {
        // Send constructor. type should be TYPE_STUDENT_SEND or TYPE_TEACHER_SEND; any other value
        // routes to a list-item case, whose casts fail on these arguments. baseActivity must
        // match: StudentsListActivity for 1, TeachersListActivity for 2.
        this.textInputLayout = errorTextInputLayout;
        this.progressBar = progressBar;
        this.button = button;
        this.baseActivity = baseActivity;
        this.action = type;
        this.view = dialogObj;
        this.msgText = msgText;
    }

    /** مستمع لعنصر في قائمة إشعارات المدير. */
    public DashboardActionListener(TextView primaryView, AdminDashboardActivity host, NotificationItem notification, Ref.BooleanRef isExpandedState, TextView readStatusChevron, View dialogView) {
        // Admin list item: host goes into button, the notification into baseActivity, the expanded
        // flag into msgText, readStatusChevron into progressBar and dialogView into view. A null
        // primaryView marks the listener for the message itself rather than the expand arrow.
        this.action = TYPE_ADMIN_LIST_ITEM;
        this.textInputLayout = primaryView;
        this.button = host;
        this.baseActivity = notification;
        this.msgText = isExpandedState;
        this.progressBar = readStatusChevron;
        this.view = dialogView;
    }

    /** مستمع لعنصر في قائمة إشعارات المعلم. */
    public DashboardActionListener(TextView primaryView, TeacherDashboardActivity host, app.teacher.NotificationItem notification, View dialogView, Ref.BooleanRef isExpandedState, TextView readStatusChevron) {
        // Teacher list item, with the same field mapping as the admin constructor.
        // TYPE_TEACHER_LIST_ITEM is handled by the default case of onClick.
        this.action = TYPE_TEACHER_LIST_ITEM;
        this.textInputLayout = primaryView;
        this.button = host;
        this.baseActivity = notification;
        this.view = dialogView;
        this.msgText = isExpandedState;
        this.progressBar = readStatusChevron;
    }


    /**
     * يُنفذ عند وقوع حدث النقر.
     * يحوي منطق التحقق من صحة المدخلات واستدعاء المعالج المناسب.
     *
     * @param vv الـ {@link View} الذي وقع عليه الحدث.
     */
    @Override
    public void onClick(View vv) {
        switch (action) {
            case TYPE_STUDENT_SEND: {
                // These casts hold only for objects passed through the send constructor.
                EditText messageInput = (EditText) textInputLayout;
                ProgressBar bar = (ProgressBar) progressBar;
                Button sendButton = (Button) button;
                StudentsListActivity act = (StudentsListActivity) baseActivity;
                StudentItem student = (StudentItem) msgText;
                AlertDialog dialog = (AlertDialog) view;

                // If the text from kotlin.text.StringsKt.trim is empty, the field shows an error and takes focus.
                // Nothing is posted and the button stays enabled.
                String notificationMessage = kotlin.text.StringsKt.trim(messageInput.getText().toString()).toString();

                if (notificationMessage.length() == 0) {
                    messageInput.setError("الرجاء كتابة الرسالة");
                    messageInput.requestFocus();
                } else {
                    // The button is disabled before posting, so further taps cannot queue a second
                    // RequestResultRunnable during the 1000 ms delay.
                    bar.setVisibility(View.VISIBLE);
                    sendButton.setEnabled(false);

                    // The first argument 1 matches TYPE_STUDENT_SEND; the teacher case passes 2.
                    act.mainHandler.postDelayed(
                            new RequestResultRunnable(
                                    1,
                                    dialog,
                                    sendButton,
                                    bar,
                                    act,
                                    student
                            ),
                            1000);
                }
                break;
            }

            case TYPE_TEACHER_SEND: {
                EditText messageInput = (EditText) textInputLayout;
                ProgressBar bar = (ProgressBar) progressBar;
                Button sendButton = (Button) button;
                TeachersListActivity act = (TeachersListActivity) baseActivity;
                Teacher teacher = (Teacher) msgText;
                AlertDialog dialog = (AlertDialog) view;

                String notificationMessage = kotlin.text.StringsKt.trim(messageInput.getText().toString()).toString();

                if (notificationMessage.length() == 0) {
                    messageInput.setError("الرجاء كتابة الرسالة");
                    messageInput.requestFocus();
                } else {
                    bar.setVisibility(View.VISIBLE);
                    sendButton.setEnabled(false);

                    act.mainHandler.postDelayed(
                            new RequestResultRunnable(
                                    2,
                                    dialog,
                                    sendButton,
                                    bar,
                                    act,
                                    teacher
                            ),
                            1000);
                }
                break;
            }
            case TYPE_ADMIN_LIST_ITEM: {
                AdminDashboardActivity adminAct = (AdminDashboardActivity) button;

                NotificationItem adItem = (NotificationItem) baseActivity;
                Ref.BooleanRef isExpanded = (Ref.BooleanRef) msgText;

                // textInputLayout is null only for the listener on the message itself. Otherwise
                // it is the full-message view that the arrow toggles.
                if (textInputLayout == null) { // حالة: النقر على الرسالة نفسها
                    boolean isItemRead = adItem.isRead;
                    String actionUrl = adItem.actionUrl;
                    String message = adItem.message;
                    // خطوة 1: إذا لم يكن مقروءاً، قم بوضع علامة أنه تمت قراءته
                    if (!isItemRead) {
                        // Passes null as the view, whereas the expand path passes the item view.
                        adminAct.markNotificationRead(adItem, null);
                    }

                    // خطوة 2: منطق الفتح/التوجيه بناءً على ActionUrl (أو فقط العرض)
                    if (actionUrl != null && !kotlin.text.StringsKt.isBlank(actionUrl)) {
                        try {
                            // Checks run in order and the first match opens its screen. An
                            // unmatched URL toasts the message instead.
                            if (kotlin.text.StringsKt.contains(actionUrl, "/admin/registration-requests", true)) {
                                // التوجيه إلى RegistrationRequests.class
                                Intent i = new Intent(adminAct, RegistrationRequests.class);
                                adminAct.startActivity(i);
                            } else if (kotlin.text.StringsKt.contains(actionUrl, "/admin/pending-courses", true)) {
                                // التوجيه إلى PendingCoursesActivity.class
                                Intent i = new Intent(adminAct, PendingCoursesActivity.class);
                                adminAct.startActivity(i);
                            } else if (kotlin.text.StringsKt.contains(actionUrl, "/admin/teacher-payments", true)) {
                                // التوجيه إلى TeacherPayments.class
                                Intent i = new Intent(adminAct, TeacherPayments.class);
                                adminAct.startActivity(i);
                            } else {
                                // إذا لم يكن هناك إجراء معروف، نعرض رسالة
                                Toast.makeText(adminAct, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // If starting the screen throws, the message is toasted so the tap
                            // still gives feedback.
                            Toast.makeText(adminAct, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // الرسالة العادية
                        Toast.makeText(adminAct, message, Toast.LENGTH_SHORT).show();
                    }

                } else { // حالة: سهم التوسيع
                    // isExpanded true means the full message is showing. The flag is flipped after
                    // either branch, so each tap alternates the two views.
                    if (isExpanded.element) {
                        // 1. إخفاء الرسالة الكاملة
                        textInputLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE); // إظهار الـ Single Line Message
                    } else {
                        // 2. إظهار الرسالة الكاملة
                        textInputLayout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE); // إخفاء الـ Single Line Message

                        // 3. وضع علامة القراءة (بدون فتح ديالوج إضافي)
                        boolean isItemRead = adItem.isRead;
                        if (!isItemRead) {
                            // The item is marked read only when expanding, never when collapsing.
                            adminAct.markNotificationRead(adItem, (View) view);
                        }
                    }
                    // تبديل حالة التوسيع
                    isExpanded.element ^= true;
                }
                break;
            }


            default: {
                TeacherDashboardActivity teacherAct = (TeacherDashboardActivity) button;

                app.teacher.NotificationItem tItem = (app.teacher.NotificationItem) baseActivity;
                Ref.BooleanRef isExpanded = (Ref.BooleanRef) msgText;

                if (textInputLayout == null) { // حالة: النقر على الرسالة نفسها
                    // Unlike the admin case, the teacher case marks read inline, in the same order
                    // as DashboardClickListener. It cancels the pending auto-read, sets the flag,
                    // updates the view, calls the server only for a non-empty id, then refreshes
                    // the badge.
                    boolean isItemRead = tItem.isRead;
                    String actionUrl = tItem.actionUrl;
                    String message = tItem.message;
                    String userNotificationId = tItem.userNotificationId;

                    // 1. وضع علامة القراءة إذا لم يكن مقروءاً
                    if (!isItemRead) {
                        teacherAct.cancelJob(userNotificationId);
                        tItem.isRead = true;
                        teacherAct.markItemAsRead((View) view);
                        if (userNotificationId.length() > 0) {
                            teacherAct.markNotificationAsRead(userNotificationId);
                        }
                        teacherAct.updateNotificationBadge();
                    }

                    // 2. إظهار الرسالة الكاملة أو الإجراء
                    if (kotlin.text.StringsKt.isBlank(actionUrl)) {
                        Toast.makeText(teacherAct, message, Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // "/teacher/reviews" opens no screen and only toasts a fixed label.
                            if (kotlin.text.StringsKt.contains(actionUrl, "/teacher/courses", true)) {
                                Intent i = new Intent(teacherAct, TeacherCoursesActivity.class);
                                teacherAct.startActivity(i);
                            } else if (kotlin.text.StringsKt.contains(actionUrl, "/teacher/reviews", true)) {
                                // صفحة التقييمات: عرض رسالة فقط
                                Toast.makeText(teacherAct, "صفحة التقييمات", Toast.LENGTH_SHORT).show();
                            } else if (kotlin.text.StringsKt.contains(actionUrl, "/teacher/stats", true)) {
                                Intent i = new Intent(teacherAct, TeacherStatsActivity.class);
                                teacherAct.startActivity(i);
                            } else {
                                Toast.makeText(teacherAct, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(teacherAct, message, Toast.LENGTH_SHORT).show();
                        }
                    }

                } else { // حالة: سهم التوسيع
                    if (isExpanded.element) {
                        // 1. إخفاء الرسالة الكاملة
                        textInputLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        // 2. إظهار الرسالة الكاملة
                        textInputLayout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);

                        // Same read sequence as the tap-on-message path, run only when expanding.
                        boolean isItemRead = tItem.isRead;
                        String userNotificationId = tItem.userNotificationId;
                        // 3. وضع علامة القراءة بدون فتح ديالوج إضافي
                        if (!isItemRead) {
                            teacherAct.cancelJob(userNotificationId);
                            tItem.isRead = true;
                            teacherAct.markItemAsRead((View) view);
                            if (userNotificationId.length() > 0) {
                                teacherAct.markNotificationAsRead(userNotificationId);
                            }
                            teacherAct.updateNotificationBadge();
                        }
                    }
                    // تبديل حالة التوسيع
                    isExpanded.element ^= true;
                }
                break;
            }
        }
    }
}
