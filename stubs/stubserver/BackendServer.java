/*
 * Stand-in for the app's backend. It serves the contract of the app's server (every path under
 * /v2.0, POST with a JSON body, the cookie in the UserKey header, each reply HTTP 200 with the
 * envelope {"RspHeader":{"ErrNo":200,"ErrMsg":""},"RspJson":"<payload JSON string>"}), keeps all
 * state in memory, holds the IM side for the RongCloud client stand-in (/v2.0/im/...), accepts
 * storage uploads (/v2.0/ks3/...) and serves the web pages its global config points at.
 * Plain Java: com.sun.net.httpserver and Gson.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    private static final String TAG = "BackendServer";
    static final String PREFIX = "/v2.0";
    static final Gson GSON = new Gson();
    static final int OK = 200;

    /** Every endpoint runs while holding this lock; IM long-polls wait on it. */
    final Object lock = new Object();
    final Store store = new Store();
    final ImHub im = new ImHub(this);
    final Pages pages = new Pages(this);

    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;

    /** One endpoint: returns the payload (sent as RspJson) or throws ApiException. */
    interface Endpoint {
        Object call(Call c) throws ApiException;
    }

    private static final class Route {
        final Endpoint endpoint;
        final boolean cookie;

        Route(Endpoint endpoint, boolean cookie) {
            this.endpoint = endpoint;
            this.cookie = cookie;
        }
    }

    /** An application error: sent as HTTP 200 with this ErrNo and ErrMsg, RspJson "{}". */
    static final class ApiException extends Exception {
        private static final long serialVersionUID = 1L;
        final int errNo;

        ApiException(int errNo, String errMsg) {
            super(errMsg);
            this.errNo = errNo;
        }
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        store.origin = "http://127.0.0.1:" + http.getAddress().getPort();
        new AccountEndpoints(this).register();
        new RoomEndpoints(this).register();
        new CommunityEndpoints(this).register();
        new ServiceEndpoints(this).register();
        im.register();
        registerAdmin();
    }

    /** Starts a server on 127.0.0.1; port 0 picks any free port. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        synchronized (lock) {
            lock.notifyAll();
        }
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        BackendServer s = start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + s.getPort() + PREFIX);
    }

    // ---- admin: decisions no app screen makes ----

    /** The last verify code sent to this phone by /account/sendrecaptcha, or null. */
    public String verifyCode(String phone) {
        synchronized (lock) {
            return store.lastCodeByPhone.get(phone);
        }
    }

    /** When the user's last presence report (/userstate/reportuserstate) came, in ms; 0 if none. */
    public long lastReport(int openId) {
        synchronized (lock) {
            Model.User user = store.user(openId);
            return user == null ? 0 : user.lastReport;
        }
    }

    /**
     * A user's anchor application as a reviewer sees it (audit state, contact, ID number, photo
     * addresses), or null when the user has sent none.
     */
    public JsonObject anchorApplication(int openId) {
        synchronized (lock) {
            return AccountEndpoints.application(store.user(openId));
        }
    }

    /** Whether the user is a member of the room's chat room (joined over IM). */
    public boolean inChatRoom(int roomId, int openId) {
        synchronized (lock) {
            return im.inChatRoom(roomId, openId);
        }
    }

    /** Approves a user's anchor application: the user may go live. */
    public boolean approveAnchor(int openId) {
        synchronized (lock) {
            return AccountEndpoints.decideAnchor(this, openId, true, "");
        }
    }

    /** Rejects a user's anchor application with a reason the app shows. */
    public boolean rejectAnchor(int openId, String reason) {
        synchronized (lock) {
            return AccountEndpoints.decideAnchor(this, openId, false, reason);
        }
    }

    /** Settles a pending transaction: credits its diamonds once; status then reads SUCCESS. */
    public boolean markPaid(String transactionId) {
        synchronized (lock) {
            return CommunityEndpoints.settle(this, transactionId);
        }
    }

    /** The reports made about a user, as the reviewer reads them: "reporter: reasons". */
    public java.util.List<String> reportsAbout(int openId) {
        synchronized (lock) {
            java.util.List<String> out = new java.util.ArrayList<>();
            for (Model.Report r : store.reports) {
                if (r.anchorId == openId) {
                    out.add(store.user(r.reporterId).name + ": " + r.content);
                }
            }
            return out;
        }
    }

    /** How often the running (or last) show of a room has been shared. */
    public int shares(int roomId) {
        synchronized (lock) {
            Model.Room room = store.rooms.get(roomId);
            Model.Live live = room == null ? null : store.liveOfRoom(room);
            return live == null ? 0 : live.shares;
        }
    }

    /** The push ids the user's device bound through /message/bindpush, or null. */
    public JsonObject pushBinding(int openId) {
        synchronized (lock) {
            JsonObject b = store.pushBindings.get(openId);
            return b == null ? null : b.deepCopy();
        }
    }

    /** Sends a system message (sync type 3, RemindMsgType 8) to one user, or to all when openId is 0. */
    public void sendSystemMessage(int openId, String title, String text, String href) {
        synchronized (lock) {
            ServiceEndpoints.systemMessage(this, openId, title, text, href);
        }
    }

    /**
     * Tells a live room a notice from the service: a system message (MsgType 8, SystemMsg, for
     * every business) or a room broadcast (MsgType 10, RoomBroadCastMsg). False if the room is not live.
     */
    public boolean roomNotice(int roomId, boolean system, String text) {
        synchronized (lock) {
            Model.Room room = store.rooms.get(roomId);
            if (room == null || room.current == null) {
                return false;
            }
            if (system) {
                im.roomEvent(roomId, 0, 8, "SystemMsg", obj("BusinessId", 0, "Importancy", 0, "Title", "",
                        "Text", text, "Href", ""));
            } else {
                im.roomEvent(roomId, 0, 10, "RoomBroadCastMsg", obj("RoomId", roomId, "Text", text));
            }
            return true;
        }
    }

    /** Warns one user (PRIVATE MsgType 27, WarnMsg), wherever the user is. */
    public void warnUser(int openId, String text) {
        synchronized (lock) {
            im.sendPrivateEvent(openId, 27, "WarnMsg", obj("Text", text), 0);
        }
    }

    private void registerAdmin() {
        admin("/admin/verifycode", c -> obj("Phone", c.str("Phone"), "Code", store.lastCodeByPhone.get(c.str("Phone"))));
        admin("/admin/anchorapplication", c -> {
            JsonObject app = AccountEndpoints.application(store.user(c.num(0, "OpenId")));
            if (app == null) {
                throw new ApiException(1000, "no anchor application");
            }
            return app;
        });
        admin("/admin/approveanchor", c -> {
            if (!AccountEndpoints.decideAnchor(this, c.num(0, "OpenId"), true, "")) {
                throw new ApiException(1000, "no pending anchor application");
            }
            return obj("OpenId", c.num(0, "OpenId"), "Type", 3);
        });
        admin("/admin/rejectanchor", c -> {
            if (!AccountEndpoints.decideAnchor(this, c.num(0, "OpenId"), false, c.str("Reason"))) {
                throw new ApiException(1000, "no pending anchor application");
            }
            return obj("OpenId", c.num(0, "OpenId"), "Type", 4);
        });
        admin("/admin/markpaid", c -> {
            if (!CommunityEndpoints.settle(this, c.str("TransactionId"))) {
                throw new ApiException(1000, "unknown transaction");
            }
            return obj("TransactionId", c.str("TransactionId"), "ResultInfo", "SUCCESS");
        });
        admin("/admin/systemmessage", c -> {
            ServiceEndpoints.systemMessage(this, c.num(0, "OpenId"), c.str("Title"), c.str("Text"), c.str("Href"));
            return new JsonObject();
        });
        admin("/admin/roomrules", c -> ServiceEndpoints.setRoomRules(this, c.arr("RuleList")));
        admin("/admin/banner", c -> ServiceEndpoints.addBanner(this, c));
        admin("/admin/startpage", c -> ServiceEndpoints.addStartPage(this, c));
        admin("/admin/newversion", c -> ServiceEndpoints.publishVersion(this, c));
        admin("/admin/document", c -> {
            String name = c.str("Name");
            if (!store.documents.containsKey(name)) {
                throw new ApiException(1000, "unknown document");
            }
            store.documents.put(name, c.str("Text"));
            return obj("Name", name);
        });
        admin("/admin/banuser", c -> {
            Model.User u = store.user(c.num(0, "OpenId"));
            if (u == null) {
                throw new ApiException(1000, "unknown user");
            }
            u.banned = c.bool(true, "Banned");
            if (u.banned) {
                store.dropSessions(u.openId);
                JsonObject forbid = obj("Text", c.str("Text").isEmpty() ? "Your account has been banned." : c.str("Text"));
                im.sendPrivateEvent(u.openId, 26, "ForbidMsg", forbid, 0);
            }
            return obj("OpenId", u.openId, "Banned", u.banned);
        });
    }

    private void admin(String path, Endpoint e) {
        routes.put(path, new Route(e, false));
    }

    // ---- routing ----

    /** Registers a path (without the /v2.0 prefix); cookie = a valid UserKey is required (else 1010). */
    void route(String path, boolean cookie, Endpoint e) {
        routes.put(path, new Route(e, cookie));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(PREFIX + "/")) {
                path = path.substring(PREFIX.length());
            } else if (!path.startsWith("/admin/")) {
                sendText(ex, 404, "text/plain", "not found");
                return;
            }
            if (path.equalsIgnoreCase("/feedback/GetUserProtocol")) {
                // The register screen's agreement link (BaseModelApi.ServiceAgrement).
                path = "/page/agreement";
            }
            if (path.startsWith("/ks3/") || path.startsWith("/page/") || path.startsWith("/hls/")
                    || path.startsWith("/res/")) {
                pages.handle(ex, path);
                return;
            }
            Route route = routes.get(path.toLowerCase());
            if (route == null) {
                sendText(ex, 404, "text/plain", "no such path: " + path);
                return;
            }
            byte[] raw = readAll(ex.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8).trim();
            JsonObject json;
            try {
                JsonElement parsed = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
                json = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException badJson) {
                sendEnvelope(ex, 1000, "bad content", null);
                return;
            }
            Call call = new Call(path, json, ex.getRequestHeaders(), query(ex));
            Object payload;
            synchronized (lock) {
                try {
                    call.userKey = ex.getRequestHeaders().getFirst("UserKey");
                    call.user = store.userByKey(call.userKey);
                    if (route.cookie && call.user == null) {
                        throw new ApiException(1010, "cookie check failed");
                    }
                    if (route.cookie && call.user.banned) {
                        throw new ApiException(1190, "account banned");
                    }
                    payload = route.endpoint.call(call);
                } catch (ApiException e) {
                    sendEnvelope(ex, e.errNo, e.getMessage(), null);
                    return;
                }
            }
            sendEnvelope(ex, OK, "", payload);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendEnvelope(ex, 1020, "internal error", null);
        } finally {
            ex.close();
        }
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) {
            return q;
        }
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String envelope(int errNo, String errMsg, Object payload) {
        JsonObject header = new JsonObject();
        header.addProperty("ErrNo", errNo);
        header.addProperty("ErrMsg", errMsg == null ? "" : errMsg);
        JsonObject o = new JsonObject();
        o.add("RspHeader", header);
        String rsp;
        if (payload == null) {
            rsp = "{}";
        } else if (payload instanceof JsonElement) {
            rsp = payload.toString();
        } else {
            rsp = GSON.toJson(payload);
        }
        o.addProperty("RspJson", rsp);
        return o.toString();
    }

    private static void sendEnvelope(HttpExchange ex, int errNo, String errMsg, Object payload) throws IOException {
        sendText(ex, 200, "application/json; charset=utf-8", envelope(errNo, errMsg, payload));
    }

    static void sendText(HttpExchange ex, int status, String type, String text) throws IOException {
        sendBytes(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void sendBytes(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    /** Builds a JSON object from key/value pairs; values go through Gson (null values are left out). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null) {
                continue;
            }
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** One request: the JSON body, headers, query, and the cookie's user if any. */
    static final class Call {
        final String path;
        final JsonObject body;
        final Headers headers;
        final Map<String, String> query;
        String userKey;
        Model.User user;

        Call(String path, JsonObject body, Headers headers, Map<String, String> query) {
            this.path = path;
            this.body = body;
            this.headers = headers;
            this.query = query;
        }

        /** The cookie's user (only null on endpoints that do not require the cookie). */
        Model.User me() throws ApiException {
            if (user == null) {
                throw new ApiException(1010, "cookie check failed");
            }
            return user;
        }

        private JsonElement first(String... keys) {
            for (String k : keys) {
                JsonElement e = body.get(k);
                if (e != null && !e.isJsonNull()) {
                    return e;
                }
            }
            return null;
        }

        boolean has(String... keys) {
            return first(keys) != null;
        }

        /** The first of these keys present, as a string ("" when none). */
        String str(String... keys) {
            JsonElement e = first(keys);
            if (e == null) {
                return "";
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int num(int def, String... keys) {
            return (int) lng(def, keys);
        }

        long lng(long def, String... keys) {
            JsonElement e = first(keys);
            if (e == null || !e.isJsonPrimitive()) {
                return def;
            }
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) {
                return p.getAsBoolean() ? 1 : 0;
            }
            try {
                return p.isNumber() ? p.getAsLong() : (long) Double.parseDouble(p.getAsString().trim());
            } catch (NumberFormatException nfe) {
                return def;
            }
        }

        boolean bool(boolean def, String... keys) {
            JsonElement e = first(keys);
            if (e == null || !e.isJsonPrimitive()) {
                return def;
            }
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) {
                return p.getAsBoolean();
            }
            if (p.isNumber()) {
                return p.getAsInt() != 0;
            }
            return "true".equalsIgnoreCase(p.getAsString()) || "1".equals(p.getAsString());
        }

        JsonObject obj(String key) {
            JsonElement e = body.get(key);
            if (e != null && e.isJsonPrimitive()) {
                try {
                    e = JsonParser.parseString(e.getAsString());
                } catch (RuntimeException bad) {
                    return new JsonObject();
                }
            }
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        JsonArray arr(String key) {
            JsonElement e = body.get(key);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        /** The same helpers over a nested object of the body. */
        Call sub(String key) {
            Call c = new Call(path, obj(key), headers, query);
            c.user = user;
            c.userKey = userKey;
            return c;
        }
    }
}
