/*
 * Hosts the anchor's broadcasting screen. onCreate builds the views, then the room presenter, the
 * streaming presenter, and the gift and danmaku presenters, and the order matters because later
 * steps use fragments and presenters made by earlier ones. A prepare fragment covers the room
 * until onCreateRoomSuccess hides it and flips isLivePrepare and the static isStreaming. Room
 * protocol messages from BaseRoomActivity are forwarded to mRoomPresenter, while the streaming
 * presenter drives the camera preview, countdown, start, stop and ending. The ending paths here
 * stop streaming, open LiveOverActivity with KEY_END_TYPE 1 and finish this activity.
 */
package com.ksyun.android.ddlive.ui.livestreamer.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.LinearLayout;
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
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.contract.LivePlayerContract;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.DamuakuPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.GiftPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.RoomPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerBottomFragmentSwitcher;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerTopFragment;
import com.ksyun.android.ddlive.ui.livestreamer.contract.LiveStreamerContract;
import com.ksyun.android.ddlive.ui.livestreamer.presenter.LiveStreamerPresenter;
import com.ksyun.android.ddlive.ui.widget.FragmentLayout;
import com.ksyun.android.ddlive.ui.widget.PeriscopeLayout;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LiveStreamerActivity extends BaseRoomActivity implements LiveStreamerContract.Views, LiveStreamerContract.StreamerView {

    private static final String TAG = LiveStreamerActivity.class.getSimpleName();

    private GLSurfaceView mCameraPreview;

    /**
     * True until onCreateRoomSuccess. onKeyDown reads it to choose between liveOver before the
     * room exists and onEndLive once it does.
     */
    private boolean isLivePrepare = true;
    private LivePrepareFragment livePrepareFragment;
    private FragmentLayout room_view;
    private TextView tv_date;
    private TextView tv_ddid;
    private LinearLayout ll_ddid_layout;
    /**
     * Static, so it is shared by every instance and can be read without a reference to this
     * activity. onCreateRoomSuccess sets it to true.
     */
    public static boolean isStreaming = false;

    public LiveStreamerContract.LiveStreamerPresenter getStreamerPresenter() {
        return presenter;
    }

    /**
     * Null until initMVP runs in onCreate. getStreamerPresenter returns the same object.
     */
    public LiveStreamerContract.LiveStreamerPresenter presenter;

    //开播倒数
    private ViewStub mCountDown;
    private PlayLiveCountDownHelper mCountDownHelper;
    /**
     * Volatile, so a read from another thread sees the write made in the countdown callback.
     * getCountDownStatus returns it.
     */
    public volatile boolean isCountDownOver = false;

    private LivePlayerTopFragment mTopFragment;
    private Bundle mBundle;
    private Fragment mMediumFragment;

    /**
     * Taken from the KEY_CAN_RESUME extra and false when the intent has no extras. It is passed on
     * to the prepare fragment.
     */
    private boolean mNeedLiveResume;

    private RoomApi mRoomApi;

    private boolean mIsNeedToShowLiveOver;
    private RoomInfo mRoomInfo;
    /**
     * Set on the first confirm in the end dialog and never cleared, so later confirms do nothing.
     */
    private boolean mIsLeaving = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first because every later step uses the fragments and the preview it
        // finds.
        initViews();
        initRoom();
        initMVP();
        initGift();
        initDamuaku();
        // Uses mRoomPresenter, so it has to come after initRoom.
        onSystemMessageRuleArrival();
    }

    private void initGift() {
        mGiftPresenter = new GiftPresenter(this, mTopFragment, mBottomFragment);
    }

    private void initDamuaku() {
        damuakuPresenter = new DamuakuPresenter(this, 2);
    }

    private void initMVP() {
        RoomApi roomApi = new RoomApi();
        presenter = new LiveStreamerPresenter(roomApi, this);
        // The GL surface found in initViews is handed over here to serve as the camera preview.
        presenter.initPresenter(mCameraPreview);
        // The bottom fragment gets the streaming presenter only after it has been created here.
        mBottomFragment.setLiveStreamerPresenter(presenter);
    }

    private void initRoom() {
        mRoomApi = new RoomApi();
        // The medium fragment is cast to MediumView, so a layout whose fragment does not implement
        // it fails here with a ClassCastException.
        mRoomPresenter = new RoomPresenter(this, mTopFragment, (LivePlayerContract.MediumView) mMediumFragment, mBottomFragment, mRoomApi);
    }

    private void initViews() {
        setContentView(R.layout.ksyun_activity_live_streamer);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getBoolean returns false when the key is absent.
            mNeedLiveResume = bundle.getBoolean("KEY_CAN_RESUME");
        }

        mCameraPreview = (GLSurfaceView) findViewById(R.id.camera_preview);
        mTopFragment = (LivePlayerTopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_top);
        mMediumFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_medium);
        mBottomFragment = (LivePlayerBottomFragmentSwitcher) getSupportFragmentManager().findFragmentById(R.id.fragment_bottom);
        mBottomFragment.setLiveRoomType(2);
        mTopFragment.setRoomType(2);
        mBundle = new Bundle();
        // The room id comes from the logged-in user's anchor room and reaches the top fragment
        // through this bundle.
        mBundle.putInt("KEY_ROOM_ID", UserInfoManager.getUserInfo().getAnchorRoomId());
        mTopFragment.setPassRoomInfo(mBundle);
        mCountDown = (ViewStub) findViewById(R.id.vs_playlive_countdown);
        // The helper is given the stub so that startCountDown can show the countdown animation in
        // it.
        mCountDownHelper = new PlayLiveCountDownHelper(this, mCountDown);
        room_view = (FragmentLayout) findViewById(R.id.room_view);
        livePrepareFragment = (LivePrepareFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_prepare);
        livePrepareFragment.setNeedLiveResume(mNeedLiveResume);

        periscopeLayout = (PeriscopeLayout) findViewById(R.id.stream_periscope);
        tv_date = (TextView) findViewById(R.id.dd_date);
        tv_ddid = (TextView) findViewById(R.id.dd_ddid);
        ll_ddid_layout = (LinearLayout) findViewById(R.id.ll_ddid_layout);

        // Tapping anywhere on the room area closes the soft keyboard.
        room_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hiddenKeyBoard(LiveStreamerActivity.this);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        // Room info is refreshed on resume only after streaming has started. Before that there is
        // no live room to query.
        if (presenter.isStartStreaming()) {
            mRoomPresenter.doQueryRoomInfo();
        }

        // Paired with the onPageEnd and onPause calls in onPause so the analytics page timing
        // stays balanced.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();

        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back never finishes the activity directly. It hands the decision to the
                // presenter, based on whether the room has been created yet.
                if (isLivePrepare) {
                    presenter.liveOver();
                } else {
                    presenter.onEndLive();
                }
                return true;
        }

        return true;
    }

    @Override
    public void showEndLiveDialog() {
        // The negative button has an empty handler, so cancelling only closes the dialog.
        new AlertDialog.Builder(LiveStreamerActivity.this)
                .setCancelable(true)
                .setTitle("确定结束直播?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (!mIsLeaving) {
                            mIsLeaving = true;
                            // With no network the activity stops streaming and opens the over
                            // screen itself without waiting for a server reply. Otherwise liveOver
                            // handles the ending.
                            if (!Utils.isNetworkAvailable(LiveStreamerActivity.this)) {
                                presenter.stopStreaming();
                                Intent intent = new Intent(LiveStreamerActivity.this, LiveOverActivity.class);
                                intent.putExtra("KEY_END_TYPE", 1);
                                startActivity(intent);
                                finish();
                            } else {
                                presenter.liveOver();
                            }
                        }
                    }
                })
                .show();
    }

    @Override
    public void onCreateRoomSuccess(RoomInfo info) {
        try {
            // commitAllowingStateLoss lets the hide go through even after the activity state has
            // been saved, but that change can be lost if the state is restored.
            getSupportFragmentManager().beginTransaction().hide(livePrepareFragment).commitAllowingStateLoss();
            // The flags are set before any view work, so an exception in the view steps below
            // still leaves the activity marked as streaming.
            isLivePrepare = false;
            isStreaming = true;

            ll_ddid_layout.setVisibility(View.VISIBLE);
            // Formats today's date in the device's default locale and time zone as four-digit
            // year, two-digit month and two-digit day joined by hyphens.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String date = sDateFormat.format(new Date());
            tv_date.setText(date);
            // The label is the string resource followed directly by the user id, with nothing
            // added between them.
            tv_ddid.setText(getResources().getString(R.string.activity_live_player_ddid) + UserInfoManager.getUserInfo().getUserId());
            room_view.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            // Any failure here is only printed, and the activity stays on whatever screen state it
            // had reached.
            e.printStackTrace();
        }
    }

    @Override
    public boolean getCountDownStatus() {
        return isCountDownOver;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The room presenter is torn down before the streaming presenter.
        mRoomPresenter.onDestroy();
        presenter.onDestroy();
    }

    //协议回包

    @Override
    protected void onLiveStateMsg(STLiveStateMsg msg, int posType) {
    }

    @Override
    protected void onEndLiveMsg(STEndLiveMsg msg) {
        mRoomPresenter.onEndLiveMsg(msg);
    }

    @Override
    protected void onShowNetworkConnectUI() {
    }

    @Override
    protected void onShowNetworkDisconnectUI() {
    }

    @Override
    protected void onWatcherJoinOrLeaveArrival(STRoomInOutMsg msg, int posType) {
        LogUtil.i("onNewWatcherArrivals", "onWatcherJoinOrLeaveArrival" + msg.toString());
        // The posType argument is passed through unchanged, as in the other forwarding methods
        // below.
        mRoomPresenter.onWatcherJoinOrLeaveArrival(msg, posType);
    }

    @Override
    protected void onRoomMessageArrival(STRoomBroadCastMsg msg, int posType) {
        mRoomPresenter.onRoomMessageArrival(msg, posType);
    }

    @Override
    protected void onFollowRoomOwnerArrival(STRelationMsg msg, int posType) {
        mRoomPresenter.onFollowRoomOwnerArrival(msg, posType);
    }

    @Override
    protected void onSystemMessageArrival(STSystemMsg msg, int posType) {
        mRoomPresenter.onSystemMessageArrival(msg, posType);
    }

    //新的系统消息分发
    protected void onSystemMessageRuleArrival() {
        // Called once from onCreate rather than from a message callback, so the room presenter can
        // set up its system message handling.
        mRoomPresenter.onSystemMessageRuleArrival();
    }

    @Override
    protected void onCloudTicketNumberArrival(STGainNumMsg msg, int posType) {

    }

    @Override
    protected void onWatchNumberArrival(STAudienceNumMsg msg, int posType) {
        mRoomPresenter.onWatchNumberArrival(msg, posType);
    }

    @Override
    protected void onUserForbidMessageArrival(STUserCommentForbiddenMsg msg, int posType) {
        mRoomPresenter.onUserForbidMessageArrival(msg, posType);
    }

    @Override
    protected void onOutRoomMessageArrival(STOutRoomMsg msg) {
        mRoomPresenter.onOutRoomMessageArrival(msg);
    }

    @Override
    protected void onManagerMessageArrival(STRoomManagerMsg msg) {
        mRoomPresenter.onManagerMessageArrival(msg);
    }

    @Override
    protected void onNewWatcherListArrival(List<RoomUserInfo> mAudienceList) {
        LogUtil.i("onNewWatcherArrivals", "onNewWatcherListArrival" + mAudienceList);
        mRoomPresenter.onNewWatcherListArrival(mAudienceList);
    }

    @Override
    protected void onLevelChangeArrival(STAnchorManLevelMsg msg, int posType) {
        mRoomPresenter.onLevelChangeArrival(msg, posType);
    }

    @Override
    protected void onFavouriteArrival(List<STClickLikeMsg> msgList, int posType) {
        mRoomPresenter.onFavouriteArrival(msgList, posType);
    }

    @Override
    protected void onCommentArrival(STCommentMsg msg, int posType) {
        super.onCommentArrival(msg, posType);
        // The base class always sees the comment. The room presenter only gets comments whose
        // present type is not 2.
        if (msg.getPresentType() != 2) {
            mRoomPresenter.onCommentArrival(msg, posType);
        }
    }

    @Override
    protected void onGiftCommentArrival(STGiftMsg msg) {
        mRoomPresenter.onGiftCommentArrival(msg);
    }

    @Override
    protected void onRoomUserLevelupArrival(STRoomUserLevelupMsg msg, int posType) {
        mRoomPresenter.onRoomUserLevelupArrival(msg, posType);
    }

    @Override
    protected void onShareRoomMsg(STShareRoomMsg msg, int posType) {
        mRoomPresenter.onShareRoomMsg(msg, posType);
    }

    @Override
    public void showToast(String content) {
        // Built from the application context rather than this activity, with 3500 as its duration
        // argument.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, content, 3500).show();
    }

    //提供 sdk 回调
    @Override
    public void onOnStreamOpenSuccess() {
        // Room events are enabled only once the stream is open and disabled again in onStreamStop.
        setEnableRoomEvent(true);
    }

    @Override
    public void onStreamStop() {
        setEnableRoomEvent(false);
    }

    @Override
    public void startCountDown() {
        // The animation starts before the finish listener is attached. Setting the listener is all
        // this method does to react to the end of the countdown.
        mCountDownHelper.showCountDownAnimation();
        mCountDownHelper.setCountDownFinish(new PlayLiveCountDownHelper.CountDownFinish() {
            @Override
            public void countDownOver() {
                // Both flags are set before startStreaming, so anything that checks
                // getCountDownStatus or the presenter's flag during startup already sees the
                // countdown as over.
                isCountDownOver = true;
                presenter.setCountDownFinish(true);
                presenter.startStreaming();
            }
        });
    }

    @Override
    public void liveOverData(EndLiveResponse rspObject, int roomId, boolean isWithoutData) {
        // Streaming stops before the over screen opens. The extras carry the end summary, the room
        // id, end type 1 and whether server data was missing.
        presenter.stopStreaming();
        Intent intent = new Intent(LiveStreamerActivity.this, LiveOverActivity.class);
        intent.putExtra("KEY_OVER_LIVE", rspObject);
        intent.putExtra("anchor_roomid", roomId);
        intent.putExtra("KEY_END_TYPE", 1);
        intent.putExtra("KEY_END_WITHOUT_DATA", isWithoutData);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRoomPrepareReady(String playUrl) {

    }

    @Override
    public void onRoomPrepareFailure(KsvcHttpError ksvcHttpError) {

    }

    @Override
    public void onLeaveRoom() {
        presenter.onEndLive();
    }

    @Override
    public void jumpToChargeActivity() {

    }

    @Override
    public void onRoomOwnerLeave(EndLiveResponse endLiveResponse) {
        LogUtil.e("LogUtil", "LiveStreamActivity onEndLive");
        // The app must be in the foreground and so must this activity. If either is not, the room
        // owner leaving triggers nothing here.
        if (Utils.isAppForeGround(KsyunLiveClient.sApplicationContext) && isForeground) {
            LogUtil.e("LogUtil", "LiveStreamActivity  do onEndLive");
            // Calls the same liveOver used by the back key before the room exists and by the end
            // dialog when the network is up.
            presenter.liveOver();
        }
    }

    @Override
    public void addHeart(boolean isDelayed) {
        // Hearts are only animated while this activity is in the foreground, and are dropped
        // otherwise.
        if (isForeground) {
            periscopeLayout.addHeart(isDelayed);
        }
    }

    @Override
    public void hideKeyboard() {

    }

    @Override
    public void setLiveOverVisible() {

    }

    @Override
    public void setLiveOverGone() {

    }

    @Override
    public void blackedCauseJoinRoomFail() {

    }

    @Override
    public void showAnchorManPauseUi(STLiveStateMsg msg) {
        //直播不会到达这里
    }

    @Override
    public void setLivePause(boolean isLiveNeedPause) {

    }

    @Override
    public void liveOverWithoutEndLive(STQueryRoomInfoRsp rspObject, int roomId) {
        // Builds an end summary from room info instead of an end-live reply. With null room info
        // the summary keeps its default field values.
        EndLiveResponse rsp = new EndLiveResponse();
        if (rspObject != null) {
            rsp.setCharmValue(rspObject.getCharmValue());
            rsp.setViewerNum(rspObject.getMatchAllPeopleNum());
            rsp.setLiveTime(rspObject.getLiveTime());
        }
        // Always passes true for isWithoutData, so the over screen knows the summary did not come
        // from the end-live call.
        liveOverData(rsp, roomId, true);
    }

    @Override
    public void setRelation(int isConcern) {

    }

    @Override
    public void setPlayerPause(boolean isPlayerPause) {

    }

    @Override
    public void setLiveId(int liveId) {

    }

    @Override
    public void setReplayUrl(String url) {

    }

    @Override
    public void setReplayAllPeopleNum(int allPeopleNum) {

    }

    @Override
    public void showInfo(String content) {
        super.showInfo(content);
    }

    public void hideLivePrepareFragment() {
        // Hides the prepare fragment the same way onCreateRoomSuccess does, but leaves
        // isLivePrepare, isStreaming and the room views unchanged.
        getSupportFragmentManager().beginTransaction().hide(livePrepareFragment).commitAllowingStateLoss();
    }
}
