/*
 * Forwards audio focus changes through a handler: each callback wraps the focus change value and
 * this dispatcher in a CallbackRunnable and passes it, with the handler built in the constructor,
 * to MediaUtil.postOrRun.
 */
package app.compat;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import mediautil.MediaUtil;

import res.CallbackRunnable;

public final class AudioFocusDispatcher implements AudioManager.OnAudioFocusChangeListener {
    public final AudioManager.OnAudioFocusChangeListener delegate;
    public final Handler handler;

    public AudioFocusDispatcher(AudioManager.OnAudioFocusChangeListener delegate, Handler handler) {
        this.delegate = delegate;
        Looper looper = handler.getLooper();
        String str = MediaUtil.DEVICE_INFO;
        // The new handler shares the given handler's looper but has no callback, so its tasks
        // target that looper's thread.
        this.handler = new Handler(looper, (Handler.Callback) null);
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        CallbackRunnable task = new CallbackRunnable(focusChange, 1, this);
        MediaUtil.postOrRun(this.handler, task);
    }

}
