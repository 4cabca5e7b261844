/*
 * Wraps the RongIMClient SDK for private letters: it stores outgoing letters in local
 * conversations, reads messages, conversations, unread counts and drafts, and parses letter
 * payloads back into app objects. Most methods pass an SDK callback's result straight to the
 * caller's callback. Several replace a null success result with an empty Message, Conversation or
 * list, and the history getters reverse the SDK's list before returning it. An outgoing letter is
 * a PrivateMsgInfo serialized to JSON inside a plain TextMessage. The parsing methods read the
 * keys "MailMsg", "otherInfo" and "TimeMs" back out of that text. The shared state is
 * mConversations, the last filtered conversation list, and a Gson field that each parse replaces.
 */
package com.ksyun.android.ddlive.dao.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ksyun.android.ddlive.bean.business.OtherInfo;
import com.ksyun.android.ddlive.bean.business.PrivateMsgInfo;
import com.ksyun.android.ddlive.bean.business.RemindMsg;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STMailMsg;
import com.ksyun.android.ddlive.bean.message.STSendMail;
import com.ksyun.android.ddlive.dao.filter.PrivateLetterFilter;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiImp.SendPrivateMailApi;
import com.ksyun.android.ddlive.utils.GsonUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members, so every caller shares mConversations and gson; no instance is ever
 * needed.
 */
public class PrivateLetterApi {
    /**
     * getConversationList resets this to an empty list before the SDK call and replaces it with
     * the filtered list on success. It is volatile, so a thread reading it sees the most recently
     * assigned list reference.
     */
    private static volatile List<Conversation> mConversations;//会话列表
    private static final String TAG = "PrivateLetterApi";
    /**
     * A new instance is assigned before each parse in getSTMailMsg and
     * getSTMailMsgForConversation; getRemindMsg does not use it.
     */
    private static Gson gson;

