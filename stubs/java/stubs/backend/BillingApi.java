/*
 * Stand-in for the app's servers (not the app's own code): the billing and payment endpoints of the backend
 * stand-in's main API. Bill info (own, someone else's, without login), payment details for bills, quick pay
 * and recharges (each makes a pending transaction), the payment gateway page and the dummy-pay call that settle
 * it (a settled payment lowers the bill or adds credit or a bundle), e-mail receipts, saved cards (list, store,
 * replace, delete), the salary-card report, bill PDF, bill limit and recharge products.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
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
import static stubs.backend.Store.round2;
import static stubs.backend.Store.str;

final class BillingApi {

    private BillingApi() {
    }

    static void routes(Router r) {
        r.get("api/v4/authorized/elevated/billing/info", q -> ok(billInfo(ownBill(caller(q)))));
        r.get("api/v4/billing/info", BillingApi::billInfoNoLogin);
        r.get("api/v5/authorized/elevated/billing/payment/info", BillingApi::payBillLoggedIn);
        r.get("api/v4/billing/payment/info", q -> payOthersBill(q, null));
        r.get("api/v4/billing/quick/payment/info", q -> quickPay(q, null));
        r.get("api/v4/authorized/elevated/billing/quick/payment/info", q -> quickPay(q, caller(q)));
        r.get("api/v2/recharge/product/{rechargeId}/payment/info", q -> recharge(q, null));
        r.get("api/v3/authorized/elevated/recharge/product/{rechargeId}/payment/info", q -> recharge(q, caller(q)));
        r.get("api/v5/recharge/product", q -> ok(store().data.get("rechargeProducts")));
        r.post("payment/gateway", BillingApi::gateway);
        r.post("api/v1/dummy/pay", BillingApi::dummyPay);
        r.post("api/v1/email/payment/confirmation", q -> emailReceipt(q, null));
        r.post("api/v1/authorized/email/payment/confirmation", q -> emailReceipt(q, caller(q)));
        r.get("api/v2/payment/cards", q -> cards(null, 2));
        r.get("api/v4/payment/cards", q -> cards(null, 4));
        r.get("api/v2/authorized/elevated/payment/cards", q -> cards(caller(q), 2));
        r.get("api/v4/authorized/elevated/payment/cards", q -> cards(caller(q), 4));
        r.post("api/v1/authorized/elevated/payment/token", BillingApi::cardToken);
        r.post("api/v1/authorized/elevated/payment/salary-card/report", BillingApi::salaryCardReport);
        r.post("api/v2/authorized/elevated/billing/pdf/idm", BillingApi::billPdf);
        r.get("api/v1/authorized/elevated/bill-limit/info", BillingApi::billLimitInfo);
        r.post("api/v1/authorized/elevated/bill-limit/activate", q -> setBillLimit(q, false));
        r.post("api/v1/authorized/elevated/bill-limit/update", q -> setBillLimit(q, true));
    }

    // ---- bills

    private static JsonObject ownBill(JsonObject line) {
        if (!line.has("bill")) {
            throw fail(403, "error.msisdnNotEligible.viewBill");
        }
        return line;
    }

    /** BillInfoResponse of a line with a bill. */
    static JsonObject billInfo(JsonObject line) {
        JsonObject bill = line.getAsJsonObject("bill");
        JsonObject o = Store.pick(bill, "billId", "billCycle", "dueAmount", "dueBy", "lastBilledAmount", "paymentsMade",
                "unbilledAmount", "minimumAmount", "billCycleDate");
        o.addProperty("accountNumber", str(line, "accountNumber"));
        o.addProperty("totalAmountToPay", num(bill, "dueAmount"));
        return o;
    }

    /** The line a bill payer names: by msisdn, or by account number (the account's line with a bill). */
    private static JsonObject billTarget(String identification, String type) {
        if ("ACCOUNT".equalsIgnoreCase(type)) {
            for (JsonElement e : store().data.getAsJsonArray("lines")) {
                JsonObject l = e.getAsJsonObject();
                if (str(l, "accountNumber").equals(identification) && l.has("bill")) {
                    return l;
                }
            }
            throw fail(404, "error.invalidAccountMsisdn");
        }
        return store().lineOr404(identification);
    }

    private static Resp billInfoNoLogin(Req q) {
        JsonObject line = billTarget(q.q("identification"), q.q("identificationType"));
        if (!str(line, "qatariId").equals(q.q("pass"))) {
            throw fail(401, "error.idNumberMismatch");
        }
        // the bill is named by the identification asked for (number or account), which its payment names again
        JsonObject o = billInfo(ownBill(line));
        o.addProperty("accountNumber", q.q("identification"));
        return ok(o);
    }

    // ---- payments: each call opens a pending transaction settled by the gateway or the dummy-pay call

    private static double amount(Req q, int status) {
        try {
            double a = Double.parseDouble(q.q("amount"));
            if (a > 0 && a <= 100000) {
                return round2(a);
            }
        } catch (RuntimeException ignored) {
            // refused below
        }
        throw fail(status, "error.invalidAmount");
    }

    /** Checks the payment method: a card type, the payer's balance, or one of the payer's saved card tokens. */
    private static void checkCard(String card, JsonObject payer, boolean balanceAllowed, int status) {
        if (card == null || card.isEmpty()) {
            throw fail(status, "error.invalidCard");
        }
        switch (card.toLowerCase(Locale.ENGLISH)) {
            case "credit":
            case "debit":
            case "etopup":
            case "external":
                return;
            case "balance":
                if (payer == null || !balanceAllowed) {
                    throw fail(status, "error.paymentMethodNotAllowed");
                }
                return;
            default:
                if (payer == null || Store.find(arr(payer, "cards"), "token", card) == null) {
                    throw fail(status, "error.cardNotFound");
                }
        }
    }

    private static Resp openTransaction(Req q, String type, JsonObject payer, JsonObject target, double amount,
                                        String card, JsonObject product) {
        String id = "TX" + (100000 + store().next());
        JsonObject tx = new JsonObject();
        tx.addProperty("id", id);
        tx.addProperty("type", type);
        tx.addProperty("payer", payer == null ? null : str(payer, "msisdn"));
        tx.addProperty("target", str(target, "msisdn"));
        tx.addProperty("amount", amount);
        tx.addProperty("card", card);
        tx.add("product", product);
        tx.addProperty("status", "PENDING");
        store().transactions.put(id, tx);
        JsonObject o = new JsonObject();
        o.addProperty("transactionId", id);
        o.addProperty("paymentGatewayURL", MainApi.base(q) + "payment/gateway");
        o.addProperty("requestParams", "transactionId=" + id + "&amount=" + amount + "&msisdn=" + str(target, "msisdn"));
        return ok(o);
    }

    private static Resp payBillLoggedIn(Req q) {
        JsonObject payer = caller(q);
        if (q.q("identification") != null) {
            return payOthersBill(q, payer);
        }
        ownBill(payer);
        double amount = amount(q, 400);
        checkCard(q.q("card"), payer, false, 404);
        return openTransaction(q, "BILL", payer, payer, amount, q.q("card"), null);
    }

    private static Resp payOthersBill(Req q, JsonObject payer) {
        JsonObject target = billTarget(q.q("identification"), q.q("identificationType"));
        if (!target.has("bill")) {
            throw fail(403, "error.msisdnNotEligible.viewBill");
        }
        double amount = amount(q, 400);
        checkCard(q.q("card"), payer, false, 404);
        return openTransaction(q, "BILL", payer, target, amount, q.q("card"), null);
    }

    private static Resp quickPay(Req q, JsonObject payer) {
        JsonObject target = store().lineOr404(q.q("msisdn"));
        if (!target.has("bill")) {
            throw fail(406, "error.msisdnNotEligible.quickPay");
        }
        double amount = amount(q, 403);
        checkCard(q.q("card"), payer, false, 404);
        return openTransaction(q, "BILL", payer, target, amount, q.q("card"), null);
    }

    static JsonObject rechargeProduct(String id) {
        for (JsonElement c : store().data.getAsJsonArray("rechargeProducts")) {
            JsonObject p = Store.find(c.getAsJsonObject().getAsJsonArray("productList"), "id", id);
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    private static Resp recharge(Req q, JsonObject payer) {
        JsonObject product = rechargeProduct(q.var("rechargeId"));
        if (product == null) {
            throw fail(404, "error.invalidProductID");
        }
        JsonObject target = store().lineOr404(q.q("msisdn"));
        if (!str(target, "userType").equals("PREPAID")) {
            throw fail(403, "error.msisdnNotPrepaid");
        }
        checkCard(q.q("card"), payer, bool(product, "canBeBoughtUsingBalance"), 406);
        return openTransaction(q, "RECHARGE", payer, target, num(product, "price"), q.q("card"), product);
    }

    /** Settles a pending payment once: ACCEPT applies it, a balance too low or a saved card the bank blocked REJECTs it. */
    private static JsonObject settle(JsonObject tx) {
        if (!str(tx, "status").equals("PENDING")) {
            return tx;
        }
        String card = str(tx, "card");
        double amount = num(tx, "amount");
        JsonObject payer = store().line(str(tx, "payer"));
        String cardName;
        if (card.equalsIgnoreCase("balance")) {
            if (num(payer, "credit") < amount) {
                tx.addProperty("status", "REJECT");
                tx.addProperty("reasonKey", "payment.credit.balance.insufficient.credit.subtitle");
                return tx;
            }
            payer.addProperty("credit", round2(num(payer, "credit") - amount));
            cardName = "balance";
        } else if (Store.find(payer == null ? new JsonArray() : arr(payer, "cards"), "token", card) != null) {
            JsonObject saved = Store.find(arr(payer, "cards"), "token", card);
            if (bool(saved, "blocked")) {
                tx.addProperty("status", "REJECT");
                tx.addProperty("reasonKey", "payment.card.blocked");
                return tx;
            }
            tx.addProperty("lastFour", str(saved, "lastFourDigits"));
            cardName = str(saved, "name") + " ****" + str(saved, "lastFourDigits");
        } else {
            // a new card entered on the gateway page: its token may be stored afterwards
            int n = store().next();
            String lastFour = String.format(Locale.ENGLISH, "%04d", (n * 7919) % 10000);
            tx.addProperty("token", "tok-" + n + "-" + lastFour);
            tx.addProperty("lastFour", lastFour);
            cardName = card + " ****" + lastFour;
        }
        JsonObject target = store().line(str(tx, "target"));
        if (str(tx, "type").equals("BILL")) {
            JsonObject bill = target.getAsJsonObject("bill");
            bill.addProperty("paymentsMade", round2(num(bill, "paymentsMade") + amount));
            bill.addProperty("dueAmount", round2(Math.max(0, num(bill, "dueAmount") - amount)));
            store().addTransaction(target, "PAYMENT", "BILL", amount, cardName, null);
        } else {
            applyRecharge(target, tx.getAsJsonObject("product"));
            store().addTransaction(target, "RECHARGE", "CARD", amount, cardName, str(tx.getAsJsonObject("product"), "name"));
        }
        tx.addProperty("status", "ACCEPT");
        tx.addProperty("timestamp", System.currentTimeMillis());
        return tx;
    }

    /** Credit goes to the balance (first paying back an advance), a bundle to its bucket. */
    static void applyRecharge(JsonObject line, JsonObject product) {
        String unit = str(product, "unitTypeKey");
        double amount = num(product, "amount");
        if (unit.equals("unit.qar")) {
            double credit = ServicesApi.repayLoan(line, amount);
            line.addProperty("credit", round2(num(line, "credit") + credit));
            line.addProperty("creditExpiry",
                    Math.max((long) num(line, "creditExpiry"), System.currentTimeMillis() + 90L * 24 * 3600 * 1000));
        } else {
            String[] section = Store.sectionOf(unit);
            String bundle = str(product, "bundleId").isEmpty() ? str(product, "id") : str(product, "bundleId");
            store().addToBucket(line, bundle, section[0], section[1], amount, str(product, "name"));
        }
    }

    private static JsonObject transaction(String id) {
        JsonObject tx = store().transactions.get(id);
        if (tx == null) {
            throw fail(404, "error.transactionNotFound");
        }
        return tx;
    }

    /** The gateway page the app posts requestParams to: pays and sends the app to vfqa://paymentResult. */
    private static Resp gateway(Req q) {
        JsonObject tx = settle(transaction(q.form().get("transactionId")));
        String location = "vfqa://paymentResult?status=" + str(tx, "status") + "&transactionId=" + str(tx, "id")
                + (tx.has("timestamp") ? "&timestamp=" + str(tx, "timestamp") : "")
                + (tx.has("reasonKey") ? "&reasonKey=" + str(tx, "reasonKey") : "");
        Resp resp = new Resp(302, "text/html;charset=UTF-8",
                ("<html><body><a href=\"" + location + "\">continue</a></body></html>").getBytes(StandardCharsets.UTF_8));
        resp.headers.put("Location", location);
        return resp;
    }

    private static Resp dummyPay(Req q) {
        JsonObject tx = settle(transaction(str(q.json(), "transactionId")));
        JsonObject o = new JsonObject();
        o.add("transactionId", tx.get("id"));
        o.add("timestamp", tx.has("timestamp") ? tx.get("timestamp") : JsonNull.INSTANCE);
        o.add("paymentStatus", tx.get("status"));
        o.addProperty("token", str(tx, "token"));
        o.addProperty("cardLastNumbers", str(tx, "lastFour"));
        return ok(o);
    }

    private static Resp emailReceipt(Req q, JsonObject line) {
        JsonObject body = q.json();
        JsonObject tx = transaction(str(body, "transactionId"));
        if (line != null && !str(line, "msisdn").equals(str(tx, "payer")) && !str(line, "msisdn").equals(str(tx, "target"))) {
            throw fail(404, "error.transactionNotFound");
        }
        if (!str(tx, "status").equals("ACCEPT")) {
            throw fail(400, "error.paymentNotCompleted");
        }
        String email = str(body, "emailId").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw fail(400, "error.invalidEmail");
        }
        arr(tx, "receipts").add(email);
        // 200, the status the app's receipt call takes for sent
        return new Resp(200, null, new byte[0]);
    }

    // ---- saved cards

    private static Resp cards(JsonObject line, int api) {
        JsonArray out = new JsonArray();
        if (line != null) {
            int order = 0;
            for (JsonElement e : arr(line, "cards")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject o = Store.pick(c, "token", "lastFourDigits", "isFavourite", "name", "icon");
                o.addProperty("displayOrder", order++);
                o.addProperty("type", "TOKEN");
                o.addProperty("typeToSend", "token");
                o.add("destinationURL", JsonNull.INSTANCE);
                out.add(o);
            }
        }
        for (JsonElement e : store().data.getAsJsonArray("paymentMethods")) {
            JsonObject m = e.getAsJsonObject();
            if (num(m, "api") <= api) {
                JsonObject o = Store.pick(m, "displayOrder", "name", "type", "typeToSend", "icon", "destinationURL");
                o.add("token", JsonNull.INSTANCE);
                o.add("lastFourDigits", JsonNull.INSTANCE);
                o.addProperty("isFavourite", false);
                out.add(o);
            }
        }
        return ok(out);
    }

    /** payment/token: store=true keeps the new card of a paid transaction, store=false drops it,
     *  delete=true removes a saved card, replace=true puts the new card in the place of a saved one. */
    private static Resp cardToken(Req q) {
        JsonObject line = caller(q);
        JsonObject body = q.json();
        JsonArray cards = arr(line, "cards");
        if (MainApi.isTrue(q.q("delete"))) {
            JsonObject card = Store.find(cards, "token", str(body, "paymentToken"));
            if (card == null) {
                throw fail(404, "error.cardNotFound", str(body, "lastFourDigits"));
            }
            cards.remove(card);
            return ok(lastFour(str(card, "lastFourDigits")));
        }
        JsonObject tx = transaction(str(body, "transactionId"));
        if (!str(tx, "status").equals("ACCEPT") || str(tx, "token").isEmpty()
                || !str(line, "msisdn").equals(str(tx, "payer"))) {
            throw fail(400, "error.noCardToStore");
        }
        if (q.q("store") != null && !MainApi.isTrue(q.q("store"))) {
            tx.remove("token");
            return noContent();
        }
        JsonObject card = new JsonObject();
        card.add("token", tx.get("token"));
        card.add("lastFourDigits", tx.get("lastFour"));
        card.addProperty("name", str(tx, "card").equalsIgnoreCase("debit") ? "Debit card" : "Credit card");
        card.addProperty("icon", str(tx, "card").equalsIgnoreCase("debit") ? "ic_debit_card" : "ic_mastercard");
        card.addProperty("isFavourite", cards.size() == 0);
        if (MainApi.isTrue(q.q("replace"))) {
            JsonObject old = Store.find(cards, "token", str(body, "paymentToken"));
            if (old == null) {
                throw fail(404, "error.cardNotFound", str(body, "lastFourDigits"));
            }
            card.add("isFavourite", old.get("isFavourite"));
            cards.set(indexOf(cards, old), card);
        } else {
            if (Store.find(cards, "lastFourDigits", str(tx, "lastFour")) != null) {
                throw fail(409, "error.cardAlreadySaved", str(tx, "lastFour"));
            }
            if (cards.size() >= 3) {
                throw fail(409, "error.maxCardsReached", str(tx, "lastFour"));
            }
            cards.add(card);
        }
        tx.remove("token");
        return Http.json(201, lastFour(str(card, "lastFourDigits")));
    }

    private static int indexOf(JsonArray a, JsonElement e) {
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) == e) {
                return i;
            }
        }
        return -1;
    }

    private static JsonObject lastFour(String digits) {
        JsonObject o = new JsonObject();
        o.addProperty("lastFourDigits", digits);
        return o;
    }

    private static Resp salaryCardReport(Req q) {
        JsonObject line = caller(q);
        line.addProperty("salaryCardReports", (int) num(line, "salaryCardReports") + 1);
        return noContent();
    }

    // ---- bill PDF, bill limit

    private static Resp billPdf(Req q) {
        JsonObject body = q.json();
        String email = store().idmSessions.get(str(body, "sessionId"));
        if (email == null) {
            throw fail(401, "exception.idm.login.validation.failure");
        }
        for (JsonElement m : arr(store().user(email), "msisdns")) {
            JsonObject line = store().line(m.getAsString());
            JsonObject bill = line == null ? null : Store.find(arr(line, "bills"), "billId", str(body, "billId"));
            if (bill != null) {
                return Http.bytes("application/pdf", pdf("Vodafone Qatar bill " + str(bill, "billId") + " - "
                        + str(line, "msisdn") + " - " + str(bill, "period") + " - QAR " + num(bill, "amount")));
            }
        }
        throw fail(404, "bill_download.overlay.error_msg");
    }

    /** A one-page PDF showing one line of text. */
    private static byte[] pdf(String text) {
        String content = "BT /F1 12 Tf 50 750 Td (" + text.replace("(", "").replace(")", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.ENGLISH, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static JsonObject billLimitOf(JsonObject line) {
        if (!line.has("billLimit")) {
            throw fail(403, "error.billLimit.notEligible");
        }
        return line.getAsJsonObject("billLimit");
    }

    private static Resp billLimitInfo(Req q) {
        JsonObject line = caller(q);
        JsonObject limit = billLimitOf(line);
        JsonObject o = new JsonObject();
        JsonObject billLimit = new JsonObject();
        billLimit.add("amount", limit.get("amount"));
        billLimit.addProperty("currency", "QAR");
        o.add("billLimit", limit.get("amount").isJsonNull() ? JsonNull.INSTANCE : billLimit);
        JsonObject credit = new JsonObject();
        credit.add("monthly", line.get("creditLimit"));
        o.add("creditLimit", credit);
        JsonObject action = new JsonObject();
        action.add("allowed", limit.get("allowed"));
        action.add("message", JsonNull.INSTANCE);
        action.add("expireIn", JsonNull.INSTANCE);
        o.add("eligibleAction", action);
        o.add("minimumBillLimit", limit.get("minimumBillLimit"));
        o.add("defaultValue", limit.get("defaultValue"));
        return ok(o);
    }

    private static Resp setBillLimit(Req q, boolean update) {
        JsonObject line = caller(q);
        JsonObject limit = billLimitOf(line);
        double amount;
        try {
            amount = Double.parseDouble(q.q("amount"));
        } catch (RuntimeException e) {
            throw fail(400, "error.invalidAmount");
        }
        if (update == limit.get("amount").isJsonNull()) {
            throw fail(400, update ? "error.billLimit.notActive" : "error.billLimit.alreadyActive");
        }
        if (amount < num(limit, "minimumBillLimit") || amount > num(line, "creditLimit")) {
            throw fail(400, "error.billLimit.outOfRange",
                    String.valueOf(num(limit, "minimumBillLimit")), String.valueOf(num(line, "creditLimit")));
        }
        limit.addProperty("amount", amount);
        return noContent();
    }
}
