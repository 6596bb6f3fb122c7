/*
 * Bundles the parameters of one audio focus request and builds the platform AudioFocusRequest
 * where the API level allows it. On API 26 and above the caller's listener is stored as is and
 * request holds the built object; below that the listener is wrapped in an AudioFocusDispatcher
 * and request stays null. equals and hashCode use the same five fields and leave request out.
 */
package app.compat;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import java.util.Objects;

import media.AudioAttributesSpec;

public final class AudioFocusRequestHolder {
    public final int streamType;
    public final Handler handler;
    public final AudioAttributesSpec attributes;
    public final boolean willPauseWhenDucked;
    public final AudioManager.OnAudioFocusChangeListener focusListener;
    public final Object request;

    public AudioFocusRequestHolder(int streamType, AudioManager.OnAudioFocusChangeListener audioFocusListener, Handler handler, AudioAttributesSpec audioAttributes, boolean focusGainForVoiceInteraction) {
        this.streamType = streamType;
        this.handler = handler;
        this.attributes = audioAttributes;
        this.willPauseWhenDucked = focusGainForVoiceInteraction;
        int sdkInt = Build.VERSION.SDK_INT;
        // Below API 26 each holder gets a fresh dispatcher, and AudioFocusDispatcher keeps
        // Object's identity equality, so two holders made from the same listener compare unequal
        // there.
        if (sdkInt < 26) {
            this.focusListener = new AudioFocusDispatcher(audioFocusListener, handler);
        } else {
            this.focusListener = audioFocusListener;
        }
        if (sdkInt >= 26) {
            // The builder gets the raw listener with the given handler, not the stored field, and
            // streamType is passed as its focus-gain argument.
            this.request = new AudioFocusRequest.Builder(streamType).setAudioAttributes((AudioAttributes) audioAttributes.toPlatform().audioAttributes).setWillPauseWhenDucked(focusGainForVoiceInteraction).setOnAudioFocusChangeListener(audioFocusListener, handler).build();
            return;
        }
        this.request = null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AudioFocusRequestHolder)) {
            return false;
        }
        AudioFocusRequestHolder other = (AudioFocusRequestHolder) obj;
        return this.streamType == other.streamType && this.willPauseWhenDucked == other.willPauseWhenDucked && Objects.equals(this.focusListener, other.focusListener) && Objects.equals(this.handler, other.handler) && Objects.equals(this.attributes, other.attributes);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(Integer.valueOf(this.streamType), this.focusListener, this.handler, this.attributes, Boolean.valueOf(this.willPauseWhenDucked));
    }
}
