/*
 * Declares the contracts between the parts of the live room screen and their presenters. Views,
 * TopView, MediumView, BottomView and PlayerViews each cover one part of the screen or the player,
 * RoomPresenter covers room actions and room messages, and PlayerPresenter controls the media
 * player. Many RoomPresenter methods share names and message types with view methods, such as
 * onCommentArrival, onWatchNumberArrival and onShareRoomMsg, so each arriving room message has a
 * matching method on the view side. Because of the import, View in these interfaces means
 * android.view.View.
 */
package com.ksyun.android.ddlive.ui.liveplayer.contract;

import android.view.View;
import android.view.Window;

import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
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
import com.ksyun.android.ddlive.bean.protocol.response.EndLiveResponse;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.bean.protocol.response.RoomUserInfo;
import com.ksyun.android.ddlive.bean.protocol.response.STBeginVodRsp;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryRoomInfoRsp;
import com.ksyun.android.ddlive.bean.protocol.response.UserEnterOrQuitRoomRsp;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.player.core.PhoneLiveMediaPlayerTextureView;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerActivity;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerVideoActivity;
import com.ksyun.android.ddlive.ui.widget.QueryRelationCallback;

import java.util.List;

public interface LivePlayerContract {
    /**
     * Player-level screen callbacks cover pause states, the live-over overlay, replay data, the
     * result of room preparation and comment failures.
     */
    interface Views {
        void showInfo(String info);
        //主播暂停手机的消息回调
        void setPlayerPause(boolean isPause);//规定播放器的暂停状态
        //房间暂停
        void setLivePause(boolean isPause);//规定底部uid的暂停状态

        void showAnchorManPauseUi(STLiveStateMsg msg);

        void setLiveOverGone();

        void setLiveOverVisible();

        void setRelation(int relation);//规定userinfo的类型

        void setLiveId(int liveId);


        void setReplayUrl(String url);

        void setReplayAllPeopleNum(int num);

        void blackedCauseJoinRoomFail();//进房间失败，因为黑名单

        void addHeart(boolean isClick);

        void hideKeyboard();

        void jumpToChargeActivity();//跳转到充值界面




        void onRoomOwnerLeave(EndLiveResponse response);

        void onLeaveRoom();

        void liveOverWithoutEndLive(STQueryRoomInfoRsp rsp,int openId);//收到了直播结束的消息,但是没收到endlive的message

        /**
         * onRoomPrepareReady and onRoomPrepareFailure form a success and failure pair: the first
         * carries the play URL and the second a KsvcHttpError.
         */
        void onRoomPrepareReady(String playUrl);

        void onRoomPrepareFailure(KsvcHttpError ksvcError);





        //发送评论失败得到的回报
        void showSendCommentsFailed(int errorCode,String message);
    }
    /**
     * The top area covers room owner and watcher info, the watcher count, the cloud ticket count,
     * the user info, report and leave popups, and the results of blacklist and report actions.
     */
    interface TopView {

        void firstGetCurrentRoomInfo(UserEnterOrQuitRoomRsp rsp);

        /**
         * Returns an android.view.View, which gives the caller the top area's own view.
         */
        View getTopView();

        void updateCurrentRoomInfo();

        void RoomOwnerInfoPopButton(boolean isFollow);

        void onWatchNumberArrival(STAudienceNumMsg watchNumMsg, int openId);

        void onLevelChangeArrival(STAnchorManLevelMsg anchorManLevelMsg, int openId);

        void firstGetReplayInfo(STBeginVodRsp beginVodRsp, int type);

        void isUserRelated(boolean isRelated);

        void countDownEnd();

        void showToast(String mesg);

        void showUserInfoPop(View anchorView, HomePageInfoResponse homePageInfoResponse,
                boolean isAnchor);//主播弹出/观众弹出

        void showLeaveRoomPop();

        void onCloudTicketNumberArrival(int contributionNum);

        void showCloudTicketRankInfoPop();

        void jumpToCloudTicket(int openId);

        void showReportReasonPop();

        /**
         * TopView and BottomView both declare onWatcherJoinOrLeaveArrival with an STRoomInOutMsg,
         * but the int is named openId here and type on BottomView.
         */
        void onWatcherJoinOrLeaveArrival(STRoomInOutMsg watcherChangedMsg, int openId);

