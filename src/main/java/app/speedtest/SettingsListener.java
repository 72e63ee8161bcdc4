package app.speedtest;

import android.os.Bundle;

/** Told of each event of a speed test: its code, the progress and the values the event carries. */
public interface SettingsListener {
    void onEvent(int event, int result, Bundle extra);
}
