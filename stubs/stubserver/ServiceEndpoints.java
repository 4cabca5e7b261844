/*
 * Stand-in for the app's backend: messages (sync logs, mails, IM tokens), feedback and reports,
 * the /universal paths (global config, splash pages, banners, version check, storage upload slots
 * and signatures), the heartbeat, invite codes and agents; plus the admin helpers that add system
 * messages, room rules, banners, splash pages and versions.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubserver.BackendServer.ApiException;
import stubserver.BackendServer.Call;

import static stubserver.BackendServer.obj;

final class ServiceEndpoints {

    private static final int SYNC_PAGE = 50;
    private static final String UPLOAD_BUCKET = "uploads";

    private final BackendServer server;
    private final Store store;

    ServiceEndpoints(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("/message/syncmessage", true, this::syncMessage);
        server.route("/message/sendmail", true, this::sendMail);
        server.route("/message/getimtoken", true, c -> obj("Vender", 1, "Token", server.im.token(c.me().openId),
                "ExpiredTime", Model.nowSeconds() + 30 * 24 * 3600));
        server.route("/message/bindpush", true, c -> {
            if (!c.body.has("PushInfo")) {
                throw new ApiException(1000, "no push info");
            }
            Call info = c.sub("PushInfo");
            String channelId = info.sub("BaiduPushIdInfo").str("ChannelId");
            String regId = info.sub("JPushIdInfo").str("RegId");
            if (channelId.isEmpty() && regId.isEmpty()) {
                throw new ApiException(1000, "no push id");
            }
            store.pushBindings.put(c.me().openId, obj("Vender", info.num(0, "Vender"), "Platform",
                    info.num(0, "Platform"), "ChannelId", channelId, "RegId", regId));
            return new JsonObject();
        });

        server.route("/feedback/createfeedback", true, c -> {
            String content = c.str("Content").trim();
            if (content.isEmpty()) {
                throw new ApiException(1000, "feedback is empty");
            }
            Model.Feedback f = new Model.Feedback();
            f.openId = c.me().openId;
            f.content = content;
            f.cellphone = c.str("Cellphone");
            f.phoneModel = c.str("PhoneModel");
            f.systemVersion = c.str("SystemVersion");
            f.time = Model.now();
            store.feedbacks.add(f);
            return new JsonObject();
        });
        server.route("/feedback/createreport", true, c -> {
            Model.User anchor = store.user(c.num(0, "AnchorId"));
            if (anchor == null) {
                throw new ApiException(1000, "no such user");
            }
            Model.Report r = new Model.Report();
            r.reporterId = c.me().openId;
            r.anchorId = anchor.openId;
            r.anchorNickName = c.str("AnchorNickName");
            r.reportNickName = c.str("ReportNickName");
            r.content = c.str("Content");
            r.time = Model.now();
            store.reports.add(r);
            return new JsonObject();
        });

        server.route("/universal/queryglobalconfiglist", false, this::globalConfig);
        server.route("/universal/querystartpagelist", false, c -> {
            JsonArray list = new JsonArray();
            long now = Model.nowSeconds();
            for (Model.StartPage p : store.startPages) {
                if (p.endTime > now) {
                    list.add(obj("Id", p.id, "ActivityName", p.activityName, "Platform", 2, "StartTime", p.startTime,
                            "EndTime", p.endTime, "StayTime", p.stayTime, "ImageUrl", p.imageUrl, "LinkUrl", p.linkUrl,
                            "CreateTime", p.createTime, "PageType", p.pageType, "Status", 1));
                }
            }
            return obj("StartPageList", list, "NextNumber", -1, "Count", list.size());
        });
        server.route("/universal/checknewversion", false, this::checkVersion);
        server.route("/universal/querybannerlist", true, c -> {
            List<Model.Banner> active = new ArrayList<>();
            int now = Model.nowSeconds();
            for (Model.Banner b : store.banners) {
                if (b.startTime <= now && now < b.endTime) {
                    active.add(b);
                }
            }
            active.sort(Comparator.comparingInt((Model.Banner b) -> b.sort));
            int limit = c.num(0, "PreLimitCount");
            JsonArray list = new JsonArray();
            for (Model.Banner b : active.subList(0, limit > 0 ? Math.min(limit, active.size()) : active.size())) {
                list.add(obj("BusinessId", String.valueOf(c.me().businessId), "ImageUrl", b.imageUrl,
                        "LinkUrl", b.linkUrl, "Title", b.title, "StartTime", b.startTime, "EndTime", b.endTime,
                        "CreateTime", b.createTime, "UpdateTime", b.createTime, "BannerId", b.bannerId,
                        "Sort", b.sort, "Pos", b.pos, "Platform", b.platform));
            }
            return obj("Total", active.size(), "BannerList", list, "ShowTime", 5);
        });
        server.route("/universal/queryuploadinfo", true, c -> {
            Model.User me = c.me();
            int type = c.num(1, "UploadType");
            String key = me.openId + "/" + type + "/" + store.randomHex(8) + ".jpg";
            store.uploadSlots.put(UPLOAD_BUCKET + "/" + key, me.openId);
            return obj("BucketName", UPLOAD_BUCKET, "ObjectKey", key, "DownloadUrl", store.url("/ks3/" + UPLOAD_BUCKET + "/" + key),
                    "Ks3Domain", store.url("/ks3"));
        });
        server.route("/universal/getauthinfo", true, c -> {
            String resource = c.str("Resource");
            Integer owner = store.uploadSlots.get(resource.startsWith("/") ? resource.substring(1) : resource);
            if (owner == null || owner != c.me().openId) {
                throw new ApiException(1000, "no upload slot for " + resource);
            }
            String sign = storageSignature(store, c.str("HttpMethod"), c.str("ContentMD5"), c.str("ContentType"),
                    c.str("Date"), c.str("Headers"), resource);
            return obj("Signagture", sign, "Date", c.str("Date"));
        });

        server.route("/userstate/reportuserstate", true, this::reportUserState);

        server.route("/recommenderandagent/getinvitecodeinfo", true, c -> {
            Model.User me = c.me();
            return obj("UserNum", me.invitedNum, "InviteCode", me.inviteCode,
                    "InviteText", "Join me for live shows! My invite code is " + me.inviteCode + ".");
        });
        server.route("/recommenderandagent/queryuseragent", true, c -> {
            Model.User me = c.me();
            int agentId = me.application == null ? 0 : me.application.agentId;
            Model.User agent = store.user(agentId);
            return obj("AgentId", agentId, "NickName", agent == null ? "" : agent.name);
        });
    }

    // ---- messages ----

    private static long parseSnapshot(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Object syncMessage(Call c) throws ApiException {
        Model.User me = c.me();
        int type = c.num(3, "Type");
        String given = c.str("NativeSnapshot");
        long after = parseSnapshot(given);
        JsonArray list = new JsonArray();
        boolean more = false;
        long last = after;
        if (type == 3) {
            List<Model.SyncEntry> log = store.remindLog.getOrDefault(me.openId, new ArrayList<>());
            for (Model.SyncEntry e : log) {
                if (e.no > after) {
                    if (list.size() == SYNC_PAGE) {
                        more = true;
                        break;
                    }
                    list.add(e.json);
                    last = e.no;
                }
            }
        } else if (type == 4 && !store.ruleLog.isEmpty()) {
            Model.SyncEntry latest = store.ruleLog.get(store.ruleLog.size() - 1);
            if (latest.no > after) {
                list.add(latest.json);
                last = latest.no;
            }
        }
        String snapshot = last == after ? given : String.valueOf(last);
        return obj("Snapshot", snapshot, "MoreMsg", more, "MsgList", list);
    }

    private Object sendMail(Call c) throws ApiException {
        Model.User me = c.me();
        Call mail = c.sub("MailMsg");
        Model.User to = store.user((int) mail.lng(0, "ToOpenId"));
        if (to == null || to.openId == me.openId) {
            throw new ApiException(1000, "no such addressee");
        }
        String content = mail.str("Content");
        if (content.trim().isEmpty()) {
            throw new ApiException(1000, "the letter is empty");
        }
        if (content.length() > 500) {
            throw new ApiException(1000, "the letter is too long");
        }
        if (store.blacklisted(to.openId, me.openId)) {
            throw new ApiException(1380, "you are on this user's blacklist");
        }
        Model.Mail m = new Model.Mail();
        m.no = store.nextMailNo();
        m.fromId = me.openId;
        m.toId = to.openId;
        m.content = content;
        m.timeMs = Model.now();
        store.mails.add(m);
        JsonObject mailMsg = obj("FromBusinessId", me.businessId, "FromOpenId", me.openId, "ToOpenId", to.openId,
                "Content", content, "FromName", me.name, "FromAvatarUrl", me.avatar, "FromLevel", me.level,
                "FromSex", me.sex, "FromDescription", me.brief, "SenderIsOfficial", me.official,
                "ReceiverIsOfficial", to.official);
        server.im.deliverMail(me.openId, to.openId, obj("Time", (int) (m.timeMs / 1000L), "MsgType", 1,
                "No", m.no, "MailMsg", mailMsg, "DestOpenId", to.openId, "TimeMs", String.valueOf(m.timeMs)));
        return obj("ClientMsgId", (int) m.no, "SendTimestamp", m.timeMs, "Hint", "");
    }

    /** A system message (RemindMsgType 8) in the sync log of one user, or of every user for openId 0. */
    static void systemMessage(BackendServer server, int openId, String title, String text, String href) {
        List<Model.User> to = new ArrayList<>();
        if (openId == 0) {
            to.addAll(server.store.users.values());
        } else if (server.store.user(openId) != null) {
            to.add(server.store.user(openId));
        }
        for (Model.User u : to) {
            server.store.addRemind(u.openId, 8, "SystemMsg", obj("Importancy", 1, "Title", title, "Text", text,
                    "Href", href, "BusinessId", 0));
        }
    }

    /** Publishes a new set of chat-room rules (sync type 4): each {Content, Href}. */
    static Object setRoomRules(BackendServer server, JsonArray rules) throws ApiException {
        JsonArray list = new JsonArray();
        for (JsonElement e : rules) {
            if (!e.isJsonObject() || !e.getAsJsonObject().has("Content")) {
                throw new ApiException(1000, "each rule needs Content");
            }
            JsonObject r = e.getAsJsonObject();
            list.add(obj("Content", r.get("Content").getAsString(),
                    "Href", r.has("Href") ? r.get("Href").getAsString() : ""));
        }
        Model.SyncEntry entry = new Model.SyncEntry();
        entry.no = server.store.nextSyncNo();
        entry.time = Model.nowSeconds();
        entry.messageType = 4;
        entry.json = obj("No", entry.no, "MessageType", 4, "Time", entry.time, "RuleList", list);
        server.store.ruleLog.add(entry);
        return obj("No", entry.no);
    }

    static Object addBanner(BackendServer server, Call c) throws ApiException {
        if (c.str("ImageUrl").isEmpty()) {
            throw new ApiException(1000, "a banner needs ImageUrl");
        }
        Model.Banner b = new Model.Banner();
        b.bannerId = server.store.nextBannerId();
        b.imageUrl = c.str("ImageUrl");
        b.linkUrl = c.str("LinkUrl");
        b.title = c.str("Title");
        b.createTime = Model.nowSeconds();
        b.startTime = c.num(b.createTime, "StartTime");
        b.endTime = c.num(b.createTime + 30 * 24 * 3600, "EndTime");
        b.sort = c.num(b.bannerId, "Sort");
        b.pos = c.num(0, "Pos");
        b.platform = c.num(0, "Platform");
        server.store.banners.add(b);
        return obj("BannerId", b.bannerId);
    }

    static Object addStartPage(BackendServer server, Call c) throws ApiException {
        if (c.str("ImageUrl").isEmpty()) {
            throw new ApiException(1000, "a start page needs ImageUrl");
        }
        Model.StartPage p = new Model.StartPage();
        p.id = server.store.nextStartPageId();
        p.activityName = c.str("ActivityName");
        p.imageUrl = c.str("ImageUrl");
        p.linkUrl = c.str("LinkUrl");
        p.createTime = Model.nowSeconds();
        p.startTime = c.lng(p.createTime, "StartTime");
        p.endTime = c.lng(p.createTime + 7 * 24 * 3600, "EndTime");
        p.stayTime = c.num(3000, "StayTime");
        p.pageType = c.num(1, "PageType");
        server.store.startPages.add(p);
        return obj("Id", p.id);
    }

    static Object publishVersion(BackendServer server, Call c) throws ApiException {
        if (c.str("AppNewVersion").isEmpty() || c.str("Url").isEmpty()) {
            throw new ApiException(1000, "a version needs AppNewVersion and Url");
        }
        Model.AppVersion v = new Model.AppVersion();
        v.version = c.str("AppNewVersion");
        v.url = c.str("Url");
        v.releaseNotes = c.str("ReleaseNotes");
        v.apkMd5 = c.str("ApkMd5");
        v.updateMethod = c.num(1, "UpdateMethod");
        server.store.latestVersion = v;
        return obj("AppNewVersion", v.version);
    }

    // ---- universal ----

    private Object globalConfig(Call c) {
        List<JsonObject> all = new ArrayList<>();
        int[][] ints = {
                {120, 1}, {121, 30}, {122, 30}, {125, 60}, {129, 10},
                {130, 1}, {131, 48}, {132, 44100}, {133, 2}, {134, 15}, {135, 0}, {136, 3},
                {137, 0}, {138, 0}, {139, 0}, {140, 1}, {141, 0}, {142, 2}, {143, 0},
                {144, 800}, {145, 300}, {146, 1200}, {199, 2000}, {205, 0}};
        for (int[] kv : ints) {
            all.add(obj("ConfigId", kv[0], "ConfigType", kv[0], "DataType", 1, "ValueInt", kv[1], "ValueString", ""));
        }
        JsonArray ranking = new JsonArray();
        ranking.add(obj("URL", store.url("/page/ranking?Type=1"), "Title", "Charm", "Pos", 0));
        ranking.add(obj("URL", store.url("/page/ranking?Type=2"), "Title", "Wealth", "Pos", 1));
        Object[][] strings = {
                {123, store.url("/page/about")}, {124, store.url("/page/agreement")},
                {128, store.url("/page/invite")}, {186, store.url("/page/invite")}, {187, store.url("/page/income")},
                {188, store.url("/page/liveagreement")}, {201, obj("RankingListList", ranking).toString()},
                {203, store.url("/page/contribution?Type=2")}, {204, store.url("/page/account")}};
        for (Object[] kv : strings) {
            all.add(obj("ConfigId", kv[0], "ConfigType", kv[0], "DataType", 2, "ValueInt", 0, "ValueString", kv[1]));
        }
        Set<Integer> wanted = new HashSet<>();
        for (JsonElement e : c.arr("ConfigIdList")) {
            wanted.add(e.getAsInt());
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : all) {
            if (wanted.isEmpty() || wanted.contains(o.get("ConfigType").getAsInt())) {
                list.add(o);
            }
        }
        return obj("GlobalConfigList", list);
    }

    /** Compares dotted versions numerically: negative when a is older than b. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? toInt(x[i]) : 0;
            int q = i < y.length ? toInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Object checkVersion(Call c) {
        Model.AppVersion v = store.latestVersion;
        String current = "";
        String statistics = c.headers.getFirst("Statistics");
        if (statistics != null) {
            try {
                JsonObject s = JsonParser.parseString(statistics).getAsJsonObject();
                current = s.has("cv") ? s.get("cv").getAsString() : "";
            } catch (RuntimeException ignored) {
                current = "";
            }
        }
        if (v == null || (!current.isEmpty() && compareVersions(current, v.version) >= 0)) {
            return obj("UpdateMethod", 0, "AppNewVersion", v == null ? "" : v.version, "Url", "",
                    "ReleaseNotes", "", "ApkMd5", "", "Delay", 24 * 3600);
        }
        return obj("UpdateMethod", v.updateMethod, "AppNewVersion", v.version, "Url", v.url,
                "ReleaseNotes", v.releaseNotes, "ApkMd5", v.apkMd5, "Delay", 24 * 3600);
    }

    /**
     * The storage signature of one request: Base64(HMAC-SHA1(secret, method \n md5 \n type \n date \n
     * headers + resource)), where headers are the request's x-kss-* headers, lower-cased, sorted,
     * one "name:value\n" each.
     */
    static String storageSignature(Store store, String method, String md5, String type, String date,
                                   String headers, String resource) {
        String toSign = method + "\n" + md5 + "\n" + type + "\n" + date + "\n" + headers + resource;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(store.storageSecret, "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- heartbeat ----

    private Object reportUserState(Call c) throws ApiException {
        Model.User me = c.me();
        me.userState = c.num(1, "UserState");
        me.lastReport = Model.now();
        Model.Room room = store.rooms.get(c.num(0, "RoomId"));
        if (room != null && room.anchorId == me.openId && room.current != null) {
            int stat = c.num(0, "PushStreamStat");
            int event = c.num(0, "LiveEventType");
            boolean paused = event == 1 || (stat != 0 && stat != 1 && stat != 2);
            if (paused && room.current.liveType != 3) {
                room.current.liveType = 3;
                server.im.roomEvent(room.roomId, me.openId, 23, "LiveStateMsg",
                        obj("PushStreamStatType", stat, "LiveEventType", event));
            } else if (!paused && stat == 1 && room.current.liveType == 3) {
                room.current.liveType = 1;
            }
        }
        return new JsonObject();
    }
}
