/*
 * Runnable that reports a fixed outcome to AppDatabaseHelper.h: kind 0 passes Boolean.TRUE and any
 * other kind passes Boolean.FALSE, each time together with the stored message.
 */
package app.course2;

public final class BooleanCallbackTask implements Runnable {
    public final int kind;
    public final AppDatabaseHelper callback;
    public final String message;

    public BooleanCallbackTask(AppDatabaseHelper appDatabaseHelper, String message, int kind) {
        this.kind = kind;
        this.callback = appDatabaseHelper;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.callback.h(Boolean.TRUE, this.message);
                break;
            default:
                this.callback.h(Boolean.FALSE, this.message);
                break;
        }
    }
}
