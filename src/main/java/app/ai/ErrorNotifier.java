/*
 * Runs on the UI thread after an upload's network call throws: it clears the fragment's loading
 * state, shows a toast ending in the exception message, then deletes the temporary upload file.
 * UploadCallback posts it with kind 0 or 1, and the kind changes only the toast's prefix.
 */
package app.ai;

import java.io.File;
import java.io.IOException;

public final class ErrorNotifier implements Runnable {
    public final File tempFile;
    public final IOException error;
    // Selects which message variant is shown.
    public final int kind;
    public final DocumentConverterFragment owner;

    public ErrorNotifier(DocumentConverterFragment owner, IOException error, File file, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.error = error;
        this.tempFile = file;
    }

    @Override 
    public final void run() {
        switch (this.kind) {
            case 0:
                DocumentConverterFragment owner = this.owner;
                owner.setLoading(false);
                owner.showToast("فشل الاتصال بـ ConvertAPI: " + this.error.getMessage());
                this.tempFile.delete();
                return;
            default:
                DocumentConverterFragment owner2 = this.owner;
                owner2.setLoading(false);
                owner2.showToast("فشل الاتصال: " + this.error.getMessage());
                this.tempFile.delete();
                return;
        }
    }
}
