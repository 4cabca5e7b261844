/*
 * Base for live-room screens: it takes room messages from the event bus, parses the JSON text of
 * chat-room and private text messages, and drops messages for another room, messages the client
 * version check rejects, repeated gift numbers and comments from blacklisted users. Each remaining
 * message type goes to a hook method that subclasses implement. The class also serves as the view
 * for the gift and bullet-comment presenters, passing their animations to periscopeLayout and
 * showing a snackbar or a recharge dialog when sending fails. Nothing in this class assigns the
 * presenters, periscopeLayout or currentRoomId, so subclasses or callers must set them before
 * messages or callbacks arrive.
 */
package com.ksyun.android.ddlive.base.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STAnchorManLevelMsg;
import com.ksyun.android.ddlive.bean.message.STAudienceNumMsg;
import com.ksyun.android.ddlive.bean.message.STClickLikeMsg;
import com.ksyun.android.ddlive.bean.message.STCommentMsg;
import com.ksyun.android.ddlive.bean.message.STEndLiveMsg;
import com.ksyun.android.ddlive.bean.message.STGainNumMsg;
import com.ksyun.android.ddlive.bean.message.STGiftMsg;
import com.ksyun.android.ddlive.bean.message.STLiveStateMsg;
import com.ksyun.android.ddlive.bean.message.STOutRoomMsg;
import com.ksyun.android.ddlive.bean.message.STRelationMsg;
import com.ksyun.android.ddlive.bean.message.STRoomBroadCastMsg;
import com.ksyun.android.ddlive.bean.message.STRoomInOutMsg;
import com.ksyun.android.ddlive.bean.message.STRoomManagerMsg;
import com.ksyun.android.ddlive.bean.message.STRoomUserLevelupMsg;
import com.ksyun.android.ddlive.bean.message.STShareRoomMsg;
import com.ksyun.android.ddlive.bean.message.STSystemMsg;
import com.ksyun.android.ddlive.bean.message.STUserCommentForbiddenMsg;
import com.ksyun.android.ddlive.bean.message.STUserLevelupMsg;
import com.ksyun.android.ddlive.bean.message.STWarnMsg;
import com.ksyun.android.ddlive.bean.protocol.response.RoomUserInfo;
import com.ksyun.android.ddlive.dao.api.BlackListCacheApi;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.gift.GiftManager;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.contract.DamuakuContract;
import com.ksyun.android.ddlive.ui.liveplayer.contract.GiftContract;
import com.ksyun.android.ddlive.ui.liveplayer.contract.OnGiftAnimationEndResult;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.DamuakuPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.GiftPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.RoomPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerBottomFragmentSwitcher;
import com.ksyun.android.ddlive.ui.widget.PeriscopeLayout;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.JumpAccountAtyUtil;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.Utils;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the per-message handling through the abstract hooks. Through the two Views
 * interfaces, this activity is where the presenters draw gift and bullet-comment animations.
 */
