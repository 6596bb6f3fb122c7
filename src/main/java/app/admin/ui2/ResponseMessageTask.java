/*
 * Reports a failed server response to a ResultCallback as a Runnable, so the error can be posted
 * and delivered later on whatever thread runs it. Kind chooses which of two fixed Arabic messages
 * onError receives.
 */
package app.admin.ui2;

public final class ResponseMessageTask implements Runnable {
    public final int kind;
    public final ResultCallback callback;

    public ResponseMessageTask(ResultCallback responseHandler, int kind) {
        this.kind = kind;
        this.callback = responseHandler;
    }

    @Override
    public final void run() {
        // Kind 0 reports that the response carried no data; any other kind reports that the
        // server's response was empty.
        switch (this.kind) {
            case 0:
                this.callback.onError("لا توجد بيانات في الاستجابة");
                break;
            default:
                this.callback.onError("استجابة فارغة من السيرفر");
                break;
        }
    }
}
