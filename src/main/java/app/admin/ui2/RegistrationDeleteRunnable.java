/*
 * Reports the result of deleting a registration request, using the server reply held in a
 * JSONObject. Kind 0 builds a success toast from the reply's message and posts it to the host
 * activity's UI thread. Every other kind passes the message, or a default error text, to the
 * host's onError.
 */
package app.admin.ui2;

import com.elrenix.svust.admin.RegistrationRequests;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class RegistrationDeleteRunnable
implements Runnable {
    public final int kind;
    public final RequestErrorCallback host;
    public final JSONObject response;

    public RegistrationDeleteRunnable(RequestErrorCallback requestErrorCallback, JSONObject jSONObject, int n) {
        this.kind = n;
        this.host = requestErrorCallback;
        this.response = jSONObject;
    }

    @Override
    public final void run() {
        RegistrationRequests registrationRequests;
        // Only kind 0 leaves the switch. Every other value, negatives included, returns from the
        // default branch.
        switch (this.kind) {
            default: {
                String object = this.response.optString("message", "حدث خطأ في حذف الطلب");
                Intrinsics.checkNotNullExpressionValue(object, "optString(...)");
                this.host.onError(object);
                return;
            }
            case 0: 
        }
        // optString falls back to the default success text when the reply has no "message" key.
        String string2 = this.response.optString("message", "تم حذف الطلب بنجاح");
        Intrinsics.checkNotNullExpressionValue(string2, "optString(...)");
        RequestErrorCallback requestErrorCallback = this.host;
        registrationRequests = requestErrorCallback.activity;
        // The toast runnable is handed to runOnUiThread rather than shown directly, so the success
        // path works whichever thread run is called on.
        RequestErrorToast requestErrorToast = new RequestErrorToast(registrationRequests, string2, 1);
        registrationRequests.runOnUiThread(requestErrorToast);
    }
}
