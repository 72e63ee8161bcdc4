/*
 * Stand-in for the app's servers (not the app's own code): the main API of the backend stand-in
 * (api_base_url; the paths of app.network3.AppApi). This file serves sign-in and session (header-enrichment
 * login, OTP, activation, login profile, line switch), accounts and linked lines, IDM, server resources
 * (strings, menus, Labeeb), promotions and static files; BillingApi, ServicesApi and CloudApi add the rest.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;

import stubs.backend.Http.Req;
import stubs.backend.Http.Resp;
import stubs.backend.Http.Router;

import static stubs.backend.Http.fail;
import static stubs.backend.Http.noContent;
import static stubs.backend.Http.ok;
import static stubs.backend.Store.arr;
import static stubs.backend.Store.str;

final class MainApi {

    private MainApi() {
    }

    static Router router() {
        Router r = new Router();
        // server resources
        r.get("api/v1/resources", MainApi::resources);
        r.get("api/v1/labeeb", MainApi::labeeb);
        r.get("files/{name}", MainApi::file);
        // sign-in and session
        r.post("api/v3/authorized/login", MainApi::headerEnrichmentLogin);
        r.post("api/v3/authorized/activation", MainApi::headerEnrichmentLogin);
        r.post("api/v1/otp/generate/{msisdn}", q -> generateOtp(q, false));
        r.get("api/v1/otp/fl/generate/{msisdn}", q -> generateOtp(q, true));
        r.post("api/v1/otp/activate/{msisdn}", q -> activateOtp(q, false));
        r.post("api/v1/otp/fl/activate/{msisdn}", q -> activateOtp(q, true));
        r.post("api/v2/activation", MainApi::activateWithToken);
        r.post("api/v1/authorized/session", MainApi::createSession);
        r.post("api/v7/authorized/login/profile", MainApi::loginProfile);
        r.post("api/v2/authorized/login/vfqa-gsm/check", q -> checkToken(q, true));
        r.post("api/v2/authorized/login/other/check", q -> checkToken(q, false));
        r.post("api/v1/pushIds", MainApi::pushIds);
        // account
        r.post("api/v2/authorized/elevated/account/profile", q -> ok(user(caller(q))));
        r.get("api/v1/authorized/elevated/qatari/id", MainApi::qatariId);
        r.get("api/v3/authorized/elevated/linking/getLinkedMsisdns", MainApi::linkedMsisdns);
        r.get("api/v1/preferenceNumber/getNotificationPreferenceNumber/{number}", MainApi::preferenceNumber);
        // IDM
        r.post("api/v1/idm/generateSecurityToken", MainApi::generateSecurityToken);
        r.post("api/v1/idm/validateSecurityToken", MainApi::validateSecurityToken);
        r.post("api/v1/authorized/idm/getLoginId", MainApi::getLoginId);
        r.post("api/v1/authorized/idm/emailLinkMSISDN", MainApi::emailLinkMsisdn);
        r.post("api/v1/authorized/idm/login", MainApi::idmLogin);
        r.post("api/v1/authorized/idm/signUpWithEmail", MainApi::signUp);
        r.post("api/v1/authorized/idm/updatePassword", MainApi::updatePassword);
        r.post("api/v1/authorized/idm/validateLogin", MainApi::validateLogin);
        r.post("api/v1/authorized/idm/verifyEmail", MainApi::verifyEmail);
        // promotions
        r.get("api/v1/promotions", q -> promotions(q, null));
        r.get("api/v1/promotions/{id}", q -> promotion(q, null));
        r.get("api/v1/authorized/elevated/promotions", q -> promotions(q, caller(q)));
        r.get("api/v1/authorized/elevated/promotions/{id}", q -> promotion(q, caller(q)));
        BillingApi.routes(r);
        ServicesApi.routes(r);
        CloudApi.routes(r);
        return r;
    }

    static Store store() {
        return BackendServer.store();
    }

    static JsonObject caller(Req q) {
        return store().caller(q);
    }

    /** The base of this server as the app reached it, for URLs handed back (gateway, files, tickets). */
    static String base(Req q) {
        String host = q.header("Host");
        return "http://" + (host == null ? "127.0.0.1" : host) + "/";
    }

    // ---- server resources

    private static Resp resources(Req q) {
        JsonObject res = store().data.getAsJsonObject("resources");
        int version = res.get("version").getAsInt();
        if (lastVersion(q) >= version) {
            return new Resp(304, null, new byte[0]);
        }
        JsonObject menus = new JsonObject();
        menus.add("menu", res.get("menu"));
        menus.add("quickAccess", res.get("quickAccess"));
        menus.add("discover", res.get("discover"));
        JsonObject ver = new JsonObject();
        ver.addProperty("version", version);
        List<Object> entries = new ArrayList<>(Arrays.asList("version.json", ver,
                "strings_en.json", res.getAsJsonObject("strings").get("en"),
                "strings_ar.json", res.getAsJsonObject("strings").get("ar"),
                "menu.json", menus, "mbox.json", res.get("mbox")));
        for (String key : res.getAsJsonObject("images").keySet()) {
            entries.add("images/" + key + ".png");
            entries.add(PNG);
        }
        return zip(entries.toArray());
    }

    private static Resp labeeb(Req q) {
        JsonObject res = store().data.getAsJsonObject("resources");
        int version = res.get("labeebVersion").getAsInt();
        if (lastVersion(q) >= version) {
            return new Resp(304, null, new byte[0]);
        }
        JsonObject ver = new JsonObject();
        ver.addProperty("version", version);
        Object[] entries = new Object[2 + 2 * res.getAsJsonArray("labeeb").size()];
        entries[0] = "version.json";
        entries[1] = ver;
        int i = 2;
        for (JsonElement name : res.getAsJsonArray("labeeb")) {
            // a minimal Lottie composition named after the animation
            JsonObject lottie = new JsonObject();
            lottie.addProperty("v", "5.5.2");
            lottie.addProperty("nm", name.getAsString());
            lottie.addProperty("fr", 30);
            lottie.addProperty("ip", 0);
            lottie.addProperty("op", 60);
            lottie.addProperty("w", 200);
            lottie.addProperty("h", 200);
            lottie.add("layers", new JsonArray());
            entries[i++] = name.getAsString() + ".json";
            entries[i++] = lottie;
        }
        return zip(entries);
    }

    private static int lastVersion(Req q) {
        try {
            return Integer.parseInt(q.q("lastVersion"));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    // name, then JSON or bytes, for each entry
    private static Resp zip(Object... nameAndJson) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < nameAndJson.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) nameAndJson[i]));
                Object entry = nameAndJson[i + 1];
                zip.write(entry instanceof byte[] ? (byte[]) entry
                        : Http.GSON.toJson((JsonElement) entry).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Http.bytes("application/zip", out.toByteArray());
    }

    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    private static Resp file(Req q) {
        String name = q.var("name");
        if (name.endsWith(".png")) {
            return Http.bytes("image/png", PNG);
        }
        if (name.endsWith(".html")) {
            String page = "<html><body><h1>" + name.substring(0, name.length() - 5) + "</h1></body></html>";
            return Http.bytes("text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
        }
        throw fail(404, "error.notFound");
    }

    // ---- sign-in and session

    /** Header enrichment: the mobile network tells which SIM line calls. */
    private static Resp headerEnrichmentLogin(Req q) {
        JsonElement sim = store().data.get("simMsisdn");
        if (sim == null || sim.isJsonNull()) {
            throw fail(401, "error.headerEnrichment.unavailable");
        }
        store().login(store().line(sim.getAsString()));
        return noContent();
    }

    private static JsonObject otpLine(Req q, boolean fixed) {
        JsonObject line = store().line(q.var("msisdn"));
        if (line == null) {
            throw fail(404, "error.invalidMSISDN");
        }
        if (fixed != str(line, "userType").equals("FIXED")) {
            throw fail(400, "error.invalidMSISDN");
        }
        return line;
    }

    private static Resp generateOtp(Req q, boolean fixed) {
        JsonObject line = otpLine(q, fixed);
        store().otpSent.put(str(line, "msisdn"), 0);
        JsonObject o = new JsonObject();
        // the code goes by SMS to the line, or for a fixed line to its notification number
        o.addProperty("msisdn", fixed ? str(line, "notificationNumber") : str(line, "msisdn"));
        return ok(o);
    }

    private static Resp activateOtp(Req q, boolean fixed) {
        JsonObject line = otpLine(q, fixed);
        String msisdn = str(line, "msisdn");
        Integer attempts = store().otpSent.get(msisdn);
        if (attempts == null) {
            throw fail(400, "error.otp.notRequested");
        }
        if (!str(line, "otp").equals(str(q.json(), "otpCode"))) {
            if (attempts + 1 >= 3) {
                store().otpSent.remove(msisdn);
                throw fail(429, "error.otp.tooManyAttempts");
            }
            store().otpSent.put(msisdn, attempts + 1);
            throw fail(401, "error.otp.invalid", String.valueOf(2 - attempts));
        }
        store().otpSent.remove(msisdn);
        return ok(activation(line));
    }

    private static JsonObject activation(JsonObject line) {
        JsonObject o = new JsonObject();
        o.addProperty("activationId", "ACT-" + store().next());
        o.addProperty("apiToken", store().login(line));
        return o;
    }

    private static Resp activateWithToken(Req q) {
        String msisdn = store().oneTimeTokens.remove(str(q.json(), "oneTimeToken"));
        if (msisdn == null) {
            throw fail(401, "error.invalidToken");
        }
        return ok(activation(store().line(msisdn)));
    }

    private static Resp createSession(Req q) {
        JsonObject line = caller(q);
        JsonObject o = new JsonObject();
        o.addProperty("apiToken", store().login(line));
        return ok(o);
    }

    /** The caller's profile, or with a one-time token the profile of a line the caller may switch to. */
    private static Resp loginProfile(Req q) {
        JsonObject line = caller(q);
        String ott = str(q.json(), "oneTimeToken");
        if (!ott.isEmpty()) {
            String target = store().oneTimeTokens.get(ott);
            if (target == null) {
                throw fail(401, "error.invalidToken");
            }
            if (!mayUse(line, store().line(target))) {
                throw fail(403, "error.msisdnNotLinked");
            }
            store().oneTimeTokens.remove(ott);
            line = store().line(target);
            store().current = target;
        }
        JsonObject p = user(line);
        p.add("original_plan_name", p.remove("originalPlanName"));
        p.remove("primaryMsisdn");
        p.add("netPerform", line.get("netPerform"));
        return ok(p);
    }

    /** Whether a line may act for another: itself, a linked line, or a line of the same IDM user. */
    static boolean mayUse(JsonObject line, JsonObject other) {
        if (other == null) {
            return false;
        }
        String m = str(other, "msisdn");
        if (m.equals(str(line, "msisdn"))) {
            return true;
        }
        for (JsonElement e : arr(line, "linked")) {
            if (e.getAsString().equals(m)) {
                return true;
            }
        }
        JsonObject user = store().userOf(str(line, "msisdn"));
        return user != null && user == store().userOf(m);
    }

    private static Resp checkToken(Req q, boolean mobile) {
        String msisdn = store().oneTimeTokens.get(str(q.json(), "oneTimeToken"));
        if (msisdn == null) {
            throw fail(404, "error.invalidToken");
        }
        if (mobile && str(store().line(msisdn), "userType").equals("FIXED")) {
            throw fail(403, "error.invalidAccountMsisdn");
        }
        JsonObject o = new JsonObject();
        o.addProperty("msisdn", msisdn);
        return ok(o);
    }

    private static Resp pushIds(Req q) {
        JsonObject body = q.json();
        if (str(body, "deviceId").isEmpty()) {
            throw fail(400, "error.invalidInput");
        }
        Store.obj(store().data, "pushIds").addProperty(str(body, "deviceId"), str(body, "pushId"));
        return noContent();
    }

    /** The User shape of app's domain entity (also the base of LoginProfileResponse), with a fresh one-time token. */
    static JsonObject user(JsonObject line) {
        String msisdn = str(line, "msisdn");
        String ott = store().token("ott");
        store().oneTimeTokens.put(ott, msisdn);
        JsonObject u = Store.pick(line, "msisdn", "planName", "originalPlanName", "userType", "viewBill", "segmentType",
                "subSegment", "nationality", "userRole", "primary", "backgroundImage", "planPrice", "planImageUrl");
        u.addProperty("primaryMsisdn", line.has("primaryMsisdn") ? str(line, "primaryMsisdn") : msisdn);
        u.add("eligibleMenuItems", eligibleMenuItems(line));
        u.addProperty("oneTimeToken", ott);
        u.addProperty("encryptedMsisdn", Store.encrypt(msisdn));
        u.addProperty("encryptedShortMsisdn", Store.encrypt(Store.shortMsisdn(msisdn)));
        return u;
    }

    /** The menu items of the server resources, as the line's user type may see, open and hard-login them. */
    private static JsonArray eligibleMenuItems(JsonObject line) {
        JsonArray out = new JsonArray();
        addEligible(out, store().data.getAsJsonObject("resources").getAsJsonArray("menu"), str(line, "userType"));
        return out;
    }

    private static void addEligible(JsonArray out, JsonArray menu, String userType) {
        for (JsonElement e : menu) {
            JsonObject m = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("id", m.get("id"));
            item.addProperty("availability", contains(m, "availability", userType));
            item.addProperty("visibility", contains(m, "visibility", userType));
            item.addProperty("hardLogin", contains(m, "hardLogin", userType));
            out.add(item);
            addEligible(out, arr(m, "subItems"), userType);
        }
    }

    private static boolean contains(JsonObject o, String key, String value) {
        for (JsonElement e : arr(o, key)) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    // ---- account

    private static Resp qatariId(Req q) {
        JsonObject line = caller(q);
        JsonObject o = new JsonObject();
        o.addProperty("id", str(line, "qatariId"));
        o.addProperty("type", str(line, "idType"));
        return ok(o);
    }

    private static Resp linkedMsisdns(Req q) {
        JsonObject line = caller(q);
        String installationId = q.q("installationId");
        if (installationId == null || installationId.isEmpty()) {
            throw fail(400, "error.invalidInput");
        }
        JsonArray out = new JsonArray();
        out.add(subscriber(line, "OWN"));
        for (JsonElement e : arr(line, "linked")) {
            JsonObject other = store().line(e.getAsString());
            if (other != null) {
                out.add(subscriber(other, "LINKED"));
            }
        }
        return ok(out);
    }

    private static JsonObject subscriber(JsonObject line, String linkType) {
        JsonObject o = new JsonObject();
        o.addProperty("subscriberNumber", str(line, "msisdn"));
        o.addProperty("phoneType", str(line, "userType").equals("FIXED") ? "FIXED" : "MOBILE");
        o.addProperty("linkType", linkType);
        o.add("userType", line.get("userType"));
        return o;
    }

    private static Resp preferenceNumber(Req q) {
        JsonObject line = store().lineOr404(q.var("number"));
        JsonObject target = store().line(str(line, "notificationNumber"));
        JsonObject o = new JsonObject();
        o.addProperty("phoneType", target != null && str(target, "userType").equals("FIXED") ? "FIXED" : "MOBILE");
        o.addProperty("subscriberNumber", str(line, "notificationNumber"));
        o.addProperty("linkType", str(line, "notificationNumber").equals(str(line, "msisdn")) ? "OWN" : "LINKED");
        return ok(o);
    }

    // ---- IDM

    /** Passwords come RSA-encrypted with the app's public.key (see idmPublicKey in the data), or in clear. */
    private static String password(String sent) {
        try {
            byte[] key = Base64.getDecoder().decode(str(store().data, "idmPrivateKey"));
            PrivateKey pk = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, pk);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(sent)), StandardCharsets.UTF_8);
        } catch (Exception notEncrypted) {
            return sent;
        }
    }

    private static String destination(JsonObject body) {
        for (String k : new String[]{"destinationId", "msisdn", "emailId", "email"}) {
            if (!str(body, k).isEmpty()) {
                return str(body, k).trim().toLowerCase();
            }
        }
        throw fail(400, "error.invalidInput");
    }

    private static Resp generateSecurityToken(Req q) {
        String dest = destination(q.json());
        String code;
        if (dest.contains("@")) {
            JsonObject user = store().user(dest);
            code = user != null ? str(user, "securityCode") : str(store().data, "newUserSecurityCode");
        } else {
            JsonObject line = store().line(dest);
            if (line == null) {
                throw fail(404, "exception.idm.msisdn.notFound");
            }
            code = str(line, "otp");
        }
        store().securityCodes.put(dest, code);
        return noContent();
    }

    private static Resp validateSecurityToken(Req q) {
        JsonObject body = q.json();
        String code = store().securityCodes.get(destination(body));
        if (code == null || !code.equals(str(body, "otp"))) {
            throw fail(401, "exception.idm.securityToken.invalid");
        }
        return noContent();
    }

    private static Resp getLoginId(Req q) {
        JsonObject user = store().userOf(str(q.json(), "msisdn"));
        if (user == null) {
            throw fail(404, "exception.idm.user.notFound");
        }
        JsonObject o = new JsonObject();
        o.addProperty("loginUserName", str(user, "email"));
        o.addProperty("uniqueUserKey", str(user, "uniqueUserKey"));
        return ok(o);
    }

    private static JsonObject userWithKey(JsonObject body) {
        JsonObject user = store().user(str(body, "emailId"));
        if (user == null || !str(user, "uniqueUserKey").equals(str(body, "uniqueUserKey"))) {
            throw fail(401, "exception.idm.user.mismatch");
        }
        return user;
    }

    private static Resp emailLinkMsisdn(Req q) {
        JsonObject body = q.json();
        JsonObject user = userWithKey(body);
        String code = store().securityCodes.get(str(user, "email").toLowerCase());
        if (code == null || !code.equals(str(body, "otp"))) {
            throw fail(401, "exception.idm.securityToken.invalid");
        }
        JsonObject line = store().line(str(body, "msisdn"));
        if (line == null) {
            throw fail(404, "exception.idm.msisdn.notFound");
        }
        JsonObject owner = store().userOf(str(line, "msisdn"));
        if (owner != null && owner != user) {
            throw fail(409, "exception.idm.msisdn.alreadyLinked");
        }
        if (owner == null) {
            arr(user, "msisdns").add(str(line, "msisdn"));
        }
        store().securityCodes.remove(str(user, "email").toLowerCase());
        return ok(success());
    }

    private static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    private static Resp idmLogin(Req q) {
        JsonObject body = q.json();
        JsonObject user = store().user(str(body, "username"));
        if (user == null || !str(user, "password").equals(password(str(body, "password")))) {
            throw fail(401, "exception.idm.login.validation.failure");
        }
        String token = store().token("idm");
        store().idmSessions.put(token, str(user, "email"));
        // a hard login logs the device in with one of the user's lines
        JsonObject currentUser = store().current == null ? null : store().userOf(store().current);
        if (currentUser != user) {
            store().login(store().line(arr(user, "msisdns").get(0).getAsString()));
        }
        JsonObject o = new JsonObject();
        o.addProperty("sessionToken", token);
        return ok(o);
    }

    private static Resp signUp(Req q) {
        JsonObject body = q.json();
        String email = str(body, "emailId").trim();
        if (!email.contains("@") || str(body, "password").isEmpty()) {
            throw fail(400, "error.invalidInput");
        }
        if (store().user(email) != null) {
            throw fail(409, "exception.idm.user.alreadyExists");
        }
        JsonObject line = store().line(str(body, "msisdn"));
        if (line == null) {
            throw fail(404, "exception.idm.msisdn.notFound");
        }
        if (store().userOf(str(line, "msisdn")) != null) {
            throw fail(409, "exception.idm.msisdn.alreadyLinked");
        }
        JsonObject user = new JsonObject();
        user.addProperty("email", email);
        user.addProperty("password", password(str(body, "password")));
        user.addProperty("uniqueUserKey", "UK-" + (2000 + store().next()));
        user.add("securityCode", store().data.get("newUserSecurityCode"));
        JsonArray msisdns = new JsonArray();
        msisdns.add(str(line, "msisdn"));
        user.add("msisdns", msisdns);
        store().data.getAsJsonArray("users").add(user);
        JsonObject o = new JsonObject();
        o.add("uniqueUserKey", user.get("uniqueUserKey"));
        return ok(o);
    }

    private static Resp updatePassword(Req q) {
        JsonObject body = q.json();
        JsonObject user = userWithKey(body);
        String pw = password(str(body, "newPassword"));
        if (pw.isEmpty()) {
            throw fail(400, "error.passwordRequirementNotMet");
        }
        user.addProperty("password", pw);
        return ok(success());
    }

    private static Resp validateLogin(Req q) {
        String email = store().idmSessions.get(str(q.json(), "sessionToken"));
        if (email == null) {
            throw fail(401, "exception.idm.login.validation.failure");
        }
        JsonObject o = new JsonObject();
        o.addProperty("userName", email);
        return ok(o);
    }

    private static Resp verifyEmail(Req q) {
        JsonObject body = q.json();
        JsonObject user = store().user(str(body, "emailId"));
        JsonObject o = new JsonObject();
        o.addProperty("status", user == null ? "NOT_EXISTS" : "EXISTS");
        o.add("uniqueUserKey", user == null ? JsonNull.INSTANCE : user.get("uniqueUserKey"));
        return ok(o);
    }

    // ---- promotions

    private static JsonArray promotionsOf(JsonObject line) {
        JsonArray all = store().data.getAsJsonArray("promotions");
        if (line == null) {
            return all;
        }
        JsonArray mine = new JsonArray();
        for (JsonElement id : arr(line, "promotions")) {
            JsonObject p = Store.find(all, "id", id.getAsString());
            if (p != null) {
                mine.add(p);
            }
        }
        return mine;
    }

    private static Resp promotions(Req q, JsonObject line) {
        JsonArray out = new JsonArray();
        for (JsonElement e : promotionsOf(line)) {
            JsonObject p = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("icon", p.get("icon"));
            o.add("id", p.get("id"));
            o.addProperty("name", Store.text(p.get("name"), q.lang()));
            o.addProperty("isFromAirship", false);
            o.addProperty("pushId", "");
            out.add(o);
        }
        return ok(out);
    }

    private static Resp promotion(Req q, JsonObject line) {
        JsonObject p = Store.find(promotionsOf(line), "id", q.var("id"));
        if (p == null) {
            throw fail(404, "error.promotionNotFound");
        }
        JsonObject o = new JsonObject();
        o.addProperty("content", Store.text(p.get("content"), q.lang()));
        return ok(o);
    }

    static boolean isTrue(String v) {
        return v != null && v.equalsIgnoreCase("true");
    }
}
