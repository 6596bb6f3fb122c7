/*
 * Runnable that shows a short toast on the registration-requests activity and picks the text by
 * code.
 */
package app.admin.ui2;

import android.widget.Toast;

import com.elrenix.svust.admin.RegistrationRequests;

public final class RequestErrorToast implements Runnable {
    public final int code;
    public final RegistrationRequests activity;
    public final String message;

    public RequestErrorToast(RegistrationRequests registrationRequests, String message, int code) {
        this.code = code;
        this.activity = registrationRequests;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Codes 0 and 2, and any other value, each prefix the message with a different fixed
        // Arabic phrase. Code 1 shows the message as is.
        int code = this.code;
        String str = this.message;
        RegistrationRequests registrationRequests = this.activity;
        switch (code) {
            case 0:
                Toast.makeText(registrationRequests, "خطأ في قبول الطلب: " + str, 0).show();
                break;
            case 1:
                Toast.makeText(registrationRequests, str, 0).show();
                // Only code 1 reloads the request list after its toast.
                registrationRequests.loadRequests();
                break;
            case 2:
                Toast.makeText(registrationRequests, "خطأ في الحذف: " + str, 0).show();
                break;
            default:
                Toast.makeText(registrationRequests, "خطأ في رفض الطلب: " + str, 0).show();
                break;
        }
    }
}
