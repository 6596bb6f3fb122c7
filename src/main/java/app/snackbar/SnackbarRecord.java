package app.snackbar;

import java.lang.ref.WeakReference;

/**
 * Duration and weakly held callback of a snackbar tracked by the manager.
 */
public final class SnackbarRecord {

    /**
     * Duration and a weakly held callback. The callback can be collected, so target.get() may
     * return null.
     */
    public int duration;
    public final WeakReference<SnackbarCallback> target;
    public boolean paused;

    public SnackbarRecord(int duration, SnackbarCallback callback) {
        this.target = new WeakReference<>(callback);
        this.duration = duration;
    }
}
