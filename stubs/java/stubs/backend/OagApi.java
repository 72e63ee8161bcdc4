/*
 * Stand-in for the app's servers (not the app's own code): the OAG token service (oag_token_base_url) and
 * the OAG gateway (oag_base_url) of the backend stand-in. The token service hands out client-credentials access
 * tokens (one hour); the gateway serves usage history, transaction history and the send-notification call for
 * the line named in the request (encrypted short msisdn), and refuses a missing or expired token with the
 * "MVA-OC-02" error that UsageTransactionUseCase answers by fetching a new token.
 * Their Retrofit interfaces are not in the tree: the gateway routes by the path's last word (usage,
 * transaction, notification) and the token service takes any POST, so the paths the lead picks are served.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

import stubs.backend.Http.Handler;
import stubs.backend.Http.Req;
import stubs.backend.Http.Resp;

import static stubs.backend.Http.fail;
import static stubs.backend.Http.ok;
import static stubs.backend.MainApi.store;
import static stubs.backend.Store.arr;
import static stubs.backend.Store.str;

final class OagApi {

    private OagApi() {
    }

    static final String INVALID_TOKEN = "Not Authorized- OAuth token is invalid: MVA-OC-02";

    /** POST (suggested path "oauth/token"), grant_type=client_credentials as form field or query. */
    static Handler tokenService() {
        return q -> {
            if (!q.method.equals("POST")) {
                throw fail(405, "error.methodNotAllowed");
            }
            Map<String, String> form = q.form();
            String grant = form.containsKey("grant_type") ? form.get("grant_type") : q.q("grant_type");
            if (!"client_credentials".equals(grant)) {
                JsonObject error = new JsonObject();
                error.addProperty("error", "unsupported_grant_type");
                throw fail(Http.json(400, error));
            }
            String token = store().token("oag");
            store().oagTokens.put(token, System.currentTimeMillis() + 3600_000L);
            JsonObject o = new JsonObject();
            o.addProperty("access_token", token);
            o.addProperty("token_type", "Bearer");
            o.addProperty("expires_in", 3600);
            o.addProperty("scope", "usage transactions notifications");
            return ok(o);
        };
    }

    /** POST .../usage..., .../transaction..., .../notification... */
    static Handler gateway() {
        return q -> {
            checkToken(q);
            String path = q.path.toLowerCase(Locale.ENGLISH);
            if (path.contains("notification")) {
                return sendNotification(q);
            }
            if (path.contains("transaction")) {
                return history(q, "transactionHistory");
            }
            if (path.contains("usage")) {
                return history(q, "usageHistory");
            }
            throw fail(404, "error.notFound");
        };
    }

    private static void checkToken(Req q) {
        for (String v : q.headerValues()) {
            Long expiry = store().oagTokens.get(v);
            if (expiry != null && expiry > System.currentTimeMillis()) {
                return;
            }
        }
        throw fail(401, INVALID_TOKEN);
    }

    /** Fields under either name the app's versions use for them. */
    private static String field(JsonObject body, String... names) {
        for (String n : names) {
            if (body.has(n) && !body.get(n).isJsonNull() && !str(body, n).isEmpty()) {
                return str(body, n);
            }
        }
        return null;
    }

    /** Pages the line's records newest first: pageSize/limit records after lastRecordId/lastBillRecordId,
     *  within channelDate/endDate and oldestDate/startDate (yyyy-MM-dd). */
    private static Resp history(Req q, String kind) {
        JsonObject body = q.json();
        JsonObject line = store().lineOfEncrypted(field(body, "msisdn", "number"));
        if (line == null) {
            throw fail(401, "Not Authorized- subscriber not found: MVA-OC-05");
        }
        String size = field(body, "pageSize", "limit");
        int pageSize = size == null ? 20 : (int) Double.parseDouble(size);
        String last = field(body, "lastRecordId", "lastBillRecordId");
        String from = field(body, "oldestDate", "startDate");
        String to = field(body, "channelDate", "endDate");
        JsonArray all = new JsonArray();
        for (JsonElement e : arr(line, kind)) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.addProperty("eventStartDate", recent(str(r, "eventStartDate")));
            all.add(r);
        }
        sortNewestFirst(all);
        JsonArray page = new JsonArray();
        boolean started = last == null;
        boolean more = false;
        for (JsonElement e : all) {
            JsonObject r = e.getAsJsonObject();
            String day = str(r, "eventStartDate").length() >= 10 ? str(r, "eventStartDate").substring(0, 10) : "";
            if ((from != null && day.compareTo(from) < 0) || (to != null && day.compareTo(to) > 0)) {
                continue;
            }
            if (!started) {
                started = str(r, "id").equals(last);
                continue;
            }
            if (page.size() == pageSize) {
                more = true;
                break;
            }
            page.add(record(r, kind));
        }
        JsonObject o = new JsonObject();
        String name = kind.equals("usageHistory") ? "usageHistory" : "transactionHistory";
        o.add(name, page);
        o.add(name + "DataRecords", page);
        o.addProperty("loadMore", more ? "" : "N");
        return ok(o);
    }

    /** The accounts' records are dated as of DATA_MONTH: they are served moved by whole months to the current month,
     *  so that the history keeps within the months the app asks for. */
    private static final java.time.YearMonth DATA_MONTH = java.time.YearMonth.of(2026, 12);

    private static String recent(String date) {
        long months = DATA_MONTH.until(java.time.YearMonth.now(), java.time.temporal.ChronoUnit.MONTHS);
        if (months <= 0 || date.length() < 10) {
            return date;
        }
        return java.time.LocalDate.parse(date.substring(0, 10)).plusMonths(months) + date.substring(10);
    }

    private static void sortNewestFirst(JsonArray a) {
        java.util.List<JsonElement> list = new java.util.ArrayList<>();
        a.forEach(list::add);
        list.sort((x, y) -> str(y.getAsJsonObject(), "eventStartDate").compareTo(str(x.getAsJsonObject(), "eventStartDate")));
        while (a.size() > 0) {
            a.remove(0);
        }
        list.forEach(a::add);
    }

    private static final String[] USAGE_FIELDS = {"id", "eventCategory", "eventType", "callTypeCategory", "eventStartDate",
            "calledNo", "duration", "amount", "bucketUsage", "bucketUnit", "bucketId", "vasName", "vasCategory", "loanVasType",
            "addOnName", "dayTotalQr", "dayTotalFlex", "rateCutter", "addonCategory", "transactionId", "adjustmentReference",
            "futureExpansionDataAmount", "bucketName", "column5", "column6", "column7", "column8", "column9", "column10"};
    private static final String[] TRANSACTION_FIELDS = {"id", "eventCategory", "eventType", "eventStartDate", "faceValue",
            "rechargeAmount", "benefitData", "benefitFlex", "benefitSms", "benefitMin", "purchasingChannel", "cardName",
            "rechargeCategory", "column1", "column2", "column3", "column4", "column5", "column6", "column7", "column8",
            "column9", "column10"};

    private static JsonObject record(JsonObject r, String kind) {
        JsonObject o = Store.pick(r, kind.equals("usageHistory") ? USAGE_FIELDS : TRANSACTION_FIELDS);
        if (kind.equals("usageHistory") && o.get("callTypeCategory").isJsonNull()) {
            o.addProperty("callTypeCategory", "LOCAL");
        }
        return o;
    }

    private static Resp sendNotification(Req q) {
        JsonObject body = q.json();
        JsonObject n = body.has("sendNotification") ? body.getAsJsonObject("sendNotification") : body;
        JsonObject line = store().lineOfEncrypted(str(n, "receiverId"));
        if (line == null || str(n, "transactionId").isEmpty()) {
            throw fail(400, "error.invalidInput");
        }
        JsonObject sent = Store.pick(n, "transactionId", "templateId", "languageCode", "timestamp");
        arr(line, "notifications").add(sent);
        JsonObject res = new JsonObject();
        res.addProperty("statusCode", "0");
        res.addProperty("statusMessage", "SUCCESS");
        res.addProperty("notificationType", str(n, "channelName").isEmpty() ? "MVA" : str(n, "channelName"));
        res.addProperty("notificationStatus", "SENT");
        JsonObject o = new JsonObject();
        o.add("sendNotificationResponse", res);
        return ok(o);
    }
}
