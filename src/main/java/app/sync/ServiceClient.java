package app.sync;

import app.event.CoreMediator;
import app.executor.Threads;
import app.process.network.ByteUtils;
import config.CoreConfig;
import g.k.optin.remotetask.ApiLogger;

import app.tasks.config.RemoteTaskIdParser;
import app.time.parse.ServerTimeParser;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Uploads the SDK's messages to its store service (the configuration's landing zone plus
 * {@code core.url.service.store}). Records wait in a queue until the next flush; every upload is reported to the
 * registered listeners.
 */
public class ServiceClient {
    public static final List<SyncListener> listeners = new CopyOnWriteArrayList<>();

    public final CoreConfig config;
    public final List<String> pending = new ArrayList<>();

    public ServiceClient(CoreConfig config) {
        this.config = config;
    }

    public static void addListener(SyncListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(SyncListener listener) {
        listeners.remove(listener);
    }

    public String getStoreUrl() {
        return config.getString("core.lz.01", "") + config.getString("core.url.service.store", "/Services/StoreMessage/");
    }

    /** Queues a record for the next message. */
    public synchronized void submit(String record) {
        pending.add(record);
    }

    /** Sends the queued records, the SDK's traces, its API log and metadata as one message. */
    public void flush() {
        flush(null);
    }

    /** The same; the listener learns how the upload went. */
    public void flush(SyncListener listener) {
        StringBuilder message = new StringBuilder();
        synchronized (this) {
            for (String record : pending) {
                message.append(record);
            }
            pending.clear();
        }
        CoreMediator core = CoreMediator.instance;
        if (core != null) {
            core.traceManager.dumpTo(message);
            ApiLogger.dumpTo(message);
            if (core.metaCache != null) {
                core.metaCache.appendPayload(message);
            }
        }
        post(message.toString(), listener);
    }

    public void flushEvents() {
        flush();
    }

    /** Sends a report now, as its envelope says: its type and version, then its client record and content. */
    public static void submitTask(ReportConfig config) {
        CoreMediator core = CoreMediator.instance;
        if (core == null) {
            return;
        }
        if (config.timestamp == 0) {
            config.timestamp = System.currentTimeMillis();
        }
        String message = "type{" + config.reportType.code + "}v{" + config.version + "}ts{" + config.timestamp + "}"
                + config.clientId + config.userAgent;
        core.serviceClient.post(message, config.listener);
    }

    /** Uploads the message on the SDK's IO thread. */
    public void post(final String message, final SyncListener listener) {
        Threads.io().post(() -> send(message, listener));
    }

    public SyncResult send(String message, SyncListener listener) {
        SyncResult result = new SyncResult(getStoreUrl());
        notifyStarted(result, listener);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(result.serviceUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(message.getBytes("UTF-8"));
            } finally {
                ByteUtils.closeQuietly(out);
            }
            result.responseCode = connection.getResponseCode();
            result.success = result.responseCode >= 200 && result.responseCode < 300;
            if (result.success) {
                InputStream in = connection.getInputStream();
                try {
                    String body = new String(app.process.network.FileStoreFacade.store.readStream(in), "UTF-8").trim();
                    if (body.startsWith("{")) {
                        result.response = new JSONObject(body);
                    }
                } finally {
                    ByteUtils.closeQuietly(in);
                }
            }
        } catch (Exception e) {
            CoreMediator.logException(e);
            result.success = false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        for (SyncListener each : targets(listener)) {
            if (result.success) {
                each.onSendSucceeded(result);
                if (result.response != null) {
                    each.onTasksReceived(RemoteTaskIdParser.Companion.parseTasks(result.response));
                    long serverTime = new ServerTimeParser().getServerTime(result.response);
                    if (serverTime > 0) {
                        each.onServerTime(serverTime);
                    }
                }
            } else {
                each.onSendFailed(result);
            }
        }
        return result;
    }

    private void notifyStarted(SyncResult result, SyncListener listener) {
        for (SyncListener each : targets(listener)) {
            each.onSendStarted(result);
        }
    }

    private static List<SyncListener> targets(SyncListener listener) {
        List<SyncListener> targets = new ArrayList<>(listeners);
        if (listener != null) {
            targets.add(listener);
        }
        return targets;
    }

    /** GETs the URL with the query appended; the answer's body, or null when there is none. */
    public static byte[] getData(String url, String query, int timeoutMs) {
        return request(url + query, null, timeoutMs);
    }

    /** POSTs the body to the URL; the answer's body, or null when there is none. */
    public static byte[] postData(String url, String body, int timeoutMs) {
        return request(url, body, timeoutMs);
    }

    static byte[] request(String url, String body, int timeoutMs) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body.getBytes("UTF-8"));
                } finally {
                    ByteUtils.closeQuietly(out);
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return app.process.network.FileStoreFacade.store.readStream(in);
            } finally {
                ByteUtils.closeQuietly(in);
            }
        } catch (Exception e) {
            CoreMediator.logException(e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
