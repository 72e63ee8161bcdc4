/*
 * Stand-in for the app's servers (not the app's own code): the HTTP plumbing of the backend stand-in.
 * Request and response values, the ErrorResponse failures the app's use cases map, and a small path router
 * served through the JDK's com.sun.net.httpserver.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Http {

    private Http() {
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One request as the handlers read it. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> query;
        final Map<String, List<String>> headers;
        final byte[] body;
        final Map<String, String> vars = new LinkedHashMap<>();

        Req(String method, String path, Map<String, String> query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        String q(String name) {
            return query.get(name);
        }

        String var(String name) {
            return vars.get(name);
        }

        String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        /** Every header value, for finding a token whatever header carries it. */
        List<String> headerValues() {
            List<String> all = new ArrayList<>();
            for (List<String> values : headers.values()) {
                for (String v : values) {
                    all.add(v.startsWith("Bearer ") ? v.substring(7).trim() : v.trim());
                }
            }
            return all;
        }

        /** "ar" when the app asks for Arabic, else "en". */
        String lang() {
            String l = header("Accept-Language");
            return l != null && l.trim().toLowerCase().startsWith("ar") ? "ar" : "en";
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonObject json() {
            String t = text().trim();
            if (t.isEmpty()) {
                return new JsonObject();
            }
            try {
                JsonElement e = JsonParser.parseString(t);
                if (e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // falls through to the refusal below
            }
            throw fail(400, "error.invalidInput");
        }

        /** The body as an x-www-form-urlencoded map. */
        Map<String, String> form() {
            return parseQuery(text());
        }
    }

    /** One response. */
    static final class Resp {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** A refusal: thrown by a handler, answered as is. */
    static final class Fail extends RuntimeException {
        final Resp resp;

        Fail(Resp resp) {
            super("HTTP " + resp.status, null, false, false);
            this.resp = resp;
        }
    }

    static Resp json(int status, JsonElement body) {
        return new Resp(status, "application/json;charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static Resp ok(JsonElement body) {
        return json(200, body);
    }

    static Resp noContent() {
        return new Resp(204, null, new byte[0]);
    }

    static Resp bytes(String type, byte[] body) {
        return new Resp(200, type, body);
    }

    /** The app's ErrorResponse: {"errorList":[{"error":key,"args":[...]}]}. */
    static Fail fail(int status, String error, String... args) {
        JsonObject item = new JsonObject();
        item.addProperty("error", error);
        JsonArray a = new JsonArray();
        for (String s : args) {
            a.add(s);
        }
        item.add("args", a);
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject body = new JsonObject();
        body.add("errorList", list);
        return new Fail(json(status, body));
    }

    static Fail fail(Resp resp) {
        return new Fail(resp);
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(k), decode(v));
        }
        return map;
    }

    // '+' stays a plus sign: the app sends msisdns with encoded=true and Retrofit writes spaces as %20
    static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    interface Handler {
        Resp handle(Req r);
    }

    /** Routes "METHOD path/{var}/..." to handlers. */
    static final class Router implements Handler {
        private final List<Object[]> routes = new ArrayList<>();

        @Override
        public Resp handle(Req r) {
            return dispatch(r);
        }

        Router get(String pattern, Handler h) {
            routes.add(new Object[]{"GET", pattern.split("/"), h});
            return this;
        }

        Router post(String pattern, Handler h) {
            routes.add(new Object[]{"POST", pattern.split("/"), h});
            return this;
        }

        Resp dispatch(Req r) {
            String[] parts = r.path.split("/");
            boolean pathKnown = false;
            for (Object[] route : routes) {
                String[] pattern = (String[]) route[1];
                Map<String, String> vars = match(pattern, parts);
                if (vars == null) {
                    continue;
                }
                pathKnown = true;
                if (route[0].equals(r.method)) {
                    r.vars.putAll(vars);
                    return ((Handler) route[2]).handle(r);
                }
            }
            return pathKnown ? fail(405, "error.methodNotAllowed").resp : fail(404, "error.notFound").resp;
        }

        private static Map<String, String> match(String[] pattern, String[] parts) {
            if (pattern.length != parts.length) {
                return null;
            }
            Map<String, String> vars = new LinkedHashMap<>();
            for (int i = 0; i < pattern.length; i++) {
                String p = pattern[i];
                if (p.startsWith("{") && p.endsWith("}")) {
                    vars.put(p.substring(1, p.length() - 1), decode(parts[i]));
                } else if (!p.equals(parts[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    /** Serves one listener: reads the exchange, runs the handler under the state's lock, writes the answer. */
    static HttpHandler serve(Handler handler, Object lock) {
        return exchange -> {
            Resp resp;
            try {
                Req req = read(exchange);
                synchronized (lock) {
                    resp = handler.handle(req);
                }
            } catch (Fail f) {
                resp = f.resp;
            } catch (RuntimeException e) {
                e.printStackTrace();
                resp = fail(500, "error.internal").resp;
            }
            write(exchange, resp);
        };
    }

    private static Req read(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        path = path.replaceAll("/+", "/");
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Map<String, List<String>> headers = new LinkedHashMap<>(ex.getRequestHeaders());
        return new Req(ex.getRequestMethod().toUpperCase(), path, parseQuery(ex.getRequestURI().getRawQuery()),
                headers, readAll(ex.getRequestBody()));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void write(HttpExchange ex, Resp resp) throws IOException {
        for (Map.Entry<String, String> h : resp.headers.entrySet()) {
            ex.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        if (resp.type != null) {
            ex.getResponseHeaders().add("Content-Type", resp.type);
        }
        boolean empty = resp.status == 204 || resp.status == 304 || resp.body.length == 0;
        ex.sendResponseHeaders(resp.status, empty ? -1 : resp.body.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(resp.body);
            }
        }
        ex.close();
    }
}
