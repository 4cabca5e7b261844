/*
 * Stand-in for the app's backend: the /room and /vod paths (going live and ending, stream
 * addresses, entering and leaving, comments, likes, shares, mutes, managers, replays). Room events
 * are relayed to the room's chat room through ImHub.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.BackendServer.ApiException;
import stubserver.BackendServer.Call;

import static stubserver.BackendServer.obj;

final class RoomEndpoints {

    /** Longest audience list sent in enter replies and audience-list events. */
    private static final int AUDIENCE_LIST_MAX = 30;

    private final BackendServer server;
    private final Store store;

    RoomEndpoints(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("/room/beginlive", true, this::beginLive);
        server.route("/room/endlive", true, this::endLive);
        server.route("/room/queryroominfo", true, this::queryRoomInfo);
        server.route("/room/querypushstreamaddr", true, this::queryPushAddr);
        server.route("/room/querypullstreamaddr", true, c -> {
            Model.Room room = room(c);
            if (room.current == null) {
                throw new ApiException(1000, "the room is not live");
            }
            return obj("Url", store.pullUrl(room.current));
        });
        server.route("/room/userenterorquitroom", true, this::enterOrQuit);
        server.route("/room/sendcomment", true, this::sendComment);
        server.route("/room/clicklike", true, this::clickLike);
        server.route("/room/sharedone", true, this::shareDone);
        server.route("/room/forbidcomment", true, this::forbidComment);
        server.route("/room/queryforbidcomment", true, c -> {
            Model.Room room = room(c);
            JsonArray ids = new JsonArray();
            JsonArray asked = c.arr("OpenIdList");
            for (int id : room.muted) {
                if (asked.size() == 0 || asked.contains(new com.google.gson.JsonPrimitive(id))) {
                    ids.add(id);
                }
            }
            return obj("ForbiddenOpenIdList", ids);
        });
        server.route("/room/queryroomuserismanager", true, c ->
                obj("IsManager", room(c).managers.contains(c.num(0, "OpenId"))));
        server.route("/room/operroommanager", true, this::operManager);
        server.route("/room/queryroommanagerlist", true, c -> {
            Model.Room room = room(c);
            JsonArray list = new JsonArray();
            for (int id : room.managers) {
                Model.User u = store.user(id);
                list.add(obj("OpenId", u.openId, "NickName", u.name, "Name", u.name, "Url", u.avatar,
                        "Sex", u.sex, "Level", u.level, "BusinessId", u.businessId, "IsOfficial", u.official));
            }
            return obj("RoomManagerList", list, "MaxNum", Store.MAX_MANAGERS);
        });
        server.route("/room/querylivingroom", true, c -> {
            JsonArray list = new JsonArray();
            for (Model.Room r : store.rooms.values()) {
                if (r.current != null) {
                    list.add(obj("RoomId", r.roomId, "LiveId", r.current.liveId, "AnchorOpenId", r.anchorId,
                            "RoomUserNumber", r.current.audience.size()));
                }
            }
            return obj("RoomList", list, "Total", list.size());
        });
        server.route("/room/queryroomuserlist", true, c -> {
            Model.Room room = room(c);
            return obj("RoomUserList", audienceList(room), "Total",
                    room.current == null ? 0 : room.current.audience.size(), "RoomId", room.roomId);
        });

        server.route("/vod/getmyvodlist", true, c -> replayList(c.me().openId, c));
        server.route("/vod/getvodlist", true, c -> replayList(c.num(0, "OpenId"), c));
        server.route("/vod/delmyvod", true, c -> {
            Model.Live live = store.lives.get(c.num(0, "LiveId"));
            if (live == null || !live.ended || live.deleted || live.anchorId != c.me().openId) {
                throw new ApiException(1000, "no such replay");
            }
            live.deleted = true;
            return new JsonObject();
        });
        server.route("/vod/beginvod", true, this::beginVod);
    }

    // ---- helpers ----

    private Model.Room room(Call c) throws ApiException {
        Model.Room room = store.rooms.get(c.num(0, "RoomId"));
        if (room == null) {
            throw new ApiException(1000, "no such room");
        }
        return room;
    }

    private int isConcern(int follower, int anchorId) {
        return store.relations.follows(follower, anchorId) ? 1 : 2;
    }

    /** Diamonds a user has given an anchor. */
    private int contribution(int fromId, int anchorId) {
        int sum = 0;
        for (Model.Payment p : store.payments) {
            if (p.fromId == fromId && p.toId == anchorId) {
                sum += p.value;
            }
        }
        return sum;
    }

    /** The current audience, biggest givers to the anchor first. */
    JsonArray audienceList(Model.Room room) {
        JsonArray list = new JsonArray();
        if (room.current == null) {
            return list;
        }
        List<Integer> ids = new ArrayList<>(room.current.audience);
        ids.sort(Comparator.comparingInt((Integer id) -> -contribution(id, room.anchorId)));
        for (int id : ids.subList(0, Math.min(ids.size(), AUDIENCE_LIST_MAX))) {
            Model.User u = store.user(id);
            list.add(obj("OpenId", u.openId, "Url", u.avatar, "CharmValue", contribution(id, room.anchorId)));
        }
        return list;
    }

    private void relayAudience(Model.Room room, int senderId) {
        Model.User anchor = store.user(room.anchorId);
        server.im.roomEvent(room.roomId, senderId, 5, "AudienceListMsg", obj("RoomUserList", audienceList(room),
                "Total", room.current == null ? 0 : room.current.audience.size(), "RoomId", room.roomId,
                "CharmValue", anchor.charm));
    }

    private JsonObject roomInOut(Model.Room room, Model.User u, boolean enter) {
        return obj("RoomId", room.roomId, "OpenId", u.openId, "Level", u.level, "Name", u.name,
                "ImageUrl", u.avatar, "IsEnter", enter, "BusinessId", u.businessId, "IsOfficial", u.official);
    }

    /** Takes a user out of a room's audience and tells the room. */
    static void leave(BackendServer server, Model.Room room, Model.User u) {
        if (room.current == null || !room.current.audience.remove(u.openId)) {
            return;
        }
        RoomEndpoints self = new RoomEndpoints(server);
        server.im.roomEvent(room.roomId, u.openId, 11, "RoomInOutMsg", self.roomInOut(room, u, false));
        self.relayAudience(room, 0);
    }

    private String thumbnailOf(Model.User anchor) {
        if (!anchor.coverUrls.isEmpty()) {
            return anchor.coverUrls.get(anchor.coverUrls.size() - 1);
        }
        return anchor.thumbnail.isEmpty() ? anchor.avatar : anchor.thumbnail;
    }

    // ---- going live ----

    private Object beginLive(Call c) throws ApiException {
        Model.User me = c.me();
        if (!me.isAnchor()) {
            throw new ApiException(5001, "only approved anchors can go live");
        }
        Model.Room room = store.roomOfAnchor(me);
        Model.Live live = room.current;
        if (live != null && !c.bool(false, "IsResume")) {
            finish(room, me);
            live = null;
        }
        if (live == null) {
            live = store.newLive(room);
            live.liveName = c.str("LiveName");
            live.place = c.str("Place");
            long topicId = c.lng(0, "TopicId");
            String topicName = c.str("TopicName").trim();
            Model.Topic topic = null;
            for (Model.Topic t : store.topics) {
                if (t.topicId == topicId) {
                    topic = t;
                }
            }
            if (topic == null && !topicName.isEmpty()) {
                topic = store.topicByName(topicName);
                if (topic == null) {
                    topic = store.addTopic(topicName, me.openId);
                }
            }
            if (topic != null) {
                live.topicId = topic.topicId;
                live.topicName = topic.topicName;
            }
            live.thumbnail = thumbnailOf(me);
            for (int fan : store.relations.fansOf(me.openId)) {
                Model.User f = store.user(fan);
                if (f != null && f.notifyFollowedLive) {
                    store.addRemind(fan, 14, "StartLiveRemindMsg",
                            obj("Name", me.name, "ImageUrl", me.avatar, "OpenId", me.openId, "RoomId", room.roomId));
                }
            }
        } else {
            live.liveType = 1;
        }
        server.im.createChatRoom(room.roomId);
        return obj("DefaultShopUrl", store.shopPage(me.openId), "ShopUrl", me.shopUrl, "RoomId", room.roomId,
                "CharmValue", me.charm, "ConcernedNum", store.relations.fansOf(me.openId).size(),
                "VideoShareUrl", store.url("/page/live?RoomId=" + room.roomId), "LiveId", live.liveId,
                "RoomUserList", audienceList(room));
    }

    /** Ends the room's current live: it becomes a replay; the room is told. */
    private Model.Live finish(Model.Room room, Model.User anchor) {
        Model.Live live = room.current;
        live.ended = true;
        live.endMs = Model.now();
        live.liveType = 2;
        room.last = live;
        room.current = null;
        server.im.roomEvent(room.roomId, anchor.openId, 12, "EndLiveMsg", obj("ViewerNum", live.allViewers.size(),
                "LiveTime", live.durationSeconds(), "LiveDesc", live.place));
        live.audience.clear();
        return live;
    }

    private Object endLive(Call c) throws ApiException {
        Model.User me = c.me();
        int roomId = c.num(0, "RoomId");
        Model.Room room = store.rooms.get(roomId == 0 ? me.roomId : roomId);
        if (room == null || room.anchorId != me.openId) {
            throw new ApiException(1000, "not your room");
        }
        Model.Live live = room.current != null ? finish(room, me) : room.last;
        if (live == null) {
            return obj("LiveDesc", "", "ViewerNum", 0, "CharmValue", 0, "LiveTime", 0);
        }
        return obj("LiveDesc", live.place, "ViewerNum", live.allViewers.size(), "CharmValue", live.charmGained,
                "LiveTime", live.durationSeconds());
    }

    private Object queryRoomInfo(Call c) throws ApiException {
        Model.Room room = room(c);
        Model.User anchor = store.user(room.anchorId);
        Model.Live live = store.liveOfRoom(room);
        return obj("AnchorOpenId", anchor.openId, "AnchorName", anchor.name, "AnchorUrl", anchor.avatar,
                "ShopUrl", anchor.shopUrl, "DefaultShopUrl", store.shopPage(anchor.openId),
                "Poster", live == null ? thumbnailOf(anchor) : live.thumbnail,
                "IsConcern", isConcern(c.me().openId, anchor.openId), "CharmValue", anchor.charm,
                "LiveType", room.current != null ? room.current.liveType : 2,
                "RoomPeopleNum", room.current == null ? 0 : room.current.audience.size(),
                "MatchAllPeopleNum", live == null ? 0 : live.allViewers.size(),
                "RoomUserList", audienceList(room), "LiveTime", live == null ? 0 : live.durationSeconds());
    }

    private Object queryPushAddr(Call c) throws ApiException {
        Model.Room room = room(c);
        if (room.anchorId != c.me().openId) {
            throw new ApiException(1000, "not your room");
        }
        if (room.current == null || (c.has("LiveId") && c.num(0, "LiveId") != room.current.liveId)) {
            throw new ApiException(1000, "the live is not running");
        }
        return obj("Url", store.pushUrl(room.current));
    }

    // ---- audience ----

    private Object enterOrQuit(Call c) throws ApiException {
        Model.User me = c.me();
        Model.Room room = room(c);
        Model.User anchor = store.user(room.anchorId);
        int op = c.num(1, "OperType");
        if (op == 2) {
            leave(server, room, me);
            return new JsonObject();
        }
        if (op != 1) {
            throw new ApiException(1000, "unknown operation");
        }
        if (store.blacklisted(anchor.openId, me.openId)) {
            throw new ApiException(1380, "you are on the anchor's blacklist");
        }
        Model.Live live = room.current;
        if (live != null && me.openId != anchor.openId) {
            Model.Room other = store.roomWithAudience(me.openId);
            if (other != null && other != room) {
                leave(server, other, me);
            }
            if (live.audience.add(me.openId)) {
                live.allViewers.add(me.openId);
                server.im.roomEvent(room.roomId, me.openId, 11, "RoomInOutMsg", roomInOut(room, me, true));
                relayAudience(room, 0);
            }
        }
        Model.Live shown = live != null ? live : room.last;
        return obj("CharmValue", anchor.charm, "RoomPeopleNum", live == null ? 0 : live.audience.size(),
                "RoomUserList", audienceList(room), "AnchorOpenId", anchor.openId, "AnchorUrl", anchor.avatar,
                "LiveType", live == null ? 2 : live.liveType, "AnchorName", anchor.name,
                "IsConcern", isConcern(me.openId, anchor.openId), "ShopUrl", anchor.shopUrl,
                "LiveTime", shown == null ? 0 : shown.durationSeconds(),
                "MatchAllPeopleNum", shown == null ? 0 : shown.allViewers.size(),
                "IsManager", room.managers.contains(me.openId), "IsForbid", room.muted.contains(me.openId),
                "LiveId", shown == null ? 0 : shown.liveId, "DefaultShopUrl", store.shopPage(anchor.openId));
    }

    // ---- comments, likes, shares ----

    private Object sendComment(Call c) throws ApiException {
        Model.User me = c.me();
        Call msg = c.sub("CommentMsg");
        Model.Room room = store.rooms.get(msg.num(0, "RoomId"));
        if (room == null) {
            throw new ApiException(1000, "no such room");
        }
        if (room.current == null) {
            throw new ApiException(1000, "the live has ended");
        }
        if (room.muted.contains(me.openId)) {
            throw new ApiException(1250, "you are muted in this room");
        }
        if (store.blacklisted(room.anchorId, me.openId)) {
            throw new ApiException(1380, "you are on the anchor's blacklist");
        }
        String text = msg.str("Text");
        if (text.trim().isEmpty()) {
            throw new ApiException(1000, "empty comment");
        }
        int type = c.num(1, "CommentType");
        Model.User anchor = store.user(room.anchorId);
        if (type == 2) {
            if (me.diamonds < Store.BARRAGE_PRICE) {
                throw new ApiException(3001, "not enough diamonds");
            }
            CommunityEndpoints.pay(server, me, anchor, room, 0, 1, Store.BARRAGE_PRICE);
        }
        Model.Comment comment = new Model.Comment();
        comment.openId = me.openId;
        comment.text = text;
        comment.type = type;
        comment.time = Model.now();
        room.current.comments.add(comment);
        server.im.roomEvent(room.roomId, me.openId, 1, "CommentMsg", obj("RoomId", room.roomId, "OpenId", me.openId,
                "Level", me.level, "PresentType", type, "XCoord", msg.num(1, "XCoord"), "YCoord", msg.num(1, "YCoord"),
                "PresentTime", msg.num(10, "PresentTime"), "Priority", msg.num(2, "Priority"), "Text", text,
                "ImageUrl", me.avatar, "Name", me.name, "BusinessId", me.businessId, "IsOfficial", me.official));
        return obj("CharmValue", anchor.charm, "Diamond", me.diamonds);
    }

    private Object clickLike(Call c) throws ApiException {
        Model.User me = c.me();
        Call like = c.sub("ClickLike");
        Model.Room room = store.rooms.get(like.num(0, "RoomId"));
        if (room == null || room.current == null) {
            throw new ApiException(1000, "the room is not live");
        }
        int num = Math.max(1, like.num(1, "Num"));
        room.current.likes += num;
        JsonArray list = new JsonArray();
        list.add(obj("RoomId", room.roomId, "Num", num, "PeopleNum", 1, "BusinessId", me.businessId,
                "OpenId", me.openId, "Name", me.name, "Level", me.level, "IsOfficial", me.official));
        server.im.roomEvent(room.roomId, me.openId, 2, "ClickLikeMsg", list);
        return obj("Num", room.current.likes);
    }

    private Object shareDone(Call c) throws ApiException {
        Model.User me = c.me();
        Model.Room room = room(c);
        Model.Live live = store.liveOfRoom(room);
        if (live != null) {
            live.shares++;
        }
        if (room.current != null) {
            server.im.roomEvent(room.roomId, me.openId, 28, "ShareRoomMsg", obj("OpenId", me.openId,
                    "NickName", me.name, "Text", "shared this live", "Level", me.level,
                    "BusinessId", me.businessId, "IsOfficial", me.official));
        }
        return new JsonObject();
    }

    // ---- moderation ----

    private boolean moderates(Model.Room room, Model.User u) {
        return room.anchorId == u.openId || room.managers.contains(u.openId);
    }

    private Object forbidComment(Call c) throws ApiException {
        Model.User me = c.me();
        Model.Room room = room(c);
        if (!moderates(room, me)) {
            throw new ApiException(1000, "only the anchor or a manager can mute");
        }
        Model.User target = store.user(c.num(0, "AudienceOpenId"));
        if (target == null || target.openId == room.anchorId) {
            throw new ApiException(1000, "cannot mute this user");
        }
        if (c.bool(false, "CancelForbid")) {
            room.muted.remove(target.openId);
        } else if (room.muted.add(target.openId) && room.current != null) {
            server.im.roomEvent(room.roomId, me.openId, 20, "UserCommentForbiddenMsg", obj("OpenId", target.openId,
                    "NickName", target.name, "BusinessId", target.businessId, "Level", target.level,
                    "DurationSecond", 0, "IsOfficial", target.official));
        }
        return new JsonObject();
    }

    private Object operManager(Call c) throws ApiException {
        Model.User me = c.me();
        Model.Room room = room(c);
        if (room.anchorId != me.openId) {
            throw new ApiException(1000, "only the anchor can set managers");
        }
        Model.User target = store.user(c.num(0, "OpenId"));
        if (target == null || target.openId == me.openId) {
            throw new ApiException(1000, "no such user");
        }
        int op = c.num(1, "OperType");
        if (op == 1) {
            if (!room.managers.contains(target.openId) && room.managers.size() >= Store.MAX_MANAGERS) {
                throw new ApiException(1370, "too many managers");
            }
            room.managers.add(target.openId);
        } else if (op == 4) {
            room.managers.remove(target.openId);
        } else {
            throw new ApiException(1000, "unknown operation");
        }
        server.im.sendPrivateEvent(target.openId, 22, "RoomManagerMsg",
                obj("RoomId", room.roomId, "IsManager", op == 1), room.roomId);
        return new JsonObject();
    }

    // ---- replays ----

    private Object replayList(int openId, Call c) {
        List<Model.Live> list = new ArrayList<>();
        for (Model.Live l : store.lives.values()) {
            if (l.anchorId == openId && l.ended && !l.deleted) {
                list.add(l);
            }
        }
        list.sort(Comparator.comparingLong((Model.Live l) -> -l.beginMs));
        int begin = Math.max(0, c.num(0, "QueryBegin"));
        int num = Math.max(0, c.num(50, "QueryNum"));
        JsonArray out = new JsonArray();
        for (Model.Live l : list.subList(Math.min(begin, list.size()), Math.min(list.size(), begin + num))) {
            out.add(replayInfo(l));
        }
        return obj("TotalCount", list.size(), "VoddList", out);
    }

    JsonObject replayInfo(Model.Live l) {
        Model.User a = store.user(l.anchorId);
        return obj("HeadUrl", a.avatar, "AnchorPos", l.place, "TopicName", l.topicName, "TopicId", l.topicId,
                "ViewerNum", l.allViewers.size() + l.replayViews, "LiveName", l.liveName, "LiveId", l.liveId,
                "M3u8Url", store.hlsUrl(l), "OpenId", a.openId, "BeginLiveTime", l.beginMs / 1000L,
                "Thumbnail", l.thumbnail, "NickName", a.name);
    }

    private Object beginVod(Call c) throws ApiException {
        Model.User me = c.me();
        Model.Live live = store.lives.get(c.num(0, "LiveId"));
        if (live == null || !live.ended || live.deleted) {
            throw new ApiException(1000, "no such replay");
        }
        Model.User anchor = store.user(live.anchorId);
        if (store.blacklisted(anchor.openId, me.openId)) {
            throw new ApiException(1380, "you are on the anchor's blacklist");
        }
        live.replayViews++;
        return obj("AnchorOpenId", anchor.openId, "AnchorName", anchor.name,
                "IsConcern", store.relations.follows(me.openId, anchor.openId) ? 1 : 0, "CharmValue", anchor.charm,
                "AnchorUrl", anchor.avatar, "MatchAllPeopleNum", live.allViewers.size() + live.replayViews,
                "VideoShareUrl", store.url("/page/replay?LiveId=" + live.liveId), "LiveTime", live.durationSeconds(),
                "M3u8Url", store.hlsUrl(live), "RoomUserList", new JsonArray());
    }
}
