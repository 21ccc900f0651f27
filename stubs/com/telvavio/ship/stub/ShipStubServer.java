/*
 * Stand-in for the SDK's servers (ShipApi.BASE_URL, ERA_ES_URL and SHIP_TRANSLATE), which can't be had
 * here: one HTTP server on 127.0.0.1 that keeps the accounts, codes, roles, orders and events it is
 * given and answers each service the proxies call, in the reply shapes they parse. start() points
 * ShipApi's three addresses at it through the system properties ship.base.url, ship.es.url and
 * ship.translate.url, so it must run before ShipApi is first used. The translate endpoint is no
 * translator: it marks the text with the target language. Orders stay unpaid unless markPaid is called.
 */
package com.telvavio.ship.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ShipStubServer {

    private static final class Account {
        final String uid;
        final String name;
        final String password;
        String email;
        final Set<LocalDate> loginDays = new HashSet<>();

        Account(String uid, String name, String password) {
            this.uid = uid;
            this.name = name;
            this.password = password;
        }
    }

    private static ShipStubServer sRunning;

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> logins = new HashMap<>();
    private final Map<String, Account> guests = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> paidOrders = new HashSet<>();
    private final List<JSONObject> roles = new ArrayList<>();
    private final List<JSONObject> events = new ArrayList<>();
    private long latestVersion;
    private String updateUrl = "";
    private int lastUid = 10000;

    /** Starts the server once per class loader and points ShipApi at it. */
    public static synchronized ShipStubServer start() throws IOException {
        if (sRunning == null) {
            sRunning = new ShipStubServer();
        }
        return sRunning;
    }

    private ShipStubServer() throws IOException {
        // Port 0 lets the system pick a free loopback port, so the address changes on every run;
        // clients find it only through the three system properties set below.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api", exchange -> reply(exchange, () -> service(form(exchange))));
        server.createContext("/es", exchange -> reply(exchange, () -> event(body(exchange))));
        server.createContext("/translate", exchange -> reply(exchange, () -> translate(form(exchange))));
        server.start();
        System.setProperty("ship.base.url", address() + "/api");
        System.setProperty("ship.es.url", address() + "/es");
        System.setProperty("ship.translate.url", address() + "/translate");
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** From now on versionUpdate offers url to every game version below version. */
    public synchronized void setLatestVersion(long version, String url) {
        latestVersion = version;
        updateUrl = url;
    }

    /** The payment service's word that the order is paid. */
    public synchronized void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    public synchronized void createAccount(String name, String password) {
        Account account = new Account(String.valueOf(++lastUid), name, password);
        logins.put(name, account);
    }

    /** The last code sent to email, as the user would read it in the mail; null if none. */
    public synchronized String lastCode(String email) {
        return codes.get(email);
    }

    public synchronized List<JSONObject> roles() {
        return new ArrayList<>(roles);
    }

    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    private synchronized String service(Map<String, String> form) throws JSONException {
        String service = String.valueOf(form.get("service"));
        JSONObject data = new JSONObject(form.getOrDefault("data", "{}"));
        switch (service) {
            case "sdk.hdycsdk.initsdk":
                return ok(new JSONObject().put("work_url", address() + "/service")
                        .put("fbmsg", address() + "/messenger").put("fb_isopen", "1"));
            case "sdk.hdycsdk.versionUpdate":
                // A missing or non-numeric gameversion reads as 0. Until setLatestVersion is
                // called, latestVersion is 0 and no update is offered. With latestVersion 7,
                // gameversion 5 gets code "1" and updateUrl.
                boolean update = data.optLong("gameversion") < latestVersion;
                return new JSONObject().put("state", new JSONObject().put("code", update ? "1" : "0"))
                        .put("data", new JSONObject().put("url", update ? updateUrl : "")).toString();
            case "sdk.hdycsdk.quickLogin":
                return quickLogin(data.optString("udid"));
            case "sdk.hdycsdk.guestLogin":
                return guestLogin(data.optString("username"), data.optString("passwd"));
            case "sdk.hdycsdk.entergame":
                roles.add(data);
                return ok(new JSONObject());
            case "sdk.hdycsdk.sendEmailCode":
                return sendEmailCode(data.optString("email"));
            case "sdk.hdycsdk.bindEmail":
                return bindEmail(data.optString("username"), data.optString("email"), data.optString("code"));
            case "sdk.hdycsdk.notification":
                String order = data.optString("order_id");
                boolean paid = paidOrders.contains(order);
                return new JSONObject().put("stateCode", "1").put("message", paid ? "" : "order not paid")
                        .put("data", new JSONObject().put("order_id", order)
                                .put("status", paid ? "success" : "unpaid")).toString();
            default:
                return fail("unknown service " + service);
        }
    }

    private String quickLogin(String udid) throws JSONException {
        if (udid.isEmpty()) {
            return fail("udid is missing");
        }
        Account account = guests.get(udid);
        if (account == null) {
            int uid = ++lastUid;
            account = new Account(String.valueOf(uid), "guest" + uid, Long.toString(random.nextLong() >>> 1, 36));
            guests.put(udid, account);
            logins.put(account.name, account);
        }
        return ok(new JSONObject().put("uid", account.uid).put("user_name", account.name)
                .put("password", account.password).put("sid", newSid()));
    }

    private String guestLogin(String loginName, String passwordMd5) throws JSONException {
        Account account = logins.get(loginName);
        // The client sends the MD5 hex of the password. This stub keeps the plain password, which
        // quickLogin returns, and hashes it here for the comparison.
        if (account == null || !md5(account.password).equals(passwordMd5)) {
            return fail("wrong account or password");
        }
        account.loginDays.add(LocalDate.now());
        return ok(new JSONObject().put("uid", account.uid).put("user_name", account.name).put("sid", newSid())
                .put("login_days", String.valueOf(account.loginDays.size()))
                .put("isBindEmail", account.email == null ? 0 : 1).put("isBindFb", 0).put("isBindGoogle", 0));
    }

    private String sendEmailCode(String email) throws JSONException {
        if (!email.contains("@")) {
            return fail("invalid email");
        }
        // Bound emails are stored as login names, so an address refused here is one that bindEmail
        // has already bound.
        if (logins.containsKey(email)) {
            return fail("email already bound");
        }
        // The code is zero-padded to six digits, so 42 becomes "000042". Unlike the deadline it
        // reports, this stub never expires a code. A new request replaces the old code, and
        // bindEmail removes it after one use.
        codes.put(email, String.format("%06d", random.nextInt(1000000)));
        return ok(new JSONObject().put("deadline", System.currentTimeMillis() / 1000 + 600));
    }

    private String bindEmail(String userName, String email, String code) throws JSONException {
        Account account = logins.get(userName);
        if (account == null) {
            return fail("no such account");
        }
        if (code.isEmpty() || !code.equals(codes.get(email))) {
            return fail("wrong verification code");
        }
        codes.remove(email);
        account.email = email;
        logins.put(email, account);
        return ok(new JSONObject());
    }

    private synchronized String event(String body) throws JSONException {
        events.add(new JSONObject(body));
        return new JSONObject().put("code", 0).put("msg", "ok").toString();
    }

    private String translate(Map<String, String> form) throws JSONException {
        JSONObject data = new JSONObject(form.getOrDefault("data", "{}"));
        String text = data.optString("text");
        String target = data.optString("targetLanguage");
        if (text.isEmpty()) {
            return fail("text is empty");
        }
        // Accepts tags such as "en" or "zh-CN", but not "english".
        if (!target.matches("[A-Za-z]{2,3}(-[A-Za-z0-9]{2,4})?")) {
            return fail("unsupported target language " + target);
        }
        return new JSONObject().put("stateCode", "1").put("message", "")
                .put("data", "[" + target + "] " + text).toString();
    }

    private String newSid() {
        return Long.toHexString(random.nextLong());
    }

    private static String ok(JSONObject data) throws JSONException {
        return new JSONObject().put("stateCode", "1").put("message", "success").put("data", data).toString();
    }

    private static String fail(String message) throws JSONException {
        return new JSONObject().put("stateCode", "0").put("message", message).put("data", new JSONObject()).toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body(exchange).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private interface Answer {
        String get() throws Exception;
    }

    private static void reply(HttpExchange exchange, Answer answer) throws IOException {
        int status = 200;
        String text;
        try {
            text = answer.get();
        } catch (Exception e) {
            status = 400;
            // Any exception, such as unparsable JSON in data, gives HTTP 400 with only the
            // exception's class name.
            text = "{\"message\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
