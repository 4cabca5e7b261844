/*
 * Runs the viewer screen of a live room. It reads room and anchor details from the launching
 * Intent, connects the top, medium and bottom fragments to the room, player, gift and danmaku
 * presenters, and passes most room message callbacks to the room presenter. Playback starts in two
 * steps. When the texture view is ready, the activity plays the push URL from the Intent, or sets
 * a flag asking for the URL returned when the room is joined; it then joins the room, and
 * onRoomPrepareReady uses that flag and enables room events. A reconnect, the live-over screen and
 * the pause overlay can all be deferred through flags that onResume checks once the app is back in
 * front.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.bean.business.RoomInfo;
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
import com.ksyun.android.ddlive.bean.protocol.response.EndLiveResponse;
import com.ksyun.android.ddlive.bean.protocol.response.RoomUserInfo;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryRoomInfoRsp;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.player.core.PhoneLiveMediaPlayerTextureView;
import com.ksyun.android.ddlive.player.util.PlayerStatusListener;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.contract.LivePlayerContract;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.DamuakuPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.GiftPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.PlayerPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.RoomPresenter;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveOverActivity;
import com.ksyun.android.ddlive.ui.widget.AutoPager;
import com.ksyun.android.ddlive.ui.widget.AutoPagerAdapter;
import com.ksyun.android.ddlive.ui.widget.FragmentLayout;
import com.ksyun.android.ddlive.ui.widget.KeyboardLayout;
import com.ksyun.android.ddlive.ui.widget.PeriscopeLayout;
import com.ksyun.android.ddlive.ui.widget.SingleTapListener;
import com.ksyun.android.ddlive.ui.widget.UIDraggerLayout;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.ConnectionUtil;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.TopSnakeBarUtil;
import com.ksyun.android.ddlive.utils.Utils;
import com.ksyun.media.player.KSYMediaMeta;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 直播间界面
 */
