/*
 * Fetches the speed-test server configuration from the configured URL, decodes the payload to JSON
 * and hands the server URL lists to a handler. run() first sends 1001, then, if a valid config is
 * found, a 2001 message whose Bundle holds one string array per URL key; message 1000 follows 500
 * ms later in every case, errors included. buildServerConfigMessage can also be called alone and
 * returns null unless the main URL list is present and non-empty.
 */
package app.nettest.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.event.CoreMediator;
import app.process.network.ByteUtils;
import config.PayloadDecoder;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs on thread and updates config values with configured broadcaster.
 * 
 */
public class SpeedtestConfigTask extends NetworkTask {

    private final Handler handler;

    public SpeedtestConfigTask(Handler handler) {
        this.handler = handler;
    }

    /**
     * @return msg for update or null if invalid
     */
    static Message buildServerConfigMessage(JSONObject source) {
        try {
            // The main key is required; its absence is logged, while an empty or unreadable list
            // below returns null without logging.
            if (!source.has("speedtest_server_url")) {
                CoreMediator.logError(new JSONException(
                    "Can't update speedtest server config due to missing config key."));
                return null;
            }

            Bundle params = new Bundle();
            // at least main config is ok
            String[] serverUrls = ByteUtils.getStringArray(source, "speedtest_server_url", (String[]) null);
            if (serverUrls == null || serverUrls.length < 1) {
                return null;
            }
            params.putStringArray("speedtest_server_url", serverUrls);

            // put all additional items
            putServerUrls(source, "speedtest_server_url_downlink", params);
            putServerUrls(source, "speedtest_server_url_uplink", params);
            putServerUrls(source, "speedtest_server_url_ping", params);
            putServerUrls(source, "speedtest_server_url_website", params);

            Message result = new Message();
            // The message carries no obj, only what and the Bundle of URL arrays.
            result.what = 2001;
            result.setData(params);
            return result;
        } catch (Exception ex) {
            // Any exception here, including one from a null source, is logged and yields null.
            CoreMediator.logError(ex);
        }
        return null;
    }

    private static void putServerUrls(JSONObject source, String key, Bundle bundle) {
        String[] serverUrls = ByteUtils.getStringArray(source, key, (String[]) null);
        if (serverUrls != null && serverUrls.length > 0) {
            bundle.putStringArray(key, serverUrls);
        }
    }

    /** {@inheritDoc} */
    @Override public void cancel() {}

    /** {@inheritDoc} */
    @Override
    public void run() {
        // download data here
        try {
            // Sent before any network access begins.
            handler.sendEmptyMessage(1001);
            final String serverUrl = CoreMediator.getConfig().getSpeedTestConfigUrl();

            // read payload
            byte[] payload = ByteUtils.toByteArray(serverUrl);
            // An empty or missing payload is logged and no 2001 message is sent.
            if (payload == null || payload.length == 0) {
                CoreMediator.logError(new IOException("Invalid speedtest server config length."));
            } else {
                // apply decoder and expect jsonobject
                final JSONObject content = PayloadDecoder.decodeDefault(payload);

                Message result = buildServerConfigMessage(content);
                if (result != null) {
                    // send message to broadcast
                    handler.sendMessage(result);
                }
            }
        } catch (Exception ex) {
            // Download and decode failures end here; the delayed 1000 message is still sent.
            CoreMediator.logError(ex);
        } finally {
            // always sent, delayed by 500 ms
            handler.sendEmptyMessageDelayed(1000, 500);
        }
    }
}
