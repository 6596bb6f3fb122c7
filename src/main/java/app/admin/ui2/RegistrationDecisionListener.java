/*
 * Handles the three buttons of a registration-request dialog: delete, approve, or open the
 * rejection dialog. Delete and approve go through the activity's AdminApiClient and close this
 * dialog right away; their results go to the callbacks passed in. Any mode other than 0 and 1
 * opens the reject dialog.
 */
package app.admin.ui2;

import android.content.DialogInterface;

import app.course.AdminApiClient;
import app.course.ApiResponseHandler;
import app.ViewModelFactory;
import com.elrenix.svust.admin.RegistrationRequests;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import java.util.Map;

public final class RegistrationDecisionListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final RegistrationRequests activity;
    public final RegistrationRequest request;

    public RegistrationDecisionListener(RegistrationRequests activity, RegistrationRequest request, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.request = request;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int selector = this.mode;
        RegistrationRequest request = this.request;
        RegistrationRequests requests = this.activity;
        switch (selector) {
            case 0: {
                AdminApiClient adminApiClient = requests.repository;
                if (adminApiClient == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("repository");
                    throw null;
                }
                String requestId = request.requestId;
                RequestErrorCallback information = new RequestErrorCallback(requests, 0);
                // Delete posts a one-entry form with request_id directly through the client to the
                // delete endpoint. ApiResponseHandler mode 6 wraps RequestErrorCallback mode 0 to
                // receive the reply.
                Map map = kotlin.collections.MapsKt.mapOf(new Pair("request_id", requestId));
                adminApiClient.client.post("delete_enrollment_request.php", map, new ApiResponseHandler(adminApiClient, information, 6));
                dialogInterface.dismiss();
                break;
            }
            case 1: {
                AdminApiClient adminApiClient = requests.repository;
                if (adminApiClient == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("repository");
                    throw null;
                }
                // Approval sends a null reason, unlike rejection, which always sends non-empty
                // text.
                adminApiClient.updateEnrollmentRequest(request.requestId, "approved", null, new ViewModelFactory(requests, request, 29));
                dialogInterface.dismiss();
                break;
            }
            default: {
                // The reject dialog is opened before this one is dismissed; the rejection itself
                // is sent from that dialog, not here.
                requests.showRejectDialog(request);
                dialogInterface.dismiss();
            }
        }
    }
}
