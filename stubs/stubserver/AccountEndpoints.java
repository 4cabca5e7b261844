/*
 * Stand-in for the app's backend: the /account paths (verify codes, register, login, third-party
 * login, password reset, cookie check, logout, attributes, anchor applications, shop URL,
 * blacklists, cover pictures, avatar review).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubserver.BackendServer.ApiException;
import stubserver.BackendServer.Call;

import static stubserver.BackendServer.obj;

/**
 * Registers the /account handlers on BackendServer and serves them from the shared in-memory
 * Store. Verify codes are keyed by phone and type, and they gate registration (type 1), password
 * reset (type 2) and the contact step of an anchor application (type 3); a code is used up once it
 * checks out. Register, login, third-party login and password reset each open a new session and
 * answer with the same login payload. An anchor application moves through steps recorded on the
 * user until it reaches review, and decideAnchor settles it from outside the request path.
 */
final class AccountEndpoints {

    /** The key the app signs third-party logins with (ThirdPartyLoginReq). */
    static final String THIRD_PARTY_SIGN_KEY = "YOUR_SIGN_SECRET_KEY";
    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    private static final long CODE_INTERVAL_MS = 60 * 1000L;

    private final BackendServer server;
    private final Store store;

    AccountEndpoints(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("/account/sendrecaptcha", false, this::sendReCaptcha);
        server.route("/account/userregister", false, this::register);
        server.route("/account/userlogin", false, this::login);
        server.route("/account/thirdpartylogin", false, this::thirdPartyLogin);
        server.route("/account/findpassword", false, this::findPassword);
        server.route("/account/querycookiestat", false, this::queryCookieStat);
        server.route("/account/userlogout", true, c -> {
            store.sessions.remove(c.userKey);
            server.im.disconnect(c.me().openId);
            return new JsonObject();
        });
        server.route("/account/getmystructids", true, c -> obj("OpenId", c.me().openId, "BusinessId", c.me().businessId));
        server.route("/account/queryuserattr", false, this::queryUserAttr);
        server.route("/account/setuserattr", true, this::setUserAttr);
        server.route("/account/anchorqueryauditstat", true, c -> obj("Type", c.me().auditType, "Reason", c.me().auditReason));
        server.route("/account/anchorsubmitaudit", true, this::submitAudit);
        server.route("/account/queryshopurllist", true, c -> {
            List<String> bases = new ArrayList<>();
            bases.add(store.url("/page/shop?OpenId="));
            return obj("ShopUrlInfo", obj("ShopBaseUrlList", bases, "DefaultUrl", c.me().shopUrl));
        });
        server.route("/account/setusershopurl", true, c -> {
            String url = c.str("ShopUrl").trim();
            if (url.isEmpty()) {
                throw new ApiException(1000, "shop URL is empty");
            }
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                throw new ApiException(1000, "shop URL must start with http:// or https://");
            }
            c.me().shopUrl = url;
            return new JsonObject();
        });
        server.route("/account/queryuserblacklistrelation", true, c ->
                obj("BlackListStat", store.blacklisted(c.me().openId, c.num(0, "OpenId")) ? 2 : 1));
        server.route("/account/operrelationblacklist", true, this::operBlackList);
        server.route("/account/queryrelationblacklist", true, this::queryBlackList);
        server.route("/account/getmycoverpic", true, c -> {
            JsonArray list = new JsonArray();
            List<String> covers = c.me().coverUrls;
            for (int i = 0; i < covers.size(); i++) {
                list.add(obj("CoverPicUrl", covers.get(i), "DefaultType", i == covers.size() - 1 ? 1 : 0));
            }
            return obj("CoverPicUrlList", list);
        });
        server.route("/account/setusercoverpic", true, c -> {
            String url = c.str("CoverPicUrl");
            if (url.isEmpty()) {
                throw new ApiException(1000, "cover URL is empty");
            }
            c.me().coverUrls.remove(url);
            c.me().coverUrls.add(url);
            return new JsonObject();
        });
        server.route("/account/queryiconreviewstat", true, c -> {
            Model.User me = c.me();
            // Avatars are accepted as set, so a review is never pending.
            return obj("ReviewStat", 2, "Reason", "", "FutureUrl", me.avatar);
        });
    }

    // ---- verify codes ----

    private Object sendReCaptcha(Call c) throws ApiException {
        String phone = c.str("Phone").trim();
        int type = c.num(1, "Type");
        if (!validPhone(phone)) {
            throw new ApiException(type == 3 ? 5008 : 1000, "phone number is invalid");
        }
        Model.User owner = store.userByPhone(phone);
        if (type == 1 && owner != null) {
            throw new ApiException(1230, "phone already registered");
        }
        if (type == 2 && owner == null) {
            throw new ApiException(1240, "no account with this phone");
        }
        if (type == 3) {
            Model.User me = store.userByKey(c.userKey);
            if (owner != null && (me == null || owner.openId != me.openId)) {
                throw new ApiException(1230, "phone already registered");
            }
        }
        String key = phone + ":" + type;
        Model.VerifyCode old = store.codes.get(key);
        long now = Model.now();
        if (old != null && now - old.sent < CODE_INTERVAL_MS) {
            throw new ApiException(4002, "too frequent, try again later");
        }
        Model.VerifyCode vc = new Model.VerifyCode();
        vc.code = String.valueOf(100000 + store.random.nextInt(900000));
        vc.type = type;
        vc.sent = now;
        vc.expires = now + CODE_LIFETIME_MS;
        store.codes.put(key, vc);
        store.lastCodeByPhone.put(phone, vc.code);
        // The code reaches the tester only through standard output, and nothing here sends it to
        // the phone.
        System.out.println("verify code for " + phone + ": " + vc.code);
        return new JsonObject();
    }

    static boolean validPhone(String phone) {
        return phone.matches("\\+?[0-9]{6,15}");
    }

    /** Checks and uses up a code sent for (phone, type). */
    private void checkCode(String phone, int type, String captcha) throws ApiException {
        Model.VerifyCode vc = store.codes.get(phone + ":" + type);
        if (vc == null || !sameCode(vc.code, captcha)) {
            throw new ApiException(1150, "captcha incorrect");
        }
        if (Model.now() > vc.expires) {
            store.codes.remove(phone + ":" + type);
            throw new ApiException(1160, "captcha expired");
        }
        store.codes.remove(phone + ":" + type);
    }

    private static boolean sameCode(String expected, String given) {
        String g = given == null ? "" : given.trim();
        if (g.isEmpty()) {
            return false;
        }
        try {
            return Long.parseLong(expected) == Long.parseLong(g);
        } catch (NumberFormatException e) {
            return expected.equals(g);
        }
    }

    // ---- register, login ----

    private static String phoneOf(Call c) {
        return c.str("UserAccount", "Phone", "PhoneNum", "Account").trim();
    }

    private static String passwordOf(Call c) {
        return c.str("UserPassword", "Password", "NewPassword");
    }

    private JsonObject loginPayload(Model.User u, String userKey) {
        return obj("UserKey", userKey, "AccountStat", u.accountStat, "OpenId", u.openId, "Name", u.name,
                "Url", u.avatar, "Sex", u.sex, "IsOfficial", u.official);
    }

    private Object register(Call c) throws ApiException {
        String phone = phoneOf(c);
        String password = passwordOf(c);
        if (!validPhone(phone)) {
            throw new ApiException(1000, "phone number is invalid");
        }
        if (password.isEmpty()) {
            throw new ApiException(1000, "password is empty");
        }
        if (store.userByPhone(phone) != null) {
            throw new ApiException(1060, "phone already registered");
        }
        checkCode(phone, 1, c.str("Captcha"));
        Model.User u = store.newUser(c.num(0, "BusinessId"));
        u.phone = phone;
        u.password = password;
        return loginPayload(u, store.newSession(u));
    }

    private Object login(Call c) throws ApiException {
        Model.User u = store.userByPhone(phoneOf(c));
        if (u == null) {
            throw new ApiException(1030, "phone not registered");
        }
        if (u.password == null || !u.password.equals(passwordOf(c))) {
            throw new ApiException(1040, "wrong password");
        }
        if (u.banned) {
            throw new ApiException(1190, "account banned");
        }
        return loginPayload(u, store.newSession(u));
    }

    private Object thirdPartyLogin(Call c) throws ApiException {
        int quDao = c.num(0, "QuDaoId");
        String uuid = c.str("Uuid");
        if (quDao < 2 || quDao > 4 || uuid.isEmpty()) {
            throw new ApiException(1000, "bad content");
        }
        // The app appends each field with StringBuffer.append, so a missing (null) one reads "null".
        String signed = quDao + "," + signPart(c, "BusinessId") + "," + signPart(c, "Uuid") + ","
                + signPart(c, "NickName") + "," + signPart(c, "Url") + "," + signPart(c, "Sex") + ","
                + signPart(c, "CurTime");
        if (!hmacBase64(THIRD_PARTY_SIGN_KEY, signed).equals(c.str("Sign").trim())) {
            throw new ApiException(1180, "signature check failed");
        }
        String key = quDao + ":" + uuid;
        Model.User u = null;
        for (Model.User x : store.users.values()) {
            if (key.equals(x.thirdPartyKey)) {
                u = x;
                break;
            }
        }
        if (u == null) {
            u = store.newUser(c.num(0, "BusinessId"));
            u.thirdPartyKey = key;
            u.name = c.str("NickName");
            u.avatar = c.str("Url");
            u.thumbnail = u.avatar;
            u.sex = c.num(0, "Sex");
        }
        if (u.banned) {
            throw new ApiException(1190, "account banned");
        }
        return loginPayload(u, store.newSession(u));
    }

    private static String signPart(Call c, String key) {
        return c.has(key) ? c.str(key) : "null";
    }

    static String hmacBase64(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Object findPassword(Call c) throws ApiException {
        String phone = phoneOf(c);
        String password = passwordOf(c);
        Model.User u = store.userByPhone(phone);
        if (u == null) {
            throw new ApiException(1030, "phone not registered");
        }
        if (password.isEmpty()) {
            throw new ApiException(1000, "password is empty");
        }
        checkCode(phone, 2, c.str("Captcha"));
        u.password = password;
        store.dropSessions(u.openId);
        return loginPayload(u, store.newSession(u));
    }

    private Object queryCookieStat(Call c) {
        String key = c.str("UserKey");
        if (key.isEmpty()) {
            key = c.userKey;
        }
        Model.User u = store.userByKey(key);
        if (u == null) {
            return obj("AccountStat", 0, "CanResume", false);
        }
        Model.Room room = u.roomId == 0 ? null : store.rooms.get(u.roomId);
        boolean canResume = room != null && room.current != null;
        return obj("AccountStat", u.banned ? 3 : u.accountStat, "CanResume", canResume, "Name", u.name,
                "Url", u.avatar, "Sex", u.sex, "OpenId", u.openId, "IsOfficial", u.official);
    }

    // ---- attributes ----

    private Object queryUserAttr(Call c) {
        Set<Integer> wanted = new HashSet<>();
        for (JsonElement e : c.arr("AttrIdList")) {
            wanted.add(e.getAsInt());
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : c.arr("OpenIdList")) {
            int id = e.getAsInt();
            Model.User u = store.user(id);
            JsonObject entry = obj("OpenId", id);
            if (u != null && u.accountStat == 1) {
                JsonArray attrs = new JsonArray();
                for (JsonObject a : attributes(u)) {
                    if (wanted.isEmpty() || wanted.contains(a.get("AttrType").getAsInt())) {
                        attrs.add(a);
                    }
                }
                entry.add("UserAttrList", attrs);
            }
            out.add(entry);
        }
        return obj("UserAttrList", out);
    }

    private List<JsonObject> attributes(Model.User u) {
        List<JsonObject> a = new ArrayList<>();
        a.add(strAttr(1, u.name));
        a.add(strAttr(2, u.avatar));
        a.add(intAttr(3, u.sex));
        a.add(intAttr(4, u.isAnchor() ? 1 : 0));
        a.add(intAttr(5, u.roomId));
        a.add(intAttr(7, store.relations.followeesOf(u.openId).size()));
        a.add(intAttr(8, store.relations.fansOf(u.openId).size()));
        int played = 0;
        for (Model.Live l : store.lives.values()) {
            if (l.anchorId == u.openId) {
                played++;
            }
        }
        a.add(intAttr(9, played));
        a.add(intAttr(10, 0));
        a.add(strAttr(11, u.brief));
        a.add(intAttr(12, u.level));
        a.add(intAttr(13, u.diamonds));
        a.add(strAttr(14, u.thumbnail.isEmpty() ? u.avatar : u.thumbnail));
        a.add(intAttr(15, u.diamonds));
        a.add(intAttr(16, u.charm));
        a.add(intAttr(17, u.experience));
        a.add(intAttr(18, u.experience));
        a.add(strAttr(22, u.city));
        a.add(strAttr(23, u.star));
        a.add(strAttr(27, u.birthdate));
        return a;
    }

    private static JsonObject strAttr(int type, String value) {
        return obj("AttrType", type, "DataType", 2, "ValueInt", 0, "ValueString", value == null ? "" : value);
    }

    private static JsonObject intAttr(int type, int value) {
        return obj("AttrType", type, "DataType", 1, "ValueInt", value, "ValueString", "");
    }

    private Object setUserAttr(Call c) throws ApiException {
        Model.User u = c.me();
        for (JsonElement e : c.arr("UserAttrList")) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject a = e.getAsJsonObject();
            int type = a.has("AttrType") ? a.get("AttrType").getAsInt() : 0;
            String s = a.has("ValueString") && !a.get("ValueString").isJsonNull() ? a.get("ValueString").getAsString() : "";
            int v = a.has("ValueInt") ? a.get("ValueInt").getAsInt() : 0;
            switch (type) {
                case 1:
                    if (s.trim().isEmpty()) {
                        throw new ApiException(1000, "nickname is empty");
                    }
                    u.name = s.trim();
                    u.accountStat = 1;
                    break;
                case 2:
                    u.avatar = s;
                    u.thumbnail = s;
                    break;
                case 3:
                    u.sex = v;
                    break;
                case 10:
                    u.location = s;
                    break;
                case 11:
                    u.brief = s;
                    break;
                case 22:
                    u.city = s;
                    break;
                case 23:
                    u.star = s;
                    break;
                case 27:
                    u.birthdate = s;
                    break;
                case 103:
                    u.notifyFollowed = v != 2;
                    break;
                case 104:
                    u.notifyFollowedLive = v != 2;
                    break;
                default:
                    break;
            }
        }
        return new JsonObject();
    }

    // ---- anchor applications ----

    private Object submitAudit(Call c) throws ApiException {
        Model.User u = c.me();
        if (u.auditType == 3) {
            throw new ApiException(1000, "already an anchor");
        }
        if (u.auditType == 7) {
            throw new ApiException(1190, "account banned");
        }
        int step = c.num(0, "Step");
        Model.AnchorApplication app = u.application;
        if (app == null || step <= 1) {
            app = new Model.AnchorApplication();
        }
        switch (step) {
            case 0:
                // The one-page application of the older client: contact, ID number and one ID
                // photo at once, without a verify code; it goes to review straight away.
                takeContact(c, u, app, false);
                takeIdCard(c, u, app);
                submitForReview(u, app);
                break;
            case 1:
                takeContact(c, u, app, true);
                if (u.auditType == 1) {
                    // Starting the application means the anchor agreement was accepted.
                    u.auditType = 0;
                }
                break;
            case 2:
                if (app.lastStep < 1) {
                    throw new ApiException(1000, "step 1 first");
                }
                takeIdCard(c, u, app);
                break;
            case 3: {
                if (app.lastStep < 2) {
                    throw new ApiException(1000, "step 2 first");
                }
                app.lifePhotos.clear();
                for (JsonElement e : c.arr("LifePhotoUrl")) {
                    app.lifePhotos.add(e.getAsString());
                }
                submitForReview(u, app);
                break;
            }
            default:
                throw new ApiException(1000, "unknown step");
        }
        app.lastStep = step;
        u.application = app;
        return obj("Type", u.auditType, "Reason", u.auditReason);
    }

    private void takeContact(Call c, Model.User u, Model.AnchorApplication app, boolean withCode) throws ApiException {
        String phone = c.str("Phone").trim();
        if (!validPhone(phone)) {
            throw new ApiException(5008, "phone number is invalid");
        }
        for (Model.User other : store.users.values()) {
            if (other != u && other.application != null && phone.equals(other.application.phone)) {
                throw new ApiException(1420, "phone already used");
            }
        }
        int agent = c.num(0, "AgentId");
        if (agent != 0 && (store.user(agent) == null || agent == u.openId)) {
            throw new ApiException(1290, "agent info invalid");
        }
        if (c.str("TureName").trim().isEmpty()) {
            throw new ApiException(1000, "name is empty");
        }
        if (withCode) {
            checkCode(phone, 3, c.str("Captcha"));
        }
        app.trueName = c.str("TureName").trim();
        app.qq = c.str("AnchorQQ");
        app.phone = phone;
        app.agentId = agent;
    }

    private void takeIdCard(Call c, Model.User u, Model.AnchorApplication app) throws ApiException {
        String idCard = c.str("AnchorIDCard").trim();
        if (!idCard.matches("[0-9]{15}|[0-9]{17}[0-9Xx]")) {
            throw new ApiException(5009, "ID card number is invalid");
        }
        for (Model.User other : store.users.values()) {
            if (other != u && other.application != null && idCard.equalsIgnoreCase(other.application.idCard)) {
                throw new ApiException(1430, "ID card already used");
            }
        }
        app.idCard = idCard;
        app.idCardUrl = c.str("Url");
        app.idCardReverseUrl = c.str("IdCardReverseUrl");
        app.idCardWithHandUrl = c.str("IdCardWithHandUrl");
    }

    private static void submitForReview(Model.User u, Model.AnchorApplication app) {
        app.submitted = Model.now();
        u.auditType = 2;
        u.auditReason = "";
    }

    /** The application of a user for the reviewer, or null. */
    static JsonObject application(Model.User u) {
        if (u == null || u.application == null) {
            return null;
        }
        Model.AnchorApplication app = u.application;
        JsonArray life = new JsonArray();
        for (String url : app.lifePhotos) {
            life.add(url);
        }
        return obj("OpenId", u.openId, "Type", u.auditType, "Step", app.lastStep, "TureName", app.trueName,
                "AnchorQQ", app.qq, "Phone", app.phone, "AgentId", app.agentId, "AnchorIDCard", app.idCard,
                "Url", app.idCardUrl, "IdCardReverseUrl", app.idCardReverseUrl,
                "IdCardWithHandUrl", app.idCardWithHandUrl, "LifePhotoUrl", life);
    }

    /** Admin decision on an application under review (type 2 or 5). */
    static boolean decideAnchor(BackendServer server, int openId, boolean approve, String reason) {
        Model.User u = server.store.user(openId);
        if (u == null || (u.auditType != 2 && u.auditType != 5)) {
            return false;
        }
        if (approve) {
            u.auditType = 3;
            u.auditReason = "";
            server.store.roomOfAnchor(u);
        } else {
            u.auditType = 4;
            u.auditReason = reason == null ? "" : reason;
        }
        return true;
    }

    // ---- blacklist ----

    private Object operBlackList(Call c) throws ApiException {
        Model.User me = c.me();
        int target = c.num(0, "OpenId");
        Model.User other = store.user(target);
        if (other == null || target == me.openId) {
            throw new ApiException(1000, "no such user");
        }
        int op = c.num(1, "OperBlackListType");
        if (op == 1) {
            store.blackListOf(me.openId).add(target);
            store.relations.unfollow(target, me.openId);
            store.relations.unfollow(me.openId, target);
            Model.Room room = me.roomId == 0 ? null : store.rooms.get(me.roomId);
            if (room != null && room.current != null && room.current.audience.contains(target)) {
                RoomEndpoints.leave(server, room, other);
                server.im.removeFromChatRoom(room.roomId, target);
                server.im.sendPrivateEvent(target, 24, "OutRoomMsg",
                        obj("RoomId", room.roomId, "Tips", "You have been removed from this room."), room.roomId);
            }
        } else if (op == 2) {
            store.blackListOf(me.openId).remove(target);
        } else {
            throw new ApiException(1000, "unknown operation");
        }
        return new JsonObject();
    }

    private Object queryBlackList(Call c) throws ApiException {
        List<Integer> all = new ArrayList<>(store.blackListOf(c.me().openId));
        int begin = Math.max(0, c.num(0, "QueryBegin"));
        int end = Math.min(all.size(), Math.max(begin, c.num(50, "QueryNum")));
        JsonArray list = new JsonArray();
        for (int id : all.subList(Math.min(begin, all.size()), end)) {
            Model.User u = store.user(id);
            list.add(obj("BusinessId", u.businessId, "OpenId", u.openId, "NickName", u.name, "Sex", u.sex,
                    "Url", u.avatar, "Detail", u.brief, "Level", u.level));
        }
        return obj("UserBlackListInfoList", list, "Total", all.size());
    }
}
