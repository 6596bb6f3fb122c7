package app.admin.ui2;

import android.view.View;

import com.elrenix.svust.admin.AdminDashboardActivity;
import com.elrenix.svust.teacher.TeacherDashboardActivity;

/**
 * <h1>مستمع النقر للوحة التحكم</h1>
 * <p>
 * يستقبل حدث النقر ({@link View.OnClickListener}) على عنصر إشعار في {@link AdminDashboardActivity}
 * أو {@link TeacherDashboardActivity} ويضع علامة القراءة عليه.
 * </p>
 */
public final class DashboardClickListener implements View.OnClickListener {

    /** نوع المستمع: مستمع لقائمة الإشعارات في {@link AdminDashboardActivity}. */
    public static final int TYPE_ADMIN_LIST_ITEM = 0;

    /** النشاط المضيف (AdminDashboardActivity أو TeacherDashboardActivity). */
    public final androidx.appcompat.app.AppCompatActivity activity;
    /** الكائن المرتبط بالعنصر المنقور (NotificationItem أو teacher.NotificationItem). */
    public final Object itemData;
    /** الواجهة (View) المرتبطة بالعنصر المنقور التي تعرض علامة القراءة. */
    public final View readStatusChevron;
    /** نوع المستمع لتحديد النشاط المضيف بشكل صحيح. */
    public final int listenerType;

    /**
     * يُنشئ مستمعاً للنقر على عناصر قائمة الإشعارات.
     *
     * @param activity           النشاط المضيف (AdminDashboardActivity أو TeacherDashboardActivity).
     * @param itemData           الكائن المرتبط بالعنصر المنقور.
     * @param readStatusChevron  الواجهة (View) التي تعرض علامة القراءة.
     * @param listenerType       نوع المستمع لتحديد النشاط المضيف بشكل صحيح.
     */
    public DashboardClickListener(androidx.appcompat.app.AppCompatActivity activity, Object itemData, View readStatusChevron, int listenerType) {
        this.activity = activity;
        this.itemData = itemData;
        this.readStatusChevron = readStatusChevron;
        this.listenerType = listenerType;
    }

    /**
     * يُنفذ عند وقوع حدث النقر.
     *
     * @param v الواجهة التي تم النقر عليها.
     */
    @Override
    public void onClick(View v) {
        // Any listenerType other than TYPE_ADMIN_LIST_ITEM takes the teacher path. In that case
        // activity and itemData must be TeacherDashboardActivity and app.teacher.NotificationItem,
        // or the casts throw ClassCastException.
        switch (listenerType) {
            case TYPE_ADMIN_LIST_ITEM:
                AdminDashboardActivity activityA = (AdminDashboardActivity) activity;

                // The admin path leaves the read flag, the view and the server call to
                // markNotificationRead. The teacher path below does each step itself.
                NotificationItem notificationItem = (NotificationItem) itemData;

                // استدعاء دالة وضع علامة القراءة الموحدة
                activityA.markNotificationRead(notificationItem, readStatusChevron);
                break;

            default:
                // Teacher order: cancel the pending auto-read for this id, set the local flag,
                // update the chevron, call the server, then refresh the badge.
                // DashboardActionListener repeats this sequence and must stay in step.
                TeacherDashboardActivity activityT = (TeacherDashboardActivity) activity;

                app.teacher.NotificationItem teacherItem = (app.teacher.NotificationItem) itemData;

                // فقط وضع علامة القراءة (بدون فتح ديالوج إضافي)
                activityT.cancelJob(teacherItem.userNotificationId);
                teacherItem.isRead = true;
                activityT.markItemAsRead(readStatusChevron);
                // An empty userNotificationId skips only the server call. The item still shows as
                // read locally.
                if (teacherItem.userNotificationId.length() > 0) {
                    activityT.markNotificationAsRead(teacherItem.userNotificationId);
                }
                activityT.updateNotificationBadge();
                break;
        }
    }
}