        void onNewWatcherListArrival(List<RoomUserInfo> watcherList);

        void jumpToUserInfoMainPage(int openId);

        void showAddBlackListSuccess();

        void showAddBlackListFailure();

        void showReportSuccess();

        void showReportFailure();


    }
    /**
     * The middle area receives gift messages.
     */
    interface MediumView{
        void onGiftArrival(STGiftMsg giftMsg);
    }
    /**
     * The bottom area covers comments and the comment box, system, room, manager and share
     * messages, likes, follows, gift comments, the shop and gift popups, and switching the
     * foot-state fragment.
     */
    interface BottomView{

        void setLiveId(int liveId);

        void setRoomOwnerInfo(UserEnterOrQuitRoomRsp rsp);

        void showGiftComment(GiftItem item);

        void showHideShopView(boolean isShop);

        void showMyShopPop(String url);

        void showGiftTypesPop();

        void onCommentArrival(STCommentMsg commentMsg, int type);

        void onUserForbidMessageArrival(STUserCommentForbiddenMsg userCommentForbiddenMsg, int openId);

        void clearEditText();

        void onSystemMessageRuleArrival();

        void onSystemMessageArrival(STSystemMsg systemMsg, int openId);

        void onRoomMessageArrival(STRoomBroadCastMsg roomBroadCastMsg, int openId);

        void onOutRoomMessageArrival(STOutRoomMsg closeRoomMsg);

        void onFavouriteArrival(STClickLikeMsg likeMsg);

        void onFollowRoomOwnerArrival(STRelationMsg subRoomOwnerMsg, int openId);

        void onShareRoomMsg(final STShareRoomMsg shareMsg, int type);

        void showShareWaysPop();

        void onWatcherJoinOrLeaveArrival(STRoomInOutMsg inOutMsg, int type);

        void onGiftCommentArrival(STGiftMsg giftMsg);

        void onManagerMessageArrival(STRoomManagerMsg managerMsg);

        void onRoomUserLevelupArrival(STRoomUserLevelupMsg userLevelupMsg, int type);

        void switchFootStateFragment(int flag);
    }
    /**
     * getWindow and setRequestedOrientation match the signatures on android.app.Activity, so an
     * Activity that implements this interface meets them with its inherited methods.
     */
    interface PlayerViews{
        Window getWindow();

        void showEndLiveDialog();

        void setRequestedOrientation(int screenOrientationPortrait);

        void onTextureViewPrepareReady();

        void onTextureRestart();
    }

    /**
     * Takes user actions from the screen, such as follow, leave, report, comment, share, gifts,
     * blacklist and switching rooms, plus callbacks for arriving room messages, many of which pass
     * an openId alongside the message.
     */
    interface RoomPresenter{
        /**
         * getNeedComeBackLoading and setNeedComeBackLoading are a getter and setter pair for one
         * boolean flag.
         */
        boolean  getNeedComeBackLoading();

        void setNeedComeBackLoading(boolean isTrue);

        void onSystemMessageRuleArrival();

        void onEndLiveMsg(STEndLiveMsg endLiveMsg);

        void doFollowRoomOwnerAction(UserInfo roomOwnerInfo);

        void doLeaveRoomAction(int userId,boolean isAnchor);

        void doReportAction(int reportType);

        void doSendComment(String comment,int count,int openId);

        void viewRoomOwnerInfo(View anchorView , int type);

        void viewReportReasonWays();

        void viewWatcherInfo(View anchorView , int type);

        void viewShareWays();

        void viewCloudTicketRankInfo();

        void showMyShopPop();

        void sendGiftAction(int giftId);

        void viewGiftTypes();

        void doTopViewAppearAnimation();

        void dpAddBlackListAction(int openId);

        void doTopViewClearAnimation();

        void setSoftKeyBoardStatus(boolean status);

        void sendSelfComment(STCommentMsg commentMsg);

        void setRoomInfo(RoomInfo roomInfo);

        void jumpToChargeActivity();

        // 排行榜
        void jumpToCloudTicket(int openId);

        //用户点击离开房间按键的回调
        void onLeaveClicked();

