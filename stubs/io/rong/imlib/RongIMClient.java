/*
 * Stand-in for the RongCloud IM client (io.rong.*): connects with an IM token to the IM side of the
 * backend stand-in (its address is the app's HOST_ADDRESS preference), joins and quits chat rooms,
 * sends messages, and long-polls for incoming ones on a background thread, handing each to the
 * receive listener on the main thread. PRIVATE and SYSTEM messages are kept in an in-memory local
 * store per logged-in user, which the conversation, history, unread, status and draft calls read.
 * Callbacks run on the main thread.
 */
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RongIMClient {

    private static final String TAG = "RongIMClient";
    /** Preference holding the backend address (as BaseModelApi reads it). */
    private static final String HOST_KEY = "HOST_ADDRESS";
    private static final String READ_RECEIPT = "RC:ReadNtf";
    private static final int POLL_WAIT_MS = 1000;

    private static Context sContext;
    private static RongIMClient sInstance;
    private static ConnectionStatusListener sStatusListener;
    private static OnReceiveMessageListener sReceiveListener;

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rong-worker");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, LocalStore> stores = new HashMap<>();
    private Handler mainHandler;
    private volatile ImChannel channel;
    private volatile String token;
    private volatile String userId = "";
    private volatile Thread pollThread;

    // ---- errors and callbacks ----

    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"),
        PARAMETER_ERROR(1000, "invalid parameter"),
        NOT_IN_CHATROOM(23406, "not in the chat room"),
        CHATROOM_NOT_EXIST(23410, "the chat room does not exist"),
        RC_NET_CHANNEL_INVALID(30001, "not connected"),
        RC_NET_UNAVAILABLE(30002, "network unavailable"),
        TOKEN_INCORRECT(31004, "token incorrect");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * This enum has only seven codes, far fewer than the real client's ErrorCode, so any other
     * backend code becomes UNKNOWN here.
     */
    static ErrorCode errorCodeOf(int value) {
        for (ErrorCode c : ErrorCode.values()) {
            if (c.value == value) {
                return c;
            }
        }
        return ErrorCode.UNKNOWN;
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);

        /** Reports a failure through onError. */
        public void onFail(ErrorCode e) {
            onError(e);
        }
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT,
            TOKEN_INCORRECT, SERVER_INVALID
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    public interface OnReceiveMessageListener {
        /** left = how many more messages of the same batch follow. */
        boolean onReceived(Message message, int left);
    }

    // ---- setup ----

    private RongIMClient() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        getInstance();
    }

    public static synchronized RongIMClient getInstance() {
        if (sInstance == null) {
            sInstance = new RongIMClient();
        }
        return sInstance;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        sStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        sReceiveListener = listener;
    }

    private synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private void post(Runnable r) {
        main().post(r);
    }

    private static String host() {
        if (sContext == null) {
            return "";
        }
        String host = PreferenceManager.getDefaultSharedPreferences(sContext).getString(HOST_KEY, "");
        return host == null ? "" : host;
    }

    private synchronized LocalStore store() {
        return stores.computeIfAbsent(userId, k -> new LocalStore());
    }

    private void status(ConnectionStatusListener.ConnectionStatus s) {
        final ConnectionStatusListener l = sStatusListener;
        if (l != null) {
            post(() -> l.onChanged(s));
        }
    }

    private static ErrorCode code(Exception e) {
        if (e instanceof ImChannel.ImException) {
            return errorCodeOf(((ImChannel.ImException) e).code);
        }
        return ErrorCode.RC_NET_UNAVAILABLE;
    }

    private JsonObject request(String token) {
        JsonObject o = new JsonObject();
        o.addProperty("Token", token);
        return o;
    }

    // ---- connection ----

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        final RongIMClient client = getInstance();
        client.worker.execute(() -> client.doConnect(token, callback));
        return client;
    }

    private void doConnect(String newToken, ConnectCallback callback) {
        String base = host();
        if (base.isEmpty()) {
            Log.w(TAG, "connect: no " + HOST_KEY + " preference");
            if (callback != null) {
                post(() -> callback.onError(ErrorCode.RC_NET_UNAVAILABLE));
            }
            return;
        }
        if (token != null && !token.equals(newToken)) {
            stopPolling();
        }
        status(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        ImChannel ch = new ImChannel(base);
        try {
            JsonObject rsp = ch.call("/im/connect", request(newToken), 10000);
            channel = ch;
            token = newToken;
            userId = rsp.has("UserId") ? rsp.get("UserId").getAsString() : "";
            store();
            startPolling();
            status(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            final String id = userId;
            if (callback != null) {
                post(() -> callback.onSuccess(id));
            }
        } catch (ImChannel.ImException e) {
            if (e.code == ErrorCode.TOKEN_INCORRECT.value) {
                status(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                if (callback != null) {
                    post(callback::onTokenIncorrect);
                }
            } else {
                status(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
                if (callback != null) {
                    post(() -> callback.onError(code(e)));
                }
            }
        } catch (IOException e) {
            status(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
            if (callback != null) {
                post(() -> callback.onError(ErrorCode.RC_NET_UNAVAILABLE));
            }
        }
    }

    private synchronized void startPolling() {
        if (pollThread != null) {
            return;
        }
        Thread t = new Thread(this::pollLoop, "rong-poll");
        t.setDaemon(true);
        pollThread = t;
        t.start();
    }

    private synchronized void stopPolling() {
        Thread t = pollThread;
        pollThread = null;
        if (t != null) {
            t.interrupt();
        }
    }

    private void pollLoop() {
        Thread me = Thread.currentThread();
        while (pollThread == me) {
            ImChannel ch = channel;
            String tk = token;
            if (ch == null || tk == null) {
                return;
            }
            JsonObject body = request(tk);
            body.addProperty("Wait", POLL_WAIT_MS);
            try {
                JsonObject rsp = ch.call("/im/poll", body, POLL_WAIT_MS + 10000);
                if (pollThread != me) {
                    return;
                }
                JsonArray list = rsp.has("Messages") ? rsp.getAsJsonArray("Messages") : new JsonArray();
                for (int i = 0; i < list.size(); i++) {
                    receive(list.get(i).getAsJsonObject(), list.size() - i - 1);
                }
            } catch (ImChannel.ImException e) {
                if (e.code == ErrorCode.TOKEN_INCORRECT.value) {
                    status(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                    synchronized (this) {
                        if (pollThread == me) {
                            pollThread = null;
                        }
                    }
                    return;
                }
                reconnect(ch, tk, me);
            } catch (IOException e) {
                if (pollThread != me) {
                    return;
                }
                status(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
                reconnect(ch, tk, me);
            }
        }
    }

    /** After a lost connection: wait a second, then connect again with the same token. */
    private void reconnect(ImChannel ch, String tk, Thread me) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            return;
        }
        if (pollThread != me) {
            return;
        }
        status(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        try {
            ch.call("/im/connect", request(tk), 10000);
            status(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        } catch (Exception e) {
            Log.w(TAG, "reconnect failed: " + e.getMessage());
        }
    }

    private static Conversation.ConversationType typeOf(String name) {
        for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
            if (t.name().equalsIgnoreCase(name)) {
                return t;
            }
        }
        return null;
    }

    private void receive(JsonObject m, int left) {
        Conversation.ConversationType type = typeOf(str(m, "ConversationType"));
        if (type == null) {
            return;
        }
        String objectName = str(m, "ObjectName");
        if (READ_RECEIPT.equals(objectName)) {
            try {
                store().markSentRead(str(m, "TargetId"), Long.parseLong(str(m, "Content").trim()));
            } catch (NumberFormatException ignored) {
                Log.w(TAG, "bad read receipt");
            }
            return;
        }
        Message msg = new Message();
        msg.setConversationType(type);
        msg.setTargetId(str(m, "TargetId"));
        msg.setSenderUserId(str(m, "SenderUserId"));
        msg.setObjectName(objectName.isEmpty() ? TextMessage.OBJECT_NAME : objectName);
        // Every incoming message becomes a TextMessage holding the raw Content string, whatever
        // its ObjectName says, whereas the real client decodes the content into the registered
        // message type (image, voice and so on).
        msg.setContent(new TextMessage(str(m, "Content")));
        msg.setSentTime(m.has("SentTime") ? m.get("SentTime").getAsLong() : System.currentTimeMillis());
        msg.setReceivedTime(System.currentTimeMillis());
        msg.setUId(str(m, "MessageUId"));
        boolean mine = userId.equals(msg.getSenderUserId());
        msg.setMessageDirection(mine ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        msg.setSentStatus(Message.SentStatus.SENT);
        msg.setReceivedStatus(new Message.ReceivedStatus(0));
        if (type != Conversation.ConversationType.CHATROOM) {
            store().add(msg);
        }
        final OnReceiveMessageListener l = sReceiveListener;
        if (l != null) {
            post(() -> l.onReceived(msg, left));
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public void disconnect() {
        final ImChannel ch = channel;
        final String tk = token;
        stopPolling();
        worker.execute(() -> {
            if (ch != null && tk != null) {
                try {
                    ch.call("/im/disconnect", request(tk), 5000);
                } catch (Exception e) {
                    Log.w(TAG, "disconnect: " + e.getMessage());
                }
            }
            status(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        });
    }

    /** Disconnects and forgets the token, so nothing is received until the next connect. */
    public void logout() {
        disconnect();
        worker.execute(() -> {
            token = null;
            channel = null;
        });
    }

    // ---- chat rooms ----

    private void chatRoom(String path, String chatRoomId, Integer count, Boolean exist, OperationCallback callback) {
        worker.execute(() -> {
            ImChannel ch = channel;
            String tk = token;
            if (ch == null || tk == null) {
                if (callback != null) {
                    post(() -> callback.onError(ErrorCode.RC_NET_CHANNEL_INVALID));
                }
                return;
            }
            JsonObject body = request(tk);
            body.addProperty("ChatRoomId", chatRoomId);
            if (count != null) {
                body.addProperty("DefMessageCount", count);
            }
            if (exist != null) {
                body.addProperty("Exist", exist);
            }
            try {
                ch.call(path, body, 10000);
                if (callback != null) {
                    post(callback::onSuccess);
                }
            } catch (Exception e) {
                if (callback != null) {
                    post(() -> callback.onError(code(e)));
                }
            }
        });
    }

    /** Joins a chat room, creating it if needed; defMessageCount > 0 also fetches that many old messages. */
    public void joinChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        chatRoom("/im/joinchatroom", chatRoomId, defMessageCount, false, callback);
    }

    /** Joins a chat room that must already exist. */
    public void joinExistChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        chatRoom("/im/joinchatroom", chatRoomId, defMessageCount, true, callback);
    }

    public void quitChatRoom(String chatRoomId, OperationCallback callback) {
        chatRoom("/im/quitchatroom", chatRoomId, null, null, callback);
    }

    // ---- sending ----

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are never used in this stub, while the real client uses them
        // for the push notification sent to an offline recipient.
        final Message msg = new Message();
        msg.setConversationType(type);
        msg.setTargetId(targetId);
        msg.setSenderUserId(userId);
        msg.setContent(content);
        msg.setObjectName(content == null ? TextMessage.OBJECT_NAME : content.getObjectName());
        msg.setMessageDirection(Message.MessageDirection.SEND);
        msg.setSentStatus(Message.SentStatus.SENDING);
        msg.setSentTime(System.currentTimeMillis());
        if (type != Conversation.ConversationType.CHATROOM) {
            store().add(msg);
        }
        if (callback != null) {
            post(() -> callback.onAttached(msg));
        }
        worker.execute(() -> {
            ImChannel ch = channel;
            String tk = token;
            try {
                if (ch == null || tk == null) {
                    throw new ImChannel.ImException(ErrorCode.RC_NET_CHANNEL_INVALID.value, "not connected");
                }
                JsonObject body = request(tk);
                body.addProperty("ConversationType", type.name());
                body.addProperty("TargetId", targetId);
                body.addProperty("ObjectName", msg.getObjectName());
                body.addProperty("Content", content == null ? "" : content.encodeText());
                JsonObject rsp = ch.call("/im/send", body, 10000);
                msg.setSentStatus(Message.SentStatus.SENT);
                if (rsp.has("SentTime")) {
                    msg.setSentTime(rsp.get("SentTime").getAsLong());
                }
                if (rsp.has("MessageUId")) {
                    msg.setUId(rsp.get("MessageUId").getAsString());
                }
                if (callback != null) {
                    post(() -> callback.onSuccess(msg));
                }
            } catch (Exception e) {
                msg.setSentStatus(Message.SentStatus.FAILED);
                if (callback != null) {
                    post(() -> callback.onError(msg, code(e)));
                }
            }
        });
    }

    /** Tells the other party of a private conversation that messages up to timestamp were read. */
    public void sendReadReceiptMessage(Conversation.ConversationType type, String targetId, long timestamp) {
        store().markRead(type, targetId);
        worker.execute(() -> {
            ImChannel ch = channel;
            String tk = token;
            if (ch == null || tk == null || type != Conversation.ConversationType.PRIVATE) {
                return;
            }
            JsonObject body = request(tk);
            body.addProperty("ConversationType", type.name());
            body.addProperty("TargetId", targetId);
            body.addProperty("ObjectName", READ_RECEIPT);
            body.addProperty("Content", String.valueOf(timestamp));
            try {
                ch.call("/im/send", body, 10000);
            } catch (Exception e) {
                Log.w(TAG, "read receipt: " + e.getMessage());
            }
        });
    }

    // ---- local store ----

    /** Writes a message into the local store only (nothing is sent). */
    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                              MessageContent content, ResultCallback<Message> callback) {
        Message msg = new Message();
        msg.setConversationType(type);
        msg.setTargetId(targetId);
        msg.setSenderUserId(senderUserId);
        msg.setContent(content);
        msg.setObjectName(content == null ? TextMessage.OBJECT_NAME : content.getObjectName());
        boolean mine = senderUserId != null && senderUserId.equals(userId);
        msg.setMessageDirection(mine ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        msg.setSentStatus(Message.SentStatus.SENT);
        msg.setReceivedStatus(new Message.ReceivedStatus(0));
        long now = System.currentTimeMillis();
        msg.setSentTime(now);
        msg.setReceivedTime(now);
        store().add(msg);
        result(callback, msg);
    }

    private <T> void result(ResultCallback<T> callback, T value) {
        if (callback != null) {
            post(() -> callback.onSuccess(value));
        }
    }

    /**
     * Answers null, not an empty list, when there is no conversation, as the app's callers expect.
     */
    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        result(callback, nullIfEmpty(store().conversations()));
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback,
                                    Conversation.ConversationType... types) {
        result(callback, nullIfEmpty(store().conversations(types)));
    }

    private static <T> List<T> nullIfEmpty(List<T> list) {
        return list.isEmpty() ? null : list;
    }

    public void getConversation(Conversation.ConversationType type, String targetId,
                                ResultCallback<Conversation> callback) {
        result(callback, store().conversation(type, targetId));
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   ResultCallback<Boolean> callback) {
        result(callback, store().removeConversation(type, targetId));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void clearConversations(ResultCallback callback, Conversation.ConversationType... types) {
        result(callback, store().clearConversations(types));
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     ResultCallback<Boolean> callback) {
        result(callback, store().setTop(type, targetId, isTop));
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        result(callback, store().totalUnreadCount());
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        result(callback, store().unreadCount(type, targetId));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          ResultCallback<Boolean> callback) {
        result(callback, store().markRead(type, targetId));
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        result(callback, store().delete(messageIds));
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        result(callback, store().clearMessages(type, targetId));
    }

    /** The newest count messages, newest first. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  ResultCallback<List<Message>> callback) {
        result(callback, store().latest(type, targetId, count));
    }

    /** count messages older than oldestMessageId (-1 = from the newest), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                   int count, ResultCallback<List<Message>> callback) {
        result(callback, store().history(type, targetId, oldestMessageId, count));
    }

    /**
     * count messages sent before dateTime (0 = now), newest first. The backend stand-in keeps no
     * message history, so these come from the local store.
     */
    public void getRemoteHistoryMessages(Conversation.ConversationType type, String targetId, long dateTime,
                                         int count, ResultCallback<List<Message>> callback) {
        result(callback, store().before(type, targetId, dateTime, count));
    }

    public void setMessageReceivedStatus(int messageId, Message.ReceivedStatus status,
                                         ResultCallback<Boolean> callback) {
        result(callback, store().setReceivedStatus(messageId, status));
    }

    public void setMessageSentStatus(int messageId, Message.SentStatus status, ResultCallback<Boolean> callback) {
        result(callback, store().setSentStatus(messageId, status));
    }

    public void getTextMessageDraft(Conversation.ConversationType type, String targetId,
                                    ResultCallback<String> callback) {
        result(callback, store().draft(type, targetId));
    }

    public void saveTextMessageDraft(Conversation.ConversationType type, String targetId, String content,
                                     ResultCallback<Boolean> callback) {
        result(callback, store().saveDraft(type, targetId, content));
    }

    public void clearTextMessageDraft(Conversation.ConversationType type, String targetId,
                                      ResultCallback<Boolean> callback) {
        result(callback, store().clearDraft(type, targetId));
    }
}
