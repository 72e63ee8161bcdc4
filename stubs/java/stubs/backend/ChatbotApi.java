/*
 * Stand-in for the app's servers (not the app's own code): the chatbot (Labeeb/Tobi) API
 * (chatbot_api_base_url_env_uat) and the chatbot-performance API (chatbot_general_performance_url_env_uat) of the backend
 * stand-in. Chatbot: OAuth token, thread-token creation, active thread and closed chats of the user named by
 * the encrypted msisdn (or a guest user id), the OAuth token checked on the thread calls with the CODE_003 error
 * the app answers by refreshing it. The thread's write path takes the user's messages and its read path gives the
 * bot's answers (typed cards): an echo with the menu, the bill's payment card for PAY_BILL, the amount input for
 * RECHARGE and then the top-up's payment card for the amount (the recharge catalogue's credit product of that
 * price; an amount with none gets the text answer); the line's offers as a carousel (activated by the
 * accept button's ACTIVATE_OFFER), the recharge catalogue as top-up categories (a bundle's BUY_TOPUP brings its
 * payment card), the how-to card of the data file, the numbers under the line's Qatari ID (a picked one is answered
 * with its plan), a number typed or picked for a recharge (then the amount, then the top-up's payment card for that
 * number), the departments of the data file (a picked one hands over to the app's native chat with that department)
 * and the live-chat hand-over (a web page of this server per thread). Performance: menu items, ask-me switch, sign-in credentials, and the input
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
            if (q.path.startsWith("/threads/") || q.path.startsWith("threads/")) {
                return thread(q);
            }
            if (q.path.replaceFirst("^/", "").startsWith("livechat/")) {
                String page = "<html><body><h1>Live chat " + q.path.substring(q.path.lastIndexOf('/') + 1) + "</h1></body></html>";
                return Http.bytes("text/html;charset=UTF-8", page.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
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

    /** The thread named by the path, when the OAuth token in a header is its user's. */
    private static Resp thread(Req q) {
        String[] parts = q.path.replaceFirst("^/", "").split("/");
        for (java.util.Map.Entry<String, JsonObject> e : store().threads.entrySet()) {
            if (parts.length < 3 || !str(e.getValue(), "threadId").equals(parts[1])) {
                continue;
            }
            boolean owner = false;
            for (String v : q.headerValues()) {
                owner |= e.getKey().equals(store().chatTokens.get(v));
            }
            if (!owner) {
                throw error(401, "CODE_003", "OAuth token invalid or expired");
            }
            JsonArray posts = store().threadPosts.computeIfAbsent(parts[1], k -> new JsonArray());
            if (parts[2].equals("inbox") && q.method.equals("POST")) {
                e.getValue().addProperty("base", MainApi.base(q));
                answer(e.getKey(), e.getValue(), posts, q.json());
                JsonObject o = new JsonObject();
                o.addProperty("count", posts.size());
                return ok(o);
            }
            JsonArray from = new JsonArray();
            String after = q.q("from");
            for (int i = after == null ? 0 : Integer.parseInt(after); i < posts.size(); i++) {
                from.add(posts.get(i));
            }
            return ok(from);
        }
        throw error(404, "CODE_004", "No such thread");
    }

    private static void post(JsonArray posts, String type, JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("postType", type);
        o.add("postPayload", payload);
        posts.add(o);
    }

    private static JsonObject paymentCard(String amount, String type, String msisdn) {
        JsonObject input = new JsonObject();
        input.addProperty("ParamAmountValue", amount);
        input.addProperty("PaymentProductId", "");
        input.addProperty("PaymentType", type);
        input.addProperty("MSISDN", msisdn);
        JsonObject texts = new JsonObject();
        for (String key : new String[]{"PaymentCardsTitle", "PaymentRedirectionTitle", "PaymentDoneTitle", "PaymentErrorTitle",
                "PaymentWantToSaveTheCard", "PaymentReceiptTitle", "PaymentTipTitle", "PaymentFinalTipMessage",
                "PaymentThankYouTitle", "PaymentThankYouSubTitle", "PaymentSaveCardYesButton", "PaymentSaveCardNoButton",
                "PaymentReceiptYesButton", "PaymentReceiptNoButton", "PaymentSaveCardSuccessful", "PaymentTipMessageEmailReceiptSent",
                "PaymentTipMessageSaveCardRejected", "PaymentTipMessageEmailReceiptChange", "PaymentSaveCardFailed",
                "PaymentSaveCardReplaceFailed", "PaymentSaveCardLimitReached"}) {
            texts.addProperty(key, "chatbot.payment." + key);
        }
        texts.addProperty("OnPaymentDoneFlag", "PAYMENT_DONE");
        JsonObject card = new JsonObject();
        card.addProperty("ParamRedirectionText", "chatbot.payment.redirection");
        card.add("ParamPaymentInput", input);
        card.add("ParamPaymentMessages", texts);
        return card;
    }

    /** The bot: answers the user's message by its text (or its action value). */
    private static void answer(String user, JsonObject thread, JsonArray posts, JsonObject body) {
        JsonObject message = body.has("message") && body.get("message").isJsonObject() ? body.getAsJsonObject("message") : body;
        String text = str(message, "text").trim();
        JsonObject line = user.startsWith("guest:") ? null : store().line(user);
        boolean amountAsked = "amount".equals(str(thread, "awaiting"));
        boolean numberAsked = "number".equals(str(thread, "awaiting"));
        boolean otherNumberAsked = "otherNumber".equals(str(thread, "awaiting"));
        boolean departmentAsked = "department".equals(str(thread, "awaiting"));
        thread.remove("awaiting");
        String action = message.has("concatenated") && message.get("concatenated").isJsonPrimitive()
                && message.getAsJsonPrimitive("concatenated").isString() ? str(message, "concatenated") : "";
        String said = (text + " " + action).toLowerCase(Locale.ENGLISH);
        if (action.startsWith("ACTIVATE_OFFER ") && line != null) {
            JsonObject offer = Store.find(arr(line, "offers"), "serviceCode", action.substring(15));
            JsonObject done = new JsonObject();
            if (offer == null) {
                done.addProperty("ParamTitle", "chatbot.offer.notAvailable");
            } else {
                ServicesApi.activate(line, offer);
                done.addProperty("ParamTitle", "chatbot.offer.activated");
                done.add("ParamSubtitle", offer.get("name"));
            }
            post(posts, "SUCCESS_RESPONSE_TEMPLATE", done);
        } else if (action.equals("BUY_TOPUP")) {
            String id = text.substring(text.lastIndexOf(' ') + 1);
            for (JsonElement c : store().data.getAsJsonArray("rechargeProducts")) {
                JsonObject product = Store.find(arr(c.getAsJsonObject(), "productList"), "id", id);
                if (product != null) {
                    JsonObject card = paymentCard(Http.GSON.toJson(product.get("price")).replaceAll("\\.0$", ""), "topup", line != null ? user : "");
                    card.getAsJsonObject("ParamPaymentInput").addProperty("PaymentProductId", id);
                    post(posts, "PAYMENTREDIRECTION_TEMPLATE", card);
                }
            }
        } else if (numberAsked && line != null && Store.find(numbers(line), "ParamActionValue", text) != null) {
            JsonObject picked = store().line(text);
            post(posts, "SIMPLE_BOT_INPUT_TEMPLATE", new com.google.gson.JsonPrimitive(text + ": " + str(picked, "planName")));
        } else if (departmentAsked && Store.find(arr(store().data.getAsJsonObject("chatbot"), "departments"), "id", text) != null) {
            JsonObject handOver = liveChat(thread, line);
            handOver.getAsJsonObject("ParamRedirectionInfo").addProperty("ParamDeepLink", true);
            handOver.getAsJsonObject("ParamCustomerInfo").addProperty("ParamCustomerDepartment", text);
            post(posts, "LIVECHAT_REDIRECTION_TEMPLATE", handOver);
        } else if (said.contains("department")) {
            JsonArray departments = new JsonArray();
            for (JsonElement e : arr(store().data.getAsJsonObject("chatbot"), "departments")) {
                departments.add(button(str(e.getAsJsonObject(), "id"), str(e.getAsJsonObject(), "title")));
            }
            post(posts, "NONEDITABLEDROPDOWN_TEMPLATE", choice("chatbot.departments.title", "chatbot.departments.subtitle", departments));
            thread.addProperty("awaiting", "department");
        } else if (text.equals("LIVE_AGENT") || action.equals("LIVE_AGENT") || said.contains("agent")) {
            post(posts, "LIVECHAT_REDIRECTION_TEMPLATE", liveChat(thread, line));
        } else if (said.contains("offer") && line != null) {
            post(posts, "OFFERSGENERICCAROUSEL_TEMPLATE", offers(line));
        } else if (said.contains("top up") || said.contains("topup")) {
            post(posts, "COLLAPSIBLEOPTIONS_TOPUP_TEMPLATE", topUps());
        } else if (said.startsWith("how ")) {
            post(posts, "EDUCATECUSTOMER_TEMPLATE", store().data.getAsJsonObject("chatbot").get("howTo"));
        } else if (said.contains("another number") && line != null) {
            post(posts, "EDITABLEDROPDOWN_TEMPLATE", choice("chatbot.othernumber.title", "chatbot.othernumber.hint", numbers(line)));
            thread.addProperty("awaiting", "otherNumber");
        } else if (said.contains("number") && line != null) {
            post(posts, "NUMBERSELECTION_TEMPLATE", choice("chatbot.numbers.title", "chatbot.numbers.subtitle", numbers(line)));
            thread.addProperty("awaiting", "number");
        } else if (text.equals("PAY_BILL") && line != null && line.has("bill")) {
            post(posts, "PAYMENTREDIRECTION_TEMPLATE", paymentCard(str(line.getAsJsonObject("bill"), "dueAmount"), "bill", user));
        } else if (text.equals("RECHARGE") || (otherNumberAsked && text.matches("[0-9]{8,12}"))) {
            JsonObject amount = new JsonObject();
            amount.addProperty("ParamTitle", "chatbot.recharge.amount");
            amount.addProperty("ParamInputArea", "chatbot.recharge.amount.hint");
            amount.addProperty("ParamMinimumAmount", 20);
            amount.addProperty("ParamMaximumAmount", 2000);
            post(posts, "USERINPUTAMOUNTHOLDER_TEMPLATE", amount);
            thread.addProperty("awaiting", "amount");
            thread.addProperty("rechargeFor", otherNumberAsked ? text : line != null ? user : "");
        } else if (amountAsked && text.matches("[0-9]+([.,][0-9]+)?") && credit(text) != null) {
            JsonObject card = paymentCard(text.replace(',', '.'), "topup", str(thread, "rechargeFor"));
            card.getAsJsonObject("ParamPaymentInput").addProperty("PaymentProductId", str(credit(text), "id"));
            post(posts, "PAYMENTREDIRECTION_TEMPLATE", card);
        } else {
            post(posts, "SIMPLE_BOT_INPUT_TEMPLATE", new com.google.gson.JsonPrimitive(
                    text.isEmpty() ? "chatbot.echo.empty" : "You said: " + (str(message, "displayTextValue").isEmpty() ? text : str(message, "displayTextValue"))));
            JsonArray buttons = new JsonArray();
            for (JsonElement e : arr(store().data.getAsJsonObject("chatbot"), "menuItems")) {
                JsonObject b = new JsonObject();
                b.add("ParamActionValue", e.getAsJsonObject().get("payload"));
                b.addProperty("ParamConcatenate", true);
                b.add("ParamDisplayActionValue", e.getAsJsonObject().get("title"));
                b.addProperty("ParamVisibleToUser", true);
                b.add("ParamTitle", e.getAsJsonObject().get("title"));
                buttons.add(b);
            }
            JsonObject menu = new JsonObject();
            menu.addProperty("ParamTitle", "chatbot.menu.title");
            menu.add("Buttons", buttons);
            post(posts, "OPTIONS_TEMPLATE", menu);
        }
    }

    /** The recharge catalogue's credit product of the amount's price, which the app recharges by (none: the bot's text answer). */
    private static JsonObject credit(String amount) {
        return Store.find(arr(Store.find(store().data.getAsJsonArray("rechargeProducts"), "id", "CREDIT"), "productList"),
                "price", String.valueOf(Double.parseDouble(amount.replace(',', '.'))));
    }

    /** A card of buttons to pick one from (numbers, departments), under its title and subtitle. */
    private static JsonObject choice(String title, String subtitle, JsonArray buttons) {
        JsonObject pick = new JsonObject();
        pick.addProperty("ParamTitle", title);
        pick.addProperty("ParamSubtitle", subtitle);
        pick.add("Buttons", buttons);
        return pick;
    }

    private static JsonObject button(String action, String display) {
        JsonObject b = new JsonObject();
        b.addProperty("ParamActionValue", action);
        b.addProperty("ParamConcatenate", true);
        b.addProperty("ParamDisplayActionValue", display);
        b.addProperty("ParamVisibleToUser", true);
        return b;
    }

    /** The line's offers as the happy-offers carousel; accepting one sends ACTIVATE_OFFER with its service code. */
    private static JsonObject offers(JsonObject line) {
        JsonArray elements = new JsonArray();
        for (JsonElement e : arr(line, "offers")) {
            JsonObject offer = e.getAsJsonObject();
            JsonObject el = new JsonObject();
            el.add("ParamTitle", offer.get("name"));
            JsonObject price = Store.find(arr(offer, "specifications"), "name", "price");
            el.addProperty("ParamSubtitle", price == null ? "" : str(price, "value") + " " + str(price, "type"));
            el.add("ParamDescription", offer.get("description"));
            JsonArray buttons = new JsonArray();
            buttons.add(button("ACTIVATE_OFFER " + str(offer, "serviceCode"), "chatbot.offer.accept"));
            el.add("Buttons", buttons);
            elements.add(el);
        }
        JsonObject o = new JsonObject();
        o.addProperty("ParamTitleHeader", "chatbot.offers.title");
        o.add("Elements", elements);
        return o;
    }

    /** The recharge catalogue by category; a bundle's button sends BUY_TOPUP with the product's id. */
    private static JsonObject topUps() {
        JsonArray categories = new JsonArray();
        for (JsonElement c : store().data.getAsJsonArray("rechargeProducts")) {
            JsonArray bundles = new JsonArray();
            for (JsonElement p : arr(c.getAsJsonObject(), "productList")) {
                JsonObject product = p.getAsJsonObject();
                JsonObject b = new JsonObject();
                JsonObject buy = button("BUY_TOPUP", "chatbot.topup.buy");
                buy.add("ParamButtonInputValue", product.get("id"));
                b.add("Button", buy);
                b.add("ParamDescription", product.get("description"));
                b.addProperty("ParamPrice", Http.GSON.toJson(product.get("price")).replaceAll("\\.0$", ""));
                b.add("ParamTitle", product.get("name"));
                bundles.add(b);
            }
            JsonObject category = new JsonObject();
            category.addProperty("category", str(c.getAsJsonObject(), "id").toLowerCase(Locale.ENGLISH));
            category.add("bundles", bundles);
            categories.add(category);
        }
        JsonObject o = new JsonObject();
        o.add("Elements", categories);
        return o;
    }

    /** The numbers under the line's Qatari ID, one button each. */
    private static JsonArray numbers(JsonObject line) {
        JsonArray buttons = new JsonArray();
        for (JsonElement e : store().data.getAsJsonArray("lines")) {
            if (str(e.getAsJsonObject(), "qatariId").equals(str(line, "qatariId"))) {
                JsonObject b = button(str(e.getAsJsonObject(), "msisdn"), str(e.getAsJsonObject(), "msisdn"));
                b.addProperty("ParamConcatenate", false);
                buttons.add(b);
            }
        }
        return buttons;
    }

    /** The hand-over to a human agent: the web live chat of this thread, with the visitor's details. */
    private static JsonObject liveChat(JsonObject thread, JsonObject line) {
        JsonObject info = new JsonObject();
        info.addProperty("ParamDeepLink", false);
        info.addProperty("ParamLiveChatCloseText", "LIVE_CHAT_CLOSED");
        info.addProperty("ParamTextSummary", "chatbot.livechat.summary");
        info.addProperty("ParamRedirectionLink", str(thread, "base") + "livechat/" + str(thread, "threadId"));
        JsonObject visitor = new JsonObject();
        visitor.addProperty("ParamCustomerName", line == null ? "guest" : str(line, "accountNumber"));
        visitor.addProperty("MSISDN", line == null ? "" : str(line, "msisdn"));
        JsonObject o = new JsonObject();
        o.addProperty("ParamRedirectionText", "chatbot.livechat.redirection");
        o.add("ParamRedirectionInfo", info);
        o.add("ParamCustomerInfo", visitor);
        return o;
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
