/*
 * Forwards an error text to a RequestErrorCallback. Type 0 adds a connection-error prefix, and any
 * other type passes the message unchanged.
 */
package app.admin.ui2;

import kotlin.jvm.internal.Intrinsics;
public final class ErrorMessageRunnable implements Runnable {
    public final RequestErrorCallback callback;
    public final String message;
    public final int type;

    public ErrorMessageRunnable(RequestErrorCallback callback, String message, int type) {
        
        this.type = type;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void run() {
        
        switch (this.type) {
            case 0:
                String errorMessage = "خطأ في الاتصال: " + this.message;
                this.callback.onError(errorMessage);
                return;
            default:
                String message = this.message;
                // On this path message must not be null, or checkNotNull throws before onError is
                // called.
                Intrinsics.checkNotNull(message);
                this.callback.onError(message);
                return;
        }
    }
}
