/*
 * Handles a choice in one student's dialog on the student list. Type 0 opens the edit dialog, type
 * 1 asks for delete confirmation, and any other type performs the delete.
 */
package app.admin.ui2;

import android.content.DialogInterface;

import com.elrenix.svust.admin.StudentsListActivity;

import java.util.Map;

import app.net.ApiClient;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.collections.MapsKt;
public final class StudentDialogClickListener implements DialogInterface.OnClickListener {
    public final StudentsListActivity activity;
    public final StudentItem student;
    public final int type;

    public StudentDialogClickListener(StudentsListActivity activity, StudentItem student, int type) {
        
        this.type = type;
        this.activity = activity;
        this.student = student;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        
        int type = this.type;
        final StudentItem student = this.student;
        final StudentsListActivity activity = this.activity;
        switch (type) {
            case 0: {
                activity.showEditDialog(student);
                dialog.dismiss();
                return;
            }
            case 1: {
                activity.confirmDelete(student);
                dialog.dismiss();
                return;
            }
            default: {
                // Loading is switched on before the request, so the screen shows progress until
                // StudentsResponseCallback in mode 1 handles the reply. The request body carries
                // only user_id.
                String userId = student.userId;
                activity.setLoading(true);
                Map params = MapsKt.mapOf(new Pair("user_id", userId));
                ApiClient apiClient = activity.apiClient;
                if (apiClient != null) {
                    apiClient.post("delete_student.php", params, new StudentsResponseCallback(activity, 1));
                    dialog.dismiss();
                    return;
                }
                // If apiClient was never set, this throws UninitializedPropertyAccessException and
                // the dialog stays open.
                Intrinsics.throwUninitializedPropertyAccessException("apiClient");
                throw null;
            }
        }
    }
}
