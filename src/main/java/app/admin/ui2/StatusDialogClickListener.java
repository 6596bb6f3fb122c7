/*
 * Handles the confirm button of a status dialog on the students or teachers list. Mode 0 casts the
 * host and item to StudentsListActivity and StudentItem, and any other mode casts them to
 * TeachersListActivity and Teacher. It then posts the user id and the new active flag to the
 * matching status endpoint. The reply goes to an ActivityCallback built with the same flag and a
 * mode of 0 or 1. The dialog is dismissed once post returns.
 */
package app.admin.ui2;

import android.content.DialogInterface;

import com.elrenix.svust.admin.StudentsListActivity;
import com.elrenix.svust.admin.TeachersListActivity;

import java.util.Map;

import app.net.ApiClient;

public final class StatusDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity host;
    /**
     * Typed as Object so one class serves both lists; mode must match the host and item types, or
     * the casts below throw ClassCastException.
     */
    public final Object item;
    /**
     * The state to set, sent as "1" for true and "0" for false.
     */
    public final boolean active;

    public StatusDialogClickListener(androidx.appcompat.app.AppCompatActivity hostActivity, Object obj, boolean z, int i) {
        this.mode = i;
        this.host = hostActivity;
        this.item = obj;
        this.active = z;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int mode = this.mode;
        boolean z = this.active;
        Object obj = this.item;
        androidx.appcompat.app.AppCompatActivity host = this.host;
        switch (mode) {
            case 0:
                StudentsListActivity studentsListActivity = (StudentsListActivity) host;
                StudentItem studentItem = (StudentItem) obj;
                String studentId = studentItem.userId;
                // Loading starts before the request is sent.
                studentsListActivity.setLoading(true);
                Map studentParams = kotlin.collections.MapsKt.mapOf(new kotlin.Pair("user_id", studentId), new kotlin.Pair("is_active", z ? "1" : "0"));
                ApiClient apiClient = studentsListActivity.apiClient;
                if (apiClient != null) {
                    apiClient.post("update_student_status.php", studentParams, new ActivityCallback(studentsListActivity, z, 0));
                    // Dismissed right after post returns, without waiting for the server's reply.
                    dialogInterface.dismiss();
                    return;
                } else {
                    // Throws when apiClient was never set, leaving loading on and the dialog open.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("apiClient");
                    throw null;
                }
            default:
                TeachersListActivity teachersListActivity = (TeachersListActivity) host;
                Teacher teacher = (Teacher) obj;
                String teacherId = teacher.userId;
                teachersListActivity.setLoading(true);
                Map teacherParams = kotlin.collections.MapsKt.mapOf(new kotlin.Pair("user_id", teacherId), new kotlin.Pair("is_active", z ? "1" : "0"));
                ApiClient apiClient2 = teachersListActivity.apiClient;
                if (apiClient2 != null) {
                    apiClient2.post("update_teacher_status.php", teacherParams, new ActivityCallback(teachersListActivity, z, 1));
                    dialogInterface.dismiss();
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("apiClient");
                    throw null;
                }
        }
    }
}
