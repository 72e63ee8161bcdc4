package app.meter;

import android.content.Intent;

/**
 * Told of each intent the SDK's service receives.
 */
public interface ServiceIntentListener {
    void onServiceIntent(Intent intent);
}
