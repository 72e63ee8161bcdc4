package config;

import android.content.Context;

import app.event.CoreMediator;
import app.process.network.FileStoreFacade;
import net.evtedor.context.NetPerformException;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Loads the core configuration and applies the stored remote configuration on top of it.
 */
public final class ConfigLoader {
  public static final ConfigLoader INSTANCE = new ConfigLoader();
  public static final RemoteConfigFetcher fetcher = new RemoteConfigFetcher();
  public static long configId;

  private ConfigLoader() {
  }

  /**
   * The asset is decoded as UTF-8 and goes through parseConfig, so the same checks and the same
   * remote overlay apply.
   */
  public static CoreConfig loadFromAssets(final Context context, final String fileName) throws IOException {
    final InputStream tcfStream = FileStoreFacade.store.openAsset(context, fileName);
    final byte[] configBuffer = FileStoreFacade.store.readStream(tcfStream);
    return INSTANCE.parseConfig(context, new String(configBuffer, Charsets.UTF_8));
  }

  public final CoreConfig parseConfig(final Context context, final String cfgData) {
    // Null or empty input returns null instead of throwing.
    if (cfgData != null && cfgData.length() > 0) {
      final JSONObject jsonObject = PayloadDecoder.decodeV3(cfgData.getBytes(Charsets.UTF_8));
      final int version = this.readVersion(jsonObject);
      // Requires version >= 2 and header.os equal to "android", ignoring case and surrounding
      // whitespace. Anything else throws.
      final boolean forAndroid = version >= 2 && StringsKt.equals(StringsKt.trim(jsonObject.optString("header.os")).toString(), "android", true);
      if (!forAndroid) {
        throw new NetPerformException("Invalid OS for config.");
      } else {
        final ConfigParser parser = new ConfigParser();
        final CoreConfig cfg = new CoreConfig();
        parser.applyJson(jsonObject, cfg);
        boolean compatible = false;
        // Needs version >= 3 and a non-empty core.config.sdk.compat that is a prefix of the
        // library version. For example, "7.1" matches "7.1.1" but "7.2" does not. A read failure
        // is logged and counts as incompatible.
        if (version >= 3) {
            try {
                String sdkMatcher = cfg.getString("core.config.sdk.compat", "");
                sdkMatcher = StringsKt.trim(sdkMatcher).toString();
                String coreLibVersion = "7.1.1";
                coreLibVersion = StringsKt.trim(coreLibVersion).toString();
                if (sdkMatcher.length() > 0 && StringsKt.startsWith(coreLibVersion, sdkMatcher, false)) {
                    compatible = true;
                }
            } catch (Exception e) {
                CoreMediator.logError(e);
            }
        }
        if (compatible) {
          // configId is set only for an accepted config; applyRemote may overwrite it.
          configId = cfg.getConfigId();
          applyRemote(context, cfg);
          return cfg;
        }
        throw new NetPerformException("Invalid config file version for NetPerform SDK");
      }
    } else {
      return null;
    }
  }

  public final int readVersion(JSONObject json) {
    // optInt yields 0 when the key is missing or not numeric, which then fails the version checks.
    return json.optInt("header.version");
  }

  /**
   * Mutates and returns the same instance. The remote values are applied only when mergeRemote
   * returns true, and then configId is refreshed.
   */
  public final CoreConfig applyRemote(Context context, CoreConfig initialConfig) {
    final JSONObject json = fetcher.loadRemoteConfig(context);
    if (json != null && ConfigMerger.Companion.mergeRemote(json, initialConfig)) {
      new ConfigParser().applyJson(json, initialConfig);
      ConfigLoader.configId = initialConfig.getConfigId();
    }

    return initialConfig;
  }
}
