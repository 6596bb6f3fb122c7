/*
 * UI-thread task for failures that carry no exception or message. Each branch clears the
 * fragment's loading state and, except variant 4, shows a fixed toast. Variants 0 through 3 share
 * the message noted on the first, while 5, 6, 7 and 8 have the texts noted beside them. Variant 9
 * repeats 7's text, and the default repeats 8's. The variant is the only input, so a caller picks
 * the message by passing its number.
 */
package app.ai;

public final class StatusErrorRunnable implements Runnable {
    public final int variant;
    /**
     * No payload is stored; the toast text is chosen entirely by the variant.
     */
    public final DocumentConverterFragment owner;

    public StatusErrorRunnable(DocumentConverterFragment fragment, int i) {
        this.variant = i;
        this.owner = fragment;
    }

    @Override
    public final void run() {
        // Values outside 0–9, including negative ones, take the default branch.
        switch (this.variant) {
            case 0:
                DocumentConverterFragment fragment = this.owner;
                // In each branch, loading is cleared before the toast, so the state is reset even
                // if showing the toast fails.
                fragment.setLoading(false);
                fragment.showToast("\u0645\u0641\u062a\u0627\u062d API \u063a\u064a\u0631 \u0645\u062a\u0648\u0641\u0631"); // مفتاح API غير متوفر
                break;
            case 1:
                DocumentConverterFragment fragment2 = this.owner;
                fragment2.setLoading(false);
                fragment2.showToast("\u0645\u0641\u062a\u0627\u062d API \u063a\u064a\u0631 \u0645\u062a\u0648\u0641\u0631");
                break;
            case 2:
                DocumentConverterFragment fragment3 = this.owner;
                fragment3.setLoading(false);
                fragment3.showToast("\u0645\u0641\u062a\u0627\u062d API \u063a\u064a\u0631 \u0645\u062a\u0648\u0641\u0631");
                break;
            case 3:
                DocumentConverterFragment fragment4 = this.owner;
                fragment4.setLoading(false);
                fragment4.showToast("\u0645\u0641\u062a\u0627\u062d API \u063a\u064a\u0631 \u0645\u062a\u0648\u0641\u0631");
                break;
            case 4:
                // Variant 4 ends loading without any toast.
                this.owner.setLoading(false);
                break;
            case 5:
                DocumentConverterFragment fragment5 = this.owner;
                fragment5.setLoading(false);
                fragment5.showToast("\u0641\u0634\u0644 \u062a\u062d\u0645\u064a\u0644 \u0627\u0644\u0645\u0644\u0641"); // فشل تحميل الملف
                break;
            case 6:
                DocumentConverterFragment fragment6 = this.owner;
                fragment6.setLoading(false);
                fragment6.showToast("\u0641\u0634\u0644 \u0631\u0641\u0639 \u0627\u0644\u0645\u0644\u0641: \u0644\u0645 \u064a\u062a\u0645 \u0627\u0633\u062a\u0644\u0627\u0645 FileId"); // فشل رفع الملف: لم يتم استلام FileId
                break;
            case 7:
                DocumentConverterFragment fragment7 = this.owner;
                fragment7.setLoading(false);
                fragment7.showToast("\u0641\u0634\u0644 \u0631\u0641\u0639 \u0627\u0644\u0645\u0644\u0641"); // فشل رفع الملف
                break;
            case 8:
                DocumentConverterFragment fragment8 = this.owner;
                fragment8.setLoading(false);
                fragment8.showToast("\u062e\u0637\u0623 \u0641\u064a \u0645\u0639\u0627\u0644\u062c\u0629 \u0627\u0644\u0627\u0633\u062a\u062c\u0627\u0628\u0629"); // خطأ في معالجة الاستجابة
                break;
            case 9:
                DocumentConverterFragment fragment9 = this.owner;
                fragment9.setLoading(false);
                fragment9.showToast("\u0641\u0634\u0644 \u0631\u0641\u0639 \u0627\u0644\u0645\u0644\u0641");
                break;
            // Shows the same text as variant 8.
            default:
                DocumentConverterFragment fragment10 = this.owner;
                fragment10.setLoading(false);
                fragment10.showToast("\u062e\u0637\u0623 \u0641\u064a \u0645\u0639\u0627\u0644\u062c\u0629 \u0627\u0644\u0627\u0633\u062a\u062c\u0627\u0628\u0629");
                break;
        }
    }
}
