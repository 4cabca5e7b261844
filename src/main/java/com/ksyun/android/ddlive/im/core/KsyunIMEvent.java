/*
 * Receives IM connection changes and incoming messages, and pulls pending system reminders from
 * the server into the local IM store. init creates the single instance on first use, then on every
 * call runs one sync and registers the instance as both listeners through KsyunIMUtil, whose
 * forwarders pass the IM client's callbacks here. The sync asks the server for messages after the
 * stored snapshot and turns each system reminder into a RemindMsg, which is serialized to JSON and
 * inserted as a text message into the SYSTEM conversation. onReceived posts accepted messages onto
 * EventBus and turns private recharge and forbid notices into dedicated events.
 */
package com.ksyun.android.ddlive.im.core;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ksyun.android.ddlive.bean.business.RemindMsg;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STForbidMsg;
import com.ksyun.android.ddlive.bean.push.STSystemMsg;
import com.ksyun.android.ddlive.dao.api.PrivateLetterApi;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.im.callback.KsyunConnectionStatusListener;
import com.ksyun.android.ddlive.im.callback.KsyunReceiveMessageListener;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.utils.GsonUtil;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class KsyunIMEvent implements KsyunConnectionStatusListener, KsyunReceiveMessageListener {

    private static final String TAG = "KsyunIMEvent";

    public static final int IM_MESSAGE_TYPE_COMMENT = 1;
    public static final int IM_MESSAGE_TYPE_FAVOURITE = 2;
    public static final int IM_MESSAGE_TYPE_GIFT = 3;
    public static final int IM_MESSAGE_TYPE_LEVEL_CHANGE = 4;
    public static final int IM_MESSAGE_TYPE_NEW_WATCHER_LIST = 5;
    public static final int IM_MESSAGE_TYPE_WATCHER_NUM = 6;
    public static final int IM_MESSAGE_TYPE_CLOUD_TICKET = 7;
    public static final int IM_MESSAGE_TYPE_SYSTEM_MESSAGE = 8;
    public static final int IM_MESSAGE_TYPE_FOLLOW_ = 9;
    public static final int IM_MESSAGE_TYPE_ROOM_MESSAGE = 10;
    public static final int IM_MESSAGE_TYPE_ENTER_OR_LEAVE = 11;
    /**
     * Assigned only inside init and never cleared, so later init calls reuse the same object.
     */
    private static KsyunIMEvent mInstance = null;
    private ArrayList<RemindMsg> remindMsgs;
    /**
     * Read from preferences at the start of each sync; it serves both as the request cursor and as
     * the value a response snapshot is compared against to detect that nothing new arrived.
     */
    private String mRemindMsgSnapshot;
    private HomePageApi mIHomePageApi = new HomePageApi();
    private Gson gson = new Gson();

    private KsyunIMEvent() {

    }

    /**
     * Called from KsyunIMUtil.connect after a successful connect; even when the instance already
     * exists, each call starts a fresh sync and re-registers the listeners.
     */
    public static void init() {
        if (mInstance == null) {
            mInstance = new KsyunIMEvent();
        }
        mInstance.saveSystemMessage();
        mInstance.initEventListener();
    }

    public void saveSystemMessage() {
        // This sync keeps its own snapshot: the home-page sync (UserInfoManager's snapshot) takes
        // the same messages into the remind cache, and either one must not hide them from the other.
        mRemindMsgSnapshot = PreferencesUtil.getString("snapshot_privateMsg");
        // Passes the literal 3 and the stored snapshot, sending an empty string when none has been
        // stored yet, so the first sync starts from the beginning.
        mIHomePageApi.doQuerySyncMessageReq(3, TextUtils.isEmpty(mRemindMsgSnapshot) ? "" : mRemindMsgSnapshot, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.i("lx", "doQuerySyncMessageReq:onSuccess " + response.toString());
                Log.i("lx", "doQuerySyncMessageReq:onSuccess " + response.toString());
                // Replaced with a new empty list on every successful response.
                remindMsgs = new ArrayList<>();
                try {
                    String responseHeader = response.getString("RspHeader");
                    JSONObject responseHeader_josn = new JSONObject(responseHeader);
                    // Only ErrNo 200 is processed; any other value saves nothing and leaves the
                    // stored snapshot untouched.
                    if (responseHeader_josn.getInt("ErrNo") == 200) {
                        String rspJson_str = response.getString("RspJson");
                        JSONObject rspJson = new JSONObject(rspJson_str);

                        String shapShot_second = rspJson.getString("Snapshot");
                        rspJson.getBoolean("MoreMsg");
                        JSONArray msgList;
                        if (rspJson.has("MsgList")) {
                            msgList = rspJson.getJSONArray("MsgList");
                            // Messages are handled only when the returned snapshot differs from
                            // the stored one and the list is non-empty; for example, stored "A"
                            // and returned "A" with two messages saves nothing.
                            if (!(shapShot_second.equals(mRemindMsgSnapshot)) && msgList.length() > 0) {
                                // Written before the loop, so a parse error partway through the
                                // list still leaves the new snapshot stored for the next sync.
                                PreferencesUtil.putString("snapshot_privateMsg", shapShot_second);
                                for (int i = 0; i < msgList.length(); i++) {
                                    // Time, MessageType and No are read for every entry; if any is
                                    // missing a JSONException ends the loop and the remaining
                                    // entries are not saved.
                                    JSONObject object = (JSONObject) msgList.get(i);
                                    int time = object.getInt("Time");
                                    int messageType = object.getInt("MessageType");
                                    long no = object.getLong("No");
                                    switch (messageType) {
                                        // remind message
                                        case 3:
                                            String remind_message_json_str = object.getString("RemindMsg");
                                            JSONObject remind_message_json = new JSONObject(remind_message_json_str);
                                            // Only remind type 8 (system message) is handled;
                                            // other remind types and other message types fall
                                            // through without effect.
                                            switch (remind_message_json.getInt("RemindMsgType")) {
                                                // system message
                                                case 8:
                                                    String system_msg_json_str = remind_message_json.getString("SystemMsg");
                                                    // An empty SystemMsg string saves nothing, but the
                                                    // SystemMessage flag below is still set.
                                                    if (!TextUtils.isEmpty(system_msg_json_str)) {
                                                        STSystemMsg stSystemMsg = GsonUtil.json2Bean(system_msg_json_str, STSystemMsg.class);
                                                        // With an href, the stored content is the text
                                                        // followed directly by the href with no separator, a
                                                        // null text counting as empty; text "Update" and
                                                        // href "x" give "Updatex".
                                                        if (!TextUtils.isEmpty(stSystemMsg.getHref())) {
                                                            String text = "";
                                                            if (stSystemMsg.getText() != null){
                                                                text = stSystemMsg.getText();
                                                            }
                                                            saveToDataBase(no, time, null, system_msg_json_str, text+stSystemMsg.getHref(), null, true, false, 8);
                                                        } else {
                                                            // Without an href the text is stored unchanged,
                                                            // which may be null.
                                                            saveToDataBase(no, time, null, system_msg_json_str, stSystemMsg.getText(), null, true, false, 8);
                                                        }
                                                    }
                                                    // Set for every system reminder seen, whether or not
                                                    // one was saved.
                                                    PreferencesUtil.putBoolean(KsyunLiveClient.sApplicationContext, "SystemMessage", true);
                                                    break;
                                            }

                                            break;
                                    }
                                }
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                LogUtil.e(TAG, "doQuerySyncMessageReq -->" + "Failure:" + ksvcHttpError.code);
                LogUtil.e(TAG, "doQuerySyncMessageReq --> " + "Failure:" + ksvcHttpError.getMessage());
            }
        });
    }

    /**
     * Builds a RemindMsg from the arguments, setting alert and url only when non-null so RemindMsg
     * keeps its own defaults otherwise, then serializes it with GsonUtil and hands the JSON to the
     * IM store.
     */
    public void saveToDataBase(Long no, Integer time, String alert, String remind_json, String content, String url, Boolean is_new, Boolean has_read, Integer remind_type) {
        RemindMsg remindMsg = new RemindMsg();
        remindMsg.setNo(no);
        remindMsg.setTime(time);
        if (alert != null) {
            remindMsg.setAlert(alert);
        }
        remindMsg.setRemind_json(remind_json);
        remindMsg.setContent(content);
        if (url != null) {
            remindMsg.setUrl(url);
        }
        remindMsg.setIs_new(is_new);
        remindMsg.setHas_read(has_read);
        remindMsg.setRemind_type(remind_type);
        String jsonString = GsonUtil.bean2Json(remindMsg);
        insertSystemMsgToRongYunDb(jsonString);
    }

    /**
     * Inserts into the SYSTEM conversation whose target id is the current user's id with sender id
     * "10", so UserInfoManager.getUserInfo must be non-null here.
     */
    private void insertSystemMsgToRongYunDb(final String jsonString) {
        RongIMClient.getInstance().insertMessage(Conversation.ConversationType.SYSTEM, String.valueOf(UserInfoManager.getUserInfo().getUserId())
                , "10", getMessageContent(jsonString), new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        // After a successful insert, sets the message's received status built from
                        // flag 0; results and errors of both calls are ignored.
                        PrivateLetterApi.setMessageReceivedStatus(message.getMessageId(), new Message.ReceivedStatus(0), new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {

                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode e) {

                            }
                        });
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {

                    }
                });
    }

    /**
     * Wrapping the JSON in a TextMessage means stored reminders are read back as plain text
     * content holding the RemindMsg JSON.
     */
    private MessageContent getMessageContent(String jsonString) {
        TextMessage message = new TextMessage(jsonString);
        return message;
    }

    /**
     * Registration replaces whatever listeners KsyunIMUtil held before, so only this instance
     * receives forwarded callbacks afterwards.
     */
    private void initEventListener() {
        KsyunIMUtil.setKsyunConnectionStatusListener(this);
        KsyunIMUtil.setKsyunReceiveMessageListener(this);
    }


    /**
     * Each status is only logged; no field or event is changed.
     */
    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        switch (connectionStatus) {
            case CONNECTED:
                //连接成功。
                LogUtil.d("KSY_LOG__IM", "RONGIM CONNECTED");
                break;
            case DISCONNECTED:
                //断开连接。
                LogUtil.d("KSY_LOG__IM", "RONGIM DISCONNECTED");
                break;
            case CONNECTING:
                //连接中。
                LogUtil.d("KSY_LOG__IM", "RONGIM CONNECTING");
                break;
            case NETWORK_UNAVAILABLE:
                //网络不可用。
                LogUtil.d("KSY_LOG__IM", "RONGIM NETWORK_UNAVAILABLE");
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                //用户在其他设备上登陆，本机会被提示下线。
                LogUtil.d("KSY_LOG__IM", "RONGIM KICKED_OFFLINE_BY_OTHER_CLIENT");
                break;
            case TOKEN_INCORRECT:
                LogUtil.d("KSY_LOG__IM", "RONGIM TOKEN_INCORRECT");
                break;
            case SERVER_INVALID:
                LogUtil.d("KSY_LOG__IM", "RONGIM SERVER_INVALID");
                break;
        }
    }

    @Override
    public boolean onReceived(Message message, int i) {
        Log.d("Message arrival->", message.getConversationType() + "");
        LogUtil.d("ZXY_LOG_", message.toString());
        // Drops a message only when user info exists, the conversation is not PRIVATE and the
        // sender id equals the current user's id; if user 42 sends in a chat room, the echo with
        // sender "42" is dropped, while a private message from 42 passes. A non-numeric sender id
        // throws NumberFormatException from Integer.valueOf.
        if (UserInfoManager.getUserInfo() != null && !(message.getConversationType() == Conversation.ConversationType.PRIVATE)
                && UserInfoManager.getUserInfo().getUserId() == Integer.valueOf(message.getSenderUserId())) {
            LogUtil.e(TAG, "drop owner send message" + message.getSenderUserId());
        }else {
            Log.i("onReceived", "onReceived: =" + "onReceived");
            // Every accepted message is posted twice, as a room event with third argument 0 and as
            // a private-message event, whatever its conversation type, so subscribers must filter.
            EventBus.getDefault().post(new KsyunEventBus.EventRoomMessage(message, i, 0));
            EventBus.getDefault().post(new KsyunEventBus.EventPrivateMsg(message, i));
            // Only PRIVATE messages get further parsing, and only when the content is a non-empty
            // TextMessage holding JSON with an MsgType field.
            switch (message.getConversationType()) {
                case PRIVATE:
                    MessageContent content = message.getContent();
                    if (content instanceof TextMessage) {
                        TextMessage textMessage = (TextMessage) content;
                        if (!TextUtils.isEmpty(textMessage.getContent())) {
                            Log.d("message-rec", textMessage.getContent());
                            try {
                                JSONObject object = new JSONObject(textMessage.getContent());
                                // A missing MsgType throws and is caught below; types other than
                                // 25 and 26 are ignored.
                                int type = object.getInt("MsgType");
                                switch (type) {
                                    // recharge
                                    case 25:
                                        Log.d("RechargeMsg Arrival->", "zxy");
                                        EventBus.getDefault().post(new KsyunEventBus.EventRecharge());
                                        break;
                                    // forbidden
                                    case 26:
                                        Log.d("ForbidMsg Arrival->", "zxy");
                                        String forbidMsg = object.getString("ForbidMsg");
                                        if (!TextUtils.isEmpty(forbidMsg)) {
                                            // The ForbidMsg string is parsed as STForbidMsg and
                                            // only its text is posted, tagged with 26.
                                            STForbidMsg msg = gson.fromJson(forbidMsg, STForbidMsg.class);
                                            EventBus.getDefault().post(new KsyunEventBus.EventRemindMsg(msg.getText(), 26));
                                        }
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    break;
            }
        }
        // Returns true for every message, dropped or not, and KsyunIMUtil's forwarder hands this
        // value back to the IM client.
        return true;
    }
}
