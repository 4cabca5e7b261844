/*
 * Stand-in for the RongCloud IM client (io.rong.*): the local message store of one logged-in user,
 * in memory. It keeps PRIVATE and SYSTEM messages (inserted, sent or received), and per
 * conversation the unread state, draft and pin flag.
 */
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class LocalStore {

    private static final class Meta {
        Conversation.ConversationType type;
        String targetId;
        String draft;
        long draftTime;
        boolean top;
    }

    /**
     * Everything is kept in memory only, so messages, drafts and pin flags are lost when the
     * process ends, unlike the real client, which keeps them in a local database on the device.
     */
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Meta> conversations = new LinkedHashMap<>();
    private int nextId = 1;

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    private Meta meta(Conversation.ConversationType type, String targetId) {
        Meta m = conversations.get(key(type, targetId));
        if (m == null) {
            m = new Meta();
            m.type = type;
            m.targetId = targetId;
            conversations.put(key(type, targetId), m);
        }
        return m;
    }

    private static boolean in(Message m, Conversation.ConversationType type, String targetId) {
        return m.getConversationType() == type && targetId != null && targetId.equals(m.getTargetId());
    }

    /** Stores a message under a new id; its conversation appears in the list. */
    synchronized Message add(Message m) {
        m.setMessageId(nextId++);
        messages.add(m);
        meta(m.getConversationType(), m.getTargetId());
        return m;
    }

    synchronized Message find(int messageId) {
        for (Message m : messages) {
            if (m.getMessageId() == messageId) {
                return m;
            }
        }
        return null;
    }

    private List<Message> of(Conversation.ConversationType type, String targetId) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if (in(m, type, targetId)) {
                list.add(m);
            }
        }
        return list;
    }

    private static boolean unread(Message m) {
        return m.getMessageDirection() == Message.MessageDirection.RECEIVE
                && (m.getReceivedStatus() == null || !m.getReceivedStatus().isRead());
    }

    private Conversation snapshot(Meta meta) {
        Conversation c = new Conversation();
        c.setConversationType(meta.type);
        c.setTargetId(meta.targetId);
        c.setDraft(meta.draft);
        c.setTop(meta.top);
        c.setSenderUserId("");
        List<Message> list = of(meta.type, meta.targetId);
        int unread = 0;
        for (Message m : list) {
            if (unread(m)) {
                unread++;
            }
        }
        c.setUnreadMessageCount(unread);
        if (!list.isEmpty()) {
            Message last = list.get(list.size() - 1);
            c.setLatestMessage(last.getContent());
            c.setLatestMessageId(last.getMessageId());
            c.setSenderUserId(last.getSenderUserId());
            c.setSentTime(last.getSentTime());
            c.setReceivedTime(last.getReceivedTime());
            c.setObjectName(last.getObjectName());
        }
        return c;
    }

    private static long sortTime(Conversation c, Meta meta) {
        return Math.max(Math.max(c.getSentTime(), c.getReceivedTime()), meta.draftTime);
    }

    /** Conversations of these types (all kept types when empty): pinned first, then newest first. */
    synchronized List<Conversation> conversations(Conversation.ConversationType... types) {
        Set<Conversation.ConversationType> wanted = new HashSet<>();
        if (types != null) {
            Collections.addAll(wanted, types);
        }
        List<Conversation> list = new ArrayList<>();
        final Map<Conversation, Long> times = new LinkedHashMap<>();
        for (Meta meta : conversations.values()) {
            if (wanted.isEmpty() || wanted.contains(meta.type)) {
                Conversation c = snapshot(meta);
                times.put(c, sortTime(c, meta));
                list.add(c);
            }
        }
        list.sort(Comparator.comparing((Conversation c) -> !c.isTop()).thenComparing(c -> -times.get(c)));
        return list;
    }

    synchronized Conversation conversation(Conversation.ConversationType type, String targetId) {
        Meta meta = conversations.get(key(type, targetId));
        return meta == null ? null : snapshot(meta);
    }

    synchronized int unreadCount(Conversation.ConversationType type, String targetId) {
        int n = 0;
        for (Message m : of(type, targetId)) {
            if (unread(m)) {
                n++;
            }
        }
        return n;
    }

    synchronized int totalUnreadCount() {
        int n = 0;
        for (Message m : messages) {
            if (conversations.containsKey(key(m.getConversationType(), m.getTargetId())) && unread(m)) {
                n++;
            }
        }
        return n;
    }

    synchronized boolean markRead(Conversation.ConversationType type, String targetId) {
        for (Message m : of(type, targetId)) {
            if (unread(m)) {
                Message.ReceivedStatus s = new Message.ReceivedStatus(m.getReceivedStatus() == null ? 0
                        : m.getReceivedStatus().getFlag());
                s.setRead();
                m.setReceivedStatus(s);
            }
        }
        return true;
    }

    synchronized boolean delete(int[] ids) {
        Set<Integer> set = new HashSet<>();
        for (int id : ids) {
            set.add(id);
        }
        boolean any = false;
        for (Iterator<Message> it = messages.iterator(); it.hasNext(); ) {
            if (set.contains(it.next().getMessageId())) {
                it.remove();
                any = true;
            }
        }
        return any;
    }

    /** Deletes the messages of a conversation; the conversation stays (empty). */
    synchronized boolean clearMessages(Conversation.ConversationType type, String targetId) {
        messages.removeIf(m -> in(m, type, targetId));
        return true;
    }

    /** Takes a conversation out of the list; its messages stay until cleared. */
    synchronized boolean removeConversation(Conversation.ConversationType type, String targetId) {
        return conversations.remove(key(type, targetId)) != null;
    }

    /** Deletes the conversations of these types and all their messages. */
    synchronized boolean clearConversations(Conversation.ConversationType... types) {
        Set<Conversation.ConversationType> wanted = new HashSet<>();
        Collections.addAll(wanted, types);
        conversations.values().removeIf(meta -> wanted.isEmpty() || wanted.contains(meta.type));
        messages.removeIf(m -> wanted.isEmpty() || wanted.contains(m.getConversationType()));
        return true;
    }

    /** The newest messages of a conversation, newest first. */
    synchronized List<Message> latest(Conversation.ConversationType type, String targetId, int count) {
        List<Message> list = of(type, targetId);
        Collections.reverse(list);
        return new ArrayList<>(list.subList(0, Math.min(Math.max(0, count), list.size())));
    }

    /** Messages older than oldestMessageId (from the newest when it is -1 or 0), newest first. */
    synchronized List<Message> history(Conversation.ConversationType type, String targetId, int oldestMessageId, int count) {
        List<Message> out = new ArrayList<>();
        List<Message> list = of(type, targetId);
        for (int i = list.size() - 1; i >= 0 && out.size() < count; i--) {
            Message m = list.get(i);
            if (oldestMessageId <= 0 || m.getMessageId() < oldestMessageId) {
                out.add(m);
            }
        }
        return out;
    }

    /** Messages sent before dateTime (ms; 0 = now), newest first. */
    synchronized List<Message> before(Conversation.ConversationType type, String targetId, long dateTime, int count) {
        List<Message> out = new ArrayList<>();
        List<Message> list = of(type, targetId);
        for (int i = list.size() - 1; i >= 0 && out.size() < count; i--) {
            Message m = list.get(i);
            if (dateTime <= 0 || m.getSentTime() < dateTime) {
                out.add(m);
            }
        }
        return out;
    }

    synchronized boolean setReceivedStatus(int messageId, Message.ReceivedStatus status) {
        Message m = find(messageId);
        if (m == null) {
            return false;
        }
        m.setReceivedStatus(status);
        return true;
    }

    synchronized boolean setSentStatus(int messageId, Message.SentStatus status) {
        Message m = find(messageId);
        if (m == null) {
            return false;
        }
        m.setSentStatus(status);
        return true;
    }

    /** The other party read up to timestamp: own sent messages to it up to then become READ. */
    synchronized void markSentRead(String targetId, long timestamp) {
        for (Message m : of(Conversation.ConversationType.PRIVATE, targetId)) {
            if (m.getMessageDirection() == Message.MessageDirection.SEND && m.getSentTime() <= timestamp
                    && m.getSentStatus() != Message.SentStatus.FAILED) {
                m.setSentStatus(Message.SentStatus.READ);
            }
        }
    }

    synchronized String draft(Conversation.ConversationType type, String targetId) {
        Meta meta = conversations.get(key(type, targetId));
        return meta == null ? null : meta.draft;
    }

    synchronized boolean saveDraft(Conversation.ConversationType type, String targetId, String content) {
        Meta meta = meta(type, targetId);
        meta.draft = content;
        meta.draftTime = System.currentTimeMillis();
        return true;
    }

    synchronized boolean clearDraft(Conversation.ConversationType type, String targetId) {
        Meta meta = conversations.get(key(type, targetId));
        if (meta != null) {
            meta.draft = null;
            meta.draftTime = 0;
        }
        return true;
    }

    synchronized boolean setTop(Conversation.ConversationType type, String targetId, boolean top) {
        meta(type, targetId).top = top;
        return true;
    }
}
