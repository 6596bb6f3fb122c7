package app.home;

/**
 * Posted to the UI thread when the notifications request fails. It holds no state: the local
 * notifications are loaded right after it, and they refresh the badge.
 */
public final class HomeUiRunnableNotif implements Runnable {
    public final int kind;

    public HomeUiRunnableNotif(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
    }
}
