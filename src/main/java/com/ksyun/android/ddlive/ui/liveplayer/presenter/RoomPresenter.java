/*
 * Drives the live-room and replay screens: user actions become RoomApi or RelationApi requests,
 * and each reply is pushed to the main, top or bottom view; chat messages that arrive for the room
 * are forwarded to those views unchanged. Joining a live room starts with a server join; if the
 * room is live or paused, a shop-link probe, a RongIM chat-room join with retries and a stream-URL
 * fetch follow. Shared state includes roomInfo (for the room id), a timer-driven click-like
 * counter that merges taps into one send, the blacklist paging window, the shop URL and a Volley
 * queue released in onDestroy.
 */
package com.ksyun.android.ddlive.ui.liveplayer.presenter;

import android.animation.ObjectAnimator;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STAnchorManLevelMsg;
import com.ksyun.android.ddlive.bean.message.STAudienceNumMsg;
import com.ksyun.android.ddlive.bean.message.STClickLikeMsg;
import com.ksyun.android.ddlive.bean.message.STCommentMsg;
import com.ksyun.android.ddlive.bean.message.STEndLiveMsg;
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
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.EndLiveResponse;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.bean.protocol.response.IsRelatedResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryPullStreamAddrResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRelationBlackListRsp;
import com.ksyun.android.ddlive.bean.protocol.response.RoomUserInfo;
import com.ksyun.android.ddlive.bean.protocol.response.STBeginVodRsp;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryRoomInfoRsp;
import com.ksyun.android.ddlive.bean.protocol.response.STUserBlackListInfo;
import com.ksyun.android.ddlive.bean.protocol.response.SendCommentRsp;
import com.ksyun.android.ddlive.bean.protocol.response.UserEnterOrQuitRoomRsp;
import com.ksyun.android.ddlive.dao.api.BlackListCacheApi;
import com.ksyun.android.ddlive.dao.api.NotifyCacheApi;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.contract.LivePlayerContract;
import com.ksyun.android.ddlive.ui.widget.QueryRelationCallback;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.Utils;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each network reply is handled in an anonymous callback that writes straight to the view
 * interfaces, so the presenter keeps little state beyond the fields declared below.
 */
public class RoomPresenter implements LivePlayerContract.RoomPresenter {


    /**
     * The view fields are set once in the constructor. mMainView must also be a BaseRoomActivity,
     * because doSendComment casts it to reach the danmaku presenter and the room presenter.
     */
    private final LivePlayerContract.Views mMainView;
    private final LivePlayerContract.TopView mTopView;
    private final LivePlayerContract.MediumView mMediumView;
    private final LivePlayerContract.BottomView mBottomView;
    /**
     * RoomApi is supplied by the caller, while the RelationApi below is always created by the
     * constructor.
     */
    private final RoomApi mRoomApi;
    private RelationApi mRelationApi;
    /**
     * Can be null when the five-argument constructor is used. getRoomId then returns 0 and
     * doQueryRoomInfo does nothing until setRoomInfo supplies a room.
     */
    private RoomInfo roomInfo;
    private final static String TAG = "RoomPresenter";

    public static final int DEF_MESSAGE_COUNT = -1;
    public static final int END_TYPE_PLAYER = 0;
    public static final int END_TYPE_STREAMER = 1;
    public static final int END_TYPE_REPLAYER = 2;
    /**
     * Passed as the relation type to every RelationApi call made by queryRelation, createRelation
     * and deleteRelation.
     */
    public static final int USERRELATIONTYPE = 1;

    /**
     * Blacklist paging window. getBlackList requests the range from mStartIndex to mEndIndex, and
     * moves both forward by DEFAULT_FETCH_BLACKLIST_SIZE while the server's Total is still above
     * mEndIndex.
     */
    private int mStartIndex = 0;
    private int mEndIndex = 50;
    /**
     * True while the next non-empty page begins a fresh full fetch, so getBlackList clears
     * blackLists before adding that page's entries.
     */
    private boolean isFirstLoad = true;
    public static final int DEFAULT_FETCH_BLACKLIST_SIZE = 50;
    /**
     * Collects the converted entries of every page of one fetch. It is written to
     * BlackListCacheApi only after the last page has arrived.
     */
    private List<UserBlackListInfo> blackLists = new ArrayList<>();

    public static final int JOIN_ROOM_RETRY_COUNT_MAX = 3;
    public static final int JOIN_ROOM_RETRY_COUNT_DEFAULT = 1;
    /**
     * Attempt counter for the RongIM chat-room join. It starts at 1, grows by one per failed
     * attempt, and stops the retries once it is above JOIN_ROOM_RETRY_COUNT_MAX. It is volatile so
     * that writes made inside IM callbacks are visible to other threads.
     */
    private volatile int mJoinRoomRetryNum = JOIN_ROOM_RETRY_COUNT_DEFAULT;


    /**
     * Leaves roomInfo null; see getRoomId and setRoomInfo for how that case is handled.
     */
    public RoomPresenter(LivePlayerContract.Views mainView, LivePlayerContract.TopView topView,
                         LivePlayerContract.MediumView mediumView, LivePlayerContract.BottomView bottomView,
                         RoomApi roomApi) {
        this(mainView, topView, mediumView,bottomView, roomApi, null);

    }


    public RoomPresenter(LivePlayerContract.Views mainView, LivePlayerContract.TopView topView,
                         LivePlayerContract.MediumView mediumView, LivePlayerContract.BottomView bottomView,
                         RoomApi roomApi, RoomInfo roomInfo) {
        mMainView = mainView;
        mTopView = topView;
        mMediumView = mediumView;
        mBottomView = bottomView;
        mRoomApi = roomApi;
        this.roomInfo = roomInfo;
        mRelationApi = new RelationApi();
    }

    /**
     * Only stored and returned through setNeedComeBackLoading and getNeedComeBackLoading; the
     * presenter itself never acts on it.
     */
    private boolean isNeedComeBackLoading = false;

    /**
     * Recomputed by getBlackList after every non-empty page to decide whether it calls itself for
     * the next window or saves the cache.
     */
    private boolean isBlackListNeedMore = false;


    /**
     * When true, the RongIM join callbacks skip all view updates and start no further retries. The
     * analytics event and the success room-state report are still sent.
     */
    private volatile boolean isJoinRoomCanceled;

    public void setJoinRoomCanceled(boolean joinRoomCanceled) {
        isJoinRoomCanceled = joinRoomCanceled;
    }

