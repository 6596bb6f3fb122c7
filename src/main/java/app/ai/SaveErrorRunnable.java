/*
 * UI-thread task that toasts a save failure or an upload-response parse failure, with the
 * exception message. Variants 0 and 1 only toast and leave the loading state as it is. Variant 2
 * and any other value clear loading first, and the default uses a different prefix.
 */
package app.ai;

public final class SaveErrorRunnable implements Runnable {
    public final int variant;
    public final DocumentConverterFragment owner;
    /**
     * Any exception type; only getMessage() is used, and a null message prints as "null".
     */
    public final Exception error;

    public SaveErrorRunnable(DocumentConverterFragment fragment, Exception exc, int i) {
        this.variant = i;
        this.owner = fragment;
        this.error = exc;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                this.owner.showToast("\u0641\u0634\u0644 \u062d\u0641\u0638 \u0627\u0644\u0645\u0644\u0641: " + this.error.getMessage());
                break;
            case 1:
                this.owner.showToast("\u0641\u0634\u0644 \u062d\u0641\u0638 \u0627\u0644\u0645\u0644\u0641: " + this.error.getMessage());
                break;
            case 2:
                DocumentConverterFragment fragment = this.owner;
                fragment.setLoading(false);
                fragment.showToast("\u0641\u0634\u0644 \u062d\u0641\u0638 \u0627\u0644\u0645\u0644\u0641: " + this.error.getMessage());
                break;
            default:
                DocumentConverterFragment fragment2 = this.owner;
                fragment2.setLoading(false);
                fragment2.showToast("\u062e\u0637\u0623 \u0641\u064a \u062a\u062d\u0644\u064a\u0644 \u0627\u0633\u062a\u062c\u0627\u0628\u0629 \u0627\u0644\u0631\u0641\u0639: " + this.error.getMessage());
                break;
        }
    }
}