public class LivePlayerActivity extends BaseRoomActivity implements LivePlayerContract.Views,
        LivePlayerContract.PlayerViews,SingleTapListener, PlayerStatusListener {


    /**
     * Passed to AutoPager.setScrollDuration for the loading slideshow, which runs until the first
     * video frame or a texture restart.
     */
    public static final int AUTO_SLIDE_DURATION = 3000;
    private static final int GESTURE_RIGHT = 0;
    private static final int GESTURE_LEFT = 1;
    private static final String TAG = LivePlayerActivity.class.getSimpleName();

    //调试MP4 URL
    public static final String TEST_MP4_URL = "http://cdn.example/MP4/%E9%AD%94%E9%AC%BC%E4%B8%AD%E7%9A%84%E5%A4%A9%E4%BD%BF.mp4";

    /**
     * Intent extras are kept after initData so initWidget can hand the same bundle to the top
     * fragment; this stays null when the Intent carried no extras.
     */
    private Bundle mBundle;

    /**
     * 房间id
     */
    private int mRoomId;

    private LivePlayerTopFragment mTopFragment;
    private LivePlayerMediumFragment mMediumFragment;
    private RoomApi mRoomApi;
    private PlayerPresenter mPlayerPresenter;
    /**
     * 主播视频url
     */
    private String mPushUrl;
    /**
     * Set at the start of onCreate; every timing log subtracts it to report how long each startup
     * stage and player event took since creation.
     */
    private long mStartTime;
    private FragmentLayout mLiveFoot;//竖屏脚布局
    private TextView tv_date;
    private ImageView mBtnChat;
    private ImageView mLiveOver;
    private TextView tv_ddid;
    private LinearLayout ll_ddid_layout;

    public View mFooterView;
    private LinearLayout mLiveRoomlayout;

    private ViewStub mInputViewStub;
    private KeyboardLayout rl_root;
    private RelativeLayout rootView;
    private int screenHeight = 0;
    private int keyHeight = 0;

    //tips for that anchor has pause
    private RelativeLayout mAnchorManPauseLayout;
    //after anchorman leave. set this variable = true
    private volatile    boolean mIsNeedToShowLiveOver = false;
    //whether need to reconnect the room
    private volatile    boolean mIsNeedReconnectRoom = false;
    //whether need to play remote Url
    //1. Play the remote url when notify anchor has online.
    //2. Play the remote url when reconnect room
    private boolean     mIsNeedRemoteUrlPlay = false;
    //if anchor has pause. set this variable = true;
    private boolean     mIsNeedToShowLivePasuse;
    /**
     * True after a player error and false after the first video frame; showAnchorManPauseUi needs
     * it together with mIsNeedToShowLivePasuse before it shows the overlay.
     */
    private boolean     mIsPlayerPause = false;


    private UIDraggerLayout dragLayout;
    /**
     * Stored by onRoomOwnerLeave so that liveOver can pass it to LiveOverActivity, including when
     * liveOver runs later from onResume.
     */
    private EndLiveResponse endLiveResponse;
    private AutoPager mAutoPager;
    public  int mRoomUserNum;
    public  String mAnchorUrl;
    private String anchorName;
    public  String mThumbNail;
    private int mOpenId;
    private AutoPagerAdapter mAdapter;
    /**
     * Received through setLiveId and only forwarded to LiveOverActivity.
     */
    private int mLiveId;
    /**
     * Gates addHeart; onDateUpward clears it and onDateDownward restores it, so no hearts are
     * added while the date strip is slid up.
     */
    private boolean mShowLikeHeartFlag = true;
    /**
     * Set by setRelation and forwarded to LiveOverActivity as KEY_IS_RELATED.
     */
    private boolean isRelated;
    private int mAnchorSex;
    private int mAnchorLevel;
    private String mAnchorInfo;
    public int count;

    private MBInputHelper mMBInputHelper;


    public PlayerPresenter getPlayerPresenter() {
        return mPlayerPresenter;
    }

    public PeriscopeLayout getPeriscopeLayout() {
        return periscopeLayout;
    }

    /**
     * Order matters here. initWidget finds the fragments that initRoom passes to RoomPresenter,
     * and initPlayer hands its presenter to the bottom fragment. onSystemMessageRuleArrival goes
     * through mRoomPresenter, so it must run after initRoom.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStartTime = System.currentTimeMillis();
        setContentView(R.layout.ksyun_activity_live_player);

        LogUtil.d(TAG, "after setContentView time = " + (System.currentTimeMillis() - mStartTime));
        // Keeps the display awake while this window is shown, so the screen does not dim during
        // playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initData();
        LogUtil.d(TAG, "after initData time = " + (System.currentTimeMillis() - mStartTime));
        initWidget();
        LogUtil.d(TAG, "after initWidget time = " + (System.currentTimeMillis() - mStartTime));
        initRoom();
        LogUtil.d(TAG, "after initRoom time = " + (System.currentTimeMillis() - mStartTime));
        initPlayer();
        LogUtil.d(TAG, "after initPlayer time = " + (System.currentTimeMillis() - mStartTime));
        initGift();
        LogUtil.d(TAG, "after initGift time = " + (System.currentTimeMillis() - mStartTime));
        LogUtil.d(TAG, "after onSystemMessageRuleArrival time = " + (System.currentTimeMillis() - mStartTime));
        initDamuaku();
        onSystemMessageRuleArrival();
    }


    /**
     * 从Intent获取初始数据
     */
    private void initData() {
        // When the extras are missing, every field assigned below keeps its default, so mRoomId
        // stays 0 and the string fields stay null. Bundle.getInt also yields 0 for any key that is
        // absent.
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mRoomId = mBundle.getInt("KEY_ROOM_ID");
            // Registers the room id with the base activity before any presenter is created.
            this.setCurrentRoomId(mRoomId);
            mAnchorUrl = mBundle.getString("KEY_ANCHOR_URL");
            mRoomUserNum = mBundle.getInt("KEY_ROOM_USER_NUM");
            mPushUrl = mBundle.getString("KEY_PUSH_STREAM_URL");
            mOpenId = mBundle.getInt("KEY_ANCHOR_OPEN_ID");
            anchorName = mBundle.getString("KEY_ANCHOR_NAME");
            mThumbNail = mBundle.getString("KEY_THUMBNAIL");
            mAnchorSex = mBundle.getInt("KEY_ANCHOR_SEX");
            mAnchorLevel = mBundle.getInt("KEY_ANCHOR_LEVEL");
            mAnchorInfo = mBundle.getString("KEY_ANCHOR_INFO");
        }
        //刷新用户数据
        UserInfoManager.refreshUserData();
    }

    private void initWidget() {
        mTopFragment = (LivePlayerTopFragment) getSupportFragmentManager().findFragmentById(
                R.id.fragment_top);
        mMediumFragment = (LivePlayerMediumFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_medium);
        mBottomFragment = (LivePlayerBottomFragmentSwitcher) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_bottom);
        mBottomFragment.setLiveRoomType(1);
        mBottomFragment.setPlayType(1);

        //设置房间信息
        mTopFragment.setRoomType(1);
        // Hands over the raw Intent extras, which are null when the Intent had none.
        mTopFragment.setPassRoomInfo(mBundle);

        rootView = (RelativeLayout) findViewById(R.id.rl);
        mAnchorManPauseLayout = (RelativeLayout) findViewById(R.id.anchor_man_pause_layout);
        periscopeLayout = (PeriscopeLayout) findViewById(R.id.periscope);

        dragLayout = (UIDraggerLayout) findViewById(R.id.drag_layout);
        dragLayout.setSingleTapListener(this);

        tv_date = (TextView) findViewById(R.id.dd_date);

        // The loading slideshow starts right away; stopShowLoading stops and hides it once the
        // first video frame or a texture restart arrives.
        mAutoPager = (AutoPager) findViewById(R.id.auto_pager);
        mAdapter = new AutoPagerAdapter(getSupportFragmentManager());
        mAutoPager.setAdapter(mAdapter);
        mAutoPager.setScrollDuration(AUTO_SLIDE_DURATION);
        mAutoPager.startSlideShow();

        // Shows the current date in year-month-day form; it is set once at creation and not
        // refreshed afterwards.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
        String date = sDateFormat.format(new Date());
        tv_date.setText(date);

        tv_ddid = (TextView) findViewById(R.id.tv_ddid);
        // The open id is appended to the localized label text; it is 0 if the Intent did not carry
        // it.
        tv_ddid.setText(getResources().getString(R.string.activity_live_player_ddid)+mOpenId);
        ll_ddid_layout = (LinearLayout) findViewById(R.id.ddid_layout);

        mLiveOver = (ImageView) findViewById(R.id.iv_liveover);
    }


    private void initRoom() {
        // RoomPresenter is built from the three fragments found in initWidget and a RoomInfo
        // holding only the room id. The leave button then goes through this presenter instead of
        // finishing the activity directly.
        mRoomApi = new RoomApi();
        //跟播放相关的聊天的presenter
        mRoomPresenter = new RoomPresenter(this, mTopFragment, mMediumFragment, mBottomFragment,
                mRoomApi, new RoomInfo(mRoomId));
        //添加点击退聊天室按钮
        mLiveOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRoomPresenter.onLeaveClicked();
            }
        });
    }

    private void initPlayer() {
        PhoneLiveMediaPlayerTextureView mTextureVideoView = (PhoneLiveMediaPlayerTextureView) findViewById(R.id.textureView);

        // The activity is both the player view and the status listener, so the onPlayer callbacks
        // further down are delivered here.
        mPlayerPresenter = new PlayerPresenter(this);
        mPlayerPresenter.setPlayerStatusListener(this);
        mPlayerPresenter.init(this, mTextureVideoView);
        // The bottom fragment gets the same presenter instance so that its controls act on this
        // player.
        mBottomFragment.setPlayerPresenter(mPlayerPresenter);
    }

    private void initGift() {
        mGiftPresenter = new GiftPresenter(this,mTopFragment,mBottomFragment);
    }

    private void initDamuaku() {
        damuakuPresenter = new DamuakuPresenter(this, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayerPresenter.onResume();
        // A reconnect requested while the app was in the background (see onShowNetworkConnectUI)
        // runs now, and the flag is cleared so each request runs once.
        if(mIsNeedReconnectRoom){
            reconnectRoom();
            mIsNeedReconnectRoom = false;
        }
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Runs the owner-left handling that onRoomOwnerLeave deferred; liveOver finishes this
        // activity, so the flag needs no reset.
        if(mIsNeedToShowLiveOver){
            liveOver();
        }
        // Re-shows the pause overlay while both the announced pause and the player pause are still
        // set. A fresh empty message is enough because showAnchorManPauseUi does not read its
        // argument.
        if(mIsNeedToShowLivePasuse && mIsPlayerPause){
            showAnchorManPauseUi(new STLiveStateMsg());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayerPresenter.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Room events are switched off first so no incoming message reaches the presenters while
        // they are torn down. The join is marked canceled before the room presenter's own
        // teardown.
        setEnableRoomEvent(false);
        mAutoPager.reset();

        mRoomPresenter.setJoinRoomCanceled(true);
        mRoomPresenter.onDestroy();
        mPlayerPresenter.onDestroy();
    }



    @Override
    protected void onShowNetworkConnectUI(){
        // Reconnects right away only when the app is in front; otherwise the request is kept in
        // mIsNeedReconnectRoom for onResume.
        if(Utils.isAppForeGround(KsyunLiveClient.sApplicationContext)){
            reconnectRoom();
        }else{
            mIsNeedReconnectRoom = true;
        }
    }

    //reconnect room after the network is back
    private void reconnectRoom(){
        if (ConnectionUtil.isNetworkConnected(KsyunLiveClient.sApplicationContext)) {
            // If the IM connection was lost, the whole room is rejoined, and mIsNeedRemoteUrlPlay
            // makes onRoomPrepareReady restart playback with the returned URL. If IM is still
            // connected, only the player stream is reconnected.
            if(!mRoomPresenter.isConnectedRongIM){
                mRoomPresenter.doJoinRoomAction(mRoomId);
                mIsNeedRemoteUrlPlay = true;
            }else{
                mPlayerPresenter.reconnect();
            }
        } else {
            // Without a network no retry is started from here; the user only sees the no-network
            // snackbar.
            KsyunTopSnackBar
                    .make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.network_no_net),
                            3500).show();
        }
    }

    @Override
    protected void onShowNetworkDisconnectUI() {
        TopSnakeBarUtil.showSnakeBar(getResources().getString(R.string.no_network_hint),
                findViewById(android.R.id.content));
    }

    /**
     * This and the room message callbacks below pass each message, with its position type where
     * one is given, on to mRoomPresenter.
     */
    @Override
    protected void onWatcherJoinOrLeaveArrival(STRoomInOutMsg msg, int posType) {
        mRoomPresenter.onWatcherJoinOrLeaveArrival(msg, posType);
    }

    @Override
    protected void onRoomMessageArrival(STRoomBroadCastMsg msg, int posType) {
        mRoomPresenter.onRoomMessageArrival(msg, posType);
    }

    protected void onSystemMessageRuleArrival() {
        mRoomPresenter.onSystemMessageRuleArrival();
    }

    @Override
    protected void onFollowRoomOwnerArrival(STRelationMsg msg, int posType) {
        mRoomPresenter.onFollowRoomOwnerArrival(msg, posType);
    }

    @Override
    protected void onSystemMessageArrival(STSystemMsg msg, int posType) {
        mRoomPresenter.onSystemMessageArrival(msg, posType);
    }

    @Override
    protected void onUserForbidMessageArrival(STUserCommentForbiddenMsg msg, int posType) {
        mRoomPresenter.onUserForbidMessageArrival(msg, posType);
    }

    @Override
    protected void onOutRoomMessageArrival(STOutRoomMsg msg) {
        mRoomPresenter.onOutRoomMessageArrival(msg);
    }

    /**
     * Cloud ticket counts are ignored on this screen.
     */
    @Override
    protected void onCloudTicketNumberArrival(STGainNumMsg msg, int posType) {
    }

    @Override
    protected void onWatchNumberArrival(STAudienceNumMsg msg, int posType) {
        mRoomPresenter.onWatchNumberArrival(msg, posType);
    }

    @Override
    protected void onNewWatcherListArrival(List<RoomUserInfo> mAudienceList) {
        mRoomPresenter.onNewWatcherListArrival(mAudienceList);
    }

    @Override
    protected void onLevelChangeArrival(STAnchorManLevelMsg msg, int posType) {
        mRoomPresenter.onLevelChangeArrival(msg, posType);
    }

    @Override
    protected void onRoomUserLevelupArrival(STRoomUserLevelupMsg msg, int posType) {
        mRoomPresenter.onRoomUserLevelupArrival(msg, posType);
    }

    @Override
    protected void onManagerMessageArrival(STRoomManagerMsg msg) {
        mRoomPresenter.onManagerMessageArrival(msg);
    }

    @Override
    protected void onFavouriteArrival(List<STClickLikeMsg> msgList, int posType) {
        mRoomPresenter.onFavouriteArrival(msgList, posType);
    }

    @Override
    protected void onEndLiveMsg(STEndLiveMsg msg) {
        mRoomPresenter.onEndLiveMsg(msg);
    }

    @Override
    protected void onLiveStateMsg(STLiveStateMsg msg, int posType) {
        LogUtil.d("LogUtil", "Server IM Msg , onLiveStateMsg , LiveEventType = " + msg.getLiveEventType() + ", PushStreamType = " + msg.getPushStreamStatType());
        mRoomPresenter.onLiveStateMsg(msg, posType);
    }
    @Override
    protected void onCommentArrival(STCommentMsg msg,int posType) {
        super.onCommentArrival(msg, posType);
        // The base class handles every comment first; comments whose present type is 2 stop there
        // and are not passed to the room presenter.
        if(msg.getPresentType() != 2) {
            mRoomPresenter.onCommentArrival(msg,posType);
        }
    }

    @Override
    protected void onGiftCommentArrival(STGiftMsg msg) {
        mRoomPresenter.onGiftCommentArrival(msg);
    }

    @Override
    protected void onShareRoomMsg(STShareRoomMsg msg,int posType) {
        mRoomPresenter.onShareRoomMsg(msg,posType);
    }


    /**
     * player View准备好了
     */
    @Override
    public void onTextureViewPrepareReady() {
        LogUtil.d(TAG, "on Ksy onTextureViewPrepareReady time = " + (System.currentTimeMillis() - mStartTime));
        // With a push URL from the Intent, playback starts at once. Without one,
        // mIsNeedRemoteUrlPlay makes onRoomPrepareReady play the URL obtained from joining the
        // room.
        if (!TextUtils.isEmpty(mPushUrl)) {
            mPlayerPresenter.setVideoUrl(mPushUrl);
        }else{
            mIsNeedRemoteUrlPlay = true;
        }
        //加入聊天室
        if (ConnectionUtil.isNetworkConnected(KsyunLiveClient.sApplicationContext)) {
            mRoomPresenter.doJoinRoomAction(mRoomId);
        } else {
            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getString(R.string.app_not_have_network),
                    3500).show();
        }
    }

    /**
     * 直播房间准备好了理论流播放
     */
    @Override
    public void onRoomPrepareReady(String playUrl) {
        LogUtil.d(TAG, "onRoomPrepareReady time = " + (System.currentTimeMillis() - mStartTime));
        // The URL is applied only when a caller asked for it, and the flag is then cleared so a
        // later prepare does not restart a stream that is already playing. Example: a push URL was
        // present at texture ready, so the flag is false and playUrl is not used here.
        if (mIsNeedRemoteUrlPlay) {
            mPlayerPresenter.setVideoUrl(playUrl);
            mIsNeedRemoteUrlPlay = false;
        }
        // Room events are enabled only once the room is prepared; onDestroy disables them again.
        setEnableRoomEvent(true);
    }

    /**
     * 请求connect直播失败
     */
    @Override
    public void onRoomPrepareFailure(KsvcHttpError ksvcHttpError) {
        // Starts with the generic failure text. Only error code 30001 swaps in the socket-invalid
        // text, and a null error shows the generic text.
        String mErrorMsg = getResources().getString(R.string.activity_live_player_room_prepare_failure);
        if(ksvcHttpError != null) {
            LogUtil.e(TAG, "onRoomPrepareFailure() ....ksvcHttpError.getCode() " + ksvcHttpError.getCode());
            LogUtil.e(TAG, "onRoomPrepareFailure() ....ksvcHttpError.getMessage " + ksvcHttpError.getMessage());
            switch (ksvcHttpError.code) {
                case 30001:
                    mErrorMsg = getResources().getString(R.string.activity_live_player_room_prepare_failure_reason_socket_invalid);
                    break;
            }
        }
        TopSnakeBarUtil.showSnakeBar(mErrorMsg, findViewById(android.R.id.content));
    }

    @Override
    public void onLeaveRoom() {
        // Both this method and the confirm button of showEndLiveDialog leave the room with the
        // same arguments and then finish the activity.
        mRoomPresenter.doLeaveRoomAction(mRoomId, true);
        finish();
    }

    @Override
    public void jumpToChargeActivity() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onRoomOwnerLeave(EndLiveResponse endLiveResponse) {
        this.endLiveResponse = endLiveResponse;
        // liveOver runs at once only when the app is in front and this activity is on top.
        // Otherwise mIsNeedToShowLiveOver defers it to onResume, with endLiveResponse already
        // stored for it.
        if(Utils.isAppForeGround(KsyunLiveClient.sApplicationContext) && isTopActivity()){
            liveOver();
        }else{
            mIsNeedToShowLiveOver = true;
        }
    }

    /**
     * Asks ActivityManager for the single most recent task and checks whether its top activity's
     * class name contains this class's simple name. For example, a fully qualified name ending in
     * LivePlayerActivity matches. A null task list gives false.
     */
    private boolean isTopActivity(){
        boolean isTop = false;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos != null) {
            ComponentName cn = runningTaskInfos.get(0).topActivity;
            if(cn.getClassName().contains(TAG)){
                isTop = true;
            }
        }
        return isTop;
    }

    public void liveOver(){
        // Opens the live-over screen with the anchor details read in initData, plus the
        // owner-leave response, relation and live id gathered since. It then finishes so that back
        // does not return to the ended room.
        Intent intent = new Intent(this,LiveOverActivity.class);
        intent.putExtra("KEY_OVER_LIVE",endLiveResponse);
        intent.putExtra("KEY_END_TYPE", 0);
        intent.putExtra("KEY_ROOM_ID", mRoomId);
        intent.putExtra("KEY_OPEN_ID", mOpenId);
        intent.putExtra("KEY_ANCHOR_NAME", anchorName);
        intent.putExtra("KEY_ANCHOR_URL", mAnchorUrl);
        intent.putExtra("KEY_THUMBNAIL", mThumbNail);
        intent.putExtra("KEY_THUMBNAIL", mThumbNail);
        intent.putExtra("KEY_ANCHOR_LEVEL", mAnchorLevel);
        intent.putExtra("KEY_ANCHOR_SEX", mAnchorSex);
        intent.putExtra("KEY_LIVE_ID", mLiveId);
        intent.putExtra("KEY_ANCHOR_INFO", mAnchorInfo);
        intent.putExtra("KEY_IS_RELATED", isRelated);
        startActivity(intent);
        finish();
    }


    @Override
    public void addHeart(boolean isDelayed) {
        if(mShowLikeHeartFlag) {
            periscopeLayout.addHeart(isDelayed);
        }
    }

    @Override
    public void hideKeyboard() {
        Utils.hiddenKeyBoard(this);
    }

    @Override
    public void setLiveOverVisible() {
        mLiveOver.setVisibility(View.VISIBLE);
        mLiveOver.setClickable(true);

    }

    @Override
    public void setLiveOverGone() {
        // INVISIBLE rather than GONE keeps the button's space in the layout; clickability is
        // turned off at the same time so the hidden button takes no taps.
        mLiveOver.setVisibility(View.INVISIBLE);
        mLiveOver.setClickable(false);
    }

    @Override
    public void showAnchorManPauseUi(STLiveStateMsg msg) {
        // The overlay is shown only when the layout exists, the player is marked paused and a
        // pause was announced; the player is then reset and reconnected. The first video frame
        // (through stopShowLoading) or hideAnchorManPauseUi hides the overlay again.
        if (null != mAnchorManPauseLayout && mIsPlayerPause && mIsNeedToShowLivePasuse) {
            mAnchorManPauseLayout.setVisibility(View.VISIBLE);
            mPlayerPresenter.resetAndConnect();
        }
    }

    @Override
    public void setLivePause(boolean isLiveNeedPause) {
        // The argument is not read: any call marks a pause as announced, and only
        // hideAnchorManPauseUi clears that mark.
        mIsNeedToShowLivePasuse = true;
    }

    @Override
    public void liveOverWithoutEndLive(STQueryRoomInfoRsp rspObject, int roomId) {}

    @Override
    public void setRelation(int isConcern) {
        // Only the value 1 counts as related; every other value, including 0 and negatives, clears
        // it.
        if(isConcern == 1){
           isRelated =  true;
        }else{
            isRelated = false;
        }
    }

    @Override
    public void setPlayerPause(boolean isPlayerPause) {
        mIsPlayerPause = isPlayerPause;
    }

    @Override
    public void onBackPressed() {
        // Leaving is delegated to the room presenter instead of finishing here.
        mRoomPresenter.leaveRoom();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is sent to the player presenter's end-live handling, and returning true
            // marks it as handled. Any other key returns false.
            case KeyEvent.KEYCODE_BACK:
                mPlayerPresenter.onEndLive();
                return true;
        }
        return false;
    }

    /**
     * 展示结束直播弹框
     */
    @Override
    public void showEndLiveDialog() {
        // Cancel only dismisses the dialog; confirm leaves the room and finishes, the same steps
        // as onLeaveRoom.
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle(getResources().getString(R.string.activity_live_player_exit_hint))
                .setNegativeButton(getResources().getString(R.string.activity_live_player_cancel_hint),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .setPositiveButton(getResources().getString(R.string.activity_live_player_confirm_hint),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mRoomPresenter.doLeaveRoomAction(mRoomId, true);
                                finish();
                            }
                        }).show();
    }

    /**
     * 从后台切换到界面
     */
    @Override
    public void onTextureRestart() {
        // Returning from the background hides the loading slideshow and the pause overlay, and
        // tells the room presenter not to show its come-back loading.
        stopShowLoading();
        mRoomPresenter.setNeedComeBackLoading(false);
    }

    @Override
    public void onSingleTap() {
        mRoomPresenter.onRoomSingleTap();
    }

    @Override
    public void onDateUpward() {
        // Slides the id and date strip 140 pixels up over 400 ms, clears the floating hearts and
        // stops new ones. onDateDownward animates the reverse, from -140 back to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ll_ddid_layout, "translationY", 0, -140);
        animator.setDuration(400);
        animator.start();
        periscopeLayout.slideRemoveAllViews();
        mShowLikeHeartFlag = false;
    }

    @Override
    public void onDateDownward() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(ll_ddid_layout, "translationY", -140, 0);
        animator.setDuration(400);
        animator.start();
        mShowLikeHeartFlag = true;

    }


    /**
     * Shared by the first video frame and texture restart. Because it also hides the pause
     * overlay, resumed playback removes the pause notice.
     */
    private void stopShowLoading() {
        mAutoPager.stopSlideShow();
        mAutoPager.setVisibility(View.GONE);
        mAnchorManPauseLayout.setVisibility(View.GONE);
    }

    private void beginShowLoading() {
        mAutoPager.setVisibility(View.VISIBLE);
        mAutoPager.startSlideShow();
    }


    @Override
    public void onPlayerError() {
        LogUtil.d(TAG, "onPlayerError() ........");
        KsyunTopSnackBar
                .make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.ksyun_player_stream_error),
                        3500).show();
        LogUtil.d(TAG, "on ksy onPlayerError");
        // The error marks the player paused, so showAnchorManPauseUi shows the overlay only if a
        // pause was also announced; otherwise only the snackbar appears.
        setPlayerPause(true);
        showAnchorManPauseUi(new STLiveStateMsg());
    }

    @Override
    public void onPlayerConnectionStatus(KSYMediaMeta mediaMeta) {
        // Only logs the connection timings from the media metadata; null metadata is ignored.
        if(null != mediaMeta){
            LogUtil.d(TAG,"onPlayerConnectionStatus Dns Parse cost = " + mediaMeta.mAnalyzeDnsTime);
            LogUtil.d(TAG,"onPlayerConnectionStatus Http Connection cost = " + mediaMeta.mHttpConnectTime);
            LogUtil.d(TAG,"onPlayerConnectionStatus First Data cost = " +mediaMeta.mHttpFirstDataTime);
        }

    }

    @Override
    public void onPlayerPrepared() {
        LogUtil.d(TAG, "on ksy onPlayerPrepared time = " + (System.currentTimeMillis() - mStartTime));
    }

    @Override
    public void onPlayerFirstVideoFrame() {
        LogUtil.d(TAG, " on Ksy onPlayerFirstVideoFrame time = " + (System.currentTimeMillis() - mStartTime));
        // The first frame clears the paused mark, removes the loading and pause overlays and makes
        // the texture view visible, so a later onResume does not show the overlay again.
        setPlayerPause(false);
        stopShowLoading();
        mPlayerPresenter.setTextureViewVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayerFirstAudioFrame() {
        LogUtil.d(TAG, "metadata, onPlayerFirstAudioFrame time = " + (System.currentTimeMillis() - mStartTime));
    }


    @Override
    public void setLiveId(int liveId) {
        mLiveId = liveId;
    }

    @Override
    public void setReplayUrl(String url) {
        // 回放流不管它

    }

    @Override
    public void setReplayAllPeopleNum(int allPeopleNum) {
        // 回放流不管它

    }

    public void hideAnchorManPauseUi(){
        // Posted to the UI thread so it can be called from callbacks on other threads. Clearing
        // mIsNeedToShowLivePasuse keeps onResume and onPlayerError from showing the overlay again
        // until setLivePause is called.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mAnchorManPauseLayout) {
                    mIsNeedToShowLivePasuse = false;
                    mAnchorManPauseLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void blackedCauseJoinRoomFail() {
        // Confirming this dialog finishes the activity.
        DialogUtil.getInstants(this).CreateDialog("提示", getResources().getString(R.string.blacked_due_to_join_room_fail),
                getResources().getString(R.string.confirm), new DialogUtil.DialogClick() {
            @Override
            public void onClick() {
               finish();
            }
        }, true,false);
    }
}
