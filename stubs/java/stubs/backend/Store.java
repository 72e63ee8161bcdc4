/*
 * Stand-in for the app's servers (not the app's own code): the backend stand-in's in-memory state.
 * Loads the accounts data file (stubs/resources/backend/accounts.json, on the class path) and keeps what the
 * requests write: sessions and tokens, OTP attempts, payment transactions, and every change to lines and users.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubs.backend.Http.fail;

final class Store {

    final JsonObject data;
    /** App API tokens (activation, session) to the msisdn they stand for. */
    final Map<String, String> apiTokens = new HashMap<>();
    /** One-time tokens handed out in login profiles, to their msisdn. */
    final Map<String, String> oneTimeTokens = new HashMap<>();
    /** IDM session tokens to the user's e-mail. */
    final Map<String, String> idmSessions = new HashMap<>();
    /** Msisdns with an OTP sent and not yet used, with the wrong attempts so far. */
    final Map<String, Integer> otpSent = new HashMap<>();
    /** IDM security codes sent, per destination (msisdn or e-mail). */
    final Map<String, String> securityCodes = new HashMap<>();
    final Map<String, JsonObject> transactions = new HashMap<>();
    /** Offer-list session ids to the msisdn they were given to. */
    final Map<String, String> offerSessions = new HashMap<>();
    /** OAG access tokens to their expiry (epoch ms). */
    final Map<String, Long> oagTokens = new HashMap<>();
    /** Chatbot OAuth tokens to the user id they were made for. */
    final Map<String, String> chatTokens = new HashMap<>();
    /** Chatbot threads (ThreadBaseMessage shape) per user id. */
    final Map<String, JsonObject> threads = new HashMap<>();
    /** The bot's posts (ChatbotPostFeed shape) per thread id, in the order the thread's read path gives them. */
    final Map<String, JsonArray> threadPosts = new HashMap<>();
    /** The line this device is logged in with, or null. */
    String current;
    private int seq;
    private final SecureRandom random = new SecureRandom();

    private Store(JsonObject data) {
        this.data = data;
    }

    static Store load() {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("backend/accounts.json")) {
            if (in == null) {
                throw new IllegalStateException("backend/accounts.json is not on the class path");
            }
            return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- lookups

    JsonObject line(String msisdn) {
        if (msisdn == null) {
            return null;
        }
        String digits = msisdn.replaceAll("[^0-9]", "");
        if (digits.startsWith("00")) {
            digits = digits.substring(2);
        }
        for (JsonElement e : data.getAsJsonArray("lines")) {
            String m = str(e.getAsJsonObject(), "msisdn");
            if (m.equals(digits) || m.equals("974" + digits) || ("974" + m).equals(digits)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject lineOr404(String msisdn) {
        JsonObject l = line(msisdn);
        if (l == null) {
            throw fail(404, "error.msisdnNotFound");
        }
        return l;
    }

    JsonObject user(String email) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (str(e.getAsJsonObject(), "email").equalsIgnoreCase(email == null ? "" : email.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject userOf(String msisdn) {
        JsonObject l = line(msisdn);
        if (l == null) {
            return null;
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            for (JsonElement m : e.getAsJsonObject().getAsJsonArray("msisdns")) {
                if (m.getAsString().equals(str(l, "msisdn"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The caller's line: the line of an app token found in any header, else the device's logged-in line (or the line
     *  it names, see named). */
    JsonObject caller(Http.Req r) {
        for (String v : r.headerValues()) {
            String m = apiTokens.get(v);
            if (m != null) {
                return named(r, line(m));
            }
        }
        if (current == null) {
            throw fail(401, "error.unauthorized");
        }
        return named(r, line(current));
    }

    /** The line the request names (VFQA-Msisdn: the line the user switched to) when the caller reaches it through
     *  the lines it may act for, as the account sheet lists them one switch after another; else the request is refused. */
    private JsonObject named(Http.Req r, JsonObject caller) {
        JsonObject named = line(r.header("VFQA-Msisdn"));
        if (named == null) {
            return caller;
        }
        List<JsonElement> reached = new ArrayList<>();
        reached.add(caller);
        for (int i = 0; i < reached.size(); i++) {
            if (MainApi.mayUse(reached.get(i).getAsJsonObject(), named)) {
                return named;
            }
            for (JsonElement e : data.getAsJsonArray("lines")) {
                if (!reached.contains(e) && MainApi.mayUse(reached.get(i).getAsJsonObject(), e.getAsJsonObject())) {
                    reached.add(e);
                }
            }
        }
        throw fail(403, "error.msisdnNotLinked");
    }

    /** Logs the device in with a line and hands out an app API token for it. */
    String login(JsonObject line) {
        current = str(line, "msisdn");
        String token = token("api");
        apiTokens.put(token, current);
        return token;
    }

    // ---- writes shared by the endpoints

    /** Adds an amount to the line's bucket of that product, or opens a bucket for it (30 days). */
    void addToBucket(JsonObject line, String productId, String section, String unitType, double amount, String name) {
        JsonObject bucket = find(arr(line, "buckets"), "productId", productId);
        if (bucket == null) {
            bucket = new JsonObject();
            bucket.addProperty("id", productId + "-" + next());
            bucket.addProperty("section", section);
            bucket.addProperty("name", name);
            bucket.addProperty("unitType", unitType);
            bucket.addProperty("amount", 0.0);
            bucket.addProperty("initialAmount", 0.0);
            bucket.addProperty("expiryDate", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
            bucket.addProperty("canTopUp", false);
            bucket.addProperty("warningLevel", 0);
            bucket.addProperty("productId", productId);
            bucket.addProperty("transferable", false);
            arr(line, "buckets").add(bucket);
        }
        bucket.addProperty("amount", num(bucket, "amount") + amount);
        bucket.addProperty("initialAmount", Math.max(num(bucket, "initialAmount"), num(bucket, "amount")));
    }

    /** The section and unit of a product's unit key (unit.mb, unit.minutes, unit.sms, unit.flex...). */
    static String[] sectionOf(String unitTypeKey) {
        switch (unitTypeKey) {
            case "unit.mb":
            case "unit.gb":
                return new String[]{"data", unitTypeKey.equals("unit.gb") ? "GB" : "MB"};
            case "unit.minutes":
                return new String[]{"calls", "MINUTES"};
            case "unit.sms":
                return new String[]{"sms", "SMS"};
            case "unit.flex":
                return new String[]{"flex", "FLEX"};
            default:
                return new String[]{"others", unitTypeKey.replace("unit.", "").toUpperCase(Locale.ENGLISH)};
        }
    }

    /** Records an event in the line's transaction history (the OAG transaction-history records). */
    void addTransaction(JsonObject line, String category, String type, double value, String card, String name) {
        JsonObject t = new JsonObject();
        t.addProperty("id", "T-" + next());
        t.addProperty("eventCategory", category);
        t.addProperty("eventType", type);
        t.addProperty("eventStartDate", now("yyyy-MM-dd HH:mm:ss.S"));
        t.addProperty("faceValue", String.valueOf(round2(value)));
        t.addProperty("rechargeAmount", category.equals("RECHARGE") ? String.valueOf(round2(value)) : null);
        t.addProperty("purchasingChannel", "MVA");
        t.addProperty("cardName", card);
        t.addProperty("rechargeCategory", name);
        arr(line, "transactionHistory").add(t);
    }

    // ---- values

    String token(String prefix) {
        byte[] b = new byte[12];
        random.nextBytes(b);
        return prefix + "-" + (++seq) + "-" + Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    int next() {
        return ++seq;
    }

    /** The opaque "encrypted" msisdn the app hands to the chatbot and OAG servers. */
    static String encrypt(String msisdn) {
        return Base64.getEncoder().encodeToString(msisdn.getBytes(StandardCharsets.UTF_8));
    }

    static String shortMsisdn(String msisdn) {
        return msisdn.startsWith("974") && msisdn.length() > 8 ? msisdn.substring(3) : msisdn;
    }

    /** The line behind an encrypted (or plain) msisdn, long or short form. */
    JsonObject lineOfEncrypted(String value) {
        if (value == null) {
            return null;
        }
        try {
            String plain = new String(Base64.getDecoder().decode(value.trim()), StandardCharsets.UTF_8);
            if (plain.matches("[0-9]{6,15}") && line(plain) != null) {
                return line(plain);
            }
        } catch (IllegalArgumentException ignored) {
            // not base64: maybe a plain msisdn
        }
        return value.matches("\\+?[0-9]{6,15}") ? line(value) : null;
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    /** A text from the data: a plain string, or {"en":..,"ar":..} picked by the request's language. */
    static String text(JsonElement e, String lang) {
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            return o.has(lang) ? o.get(lang).getAsString() : str(o, "en");
        }
        return e.getAsString();
    }

    // ---- JSON helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonObject()) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }

    /** The first element of an array whose field equals the value, or null. */
    static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            if (e.isJsonObject() && str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.add(k, from.has(k) ? from.get(k).deepCopy() : com.google.gson.JsonNull.INSTANCE);
        }
        return o;
    }

    static double round2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }
}