        /**
         * Both take the anchor View together with an openId, and TopView.showUserInfoPop likewise
         * takes an anchor View, along with a HomePageInfoResponse and an isAnchor flag.
         */
        void dogetWatcherInfo(View anchorView , int openId);

        void dogetRoomOwnerInfo(View anchorView , int openId);

        void getBlackList();

        void doJudgeShopUrl(String url,String shopName);

        //请求切换房间
        void doJoinRoomAction(int newRoomId);

        void switchFootStateFragment(int flag);

        void chooseShareWayAction(int shareWay);

        //回退房间
        void doJoinReplayerRoom(int openId);

        void onCloudTicketNumberArrival(int contributionNum);

        //创建社交关系
        public void createRelation(String uidFollower, int uidFollowee);

        //删除社交关系
        void deleteRelation(String uidFollowee, int uidFollower);

        //查询两者的关系
        void queryRelation(int uidFollowee, QueryRelationCallback queryRelationCallback);

        //第一次连接的时候获取数据
        void firstGetCurrentRoomInfo(UserEnterOrQuitRoomRsp userEnterOrQuitRoomRsp);

        void countDown();

        void setLiveOverVisible();

        void setLiveOverGone();

        void onRoomUserLevelupArrival(STRoomUserLevelupMsg userLevelupMsg, int openId);

        //roomkit的消息回调
        void onUserForbidMessageArrival(STUserCommentForbiddenMsg userCommentForbiddenMsg, int openId);

        void onCommentArrival(STCommentMsg commentMsg, int openId);

        void onLevelChangeArrival(STAnchorManLevelMsg levelMsg, int openId);

        void onWatchNumberArrival(STAudienceNumMsg watchNumMsg, int openId);

        void onShareRoomMsg(STShareRoomMsg shareMsg, int openId);

        int getRoomId();

        void onFollowRoomOwnerArrival(STRelationMsg roomOwnerMsg, int openId);

        void onNewWatcherListArrival(List<RoomUserInfo> watchers);

        void onOutRoomMessageArrival(STOutRoomMsg closeRoomMsg);

        void onWatcherJoinOrLeaveArrival(STRoomInOutMsg watcherChangedMsg, int openId);

        /**
         * Takes a list of like messages, while BottomView.onFavouriteArrival takes a single
         * STClickLikeMsg.
         */
        void onFavouriteArrival(List<STClickLikeMsg> favourites, int openId);

        void onRoomSingleTap();

        //跳转到用户信息界面
        void jumpToUserInfoMainPage(int userId);

        void onRoomMessageArrival(STRoomBroadCastMsg roomMsg, int openId);

        void onLiveStateMsg(STLiveStateMsg liveStateMessage, int openId);

        void onManagerMessageArrival(STRoomManagerMsg managerMsg);

        void onSystemMessageArrival(STSystemMsg systemMsg, int openId);

        /**
         * Leaving has three entry points: doLeaveRoomAction with the user id and an anchor flag,
         * onLeaveClicked for the button, and this leaveRoom with no parameters.
         */
        void leaveRoom();

    }

    /**
     * Controls the media player. init comes in two overloads, one per activity type, and each also
     * takes the PhoneLiveMediaPlayerTextureView. onPause, onResume and onDestroy follow the names
     * of activity lifecycle callbacks, and the other methods cover the URL, the connection,
     * playback position, seeking and release.
     */
    interface PlayerPresenter{
        void init(LivePlayerActivity livePlayerActivity, PhoneLiveMediaPlayerTextureView playerTextureView);
        void init(LivePlayerVideoActivity livePlayerVideoActivity, PhoneLiveMediaPlayerTextureView playerTextureView);
        void setVideoUrl(String videoUrl);

        void resetAndConnect();

        void setTextureViewVisibility(int beVisible);

        void liveOver();

        void onPause();

        void onDestroy();

        void onResume();

        void checkAnchorManResume();

        /**
         * seekTo takes a long, while getDuration and getCurrentPosition return int values.
         */
        void seekTo(long i);

        boolean isPlaying();

        int getDuration();

        int getCurrentPosition();

        void pause();

        void reconnect();

        void release();

        void onEndLive();

        void start();
    }
}