    /**
     * Public and volatile so other classes can read it. This class only ever sets it to true,
     * after a successful chat-room join.
     */
    public volatile boolean isConnectedRongIM;

    @Override
    public void doJoinRoomAction(final int roomId) {

        // The room state is reported with -1 before the join request and with 2 once the chat-room
        // join succeeds in doRongImJoinRoom.
        Utils.sendUserRoomState(-1, new RoomInfo(roomId));
        UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_join_room_event", "type", "watcher_join_room");
        // The first argument true selects joining; doLeaveRoomAction sends the same request with
        // false.
        mRoomApi.doJoinOrLeaveRoomAction(true, roomId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<UserEnterOrQuitRoomRsp> resp = BaseParser.parseJsonObject(response, UserEnterOrQuitRoomRsp.class);
                if (resp.isSuccess()) {
                    String shopUrl = resp.getRspObject().getShopUrl();
                    String defaultShopUrl = resp.getRspObject().getDefaultShopUrl();
                    // 检查直播类型
                    int liveType = resp.getRspObject().getLiveType();
                    // Types 1 and 3 both go on to playback; type 3 also marks the view paused and
                    // shows the pause overlay with an empty STLiveStateMsg. The shop check, chat
                    // join and stream fetch below are started back to back and finish
                    // independently, so the stream URL can reach onRoomPrepareReady before the
                    // chat join completes. Type 2 shows the end screen without chat or stream, and
                    // any other type does nothing further.
                    if (liveType == 1
                            || liveType == 3) {
                        // 直播开始且存在 或者 暂停状态，重置View数据，Fragment数据，及主播信息等
                        mMainView.setLiveId(resp.getRspObject().getLiveId());
                        LogUtil.d("LogUtil", "join room success, live type = " + liveType);
                        if(liveType == 3) {
                            mMainView.setLivePause(true);
                            mMainView.showAnchorManPauseUi(new STLiveStateMsg());
                        }
                        // 判断用户Shop链接
                        doJudgeShopUrl(shopUrl, defaultShopUrl);
                        // 加入RongIM聊天室
                        doRongImJoinRoom(resp, roomId);
                        // 获取拉流地址
                        doGetPlayStreamUrl(roomId);


                    } else if (liveType == 2) {
                        // 直播结束,恢复数据
                        STEndLiveMsg msg = new STEndLiveMsg();
                        // Only the viewer count and live time come from the join response.
                        // LiveDesc is not set here, so onEndLiveMsg forwards the message's own
                        // value for it.
                        msg.setViewerNum(resp.getRspObject().getMatchAllPeopleNum());
                        msg.setLiveTime(resp.getRspObject().getLiveTime());
                        onEndLiveMsg(msg);
                    }

                } else {
                    // The early return skips the generic failure below, so the view gets only
                    // blackedCauseJoinRoomFail. Both paths report the same failure event.
                    if (resp.getErrNo() == 1380) {
                        // 在黑名单中，加入房间失败
                        UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_join_room_event_result", "type", "failure");
                        mMainView.blackedCauseJoinRoomFail();
                        return;
                    }

                    UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_join_room_event_result", "type", "failure");
                    LogUtil.e(TAG, "RoomPresenter doJoinRoomAction() errorCode:" + resp.getErrNo());
                    // Every server error code other than 1380 is turned into a KsvcHttpError with
                    // code -1, so the view cannot tell it apart from the same error built in
                    // doGetPlayStreamUrl.
                    mMainView.onRoomPrepareFailure(new KsvcHttpError(-1, null, null));
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_join_room_event_result", "type", "failure");
                LogUtil.e(TAG, "RoomPresenter doJoinRoomAction()  onFailure() ksvcHttpError =" + ksvcHttpError.getCode());
                mMainView.onRoomPrepareFailure(ksvcHttpError);
            }
        });
    }


    /**
     * Fetches the pull-stream address. Its success is the only place in the join path that calls
     * onRoomPrepareReady, which hands the URL to the main view.
     */
    private void doGetPlayStreamUrl(final int roomId) {
        mRoomApi.getPlayStreamUrl(roomId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<QueryPullStreamAddrResponse> pullUrlResponse =
                        BaseParser.parseJsonObject(response, QueryPullStreamAddrResponse.class);
                // An error response is reported as a prepare failure.
                if (pullUrlResponse.isSuccess()) {
                    mMainView.onRoomPrepareReady(pullUrlResponse.getRspObject().getUrl());
                } else {
                    LogUtil.e(TAG, "RoomPresenter doGetPlayStreamUrl() errorCode:" + pullUrlResponse.getErrNo());
                    mMainView.onRoomPrepareFailure(new KsvcHttpError(-1, null, null));
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                LogUtil.e(TAG, "RoomPresenter doGetPlayStreamUrl() onFailure() ksvcHttpError = " + ksvcHttpError.getCode());
                mMainView.onRoomPrepareFailure(ksvcHttpError);
            }
        });
    }

    /**
     * Joins the RongIM chat room for the room id. On error it calls itself again with the same
     * server response and room id, so the join data used after a retry is the data from the first
     * server join.
     */
    private void doRongImJoinRoom(final BaseResponse<UserEnterOrQuitRoomRsp> resp, final int roomId) {
        KsyunIMUtil.joinExistChatRoom(roomId, -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // The success event and the room-state report are sent even if the join was
                // canceled while the request was in flight.
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_join_room_event_result", "type", "success");
                Utils.sendUserRoomState(2, new RoomInfo(roomId));
                if (!isJoinRoomCanceled) {
                    UserEnterOrQuitRoomRsp roomRsp = resp.getRspObject();
                    // The room owner and room details from the server join response reach the top
                    // and bottom views only here, after the chat room is joined; a failed chat
                    // join leaves them unfilled.
                    mTopView.firstGetCurrentRoomInfo(roomRsp);
                    mBottomView.setRoomOwnerInfo(roomRsp);
                    mMainView.setRelation(roomRsp.getIsConcern());
                    isConnectedRongIM = true;
                    // Reset so that a later join, for example to another room, starts counting
                    // attempts from 1 again.
                    mJoinRoomRetryNum = JOIN_ROOM_RETRY_COUNT_DEFAULT;

                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_join_room_event_result", "type", "failure");
                LogUtil.d(TAG, "RoomPresenter  doRongImJoinRoom() onError()  errorCode = " + errorCode);
                if (!isJoinRoomCanceled) {
                    // With JOIN_ROOM_RETRY_COUNT_MAX at 3: a failure at counter 1 raises it to 2
                    // and retries, then 2 to 3, then 3 to 4. The attempt at 4 fails with 4 > 3, so
                    // the presenter gives up after four attempts in all, having logged retries 1,
                    // 2 and 3.
                    if (mJoinRoomRetryNum > JOIN_ROOM_RETRY_COUNT_MAX) {
                        // Giving up also leaves the server room; passing true makes
                        // doLeaveRoomAction quit the chat room after the server confirms.
                        doLeaveRoomAction(roomId, true);
                        LogUtil.d(TAG, "RoomPresenter  doRongImJoinRoom() onError() mJoinRoomRetryNum > JOIN_ROOM_RETRY_COUNT_MAX ");
                        mMainView.onRoomPrepareFailure(new KsvcHttpError(-1, null, null));
                    } else {
                        mJoinRoomRetryNum++;
                        LogUtil.d(TAG, "doRongImJoinRoom retry , times = " + (mJoinRoomRetryNum - 1));
                        // The retry is issued at once from inside the error callback, with no
                        // delay between attempts.
                        doRongImJoinRoom(resp, roomId);
                    }
                }
            }
        });
    }


    @Override
    public void dogetWatcherInfo(final View view, int userId) {
        // The popup is shown only when the server answers with success; errors and network
        // failures show nothing.
        mRoomApi.doGetRoommemberInfo(userId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<HomePageInfoResponse> resp = BaseParser.parseJsonObject(response, HomePageInfoResponse.class);
                if (resp.isSuccess()) {
                    // false marks this popup as a watcher's; dogetRoomOwnerInfo shows the same
                    // popup with true.
                    mTopView.showUserInfoPop(view, resp.getRspObject(), false);
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {

            }
        });


    }

    @Override
    public void dogetRoomOwnerInfo(final View view, final int userId) {

        mRoomApi.doGetRoommemberInfo(userId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                final BaseResponse<HomePageInfoResponse> resp = BaseParser.parseJsonObject(response, HomePageInfoResponse.class);
                if (resp.isSuccess()) {
                    // The relation query runs before the popup so that isUserRelated and
                    // setRelation have updated the views first. The popup still opens if the query
                    // fails, but the relation state is then left as it was.
                    queryRelation(userId, new QueryRelationCallback() {
                        @Override
                        public void onSuccess() {
                            mTopView.showUserInfoPop(view, resp.getRspObject(), true);
                        }

                        @Override
                        public void onFailure() {
                            mTopView.showUserInfoPop(view, resp.getRspObject(), true);
                        }
                    });

                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {

            }
        });
    }

    /**
     * Set by doJudgeShopUrl, either at once to the default link or later when the Volley probe
     * answers; it stays null until the first set.
     */
    private String myShopUrl;


    /**
     * 打开离开房间弹窗
     */
    @Override
    public void leaveRoom() {
        mTopView.showLeaveRoomPop();
    }


    @Override
    public void viewRoomOwnerInfo(View view, int callUserId) {
        dogetRoomOwnerInfo(view, callUserId);
    }

    @Override
    public void doFollowRoomOwnerAction(UserInfo followUserInfo) {

    }

    /**
     * 打开云票排行弹窗
     */
    @Override
    public void viewCloudTicketRankInfo() {
        mTopView.showCloudTicketRankInfoPop();
    }


    @Override
    public void viewWatcherInfo(View view, int userId) {
        dogetWatcherInfo(view, userId);
    }

    @Override
    public void doLeaveRoomAction(final int roomId, final boolean isNeedLeaveRongIm) {

        // The chat room is quit only after the server reports a successful leave and only when
        // isNeedLeaveRongIm is true. A failed leave request is ignored, and the chat room is not
        // quit.
        mRoomApi.doJoinOrLeaveRoomAction(false, roomId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.d(TAG, "RoomPresenter  response = " + response);
                BaseResponse<UserEnterOrQuitRoomRsp> resp = BaseParser.parseJsonObject(response, UserEnterOrQuitRoomRsp.class);
                if (resp.isSuccess()) {
                    UserEnterOrQuitRoomRsp rspObject = resp.getRspObject();
                    if (isNeedLeaveRongIm) {
                        // 离开融云聊天室
                        doRongImLeaveRoom(roomId);
                    }

                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {

            }
        });
    }


    private void doRongImLeaveRoom(int roomId) {
        // The result of quitting the chat room is ignored in both directions.
        KsyunIMUtil.quitChatRoom(roomId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * 打开举报方式选择菜单弹窗
     */
    @Override
    public void viewReportReasonWays() {
        mTopView.showReportReasonPop();
    }

    /**
     * 举报主播
     *
     * @param wayType 选择的举报方式
     */
    @Override
    public void doReportAction(int wayType) {
        // The response body is not parsed, so any reply that reaches onSuccess shows the success
        // message.
        mRoomApi.doReportAction(wayType, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                mTopView.showReportSuccess();

            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mTopView.showReportFailure();
            }

        });
    }

    /**
     * 将观众加入黑名单
     *
     * @param userId
     */
    @Override
    public void dpAddBlackListAction(int userId) {
        // As with reporting, any reply that reaches onSuccess counts as success without the body
        // being checked.
        mRoomApi.doAddBlackListAction(userId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                mTopView.showAddBlackListSuccess();
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mTopView.showAddBlackListFailure();
            }

        });
    }

    /**
     * 发送评论
     *
     * @param presentType 发送类型 1：评论 2：弹幕
     */
    @Override
    public void doSendComment(final String comment, final int presentType, int roomId) {
        Log.d(TAG, roomId + "");
        // presentType 2 sends a barrage (danmaku) and 1 sends a chat comment. On success each type
        // updates the local display itself instead of waiting for its own message to come back,
        // and each outcome reports a type-specific analytics event.
        mRoomApi.doSendComment(comment, roomId, presentType, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {

                Log.d(TAG, response.toString());
                BaseResponse<SendCommentRsp> resp = BaseParser.parseJsonObject(response, SendCommentRsp.class);
                if (resp.isSuccess()) {

                    // The input is cleared for every successful send, whatever its type.
                    mBottomView.clearEditText();
                    //评论发送成功，发送评论OpenId为登录OpenId
                    if (presentType == 2) {

                        UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_barrage_event_result",
                                "type", "success");
                        // The diamond balance is replaced by the server's value and saved before
                        // OnRefreshMoney is posted, so subscribers read the new balance.
                        UserInfoManager.getUserInfo().setUserDiamond(resp.getRspObject().getDiamond());
                        UserInfoManager.saveUserInfo();
                        EventBus.getDefault().post(new KsyunEventBus.OnRefreshMoney());

                        UserInfo userInfo = UserInfoManager.getUserInfo();
                        // The cast requires mMainView to be a BaseRoomActivity. When there is no
                        // local user info, the barrage is not shown locally, although the balance
                        // and the cloud-ticket count are still updated.
                        if (userInfo != null) {
                            ((BaseRoomActivity) mMainView).getDamuakuPresenter().onDamuakuArrival(userInfo.getAvatarUrl(),
                                    userInfo.getUserName(), comment,
                                    UserInfoManager.getBusinessId(),
                                    userInfo.getUserId());
                        }
                        // 云票数
                        mTopView.onCloudTicketNumberArrival(resp.getRspObject().getCharmValue());
                    } else if (presentType == 1) {
                        UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_comment_event_result",
                                "type", "success");
                        //发送评论成功，不通过IM，更新本地聊天列表
                        // 1.用户简单信息  2.用户OpenId 3.聊天内容

                        UserInfo userInfo = UserInfoManager.getUserInfo();
                        // Without local user info the local comment carries only its text, with no
                        // name, id or level.
                        final STCommentMsg stCommentMsg = new STCommentMsg();
                        stCommentMsg.setText(comment);
                        if (userInfo != null) {
                            stCommentMsg.setName(userInfo.getUserName());
                            stCommentMsg.setOpenId(userInfo.getUserId());
                            stCommentMsg.setLevel(userInfo.getLevel());
                        }

                        ((BaseRoomActivity) mMainView).getRoomPresenter().sendSelfComment(stCommentMsg);

                    }

                    Log.d(TAG, "doSendComment success, comment = " + comment);
                } else {

                    // Codes 1300 and 3001 both clear the input and pass only the code with an
                    // empty message. Code 1250 passes the server's own error message instead.
                    if (resp.getErrNo() == 1300) {
                        if (presentType == 2) {
                            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_barrage_event_result",
                                    "type", "failure");
                        } else {
                            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_comment_event_result",
                                    "type", "failure");
                        }
                        mBottomView.clearEditText();
                        mMainView.showSendCommentsFailed(1300, "");
                    } else if (resp.getErrNo() == 3001) {
                        if (presentType == 2) {
                            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_barrage_event_result",
                                    "type", "failure");
                        } else {
                            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_comment_event_result",
                                    "type", "failure");
                        }
                        mBottomView.clearEditText();
                        mMainView.showSendCommentsFailed(3001, "");
                    } else if (resp.getErrNo() == 1250) {
                        if (presentType == 2) {
                            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_barrage_event_result",
                                    "type", "failure");
                        } else {
                            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_comment_event_result",
                                    "type", "failure");
                        }
                        mMainView.showSendCommentsFailed(1250, resp.getRspHeader().getErrMsg());

                        // For code 1250 a plain comment is still cleared and shown in the sender's
                        // own list, while a barrage keeps its text in the input.
                        if (presentType == 1) {
                            mBottomView.clearEditText();
                            final STCommentMsg stCommentMsg = new STCommentMsg();
                            stCommentMsg.setText(comment);
                            UserInfo userInfo = UserInfoManager.getUserInfo();
                            if (userInfo != null) {
                                stCommentMsg.setName(userInfo.getUserName());
                                stCommentMsg.setOpenId(userInfo.getUserId());
                                stCommentMsg.setLevel(userInfo.getLevel());
                            }

                            sendSelfComment(stCommentMsg);
                        }
                    } else {
                        // Any other error code only reports analytics; the input is kept and no
                        // message is shown.
                        if (presentType == 2) {
                            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_barrage_event_result",
                                    "type", "failure");
                        } else {
                            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_comment_event_result",
                                    "type", "failure");
                        }
                    }
                }


            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {

                // A network failure is handled the same way: analytics and a log line only, with
                // the input left as it was.
                if (presentType == 2) {
                    UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_barrage_event_result",
                            "type", "failure");
                } else {
                    UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_comment_event_result",
                            "type", "failure");
                }
                Log.d(TAG, "doSendComment failure");
            }

        });

    }


    /**
     * 分享主播
     */
    @Override
    public void viewShareWays() {
        mBottomView.showShareWaysPop();
    }

    /**
     * 选择分享类型
     *
     * @param wayType 分享方式
     */
    @Override
    public void chooseShareWayAction(int wayType) {

    }

    /**
     * 展示礼物
     */
    @Override
    public void viewGiftTypes() {
        mBottomView.showGiftTypesPop();
    }

    /**
     * 赠送礼物
     *
     * @param giftType 礼物类型
     */
    @Override
    public void sendGiftAction(int giftType) {

    }


    /**
     * 跳转充值页面
     */
    @Override
    public void jumpToChargeActivity() {
        mMainView.jumpToChargeActivity();
    }

    /**
     * 个人主页
     */
    @Override
    public void jumpToUserInfoMainPage(int userId) {
        mTopView.jumpToUserInfoMainPage(userId);
    }


    /**
     * 观众加入或者离开房间时选择
     *
     * @param roomInOutMsg
     */
    @Override
    public void onWatcherJoinOrLeaveArrival(STRoomInOutMsg roomInOutMsg, int posType) {
        // Join and leave messages go to both the top and the bottom view. posType, here and in the
        // other forwarding methods, is passed on without being read.
        mTopView.onWatcherJoinOrLeaveArrival(roomInOutMsg, posType);
        mBottomView.onWatcherJoinOrLeaveArrival(roomInOutMsg, posType);
    }

    /**
     * 房间广播
     *
     * @param roomBroadCastMsg
     */
    @Override
    public void onRoomMessageArrival(STRoomBroadCastMsg roomBroadCastMsg, int posType) {
        mBottomView.onRoomMessageArrival(roomBroadCastMsg, posType);
    }

    /**
     * 关注或者取消关注房主了
     *
     * @param stRelationMsg
     */
    @Override
    public void onFollowRoomOwnerArrival(STRelationMsg stRelationMsg, int posType) {
        mBottomView.onFollowRoomOwnerArrival(stRelationMsg, posType);
    }

    // 观众被禁言了
    @Override
    public void onUserForbidMessageArrival(STUserCommentForbiddenMsg stCommentForbiddenMsg, int posType) {
        mBottomView.onUserForbidMessageArrival(stCommentForbiddenMsg, posType);
    }

    /**
     * 系统广播
     *
     * @param stSystemMsg
     */
    @Override
    public void onSystemMessageArrival(STSystemMsg stSystemMsg, int posType) {
        mBottomView.onSystemMessageArrival(stSystemMsg, posType);
    }

    /**
     * 系统广播
     */
    @Override
    public void onSystemMessageRuleArrival() {
        mBottomView.onSystemMessageRuleArrival();
    }

    /**
     * 云票变化的回调
     *
     * @param cloudTicketNum
     */
    @Override
    public void onCloudTicketNumberArrival(int cloudTicketNum) {
        mTopView.onCloudTicketNumberArrival(cloudTicketNum);
    }

    /**
     * 观众人数的回调
     *
     * @param stAudienceNumMsg
     */
    @Override
    public void onWatchNumberArrival(STAudienceNumMsg stAudienceNumMsg, int posType) {
        mTopView.onWatchNumberArrival(stAudienceNumMsg, posType);
    }

    @Override
    public void onNewWatcherListArrival(List<RoomUserInfo> audienceList) {
        mTopView.onNewWatcherListArrival(audienceList);
    }

    /**
     * 等级变化的回调
     *
     * @param changeMsg
     */
    @Override
    public void onLevelChangeArrival(STAnchorManLevelMsg changeMsg, int posType) {
        mTopView.onLevelChangeArrival(changeMsg, posType);
    }

    @Override
    public void onRoomUserLevelupArrival(STRoomUserLevelupMsg upMsg, int posType) {
        mBottomView.onRoomUserLevelupArrival(upMsg, posType);
    }

    @Override
    public void onLiveStateMsg(STLiveStateMsg msg, int posType) {

        // The paused state is set whatever the message contains. doJoinRoomAction uses the same
        // pair of calls when it joins a room of type 3.
        mMainView.setLivePause(true);
        // 展示UI效果
        mMainView.showAnchorManPauseUi(msg);
    }

    //通过调用服务器接口获取房间信息
    public void doQueryRoomInfo() {
        // If there is no RoomApi or no roomInfo, nothing is requested and the view is not told
        // anything.
        if (mRoomApi != null && roomInfo != null)
            mRoomApi.getRoomInfo(roomInfo.getRoomId(),new KsvcHttpCallback(){

                @Override
                public void onSuccess(JSONObject response) {
                    BaseResponse<STQueryRoomInfoRsp> rsp = BaseParser.parseJsonObject(response, STQueryRoomInfoRsp.class);
                    if(rsp.isSuccess()){
                        // Only type 2 leads to the end screen; any other type leaves the view
                        // unchanged.
                        if(rsp.getRspObject().getLiveType() == 2)
                            mMainView.liveOverWithoutEndLive(rsp.getRspObject(),roomInfo.getRoomId());
                    }else{
                        // An error response gets the same defaults as a network failure: zero
                        // charm and viewers, with the live time taken from the current clock cast
                        // to int.
                        STQueryRoomInfoRsp stQueryRoomInfoRsp = new STQueryRoomInfoRsp();
                        stQueryRoomInfoRsp.setCharmValue(0);
                        stQueryRoomInfoRsp.setLiveTime((int)System.currentTimeMillis());
                        stQueryRoomInfoRsp.setMatchAllPeopleNum(0);
                        mMainView.liveOverWithoutEndLive(stQueryRoomInfoRsp,roomInfo.getRoomId());
                    }
                }

                @Override
                public void onFailure(KsvcHttpError ksvcHttpError) {
                    //获取房间信息接口请求失败，显示默认的本场观看人数数据
                    STQueryRoomInfoRsp stQueryRoomInfoRsp = new STQueryRoomInfoRsp();
                    stQueryRoomInfoRsp.setCharmValue(0);
                    stQueryRoomInfoRsp.setLiveTime((int)System.currentTimeMillis());
                    stQueryRoomInfoRsp.setMatchAllPeopleNum(0);
                    mMainView.liveOverWithoutEndLive(stQueryRoomInfoRsp,roomInfo.getRoomId());
                }
            });
    }

    /**
     * 房间管理相关消息
     *
     * @param stRoomManagerMsg
     */
    @Override
    public void onManagerMessageArrival(STRoomManagerMsg stRoomManagerMsg) {
        mBottomView.onManagerMessageArrival(stRoomManagerMsg);
    }

    /**
     * 如果是自己出入房间了，则是该信息
     *
     * @param outRoomMsg
     */
    @Override
    public void onOutRoomMessageArrival(STOutRoomMsg outRoomMsg) {
        mBottomView.onOutRoomMessageArrival(outRoomMsg);
    }

    public void onDestroy() {
        // Stopping the queue and nulling it means doJudgeShopUrl builds a new queue if it is
        // called again.
        if (mQueue != null) {
            mQueue.stop();
            mQueue = null;
        }
        // The list is nulled as well, so none of the like-handling methods may run after
        // onDestroy.
        clickLikeNameList.clear();
        clickLikeNameList = null;
    }


    /**
     * OpenIds, stored as strings, of users whose like entry the bottom view has already shown.
     * onFavouriteArrival and sendMyselfClickLikeMsg add to it, so each user's entry appears once
     * until onDestroy.
     */
    private ArrayList<String> clickLikeNameList = new ArrayList<>();
    /**
     * Used only by sendMyselfClickLikeMsg to turn its JSON into an STClickLikeMsg.
     */
    private Gson gson = new Gson();
    /**
     * Created on first use by doJudgeShopUrl and stopped and released in onDestroy.
     */
    private RequestQueue mQueue;


    /**
     * 接收了一条评论的回调
     *
     * @param msg
     */
    @Override
    public void onCommentArrival(STCommentMsg msg, int posType) {
        mBottomView.onCommentArrival(msg, posType);
    }

    /**
     * 礼物回调
     *
     * @param msg
     */
    public void onGiftCommentArrival(STGiftMsg msg) {
        mBottomView.onGiftCommentArrival(msg);
    }


    @Override
    public void firstGetCurrentRoomInfo(UserEnterOrQuitRoomRsp roomInfo) {
        mTopView.firstGetCurrentRoomInfo(roomInfo);
    }


    @Override
    public void switchFootStateFragment(int foot_status) {
        mBottomView.switchFootStateFragment(foot_status);
    }

    @Override
    public void onLeaveClicked() {
        mMainView.onLeaveRoom();
    }

    @Override
    public int getRoomId() {
        // 0 stands for "no room" whenever roomInfo is null; the server like message sends this
        // value as its room id.
        return roomInfo != null ? roomInfo.getRoomId() : 0;
    }


    // 自已发送评论，展示
    @Override
    public void sendSelfComment(STCommentMsg msg) {
        // The user's own comments always go to the bottom view with posType 1.
        mBottomView.onCommentArrival(msg, 1);
    }

    @Override
    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setLiveId(int liveId) {
        mBottomView.setLiveId(liveId);
    }


    @Override
    public void queryRelation(final int userId, final QueryRelationCallback callback) {
        // callback may be null. On success both the top view flag and the main view's int relation
        // are updated before the callback runs.
        mRelationApi.isRelated(USERRELATIONTYPE, userId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                if (resp.isSuccess()) {
                    mTopView.isUserRelated(resp.getRspObject().isResult());

                    // The boolean result is mapped to 1 or 0, the same int form that
                    // doJoinRoomAction passes from getIsConcern.
                    mMainView.setRelation(resp.getRspObject().isResult() ? 1 : 0);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }

            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    @Override
    public void deleteRelation(final String type, final int targetId) {
        // The type argument only chooses which view controls change; the request itself always
        // uses USERRELATIONTYPE.
        mRelationApi.DeleteRelation(USERRELATIONTYPE, targetId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                if (resp.isSuccess()) {
                    // The views change only when the result is true, but the NotifyCacheApi call
                    // below runs for any success response, whatever the result.
                    if (resp.getRspObject().isResult()) {
                        // The type is compared literally: only "RoomOwnerInfoPop" also flips the
                        // popup's follow button, while every caller updates isUserRelated.
                        if (type.equals("RoomOwnerInfoPop")) {
                            mTopView.RoomOwnerInfoPopButton(false);
                        }
                        mTopView.isUserRelated(false);
                    }
                    NotifyCacheApi.enableFollowingNotify(targetId);
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {

            }
        });
    }

    @Override
    public void createRelation(final String type, final int targetId) {
        mRelationApi.CreateRelation(USERRELATIONTYPE, targetId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                if (resp.isSuccess()) {
                    if (resp.getRspObject().isResult()) {
                        if (type.equals("RoomOwnerInfoPop")) {
                            mTopView.RoomOwnerInfoPopButton(true);
                        }
                        // Requires roomInfo and the logged-in user info to be non-null. It puts a
                        // follow message built from the local user straight into the bottom view's
                        // list with code 1011 and posType 0.
                        mBottomView.onFollowRoomOwnerArrival(new STRelationMsg(roomInfo.getRoomId(), UserInfoManager.getUserInfo().getUserName(), UserInfoManager.getUserInfo().getAvatarUrl(), UserInfoManager.getUserInfo().getUserId(), UserInfoManager.getUserInfo().getLevel(), 1011, false), 0);

                        mTopView.isUserRelated(true);
                    }
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
            }
        });
    }




    @Override
    public void onEndLiveMsg(STEndLiveMsg endLiveMsg) {
        // Only viewer count, live time and description are copied into the response that the end
        // screen shows.
        EndLiveResponse endLiveResponse = new EndLiveResponse();
        endLiveResponse.setViewerNum(endLiveMsg.ViewerNum);
        endLiveResponse.setLiveTime(endLiveMsg.LiveTime);
        endLiveResponse.setLiveDesc(endLiveMsg.LiveDesc);
        mMainView.onRoomOwnerLeave(endLiveResponse);
    }

    @Override
    public void jumpToCloudTicket(int businessId) {
        mTopView.jumpToCloudTicket(businessId);
    }

    @Override
    public void setSoftKeyBoardStatus(boolean softKeyBoardStatus) {
        // Read by onRoomSingleTap so that a tap while the keyboard is open only hides the
        // keyboard.
        mSoftKeyboardStatus = softKeyBoardStatus;
    }


    private boolean mSoftKeyboardStatus;

    @Override
    public void onRoomSingleTap() {

        // When the keyboard is open, a tap only hides it: no heart is added and no like is
        // counted.
        if(mSoftKeyboardStatus){
            mMainView.hideKeyboard();
        }else {
            // Every tap adds one local heart. The first tap of a merge window starts the timer and
            // shows the user's own like entry, and later taps only raise the count. For example,
            // five taps inside one window produce a single send with Num 5.
            mMainView.addHeart(false);
            if (timerIsRun) {
                mFastContinueClickTimes++;
            } else {

                mFastContinueClickTimes++;
                startClickTimer();
                //第一下手动添加
                sendMyselfClickLikeMsg();
            }
        }
    }
    /**
     * 观众点赞回调
     *
     * @param msgList
     */
    @Override
    public void onFavouriteArrival(List<STClickLikeMsg> msgList, int posType) {
        // msgList must not be null. The hearts played are the sum of Num, capped at 100.
        LogUtil.d("CLICK_LIKE", "RoomPresenter->onFavouriteArrival:点赞人数:" + msgList.size());
        int clickLikeNum = 0;
        for (STClickLikeMsg msg : msgList) {
            // The sum is only added to while it is below 100, and the cap is applied afterwards.
            // With Num values 60, 50 and 30 the sum goes 60, then 110, then skips 30, and is
            // clamped to 100.
            if (clickLikeNum < 100) {
                //避免累加防止溢出
                clickLikeNum += msg.Num;
            }
            // Every message in the list is still scanned, but each OpenId's entry is shown in the
            // bottom view only once.
            if (!clickLikeNameList.contains("" + msg.OpenId)) {
                mBottomView.onFavouriteArrival(msg);
                clickLikeNameList.add("" + msg.OpenId);
            }
        }
        //超过100次弹窗，就播放100次
        if (clickLikeNum > 100) {
            clickLikeNum = 100;
        }
        LogUtil.d("CLICK_LIKE", "RoomPresenter->onFavouriteArrival:点赞个数:" + clickLikeNum);
        // Each heart is a separate addHeart call, so a full batch makes 100 calls.
        for (int i = 0; i < clickLikeNum; i++) {
            mMainView.addHeart(true);
        }
    }

    /**
     * Taps counted since the last reset; the send uses it as Num.
     */
    private int mFastContinueClickTimes = 0;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * True from startClickTimer until resetClickLikeConfig runs after the send completes; while it
     * is true, taps only raise the count.
     */
    private boolean timerIsRun = false;

    /**
     * 在点赞归并时间内累计点击次数，时间到后合并发送
     */
    private void startClickTimer() {
        LogUtil.d(TAG, "RoomPresenter->startClickTimer: 点赞配置:" + GlobalInfo.clickLikeType);
        timerIsRun = true;
        // A new Timer is made for each merge window, and its task runs once after
        // getClickLikeDuration milliseconds. java.util.Timer runs tasks on its own background
        // thread, so sendClickLikeMsg runs off the UI thread.
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                LogUtil.d("CLICK_LIKE", "RoomPresenter->run:归并点赞总数:" + mFastContinueClickTimes);
                sendClickLikeMsg();
            }
        };
        LogUtil.d("CLICK_LIKE", "RoomPresenter->startClickTimer:点赞归并时间:" + GlobalInfo.getClickLikeDuration());
        mTimer.schedule(mTimerTask, GlobalInfo.getClickLikeDuration());
    }

    private void sendClickLikeMsg() {
        LogUtil.d("CLICK_LIKE", "RoomPresenter->sendClickLikeMsg:点赞发送类型:" + GlobalInfo.getClickLikeType());
        // Type -2 sends the merged likes as a RongIM chat-room message; types 0 and 1 both send
        // them through the server API.
        switch (GlobalInfo.getClickLikeType()) {
            case -2:
                sendClickLikeMsgByRongYun();
                break;
            case 0:
                sendClickLikeMsgByServer();
                break;
            case 1:
                sendClickLikeMsgByServer();
                break;
        }
    }

    /**
     * Called on both success and failure of either send path, so a new window starts with the next
     * tap once the send has finished.
     */
    private void resetClickLikeConfig() {
        mFastContinueClickTimes = 0;
        timerIsRun = false;
    }

    private void sendClickLikeMsgByServer() {
        // Sends the merged tap count as Num with PeopleNum 1, plus the local user's business id,
        // user id, name and level; user info must be non-null here.
        STClickLikeMsg clickLikeMsg = new STClickLikeMsg(getRoomId(), mFastContinueClickTimes, 1,
                UserInfoManager.getBusinessId(), UserInfoManager.getUserInfo().getUserId(),
                UserInfoManager.getUserInfo().getUserName(), UserInfoManager.getUserInfo().getLevel());
        mRoomApi.doSendClickLike(clickLikeMsg, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.d("CLICK_LIKE", "RoomPresenter->onSuccess: 服务端点赞发送成功");
                resetClickLikeConfig();
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                LogUtil.e("CLICK_LIKE", "RoomPresenter->onFailure: 服务端点赞发送失败:" + ksvcHttpError.getMessage() + " " + ksvcHttpError.getCode());
                resetClickLikeConfig();
            }
        });
    }

    private void sendClickLikeMsgByRongYun() {
        // The random generator is seeded with the current time and used only for the No field of
        // the envelope.
        Random random = new Random(System.currentTimeMillis());
        JSONObject addFavoriteJson = new JSONObject();
        try {
            // The envelope holds a message type, time, room id and a random number; the single
            // like entry goes into a one-element ClickLikeMsg array with the same fields as the
            // server path.
            addFavoriteJson.put("MsgType", 2);
            addFavoriteJson.put("Time", System.currentTimeMillis());
            addFavoriteJson.put("RoomId", getRoomId());
            addFavoriteJson.put("No", Math.abs(random.nextInt()));
            JSONArray arrayJson = new JSONArray();
            JSONObject clickLikeJson = new JSONObject();
            clickLikeJson.put("RoomId", getRoomId());
            clickLikeJson.put("Num", mFastContinueClickTimes);
            clickLikeJson.put("PeopleNum", 1);
            clickLikeJson.put("OpenId", UserInfoManager.getUserInfo().getUserId());
            clickLikeJson.put("Name", UserInfoManager.getUserInfo().getUserName());
            clickLikeJson.put("Level", UserInfoManager.getUserInfo().getLevel());
            clickLikeJson.put("BusinessId", UserInfoManager.getBusinessId());
            arrayJson.put(clickLikeJson);
            addFavoriteJson.put("ClickLikeMsg", arrayJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as a plain text message whose body is the JSON, to the chat room identified by the
        // room id as a string; roomInfo must be set.
        KsyunIMUtil.sendMessage(Conversation.ConversationType.CHATROOM, "" + roomInfo.getRoomId(),
                TextMessage.obtain(addFavoriteJson.toString()), new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                        LogUtil.d("CLICK_LIKE", "RoomPresenter->onAttached: " + message.toString());
                    }

                    @Override
                    public void onSuccess(Message message) {
                        LogUtil.d("CLICK_LIKE", "RoomPresenter->onSuccess: 融云点赞发送成功");
                        resetClickLikeConfig();
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        LogUtil.e("CLICK_LIKE", "RoomPresenter->onError:融云点赞发送失败:" + errorCode);
                        resetClickLikeConfig();
                    }
                });
    }

    private void sendMyselfClickLikeMsg() {
        // Skipped when the user's entry is already listed, so only the first like of a user shows
        // an entry.
        if (!clickLikeNameList.contains("" + UserInfoManager.getUserInfo().getUserId())) {
            try {
                JSONObject clickLikeJson = new JSONObject();
                clickLikeJson.put("RoomId", roomInfo.getRoomId());
                clickLikeJson.put("Num", 1);
                clickLikeJson.put("PeopleNum", 1);
                clickLikeJson.put("OpenId", UserInfoManager.getUserInfo().getUserId());
                clickLikeJson.put("Name", UserInfoManager.getUserInfo().getUserName());
                clickLikeJson.put("Level", UserInfoManager.getUserInfo().getLevel());
                clickLikeJson.put("BusinessId", UserInfoManager.getBusinessId());
                // The JSON keys must match STClickLikeMsg's field names, because Gson fills the
                // fields by name; the local entry always carries Num 1.
                STClickLikeMsg msg = gson.fromJson(clickLikeJson.toString(), STClickLikeMsg.class);
                mBottomView.onFavouriteArrival(msg);
                clickLikeNameList.add("" + msg.OpenId);
                LogUtil.d("CLICK_LIKE", "RoomPresenter->sendMyselfClickLikeMsg: 本地点赞消息已发送");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 显示直播结束视图
     */
    @Override
    public void setLiveOverVisible() {
        mMainView.setLiveOverVisible();
    }

    /**
     * 隐藏直播结束视图
     */
    @Override
    public void setLiveOverGone() {
        mMainView.setLiveOverGone();
    }

    /**
     * 判断商城链接是否符合要求
     *
     * @param url
     */
    @Override
    public void doJudgeShopUrl(final String url, final String defaultShopUrl) {
        // An empty or null link hides the shop entry and uses the default link with no probe.
        if (TextUtils.isEmpty(url)) {
            setMyShopUrl(defaultShopUrl);
            if (mBottomView != null) {
                mBottomView.showHideShopView(false);
            }
        } else {
            //服务器返回非空，要检测下连接
            if (mBottomView != null) {
                // A non-empty link shows the shop entry before the probe; a GET request decides
                // whether the link itself or the default is kept.
                mBottomView.showHideShopView(true);
            }
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            // Any successful response keeps the server's link, whatever the page
                            // contains.
                            setMyShopUrl(url);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    //链接不可用，改用默认链接
                    setMyShopUrl(defaultShopUrl);
                }
            });
            // One Volley queue is shared by all checks and stopped in onDestroy.
            if (mQueue == null) {
                mQueue = Volley.newRequestQueue(KsyunLiveClient.sApplicationContext);
            }
            mQueue.add(stringRequest);
        }
    }

    private void setMyShopUrl(String url) {
        myShopUrl = url;
    }

    /**
     * 开启webview显示链接
     */
    @Override
    public void showMyShopPop() {
        // Until the probe answers, myShopUrl still holds its previous value, or null before the
        // first set.
        mBottomView.showMyShopPop(myShopUrl);
    }

    @Override
    public void doTopViewClearAnimation() {
        if (mTopView.getTopView() != null) {
            // Slides the top view 400 pixels up in 200 ms. doTopViewAppearAnimation plays the
            // exact reverse, so the two are meant to be called in pairs.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mTopView.getTopView(), "translationY",
                    0.0f, -400.0f);
            animator.setDuration(200);
            animator.start();
        }

    }

    @Override
    public void doTopViewAppearAnimation() {
        if (mTopView.getTopView() != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mTopView.getTopView(), "translationY",
                    -400.0f, 0.0f);
            animator.setDuration(200);
            animator.start();
        }

    }

    @Override
    public void setNeedComeBackLoading(boolean isNeedComeBackLoading) {
        // Only stored here; getNeedComeBackLoading returns it to the view.
        this.isNeedComeBackLoading = isNeedComeBackLoading;
    }

    @Override
    public boolean getNeedComeBackLoading() {
        return isNeedComeBackLoading;
    }

    public static final int TIMER_INTERVAL = 1000;

    public static final int MILLIS_LEFT = 3000;

    @Override
    public void countDown() {

        // Runs for 3000 ms with 1000 ms ticks, but the ticks do nothing, so the only effect is
        // countDownEnd after about three seconds. Each call starts a new timer, and this class
        // keeps no reference to cancel it.
        CountDownTimer timer = new CountDownTimer(MILLIS_LEFT, TIMER_INTERVAL) {
            @Override
            public void onTick(long millis) {
            }

            @Override
            public void onFinish() {
                mTopView.countDownEnd();
            }
        };
        timer.start();
    }

    @Override
    public void doJoinReplayerRoom(int liveId) {

        // On success the replay details, the m3u8 URL and the viewer total all come from the same
        // response.
        mRoomApi.doJoinReplayerRoom(liveId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<STBeginVodRsp> resp = BaseParser.parseJsonObject(response, STBeginVodRsp.class);
                if (resp.isSuccess()) {
                    STBeginVodRsp roomRsp = resp.getRspObject();
                    mTopView.firstGetReplayInfo(roomRsp, 3);
                    mMainView.setReplayUrl(roomRsp.getM3u8Url());
                    mMainView.setReplayAllPeopleNum(roomRsp.getMatchAllPeopleNum());

                } else {
                    // A blacklisted user gets the same blackedCauseJoinRoomFail as in
                    // doJoinRoomAction; other errors are only logged, and network failures are
                    // ignored.
                    if (resp.getErrNo() == 1380) {
                        // 在黑名单中，加入房间失败
                        mMainView.blackedCauseJoinRoomFail();
                        return;
                    }
                    Log.e(TAG, "doJoinReplayerRoom  failed ");
                }
            }


            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
            }
        });
    }


    @Override
    public void getBlackList() {
        // Pages through the blacklist 50 entries at a time. With Total 120: the window 0–50 gives
        // 120 > 50, so it moves to 50–100 and calls itself; 120 > 100 moves it to 100–150; 120 is
        // not above 150, so the window resets and the cache is replaced.
        mRelationApi.queryRelationBlackList(mStartIndex, mEndIndex, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<QueryRelationBlackListRsp> jsonResponse =
                        BaseParser.parseJsonObject(response, QueryRelationBlackListRsp.class);
                if (jsonResponse.isSuccess()) {
                    List<STUserBlackListInfo> list = jsonResponse.getRspObject().UserBlackListInfoList;
                    // An empty or null page ends paging without saving; on the first page it
                    // clears the cache, since the blacklist is then empty.
                    if (list != null && list.size() > 0) {

                        // The in-memory list is cleared when the first non-empty page arrives; the
                        // cache is replaced once the last page has arrived, so a failed response
                        // leaves the previously cached blacklist in place.
                        if (isFirstLoad) {
                            blackLists.clear();
                            isFirstLoad = false;
                        }
                        for (STUserBlackListInfo info : list) {
                            UserBlackListInfo userBlackListInfo = info.convertToUserBlackInfo();
                            blackLists.add(userBlackListInfo);
                        }
                        // Total is compared with the end of the window just fetched, not with the
                        // number of entries received so far.
                        if (jsonResponse.getRspObject().Total > mEndIndex) {
                            mStartIndex = mEndIndex;
                            mEndIndex += DEFAULT_FETCH_BLACKLIST_SIZE;
                            isBlackListNeedMore = true;
                        } else {
                            isBlackListNeedMore = false;
                            // Resets isFirstLoad so the next full fetch wipes the cache and the
                            // in-memory list again. mStartIndex and mEndIndex are reset too,
                            // so a later call starts from the first window.
                            isFirstLoad = true;
                            mStartIndex = 0;
                            mEndIndex = DEFAULT_FETCH_BLACKLIST_SIZE;
                        }
                        if (isBlackListNeedMore) {
                            getBlackList();
                        } else {
                            // The old cache is deleted before the collected list is saved, so the
                            // cache holds exactly the entries of this fetch.
                            BlackListCacheApi.deleteAllUserBlackList();
                            BlackListCacheApi.saveUserBlackList(blackLists);
                        }
                    } else if (isFirstLoad) {
                        BlackListCacheApi.deleteAllUserBlackList();
                    }
                } else {
                    Log.e("LogUtil", "Fetch black list failure");
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                Log.e("LogUtil", "Fetch black list failure");
            }
        });
    }

    @Override
    public void onShareRoomMsg(STShareRoomMsg msg, int posType) {
        // Share messages go only to the bottom view, with posType passed on unchanged.
        mBottomView.onShareRoomMsg(msg, posType);
    }
}
