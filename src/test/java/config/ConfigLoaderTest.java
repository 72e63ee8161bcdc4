package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.util.Base64;

import app.event.CoreMediator;
import app.personalization.FeatureFlags;
import net.evtedor.context.NetPerformException;
import net.evtedor.context.NetPerformTestSupport;
import stubs.sdkserver.SdkServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private static JSONObject config(long id) throws Exception {
        return new JSONObject()
                .put("header.version", 3)
                .put("header.os", "android")
                .put("core.config.sdk.compat", "7.1")
                .put("core.config.id", id)
                .put("core.db.name", "cfg" + id + ".db")
                .put("core.config.isproduction", 1)
                .put("core.permissions", new JSONObject().put("flag.wifi.ssid", 1).put("flag.conntest.roam", 0));
    }

    /** The encoded form: Base64 of [3][encryptor 1][data XORed by the default encryptor]. */
    private static String encode(JSONObject json) throws Exception {
        byte[] data = DefaultEncryptor.INSTANCE.encrypt(json.toString().getBytes(StandardCharsets.UTF_8));
        byte[] payload = new byte[data.length + 2];
        payload[0] = 3;
        payload[1] = 1;
        System.arraycopy(data, 0, payload, 2, data.length);
        return Base64.encodeToString(payload, Base64.NO_WRAP);
    }

    // the encoded form reads like the plain one; values and feature flags land in the config
    @Test
    public void encodedConfigIsReadWithItsValuesAndFlags() throws Exception {
        FeatureFlags.wifiSsidEnabled = false;
        FeatureFlags.roamConnTestEnabled = true;

        CoreConfig cfg = ConfigLoader.INSTANCE.parseConfig(app, encode(config(7L)));

        assertEquals(7L, cfg.getConfigId());
        assertEquals("cfg7.db", cfg.getDbName());
        assertTrue(cfg.isProduction());
        assertTrue(FeatureFlags.wifiSsidEnabled);
        assertFalse(FeatureFlags.roamConnTestEnabled);
    }

    @Test
    public void configForAnotherOsOrSdkIsRefused() throws Exception {
        for (JSONObject wrong : new JSONObject[]{config(1L).put("header.os", "ios"),
                config(1L).put("core.config.sdk.compat", "6.")}) {
            try {
                ConfigLoader.INSTANCE.parseConfig(app, wrong.toString());
                fail();
            } catch (NetPerformException expected) {
            }
        }
        try {
            PayloadDecoder.decodeV3("not a config".getBytes(StandardCharsets.UTF_8));
            fail();
        } catch (NetPerformException expected) {
        }
    }

    // a stored remote configuration applies only when its id is higher
    @Test
    public void storedRemoteConfigAppliesOnlyWhenNewer() throws Exception {
        try (FileOutputStream out = app.openFileOutput("ro_core_rem.cfg", 0)) {
            out.write(encode(config(9L)).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("cfg9.db", ConfigLoader.INSTANCE.parseConfig(app, config(8L).toString()).getDbName());
        assertEquals("cfg10.db", ConfigLoader.INSTANCE.parseConfig(app, config(10L).toString()).getDbName());
    }

    // the configuration the operator publishes for the device's configuration id is fetched when the app's
    // start starts the SDK, stored, and applies when it is newer
    @Test
    public void publishedRemoteConfigIsFetchedAtStartAndApplied() throws Exception {
        SdkServer.start(app);
        SdkServer.reset();
        SdkServer.publishConfig("2021030914", encode(config(2021030915L).put("core.conntest.url",
                "http://127.0.0.1:18095/favicon.ico?remote")));

        CoreMediator core = NetPerformTestSupport.restart(app);
        for (int i = 0; i < 100 && core.tmConfiguration.getConfigId() != 2021030915L; i++) {
            Thread.sleep(50);
        }

        assertEquals(2021030915L, core.tmConfiguration.getConfigId());
        assertEquals("http://127.0.0.1:18095/favicon.ico?remote", core.tmConfiguration.getString("core.conntest.url", ""));
        assertTrue(new File(app.getFilesDir(), "ro_core_rem.cfg").exists());
    }
}
