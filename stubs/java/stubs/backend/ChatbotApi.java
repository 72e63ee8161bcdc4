/*
 * Stand-in for the app's servers (not the app's own code): the chatbot (Labeeb/Tobi) API
 * (chatbot_api_base_url_) and the chatbot-performance API (chatbot_general_performance_url_) of the backend
 * stand-in. Chatbot: OAuth token, thread-token creation, active thread and closed chats of the user named by
 * the encrypted msisdn (or a guest user id), the OAuth token checked on the thread calls with the CODE_003 error
 * the app answers by refreshing it. Performance: menu items, ask-me switch, sign-in credentials, and the input
 * and response timing records.
 * Their Retrofit interfaces are not in the tree: the chatbot API routes by the body (requestType, or the
 * fields of the request models) and the performance API by words of the path, so the paths the lead picks
 * are served.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import stubs.backend.Http.Handler;
import stubs.backend.Http.Req;
import stubs.backend.Http.Resp;

import static stubs.backend.Http.ok;
import static stubs.backend.MainApi.store;
import static stubs.backend.Store.arr;
import static stubs.backend.Store.num;
import static stubs.backend.Store.str;

final class ChatbotApi {

    private ChatbotApi() {
    }

    private static Http.Fail error(int status, String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errorMessage", message);
        o.addProperty("errorCode", code);
        return Http.fail(Http.json(status, o));
    }

    static Handler chatbot() {
        return q -> {
            if (!q.method.equals("POST")) {
                throw error(405, "CODE_000", "Method not allowed");
            }
            JsonObject body = q.json();
            switch (str(body, "requestType")) {
                case "createToken":
                    return createToken(body);
                case "createThreadToken":
                    return createThread(body);
                default:
                    return body.has("daysCount") ? closedChats(q, body) : activeThread(q, body);
            }
        };
    }

    /** The user a request names: the msisdn behind an encrypted MSISDN, else the guest user id. */
    private static String userKey(JsonObject body) {
        String named = str(body, "MSISDN");
        JsonObject line = store().lineOfEncrypted(named);
        if (line != null) {
            return str(line, "msisdn");
        }
        String guest = !str(body, "userId").isEmpty() ? str(body, "userId") : named;
        if (guest.isEmpty() || guest.equals("null")) {
            throw error(400, "CODE_001", "MSISDN or userId missing");
        }
        return "guest:" + guest;
    }

    private static Resp createToken(JsonObject body) {
        String token = store().token("chat");
        store().chatTokens.put(token, userKey(body));
        JsonObject o = new JsonObject();
        o.addProperty("oauthToken", token);
        return ok(o);
    }

    private static Resp createThread(JsonObject body) {
        String user = userKey(body);
        String token = store().token("chat");
        store().chatTokens.put(token, user);
        JsonObject thread = store().threads.get(user);
        if (thread != null) {
            thread.addProperty("duplicate", true);
        } else {
            String id = "TH-" + store().next();
            thread = new JsonObject();
            thread.addProperty("duplicate", false);
            thread.add("MSISDN", body.get("MSISDN"));
            thread.addProperty("readPath", "threads/" + id + "/messages");
            thread.addProperty("writePath", "threads/" + id + "/inbox");
            thread.addProperty("threadId", id);
            thread.addProperty("userId", user.startsWith("guest:") ? user.substring(6) : Store.encrypt(user));
            store().threads.put(user, thread);
        }
        thread.addProperty("oauthToken", token);
        JsonObject req = new JsonObject();
        req.add("threadId", thread.get("threadId"));
        req.addProperty("sessionToken", token);
        req.addProperty("channel", str(body, "channel").isEmpty() ? "App" : str(body, "channel"));
        req.addProperty("os", str(body, "os").isEmpty() ? "Android" : str(body, "os"));
        req.add("MSISDN", thread.get("MSISDN"));
        req.add("userId", thread.get("userId"));
        thread.add("messageReqBody", req);
        return ok(thread);
    }

    /** The user of the OAuth token carried in a header, which must be the user the body names. */
    private static String checkToken(Req q, JsonObject body) {
        String user = userKey(body);
        for (String v : q.headerValues()) {
            if (user.equals(store().chatTokens.get(v))) {
                return user;
            }
        }
        throw error(401, "CODE_003", "OAuth token invalid or expired");
    }

    private static Resp activeThread(Req q, JsonObject body) {
        JsonObject thread = store().threads.get(checkToken(q, body));
        if (thread == null) {
            throw error(404, "CODE_004", "No active thread");
        }
        return ok(thread);
    }

    private static Resp closedChats(Req q, JsonObject body) {
        String user = checkToken(q, body);
        long since = System.currentTimeMillis() - (long) num(body, "daysCount") * 24 * 3600 * 1000;
        JsonArray chats = new JsonArray();
        JsonObject line = store().line(user);
        if (line != null) {
            for (JsonElement e : arr(line, "chatHistory")) {
                if (Long.parseLong(str(e.getAsJsonObject(), "last_message_time")) >= since) {
                    chats.add(e);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("chatHistory", chats);
        return ok(o);
    }

    static Handler performance() {
        return q -> {
            List<String> parts = Arrays.asList(q.path.toLowerCase(Locale.ENGLISH).split("/"));
            JsonObject chatbot = store().data.getAsJsonObject("chatbot");
            if (q.path.toLowerCase(Locale.ENGLISH).contains("menu")) {
                JsonObject o = new JsonObject();
                o.add("menuItems", chatbot.get("menuItems"));
                return ok(o);
            }
            if (q.path.toLowerCase(Locale.ENGLISH).contains("signin") || q.path.toLowerCase(Locale.ENGLISH).contains("credential")) {
                String token = store().token("login-id");
                store().chatTokens.put(token, "signin");
                JsonObject o = new JsonObject();
                o.addProperty("login_id_token", token);
                return ok(o);
            }
            if (q.path.toLowerCase(Locale.ENGLISH).contains("ask")) {
                JsonObject o = new JsonObject();
                o.add("show", chatbot.get("askme"));
                return ok(o);
            }
            for (String kind : new String[]{"input", "response"}) {
                int at = parts.indexOf(kind);
                if (at < 0) {
                    continue;
                }
                String[] raw = q.path.split("/");
                JsonObject record = new JsonObject();
                record.addProperty("kind", kind);
                String[] names = {"threadId", "messageId", "timestamp"};
                for (int i = 0; i < names.length; i++) {
                    String v = q.q(names[i]) != null ? q.q(names[i]) : at + 1 + i < raw.length ? Http.decode(raw[at + 1 + i]) : "";
                    record.addProperty(names[i], v);
                }
                if (str(record, "threadId").isEmpty()) {
                    throw error(400, "CODE_001", "threadId missing");
                }
                arr(chatbot, "timings").add(record);
                return ok(record);
            }
            throw error(404, "CODE_404", "Not found");
        };
    }
}
