/*
 * UI-thread task that toasts an error message supplied by the server. Variant 0 only toasts. Any
 * other value also clears the loading state and uses a different prefix.
 */
package app.ai;

public final class ServerErrorRunnable implements Runnable {
    public final int variant;
    public final DocumentConverterFragment owner;
    /**
     * Appended to the prefix as given; a null value prints as "null".
     */
    public final String message;

    public ServerErrorRunnable(DocumentConverterFragment fragment, String str, int i) {
        this.variant = i;
        this.owner = fragment;
        this.message = str;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0:
                this.owner.showToast("\u062e\u0637\u0623 \u0645\u0646 \u0627\u0644\u0633\u064a\u0631\u0641\u0631: " + this.message);
                break;
            default:
                DocumentConverterFragment fragment = this.owner;
                fragment.setLoading(false);
                fragment.showToast("\u0641\u0634\u0644 \u0631\u0641\u0639 \u0627\u0644\u0645\u0644\u0641: " + this.message);
                break;
        }
    }
}
