/*
 * Stand-in for the app's backend: the IM side that the RongCloud client stand-in talks to. It
 * issues IM tokens, keeps chat rooms and their members and a message queue per user, relays room
 * events to chat-room members as CHATROOM text messages (the JSON BaseRoomActivity parses) and
 * delivers PRIVATE messages (mails, and server notices from sender "1").
 *
 * Protocol, all POST under /v2.0 with a JSON body and the usual envelope:
 *   /im/connect        {Token}                                         -> {UserId}
 *   /im/disconnect     {Token}                                         -> {}
 *   /im/joinchatroom   {Token, ChatRoomId, DefMessageCount, Exist}      -> {ChatRoomId}
 *   /im/quitchatroom   {Token, ChatRoomId}                             -> {}
 *   /im/send           {Token, ConversationType, TargetId, ObjectName, Content} -> {MessageUId, SentTime}
 *   /im/poll           {Token, Wait (ms, at most 1000)}                -> {Messages:[...]}
 * A message: {ConversationType, TargetId, SenderUserId, ObjectName, Content, SentTime, MessageUId};
 * TargetId is the chat room for CHATROOM and the other party for PRIVATE.
 * Errors: 31004 unknown token, 23410 chat room does not exist, 23406 not in the chat room,
 * 30001 not connected, 1000 bad request.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ImHub {

    private static final int MAX_QUEUE = 2000;
    private static final int ROOM_HISTORY = 50;
    private static final long MAX_WAIT_MS = 1000;

    private final BackendServer server;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, String> tokenOfUser = new HashMap<>();
    private final Map<Integer, Client> clients = new HashMap<>();
    private final Map<String, ChatRoom> chatRooms = new HashMap<>();
    private long nextUid = 1;
    private int nextNo = 1;

    private static final class Client {
        boolean connected;
        final Deque<JsonObject> queue = new ArrayDeque<>();
        String chatRoomId;
    }

    private static final class ChatRoom {
        final Set<Integer> members = new LinkedHashSet<>();
        final Deque<JsonObject> history = new ArrayDeque<>();
    }

    ImHub(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.route("/im/connect", false, c -> {
            int openId = owner(c);
            client(openId).connected = true;
            return BackendServer.obj("UserId", String.valueOf(openId));
        });
        server.route("/im/disconnect", false, c -> {
            int openId = owner(c);
            disconnect(openId);
            return new JsonObject();
        });
        server.route("/im/joinchatroom", false, c -> {
            int openId = connected(c);
            String id = c.str("ChatRoomId", "TargetId");
            if (id.isEmpty()) {
                throw new BackendServer.ApiException(1000, "no chat room id");
            }
            ChatRoom room = chatRooms.get(id);
            if (room == null) {
                if (c.bool(false, "Exist")) {
                    throw new BackendServer.ApiException(23410, "chat room does not exist");
                }
                room = new ChatRoom();
                chatRooms.put(id, room);
            }
            Client me = client(openId);
            if (me.chatRoomId != null && !me.chatRoomId.equals(id)) {
                leaveChatRoom(openId, me.chatRoomId);
            }
            room.members.add(openId);
            me.chatRoomId = id;
            int count = c.num(-1, "DefMessageCount");
            if (count > 0) {
                List<JsonObject> old = new ArrayList<>(room.history);
                for (JsonObject m : old.subList(Math.max(0, old.size() - count), old.size())) {
                    enqueue(openId, m);
                }
            }
            return BackendServer.obj("ChatRoomId", id);
        });
        server.route("/im/quitchatroom", false, c -> {
            int openId = connected(c);
            leaveChatRoom(openId, c.str("ChatRoomId", "TargetId"));
            return new JsonObject();
        });
        server.route("/im/send", false, c -> {
            int openId = connected(c);
            String type = c.str("ConversationType").toUpperCase();
            String target = c.str("TargetId");
            String objectName = c.str("ObjectName").isEmpty() ? "RC:TxtMsg" : c.str("ObjectName");
            String content = c.str("Content");
            JsonObject m;
            if ("CHATROOM".equals(type)) {
                ChatRoom room = chatRooms.get(target);
                if (room == null || !room.members.contains(openId)) {
                    throw new BackendServer.ApiException(23406, "not in the chat room");
                }
                m = message("CHATROOM", target, String.valueOf(openId), objectName, content);
                toChatRoom(target, openId, m);
            } else if ("PRIVATE".equals(type)) {
                int to = parseId(target);
                if (server.store.user(to) == null) {
                    throw new BackendServer.ApiException(1000, "no such user");
                }
                m = message("PRIVATE", String.valueOf(openId), String.valueOf(openId), objectName, content);
                enqueue(to, m);
            } else {
                throw new BackendServer.ApiException(1000, "cannot send to " + type);
            }
            return BackendServer.obj("MessageUId", m.get("MessageUId"), "SentTime", m.get("SentTime"));
        });
        server.route("/im/poll", false, c -> {
            int openId = connected(c);
            long wait = Math.max(0, Math.min(MAX_WAIT_MS, c.lng(MAX_WAIT_MS, "Wait")));
            long deadline = System.currentTimeMillis() + wait;
            Client me = client(openId);
            while (me.queue.isEmpty() && me.connected) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                try {
                    server.lock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            while (!me.queue.isEmpty()) {
                list.add(me.queue.poll());
            }
            return BackendServer.obj("Messages", list);
        });
    }

    // ---- tokens and connections ----

    /** The user's IM token (made on first request, then kept). */
    String token(int openId) {
        String t = tokenOfUser.get(openId);
        if (t == null) {
            t = server.store.randomHex(24);
            tokenOfUser.put(openId, t);
            tokens.put(t, openId);
        }
        return t;
    }

    void disconnect(int openId) {
        Client me = clients.get(openId);
        if (me == null) {
            return;
        }
        if (me.chatRoomId != null) {
            leaveChatRoom(openId, me.chatRoomId);
        }
        me.connected = false;
        server.lock.notifyAll();
    }

    private int owner(BackendServer.Call c) throws BackendServer.ApiException {
        Integer openId = tokens.get(c.str("Token"));
        if (openId == null || server.store.user(openId) == null) {
            throw new BackendServer.ApiException(31004, "token incorrect");
        }
        return openId;
    }

    private int connected(BackendServer.Call c) throws BackendServer.ApiException {
        int openId = owner(c);
        if (!client(openId).connected) {
            throw new BackendServer.ApiException(30001, "not connected");
        }
        return openId;
    }

    private Client client(int openId) {
        return clients.computeIfAbsent(openId, k -> new Client());
    }

    private static int parseId(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- chat rooms ----

    /** Makes the chat room of a room exist (at beginlive), so joinExistChatRoom succeeds. */
    void createChatRoom(int roomId) {
        chatRooms.computeIfAbsent(String.valueOf(roomId), k -> new ChatRoom());
    }

    private void leaveChatRoom(int openId, String id) {
        ChatRoom room = id == null ? null : chatRooms.get(id);
        if (room != null) {
            room.members.remove(openId);
        }
        Client me = clients.get(openId);
        if (me != null && id != null && id.equals(me.chatRoomId)) {
            me.chatRoomId = null;
        }
    }

    /** Removes a user from a room's chat room (kicked out by the blacklist). */
    void removeFromChatRoom(int roomId, int openId) {
        leaveChatRoom(openId, String.valueOf(roomId));
    }

    // ---- messages ----

    private JsonObject message(String type, String target, String sender, String objectName, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("ConversationType", type);
        m.addProperty("TargetId", target);
        m.addProperty("SenderUserId", sender);
        m.addProperty("ObjectName", objectName);
        m.addProperty("Content", content);
        m.addProperty("SentTime", System.currentTimeMillis());
        m.addProperty("MessageUId", "M" + (nextUid++));
        return m;
    }

    private void enqueue(int openId, JsonObject m) {
        Client c = client(openId);
        c.queue.add(m);
        while (c.queue.size() > MAX_QUEUE) {
            c.queue.poll();
        }
        server.lock.notifyAll();
    }

    private void toChatRoom(String id, int senderId, JsonObject m) {
        ChatRoom room = chatRooms.computeIfAbsent(id, k -> new ChatRoom());
        room.history.add(m);
        while (room.history.size() > ROOM_HISTORY) {
            room.history.poll();
        }
        for (int member : room.members) {
            if (member != senderId) {
                enqueue(member, m);
            }
        }
    }

    private JsonObject eventJson(int msgType, int roomId, String key, JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("MsgType", msgType);
        o.addProperty("Time", Model.nowSeconds());
        o.addProperty("No", nextNo++);
        if (roomId > 0) {
            o.addProperty("RoomId", roomId);
        }
        o.addProperty("PosType", 0);
        o.add(key, payload);
        return o;
    }

    /**
     * Relays a room event to the members of the room's chat room, as a CHATROOM text message
     * from the user who caused it (0 = the server). The sender does not get its own event.
     */
    void roomEvent(int roomId, int senderId, int msgType, String key, JsonElement payload) {
        JsonObject content = eventJson(msgType, roomId, key, payload);
        String id = String.valueOf(roomId);
        toChatRoom(id, senderId, message("CHATROOM", id, String.valueOf(senderId), "RC:TxtMsg", content.toString()));
    }

    /** Sends a server notice to one user as a PRIVATE message from sender "1". roomId 0 = any room. */
    void sendPrivateEvent(int toId, int msgType, String key, JsonElement payload, int roomId) {
        JsonObject content = eventJson(msgType, roomId, key, payload);
        content.remove("PosType");
        enqueue(toId, message("PRIVATE", Store.SYSTEM_SENDER, Store.SYSTEM_SENDER, "RC:TxtMsg", content.toString()));
    }

    /** Delivers a mail to its addressee as a PRIVATE message from its sender. */
    void deliverMail(int fromId, int toId, JsonObject content) {
        enqueue(toId, message("PRIVATE", String.valueOf(fromId), String.valueOf(fromId), "RC:TxtMsg", content.toString()));
    }

    boolean inChatRoom(int roomId, int openId) {
        ChatRoom room = chatRooms.get(String.valueOf(roomId));
        return room != null && room.members.contains(openId);
    }
}
