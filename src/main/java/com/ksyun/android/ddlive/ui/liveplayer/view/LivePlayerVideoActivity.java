/*
 * Plays back a recorded live session inside a room screen, keeping the room's message feed
 * alongside the video. onCreate reads room and anchor data from the launch extras, finds the top,
 * medium and bottom fragments, and builds a RoomPresenter and a PlayerPresenter around them. When
 * the player reports its texture view is ready, the activity joins the replay room by live id. The
 * room presenter then hands back the replay URL and enables room events, and the incoming room
 * messages are forwarded to that presenter. A sliding image pager covers the screen until the
 * first video frame, and liveOver hands the gathered counts and anchor data to LiveOverActivity.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import com.ksyun.android.ddlive.player.util.MediaPlayerUtils;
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
 * Acts as the room view and the player view for the presenters, and is registered with the
 * PlayerPresenter to receive the player status callbacks below.
 */
public class LivePlayerVideoActivity extends BaseRoomActivity implements LivePlayerContract.Views
		, LivePlayerContract.PlayerViews,SingleTapListener,PlayerStatusListener {
	
	private final static String TAG = LivePlayerVideoActivity.class.getSimpleName();
	/**
	 * Set by setRelation and passed to the end screen as KEY_IS_RELATED.
	 */
	private boolean         isRelated;
	private RelativeLayout rootView;
	private LivePlayerVideoTopFragment mTopFragment;
	private LivePlayerMediumFragment mMediumFragment;

	private TextView tv_date;
	private ImageView mLiveOver;
	/**
	 * Filled by setReplayAllPeopleNum and used as the viewer count in liveOver.
	 */
	private int mAllPeopleNum;
	/**
	 * mDurationTime is only set once onPlayerPrepared formats the player duration; before that
	 * liveOver passes null.
	 */
	private String mAnchorName,mDurationTime,mAnchorInfo;
	/**
	 * All of these default to 0 when the intent carries no extras; mLiveId, not mRoomId, is what
	 * joins the replay room.
	 */
	private int mRoomId, mOpenId, mLiveId,mAnchorSex,mAnchorLevel;
	private String mPushUrl;
	public String mAnchorUrl;
	private Bundle mBundle;

	private LinearLayout ll_ddid_layout;
	private TextView tv_ddid;
	private PlayerPresenter mPlayerPresenter;
	private RoomApi mRoomApi;
	private EndLiveResponse endLiveResponse;
	/**
	 * Creation time, used only to log how long each startup stage and first frame took.
	 */
	private long mStartTime;
	private int screenHeight = 0;
	private int keyHeight = 0;
	/**
	 * Volatile because these flags are read in onResume but may be set from other callbacks.
	 */
	private volatile boolean mIsNeedToShowLiveOver = false;
	/**
	 * Set when the network comes back while the app is in the background, and consumed by the next
	 * onResume.
	 */
	private volatile boolean mIsNeedReconnectRoom = false;


	// whether need to remote play
	private boolean mIsNeedRemoteUrlPlay = false;
	private boolean mShowLikeHeartFlag = true;

	/*
	* loading image slideshow
	* */
	private AutoPager mAutoPager;
	private AutoPagerAdapter mAdapter;
	/**
	 * Passed to the pager's setScrollDuration when the loading slideshow starts.
	 */
	public static final int  AUTO_SLIDE_DURATION = 3000;
	public int mRoomUserNum;
	public int count;
    private UIDraggerLayout dragLayout;

	public PlayerPresenter getPlayerPresenter() {
		return mPlayerPresenter;
	}

	/**
	 * The order of the init calls matters: initRoom needs the fragments found by initWidget, and
	 * initPlayer needs mBottomFragment. The final system-rule call needs mRoomPresenter.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mStartTime = System.currentTimeMillis();
		setContentView(R.layout.ksyun_activity_live_replayer);
		LogUtil.d(TAG, "after setContentView time = " + (System.currentTimeMillis() - mStartTime));
		// Keeps the display on while the video plays.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initData();
		LogUtil.d(TAG, "after initData time = " + (System.currentTimeMillis() - mStartTime));
		initWidget();
		LogUtil.d(TAG, "after initWidget time = " + (System.currentTimeMillis() - mStartTime));
		initRoom();
		LogUtil.d(TAG, "after initRoom time = " + (System.currentTimeMillis() - mStartTime));
		initPlayer();
		LogUtil.d(TAG, "after initPlayer time = " + (System.currentTimeMillis() - mStartTime));
		LogUtil.d(TAG, "after initGift time = " + (System.currentTimeMillis() - mStartTime));
		LogUtil.d(TAG, "after onSystemMessageRuleArrival time = " + (System.currentTimeMillis() - mStartTime));
		onSystemMessageRuleArrival();
	}
	
	/**
	 * Copies the launch extras into fields; with no extras every field keeps its default, so the
	 * room id becomes 0 and the strings stay null.
	 */
	private void initData(){
		mBundle = getIntent().getExtras();
		if(mBundle != null){
			mRoomId 		 = mBundle.getInt("KEY_ROOM_ID");
			mAnchorUrl 		 = mBundle.getString("KEY_ANCHOR_URL");
			mRoomUserNum	 = mBundle.getInt("KEY_ROOM_USER_NUM");
			mPushUrl         = mBundle.getString("KEY_PUSH_STREAM_URL");
			mOpenId          = mBundle.getInt("KEY_ANCHOR_OPEN_ID");
			mAnchorName      = mBundle.getString("KEY_ANCHOR_NAME");
			mLiveId          = mBundle.getInt("KEY_LIVE_ID");
			mAnchorSex		 = mBundle.getInt("KEY_ANCHOR_SEX");
			mAnchorLevel	 = mBundle.getInt("KEY_ANCHOR_LEVEL");
			mAnchorInfo	 	 = mBundle.getString("KEY_ANCHOR_INFO");
		}
		
		UserInfoManager.refreshUserData();
	}
	
	/**
	 * mBottomFragment and periscopeLayout are declared in a superclass; the three fragments must
	 * exist in the layout or the casts and calls below fail.
	 */
	private void initWidget(){
		mTopFragment = (LivePlayerVideoTopFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_top);
		mMediumFragment = (LivePlayerMediumFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_medium);
		mBottomFragment = (LivePlayerBottomFragmentSwitcher)getSupportFragmentManager().findFragmentById(R.id.fragment_bottom);

		mBottomFragment.setPlayType(2);
		mBottomFragment.setLiveRoomType(1);
		mTopFragment.setRoomType(1);
		mTopFragment.setPassRoomInfo(mBundle);
		rootView = (RelativeLayout) findViewById(R.id.rl);
		periscopeLayout = (PeriscopeLayout) findViewById(R.id.periscope);
		tv_date = (TextView) findViewById(R.id.dd_date);
		mAutoPager = (AutoPager) findViewById(R.id.auto_pager);
		mAdapter = new AutoPagerAdapter(getSupportFragmentManager());
		mAutoPager.setAdapter(mAdapter);
		mAutoPager.setScrollDuration(AUTO_SLIDE_DURATION);
		// The slideshow runs until stopShowLoading, which first video frame or texture restart
		// triggers, and is reset in onDestroy.
		mAutoPager.startSlideShow();
		@SuppressWarnings("SimpleDateFormat")
		SimpleDateFormat sDateFormat    = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		String date =sDateFormat.format(new Date());
		tv_date.setText(date);
		tv_ddid = (TextView) findViewById(R.id.tv_ddid);
		// The label is the resource string followed directly by the anchor open id, with no
		// separator added.
		tv_ddid.setText(getResources().getString(R.string.activity_live_player_ddid) + mOpenId);

		ll_ddid_layout = (LinearLayout) findViewById(R.id.ddid_layout);
		mLiveOver = (ImageView) findViewById(R.id.iv_liveover);

	}

	/**
	 * The RoomPresenter drives the three fragments and reports back through this activity; it
	 * starts with a RoomInfo built only from the room id.
	 */
	private void initRoom(){
		mRoomApi = new RoomApi();
		mRoomPresenter = new RoomPresenter(this, mTopFragment, mMediumFragment,mBottomFragment, mRoomApi, new RoomInfo(mRoomId));
		mLiveOver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The live-over icon routes through the presenter's leave flow rather than
				// finishing the activity directly.
				mRoomPresenter.onLeaveClicked();

			}
		});
	}
	
	/**
	 * Registering this activity as status listener is what delivers onPlayerPrepared, first-frame
	 * and error callbacks here.
	 */
	private void initPlayer(){
		PhoneLiveMediaPlayerTextureView mTextureVideoView = (PhoneLiveMediaPlayerTextureView) findViewById(R.id.textureView);
		mPlayerPresenter = new PlayerPresenter(this);
		mPlayerPresenter.setPlayerStatusListener(this);
		mPlayerPresenter.init(this, mTextureVideoView);
		mBottomFragment.setPlayerPresenter(mPlayerPresenter);
	}
	
	private void initGift(){
        mGiftPresenter = new GiftPresenter(this, mTopFragment,  mBottomFragment);
		
	}

	private void initDamuaku(){
		damuakuPresenter = new DamuakuPresenter(this,1);
	}
	/**
	 * A reconnect deferred while in the background runs here, and the flag is cleared so it runs
	 * once per deferral.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mPlayerPresenter.onResume();
		if(mIsNeedReconnectRoom){
			reconnectRoom();
			mIsNeedReconnectRoom = false;
		}
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
        if (mIsNeedToShowLiveOver) {
            liveOver();
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPlayerPresenter.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
	/**
	 * Room events are switched off and the pending join is marked cancelled before the presenters
	 * are destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		setEnableRoomEvent(false);
		mAutoPager.reset();
		mRoomPresenter.setJoinRoomCanceled(true);
		mRoomPresenter.onDestroy();
		mPlayerPresenter.onDestroy();
	}

	@Override
	protected void onShareRoomMsg(STShareRoomMsg msg, int posType) {

	}

	@Override
	protected void onLiveStateMsg(STLiveStateMsg msg, int posType) {

	}

	/**
	 * Reconnects immediately when the app is in the foreground, otherwise leaves it for onResume.
	 */
	@Override
	protected void onShowNetworkConnectUI() {
		if (Utils.isAppForeGround(KsyunLiveClient.sApplicationContext)) {
			reconnectRoom();
		} else {
			mIsNeedReconnectRoom = true;
		}
	}
	/**
	 * If the IM link to the room is down, the room is joined again and mIsNeedRemoteUrlPlay makes
	 * onRoomPrepareReady load the returned URL. If it is still up, only the player reconnects.
	 * Without a network nothing is retried; a notice shows for 3500.
	 */
	private void reconnectRoom() {
		if (ConnectionUtil.isNetworkConnected(KsyunLiveClient.sApplicationContext)) {
			if (!mRoomPresenter.isConnectedRongIM) {
				mRoomPresenter.doJoinRoomAction(mRoomId);
				mIsNeedRemoteUrlPlay = true;
			} else {
				mPlayerPresenter.reconnect();
			}
		} else {
			KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,
					getResources().getString(R.string.network_no_net),
					3500).show();
		}
	}

	@Override
	protected void onShowNetworkDisconnectUI() {
		TopSnakeBarUtil.showSnakeBar(getResources().getString(R.string.no_network_hint), findViewById(android.R.id.content));
	}

	/**
	 * The room callbacks from here on are handed unchanged to the RoomPresenter.
	 */
	@Override
	protected void onWatcherJoinOrLeaveArrival(STRoomInOutMsg msg, int posType) {
		mRoomPresenter.onWatcherJoinOrLeaveArrival(msg, posType);
	}

	@Override
	protected void onRoomMessageArrival(STRoomBroadCastMsg msg, int posType) {
		mRoomPresenter.onRoomMessageArrival(msg, posType);
	}

	@Override
	protected void onManagerMessageArrival(STRoomManagerMsg msg) {
		mRoomPresenter.onManagerMessageArrival(msg);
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
	 * Not an override; called once at the end of onCreate after the presenter exists.
	 */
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
	protected void onFavouriteArrival(List<STClickLikeMsg> msgList, int posType) {
		mRoomPresenter.onFavouriteArrival(msgList, posType);
	}
	
	@Override
	protected void onEndLiveMsg(STEndLiveMsg msg) {
		mRoomPresenter.onEndLiveMsg(msg);
	}
	
	/**
	 * The base handler always runs first; comments whose present type is 2 are then kept from the
	 * presenter.
	 */
	@Override
	protected void onCommentArrival(STCommentMsg msg, int posType) {
		super.onCommentArrival(msg, posType);
		if(msg.getPresentType() != 2){
			mRoomPresenter.onCommentArrival(msg, posType);
		}
	}
	
	@Override
	protected void onGiftCommentArrival(STGiftMsg msg) {
		mRoomPresenter.onGiftCommentArrival(msg);
	}

	/**
	 * Joins the room by live id once the texture is ready; with no network it only shows a notice
	 * and does not join.
	 */
	@Override
	public void onTextureViewPrepareReady() {
		LogUtil.d(TAG,"on Ksy onTextureViewPrepareReady time = " + (System.currentTimeMillis() - mStartTime));
		if (ConnectionUtil.isNetworkConnected(KsyunLiveClient.sApplicationContext)) {
			LogUtil.d(TAG, "LivePlayerVideoActivity doJoinReplayerRoom ....... ");
			mRoomPresenter.doJoinReplayerRoom(mLiveId);
		} else {
			KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,
					getString(R.string.app_not_have_network),
					3500).show();
		}
	}

	/**
	 * Example: after reconnectRoom rejoins with the IM link down, the flag is true, so playUrl is
	 * loaded and the flag reset; on the first join the flag is false and the URL comes through
	 * setReplayUrl instead. Room events are enabled in both cases.
	 */
	@Override
	public void onRoomPrepareReady(String playUrl) {
		LogUtil.d(TAG,"onRoomPrepareReady time = " + (System.currentTimeMillis() - mStartTime));
		if (mIsNeedRemoteUrlPlay) {
			mPlayerPresenter.setVideoUrl(playUrl);
			mIsNeedRemoteUrlPlay = false;
		}
		setEnableRoomEvent(true);
	}

	/**
	 * Normal path by which the presenter supplies the replay URL to the player.
	 */
	@Override
	public void setReplayUrl(String playUrl) {
		mPlayerPresenter.setVideoUrl(playUrl);
	}

	/**
	 * Starts from the generic failure text; only error code 30001 swaps in the more specific one,
	 * and a null error shows the generic text without logging.
	 */
	@Override
	public void onRoomPrepareFailure(KsvcHttpError ksvcHttpError) {
		String mErrorMsg = getResources().getString(R.string.activity_live_player_room_prepare_failure);
		if(ksvcHttpError != null){
			LogUtil.e(TAG, "onRoomPrepareFailure() ....ksvcHttpError.getCode() " + ksvcHttpError.getCode());
			LogUtil.e(TAG, "onRoomPrepareFailure() ....ksvcHttpError.getMessage " + ksvcHttpError.getMessage());
			switch (ksvcHttpError.code){
			case 30001:
				mErrorMsg = getResources().getString(R.string.activity_live_player_room_prepare_failure_reason_socket_invalid);
				break;
			default:
				break;
			}
		}
		TopSnakeBarUtil.showSnakeBar(mErrorMsg,findViewById(android.R.id.content));
	}


	/**
	 * Leaves the room through the presenter before closing the screen.
	 */
	@Override
	public void onLeaveRoom() {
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

	/**
	 * Stores the response that liveOver later reads back and passes on as KEY_OVER_LIVE.
	 */
	@Override
	public void onRoomOwnerLeave(EndLiveResponse endLiveResponse) {
		this.endLiveResponse = endLiveResponse;
		LogUtil.d(TAG,endLiveResponse.toString());
		
	}


	private boolean isTopActivity() {
		@SuppressWarnings("deprecation")
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
				.getRunningTasks(1);
		if (runningTaskInfos != null) {
			ComponentName cn = runningTaskInfos.get(0).topActivity;
			if (cn.getClassName().contains(TAG)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Builds a fresh end response from the viewer count and the top fragment's ticket value,
	 * stores it through onRoomOwnerLeave, then sends it to LiveOverActivity. The anchor data from
	 * the launch extras and the formatted duration go with it. Finishing removes this screen from
	 * the back stack.
	 */
	public void liveOver(){
		Intent intent = new Intent(this, LiveOverActivity.class);
		EndLiveResponse endLiveResponse= new EndLiveResponse();
		endLiveResponse.setViewerNum(mAllPeopleNum);
		endLiveResponse.setCharmValue(mTopFragment.getReplay_cloud_ticket_num());

		onRoomOwnerLeave(endLiveResponse);
		intent.putExtra("KEY_END_TYPE", 2);
		intent.putExtra("KEY_OVER_LIVE", this.endLiveResponse);
		intent.putExtra("KEY_ROOM_ID", mRoomId);
		intent.putExtra("KEY_OPEN_ID", mOpenId);
		intent.putExtra("KEY_ANCHOR_NAME", mAnchorName);
		intent.putExtra("KEY_ANCHOR_URL", mAnchorUrl);
		intent.putExtra("KEY_ALL_PEOPLE_NUM", mAllPeopleNum);
		intent.putExtra("KEY_DURTION_TIME",mDurationTime);
		intent.putExtra("KEY_ANCHOR_LEVEL",mAnchorLevel);
		intent.putExtra("KEY_ANCHOR_SEX",mAnchorSex);
		intent.putExtra("KEY_ANCHOR_INFO",mAnchorInfo);
		LogUtil.d(TAG, "533,liveOver: " + isRelated);
		intent.putExtra("KEY_IS_RELATED",isRelated);
        startActivity(intent);
		finish();
	}

	@Override
	public void addHeart(boolean isDelayed){
		if(mShowLikeHeartFlag){

		}
	}
	@Override
	public void hideKeyboard(){
		Utils.hiddenKeyBoard(this);
	}

	@Override
	public void setLiveOverVisible() {
		mLiveOver.setVisibility(View.VISIBLE);
		mLiveOver.setClickable(true);
	}

	@Override
	public void setLiveOverGone() {
		// INVISIBLE keeps the icon's layout space, and clearing clickable stops taps on the hidden
		// icon.
		mLiveOver.setVisibility(View.INVISIBLE);
		mLiveOver.setClickable(false);
	}

	/**
	 * Confirming the dialog closes the activity.
	 */
	@Override
	public void blackedCauseJoinRoomFail() {
		DialogUtil.getInstants(this).
				CreateDialog("提示",
						getResources().getString(R.string.blacked_due_to_join_room_fail),
						getResources().getString(R.string.confirm),
						new DialogUtil.DialogClick() {
							@Override
							public void onClick() {
								finish();
							}
						},
						true, false);
	}

	@Override
	public void showAnchorManPauseUi(STLiveStateMsg msg) {
		
	}

	@Override
	public void setLivePause(boolean isLiveNeedPause) {
		
	}
	
	@Override
	public void liveOverWithoutEndLive(STQueryRoomInfoRsp rspObject, int roomId) {

	}
	/**
	 * Only a value of 1 counts as related; any other value clears the flag.
	 */
	@Override
	public void setRelation(int isConcern) {
        if(isConcern==1){
        	isRelated = true;
        }else{
        	isRelated = false;
        }
	}

	@Override
	public void setPlayerPause(boolean isPlayerPause) {
		
	}

	/**
	 * Delegates back navigation to the presenter's leave flow.
	 */
	@Override
	public void onBackPressed() {
		mRoomPresenter.leaveRoom();
	}

	/**
	 * The back key is consumed here by returning true after telling the player presenter to end;
	 * other keys return false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBack = false;
		switch(keyCode){
	 	case KeyEvent.KEYCODE_BACK:
			isBack = true;
			mPlayerPresenter.onEndLive();
			break;
	 	default:
			break;
		}
		return isBack;
	}
	/**
	 * Cancelling only dismisses the dialog; confirming leaves the room and finishes, as
	 * onLeaveRoom does.
	 */
	@Override
	public void showEndLiveDialog(){
		new AlertDialog.Builder(this)
				.setCancelable(true)
				.setTitle(getResources().getString(R.string.activity_live_replayer_exit_hint))
				.setNegativeButton(getResources().getString(R.string.activity_live_player_cancel_hint),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setPositiveButton(getResources().getString(R.string.activity_live_player_confirm_hint), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mRoomPresenter.doLeaveRoomAction(mRoomId, true);
						finish();
					}

				} ).show();
	
	}

	/**
	 * Hides the loading pager and tells the room presenter the come-back loading is not needed.
	 */
	@Override
	public void onTextureRestart() {
        stopShowLoading();
        mRoomPresenter.setNeedComeBackLoading(false);
	}

	@Override
	public void onSingleTap() {
	}

	@Override
	public void onDateUpward() {

	}

	@Override
	public void onDateDownward() {

	}

	/**
	 * The loading pager stays until the first decoded frame, and the texture view is then made
	 * visible.
	 */
	@Override
	public void onPlayerFirstVideoFrame() {
		LogUtil.d(TAG, " on Ksy onPlayerFirstVideoFrame time = " + (System.currentTimeMillis() - mStartTime));
		stopShowLoading();
		mPlayerPresenter.setTextureViewVisibility(View.VISIBLE);
	}

	private void stopShowLoading(){
		mAutoPager.stopSlideShow();
		mAutoPager.setVisibility(View.GONE);
	}

	private void beginShowLoading(){
	}

	@Override
	public void onPlayerError() {
		LogUtil.d(TAG, "onPlayerError() ........");
		KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext,
				getResources().getString(R.string.ksyun_player_stream_error),
				3500).show();
	}

	/**
	 * Logs DNS, connect and first-data timings only when metadata is supplied.
	 */
	@Override
	public void onPlayerConnectionStatus(KSYMediaMeta mediaMeta) {
		if (mediaMeta != null) {
			LogUtil.d(TAG, "onPlayerConnectionStatus Dns Parse cost = " + mediaMeta.mAnalyzeDnsTime);
			LogUtil.d(TAG, "onPlayerConnectionStatus Http Connection cost = " + mediaMeta.mHttpConnectTime);
			LogUtil.d(TAG, "onPlayerConnectionStatus First Data cost = " + mediaMeta.mHttpFirstDataTime);
		}
	}


	/**
	 * The duration is turned into a string and parsed back to a long before formatting with mode
	 * 1; the result is what liveOver sends as KEY_DURTION_TIME.
	 */
	@Override
	public void onPlayerPrepared() {
		LogUtil.d(TAG, "on ksy onPlayerPrepared time = " + (System.currentTimeMillis() - mStartTime));
		String time = String.valueOf(mPlayerPresenter.getDuration());
		mDurationTime = MediaPlayerUtils.getVideoDisplayTime(Long.parseLong(time), 1);
	}

	@Override
	public void onPlayerFirstAudioFrame() {
		LogUtil.d(TAG,"metadata, onPlayerFirstAudioFrame time = " + (System.currentTimeMillis() - mStartTime));
    }

	@Override
	public void setLiveId(int liveId) {
		
	}

	/**
	 * Stores the total viewer count that liveOver reports on the end screen.
	 */
	@Override
	public void setReplayAllPeopleNum(int allPeopleNum) {
		mAllPeopleNum = allPeopleNum;
	}

}
