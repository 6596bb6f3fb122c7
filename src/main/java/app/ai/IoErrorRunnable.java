/*
 * UI-thread task that reports an IOException from a network call. Each branch clears the
 * fragment's loading state, then shows a toast whose prefix depends on the variant, followed by
 * the exception message. Variants 0 and 1 share one prefix, matching ConversionCallback's two
 * failure branches. Variants 2 and 3 carry the prefixes noted beside them, and any other value
 * uses the default prefix.
 */
package app.ai;

import java.io.IOException;

public final class IoErrorRunnable implements Runnable {
    public final int variant;
    public final DocumentConverterFragment owner;
    public final IOException error;

    public IoErrorRunnable(DocumentConverterFragment fragment, IOException iOException, int i) {
        this.variant = i;
        this.owner = fragment;
        this.error = iOException;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                DocumentConverterFragment fragment = this.owner;
                fragment.setLoading(false);
                // getMessage() can be null; concatenation then shows the text "null" after the
                // prefix.
                fragment.showToast("\u0641\u0634\u0644 \u0627\u0644\u062a\u062d\u0648\u064a\u0644: " + this.error.getMessage()); // فشل التحويل
                break;
            case 1:
                DocumentConverterFragment fragment2 = this.owner;
                fragment2.setLoading(false);
                fragment2.showToast("\u0641\u0634\u0644 \u0627\u0644\u062a\u062d\u0648\u064a\u0644: " + this.error.getMessage());
                break;
            case 2:
                DocumentConverterFragment fragment3 = this.owner;
                fragment3.setLoading(false);
                fragment3.showToast("\u0641\u0634\u0644 \u0627\u0644\u062a\u062d\u0645\u064a\u0644: " + this.error.getMessage()); // فشل التحميل
                break;
            case 3:
                DocumentConverterFragment fragment4 = this.owner;
                fragment4.setLoading(false);
                fragment4.showToast("\u0641\u0634\u0644 \u0627\u0644\u062f\u0645\u062c: " + this.error.getMessage()); // فشل الدمج
                break;
            default:
                DocumentConverterFragment fragment5 = this.owner;
                fragment5.setLoading(false);
                fragment5.showToast("\u0641\u0634\u0644 \u0631\u0641\u0639 \u0627\u0644\u0645\u0644\u0641: " + this.error.getMessage());
                break;
        }
    }
}
