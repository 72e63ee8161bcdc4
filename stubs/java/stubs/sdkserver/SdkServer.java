/*
 * Stand-in for the measurement SDK's servers (not the app's own code). NetPerform's landing zone, config and task
 * servers can't be had; this serves what the SDK asks of them on this machine, at the address the SDK's asset
 * configuration names (core.lz.01, core.url.cfg: http://127.0.0.1:18095):
 *  - POST /Services/StoreMessage/: keeps each uploaded message and answers with the configuration id the device
 *    is enrolled with (none once unenrolled), the server time (or the operator's heartbeat code in its place) and
 *    the remote task ids the operator published;
 *  - GET /mobile_clients/tasks/<id>.task: the published task files;
 *  - GET /favicon.ico: a small file for pings and connectivity tests;
 *  - GET /seclib/: SecLib's HomeDoc (the app's seclib_homedoc_url): its settings and events links, pointing here, and
 *    the key pins of its Public-Key-Pins header;
 *  - GET /seclib/settings: SecLib's settings document, as the operator set it (the "settings" link of a HomeDoc);
 *  - POST /seclib/events: keeps each batch of SecLib events (the "events" link of a HomeDoc);
 *  - GET /mobile_clients/configs/<name>.cfg: a remote configuration the operator published under that name (the
 *    SDK asks for <config id>.cfg), and under the speed-test name of the asset configuration
 *    (core.location.cfg.speedtest) the speed test's server mapping, pointing every test at this server;
 *  - GET /testfolder/testvec_<n>M.bin: the download test's file, n MiB streamed until the client stops reading;
 *  - POST /testfolder/<name>.php: the upload test's sink, which counts what it receives (uploads);
 *  - GET /testpage_km/ (and the other test pages): the web page of the page-load test;
 *  - GET /Services/Feedback/{s2,sr2}?<query>, POST .../a: the QoS feedback, answered from the position and country
 *    the query holds (URL-safe Base64 of "lat=..;lon=..;cc=..;"): the typical rates and ping of that area.
 * Tests call start(context), reset() and the operator methods (publishTask, publishConfig, setCode, setEnrolled,
 * setSecLibSettings).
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
    private static String speedTestConfigName;

    /** The messages received, in order. */
    public static final List<String> messages = new CopyOnWriteArrayList<>();
    /** What was uploaded to the speed test's upload sink, in bytes per request. */
    public static final List<Long> uploads = new CopyOnWriteArrayList<>();
    private static final Map<Long, String> tasks = new LinkedHashMap<>();
    private static final Map<Long, Long> taskMaxAge = new LinkedHashMap<>();
    private static final Map<String, String> configs = new LinkedHashMap<>();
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
            speedTestConfigName = cfg.optString("core.location.cfg.speedtest");
            URI uri = URI.create(cfg.getString("core.lz.01"));
            server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            server.createContext("/", SdkServer::handle);
            server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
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
        configs.clear();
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

    /** The operator publishes a remote configuration file under the name (a configuration id) the SDK asks for. */
    public static synchronized void publishConfig(String name, String configJson) {
        configs.put(name + ".cfg", configJson);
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
            boolean sink = path.startsWith("/testfolder/") && path.endsWith(".php");
            byte[] body = sink ? new byte[0] : read(exchange.getRequestBody());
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
            } else if (path.equals("/seclib/")) {
                String base = "http://" + exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
                exchange.getResponseHeaders().set("Public-Key-Pins", "pin-sha256=\"AbC=\"; pin-sha256=\"dEf=\"; max-age=600");
                reply(exchange, 200, "application/json", new JSONObject().put("links", new JSONObject()
                        .put("settings", new JSONObject().put("href", base + "/seclib/settings"))
                        .put("events", new JSONObject().put("href", base + "/seclib/events")))
                        .toString().getBytes(StandardCharsets.UTF_8));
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
            } else if (path.equals("/mobile_clients/configs/" + speedTestConfigName)) {
                String base = "0;http://" + exchange.getLocalAddress().getHostString() + ":"
                        + exchange.getLocalAddress().getPort() + ";;";
                reply(exchange, 200, "application/json", new JSONObject()
                        .put("speedtest_server_url", new JSONArray().put(base)).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/mobile_clients/configs/") && path.endsWith(".cfg")) {
                String config;
                synchronized (SdkServer.class) {
                    config = configs.get(path.substring("/mobile_clients/configs/".length()));
                }
                if (config == null) {
                    reply(exchange, 404, "text/plain", new byte[0]);
                } else {
                    reply(exchange, 200, "application/json", config.getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/testfolder/testvec_") && path.endsWith("M.bin")) {
                long size = Long.parseLong(path.substring("/testfolder/testvec_".length(), path.length() - "M.bin".length())) << 20;
                stream(exchange, size);
            } else if (sink) {
                uploads.add(count(exchange.getRequestBody()));
                reply(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/testpage")) {
                reply(exchange, 200, "text/html", PAGE.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/Services/Feedback/")) {
                String query = path.endsWith("/a") ? new String(body, StandardCharsets.UTF_8) : exchange.getRequestURI().getRawQuery();
                reply(exchange, 200, "application/json", feedback(query).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final String PAGE = "<html><head><title>Test page</title></head><body><h1>Speed test page</h1>"
            + "<p>" + new String(new char[4096]).replace('\0', 'x') + "</p></body></html>";

    /** Streams size bytes; a client that has read enough closes the connection, which ends the transfer. */
    private static void stream(HttpExchange exchange, long size) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, size);
        byte[] chunk = new byte[65536];
        OutputStream out = exchange.getResponseBody();
        try {
            for (long sent = 0; sent < size; sent += chunk.length) {
                out.write(chunk, 0, (int) Math.min(chunk.length, size - sent));
            }
        } catch (IOException stopped) {
            // the client stopped reading
        }
        exchange.close();
    }

    /** The areas the feedback service knows: lat/lon box, then typical download, upload (kbit/s) and ping (ms),
     *  each for mobile ("m") and Wi-Fi ("w"). */
    private static final double[][] AREAS = {
            {25.20, 25.40, 51.40, 51.65, 48000, 95000, 21000, 40000, 28, 14},   // Doha
            {24.40, 26.20, 50.70, 51.70, 31000, 70000, 12000, 30000, 41, 19},   // rest of Qatar
    };

    /** The feedback for the query's position: its area's values, or the country's ("QA") or nothing known. */
    static JSONObject feedback(String query) throws Exception {
        String text = query == null ? "" : new String(java.util.Base64.getUrlDecoder().decode(query), StandardCharsets.UTF_8);
        double lat = 0;
        double lon = 0;
        String cc = "";
        for (String part : text.split(";")) {
            String[] pair = part.split("=", 2);
            if (pair.length == 2 && pair[0].equals("lat")) {
                lat = Double.parseDouble(pair[1]);
            } else if (pair.length == 2 && pair[0].equals("lon")) {
                lon = Double.parseDouble(pair[1]);
            } else if (pair.length == 2 && pair[0].equals("cc")) {
                cc = pair[1].trim();
            }
        }
        double[] area = null;
        for (double[] each : AREAS) {
            if (lat >= each[0] && lat <= each[1] && lon >= each[2] && lon <= each[3]) {
                area = each;
                break;
            }
        }
        if (area == null && cc.equalsIgnoreCase("qa")) {
            area = AREAS[1];
        }
        JSONArray items = new JSONArray();
        if (area != null) {
            items.put(new JSONObject().put("t", "d").put("m", area[4]).put("w", area[5]));
            items.put(new JSONObject().put("t", "u").put("m", area[6]).put("w", area[7]));
            items.put(new JSONObject().put("t", "p").put("m", area[8]).put("w", area[9]));
        }
        return new JSONObject().put("res", area != null ? 0 : 1).put("fbk", items);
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

    /** Counts the bytes of an upload; a client that stops sending ends it. */
    static long count(InputStream in) {
        byte[] buffer = new byte[65536];
        long total = 0;
        try {
            int n;
            while ((n = in.read(buffer)) > 0) {
                total += n;
            }
        } catch (IOException stopped) {
            // the client stopped sending
        }
        return total;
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
