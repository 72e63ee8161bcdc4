package app.telephony;

import android.content.Context;
import android.media.AudioManager;

/**
 * The SDK's audio manager.
 */
public class AudioWrapper {
    public final AudioManager audioManager;

    public AudioWrapper(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }
}