    /**
     * 将消息插入融云的私聊会话
     *
     * @param openId
     * @param msg
     * @param otherinfo
     * @param callback
     */
    public static void sendMessage(int openId, STSendMail msg, OtherInfo otherinfo, final RongIMClient.ResultCallback<Message> callback) {
        // UserInfoManager.getUserInfo() is dereferenced with no check here and again below, so a
        // current user must be set before any letter is sent.
        LogUtil.d(TAG, "API sendMessage  openId = " + openId + "<<>>USERiD =" + UserInfoManager.getUserInfo().getUserId());
        // The target id is the recipient's openId as text and the sender is the current user's id,
        // so the record lands as an outgoing message in the private conversation with that user.
        // Only the local store is written; delivery to the server is done separately by
        // sendMailServer.
        insertMessage(Conversation.ConversationType.PRIVATE,
                String.valueOf(openId),
                String.valueOf(UserInfoManager.getUserInfo().getUserId()),//senderUserId自己的UserID
                getMessgeContent(msg.getMailMsg(), (long) openId, otherinfo),
                new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        // The result is passed on unchanged; insertMessage has already replaced a
                        // null message with an empty Message.
                        callback.onSuccess(message);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        callback.onError(errorCode);
                    }
                });
    }

    /**
     * 发送到私信服务器上的
     *
     * @param openId         要发送目的地的openid
     * @param msg            发送的消息内容
     * @param serverCallBack 和服务器交互回调
     */
    public static void sendMailServer(int openId, STSendMail msg, KsvcHttpCallback serverCallBack) {
        //发送消息给服务器
        SendPrivateMailApi mSendPrivateMailApi = new SendPrivateMailApi();
        // Only the server is contacted here; nothing is written to the local conversation, so a
        // letter that should also appear locally needs sendMessage as well.
        mSendPrivateMailApi.sendPrivateMail(openId, msg, serverCallBack);
    }

    /**
     * 将要发送的消息封装到messagecontent对象
     *
     * @param stMailMsg
     * @return
     */
    private static MessageContent getMessgeContent(STMailMsg stMailMsg, Long target, OtherInfo otherInfo) {
        // The whole payload, the mail message plus the recipient's OtherInfo, becomes JSON text in
        // a plain TextMessage; the parsers below read it back by looking up the "MailMsg" and
        // "otherInfo" keys in that text. The target argument is not used.
        TextMessage mTextMessage = new TextMessage(GsonUtil.bean2Json(new PrivateMsgInfo(stMailMsg, otherInfo)));

        return mTextMessage;
    }

    /**
     * 向本地数据库中插入一条消息
     *
     * @param conversationType 会话类型
     * @param targetId         目标 Id
     * @param senderUserId     发送者用户 Id
     * @param content          消息内容
     * @param callback         返回的消息实体
     */
    public static void insertMessage(Conversation.ConversationType conversationType, String targetId,
                                     String senderUserId, MessageContent content,
                                     final RongIMClient.ResultCallback<Message> callback) {
        // Both sendMessage and outside callers go through here, so the null replacement below
        // applies to every local insert.
        RongIMClient.getInstance().insertMessage(conversationType, targetId, senderUserId, content, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                // When the SDK reports success with a null message, a new Message with default
                // fields is passed on instead, so the caller's onSuccess never receives null from
                // this path.
                if (message != null) {
                    callback.onSuccess(message);
                } else {
                    Message message1 = new Message();
                    callback.onSuccess(message1);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * <p>获取所有会话中的未读消息数。</p>
     *
     * @param callback 获取完成的回调，返回未读消息数。
     */
    public static void getTotalUnreadCount(final RongIMClient.ResultCallback<Integer> callback) {
        // A straight pass-through: the SDK's count is handed on as is, including a null Integer if
        // the SDK gives one.
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                callback.onSuccess(integer);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * 获取某一个会话的未读消息数
     *
     * @param conversationType 会话类型
     * @param targetId         目标 Id
     * @param callback         获取完成的回调，返回未读消息数。
     */
    public static void getUnreadCount(Conversation.ConversationType conversationType, String targetId, final RongIMClient.ResultCallback<Integer> callback) {
        // Same pass-through as getTotalUnreadCount, limited to one conversation type and target.
        RongIMClient.getInstance().getUnreadCount(conversationType, targetId, new RongIMClient.ResultCallback<Integer>() {

            @Override
            public void onSuccess(Integer integer) {
                callback.onSuccess(integer);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * 清除某个会话里面的未读状态,某一个会话
     *
     * @param conversationType 会话类型。
     * @param targetId         目标 Id。
     * @param callback
     */
    public static void clearMessagesUnreadStatus(final Conversation.ConversationType conversationType, final String targetId, final RongIMClient.ResultCallback<Boolean> callback) {
        // Clears the unread state of one conversation; the Boolean result is forwarded unchanged.
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * 清除所给会话列表中每个会话的未读状态
     *
     * @param conversationType
     * @param conversations
     * @param callback
     */
    public static void clearMessagesUnreadStatus(final Conversation.ConversationType conversationType, List<Conversation> conversations, final RongIMClient.ResultCallback<Boolean> callback) {
        // One SDK call is made per conversation, and each call fires the caller's callback on its
        // own. For example, a list of three conversations with non-empty target ids gives three
        // onSuccess or onError calls. An empty list gives none, and a null list throws
        // NullPointerException.
        for (Conversation conversation : conversations) {
            // Conversations with a null or empty target id are skipped, and no callback is fired
            // for them.
            if (!TextUtils.isEmpty(conversation.getTargetId())) {
                RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, conversation.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        callback.onSuccess(aBoolean);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        callback.onError(errorCode);
                    }
                });
            }
        }
    }

    /**
     * 删除消息记录
     *
     * @param messageIds 要删除的消息 Id 数组。
     * @param callback   返回删除是否成功的回调
     */
    public static void deleteMessages(int[] messageIds, final RongIMClient.ResultCallback<Boolean> callback) {
        // Deletes by local message id; the array goes to the SDK as given.
        RongIMClient.getInstance().deleteMessages(messageIds, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * 清空会话的消息
     *
     * @param conversationType 会话类型。
     * @param targetId         目标 Id。
     * @param callback
     */
    public static void clearMessages(final Conversation.ConversationType conversationType, final String targetId, final RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessages(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);

            }
        });
    }

    /**
     * 获取最新消息
     *
     * @param conversationType 会话类型
     * @param targetId         目标 Id
     * @param count            要获取的消息数量
     * @param callback         获取消息的回调
     */
    public static void getLatestMessages(final Conversation.ConversationType conversationType, final String targetId, final int count, final RongIMClient.ResultCallback<List<Message>> callback) {
        // Null results become an empty list, so a caller's onSuccess can iterate without a null
        // check.
        RongIMClient.getInstance().getLatestMessages(conversationType, targetId, count, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages != null) {
                    // The SDK's list is reversed in place before it is handed on, so the caller
                    // sees the opposite order; for example [m3, m2, m1] arrives as [m1, m2, m3].
                    Collections.reverse(messages);
                    callback.onSuccess(messages);
                } else {
                    List<Message> message1 = new ArrayList<Message>();
                    callback.onSuccess(message1);
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * 获取本地历史记录
     *
     * @param conversationType  会话类型。
     * @param targetId          目标 Id。
     * @param oldestMessageId   历史消息中最早一条消息的 Id 值。
     * @param count             要获取的消息数量。
     * @param callback          获取消息的回调。
     */
    public static void getHistoryMessages(Conversation.ConversationType conversationType, String targetId,
                                          int oldestMessageId, final int count,
                                          final RongIMClient.ResultCallback<List<Message>> callback) {
        // oldestMessageId is the anchor for paging back through local history. The result is
        // reversed and null-guarded exactly as in getLatestMessages.
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, oldestMessageId, count, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages != null) {
                    Collections.reverse(messages);
                    callback.onSuccess(messages);
                } else {
                    List<Message> message1 = new ArrayList<Message>();
                    callback.onSuccess(message1);
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);

            }
        });
    }

    /**
     * 获取本地历史记录，objectName 不参与查询
     *
     * @param conversationType 会话类型。
     * @param targetId         目标 Id。
     * @param objectName       消息内容的类型名。
     * @param oldestMessageId  历史消息中最早一条消息的 Id 值。
     * @param count            要获取的消息数量。
     * @param callback         获取消息的回调。
     */
    public static void getHistoryMessages(final Conversation.ConversationType conversationType, final String targetId, final String objectName, final int oldestMessageId, final int count, final RongIMClient.ResultCallback<List<Message>> callback) {
        // Makes the same SDK call as the five-argument overload, so results are identical for the
        // same conversation, anchor and count.
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, oldestMessageId, count, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages != null) {
                    Collections.reverse(messages);
                    callback.onSuccess(messages);
                } else {
                    List<Message> message1 = new ArrayList<Message>();
                    callback.onSuccess(message1);
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);

            }
        });
    }

    /**
     * 从服务器端获取消息
     *
     * @param conversationType 会话类型。
     * @param targetId         目标 Id。
     * @param dateTime         起始时间点，即从此时间点向前拉取消息。
     * @param count            要获取的消息数量。
     * @param callback         获取消息的回调。
     */
    public static void getRemoteHistoryMessages(final Conversation.ConversationType conversationType, final String targetId, long dateTime, final int count, final RongIMClient.ResultCallback<List<Message>> callback) {
        // dateTime is the point in time from which older messages are pulled from the server; the
        // list is reversed and null-guarded like the local getters.
        RongIMClient.getInstance().getRemoteHistoryMessages(conversationType, targetId, dateTime, count, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages != null) {
                    Collections.reverse(messages);
                    callback.onSuccess(messages);
                } else {
                    List<Message> message1 = new ArrayList<Message>();
                    callback.onSuccess(message1);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);

            }
        });
    }

    /**
     * 设置消息的接收状态
     *
     * @param messageId
     * @param receivedStatus 消息的接收状态
     */
    public static void setMessageReceivedStatus(int messageId, Message.ReceivedStatus receivedStatus, final RongIMClient.ResultCallback<Boolean> callback) {
        // Sets the status for one local message id and forwards the SDK's Boolean.
        RongIMClient.getInstance().setMessageReceivedStatus(messageId, receivedStatus, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * 给列表里的所有消息设置消息的接收状态
     *
     * @param messageList
     * @param receivedStatus 消息的接收状态
     * @param callback
     */
    public static void setMessageReceivedStatus(List<Message> messageList, Message.ReceivedStatus receivedStatus, final RongIMClient.ResultCallback<Boolean> callback) {
        // One SDK call is made per message and the callback fires once for each. An empty list
        // fires it zero times, so a caller waiting for a single reply would wait forever.
        for (Message message : messageList) {
            // Only getMessageId is used, so the messages must already have local ids.
            RongIMClient.getInstance().setMessageReceivedStatus(message.getMessageId(), receivedStatus, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    callback.onSuccess(aBoolean);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    callback.onError(errorCode);
                }
            });
        }
    }

    /**
     * 设置消息的发送状态
     *
     * @param messageId
     * @param sentStatus 消息的发送状态
     * @param callback   设置消息发送状态是否成功的回调
     */
    public static void setMessageSentStatus(int messageId, Message.SentStatus sentStatus, final RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setMessageSentStatus(messageId, sentStatus, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * 发送已读回执
     *
     * @param conversationType 会话类型。
     * @param targetId         对方用户 Id。
     * @param timestamp        已读回执的最后一条消息的发送时间戳。
     */
    public static void sendReadReceiptMessage(final Conversation.ConversationType conversationType, final String targetId, final long timestamp) {
        // No callback is passed, so a failed receipt is not reported to the caller.
        RongIMClient.getInstance().sendReadReceiptMessage(conversationType, targetId, timestamp);
    }


    /**
     * 仅用于测试，向本地会话插入一条消息
     *
     * @param conversationType
     * @param receiverId       接受方id
     * @param sendId           发送方id
     * @param messageContent
     */
    public static void insertMessageForTest(final Conversation.ConversationType conversationType, final String receiverId,
                                            final String sendId, final MessageContent messageContent) {
        // Success is only logged under the tag "lx" and the error branch is empty, so the caller
        // learns nothing about the outcome.
        RongIMClient.getInstance().insertMessage(conversationType, receiverId, sendId, messageContent, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                // message.toString() is called without a null check, unlike insertMessage, which
                // guards against null.
                Log.i("lx", "onSuccess: " + message.toString());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * 获取会话列表
     *
     * @param callback 获取数据的回调
     */
    public static void getConversationList(final RongIMClient.ResultCallback<List<Conversation>> callback) {
        //更新会话列表数据源
        mConversations = new ArrayList<>();
        // mConversations was reset to an empty list just before this call, so until this callback
        // runs anyone reading the field sees an empty list, not the previous one.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (conversations != null) {
                    // The caller receives the list returned by PrivateLetterFilter, not the raw
                    // SDK list; the logging loop below still walks the unfiltered list.
                    mConversations = PrivateLetterFilter.filterForPrivateLetter(conversations, 0);
                    // Logs the size before filtering, so it can differ from the number of
                    // conversations the caller gets.
                    Log.i(TAG, "conversations.size() = " + conversations.size());
                    // The loop only writes diagnostic logs, and the type check inside it has no
                    // body, so it does not change the result.
                    for (int i = 0; i < conversations.size(); i++) {
                        LogUtil.e(TAG, "getConversationList+getDraft" + conversations.get(i).getDraft());
                        LogUtil.e(TAG, "getConversationList+getTargetId:  = " + conversations.get(i).getTargetId());
                        LogUtil.e(TAG, "getConversationList+getSenderUserId(): =  " + conversations.get(i).getSenderUserId());
                        LogUtil.e(TAG, "getConversationList+getUnreadMessageCount(): " + conversations.get(i).getUnreadMessageCount());
                        if (conversations.get(i).getConversationType() != Conversation.ConversationType.SYSTEM) {
                        }
                    }
                    // mConversations and the callback argument are the same list instance here, so
                    // changes the caller makes to it also show in the field.
                    callback.onSuccess(mConversations);
                } else {
                    // A fresh empty list goes to the caller; mConversations keeps the separate
                    // empty list assigned before the call.
                    List<Conversation> conversations1 = new ArrayList<Conversation>();
                    callback.onSuccess(conversations1);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // The error is logged by its numeric value before it is forwarded.
                LogUtil.e(TAG, "getConversationList+nError: " + errorCode.getValue());
                callback.onError(errorCode);
            }
        });
    }

    /**
     * 获取指定类型的会话列表
     *
     * @param callback          获取会话列表的回调。
     * @param conversationTypes 要获取的会话类型。可以通过可变参数传入多个会话类型。
     */
    public static void getConversationList(final RongIMClient.ResultCallback<List<Conversation>> callback, Conversation.ConversationType... conversationTypes) {
        //更新会话列表数据源
        mConversations = new ArrayList<>();
        // The varargs types go to the SDK as its last argument, so only those conversation types
        // are fetched; the same filter then runs on the result.
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (conversations != null) {
                    mConversations = PrivateLetterFilter.filterForPrivateLetter(conversations, 0);
                    callback.onSuccess(mConversations);
                } else {
                    // Unlike the untyped overload, a null result also replaces mConversations, and
                    // the caller receives that same instance.
                    mConversations = new ArrayList<Conversation>();
                    callback.onSuccess(mConversations);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        }, conversationTypes);
    }

    /**
     * 获取一个会话
     *
     * @param conversationType
     * @param targetId
     * @param callback
     */
    public static void getConversation(final Conversation.ConversationType conversationType, final String targetId, final RongIMClient.ResultCallback<Conversation> callback) {
        // A missing conversation arrives as a new Conversation with default fields, so callers
        // tell "not found" apart only by checking fields such as the target id.
        RongIMClient.getInstance().getConversation(conversationType, targetId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation != null) {
                    callback.onSuccess(conversation);
                } else {
                    Conversation message1 = new Conversation();
                    callback.onSuccess(message1);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * 清空指定的好几个类型的会话记录
     *
     * @param callback
     * @param conversationTypes
     */
    public static void clearConversations(final RongIMClient.ResultCallback<Boolean> callback, final Conversation.ConversationType... conversationTypes) {
        // A raw ResultCallback is used, so the SDK's result object is ignored and every success is
        // reported as true.
        RongIMClient.getInstance().clearConversations(new RongIMClient.ResultCallback() {

            @Override
            public void onSuccess(Object o) {
                callback.onSuccess(true);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        }, conversationTypes);
    }

    /**
     * 从会话列表中移除一个会话
     *
     * @param conversationType 会话类型。
     * @param targetId         目标 Id。
     * @param callback         移出会话结果的回调
     */
    public static void removeConversation(final Conversation.ConversationType conversationType, final String targetId, final RongIMClient.ResultCallback<Boolean> callback) {
        // Removes the conversation from the list; a failure reaches the caller through
        // callback.onFail, not callback.onError as in the other wrappers.
        RongIMClient.getInstance().removeConversation(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onFail(errorCode);
            }
        });
    }

    /**
     * 设置某一会话为置顶或者取消置顶。
     *
     * @param conversationType 会话类型。
     * @param id               目标 Id。
     * @param isTop            是否置顶。
     * @param callback         设置置顶成功与失败的的回调
     */
    public static void setConversationToTop(Conversation.ConversationType conversationType, String id, boolean isTop, final RongIMClient.ResultCallback<Boolean> callback) {
        // Pins or unpins the conversation and forwards the SDK's Boolean; the id parameter is the
        // conversation's target id.
        RongIMClient.getInstance().setConversationToTop(conversationType, id, isTop, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * 获取某一会话草稿。
     *
     * @param conversationType 会话类型。
     * @param targetId         目标 Id。
     * @param callback         获取草稿的回调
     */
    public static void getTextMessageDraft(Conversation.ConversationType conversationType, String targetId, final RongIMClient.ResultCallback<String> callback) {
        // The draft text is forwarded unchanged, including null if the SDK gives no draft.
        RongIMClient.getInstance().getTextMessageDraft(conversationType, targetId, new RongIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String draft) {
                callback.onSuccess(draft);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * 保存某一会话的草稿。
     *
     * @param conversationType 会话类型。
     * @param targetId         目标 Id。
     * @param content          草稿的内容。
     * @param callback         保存草稿的回调
     */
    public static void saveTextMessageDraft(Conversation.ConversationType conversationType, String targetId, String content, final RongIMClient.ResultCallback<Boolean> callback) {
        // Saves the draft and forwards the SDK's Boolean.
        RongIMClient.getInstance().saveTextMessageDraft(conversationType, targetId, content, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * 清除会话中的草稿信息
     *
     * @param conversationType
     * @param targetId
     */
    public static void clearTextMessageDraft(final Conversation.ConversationType conversationType, final String targetId) {
        // Both branches are empty, so the caller gets no signal either way; the call only starts
        // the clear.
        RongIMClient.getInstance().clearTextMessageDraft(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * 从message里面解析出服务器返回的时间
     *
     * @param message
     * @return
     */
    public static long getServerTimeMsFromMessage(Message message) {
        // A message sent by the current user yields the SDK's getSentTime. A message from anyone
        // else yields the "TimeMs" value parsed from its JSON text. For example, content
        // {"TimeMs":"12345"} gives 12345.
        if (message != null) {
            //接受的消息判断发消息人的id
            if (message.getSenderUserId().equals(String.valueOf(UserInfoManager.getUserInfo().getUserId()))) {
                //自己发的
                return message.getSentTime();
            } else {//别人发过来的
                // A message from someone else whose content is not a TextMessage falls through to
                // the 0 fallback.
                if (message.getContent() != null && message.getContent() instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) message.getContent();
                    // Empty text skips parsing, and the method returns 0.
                    if (!TextUtils.isEmpty(textMessage.getContent())) {
                        try {
                            JSONObject jsonObject = new JSONObject(textMessage.getContent());
                            // getString throws JSONException when the key is absent, and that
                            // exception is caught below, so the method returns 0.
                            String timeMs = jsonObject.getString("TimeMs");
                            Log.i(TAG, "getServerTimeMsFromMessage:+timeMs== " + timeMs);
                            // A value that is present but not numeric makes Long.valueOf throw
                            // NumberFormatException, which is not caught here and reaches the
                            // caller.
                            return Long.valueOf(timeMs);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // 0 covers every failed path: a null message, non-text content, empty text, or bad JSON. A
        // caller cannot tell these cases apart from a real timestamp of 0.
        return 0;
    }

    /**
     * 从conversation中解析出服务器的发消息或者接受消息的时间
     *
     * @param conversation
     * @return
     */
    public static long getServerTimeMsFromConversation(Conversation conversation) {
        // Mirrors getServerTimeMsFromMessage but reads the conversation's latest message;
        // getSenderUserId() is dereferenced directly, so a conversation with a null sender id
        // throws NullPointerException.
        if (conversation != null) {
            //最新消息是自己发的
            if (conversation.getSenderUserId().equals(String.valueOf(UserInfoManager.getUserInfo().getUserId()))) {
                // The latest message is the current user's own, so the SDK sent time is used and
                // no JSON is parsed.
                return conversation.getSentTime();
            } else {//最新消息是别人发的
                if (conversation.getLatestMessage() != null && conversation.getLatestMessage() instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) conversation.getLatestMessage();
                    if (!TextUtils.isEmpty(textMessage.getContent())) {
                        try {
                            JSONObject jsonObject = new JSONObject(textMessage.getContent());
                            Log.i(TAG, "getServerTimeMsFromConversation: " + jsonObject.toString());
                            //解析时间
                            String timeMs = jsonObject.getString("TimeMs");
                            // An empty "TimeMs" falls back to the SDK sent time instead of 0. For
                            // example "TimeMs":"" gives getSentTime(), and "TimeMs":"42" gives 42;
                            // a non-numeric value throws NumberFormatException.
                            return TextUtils.isEmpty(timeMs) ? conversation.getSentTime() : Long.valueOf(timeMs).longValue();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Reached for a null conversation, non-text content, empty text, or a JSON error such as a
        // missing "TimeMs" key.
        return 0;
    }

    /**
     * 解析消息内容到STMailmsg对象
     *
     * @param message
     * @return
     */
    public static STMailMsg PraseMessage(Message message) {
        // message must be non-null because getContent() is called on it directly.
        STMailMsg stMailMsg;
        MessageContent messageContent = message.getContent();
        stMailMsg = getSTMailMsg(messageContent);
        return stMailMsg;
    }

    /**
     * Returns a new empty STMailMsg when the content is not a TextMessage, the text is empty, or
     * the JSON is invalid or lacks "MailMsg". Gson's JsonSyntaxException for a malformed MailMsg
     * value is not caught and reaches the caller.
     */
    private static STMailMsg getSTMailMsg(MessageContent messageContent) {
        String messgeStr;
        if (messageContent instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) messageContent;
            if (!TextUtils.isEmpty(textMessage.getContent())) {
                try {
                    JSONObject jsonObject = new JSONObject(textMessage.getContent());
                    // With Android's org.json, getString returns the value as text whether
                    // "MailMsg" holds a nested object or a string, and Gson then parses that text
                    // a second time into STMailMsg.
                    messgeStr = jsonObject.getString("MailMsg");
                    gson = new Gson();
                    return gson.fromJson(messgeStr, STMailMsg.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return new STMailMsg();
    }

    /**
     * 将融云的会话列表中的TEXTMESSAGE,变成"STMessage"
     *
     * @param conversation
     * @return
     */
    public static STMailMsg PraseConversation(Conversation conversation) {
        // The conversation's sender id picks the branch inside getSTMailMsgForConversation; the
        // result can be null, so callers must check it.
        STMailMsg stMailMsg;
        MessageContent messageContent = conversation.getLatestMessage();
        stMailMsg = getSTMailMsgForConversation(messageContent, conversation.getSenderUserId());

        return stMailMsg;
    }


    /**
     * 解析融云的对象到STMailMsg（供会话列表显示最近会话内容）
     *
     * @param messageContent
     * @param senderId
     * @return
     */
    private static STMailMsg getSTMailMsgForConversation(MessageContent messageContent, String senderId) {
        // Unlike getSTMailMsg, this returns null rather than an empty object when the sender id is
        // empty, the content is not text, the text is empty, or parsing fails.
        String messgeStr;
        if (!TextUtils.isEmpty(senderId)) {
            // For an incoming letter the from-fields inside MailMsg already describe the other
            // party, so they are returned as parsed.
            if (!senderId.equals(String.valueOf(UserInfoManager.getUserInfo().getUserId()))) {//别人发过来的
                if (messageContent instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) messageContent;
                    if (!TextUtils.isEmpty(textMessage.getContent())) {
                        try {
                            JSONObject jsonObject = new JSONObject(textMessage.getContent());
                            messgeStr = jsonObject.getString("MailMsg");
                            gson = new Gson();
                            STMailMsg stMailMsg = gson.fromJson(messgeStr, STMailMsg.class);
                            LogUtil.e(TAG, "别人发过来的" + stMailMsg.toString());
                            return stMailMsg;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {//自己发的
                // For the current user's own letter the from-fields describe the current user, so
                // they are overwritten below with the recipient's data from otherInfo.
                if (messageContent instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) messageContent;
                    if (!TextUtils.isEmpty(textMessage.getContent())) {
                        try {
                            gson = new Gson();
                            JSONObject jsonObject = new JSONObject(textMessage.getContent());
                            // getString throws when "otherInfo" is absent, so an own letter
                            // without it makes the whole method return null even if "MailMsg" is
                            // present.
                            String otherInfo1 = jsonObject.getString("otherInfo");
                            LogUtil.e(TAG, "otheInfo" + otherInfo1);
                            OtherInfo otherInfo = gson.fromJson(otherInfo1, OtherInfo.class);
                            messgeStr = jsonObject.getString("MailMsg");
                            STMailMsg stMailMsg = gson.fromJson(messgeStr, STMailMsg.class);
                            LogUtil.e(TAG, "maiMsg" + messgeStr);

                            // Each to-side field of otherInfo is copied into the matching
                            // from-field, so a row built from this STMailMsg shows the recipient
                            // instead of the current user.
                            if (otherInfo != null) {
                                stMailMsg.setFromLevel(otherInfo.getToLevel());
                                stMailMsg.setFromName(otherInfo.getToName());
                                stMailMsg.setFromSex(otherInfo.getToSex());
                                stMailMsg.setFromAvatarUrl(otherInfo.getToAvatarUrl());
                                stMailMsg.setFromOpenId(otherInfo.getTopenId());
                                stMailMsg.setFromBusinessId(otherInfo.getToBusinessId());
                            } else {
                                // With no otherInfo, the from-fields keep the current user's own
                                // data from MailMsg.
                                LogUtil.e(TAG, "otherInfo1为空");
                            }
                            LogUtil.e(TAG, "userid" + senderId + "自己发的" + stMailMsg.toString());
                            return stMailMsg;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }

        // Reached on every path that did not return a parsed message.
        return null;
    }

    /**
     * 私信消息列表按发送时间排序
     *
     * @param messages
     * @return
     */

    public static List<Message> sortMessageList(List<Message> messages) {
        // Sorts ascending by sent time, in place, and returns the same list. For example, times
        // 30, 10, 20 become 10, 20, 30, and Collections.sort is stable, so messages with equal
        // times keep their order. Null or empty input returns a new empty list.
        if (messages != null && messages.size() > 0) {
            Collections.sort(messages, new Comparator<Message>() {
                @Override
                public int compare(Message o1, Message o2) {
                    // Explicit comparisons are used because subtracting two long times and casting
                    // to int could overflow and flip the sign.
                    return (o1.getSentTime() > o2.getSentTime() ? 1 : (o1.getSentTime() == o2.getSentTime() ? 0 : -1));
                }
            });
        } else messages = new ArrayList<>();
        return messages;

    }

    /**
     * 从会话的最新消息中解析出RemindMsg
     *
     * @param conversation
     * @return
     */

    public static RemindMsg getRemindMsg(Conversation conversation) {
        // conversation must be non-null. The whole text of a TextMessage is converted to RemindMsg
        // by GsonUtil.json2Bean, and any other content type gives a new empty RemindMsg.
        RemindMsg remindMsg;
        MessageContent messageContent = conversation.getLatestMessage();
        if (messageContent instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) messageContent;
            String s = textMessage.getContent();
            // This local Gson is created but not used; the conversion goes through GsonUtil.
            Gson gson = new Gson();
            remindMsg = GsonUtil.json2Bean(s, RemindMsg.class);
        } else {
            remindMsg = new RemindMsg();
        }
        return remindMsg;
    }

}
