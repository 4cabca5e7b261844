/*
 * Stand-in for the app's backend: the backend stand-in's in-memory state and the helpers the
 * endpoint classes share (ids, sessions, levels, blacklists, the message logs, the catalogue seed).
 * Every method here runs under BackendServer's lock.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

final class Store {

    /** Business id of the app's flavour, used when a request names none. */
    static final int DEFAULT_BUSINESS_ID = 1011;
    /** Sender id of messages the server itself sends (filtered out of the private-letter list). */
    static final String SYSTEM_SENDER = "1";
    /** Experience per level step: level L is reached at 100 * (L-1)^2 experience. */
    static final int LEVEL_STEP = 100;
    /** Diamonds a barrage (danmaku) comment costs, and the charm it gives the anchor. */
    static final int BARRAGE_PRICE = 1;
    static final int MAX_MANAGERS = 5;

    final SecureRandom random = new SecureRandom();
    /** http://127.0.0.1:port, set once the server is bound. */
    String origin = "";

    final Map<Integer, Model.User> users = new LinkedHashMap<>();
    final Map<String, Model.Session> sessions = new HashMap<>();
    /** Verify codes by phone + ":" + type. */
    final Map<String, Model.VerifyCode> codes = new HashMap<>();
    /** The last code sent to each phone, whatever its type. */
    final Map<String, String> lastCodeByPhone = new HashMap<>();
    final Map<Integer, Model.Room> rooms = new LinkedHashMap<>();
    final Map<Integer, Model.Live> lives = new LinkedHashMap<>();
    final Model.Relations relations = new Model.Relations();
    /** Blacklist owner -> blacklisted users, in order of adding. */
    final Map<Integer, LinkedHashSet<Integer>> blackLists = new HashMap<>();
    final List<Model.Topic> topics = new ArrayList<>();
    final List<Model.Gift> gifts = new ArrayList<>();
    final List<Model.Payment> payments = new ArrayList<>();
    final List<Model.PriceItem> prices = new ArrayList<>();
    final Map<String, Model.Transaction> transactions = new LinkedHashMap<>();
    /** /message/syncmessage type 3 (per user). */
    final Map<Integer, List<Model.SyncEntry>> remindLog = new HashMap<>();
    /** /message/syncmessage type 4 (chat-room rules, global). */
    final List<Model.SyncEntry> ruleLog = new ArrayList<>();
    final List<Model.Mail> mails = new ArrayList<>();
    /** /message/bindpush: user -> its device's push ids {Vender, Platform, ChannelId, RegId}. */
    final Map<Integer, JsonObject> pushBindings = new HashMap<>();
    final List<Model.Report> reports = new ArrayList<>();
    final List<Model.Feedback> feedbacks = new ArrayList<>();
    final List<Model.Banner> banners = new ArrayList<>();
    final List<Model.StartPage> startPages = new ArrayList<>();
    Model.AppVersion latestVersion;
    /** Texts of the web pages: agreement, liveagreement, about. */
    final Map<String, String> documents = new HashMap<>();
    /** Uploaded objects by "bucket/key". */
    final Map<String, Model.StoredObject> objects = new HashMap<>();
    /** Upload slots handed out by /universal/queryuploadinfo: "bucket/key" -> owner. */
    final Map<String, Integer> uploadSlots = new HashMap<>();
    /** Secret that signs storage uploads (/universal/getauthinfo). */
    final byte[] storageSecret = new byte[20];
    /** Key that signs the pay requests of /financial/createtransaction. */
    final String payKey;

    private int nextOpenId = 100001;
    private int nextRoomId = 20001;
    private int nextLiveId = 30001;
    private long nextTopicId = 1;
    private long nextSyncNo = 1;
    private int nextBannerId = 1;
    private long nextStartPageId = 1;
    private long nextMailNo = 1;
    private long nextTransaction = 1;

    Store() {
        random.nextBytes(storageSecret);
        payKey = randomHex(16);
        seed();
    }

    /** The catalogue the app needs to work: gifts, recharge packages, a few topics, page texts. */
    private void seed() {
        addGift("Rose", 1, 1, "朵");
        addGift("Heart", 10, 1, "个");
        addGift("Cake", 50, 0, "个");
        addGift("Crown", 100, 0, "个");
        addGift("Sports car", 520, 0, "辆");
        addGift("Yacht", 1314, 0, "艘");

        prices.add(new Model.PriceItem(60, 600, "60 diamonds"));
        prices.add(new Model.PriceItem(300, 3000, "300 diamonds"));
        prices.add(new Model.PriceItem(980, 9800, "980 diamonds"));
        prices.add(new Model.PriceItem(2980, 29800, "2980 diamonds"));

        for (String t : new String[]{"Music", "Chat", "Games", "Outdoors"}) {
            addTopic(t, 0);
        }

        documents.put("agreement", "User agreement. By registering you agree to use the service lawfully, "
                + "to keep your password private and to respect other users.");
        documents.put("liveagreement", "Anchor agreement. Anchors broadcast their own content, follow the "
                + "room rules and accept that gifts are settled as charm.");
        documents.put("about", "A live-streaming service: watch live shows and replays, chat, send gifts "
                + "and broadcast yourself.");
    }

    private void addGift(String name, int price, int continueSend, String unit) {
        Model.Gift g = new Model.Gift();
        g.giftId = gifts.size() + 1;
        g.giftName = name;
        g.price = price;
        g.expValue = price;
        g.isContinueSend = continueSend;
        g.giftType = 1;
        g.sortIndex = gifts.size() + 1;
        g.unit = unit;
        gifts.add(g);
    }

    Model.Topic addTopic(String name, int creator) {
        Model.Topic t = new Model.Topic();
        t.topicId = nextTopicId++;
        t.topicName = name;
        t.creator = creator;
        topics.add(t);
        return t;
    }

    Model.Topic topicByName(String name) {
        for (Model.Topic t : topics) {
            if (t.topicName.equalsIgnoreCase(name)) {
                return t;
            }
        }
        return null;
    }

    Model.Gift gift(long giftId) {
        for (Model.Gift g : gifts) {
            if (g.giftId == giftId) {
                return g;
            }
        }
        return null;
    }

    // ---- users and sessions ----

    Model.User newUser(int businessId) {
        Model.User u = new Model.User();
        u.openId = nextOpenId++;
        u.businessId = businessId > 0 ? businessId : DEFAULT_BUSINESS_ID;
        u.inviteCode = 100000 + random.nextInt(900000);
        users.put(u.openId, u);
        return u;
    }

    Model.User user(int openId) {
        return users.get(openId);
    }

    Model.User userByPhone(String phone) {
        for (Model.User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    Model.User userByKey(String userKey) {
        if (userKey == null || userKey.isEmpty()) {
            return null;
        }
        Model.Session s = sessions.get(userKey);
        return s == null ? null : users.get(s.openId);
    }

    String newSession(Model.User u) {
        Model.Session s = new Model.Session();
        s.userKey = randomHex(16);
        s.openId = u.openId;
        s.created = Model.now();
        sessions.put(s.userKey, s);
        return s.userKey;
    }

    void dropSessions(int openId) {
        sessions.values().removeIf(s -> s.openId == openId);
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static int levelFor(int experience) {
        return 1 + (int) Math.floor(Math.sqrt(Math.max(0, experience) / (double) LEVEL_STEP));
    }

    static int experienceForLevel(int level) {
        return LEVEL_STEP * (level - 1) * (level - 1);
    }

    // ---- rooms and lives ----

    Model.Room roomOfAnchor(Model.User anchor) {
        if (anchor.roomId == 0) {
            Model.Room r = new Model.Room();
            r.roomId = nextRoomId++;
            r.anchorId = anchor.openId;
            rooms.put(r.roomId, r);
            anchor.roomId = r.roomId;
        }
        return rooms.get(anchor.roomId);
    }

    Model.Live newLive(Model.Room room) {
        Model.Live l = new Model.Live();
        l.liveId = nextLiveId++;
        l.roomId = room.roomId;
        l.anchorId = room.anchorId;
        l.beginMs = Model.now();
        lives.put(l.liveId, l);
        room.current = l;
        return l;
    }

    /** The live a room shows now: the running one, else the last one. */
    Model.Live liveOfRoom(Model.Room room) {
        return room.current != null ? room.current : room.last;
    }

    /** The room whose current live has this user in the audience, or null. */
    Model.Room roomWithAudience(int openId) {
        for (Model.Room r : rooms.values()) {
            if (r.current != null && r.current.audience.contains(openId)) {
                return r;
            }
        }
        return null;
    }

    boolean isLive(Model.User u) {
        Model.Room r = u.roomId == 0 ? null : rooms.get(u.roomId);
        return r != null && r.current != null;
    }

    // ---- blacklists ----

    boolean blacklisted(int owner, int target) {
        LinkedHashSet<Integer> s = blackLists.get(owner);
        return s != null && s.contains(target);
    }

    LinkedHashSet<Integer> blackListOf(int owner) {
        return blackLists.computeIfAbsent(owner, k -> new LinkedHashSet<>());
    }

    // ---- message logs ----

    long nextSyncNo() {
        return nextSyncNo++;
    }

    /** Adds a remind message (sync type 3) for a user: RemindMsg {RemindMsgType, key: payload}. */
    Model.SyncEntry addRemind(int openId, int remindType, String key, JsonObject payload) {
        Model.SyncEntry e = new Model.SyncEntry();
        e.no = nextSyncNo();
        e.time = Model.nowSeconds();
        e.messageType = 3;
        JsonObject remind = new JsonObject();
        remind.addProperty("RemindMsgType", remindType);
        remind.add(key, payload);
        JsonObject json = new JsonObject();
        json.addProperty("Time", e.time);
        json.addProperty("MessageType", 3);
        json.addProperty("No", e.no);
        json.add("RemindMsg", remind);
        e.json = json;
        remindLog.computeIfAbsent(openId, k -> new ArrayList<>()).add(e);
        return e;
    }

    long nextMailNo() {
        return nextMailNo++;
    }

    int nextBannerId() {
        return nextBannerId++;
    }

    long nextStartPageId() {
        return nextStartPageId++;
    }

    String nextTransactionId() {
        return "T" + Model.now() + String.format("%06d", nextTransaction++);
    }

    // ---- urls ----

    String url(String path) {
        return origin + BackendServer.PREFIX + path;
    }

    String pushUrl(Model.Live live) {
        return "rtmp://127.0.0.1/live/room" + live.roomId + "_" + live.liveId;
    }

    String pullUrl(Model.Live live) {
        return "rtmp://127.0.0.1/live/room" + live.roomId + "_" + live.liveId;
    }

    /** The replay's playlist; "duration" (ms, the live's length) tells the player stand-in where it ends. */
    String hlsUrl(Model.Live live) {
        long end = live.ended ? live.endMs : Model.now();
        return url("/hls/" + live.liveId + ".m3u8?duration=" + Math.max(1, end - live.beginMs));
    }

    String shopPage(int anchorId) {
        return url("/page/shop?OpenId=" + anchorId);
    }

    String giftImage(long giftId) {
        return url("/res/gift/" + giftId + ".png");
    }
}