public abstract class BaseRoomActivity extends BaseNetActivity implements
    GiftContract.Views,
    DamuakuContract.Views {
    /**
     * When false, both the chat-room and private branches of onEventMainThread ignore every text
     * message. It is volatile, so a write from any thread is seen by the main-thread handler.
     */
    volatile protected boolean isEnableRoomEvent = true;//判断是否响应房间事件
    private static final String TAG = "BaseRoomActivity";
    /**
     * Room role codes. BOTTOM_TYPE_* below are the bottom panel mode codes.
     */
    public static final int ROOM_TYPE_PLAYER = 1;
    public static final int ROOM_TYPE_STREAMER = 2;
    public static final int BOTTOM_TYPE_INPUT = 0;
    public static final int BOTTOM_TYPE_PLAYER = 1;
    public static final int BOTTOM_TYPE_STREAMER = 2;
    public static final int BOTTOM_TYPE_REPLAY = 2;
    /**
     * Incoming messages that carry a RoomId are compared with this value and dropped on mismatch.
     * It stays 0 until setCurrentRoomId is called, so until then only messages with RoomId 0 or no
     * RoomId get through.
     */
    protected int currentRoomId;
    /**
     * Created in onCreate and reused to decode every sub-message string. It is null before
     * onCreate runs.
     */
    private Gson gson;
    //礼物
    public GiftPresenter mGiftPresenter;
    //弹幕
    public DamuakuPresenter damuakuPresenter;
    //房间事件监听
    public RoomPresenter mRoomPresenter;

    public RoomPresenter getRoomPresenter() {
        return mRoomPresenter;
    }

    public GiftPresenter getGiftPresenter() {
        return mGiftPresenter;
    }

    public DamuakuPresenter getDamuakuPresenter() {
        return damuakuPresenter;
    }


    protected LivePlayerBottomFragmentSwitcher mBottomFragment;
    /**
     * 观众列表
     */
    private List<RoomUserInfo> mAudienceList;

    /**
     * 礼物容器
     */
    public PeriscopeLayout periscopeLayout;


    /**
     * Static, so all room activities share one value and it outlives any single instance. This
     * class only stores and returns it.
     */
    private static int roomOwnerIpenId; //主播openId

    /**
     * Lets subclasses pause or resume all room message dispatch, for example while the room is
     * being switched or closed.
     */
    protected void setEnableRoomEvent(boolean enableRoomEvent) {
        isEnableRoomEvent = enableRoomEvent;
    }

    public static int getRoomOwnerIpenId() {
        return roomOwnerIpenId;
    }

    public static void setRoomOwnerIpenId(int roomOwnerIpenId) {
        BaseRoomActivity.roomOwnerIpenId = roomOwnerIpenId;
    }

    public int getCurrentRoomId() {
        return currentRoomId;
    }

    /**
     * Takes effect from the next message. The duplicate-number history in receivedMessages is not
     * cleared, so a gift No already seen in the previous room is still treated as a repeat.
     */
    public void setCurrentRoomId(int currentRoomId) {
        this.currentRoomId = currentRoomId;
    }

    protected boolean isEnableRoomEvent() {
        return isEnableRoomEvent;
    }

    /**
     * super.onCreate runs first so the base activity is ready. The Gson instance must exist before
     * any bus event is parsed, and the user blacklist is read once from BlackListCacheApi into
     * cachedBlackListInfos here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        cachedBlackListInfos = BlackListCacheApi.getUserBlackList();
        Log.d(TAG, "BaseRoom Activity onCreate ");
    }

    /**
     * Releases the gift presenter when the screen is destroyed. The null check covers subclasses
     * that never assigned one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "BaseRoom Activity onDestroy ");
        if (mGiftPresenter != null)
            mGiftPresenter.release();
    }

    /**
     * Insertion order is kept, so the iterator's first element is always the oldest recorded
     * message number. filterMessage relies on this to evict oldest first.
     */
    private LinkedHashSet<Integer> receivedMessages = new LinkedHashSet<>();//记录已来到的消息id队列，防止重复
    /**
     * Replaced in onCreate by the list read from BlackListCacheApi. The comment filter below
     * queries BlackListCacheApi.isInUserBlackList directly instead.
     */
    private List<UserBlackListInfo> cachedBlackListInfos = new ArrayList<>();//缓存的用户黑名单信息
    //过滤重复消息，新消息返回true，已收到过的消息返回false
    public boolean filterMessage(int No) {
        // The oldest entry is evicted before adding once the size exceeds 500, so the set grows to
        // 501 and then stays there. At size 501, one is removed (500) and the new number is added
        // (501). Eviction also happens on a duplicate call, and an evicted number is accepted
        // again if it reappears.
        if (receivedMessages.size() > 500) {
            Iterator<Integer> iterator = receivedMessages.iterator();
            iterator.next();
            iterator.remove();
        }
        return receivedMessages.add(No);
    }

    /**
     * Read once when the activity object is constructed. A business id changed later is not seen
     * by the system message filter in case 8.
     */
    private int businessId = UserInfoManager.getBusinessId();

    /**
     * Runs on the main thread, so the hook methods may touch views directly. Only vendor 0 is
     * handled; any other vendor value falls out of the switch and the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KsyunEventBus.EventRoomMessage roomMessage) {
        switch (roomMessage.getVender()) {
            case 0://融云消息
                // Only CHATROOM and PRIVATE conversations are handled. Other conversation types
                // are ignored, as is any content that is not a TextMessage.
                switch (roomMessage.getMessage().getConversationType()) {
                    case CHATROOM:
                        MessageContent messageContent = roomMessage.getMessage().getContent();
                        if (messageContent instanceof TextMessage) {
                            TextMessage textMessage = (TextMessage) messageContent;
                            // Empty text or disabled room events skip the message before any JSON
                            // parsing.
                            if (!TextUtils.isEmpty(textMessage.getContent()) && isEnableRoomEvent) {
                                try {
                                    JSONObject jsonObject = new JSONObject(textMessage.getContent());
                                    // MsgType, Time and No are mandatory. getInt throws
                                    // JSONException if any is missing or not numeric, the catch
                                    // below logs it, and the whole message is dropped. Time is
                                    // read only to enforce that it is present.
                                    int msgType = jsonObject.getInt("MsgType");
                                    jsonObject.getInt("Time");
                                    int posType = 0;
                                    // In the chat-room branch No is required for every message
                                    // type, although only the gift case uses it.
                                    int No = jsonObject.getInt("No");

                                    // PosType is optional. It is passed unchanged to most hooks
                                    // and stays 0 when absent.
                                    if (jsonObject.has("PosType"))
                                        posType = jsonObject.getInt("PosType");
                                    //没有PosType时默认为0

                                    if (jsonObject.has("RoomId")) {
                                        int roomId = jsonObject.getInt("RoomId");
                                        // This break is not inside the message-type switch yet, so
                                        // it leaves the conversation-type switch and discards the
                                        // message. A message for room 12 while currentRoomId is 15
                                        // is dropped here.
                                        if (roomId != getCurrentRoomId())
                                            break;
                                    }
                                    if (jsonObject.has("OmitLowerVersionNo")) {
                                        int OmitLowerVersionNo = jsonObject.getInt("OmitLowerVersionNo");
                                        // A value of 0 means no restriction. Any other value is
                                        // handed to Utils.checkVersionValid, and the message is
                                        // discarded when that check fails, using the same break as
                                        // the room check.
                                        if (OmitLowerVersionNo != 0 && !Utils.checkVersionValid(OmitLowerVersionNo)) {
                                            break;
                                        }
                                    }

                                    switch (msgType) {
                                        case 1:
                                            //评论消息
                                            String comment_msg_str = jsonObject.getString("CommentMsg");
                                            if (!TextUtils.isEmpty(comment_msg_str)) {
                                                STCommentMsg msg = gson.fromJson(comment_msg_str, STCommentMsg.class);
                                                // Comments from an OpenId in the user blacklist are
                                                // silently dropped. Everything else goes to
                                                // onCommentArrival with its PosType.
                                                if (!BlackListCacheApi.isInUserBlackList(msg.getOpenId()))
                                                    onCommentArrival(msg, posType);
                                            }
                                            break;
                                        case 3:
                                            // Gifts are deduplicated by message number, so a gift
                                            // delivered twice with the same No is animated and
                                            // counted only once.
                                            if (filterMessage(No)) {
                                                String gift_msg_str = jsonObject.getString("GiftMsg");
                                                if (!TextUtils.isEmpty(gift_msg_str)) {
                                                    STGiftMsg msg = gson.fromJson(gift_msg_str, STGiftMsg.class);
                                                    LogUtil.d("GIFT", "BaseRoomActivity->onEventMainThread: " + msg.toString());
                                                    // If the local gift table is missing, or does not
                                                    // contain this gift type, a refresh of the gift list
                                                    // is requested. The message is still dispatched
                                                    // right after the request, without waiting for a
                                                    // result.
                                                    if (UserInfoManager.getAllGiftMap() == null) {
                                                        GiftManager.refreshGiftList();
                                                    } else {
                                                        // The gift type is widened to long so the boxed key
                                                        // is a Long. An Integer key would never equal a Long
                                                        // key, and containsKey would report every gift as
                                                        // unknown.
                                                        if (!UserInfoManager.getAllGiftMap().containsKey((long) msg.getGiftType())) {
                                                            GiftManager.refreshGiftList();
                                                        }
                                                    }
                                                    // Order matters: the charm value and gift animation
                                                    // are handled first, and then the subclass adds the
                                                    // gift entry to the comment stream.
                                                    onGiftArrival(msg);
                                                    onGiftCommentArrival(msg);
                                                } else {
                                                    LogUtil.d("GIFT", "BaseRoomActivity->onEventMainThread: 礼物消息为空");
                                                }
                                            }
                                            break;
                                        case 6:
                                            //观众数目消息
                                            String audience_num_msg_str = jsonObject.getString("AudienceNumMsg");
                                            if (!TextUtils.isEmpty(audience_num_msg_str)) {
                                                STAudienceNumMsg msg = gson.fromJson(audience_num_msg_str, STAudienceNumMsg.class);
                                                onWatchNumberArrival(msg, posType);
                                            }
                                            break;
                                        case 7:
                                            //收益消息
                                            String gain_num_msg_str = jsonObject.getString("GainNumMsg");
                                            if (!TextUtils.isEmpty(gain_num_msg_str)) {
                                                STGainNumMsg msg = gson.fromJson(gain_num_msg_str, STGainNumMsg.class);
                                                onCloudTicketNumberArrival(msg, posType);
                                            }
                                            break;
                                        case 8:
                                            //系统消息
                                            String system_msg_str = jsonObject.getString("SystemMsg");
                                            Log.e("SYSTEM---->", "in");
                                            LogUtil.d(TAG, "system_msg_str = " + system_msg_str);
                                            if (!TextUtils.isEmpty(system_msg_str)) {
                                                STSystemMsg msg = gson.fromJson(system_msg_str, STSystemMsg.class);
                                                // A business id of 0 means the system message goes
                                                // to every client. A positive id is shown only when
                                                // it equals this activity's businessId. A negative
                                                // id is ignored. For example, with businessId 3,
                                                // messages with id 0 or 3 are shown and messages
                                                // with id 5 are not.
                                                if (msg.getBusinessId() == 0) {
                                                    onSystemMessageArrival(msg, posType);
                                                } else if (msg.getBusinessId() > 0 && businessId == msg.getBusinessId()) {
                                                    onSystemMessageArrival(msg, posType);
                                                }

                                            }
                                            break;
                                        case 5:
                                            //观众列表消息
                                            String audience_list_msg_str = jsonObject.getString("AudienceListMsg");
                                            // The audience list payload is a nested JSON string.
                                            // Its four fields are pulled out here, and the count,
                                            // room and charm value default to 0 if they cannot be
                                            // read.
                                            String audience_list_array = null;
                                            int num = 0;
                                            int roomId = 0;
                                            int charmValue = 0;
                                            try {
                                                JSONObject audience_list_resp = new JSONObject(audience_list_msg_str);
                                                audience_list_array = audience_list_resp.getString("RoomUserList");
                                                num = audience_list_resp.getInt("Total");
                                                roomId = audience_list_resp.getInt("RoomId");
                                                charmValue = audience_list_resp.getInt("CharmValue");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                audience_list_array = new JsonArray().toString();
                                            } catch (NullPointerException ne) {
                                                ne.printStackTrace();
                                            }

                                            // The list payload also updates the viewer count. A
                                            // count message is built from it and sent through the
                                            // same hook as type 6, even when parsing failed and
                                            // every value is 0.
                                            STAudienceNumMsg msg = new STAudienceNumMsg();
                                            msg.setNum(num);
                                            msg.setRoomId(roomId);
                                            msg.setCharmValue(charmValue);
                                            onWatchNumberArrival(msg, posType);

                                            if (!TextUtils.isEmpty(audience_list_array)) {
                                                // The anonymous TypeToken subclass keeps the generic
                                                // element type, so Gson builds RoomUserInfo objects
                                                // rather than untyped maps.
                                                Type type = new TypeToken<List<RoomUserInfo>>() {
                                                }.getType();
                                                // Replaces the stored audience list wholesale with
                                                // the latest snapshot. The list is not merged with
                                                // earlier ones.
                                                mAudienceList = gson.fromJson(audience_list_array, type);
                                                onNewWatcherListArrival(mAudienceList);
                                            }
                                            break;

                                        case 11:
                                            //进出房间
                                            String room_in_out_msg_str = jsonObject.getString("RoomInOutMsg");

                                            // Join and leave notices carry no message number, so
                                            // each delivery reaches the hook.
                                            if (!TextUtils.isEmpty(room_in_out_msg_str)) {
                                                STRoomInOutMsg room_in_out_msg = gson.fromJson(room_in_out_msg_str, STRoomInOutMsg.class);
                                                onWatcherJoinOrLeaveArrival(room_in_out_msg, posType);
                                            }
                                            break;

                                        case 4:
                                            //麦位等级改变
                                            String anchor_man_msg_str = jsonObject.getString("AnchorManLevelMsg");
                                            if (!TextUtils.isEmpty(anchor_man_msg_str)) {
                                                STAnchorManLevelMsg anchor_man_msg = gson.fromJson(anchor_man_msg_str, STAnchorManLevelMsg.class);
                                                onLevelChangeArrival(anchor_man_msg, posType);
                                            }
                                            break;

                                        case 10:
                                            //房间广播消息
                                            String room_broadcast_msg_str = jsonObject.getString("RoomBroadCastMsg");
                                            // Room broadcasts are decoded and forwarded with their
                                            // PosType. Any filtering is left to the subclass.
                                            if (!TextUtils.isEmpty(room_broadcast_msg_str)) {
                                                STRoomBroadCastMsg roomBroadCastMsg = gson.fromJson(room_broadcast_msg_str, STRoomBroadCastMsg.class);
                                                onRoomMessageArrival(roomBroadCastMsg, posType);
                                            }
                                            break;

                                        case 20:
                                            Log.e("FORBID----->", "in");
                                            //用户禁言消息
                                            String user_forbid_message = jsonObject.getString("UserCommentForbiddenMsg");
                                            if (!TextUtils.isEmpty(user_forbid_message)) {
                                                STUserCommentForbiddenMsg forbiddenMsg = gson.fromJson(user_forbid_message, STUserCommentForbiddenMsg.class);
                                                onUserForbidMessageArrival(forbiddenMsg, posType);
                                            }
                                            break;

                                        case 2:
                                            //点赞消息
                                            String clickLikeMsg = jsonObject.getString("ClickLikeMsg");
                                            LogUtil.d("CLICK_LIKE", "BaseRoomActivity->onEventMainThread: 点赞数据 " + clickLikeMsg);
                                            if (!TextUtils.isEmpty(clickLikeMsg)) {
                                                JSONArray array = new JSONArray(clickLikeMsg);
                                                List<STClickLikeMsg> likeList = new ArrayList<>();
                                                for (int i = 0; i < array.length(); i++) {
                                                    // Each element is read as a JSONObject and
                                                    // re-serialized so Gson can map it to STClickLikeMsg
                                                    // one record at a time.
                                                    JSONObject jsonObject1 = (JSONObject) array.get(i);
                                                    STClickLikeMsg stClickLikeMsg = gson.fromJson(jsonObject1.toString(), STClickLikeMsg.class);
                                                    //过滤自己发的点赞数据
                                                    if (stClickLikeMsg.OpenId != UserInfoManager.getUserInfo().getUserId()) {
                                                        likeList.add(stClickLikeMsg);
                                                    }
                                                }
                                                // Called even when the list is empty, for example
                                                // when every like in the batch was the user's own.
                                                onFavouriteArrival(likeList, posType);

                                            } else {
                                                LogUtil.d("CLICK_LIKE", "BaseRoomActivity->onEventMainThread: 点赞消息为空");
                                            }
                                            break;

                                        case 28:
                                            //分享房间消息
                                            String share_room_msg_str = jsonObject.getString("ShareRoomMsg");
                                            if (!TextUtils.isEmpty(share_room_msg_str)) {
                                                STShareRoomMsg shareRoom_msg = gson.fromJson(share_room_msg_str, STShareRoomMsg.class);
                                                onShareRoomMsg(shareRoom_msg, posType);
                                            }
                                            break;
                                        case 29:
                                            //直播间关注主播
                                            String relation_msg_str = jsonObject.getString("RelationMsgEx");
                                            if (!TextUtils.isEmpty(relation_msg_str)) {
                                                STRelationMsg relationMsg = gson.fromJson(relation_msg_str, STRelationMsg.class);
                                                onFollowRoomOwnerArrival(relationMsg, posType);
                                            }
                                            break;

                                        case 12:
                                            //直播结束
                                            String end_live_msg_str = jsonObject.getString("EndLiveMsg");
                                            // The end-of-live hook takes no PosType. Both the
                                            // message and any PosType are passed on without a
                                            // room-state check beyond the RoomId filter above.
                                            if (!TextUtils.isEmpty(end_live_msg_str)) {
                                                STEndLiveMsg endLiveMsg = gson.fromJson(end_live_msg_str, STEndLiveMsg.class);
                                                onEndLiveMsg(endLiveMsg);
                                                LogUtil.e("LogUtil", "BaseRoomActivity " + "onEndLiveMsg");
                                            }
                                            break;
                                        case 23://LiveStateMsg
                                            //直播状态消息
                                            String live_state_msg_str = jsonObject.getString("LiveStateMsg");
                                            // Live state changes are decoded and passed with their
                                            // PosType. Interpreting the state is up to the
                                            // subclass.
                                            if (!TextUtils.isEmpty(live_state_msg_str)) {
                                                STLiveStateMsg liveStateMsg = gson.fromJson(live_state_msg_str, STLiveStateMsg.class);
                                                onLiveStateMsg(liveStateMsg, posType);
                                            }
                                            break;
                                        case 19:
                                            //房间用户等级变化
                                            String anchor_level_msg_str = jsonObject.getString("RoomUserLevelupMsg");
                                            // Level-up notices for users in the room go to the
                                            // subclass. Level-ups for the local user arrive
                                            // separately as private type 18.
                                            if (!TextUtils.isEmpty(anchor_level_msg_str)) {
                                                STRoomUserLevelupMsg roomUserLevelupMsg = gson.fromJson(anchor_level_msg_str, STRoomUserLevelupMsg.class);
                                                onRoomUserLevelupArrival(roomUserLevelupMsg, posType);
                                            }
                                            break;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                    // Private messages are addressed to this user. They use the same envelope, but
                    // have no PosType and a different set of message types.
                    case PRIVATE:
                        Message message = roomMessage.getMessage();
                        MessageContent privateMessageContent = message.getContent();
                        if (privateMessageContent instanceof TextMessage) {
                            TextMessage textMessage = (TextMessage) privateMessageContent;
                            Log.d("CHARGE", String.valueOf(textMessage.getContent()));

                            // The same empty-text and room-event checks apply to private messages
                            // as to chat-room messages.
                            if (!TextUtils.isEmpty(textMessage.getContent()) && isEnableRoomEvent) {
                                try {
                                    JSONObject jsonObject = new JSONObject(textMessage.getContent());
                                    int msgType = jsonObject.getInt("MsgType");
                                    jsonObject.getInt("Time");


                                    // The room and version checks run before No is read, so a
                                    // message rejected here is dropped even if it has no No field.
                                    if (jsonObject.has("RoomId")) {
                                        int roomId = jsonObject.getInt("RoomId");
                                        if (roomId != getCurrentRoomId())
                                            break;
                                    }
                                    if (jsonObject.has("OmitLowerVersionNo")) {
                                        int OmitLowerVersionNo = jsonObject.getInt("OmitLowerVersionNo");
                                        if (OmitLowerVersionNo != 0 && !Utils.checkVersionValid(OmitLowerVersionNo)) {
                                            break;
                                        }
                                    }
                                    // No is still mandatory. Reading it after the checks only
                                    // changes which messages are discarded silently and which
                                    // raise the JSONException.
                                    int No = jsonObject.getInt("No");


                                    switch (msgType) {
                                        case 3:
                                            // Private gifts share the receivedMessages history
                                            // with chat-room gifts. A gift number that arrives by
                                            // both routes is handled only once.
                                            if (filterMessage(No)) {
                                                String gift_msg_str = jsonObject.getString("GiftMsg");
                                                if (!TextUtils.isEmpty(gift_msg_str)) {
                                                    STGiftMsg msg = gson.fromJson(gift_msg_str, STGiftMsg.class);
                                                    Log.i("onGiftArrival", "msg" + msg);
                                                    if (UserInfoManager.getAllGiftMap() == null) {
                                                        GiftManager.refreshGiftList();
                                                    } else {
                                                        if (!UserInfoManager.getAllGiftMap().containsKey((long) msg.getGiftType())) {
                                                            GiftManager.refreshGiftList();
                                                        }
                                                    }
                                                    onGiftArrival(msg);
                                                    onGiftCommentArrival(msg);
                                                }
                                            }
                                            break;

                                        case 18:
                                            //观众升级
                                            String levelUP_msg_str = jsonObject.getString("UserLevelupMsg");
                                            if (!TextUtils.isEmpty(levelUP_msg_str)) {
                                                STUserLevelupMsg msg = gson.fromJson(levelUP_msg_str, STUserLevelupMsg.class);
                                                UserInfo userInfo = UserInfoManager.getUserInfo();
                                                // The stored level only ever rises. With a local
                                                // level of 5, a message carrying 7 sets and saves 7,
                                                // while a message carrying 4 is ignored.
                                                if (userInfo.getLevel() < msg.getLevel()) {
                                                    userInfo.setLevel(msg.getLevel());
                                                    UserInfoManager.saveUserInfo();//保存等级
                                                }
                                            }
                                            break;
                                        case 22:
                                            Log.d("ROOMIN-->", "dddd");
                                            //管理员消息
                                            String room_manager = jsonObject.getString("RoomManagerMsg");
                                            if (!TextUtils.isEmpty(room_manager)) {
                                                STRoomManagerMsg manager_msg = gson.fromJson(room_manager, STRoomManagerMsg.class);
                                                // Room manager notices have no PosType and go
                                                // straight to the subclass.
                                                onManagerMessageArrival(manager_msg);
                                            }
                                            break;

                                        case 24:
                                            Log.d("ROOM_BLACK->", "dddd");
                                            //黑名单消息
                                            String out_room_msg = jsonObject.getString("OutRoomMsg");
                                            if (!TextUtils.isEmpty(out_room_msg)) {
                                                STOutRoomMsg outRoom_msg = gson.fromJson(out_room_msg, STOutRoomMsg.class);
                                                // Removal notices for the room go to the subclass,
                                                // which decides how to leave the room.
                                                onOutRoomMessageArrival(outRoom_msg);
                                            }
                                            break;
                                        case 27:
                                            Log.d("WarnMsg Arrival->", "zxy");
                                            //警告消息
                                            String blackMsg = jsonObject.getString("WarnMsg");
                                            if (!TextUtils.isEmpty(blackMsg)) {
                                                STWarnMsg warnMsg = gson.fromJson(blackMsg, STWarnMsg.class);
                                                // The warning text goes to showForbidInfo, tagged
                                                // with the message type 27.
                                                showForbidInfo(warnMsg.getText(), 27);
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
                break;

        }
    }

    // 收到观众列表信息的处理
    protected abstract void onNewWatcherListArrival(List<RoomUserInfo> list);

    // 收到进出房间信息的处理
    protected abstract void onWatcherJoinOrLeaveArrival(STRoomInOutMsg msg, int posType);

    // 接受到消息后的处理,评论消息暂时只用来展示弹幕
    protected void onCommentArrival(STCommentMsg msg, int posType) {
        if (damuakuPresenter != null)
            damuakuPresenter.onDamuakuArrival(msg);
    }

    // 接收到观众数目信息的处理
    protected abstract void onWatchNumberArrival(STAudienceNumMsg msg, int posType);


    // 接收到后台系统信息的处理
    protected abstract void onSystemMessageArrival(STSystemMsg msg, int posType);

    // 接收到房间信息的处理
    protected abstract void onRoomMessageArrival(STRoomBroadCastMsg msg, int posType);

    // 接收到管理员信息的处理
    protected abstract void onManagerMessageArrival(STRoomManagerMsg msg);

    // 接收到黑名单信息的处理
    protected abstract void onOutRoomMessageArrival(STOutRoomMsg msg);

    // 接收到主播麦位等级信息的处理
    protected abstract void onLevelChangeArrival(STAnchorManLevelMsg msg, int posType);

    // 接收到用户禁言信息的处理
    protected abstract void onUserForbidMessageArrival(STUserCommentForbiddenMsg msg, int posType);


    // 接收到主播金钻收入相关信息
    protected abstract void onCloudTicketNumberArrival(STGainNumMsg msg, int posType);

    protected abstract void onLiveStateMsg(STLiveStateMsg msg, int posType);

    //接受到分享消息的处理
    protected abstract void onShareRoomMsg(STShareRoomMsg msg, int posType);

    //接受到关注主播的处理
    protected abstract void onFollowRoomOwnerArrival(STRelationMsg msg, int posType);

    //接受到房间直播结束的处理
    protected abstract void onEndLiveMsg(STEndLiveMsg msg);

    //接受到用户点赞或取消点赞通知
    protected abstract void onFavouriteArrival(List<STClickLikeMsg> likeList, int posType);

    //接受房间用户等级提升通知
    protected abstract void onRoomUserLevelupArrival(STRoomUserLevelupMsg msg, int posType);

    /**
     * The room presenter gets the gift's charm value to update the income figure, and then the
     * gift presenter queues the animation. Each step is skipped if its presenter is null.
     * Subclasses that override this should call super to keep both updates.
     */
    protected void onGiftArrival(STGiftMsg msg) {
        if (mRoomPresenter != null)
            mRoomPresenter.onCloudTicketNumberArrival(msg.getCharmValue());
        if (mGiftPresenter != null)
            mGiftPresenter.onGiftArrival(msg);//礼物消息
    }

    protected abstract void onGiftCommentArrival(STGiftMsg msg);

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //GiftContract.Views
    //显示礼物动画
    @Override
    public void showAnimation(GiftItem giftItem, int sequenceNum, String senderName, String avatarUrl, int position, int animationId) {
        // periscopeLayout must be set before the gift presenter asks for an animation. Unlike
        // showDamuakuAnimation, there is no null check here.
        periscopeLayout.showGiftAnimation(giftItem, sequenceNum, senderName, avatarUrl, position, animationId);
    }

    //送礼失败
    @Override
    public void showSendGiftFailed(int errorCode) {
        // Error 2 shows a network hint snackbar. Error 1 opens the recharge dialog only when none
        // is open. Other codes are ignored.
        if (2 == errorCode) {
            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.send_gift_failed_check_net), 3500).show();
        } else if (1 == errorCode && chargeTipDialog == null) {
            // Both buttons clear chargeTipDialog, so a later failure can open a new dialog. The
            // field is shared with showSendCommentsFailed, so at most one recharge dialog is open
            // from either path.
            chargeTipDialog = DialogUtil.getInstants(this).CreateDialog(getString(R.string.no_money_for_comments_title), getString(R.string.no_noey_please_charge), getString(R.string.cancel), getString(R.string.charge), new DialogUtil.DialogClick() {
                @Override
                public void onClick() {
                    //余额不足弹Dialog
                    chargeTipDialog = null;
                }
            }, new DialogUtil.DialogClick() {
                @Override
                public void onClick() {
                    //余额不足弹Dialog
                    chargeTipDialog = null;

                    //跳转充值页面
                    JumpAccountAtyUtil.jumpChargeAty(BaseRoomActivity.this);
                }
            }, false);
        }
    }

    //礼物展示完毕
    public OnGiftAnimationEndResult onAnimEnd(int animationId, int position, int type) {
        // Returns whatever the gift presenter decides after an animation slot frees up.
        // mGiftPresenter must be non-null when periscopeLayout reports the end.
        return mGiftPresenter.onGiftAnimationEnd(animationId, position, type);
    }


    /**
     * 弹幕展示完毕回调
     *
     * @param position
     */
    public void onDamuakuAnimationEnd(int position) {
        // Passes the freed bullet-comment lane position back to the presenter. damuakuPresenter
        // must be set before any bullet-comment animation runs.
        damuakuPresenter.onDamuakuAnimationEnd(position);
    }


    // 显示提示信息
    public void showInfo(String info) {
        // isForeground comes from the base activity. Hints raised while the screen is in the
        // background are dropped, not queued.
        if(isForeground){
            showSnackBar(info, false);
        }
    }

    /**
     * Non-null while a recharge dialog is showing. Both button callbacks reset it, and both
     * send-failure methods check it to avoid stacking dialogs.
     */
    private Dialog chargeTipDialog = null;

    public void showSendCommentsFailed(int errorCode, String errorMsg) {
        // 1250 shows the server's own message text, 1300 shows a fixed banned-user string, and
        // 3001 opens the recharge dialog. Any other code produces no feedback.
        switch (errorCode) {
            case 1250://用户被禁言
                KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, errorMsg, 3500).show();
                break;
            case 1300://用户被封禁
                KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.user_forbidden), 3500).show();
                break;
            case 3001://余额不足
                // A dialog is only created when none is showing. Repeated 3001 failures while it
                // is open are ignored.
                if (chargeTipDialog == null)
                    chargeTipDialog = DialogUtil.getInstants(this).CreateDialog(getString(R.string.no_money_for_comments_title), getString(R.string.no_money_for_comments), getString(R.string.cancel), getString(R.string.charge), new DialogUtil.DialogClick() {
                        @Override
                        public void onClick() {
                            //余额不足弹Dialog
                            chargeTipDialog = null;
                        }
                    }, new DialogUtil.DialogClick() {
                        @Override
                        public void onClick() {
                            //余额不足弹Dialog
                            chargeTipDialog = null;

                            // The recharge entry event is reported to analytics before navigating,
                            // so the report is made even if the charge screen fails to open.
                            UmengUtils.reportCustomEvent(BaseRoomActivity.this,"money_recharge_entrance_event","type","live_room_not_enough_recharge");
                            //跳转充值页面
                            JumpAccountAtyUtil.jumpChargeAty(BaseRoomActivity.this);
                        }
                    }, false);
                break;
        }
    }

    @Override
    public void showDamuakuAnimation(int position, DamuakuContract.DamuakuItem damuakuItem, int playMode) {
        // A bullet comment that arrives before periscopeLayout is assigned is silently skipped,
        // not queued.
        if (periscopeLayout != null) {
            periscopeLayout.showDamukuAnimation(position, damuakuItem, playMode);
        }
    }
}
