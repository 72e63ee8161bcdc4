package config;

import android.content.Context;

import app.event.CoreMediator;
import app.process.network.FileStoreFacade;

import org.json.JSONObject;

public final class RemoteConfigFetcher {
    /**
     * Reads the stored remote config. Returns null when the file is absent or when reading or
     * decoding fails; failures are logged.
     */
    public final JSONObject loadRemoteConfig(Context context) {
        JSONObject obj = null;
        try {
            byte[] files = FileStoreFacade.store.readFile(context, "ro_core_rem.cfg");
            if (files != null) {
                byte[] configBuffer = files;
                obj = PayloadDecoder.decodeV3(configBuffer);
            }
        } catch (Exception e) {
            CoreMediator.logError(e);
        }

        return obj;
    }

    public RemoteConfigFetcher() {
        // ConfigLoader creates one instance statically, so this storage init runs when
        // ConfigLoader is first loaded.
        ConfigStorage.Companion.init();
    }
}
