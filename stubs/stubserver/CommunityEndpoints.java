/*
 * Stand-in for the app's backend: follows, gifts and payments, recharge transactions, profiles
 * and grades, the recommend lists, search and topics (/relation, /gift, /financial, /homepage,
 * /recommend, /search, /topic).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.BackendServer.ApiException;
import stubserver.BackendServer.Call;

import static stubserver.BackendServer.obj;

final class CommunityEndpoints {

    /** Merchant values of the pay requests this server creates. */
    static final String PAY_APP_ID = "wx-stand-in";
    static final String PAY_PARTNER_ID = "1900000109";
    /** Gifts of the same kind sent within this time count as one combo. */
    private static final long COMBO_MS = 5000;
    private static final long WEEK_MS = 7L * 24 * 3600 * 1000;

    private final BackendServer server;
    private final Store store;
    /** Last gift per sender: "openId:giftId" -> {time, combo count}. */
    private final Map<String, long[]> combos = new HashMap<>();

    CommunityEndpoints(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("/relation/isrelated", true, c ->
                obj("RelationType", 1, "Result", store.relations.follows(c.me().openId, c.num(0, "OpenId"))));
        server.route("/relation/createrelation", true, this::follow);
        server.route("/relation/deleterelation", true, c -> {
            store.relations.unfollow(c.me().openId, c.num(0, "OpenId"));
            return obj("RelationType", 1, "Result", true);
        });
        server.route("/relation/queryrelationuserlist", true, this::relationList);

        server.route("/gift/querygiftlist", true, this::giftList);
        server.route("/gift/sendgift", true, this::sendGift);
        server.route("/gift/querycontributionlist", true, this::contributionList);
        server.route("/gift/queryconsumelist", true, this::consumeList);

        server.route("/financial/getrechargeinfo", true, c -> {
            JsonArray list = new JsonArray();
            for (Model.PriceItem p : store.prices) {
                list.add(obj("DiamondAmount", p.diamondAmount, "DiamondPrice", p.diamondPrice, "GoodsName", p.goodsName));
            }
            // 1 yuan (100 fen) = 10 diamonds = 10 charm.
            return obj("CashPrice", 100, "DiamondPrice", 10, "CharmPrice", 10, "PriceList", list);
        });
        server.route("/financial/createtransaction", true, this::createTransaction);
        server.route("/financial/checktransactionstatus", true, c -> {
            Model.Transaction t = store.transactions.get(c.str("TransactionId"));
            if (t == null || t.openId != c.me().openId) {
                throw new ApiException(1000, "no such transaction");
            }
            return obj("ResultInfo", t.paid ? "SUCCESS" : "NOTPAY");
        });

        server.route("/homepage/queryhomepageinfo", true, this::homepage);
        server.route("/homepage/queryrankinfo", true, c -> {
            Model.User me = c.me();
            int next = Store.experienceForLevel(me.level + 1);
            return obj("OpenId", me.openId, "Name", me.name, "Url", me.avatar, "AnchorType", me.isAnchor() ? 1 : 0,
                    "Level", me.level, "ExperienceValue", me.experience, "CriticalValue", next,
                    "OtherText", (next - me.experience) + " more experience to level " + (me.level + 1));
        });
        server.route("/recommend/queryrecommendlist", true, this::recommendList);
        server.route("/search/searchuserlist", true, this::search);

        server.route("/topic/querytopiclist", true, c -> {
            JsonArray list = new JsonArray();
            for (Model.Topic t : store.topics) {
                list.add(obj("TopicId", t.topicId, "TopicName", t.topicName));
            }
            return obj("TopicInfoList", list);
        });
        server.route("/topic/addtopic", true, c -> {
            String name = c.str("TopicName").trim();
            if (name.isEmpty() || name.length() > 20) {
                throw new ApiException(1250, "a topic has 1 to 20 characters");
            }
            Model.Topic t = store.topicByName(name);
            if (t == null) {
                t = store.addTopic(name, c.me().openId);
            }
            return obj("TopicId", t.topicId);
        });
    }

    // ---- relations ----

    private Object follow(Call c) throws ApiException {
        Model.User me = c.me();
        Model.User target = store.user(c.num(0, "OpenId"));
        if (target == null || target.openId == me.openId) {
            throw new ApiException(1000, "no such user");
        }
        if (store.blacklisted(target.openId, me.openId)) {
            throw new ApiException(1380, "you are on this user's blacklist");
        }
        if (store.relations.follow(me.openId, target.openId)) {
            JsonObject relation = obj("RoomId", me.roomId, "Name", me.name, "ImageUrl", me.avatar,
                    "OpenId", me.openId, "Level", me.level, "BusinessId", me.businessId, "IsOfficial", me.official);
            if (target.notifyFollowed) {
                store.addRemind(target.openId, 9, "RelationMsg", relation);
            }
            Model.Room room = target.roomId == 0 ? null : store.rooms.get(target.roomId);
            if (room != null && room.current != null && room.current.audience.contains(me.openId)) {
                JsonObject ex = relation.deepCopy();
                ex.addProperty("RoomId", room.roomId);
                server.im.roomEvent(room.roomId, me.openId, 29, "RelationMsgEx", ex);
            }
        }
        return obj("RelationType", 1, "Result", true);
    }

    private Object relationList(Call c) throws ApiException {
        Model.User me = c.me();
        int openId = c.num(0, "OpenId");
        if (openId == 0) {
            openId = me.openId;
        }
        int type = c.num(1, "RelationType");
        List<Integer> ids = type == 2 ? store.relations.fansOf(openId) : store.relations.followeesOf(openId);
        int start = Math.max(0, c.num(0, "QueryStartPos"));
        int count = Math.max(1, c.num(50, "QueryNumber"));
        int end = Math.min(ids.size(), start + count);
        JsonArray list = new JsonArray();
        for (int id : ids.subList(Math.min(start, ids.size()), end)) {
            Model.User u = store.user(id);
            long since = type == 2 ? store.relations.since(id, openId) : store.relations.since(openId, id);
            list.add(obj("OpenId", u.openId, "Name", u.name, "Url", u.avatar,
                    "RelationValue", store.relations.follows(me.openId, u.openId), "CreateTime", since / 1000L,
                    "SexType", u.sex, "Level", u.level, "UserDesc", u.brief, "CharmValue", u.charm,
                    "IsOfficial", u.official));
        }
        return obj("RelationType", type, "NextNumber", end < ids.size() ? end : -1, "RelationUserList", list);
    }

    // ---- gifts and payments ----

    private Object giftList(Call c) {
        long only = c.lng(-1, "GiftId");
        JsonArray list = new JsonArray();
        for (Model.Gift g : store.gifts) {
            if (only > 0 && g.giftId != only) {
                continue;
            }
            list.add(obj("GiftId", g.giftId, "GiftName", g.giftName, "GiftUrl", store.giftImage(g.giftId),
                    "IsContinueSend", g.isContinueSend, "GiftAnimationType", 1, "ExpValue", g.expValue,
                    "Version", g.version, "GiftAnimationUrl", "", "GiftAnimationTime", 3,
                    "GiftFictitiousPrice", g.price, "SortIndex", g.sortIndex, "GiftUnit", g.unit,
                    "GiftGifUrl", "", "GiftType", g.giftType, "GiftIsSend", 1));
        }
        return obj("GiftList", list);
    }

    /**
     * Moves value diamonds from a user to an anchor (gift or barrage): the sender gains experience
     * (and maybe a level), the anchor gains charm, the live counts it.
     */
    static void pay(BackendServer server, Model.User from, Model.User to, Model.Room room, long giftId, int num, int value) {
        from.diamonds -= value;
        from.experience += value;
        to.charm += value;
        if (room != null && room.current != null) {
            room.current.charmGained += value;
        }
        Model.Payment p = new Model.Payment();
        p.fromId = from.openId;
        p.toId = to.openId;
        p.giftId = giftId;
        p.num = num;
        p.value = value;
        p.time = Model.now();
        server.store.payments.add(p);
        int level = Store.levelFor(from.experience);
        if (level > from.level) {
            from.level = level;
            server.im.sendPrivateEvent(from.openId, 18, "UserLevelupMsg", obj("Level", level), 0);
            if (room != null && room.current != null) {
                server.im.roomEvent(room.roomId, 0, 19, "RoomUserLevelupMsg", obj("OpenId", from.openId,
                        "Level", level, "NickName", from.name, "BusinessId", from.businessId, "IsOfficial", from.official));
            }
        }
    }

    private Object sendGift(Call c) throws ApiException {
        Model.User me = c.me();
        Model.Gift gift = store.gift(c.lng(0, "GiftId"));
        if (gift == null) {
            throw new ApiException(5013, "the gift list has changed");
        }
        Model.User anchor = store.user(c.num(0, "DestOpenId"));
        if (anchor == null || anchor.openId == me.openId) {
            throw new ApiException(1000, "no such receiver");
        }
        int num = Math.max(1, c.num(1, "GiftNum"));
        int cost = gift.price * num;
        if (me.diamonds < cost) {
            throw new ApiException(3001, "not enough diamonds");
        }
        Model.Room room = anchor.roomId == 0 ? null : store.rooms.get(anchor.roomId);
        pay(server, me, anchor, room, gift.giftId, num, cost);
        String key = me.openId + ":" + gift.giftId;
        long now = Model.now();
        long[] combo = combos.get(key);
        if (combo == null || now - combo[0] > COMBO_MS || gift.isContinueSend != 1) {
            combo = new long[]{now, 0};
        }
        combo[0] = now;
        combo[1] += num;
        combos.put(key, combo);
        if (room != null && room.current != null) {
            server.im.roomEvent(room.roomId, me.openId, 3, "GiftMsg", obj("RoomId", room.roomId,
                    "Name", gift.giftName, "ImageUrl", me.avatar, "OpenId", me.openId, "Level", me.level,
                    "GiftType", gift.giftId, "ContiniousTimes", combo[1], "ExtraText", "", "UserName", me.name,
                    "CharmValue", anchor.charm, "BusinessId", me.businessId, "IsOfficial", me.official));
        }
        return obj("CharmValue", anchor.charm, "SendGiftTime", Model.nowSeconds(), "LastDiamonds", me.diamonds,
                "CurFreeGiftNum", 0);
    }

    /** Sums payments by the other party: to=true groups payments to openId by sender. */
    private List<int[]> ranking(int openId, boolean to, long since) {
        Map<Integer, Integer> sums = new LinkedHashMap<>();
        for (Model.Payment p : store.payments) {
            if (p.time < since) {
                continue;
            }
            if (to && p.toId == openId) {
                sums.merge(p.fromId, p.value, Integer::sum);
            } else if (!to && p.fromId == openId) {
                sums.merge(p.toId, p.value, Integer::sum);
            }
        }
        List<int[]> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : sums.entrySet()) {
            list.add(new int[]{e.getKey(), e.getValue()});
        }
        list.sort(Comparator.comparingInt((int[] a) -> -a[1]));
        return list;
    }

    /** Contributors to an anchor: weekly (type 1) or all time (type 2), biggest first. */
    List<int[]> contributors(int anchorId, int type) {
        return ranking(anchorId, true, type == 1 ? Model.now() - WEEK_MS : 0);
    }

    private Object contributionList(Call c) throws ApiException {
        Model.User me = c.me();
        int anchorId = c.num(0, "OpenId");
        if (anchorId == 0) {
            anchorId = me.openId;
        }
        List<int[]> all = contributors(anchorId, c.num(2, "ContributionType"));
        int start = Math.max(0, c.num(0, "QueryStartPos"));
        int end = Math.min(all.size(), start + Math.max(1, c.num(50, "QueryNumber")));
        long total = 0;
        for (int[] r : all) {
            total += r[1];
        }
        JsonArray list = new JsonArray();
        for (int[] r : all.subList(Math.min(start, all.size()), end)) {
            Model.User u = store.user(r[0]);
            list.add(obj("OpenId", u.openId, "Name", u.name, "Url", u.avatar, "SexType", u.sex, "Level", u.level,
                    "CharmValue", r[1], "RelationValue", store.relations.follows(me.openId, u.openId),
                    "UserDesc", u.brief, "IsOfficial", u.official));
        }
        return obj("NextNumber", end < all.size() ? end : -1, "ContributionList", list, "totalCount", total);
    }

    private Object consumeList(Call c) throws ApiException {
        Model.User me = c.me();
        List<int[]> all = ranking(me.openId, false, 0);
        int start = Math.max(0, c.num(0, "QueryStartPos"));
        int end = Math.min(all.size(), start + Math.max(1, c.num(50, "QueryNumber")));
        int total = 0;
        for (int[] r : all) {
            total += r[1];
        }
        JsonArray list = new JsonArray();
        for (int[] r : all.subList(Math.min(start, all.size()), end)) {
            Model.User u = store.user(r[0]);
            list.add(obj("OpenId", u.openId, "Name", u.name, "Url", u.avatar, "SexType", u.sex, "Level", u.level,
                    "ConsumeValue", String.valueOf(r[1])));
        }
        return obj("NextNumber", end < all.size() ? end : -1, "ConsumeList", list, "AllConsume", total);
    }

    // ---- recharge ----

    private Object createTransaction(Call c) throws ApiException {
        Model.User me = c.me();
        int type = c.num(1, "TransactionType");
        if (type != 1) {
            throw new ApiException(1000, "only recharge transactions are supported");
        }
        int tradeWay = c.num(1, "TradeWay");
        if (tradeWay != 1 && tradeWay != 2 && tradeWay != 4) {
            throw new ApiException(1000, "unknown payment method");
        }
        int fee = c.num(0, "FeeAmount");
        int diamonds = c.num(0, "VirtualAmount");
        Model.PriceItem item = null;
        for (Model.PriceItem p : store.prices) {
            if (p.diamondPrice == fee && p.diamondAmount == diamonds) {
                item = p;
            }
        }
        if (item == null) {
            throw new ApiException(1000, "no such recharge package");
        }
        Model.Transaction t = new Model.Transaction();
        t.transactionId = store.nextTransactionId();
        t.openId = me.openId;
        t.feeAmount = fee;
        t.virtualAmount = diamonds;
        t.transactionType = type;
        t.tradeWay = tradeWay;
        t.extraInfo = c.str("ExtraInfo");
        t.created = Model.now();
        store.transactions.put(t.transactionId, t);
        String prepayId = "prepay" + t.transactionId;
        String nonce = store.randomHex(8);
        String timeStamp = String.valueOf(Model.nowSeconds());
        String pkg = "Sign=WXPay";
        String sign = AccountEndpoints.hmacBase64(store.payKey,
                "appid=" + PAY_APP_ID + "&noncestr=" + nonce + "&package=" + pkg + "&partnerid=" + PAY_PARTNER_ID
                        + "&prepayid=" + prepayId + "&timestamp=" + timeStamp);
        return obj("TransactionId", t.transactionId, "AppId", PAY_APP_ID, "PartnerId", PAY_PARTNER_ID,
                "PrepayId", prepayId, "Package", pkg, "Noncestr", nonce, "TimeStamp", timeStamp, "Sign", sign);
    }

    /** Marks a transaction paid and credits its diamonds once; false if there is no such transaction. */
    static boolean settle(BackendServer server, String transactionId) {
        Model.Transaction t = transactionId == null ? null : server.store.transactions.get(transactionId);
        if (t == null) {
            return false;
        }
        if (!t.paid) {
            t.paid = true;
            Model.User u = server.store.user(t.openId);
            u.diamonds += t.virtualAmount;
            server.im.sendPrivateEvent(u.openId, 25, "RechargeMsg", obj("DiamondAmount", t.virtualAmount,
                    "DiamondAccount", u.diamonds, "CashPrice", t.feeAmount), 0);
        }
        return true;
    }

    // ---- profiles ----

    private Object homepage(Call c) throws ApiException {
        Model.User me = c.me();
        int openId = c.num(0, "OpenId");
        Model.User u = store.user(openId == 0 ? me.openId : openId);
        if (u == null) {
            throw new ApiException(1000, "no such user");
        }
        return obj("Url", u.avatar, "Name", u.name, "OpenId", u.openId, "Sign", u.brief, "Sex", u.sex,
                "Level", u.level, "FanNumber", store.relations.fansOf(u.openId).size(),
                "AccountBalance", u == me ? u.diamonds : 0, "CharmValue", u.charm,
                "ConcernedNum", store.relations.followeesOf(u.openId).size(), "RoomId", u.roomId,
                "RoomState", store.isLive(u) ? 1 : 0, "IsRecommender", false, "UserConsume", u.experience,
                "IsOfficial", u.official);
    }

    // ---- lists ----

    private JsonObject recommendItem(Model.Live l, boolean replay) {
        Model.User a = store.user(l.anchorId);
        return obj("AnchorInfo", a.brief, "AnchorLevel", a.level, "AnchorName", a.name, "AnchorOpenId", a.openId,
                "AnchorPos", l.place, "AnchorSex", a.sex, "AnchorTitle", l.liveName, "AnchorUrl", a.avatar,
                "HlsPlayUrl", store.hlsUrl(l), "Location", l.place, "LiveId", l.liveId, "PlayType", replay ? 2 : 1,
                "PullStreamUrl", replay ? store.hlsUrl(l) : store.pullUrl(l), "RoomId", l.roomId,
                "RoomUserNumber", replay ? l.allViewers.size() + l.replayViews : l.audience.size(),
                "Thumbnail", l.thumbnail, "TopicId", l.topicId, "TopicName", l.topicName);
    }

    private Object recommendList(Call c) throws ApiException {
        Model.User me = c.me();
        int type = c.num(2, "QueryType");
        boolean withVod = c.num(0, "ContainVod") == 1;
        List<Model.Live> live = new ArrayList<>();
        List<Model.Live> vod = new ArrayList<>();
        for (Model.Live l : store.lives.values()) {
            if (store.blacklisted(l.anchorId, me.openId) || l.deleted) {
                continue;
            }
            if (type == 1 && !store.relations.follows(me.openId, l.anchorId)) {
                continue;
            }
            if (!l.ended) {
                live.add(l);
            } else if (withVod) {
                vod.add(l);
            }
        }
        if (type == 2) {
            live.sort(Comparator.comparingInt((Model.Live l) -> -l.audience.size()));
            vod.sort(Comparator.comparingInt((Model.Live l) -> -(l.allViewers.size() + l.replayViews)));
        } else {
            live.sort(Comparator.comparingLong((Model.Live l) -> -l.beginMs));
            vod.sort(Comparator.comparingLong((Model.Live l) -> -l.beginMs));
        }
        List<JsonObject> all = new ArrayList<>();
        for (Model.Live l : live) {
            all.add(recommendItem(l, false));
        }
        for (Model.Live l : vod) {
            all.add(recommendItem(l, true));
        }
        int start = Math.max(0, c.num(0, "QueryStartPos"));
        int end = Math.min(all.size(), start + Math.max(1, c.num(50, "QueryNumber")));
        JsonArray list = new JsonArray();
        for (JsonObject o : all.subList(Math.min(start, all.size()), end)) {
            list.add(o);
        }
        return obj("RecommendList", list, "NextNumber", end < all.size() ? end : -1);
    }

    private Object search(Call c) throws ApiException {
        Model.User me = c.me();
        String keyword = c.str("Keyword").trim().toLowerCase();
        List<Model.User> found = new ArrayList<>();
        if (!keyword.isEmpty()) {
            for (Model.User u : store.users.values()) {
                if (u.accountStat == 1 && (u.name.toLowerCase().contains(keyword)
                        || String.valueOf(u.openId).equals(keyword))) {
                    found.add(u);
                }
            }
        }
        int begin = Math.max(0, c.num(0, "QueryBegin"));
        int end = Math.min(found.size(), begin + Math.max(1, c.num(20, "QueryNum")));
        JsonArray list = new JsonArray();
        for (Model.User u : found.subList(Math.min(begin, found.size()), end)) {
            Model.Room room = u.roomId == 0 ? null : store.rooms.get(u.roomId);
            Model.Live l = room == null ? null : room.current;
            list.add(obj("HeadUrl", u.avatar, "CharmValue", u.charm, "Level", u.level, "Sex", u.sex,
                    "OpenId", u.openId, "AnchorInfo", u.brief,
                    "IsConcern", store.relations.follows(me.openId, u.openId) ? 1 : 2, "NickName", u.name,
                    "Thumbnail", l != null ? l.thumbnail : u.thumbnail, "PullStreamUrl", l != null ? store.pullUrl(l) : "",
                    "IsLive", l != null ? 1 : 0, "RoomId", u.roomId, "RoomUserNumber", l != null ? l.audience.size() : 0,
                    "IsOfficial", u.official));
        }
        return obj("TotalCount", found.size(), "SearchUserList", list);
    }
}
