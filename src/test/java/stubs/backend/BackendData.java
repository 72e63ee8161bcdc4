package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/** Test set-up of the backend stand-in's data (its store is package-private): reset by {@link BackendServer#reset()}. */
public final class BackendData {

    private BackendData() {
    }

    /** The card gateway offers no card methods (the credit and debit entries every card list carries). */
    public static void withoutPaymentMethods() {
        JsonArray methods = BackendServer.store().data.getAsJsonArray("paymentMethods");
        while (methods.size() > 0) {
            methods.remove(0);
        }
    }

    /** The line's Sellenix profile says it is not eligible for the card. */
    public static void notEligibleForSellenix(String msisdn) {
        BackendServer.store().line(msisdn).getAsJsonObject("sellenix").addProperty("eligible", false);
    }

    /** The line has no IDM account: its user's lines no longer name it. */
    public static void withoutIdmAccount(String msisdn) {
        Store.arr(BackendServer.store().userOf(msisdn), "msisdns").remove(new JsonPrimitive(msisdn));
    }

    /** The line's credit is now [amount] (spent or topped up outside the app). */
    public static void credit(String msisdn, double amount) {
        BackendServer.store().line(msisdn).addProperty("credit", amount);
    }

    /** The line's balance is valid until [expiry] (epoch ms), as a top-up outside the app leaves it. */
    public static void creditExpiry(String msisdn, long expiry) {
        BackendServer.store().line(msisdn).addProperty("creditExpiry", expiry);
    }

    /** The chat tokens handed out so far have expired. */
    public static void expireChatTokens() {
        BackendServer.store().chatTokens.clear();
    }

    /** The line's chat thread is closed on the server: its paths are refused. */
    public static void closeChatThread(String msisdn) {
        BackendServer.store().threads.remove(msisdn);
    }

    /** The line's bucket [id] now holds [amount] (used outside the app). */
    public static void bucket(String msisdn, String id, double amount) {
        Store.find(Store.arr(BackendServer.store().line(msisdn), "buckets"), "id", id).addProperty("amount", amount);
    }

    /** The line's usage record [id] happened once more at [date] (written as of the data's month, as the file's records are). */
    public static void usedAgain(String msisdn, String id, String date) {
        JsonArray usage = Store.arr(BackendServer.store().line(msisdn), "usageHistory");
        JsonObject again = Store.find(usage, "id", id).deepCopy();
        again.addProperty("id", id + "-again");
        again.addProperty("eventStartDate", date);
        usage.add(again);
    }

    /** The bank has blocked the line's saved card ending in [lastFour]: the gateway rejects its payments. */
    public static void blockCard(String msisdn, String lastFour) {
        Store.find(Store.arr(BackendServer.store().line(msisdn), "cards"), "lastFourDigits", lastFour).addProperty("blocked", true);
    }

    /** The line's bill is now due at [dueBy] (epoch milliseconds). */
    public static void billDueBy(String msisdn, long dueBy) {
        BackendServer.store().line(msisdn).getAsJsonObject("bill").addProperty("dueBy", dueBy);
    }

    /** The gateway's (OAG) tokens have expired: it refuses the next call that carries one. */
    public static void expireGatewayTokens() {
        BackendServer.store().oagTokens.replaceAll((token, expiry) -> 0L);
    }

    /** The e-mail addresses the receipt of the payment [transactionId] went to. */
    public static String receipts(String transactionId) {
        return Store.arr(BackendServer.store().transactions.get(transactionId), "receipts").toString();
    }
}
