/*
 * Stand-in for the app's servers (not the app's own code): the line-service endpoints of the backend
 * stand-in's main API. Dashboard and usage built from the line's buckets, offers and Unica push offers,
 * products and VAS, flex allocation (SyreRex), lifestyle benefits (PelvaLio), the Sellenix card, trouble tickets
 * (with the raise-ticket web form), advance credit and loans, discover tiles and the Adobe Target offer code.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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
import static stubs.backend.Store.obj;
import static stubs.backend.Store.round2;
import static stubs.backend.Store.str;

final class ServicesApi {

    private ServicesApi() {
    }

    private static final String[] DASHBOARD_SECTIONS = {"balance", "calls", "data", "flex", "sms", "broadband", "iptv", "landline"};

    static void routes(Router r) {
        r.get("api/v6/authorized/dashboard", q -> ok(dashboard(caller(q))));
        r.get("api/v2/authorized/fl/dashboard", ServicesApi::fixedLineDashboard);
        r.get("api/v4/authorized/elevated/usage", ServicesApi::usage);
        r.get("api/v2/authorized/elevated/offer/list", ServicesApi::offers);
        r.post("api/v2/authorized/elevated/offer/activate", ServicesApi::activateOffer);
        r.get("api/v1/authorized/elevated/push/{pushId}", ServicesApi::unicaOffer);
        r.post("api/v1/authorized/elevated/push/activate", ServicesApi::acceptUnicaOffer);
        r.get("api/v5/authorized/elevated/product/list", ServicesApi::products);
        r.post("api/v4/authorized/elevated/product/activate/{productId}", ServicesApi::activateProduct);
        r.post("api/v4/authorized/elevated/product/deactivate/{productId}", ServicesApi::deactivateProduct);
        r.get("api/v1/authorized/elevated/vas", q -> vas(q, null));
        r.post("api/v1/authorized/elevated/vas/activate", q -> vas(q, "DOB_ENABLED"));
        r.post("api/v1/authorized/elevated/vas/deactivate", q -> vas(q, "DOB_DISABLED"));
        r.get("api/v1/authorized/elevated/flex-allocation/status", ServicesApi::flexStatus);
        r.get("api/v1/authorized/elevated/flex-allocation/products", q -> ok(flex(caller(q)).get("bundles")));
        r.post("api/v1/authorized/elevated/flex-allocation/activate", ServicesApi::activateFlex);
        r.get("api/v1/authorized/elevated/benefit/list", ServicesApi::benefits);
        r.post("api/v1/authorized/elevated/benefit/add/{benefitId}", q -> setBenefit(q, true));
        r.post("api/v2/authorized/elevated/benefit/{benefitId}", q -> setBenefit(q, true));
        r.post("api/v1/authorized/elevated/benefit/delete/{benefitId}", q -> setBenefit(q, false));
        r.get("api/v1/authorized/elevated/benefit/coupon/{benefitId}", ServicesApi::benefitCoupon);
        r.get("api/v1/authorized/elevated/sellenix/profile", ServicesApi::sellenixProfile);
        r.post("api/v1/authorized/elevated/sellenix/add/{cardNumber}", q -> setSellenix(q, false));
        r.post("api/v1/authorized/elevated/sellenix/update/{cardNumber}", q -> setSellenix(q, true));
        r.post("api/v2/authorized/elevated/sellenix/delete", ServicesApi::deleteSellenix);
        r.get("api/v2/authorized/elevated/incident", ServicesApi::tickets);
        r.get("tickets/new", ServicesApi::ticketForm);
        r.post("tickets/new", ServicesApi::createTicket);
        r.post("api/v1/authorized/elevated/credit/activate/{type}", ServicesApi::advanceCredit);
        r.get("api/v1/authorized/elevated/credit/loan", ServicesApi::loan);
        r.get("api/v1/authorized/elevated/advanced-credit/history", ServicesApi::advanceCreditHistory);
        r.get("api/v2/authorized/elevated/discover/tiles/{id}", ServicesApi::discoverTiles);
        r.get("api/v1/authorized/elevated/adobe-streams/code", ServicesApi::adobeCode);
    }

    // ---- dashboard and usage

    private static JsonObject bucket(JsonObject b) {
        JsonObject o = Store.pick(b, "amount", "initialAmount", "canTopUp", "expiryDate", "name", "warningLevel");
        o.addProperty("unitTypeKey", "unit." + str(b, "unitType").toLowerCase());
        o.addProperty("expiryFormat", "dd/MM/yyyy");
        o.addProperty("lastUpdate", System.currentTimeMillis());
        o.addProperty("noWarningCommentKey", "bucket.nowarning." + str(b, "section"));
        o.addProperty("topUpDescriptionKey", bool(b, "canTopUp") ? "bucket.topup." + str(b, "section") : null);
        o.addProperty("isRoaming", bool(b, "roaming"));
        o.addProperty("isInternational", bool(b, "international"));
        return o;
    }

    private static JsonObject buckets(JsonArray list, String section) {
        JsonObject o = new JsonObject();
        o.add("buckets", list);
        o.add("color", store().data.getAsJsonObject("sectionColors").get(section));
        return o;
    }

    /** DashboardResponse: the line's buckets by section; a prepaid line whose balance expired gets a 400. */
    static JsonObject dashboard(JsonObject line) {
        boolean prepaid = str(line, "userType").equals("PREPAID");
        if (prepaid && num(line, "creditExpiry") < System.currentTimeMillis()) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "error.invalidBalanceInformation.expiryDate");
            error.add("expiryDate", line.get("creditExpiry"));
            error.add("args", new JsonArray());
            JsonArray list = new JsonArray();
            list.add(error);
            JsonObject body = new JsonObject();
            body.add("errorList", list);
            throw fail(Http.json(400, body));
        }
        JsonObject o = new JsonObject();
        for (String section : DASHBOARD_SECTIONS) {
            JsonArray list = new JsonArray();
            for (JsonElement e : arr(line, "buckets")) {
                if (str(e.getAsJsonObject(), "section").equals(section)) {
                    list.add(bucket(e.getAsJsonObject()));
                }
            }
            if (section.equals("balance") && prepaid) {
                list.add(bucket(credit(line)));
            }
            o.add(section.equals("flex") ? "flexBalance" : section,
                    list.size() == 0 ? JsonNull.INSTANCE : circle(line, buckets(list, section)));
        }
        o.add("emergencyCreditEligible", prepaid ? line.get("emergencyCreditEligible") : JsonNull.INSTANCE);
        o.add("moonlightGiftEligible", prepaid ? line.get("moonlightGiftEligible") : JsonNull.INSTANCE);
        o.add("creditBalance", prepaid ? bucket(credit(line)) : JsonNull.INSTANCE);
        return o;
    }

    /** A dashboard section as home's circle reads it: whether the line's plan is a Plus plan, and when it expires. */
    private static JsonObject circle(JsonObject line, JsonObject section) {
        JsonObject first = section.getAsJsonArray("buckets").get(0).getAsJsonObject();
        section.addProperty("isPlus", bool(line, "plusPlan"));
        section.addProperty("expiry", new SimpleDateFormat(str(first, "expiryFormat"), Locale.ENGLISH)
                .format(new Date((long) num(first, "expiryDate"))));
        return section;
    }

    private static JsonObject credit(JsonObject line) {
        JsonObject b = new JsonObject();
        b.addProperty("section", "balance");
        b.addProperty("name", "bucket.balance");
        b.addProperty("unitType", "QAR");
        b.add("amount", line.get("credit"));
        b.add("expiryDate", line.get("creditExpiry"));
        b.addProperty("canTopUp", true);
        b.addProperty("warningLevel", num(line, "credit") < 5 ? 2 : 0);
        return b;
    }

    private static Resp fixedLineDashboard(Req q) {
        JsonObject line = caller(q);
        JsonObject fixed = str(line, "userType").equals("FIXED") ? line : store().line(str(line, "fixedLine"));
        if (fixed == null) {
            throw fail(404, "error.noFixedLine");
        }
        return ok(dashboard(fixed));
    }

    private static Resp usage(Req q) {
        JsonObject line = caller(q);
        if (str(line, "userType").equals("PREPAID") && num(line, "creditExpiry") < System.currentTimeMillis()) {
            throw fail(500, "error.msisdnNotValid");
        }
        String[] groups = {"calls", "flex", "internet", "iptv", "others"};
        JsonObject o = new JsonObject();
        for (String g : groups) {
            o.add(g, buckets(new JsonArray(), g.equals("internet") ? "data" : g.equals("others") ? "sms" : g));
        }
        for (JsonElement e : arr(line, "buckets")) {
            JsonObject b = e.getAsJsonObject();
            String s = str(b, "section");
            String group = s.equals("data") || s.equals("broadband") ? "internet"
                    : s.equals("calls") || s.equals("landline") ? "calls" : s.equals("flex") || s.equals("iptv") ? s : "others";
            JsonObject u = bucket(b);
            u.addProperty("inPlanBonus", bool(b, "inPlanBonus"));
            u.addProperty("freeAddon", bool(b, "freeAddon"));
            u.addProperty("loyalty", bool(b, "loyalty"));
            o.getAsJsonObject(group).getAsJsonArray("buckets").add(u);
        }
        return ok(o);
    }

    // ---- offers and Unica push offers

    private static Resp offers(Req q) {
        JsonObject line = caller(q);
        String session = store().token("offers");
        store().offerSessions.put(session, str(line, "msisdn"));
        JsonObject o = new JsonObject();
        o.add("offers", arr(line, "offers"));
        o.add("offersObj", JsonNull.INSTANCE);
        o.addProperty("sessionId", session);
        return ok(o);
    }

    private static String spec(JsonObject offer, String name, String field) {
        JsonObject s = Store.find(arr(offer, "specifications"), "name", name);
        return s == null ? "" : str(s, field);
    }

    /** Charges a price to the line: prepaid from the balance, postpaid to the unbilled amount within the bill limit. */
    private static void charge(JsonObject line, double price) {
        if (str(line, "userType").equals("PREPAID")) {
            if (num(line, "credit") < price) {
                throw fail(400, "error.insufficientBalance");
            }
            line.addProperty("credit", round2(num(line, "credit") - price));
        } else if (line.has("bill")) {
            JsonObject bill = line.getAsJsonObject("bill");
            JsonObject limit = line.getAsJsonObject("billLimit");
            if (limit != null && !limit.get("amount").isJsonNull()
                    && num(bill, "unbilledAmount") + price > num(limit, "amount")) {
                throw fail(400, "error.billLimitReached");
            }
            bill.addProperty("unbilledAmount", round2(num(bill, "unbilledAmount") + price));
        }
    }

    private static Resp activateOffer(Req q) {
        JsonObject line = caller(q);
        if (!str(line, "msisdn").equals(store().offerSessions.get(q.q("sessionId")))) {
            throw fail(400, "error.invalidSession");
        }
        JsonObject body = q.json();
        JsonObject offer = null;
        for (JsonElement e : arr(line, "offers")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "serviceCode").equals(str(body, "serviceCode")) && str(o, "treatmentCode").equals(str(body, "treatmentCode"))) {
                offer = o;
            }
        }
        if (offer == null) {
            throw fail(404, "error.offerNotFound");
        }
        activate(line, offer);
        return noContent();
    }

    /** Charges the offer to the line, adds what it gives to the line's buckets and takes it off the offers (also the chatbot's). */
    static void activate(JsonObject line, JsonObject offer) {
        charge(line, parse(spec(offer, "price", "value")));
        String unit = spec(offer, "amount", "type");
        String[] section = Store.sectionOf("unit." + unit.toLowerCase());
        store().addToBucket(line, str(offer, "serviceCode"), section[0], unit, parse(spec(offer, "amount", "value")), str(offer, "name"));
        store().addTransaction(line, "PURCHASE", "OFFER", parse(spec(offer, "price", "value")), null, str(offer, "name"));
        arr(line, "offers").remove(offer);
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Resp unicaOffer(Req q) {
        JsonObject offer = Store.find(arr(caller(q), "unica"), "pushId", q.var("pushId"));
        if (offer == null) {
            throw fail(404, "error.unicaOfferNotFound");
        }
        if (!str(offer, "status").equals("NEW")) {
            throw fail(400, str(offer, "status").equals("ACCEPTED") ? "error.unicaOfferAlreadyAccepted" : "error.unicaOfferExpired");
        }
        return ok(Store.pick(offer, "title", "offerDetail", "paramsId"));
    }

    /** Accepts a new push offer: its price (if any) is charged to the line, which refuses it without the balance, and its bucket added. */
    private static Resp acceptUnicaOffer(Req q) {
        JsonObject line = caller(q);
        JsonObject body = q.json();
        JsonObject offer = null;
        for (String key : body.keySet()) {
            if (body.get(key).isJsonPrimitive()) {
                offer = offer != null ? offer : Store.find(arr(line, "unica"), "paramsId", body.get(key).getAsString());
            }
        }
        if (offer == null) {
            throw fail(403, "error.unicaOfferNotFound");
        }
        if (!str(offer, "status").equals("NEW")) {
            throw fail(409, "error.unicaOfferAlreadyAccepted");
        }
        charge(line, num(offer, "price"));
        JsonObject b = offer.getAsJsonObject("bucket");
        if (b != null) {
            store().addToBucket(line, str(offer, "pushId"), str(b, "section"), str(b, "unitType"), num(b, "amount"), str(offer, "title"));
        }
        offer.addProperty("status", "ACCEPTED");
        return noContent();
    }

    // ---- products and VAS

    private static boolean isFor(JsonObject product, JsonObject line) {
        for (JsonElement e : arr(product, "for")) {
            if (e.getAsString().equals(str(line, "userType"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean active(JsonObject line, String productId) {
        for (JsonElement e : arr(line, "activeProducts")) {
            if (e.getAsString().equals(productId)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray productsFor(JsonArray products, JsonObject line) {
        JsonArray out = new JsonArray();
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            if (isFor(p, line)) {
                JsonObject o = Store.pick(p, "id", "name", "description", "price", "validity", "amount", "unitTypeKey");
                o.addProperty("status", active(line, str(p, "id")) ? "ACTIVE" : "INACTIVE");
                out.add(o);
            }
        }
        return out;
    }

    /** ProductsCategoriesResponse: {"categories":[{id,name,order,products:[...],countries:[{id,name,flag,products}]}]}. */
    private static Resp products(Req q) {
        JsonObject line = caller(q);
        JsonArray categories = new JsonArray();
        for (JsonElement e : store().data.getAsJsonArray("productCatalog")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = Store.pick(c, "id", "name", "order");
            o.add("products", productsFor(arr(c, "products"), line));
            JsonArray countries = new JsonArray();
            for (JsonElement ce : arr(c, "countries")) {
                JsonObject country = Store.pick(ce.getAsJsonObject(), "id", "name", "flag");
                country.add("products", productsFor(arr(ce.getAsJsonObject(), "products"), line));
                countries.add(country);
            }
            o.add("countries", countries);
            if (o.getAsJsonArray("products").size() + countries.size() > 0) {
                categories.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("categories", categories);
        return ok(o);
    }

    private static JsonObject catalogProduct(String id) {
        for (JsonElement e : store().data.getAsJsonArray("productCatalog")) {
            JsonObject p = Store.find(arr(e.getAsJsonObject(), "products"), "id", id);
            for (JsonElement c : arr(e.getAsJsonObject(), "countries")) {
                p = p != null ? p : Store.find(arr(c.getAsJsonObject(), "products"), "id", id);
            }
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    /** Activates a catalog product, or buys a recharge bundle with the balance (ActivateFromRecharge). */
    private static Resp activateProduct(Req q) {
        JsonObject line = caller(q);
        String id = q.var("productId");
        JsonObject recharge = BillingApi.rechargeProduct(id);
        if (recharge != null) {
            if (!bool(recharge, "canBeBoughtUsingBalance") || !str(line, "userType").equals("PREPAID")) {
                throw fail(403, "error.paymentMethodNotAllowed");
            }
            charge(line, num(recharge, "price"));
            BillingApi.applyRecharge(line, recharge);
            store().addTransaction(line, "RECHARGE", "BALANCE", num(recharge, "price"), "balance", str(recharge, "name"));
            return noContent();
        }
        JsonObject product = catalogProduct(id);
        if (product == null || !isFor(product, line)) {
            throw fail(404, "error.invalidProductID");
        }
        if (active(line, id)) {
            throw fail(409, "error.productAlreadyActive");
        }
        charge(line, num(product, "price"));
        String[] section = Store.sectionOf(str(product, "unitTypeKey"));
        if (num(product, "amount") > 0) {
            store().addToBucket(line, id, section[0], section[1], num(product, "amount"), str(product, "name"));
        }
        arr(line, "activeProducts").add(id);
        store().addTransaction(line, "PURCHASE", "BUNDLE", num(product, "price"), null, str(product, "name"));
        return noContent();
    }

    private static Resp deactivateProduct(Req q) {
        JsonObject line = caller(q);
        String id = q.var("productId");
        if (!active(line, id)) {
            throw fail(404, "error.productNotActive");
        }
        JsonArray ids = arr(line, "activeProducts");
        for (int i = ids.size() - 1; i >= 0; i--) {
            if (ids.get(i).getAsString().equals(id)) {
                ids.remove(i);
            }
        }
        JsonObject bucket = Store.find(arr(line, "buckets"), "productId", id);
        if (bucket != null) {
            arr(line, "buckets").remove(bucket);
        }
        return noContent();
    }

    private static Resp vas(Req q, String newStatus) {
        JsonObject line = caller(q);
        String status = line.has("vas") ? str(line, "vas") : "NOT_ELIGIBLE";
        if (newStatus == null) {
            JsonObject o = new JsonObject();
            o.addProperty("status", status);
            return ok(o);
        }
        if (status.equals("NOT_ELIGIBLE")) {
            throw fail(403, "error.vasNotEligible");
        }
        line.addProperty("vas", newStatus);
        return noContent();
    }

    // ---- flex allocation (SyreRex)

    private static JsonObject flex(JsonObject line) {
        if (!line.has("flexAllocation")) {
            throw fail(500, "error.flexAllocation.notEligible");
        }
        return line.getAsJsonObject("flexAllocation");
    }

    private static Resp flexStatus(Req q) {
        return ok(Store.pick(flex(caller(q)), "inProgress", "expiryTime", "remainingCount"));
    }

    /** Makes the chosen combo the current one (NO_ACTION), the previous one selectable again; one change fewer left. */
    private static Resp activateFlex(Req q) {
        JsonObject flex = flex(caller(q));
        JsonObject bundle = Store.find(arr(flex, "bundles"), "id", str(q.json(), "productId"));
        if (bundle == null) {
            throw fail(500, "error.invalidProductID");
        }
        if (str(bundle, "status").equals("NO_ACTION")) {
            throw fail(500, "error.flexAllocation.alreadyActive");
        }
        if (num(flex, "remainingCount") < 1) {
            throw fail(500, "error.flexAllocation.maxReached");
        }
        for (JsonElement e : arr(flex, "bundles")) {
            if (str(e.getAsJsonObject(), "status").equals("NO_ACTION")) {
                e.getAsJsonObject().addProperty("status", "ACTIVATE");
            }
        }
        bundle.addProperty("status", "NO_ACTION");
        flex.addProperty("remainingCount", (int) num(flex, "remainingCount") - 1);
        return noContent();
    }

    // ---- lifestyle benefits (PelvaLio)

    private static Resp benefits(Req q) {
        JsonObject line = caller(q);
        if (!line.has("benefits")) {
            throw fail(500, "error.noProductFound");
        }
        boolean resources = MainApi.isTrue(q.q("fetchResources"));
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(line, "benefits")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject o = Store.pick(b, "id", "paid", "active", "type", "name", "title", "image", "link", "subscriptionUrl",
                    "attributeName", "attributeValue");
            o.add("detailTitle", b.get("title"));
            o.add("detailLogo", b.get("image"));
            o.add("detailImage", b.get("image"));
            o.addProperty("fetchResources", resources);
            o.add("info", resources ? b.get("info") : JsonNull.INSTANCE);
            o.add("detailInfo", resources ? b.get("detailInfo") : JsonNull.INSTANCE);
            out.add(o);
        }
        JsonObject view = obj(line, "benefitsView");
        JsonObject o = new JsonObject();
        o.add("benefits", out);
        o.addProperty("restrictedView", bool(view, "restrictedView"));
        o.addProperty("upgradeOption", bool(view, "upgradeOption"));
        return ok(o);
    }

    private static JsonObject benefit(Req q) {
        JsonObject b = Store.find(arr(caller(q), "benefits"), "id", q.var("benefitId"));
        if (b == null) {
            throw fail(404, "error.noProductFound");
        }
        return b;
    }

    private static Resp setBenefit(Req q, boolean active) {
        JsonObject b = benefit(q);
        if (bool(b, "active") == active) {
            throw fail(409, active ? "error.benefitAlreadyActive" : "error.benefitNotActive");
        }
        b.addProperty("active", active);
        return noContent();
    }

    private static Resp benefitCoupon(Req q) {
        JsonObject b = benefit(q);
        if (!bool(b, "active") || str(b, "coupon").isEmpty()) {
            throw fail(400, "error.paymentVoucher.couponIsNotAvailable");
        }
        JsonObject o = new JsonObject();
        o.add("couponCode", b.get("coupon"));
        return ok(o);
    }

    // ---- Sellenix card

    private static JsonObject sellenix(Req q) {
        JsonObject line = caller(q);
        if (!line.has("sellenix") || !str(line, "userType").equals("POSTPAID")) {
            throw fail(500, "error.invalidPaytype");
        }
        return line.getAsJsonObject("sellenix");
    }

    private static Resp sellenixProfile(Req q) {
        return ok(Store.pick(sellenix(q), "cardNumber", "cardStatus", "eligible"));
    }

    private static Resp setSellenix(Req q, boolean update) {
        JsonObject card = sellenix(q);
        if (!bool(card, "eligible")) {
            throw fail(500, "error.invalidMSISDN");
        }
        if (str(card, "cardNumber").isEmpty() == update) {
            throw fail(500, "error.msisdnNotValid");
        }
        if (!q.var("cardNumber").matches("[0-9]{16}")) {
            throw fail(500, "error.invalidProductID");
        }
        card.addProperty("cardNumber", q.var("cardNumber"));
        card.addProperty("cardStatus", "ACTIVE");
        return noContent();
    }

    private static Resp deleteSellenix(Req q) {
        JsonObject card = sellenix(q);
        if (str(card, "cardNumber").isEmpty()) {
            throw fail(500, "error.msisdnNotValid");
        }
        card.addProperty("cardNumber", "");
        card.addProperty("cardStatus", "NONE");
        return noContent();
    }

    // ---- trouble tickets

    private static Resp tickets(Req q) {
        JsonObject line = caller(q);
        JsonObject o = new JsonObject();
        o.add("incidents", arr(line, "tickets"));
        o.addProperty("showRaiseTicketTab", bool(line, "showRaiseTicketTab"));
        o.addProperty("raiseTicketUrl", MainApi.base(q) + "tickets/new?msisdn=" + str(line, "msisdn"));
        return ok(o);
    }

    private static Resp ticketForm(Req q) {
        store().lineOr404(q.q("msisdn"));
        String page = "<html><body><form method=\"post\" action=\"new\"><input type=\"hidden\" name=\"msisdn\" value=\""
                + q.q("msisdn") + "\"/><input name=\"type\"/><textarea name=\"desc\"></textarea><button>Send</button></form></body></html>";
        return Http.bytes("text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** The raise-ticket form posts here: a new open incident on the line. */
    private static Resp createTicket(Req q) {
        java.util.Map<String, String> form = q.form();
        JsonObject line = store().lineOr404(form.get("msisdn"));
        if (form.getOrDefault("desc", "").trim().isEmpty()) {
            throw fail(400, "error.invalidInput");
        }
        long now = System.currentTimeMillis();
        JsonObject t = new JsonObject();
        t.addProperty("id", "INC-" + (6000 + store().next()));
        t.addProperty("name", "ticket." + form.getOrDefault("type", "general").toLowerCase());
        t.addProperty("desc", form.get("desc").trim());
        t.add("comments", JsonNull.INSTANCE);
        t.addProperty("created", now);
        t.addProperty("fromDate", now);
        t.add("toDate", JsonNull.INSTANCE);
        t.addProperty("lastActivityDate", now);
        t.addProperty("ownerId", "CARE");
        t.addProperty("ownerType", "GROUP");
        t.addProperty("requesterId", str(line, "msisdn"));
        t.addProperty("status", "WAITING");
        t.addProperty("ticketStatus", "NEW");
        t.addProperty("ticketSubType", form.getOrDefault("type", "GENERAL").toUpperCase());
        t.addProperty("ticketType", "CUSTOMER");
        t.addProperty("type", "INCIDENT");
        t.addProperty("version", "1");
        arr(line, "tickets").add(t);
        return Http.bytes("text/html;charset=UTF-8", ("<html><body>" + str(t, "id") + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    // ---- advance credit and loans

    private static JsonObject advance(JsonObject line) {
        if (!line.has("advanceCredit")) {
            throw fail(403, "error.advanceCredit.notEligible");
        }
        return line.getAsJsonObject("advanceCredit");
    }

    /** Lends credit or flex: the amount goes to the balance or the flex bucket, the loan is paid back by the next recharge. */
    private static Resp advanceCredit(Req q) {
        JsonObject line = caller(q);
        JsonObject advance = advance(line);
        String type = q.var("type");
        if (!advance.has(type) || !advance.get(type).isJsonPrimitive()) {
            throw fail(400, "error.invalidInput");
        }
        if (num(advance, "loan") > 0) {
            throw fail(409, "error.advanceCredit.outstandingLoan");
        }
        double quantity = num(advance, type);
        if (type.equals("ADVANCE_CREDIT")) {
            line.addProperty("credit", round2(num(line, "credit") + quantity));
            advance.addProperty("loan", quantity);
        } else {
            store().addToBucket(line, "ADVANCE_FLEX", "flex", "FLEX", quantity, "bucket.flex.advance");
            advance.addProperty("loan", round2(quantity / 20));
        }
        line.addProperty("emergencyCreditEligible", false);
        JsonObject h = new JsonObject();
        h.addProperty("status", "ACTIVE");
        h.addProperty("created", System.currentTimeMillis());
        h.addProperty("unitType", type.equals("ADVANCE_CREDIT") ? "unit.qar" : "unit.flex");
        h.addProperty("quantity", (int) quantity);
        arr(advance, "history").add(h);
        return noContent();
    }

    /** Takes the outstanding loan out of a credit recharge; returns what is left for the balance. */
    static double repayLoan(JsonObject line, double credit) {
        JsonObject advance = line.getAsJsonObject("advanceCredit");
        double loan = num(advance, "loan");
        if (loan <= 0) {
            return credit;
        }
        double paid = Math.min(loan, credit);
        advance.addProperty("loan", round2(loan - paid));
        if (loan - paid <= 0) {
            for (JsonElement e : arr(advance, "history")) {
                if (str(e.getAsJsonObject(), "status").equals("ACTIVE")) {
                    e.getAsJsonObject().addProperty("status", "PAID");
                }
            }
            line.addProperty("emergencyCreditEligible", true);
        }
        return credit - paid;
    }

    private static Resp loan(Req q) {
        JsonObject o = new JsonObject();
        o.addProperty("loanAmount", num(advance(caller(q)), "loan"));
        return ok(o);
    }

    private static Resp advanceCreditHistory(Req q) {
        JsonArray history = arr(advance(caller(q)), "history");
        int size = 10;
        // pages are counted from 1, as the app asks for them
        int page = Math.max(1, (int) parse(q.q("backendPage")));
        int pages = Math.max(1, (history.size() + size - 1) / size);
        JsonArray list = new JsonArray();
        // newest first
        for (int i = (page - 1) * size; i < Math.min(history.size(), page * size); i++) {
            list.add(history.get(history.size() - 1 - i));
        }
        JsonObject o = new JsonObject();
        o.add("historyList", list);
        o.addProperty("page", page);
        o.addProperty("totalPages", pages);
        o.addProperty("lastPage", page >= pages);
        o.addProperty("monthRange", 6);
        return ok(o);
    }

    // ---- discover

    private static Resp discoverTiles(Req q) {
        caller(q);
        JsonObject tile = Store.find(store().data.getAsJsonArray("discoverTiles"), "tileId", q.var("id"));
        if (tile == null) {
            throw fail(404, "error.tileNotFound");
        }
        return ok(tile);
    }

    private static Resp adobeCode(Req q) {
        JsonObject line = caller(q);
        JsonObject named = store().lineOfEncrypted(q.q("encryptedMsisdn"));
        if (named == null || !MainApi.mayUse(line, named)) {
            throw fail(404, "error.msisdnNotFound");
        }
        JsonObject o = new JsonObject();
        o.add("offerCode", named.get("adobeOfferCode"));
        return ok(o);
    }
}
