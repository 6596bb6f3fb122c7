package app.admin.ui2;

import android.content.DialogInterface;

import app.course.AdminApiClient;
import app.course.ApiResponseHandler;
import a0.ViewModelFactory;
import com.elrenix.svust.admin.RegistrationRequests;
import j8.Intrinsics;
import q7.RegistrationRequest;
import w7.Pair;

import java.util.Map;

/**
 * Dialog button handler for one enrollment request. Mode 0 deletes it, 1 approves it, and any
 * other value opens the reject dialog.
 */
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
                // If the repository is unset, this branch throws and posts nothing.
                if (adminApiClient == null) {
                    Intrinsics.h("repository");
                    throw null;
                }
                String requestId = request.id;
                RequestErrorCallback information = new RequestErrorCallback(requests, 0);
                Map map = x7.t_2.M(new Pair("request_id", requestId));
                // The body carries only request_id, and the reply goes through ApiResponseHandler
                // wrapping RequestErrorCallback.
                adminApiClient.client.post("delete_enrollment_request.php", map, new ApiResponseHandler(adminApiClient, information, 6));
                dialogInterface.dismiss();
                break;
            }
            case 1: {
                int ignored = RegistrationRequests.CLASS_INIT;
                AdminApiClient adminApiClient = requests.repository;
                if (adminApiClient == null) {
                    Intrinsics.h("repository");
                    throw null;
                }
                // Approval sends no reason, unlike rejection.
                adminApiClient.updateEnrollmentRequest(request.id, "approved", null, new ViewModelFactory(requests, request, 29));
                dialogInterface.dismiss();
                break;
            }
            default: {
                int ignored = RegistrationRequests.CLASS_INIT;
                // Rejection needs a reason typed by the user, so it is sent from a second dialog
                // rather than from here.
                requests.showRejectDialog(request);
                dialogInterface.dismiss();
            }
        }
    }
}
