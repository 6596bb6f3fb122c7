/*
 * UI-thread task that shows the fragment's download-success dialog for a given file. All three
 * variant branches make the identical call, so the variant value does not change behaviour.
 */
package app.ai;

import java.io.File;

public final class FileActionRunnable implements Runnable {
    public final int variant;
    public final DocumentConverterFragment owner;
    /**
     * Handed as-is to showDownloadSuccessDialog; it is not checked here.
     */
    public final File file;

    public FileActionRunnable(DocumentConverterFragment fragment, File file, int i) {
        this.variant = i;
        this.owner = fragment;
        this.file = file;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                this.owner.showDownloadSuccessDialog(this.file);
                break;
            case 1:
                this.owner.showDownloadSuccessDialog(this.file);
                break;
            default:
                this.owner.showDownloadSuccessDialog(this.file);
                break;
        }
    }
}
