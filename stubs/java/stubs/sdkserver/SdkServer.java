/*
 * Stand-in for the measurement SDK's servers (not the app's own code). NetPerform's landing zone, config and task
 * servers can't be had; this serves what the SDK asks of them on this machine, at the address the SDK's asset
 * configuration names (core.lz.01, core.url.cfg: http://127.0.0.1:18095):
 *  - POST /Services/StoreMessage/: keeps each uploaded message and answers with the configuration id the device
 *    is enrolled with (none once unenrolled), the server time (or the operator's heartbeat code in its place) and
 *    the remote task ids the operator published;
 *  - GET /mobile_clients/tasks/<id>.task: the published task files;
 *  - GET /favicon.ico: a small file for pings and connectivity tests;
 *  - GET /seclib/settings: SecLib's settings document, as the operator set it (the "settings" link of a HomeDoc);
 *  - POST /seclib/events: keeps each batch of SecLib events (the "events" link of a HomeDoc).
 * Tests call start(context), reset() and the operator methods (publishTask, setCode, setEnrolled, setSecLibSettings).
 */
package stubs.sdkserver;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SdkServer {

    // bound once per JVM: a server started from another class loader (another Robolectric sandbox) is stopped first
    private static final String RUNNING_KEY = "stubs.sdkserver.SdkServer.stop";
    private static final Runnable STOP = SdkServer::stop;

    private static HttpServer server;
    private static long enrolledConfigId;

    /** The messages received, in order. */
    public static final List<String> messages = new CopyOnWriteArrayList<>();
    /** What was uploaded to the speed test's upload sink, in bytes per request. */
    public static final List<Long> uploads = new CopyOnWriteArrayList<>();
    private static final Map<Long, String> tasks = new LinkedHashMap<>();
    private static final Map<Long, Long> taskMaxAge = new LinkedHashMap<>();
    private static long code;
    private static boolean enrolled = true;
    private static String secLibSettings;
    /** The SecLib event batches received, in order. */
    public static final List<String> secLibEvents = new CopyOnWriteArrayList<>();
    /** How often SecLib's settings were fetched. */
    public static int secLibSettingsFetches;

    private SdkServer() {
    }

    /** Binds the listener at the SDK configuration's landing-zone address; does nothing when already serving. */
    public static synchronized void start(Context context) {
        if (server != null) {
            return;
        }
        Object other = System.getProperties().get(RUNNING_KEY);
        if (other instanceof Runnable && other != STOP) {
            ((Runnable) other).run();
        }
        stubs.backend.BackendServer.holdMachinePorts();
        try {
            InputStream in = context.getAssets().open("netperform_android_2021030914_v710_qatar.cfg");
            JSONObject cfg = new JSONObject(new String(read(in), StandardCharsets.UTF_8));
            enrolledConfigId = cfg.optLong("core.config.id");
            URI uri = URI.create(cfg.getString("core.lz.01"));
            server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            server.createContext("/", SdkServer::handle);
            server.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.getProperties().put(RUNNING_KEY, STOP);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        System.getProperties().remove(RUNNING_KEY, STOP);
    }

    /** Forgets the messages, tasks and codes. */
    public static synchronized void reset() {
        messages.clear();
        uploads.clear();
        tasks.clear();
        taskMaxAge.clear();
        code = 0;
        enrolled = true;
        secLibSettings = null;
        secLibEvents.clear();
        secLibSettingsFetches = 0;
    }

    /** The operator's SecLib settings document; none (404) until set. */
    public static synchronized void setSecLibSettings(String json) {
        secLibSettings = json;
    }

    /** The operator publishes a task file and announces its id in the next answers. */
    public static synchronized void publishTask(long id, long maxAgeSeconds, String taskJson) {
        tasks.put(id, taskJson);
        taskMaxAge.put(id, maxAgeSeconds);
    }

    /** The operator's heartbeat (de)activation code, sent once in place of the server time in the next answer. */
    public static synchronized void setCode(long value) {
        code = value;
    }

    /** Whether the device is still enrolled: an enrolled device is answered with its configuration id. */
    public static synchronized void setEnrolled(boolean value) {
        enrolled = value;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = read(exchange.getRequestBody());
            if (path.startsWith("/Services/StoreMessage")) {
                messages.add(new String(body, StandardCharsets.UTF_8));
                reply(exchange, 200, "application/json", storeAnswer().toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/mobile_clients/tasks/") && path.endsWith(".task")) {
                String id = path.substring("/mobile_clients/tasks/".length(), path.length() - ".task".length());
                String task;
                synchronized (SdkServer.class) {
                    task = tasks.get(Long.parseLong(id));
                }
                if (task == null) {
                    reply(exchange, 404, "text/plain", new byte[0]);
                } else {
                    reply(exchange, 200, "application/json", task.getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/seclib/settings")) {
                String settings;
                synchronized (SdkServer.class) {
                    secLibSettingsFetches++;
                    settings = secLibSettings;
                }
                if (settings == null) {
                    reply(exchange, 404, "text/plain", new byte[0]);
                } else {
                    reply(exchange, 200, "application/json", settings.getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/seclib/events")) {
                secLibEvents.add(new String(body, StandardCharsets.UTF_8));
                reply(exchange, 200, "application/json", new byte[0]);
            } else if (path.equals("/favicon.ico")) {
                reply(exchange, 200, "image/x-icon", new byte[318]);
            } else {
                reply(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static synchronized JSONObject storeAnswer() throws Exception {
        JSONObject answer = new JSONObject();
        if (enrolled) {
            answer.put("configId", enrolledConfigId);
        }
        answer.put("serverTime", code != 0 ? code : System.currentTimeMillis());
        code = 0;
        JSONArray ids = new JSONArray();
        for (Map.Entry<Long, Long> task : taskMaxAge.entrySet()) {
            ids.put(new JSONObject().put("id", task.getKey()).put("max_age_seconds", task.getValue()));
        }
        answer.put("tasks", ids);
        return answer;
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
        exchange.close();
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
