/*
 * Stand-in for the app's servers (not the app's own code): the Cloud sharing endpoints of the backend
 * stand-in's main API. Transfer eligibility and target lines, the caller's transferable buckets, one-time
 * transfers (the amount moves from the donor's bucket to the receiver's), recurring-transfer settings and the
 * transfer history of both lines (each sees the other line of a transfer).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.backend.Http.Req;
import stubs.backend.Http.Resp;
import stubs.backend.Http.Router;

import static stubs.backend.Http.fail;
import static stubs.backend.Http.noContent;
import static stubs.backend.Http.ok;
import static stubs.backend.MainApi.caller;
import static stubs.backend.MainApi.store;
import static stubs.backend.Store.arr;
import static stubs.backend.Store.bool;
import static stubs.backend.Store.num;
import static stubs.backend.Store.str;

final class CloudApi {

    private CloudApi() {
    }

    static void routes(Router r) {
        r.get("api/v1/authorized/elevated/sharing/getEligibility", CloudApi::eligibility);
        r.get("api/v2/authorized/elevated/sharing/getEligibility", CloudApi::eligibility);
        r.get("api/v1/authorized/elevated/sharing/getTargetMsisns", CloudApi::targets);
        r.get("api/v2/authorized/elevated/sharing/getEligibleBuckets", CloudApi::eligibleBuckets);
        r.get("api/v3/authorized/elevated/sharing/getEligibleBuckets", CloudApi::subscriptionBuckets);
        r.get("api/v1/authorized/elevated/sharing/recurring-transfer/getEligibleBuckets", CloudApi::recurringBuckets);
        r.post("api/v2/authorized/elevated/sharing/transfer", CloudApi::transfer);
        r.post("api/v1/authorized/elevated/sharing/recurring-transfer", CloudApi::recurringTransfer);
        r.get("api/v1/authorized/elevated/sharing/getTransferHistory", q -> ok(history(q, null)));
        r.get("api/v2/authorized/elevated/sharing/getTransferHistory", CloudApi::historyV2);
    }

    private static JsonObject cloud(JsonObject line) {
        JsonObject cloud = line.getAsJsonObject("cloud");
        if (cloud == null || arr(cloud, "eligibility").size() == 0) {
            throw fail(403, "error.cloud.notEligible");
        }
        return cloud;
    }

    private static boolean enterprise(JsonObject cloud) {
        for (JsonElement e : arr(cloud, "eligibility")) {
            if (e.getAsString().startsWith("ENTERPRISE")) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject target(JsonObject cloud, String msisdn) {
        for (JsonElement e : arr(cloud, "targets")) {
            if (store().line(msisdn) != null && e.getAsString().equals(str(store().line(msisdn), "msisdn"))) {
                return store().line(msisdn);
            }
        }
        throw fail(403, "error.cloud.targetNotEligible");
    }

    /** No target, or the caller's own number: the caller asks for its own buckets. */
    private static boolean own(JsonObject line, String msisdn) {
        return msisdn == null || msisdn.isEmpty() || store().line(msisdn) == line;
    }

    private static Resp eligibility(Req q) {
        JsonObject line = caller(q);
        JsonObject cloud = cloud(line);
        JsonArray msisdns = new JsonArray();
        for (JsonElement e : arr(cloud, "targets")) {
            JsonObject t = store().line(e.getAsString());
            JsonObject o = Store.pick(t, "msisdn", "planName", "primary");
            o.add("spendLimit", cloud.get("spendLimit"));
            msisdns.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("eligibility", arr(cloud, "eligibility"));
        o.add("msisdns", msisdns);
        o.addProperty("accountNumber", str(line, "accountNumber"));
        o.add("masId", cloud.get("masId"));
        return ok(o);
    }

    private static Resp targets(Req q) {
        JsonObject cloud = cloud(caller(q));
        JsonArray msisdns = new JsonArray();
        for (JsonElement e : arr(cloud, "targets")) {
            msisdns.add(Store.pick(store().line(e.getAsString()), "msisdn", "planName", "primary"));
        }
        JsonObject o = new JsonObject();
        o.add("msisdns", msisdns);
        o.addProperty("type", q.q("type") == null ? (enterprise(cloud) ? "ENTERPRISE_TRANSFER" : "TRANSFER") : q.q("type"));
        JsonArray out = new JsonArray();
        out.add(o);
        return ok(out);
    }

    /** The caller's buckets that can be given away, as CloudTransferBucket. */
    private static JsonArray transferable(JsonObject line) {
        JsonArray out = new JsonArray();
        int order = 0;
        for (JsonElement e : arr(line, "buckets")) {
            JsonObject b = e.getAsJsonObject();
            if (bool(b, "transferable") && num(b, "amount") > 0) {
                JsonObject o = Store.pick(b, "amountScale", "category", "id", "name", "productId", "subType", "unitType");
                o.addProperty("description", str(b, "name") + ".description");
                o.addProperty("displayOrder", String.valueOf(order++));
                o.addProperty("finalPrice", 0.0);
                o.addProperty("originalPrice", 0.0);
                o.add("remainingAmount", b.get("amount"));
                out.add(o);
            }
        }
        return out;
    }

    private static Resp eligibleBuckets(Req q) {
        JsonObject line = caller(q);
        JsonObject cloud = cloud(line);
        JsonObject o = new JsonObject();
        o.add("buckets", transferable(line));
        o.addProperty("type", q.q("type") == null ? (enterprise(cloud) ? "ENTERPRISE_TRANSFER" : "TRANSFER") : q.q("type"));
        JsonArray out = new JsonArray();
        out.add(o);
        return ok(out);
    }

    /** SubscriptionBucket list: the transferable buckets grouped by category, for one target line. */
    private static Resp subscriptionBuckets(Req q) {
        JsonObject line = caller(q);
        if (!own(line, q.q("targetMsisdn"))) {
            target(cloud(line), q.q("targetMsisdn"));
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : transferable(line)) {
            JsonObject b = e.getAsJsonObject();
            JsonObject group = Store.find(out, "category", str(b, "category"));
            if (group == null) {
                group = new JsonObject();
                group.add("category", b.get("category"));
                group.add("subType", b.get("subType"));
                group.addProperty("remainingAmount", 0.0);
                group.add("buckets", new JsonArray());
                out.add(group);
            }
            group.addProperty("remainingAmount", num(group, "remainingAmount") + num(b, "remainingAmount"));
            group.getAsJsonArray("buckets").add(b);
        }
        return ok(out);
    }

    private static JsonObject recurring(JsonObject cloud, String bucketId, String msisdn) {
        for (JsonElement e : arr(cloud, "recurring")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "bucketId").equals(bucketId) && str(r, "msisdn").equals(msisdn)) {
                return r;
            }
        }
        return null;
    }

    /** RecurringTransferBucket list: each transferable bucket with what already goes monthly to the target. */
    private static Resp recurringBuckets(Req q) {
        JsonObject line = caller(q);
        JsonObject cloud = cloud(line);
        String target = own(line, q.q("targetMsisdn")) ? str(line, "msisdn") : str(target(cloud, q.q("targetMsisdn")), "msisdn");
        JsonArray out = new JsonArray();
        for (JsonElement e : transferable(line)) {
            JsonObject b = e.getAsJsonObject();
            JsonObject r = recurring(cloud, str(b, "id"), target);
            JsonObject o = Store.pick(b, "id", "subType", "unitType", "category");
            o.addProperty("currentValue", r == null ? 0 : (long) num(r, "value"));
            o.addProperty("newValue", 0);
            o.addProperty("msisdn", target);
            o.addProperty("modified", false);
            out.add(o);
        }
        return ok(out);
    }

    private static String quantityType(JsonObject bucket) {
        switch (str(bucket, "category")) {
            case "VOICE":
                return "MINUTES";
            case "TEXT":
                return "SMS";
            case "DATA":
                return "DATA";
            default:
                return "FLEX";
        }
    }

    private static void addHistory(JsonObject donor, JsonObject receiver, long amount, JsonObject bucket, boolean recurring) {
        JsonObject h = new JsonObject();
        h.addProperty("amount", amount);
        h.addProperty("created", System.currentTimeMillis());
        h.addProperty("quantity", amount);
        h.addProperty("quantityType", quantityType(bucket));
        h.addProperty("receiver", str(receiver, "msisdn"));
        h.addProperty("sender", str(donor, "msisdn"));
        h.addProperty("recurring", recurring);
        arr(Store.obj(donor, "cloud"), "history").add(h);
        if (receiver != donor) {
            arr(Store.obj(receiver, "cloud"), "history").add(h.deepCopy());
        }
    }

    /** One-time transfer: the amount leaves the donor's bucket and lands in the receiver's bucket of that product. */
    private static Resp transfer(Req q) {
        JsonObject line = caller(q);
        JsonObject cloud = cloud(line);
        JsonObject body = q.json();
        JsonObject receiver = target(cloud, str(body, "targetMsisdn"));
        if (str(body, "transferType").equals("ENT_TRANSFER")
                && (!enterprise(cloud) || (body.has("masId") && !body.get("masId").isJsonNull()
                && !str(body, "masId").equals(str(cloud, "masId"))))) {
            throw fail(403, "error.cloud.notEligible");
        }
        JsonObject donor = Store.find(arr(line, "buckets"), "id", str(body, "donorBucketId"));
        if (donor == null || !bool(donor, "transferable")) {
            throw fail(404, "error.cloud.bucketNotFound");
        }
        long amount = (long) num(body, "amount");
        if (!body.has("amount") || body.get("amount").isJsonNull()) {
            // a consumer transfer names the bucket only: it moves the bucket's smallest step
            amount = arr(donor, "amountScale").size() == 0 ? 0 : arr(donor, "amountScale").get(0).getAsLong();
        } else if (str(body, "beUnitType").equals("KB") && str(donor, "unitType").equals("MB")) {
            amount = amount / 1024;
        }
        if (amount <= 0 || amount > num(donor, "amount")) {
            throw fail(400, "error.cloud.insufficientBalance");
        }
        donor.addProperty("amount", num(donor, "amount") - amount);
        String product = str(body, "receiverProductId").isEmpty() ? str(donor, "productId") : str(body, "receiverProductId");
        store().addToBucket(receiver, product, str(donor, "section"), str(donor, "unitType"), amount, str(donor, "name"));
        JsonObject received = Store.find(arr(receiver, "buckets"), "productId", product);
        if (!received.has("category")) {
            received.add("category", donor.get("category"));
            received.add("subType", donor.get("subType"));
        }
        addHistory(line, receiver, amount, donor, false);
        return noContent();
    }

    /** Recurring transfer: stores the monthly amount per (bucket, target); they may not exceed the bucket. */
    private static Resp recurringTransfer(Req q) {
        JsonObject line = caller(q);
        JsonObject cloud = cloud(line);
        if (!arr(cloud, "eligibility").contains(new com.google.gson.JsonPrimitive("ENTERPRISE_TRANSFER_RECURRING"))) {
            throw fail(403, "error.cloud.notEligible");
        }
        JsonObject body = q.json();
        JsonObject source = body.getAsJsonObject("source");
        JsonObject bucket = source == null ? null : Store.find(arr(line, "buckets"), "id", str(source, "id"));
        if (bucket == null || !bool(bucket, "transferable")) {
            throw fail(404, "error.cloud.bucketNotFound");
        }
        double total = 0;
        for (JsonElement e : arr(body, "targets")) {
            target(cloud, str(e.getAsJsonObject(), "msisdn"));
            total += num(e.getAsJsonObject(), "newValue");
        }
        if (str(bucket, "unitType").equals("MB")) {
            total = total / 1024;   // data goes monthly in kilobytes
        }
        if (total > num(bucket, "amount")) {
            throw fail(400, "error.cloud.insufficientBalance");
        }
        for (JsonElement e : arr(body, "targets")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject receiver = target(cloud, str(t, "msisdn"));
            JsonObject r = recurring(cloud, str(bucket, "id"), str(receiver, "msisdn"));
            if (r == null) {
                r = new JsonObject();
                r.add("bucketId", bucket.get("id"));
                r.addProperty("msisdn", str(receiver, "msisdn"));
                arr(cloud, "recurring").add(r);
            }
            r.addProperty("value", (long) num(t, "newValue"));
            addHistory(line, receiver, (long) num(t, "newValue"), bucket, true);
        }
        return noContent();
    }

    private static JsonArray history(Req q, Boolean recurring) {
        JsonObject line = caller(q);
        long days = q.q("numberOfDays") == null ? 30 : Long.parseLong(q.q("numberOfDays"));
        long since = System.currentTimeMillis() - days * 24 * 3600 * 1000;
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(Store.obj(line, "cloud"), "history")) {
            JsonObject h = e.getAsJsonObject();
            if (num(h, "created") >= since && (recurring == null || bool(h, "recurring") == recurring)) {
                // the other line only: a transfer the caller sent names its receiver, one it received its sender
                JsonObject o = Store.pick(h, "amount", "created", "quantity", "quantityType", "receiver", "sender");
                o.remove(str(h, "sender").equals(str(line, "msisdn")) ? "sender" : "receiver");
                out.add(o);
            }
        }
        return out;
    }

    private static Resp historyV2(Req q) {
        JsonObject o = new JsonObject();
        o.add("oneTime", history(q, false));
        o.add("recurring", history(q, true));
        return ok(o);
    }
}
