/*
 * Sends one notification request per recipient through ApiClient when the dialog button is
 * pressed. Both branches keep the same order: read the admin id from preferences, show the
 * progress bar and disable the send button, then either report an empty list or issue one
 * create_notification.php POST per item. Every request gets a ListUpdateCallback holding the same
 * two counters and the recipient count, so those callbacks share state across all responses. Kind
 * decides the casts of the activity, the target and each list item, so all three must match.
 */
package app.admin.ui2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elrenix.svust.R;
import com.elrenix.svust.admin.StudentsListActivity;
import com.elrenix.svust.admin.TeachersListActivity;

import kotlin.jvm.internal.Ref;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import app.net.ApiClient;

import kotlin.collections.MapsKt;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

// Sends the broadcast notification to every selected recipient: kind 0 students, otherwise teachers.
public final class BroadcastSendListener
        implements DialogInterface.OnClickListener {

    public final int kind;
    public final androidx.appcompat.app.AppCompatActivity context;
    /**
     * Recipients, read by index; entries must be StudentItem for kind 0 and Teacher otherwise.
     */
    public final ArrayList items;
    public final String title;
    public final String message;
    /**
     * Notification type whose id, name and colour go into every request; NotificationType2 for
     * kind 0, NotificationType otherwise.
     */
    public final Object target;
    /**
     * Must be non-null when onClick runs; it holds the send button and is handed to each callback.
     */
    public final AlertDialog dialog;
    public final ProgressBar progress;

    public BroadcastSendListener(androidx.appcompat.app.AppCompatActivity paramBaseActivity, ArrayList paramArrayList, String paramString1, String paramString2, Object	paramObject, AlertDialog paramAlertDialog, ProgressBar paramProgressBar, int paramInt) {
        this.kind = paramInt;
        this.context = paramBaseActivity;
        this.items = paramArrayList;
        this.title = paramString1;
        this.message = paramString2;
        this.target = paramObject;
        this.dialog = paramAlertDialog;
        this.progress = paramProgressBar;
    }

	@Override
    public final void	onClick(DialogInterface paramDialogInterface, int paramInt) {
        try {
            int	paramDialogInterfaces = this.kind;
            JSONObject	tJSONObject;
            Object target = this.target;
            String	paramString2 = this.message;
            String	paramString1 = this.title;
            ArrayList	paramArrayList = this.items;
            androidx.appcompat.app.AppCompatActivity	paramBaseActivity = this.context;
            switch (paramDialogInterfaces) {
            case 0:
                StudentsListActivity	activity = (StudentsListActivity)paramBaseActivity;
                NotificationType2	type = (NotificationType2)target;

                AlertDialog	dialog = this.dialog;

                // Throws at once if the dialog field is null, before any view is changed.
                Intrinsics.checkNotNull(dialog);
                SharedPreferences	paramString1a = activity.userPrefs;
                // A null preference field means the activity has not set it up yet; the Kotlin
                // helper throws and nothing is sent.
                if (paramString1a == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userPrefs");
                    throw null;
                }
                String	paramStrings1 = paramString1a.getString("user_id", "admin");
                // Falls back to admin both when the key is missing and when getString returns
                // null; this id is written as admin_id and created_by.
                String	paramString = (paramStrings1 != null)? paramStrings1: "admin";

                ProgressBar	progressBar = this.progress;

                // 0 is View.VISIBLE; disabling the send button blocks a second tap from starting
                // another batch while requests are in flight.
                progressBar.setVisibility(0);
                Button	paramObjectA = (Button)dialog.findViewById(R.id.btnSend);

                paramObjectA.setEnabled(false);
                // Both counters start at zero and are shared by reference with every
                // ListUpdateCallback created below.
                Ref.IntRef	totalSent = new Ref.IntRef();
                Ref.IntRef	totalFailed = new Ref.IntRef();

                int	n = paramArrayList.size();

                // With no recipients nothing is posted: a toast reports it, the bar is hidden (8
                // is View.GONE) and the dialog is closed here, since no callback exists to do it.
                if (n == 0) {
                    Toast.makeText(activity, "لا يوجد طلاب للإرسال", 0).show();
                    progressBar.setVisibility(8);
                    dialog.dismiss();
                } else {
                    // The data payload is built once, so every recipient gets the same timestamp
                    // and metadata; toString() runs per iteration but yields the same text.
                    tJSONObject = new JSONObject();
                    tJSONObject.put("source", "admin_broadcast");
                    tJSONObject.put("admin_id", paramString);
                    tJSONObject.put("broadcast_type", type.id);
                    tJSONObject.put("broadcast_name", type.name);
                    tJSONObject.put("color", type.colorRes);
                    tJSONObject.put("timestamp", System.currentTimeMillis());

                    int	i = paramArrayList.size(),i1 = 0;
                    while (i1 < i) {
                        int	i3 = i1 + 1;

                        // Eight fields per request; for example, three students yield three posts
                        // that differ only in user_id.
                        Pair[] param = new Pair[8];
                        Pair[] array = param;

                        String	paramString3 = ((StudentItem)paramArrayList.get(i1)).userId;
                        param[0] = new Pair("user_id", paramString3);
                        String	lParam = type.id;

                        array[1] = new Pair("type_id", lParam);
                        array[2] = new Pair("title", paramString1);
                        array[3] = new Pair("message", paramString2);

                        // Priority is the fixed string 1, and the action URL is the student
                        // notifications path.
                        array[4] = new Pair("priority", "1");
                        array[5] = new Pair("action_url", "/student/notifications");
                        String	paramStrings2 = tJSONObject.toString();
                        array[6] = new Pair("data", paramStrings2);
                        array[7] = new Pair("created_by", paramString);

                        Map	paramStrings2a = MapsKt.mapOf(param);

                        ApiClient	apiClient = activity.apiClient;

                        // Checked inside the loop, so a missing client throws on the first item
                        // before any request is sent.
                        if (apiClient == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("apiClient");
                            throw null;
                        }
                        // Posts are issued back to back without waiting; n, the list size taken
                        // before the loop, goes to each callback together with the progress bar
                        // and dialog.
                        apiClient.post("create_notification.php", paramStrings2a, new ListUpdateCallback(activity, totalSent, totalFailed, n, progressBar, dialog, 0));

                        i1 = i3;
                    }
                }
                // Runs on both paths and dismisses the clicked dialog interface; this.dialog is
                // dismissed here only when the list was empty.
                paramDialogInterface.dismiss();
                return;
            default:
                // Same flow as the student branch with teacher types: the type id comes from
                // typeId, the action URL is the teacher path, and callbacks get kind 1.
                TeachersListActivity	activity_a = (TeachersListActivity)paramBaseActivity;
                NotificationType	idNotificationTypea = (NotificationType)target;
                AlertDialog	dialog_a =  this.dialog;
                Intrinsics.checkNotNull(dialog_a);
                SharedPreferences	paramString1a_a = activity_a.userPrefs;
                if (paramString1a_a == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("userPrefs");
                    throw null;
                }
                String	paramStrings1_a = paramString1a_a.getString("user_id", "admin");
                String	paramStringa = (paramStrings1_a != null)?
                                paramStrings1_a :
                                "admin";
                ProgressBar	progressBar_a = this.progress;
                progressBar_a.setVisibility(0);
                Button	paramObjectA_a = (Button)dialog_a.findViewById(R.id.btnSend);
                paramObjectA_a.setEnabled(false);
                Ref.IntRef	totalSent_a = new Ref.IntRef();

                Ref.IntRef	totalFailed_a = new Ref.IntRef();

                int	lenghta = paramArrayList.size();

                if (lenghta == 0) {
                    Toast.makeText(activity_a, "لا يوجد مدرسين للإرسال", 0)
                        .show();
                    progressBar_a.setVisibility(8);
                    dialog_a.dismiss();
                } else {
                    tJSONObject = new JSONObject();
                    tJSONObject.put("source", "admin_broadcast");
                    tJSONObject.put("admin_id", paramStringa);
                    tJSONObject.put("broadcast_type", idNotificationTypea.typeId);
                    tJSONObject.put("broadcast_name", idNotificationTypea.name);

                    tJSONObject.put("color", idNotificationTypea.colorRes);
                    tJSONObject.put("timestamp", System.currentTimeMillis());

                    int	i_a = paramArrayList.size(),i1_a = 0;
                    while (i1_a < i_a) {
                        int	i3_a = i1_a + 1;

                        Pair[] param_a = new Pair[8];
                        Pair[] array_a = param_a;

                        Teacher	array_a_1 = (Teacher)paramArrayList.get(i1_a);

                        String		paramString3_a = array_a_1.userId;
                        param_a[0] = new Pair("user_id", paramString3_a);
                        Pair requestParam =  new Pair("type_id", idNotificationTypea.typeId);
                        array_a[1] = requestParam;
                        array_a[2] = new Pair("title", paramString1);
                        array_a[3] = new Pair("message", paramString2);
                        array_a[4] = new Pair("priority", "1");

                        array_a[5] = new Pair("action_url", "/teacher/notifications");
                        String	paramStrings2_a = tJSONObject.toString();
                        array_a[6] = new Pair("data", paramStrings2_a);
                        array_a[7] = new Pair("created_by", paramStringa);

                        Map	paramStrings2_a_a = MapsKt.mapOf(param_a);
                        ApiClient	apiClient_a = activity_a.apiClient;
                        if (apiClient_a == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("apiClient");
                            throw null;
                        }
                        // Every teacher request shares totalSent_a and totalFailed_a, with lenghta
                        // as the expected total.
                        apiClient_a.post("create_notification.php", paramStrings2_a_a, new ListUpdateCallback(activity_a, totalSent_a, totalFailed_a, lenghta, progressBar_a, dialog_a, 1));

                        i1_a = i3_a;
                    }
                }
                paramDialogInterface.dismiss();
                return;
            }
        } catch (Throwable thrown) {
            // Any throwable from either branch, such as a JSONException from put, reaches the
            // caller as the same object; requests already posted are not undone.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the checked JSONException unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
