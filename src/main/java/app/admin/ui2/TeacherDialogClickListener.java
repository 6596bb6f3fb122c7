/*
 * Dispatches a button press in a teacher dialog for one teacher. The action code fixed at
 * construction decides what happens. Action 0 sends the delete request and 1 opens the edit
 * dialog. Any other value calls the activity's delete confirmation. The button index the dialog
 * passes in is ignored. Every branch dismisses the dialog.
 */
package app.admin.ui2;

import android.content.DialogInterface;

import kotlin.Pair;
import app.net.ApiClient;
import kotlin.collections.MapsKt;
import com.elrenix.svust.admin.TeachersListActivity;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class TeacherDialogClickListener implements DialogInterface.OnClickListener {
    public final TeachersListActivity activity;
    /**
     * Chooses the branch in onClick, so the same class can back different dialog buttons.
     */
    public final int action;
    public final Teacher teacher;

    public TeacherDialogClickListener(TeachersListActivity activity, Teacher teacher, int i) {
        this.action = i;
        this.activity = activity;
        this.teacher = teacher;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int i) {
        int i2 = this.action;
        Teacher teacher = this.teacher;
        TeachersListActivity activity = this.activity;
        switch (i2) {
            case 0:
                String str = teacher.userId;
                // Loading is turned on before the client null check, so a missing client throws
                // with loading already set.
                activity.setLoading(true);
                // The request body holds only the teacher's user_id.
                Map M = MapsKt.mapOf(new Pair("user_id", str));
                ApiClient apiClient = activity.apiClient;
                if (apiClient == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("apiClient");
                    throw null;
                }
                // The reply goes to a TeacherSearchCallback built with the activity and 0.
                apiClient.post("delete_teacher.php", M, new TeacherSearchCallback(activity, 0));
                // Dismissed right after the request is queued, not when the reply arrives.
                dialog.dismiss();
                break;
            case 1:
                activity.showEditDialog(teacher);
                dialog.dismiss();
                break;
            // Any action other than 0 or 1 lands here.
            default:
                activity.confirmDelete(teacher);
                dialog.dismiss();
                break;
        }
    }
}
