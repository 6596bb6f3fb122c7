package app.ai;

import okhttp3.Response;
/**
 * Runs on the UI thread. Both variants clear loading before showing the same message with
 * response.code() appended.
 */
public final class UploadFailureNotifier implements Runnable {
    public final Response response;
    // Selects which message variant is shown.
    public final int kind;
    public final DocumentConverterFragment owner;

    public UploadFailureNotifier(DocumentConverterFragment owner, Response response, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.response = response;
    }

    @Override 
    public final void run() {
        switch (this.kind) {
            case 0:
                DocumentConverterFragment owner = this.owner;
                owner.setLoading(false);
                owner.showToast("فشل رفع الملف: " + this.response.code());
                return;
            default:
                DocumentConverterFragment owner2 = this.owner;
                owner2.setLoading(false);
                owner2.showToast("فشل رفع الملف: " + this.response.code());
                return;
        }
    }
}
