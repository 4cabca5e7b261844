/*
 * Shows the screen after a live stream or replay ends, in one of three modes chosen by the
 * KEY_END_TYPE extra: 0 and 2 show an anchor described by intent extras, and any other value shows
 * the signed-in user from UserInfoManager. onCreate copies the extras for the current mode into
 * fields, and initWidget then fills the views and wires the listeners from those fields. Only
 * after that is a LiveOverPresenter built, with the KEY_OVER_LIVE response when one was sent. The
 * presenter reports back through the LiveOverContract.View methods, and the follow button reads
 * the mIsRelated flag that isUserRelated keeps. WeChat share failures come back through
 * MyPlatformActionListener to a main-thread Handler, which shows a snackbar.
 */
package com.ksyun.android.ddlive.ui.livestreamer.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetActivity;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.EndLiveResponse;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.player.util.MediaPlayerUtils;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.livestreamer.contract.LiveOverContract;
import com.ksyun.android.ddlive.ui.livestreamer.presenter.LiveOverPresenter;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.UserUtils;
import com.ksyun.android.ddlive.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Info: 直播结束页面
 */

public class LiveOverActivity extends BaseNetActivity implements View.OnClickListener, LiveOverContract.View{

    public static final String LV = "";
    private TextView mBack_home_btn;
    private TextView mFollow_btn;
    /**
     * Read from KEY_OVER_LIVE in every mode. Whether it is null chooses which presenter
     * constructor runs, and a null value makes the back button simply finish.
     */
    private EndLiveResponse mOverLive;
    private LiveOverPresenter mLiveOverPresenter;
    private String anchorName;
    private String anchorUrl;
    private int liveId;
    private static final String TAG = LiveOverActivity.class.getSimpleName();
    private LinearLayout layoutPlayerPersonNum;
    private int mType;//主播：0    个人资料：1 回放：2
    private ImageView liveOverBgView;
    private SimpleDraweeView headDraweeView;
    private TextView currentTimeTextView;
    private TextView userNameTextView;
    private TextView levelTextView;
    private TextView opendIdTextView;
    private ImageView sexImageView;
    private TextView detaiTextView;
    private TextView infoTextView;
    private String currentTime;
    private LinearLayout layoutLivePersonNum;
    private TextView personNumTextView;
    private LinearLayout layoutOverGain;
    private String mThumbNail;
    private int mAllPeopleNum;
    private int mLevel;
    private LinearLayout shareLinearLayout;
    private int mOpenId;
    private int mSex;
    private String mAnchorInfo;
    /**
     * Current follow state. Modes 0 and 2 seed it from KEY_IS_RELATED, and after that only
     * isUserRelated changes it. The follow click reads it to choose deleteRelation or
     * createRelation.
     */
    private boolean mIsRelated;
    private RoomApi mRoomApi;
    /**
     * The same KEY_OVER_LIVE extra as mOverLive, read again in modes 0 and 2 to compute the
     * display time.
     */
    private EndLiveResponse endLiveResponse;
    private TextView mTv_viewer_num;
    private TextView mTv_charm_value;
    /**
     * The KEY_OVER_LIVE response as read in the third mode. It may be null, in which case the
     * description and time stay unset.
     */
    private EndLiveResponse rspObject;
    private TextView liveEndTextView;
    private int mRoomId;
    /**
     * Set only in the third mode. When true, the info line shows the invalid-live message and the
     * time falls back to the default text.
     */
    private boolean mIsWithoutData;

    private String mLiveOverDesc;
    private ImageView mFriends, mQQ, mWeChat, mSina, mQQZone;
    private MyPlatformActionListener myPlatformActionListener;
    /**
     * Handler message codes. In this class only SHARE_FAIL is ever posted, by
     * MyPlatformActionListener.onError.
     */
    private final int SHARE_SUCCESS = 1;
    private final int SHARE_FAIL = 2;
    private final int SHARE_CANCEL = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_live_player_over);
        // Read before the mode switch so that every mode, including the third, sees the response.
        mOverLive = getIntent().getParcelableExtra("KEY_OVER_LIVE");
        // A missing extra gives 1, so the intent falls through to the signed-in-user branch.
        mType = getIntent().getIntExtra("KEY_END_TYPE", 1);
        mRoomApi = new RoomApi();
        if(mType == 0){
            // The defaults (1 here, 3 in mode 2) apply only when the caller omits the extra.
            mRoomId = getIntent().getIntExtra("KEY_ROOM_ID", 1);
            mOpenId = getIntent().getIntExtra("KEY_OPEN_ID",1);
            anchorName = getIntent().getStringExtra("KEY_ANCHOR_NAME");
            endLiveResponse = (EndLiveResponse)getIntent().getParcelableExtra("KEY_OVER_LIVE");
            anchorUrl = getIntent().getStringExtra("KEY_ANCHOR_URL");
            mThumbNail = getIntent().getStringExtra("KEY_THUMBNAIL");
            mSex = getIntent().getIntExtra("KEY_ANCHOR_SEX",0);
            mLevel = getIntent().getIntExtra("KEY_ANCHOR_LEVEL",1);
            mAnchorInfo = getIntent().getStringExtra("KEY_ANCHOR_INFO");
            liveId = getIntent().getIntExtra("KEY_LIVE_ID", 1);
            // Mode 0 needs KEY_OVER_LIVE to be present, because getLiveTime is called with no null
            // check. The value goes through its string form into a long, and getVideoDisplayTime
            // with argument 2 turns it into currentTime.
            String liveTimeText = String.valueOf(endLiveResponse.getLiveTime());
            long currentTimeLive = Long.parseLong(liveTimeText);
            currentTime = MediaPlayerUtils.getVideoDisplayTime(currentTimeLive, 2);
            mIsRelated = getIntent().getBooleanExtra("KEY_IS_RELATED", false);
        }else if(mType == 2){
            mRoomId = getIntent().getIntExtra("KEY_ROOM_ID", 3);
            mOpenId = getIntent().getIntExtra("KEY_OPEN_ID",3);
            anchorName = getIntent().getStringExtra("KEY_ANCHOR_NAME");
            endLiveResponse = (EndLiveResponse)getIntent().getParcelableExtra("KEY_OVER_LIVE");
            anchorUrl = getIntent().getStringExtra("KEY_ANCHOR_URL");
            mSex = getIntent().getIntExtra("KEY_ANCHOR_SEX",0);
            mLevel = getIntent().getIntExtra("KEY_ANCHOR_LEVEL",1);
            liveId = getIntent().getIntExtra("KEY_LIVE_ID", 1);
            mAllPeopleNum = getIntent().getIntExtra("KEY_ALL_PEOPLE_NUM", 1);
            // Mode 2 receives the duration string ready-made instead of computing it from a
            // response.
            currentTime = getIntent().getStringExtra("KEY_DURTION_TIME");
            mAnchorInfo = getIntent().getStringExtra("KEY_ANCHOR_INFO");
            mIsRelated = getIntent().getBooleanExtra("KEY_IS_RELATED", false);
        }else if(getIntent().getExtras() != null){
            mRoomId = getIntent().getExtras().getInt("anchor_roomid");
            rspObject = getIntent().getParcelableExtra("KEY_OVER_LIVE");
            mIsWithoutData = getIntent().getExtras().getBoolean("KEY_END_WITHOUT_DATA");
            if(rspObject != null) {
                mLiveOverDesc = rspObject.getLiveDesc();
                String liveTimeText = String.valueOf(rspObject.getLiveTime());
                long currentTimeLive = Long.parseLong(liveTimeText);
                currentTime = MediaPlayerUtils.getVideoDisplayTime(currentTimeLive, 2);
            }
        }
        // Views and listeners are bound before the presenter exists. The click listeners look up
        // mLiveOverPresenter only when clicked, and by then one of the two branches below has set
        // it.
        initWidget();
        // Either branch assigns a presenter, so mLiveOverPresenter is non-null once onCreate
        // returns.
        if(mOverLive != null){
            initPresenter();
        }else{
            mLiveOverPresenter = new LiveOverPresenter(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking keyed by TAG. onPause ends the same page name, so each resume/pause pair
        // stays balanced.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onShowNetworkConnectUI() {
    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    private void initPresenter() {
        mLiveOverPresenter = new LiveOverPresenter(this,mOverLive);
    }

    private void initWidget() {
        LogUtil.d(TAG, "245,initWidget: "+mIsRelated);
        mTv_viewer_num = (TextView) findViewById(R.id.tv_viewer_num);
        mTv_charm_value = (TextView) findViewById(R.id.tv_charm_value);
        mBack_home_btn = (TextView) findViewById(R.id.back_home_btn);
        mFollow_btn = (TextView) findViewById(R.id.follow_btn);

        liveEndTextView  = (TextView) findViewById(R.id.live_end_text);
        liveOverBgView = (ImageView) findViewById(R.id.iv_live_over_bg);
        headDraweeView = (SimpleDraweeView) findViewById(R.id.iv_owner_info_headimage);
        currentTimeTextView = (TextView) findViewById(R.id.live_current_time);
        userNameTextView = (TextView) findViewById(R.id.tv_ownerinfo_name);
        levelTextView = (TextView) findViewById(R.id.member_level);
        opendIdTextView = (TextView)findViewById(R.id.tv_live_id);
        sexImageView = (ImageView) findViewById(R.id.pop_sex);
        detaiTextView = (TextView) findViewById(R.id.tv_details);
        infoTextView = (TextView) findViewById(R.id.text_info);
        layoutLivePersonNum = (LinearLayout) findViewById(R.id.layout_over_person);
        layoutOverGain = (LinearLayout) findViewById(R.id.layout_over_gain);
        shareLinearLayout = (LinearLayout) findViewById(R.id.layout_share);



        layoutPlayerPersonNum = (LinearLayout) findViewById(R.id.layout_player_person);
        personNumTextView = (TextView) findViewById(R.id.tv_player_viewer_num);
        // Used only by mode 2 and the third mode. In those modes it is dereferenced with no null
        // check, so a signed-in user must exist.
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if(mType == 0){
            // Sex codes 1, 2 and 3 select an icon. Any other value leaves the image as the layout
            // defines it.
            if(mSex == 1){
                sexImageView.setImageResource(R.mipmap.ksyun_man_icon);
            }else if(mSex == 2){
                sexImageView.setImageResource(R.mipmap.ksyun_woman_icon);
            }else if(mSex == 3){
                sexImageView.setImageResource(R.mipmap.ksyun_sex_secret_icon);
            }
            levelTextView.setText(""+mLevel);
            // The level text and its background icon both come from mLevel, so the two always
            // agree.
            levelTextView.setBackgroundDrawable(UserUtils.getLevelIconByLevel(getApplicationContext(), mLevel));

            // Background priority is the thumbnail first, then the anchor avatar, then the default
            // resource, each blurred. For example, an empty mThumbNail with a set anchorUrl gives
            // a blurred anchor avatar.
            if(!TextUtils.isEmpty(mThumbNail)){
                    Picasso.with(this).load(mThumbNail)
                            .transform(new BlurTransformation())
                            .placeholder(R.mipmap.ksyun_default_avatar_100).error(R.mipmap.ksyun_default_avatar_100).into(liveOverBgView);
            }else if(!TextUtils.isEmpty(anchorUrl)){
                    Picasso.with(this).load(anchorUrl)
                            .transform(new BlurTransformation())
                            .placeholder(R.mipmap.ksyun_default_avatar_100).error(R.mipmap.ksyun_default_avatar_100).into(liveOverBgView);
            }else {
                    Picasso.with(this).load(R.mipmap.ksyun_default_avatar_100)
                            .transform(new BlurTransformation())
                            .placeholder(R.mipmap.ksyun_default_avatar_100).error(R.mipmap.ksyun_default_avatar_100).into(liveOverBgView);
            }

            // The head image takes the anchor avatar when there is one. Otherwise an empty URL is
            // passed with the same default drawables as placeholder and error image.
            if(!TextUtils.isEmpty(anchorUrl)){
                ImageLoader.loadImageWithHolder(headDraweeView,
                        anchorUrl,getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        true);
            }else{
                ImageLoader.loadImageWithHolder(headDraweeView,
                        "",
                        getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        true);
            }

            userNameTextView.setText(anchorName);
            opendIdTextView.setText(String.valueOf(mOpenId));
            // Mode 0 hides the streamer statistics and shows the viewer-count layout, whose text
            // setViewerNum fills later.
            layoutLivePersonNum.setVisibility(View.GONE);
            layoutOverGain.setVisibility(View.GONE);
            layoutPlayerPersonNum.setVisibility(View.VISIBLE);

            mFollow_btn.setVisibility(View.VISIBLE);
            mFollow_btn.setClickable(true);
            if(!TextUtils.isEmpty(mAnchorInfo)){
                detaiTextView.setText(mAnchorInfo);
            }else{
                detaiTextView.setText(getResources().getString(R.string.live_over_say));
            }
            // Applies the follow state received from the intent to the button label and color.
            isUserRelated(mIsRelated);
        }else if(mType == 2){
            if(mSex == 1){
                sexImageView.setImageResource(R.mipmap.ksyun_man_icon);
            }else if(mSex == 2){
                sexImageView.setImageResource(R.mipmap.ksyun_woman_icon);
            }else if(mSex == 3){
                sexImageView.setImageResource(R.mipmap.ksyun_sex_secret_icon);
            }
            levelTextView.setText(""+mLevel);
            levelTextView.setBackgroundDrawable(UserUtils.getLevelIconByLevel(getApplicationContext(), mLevel));

            // The replay background uses the signed-in user's cover image, not the anchor's. When
            // that is empty it falls back to anchorUrl; an empty one (Picasso refuses "") leaves
            // the placeholder.
            if(!TextUtils.isEmpty(userInfo.getCoverImageUrl())){
                    Picasso.with(this).load(userInfo.getCoverImageUrl())
                            .transform(new BlurTransformation())
                            .placeholder(R.mipmap.ksyun_default_avatar_100).error(R.mipmap.ksyun_default_avatar_100).into(liveOverBgView);
            }else{
                    Picasso.with(this).load(TextUtils.isEmpty(anchorUrl) ? null : anchorUrl)
                            .transform(new BlurTransformation())
                            .placeholder(R.mipmap.ksyun_default_avatar_100).error(R.mipmap.ksyun_default_avatar_100).into(liveOverBgView);
            }
            if(!TextUtils.isEmpty(anchorUrl)){
                ImageLoader.loadImageWithHolder(headDraweeView,
                        anchorUrl,getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        true);
            }else{
                ImageLoader.loadImageWithHolder(headDraweeView,
                        "",
                        getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        true);
            }

            userNameTextView.setText(anchorName);
            opendIdTextView.setText(String.valueOf(mOpenId));
            liveEndTextView.setText(getString(R.string.live_replay_over));

            mFollow_btn.setVisibility(View.VISIBLE);
            // When the viewer is the replay's own anchor, following is disabled and greyed. For
            // anyone else the streamer statistics layouts are hidden instead.
            if(userInfo.getUserId() == mOpenId){
                mFollow_btn.setClickable(false);
                mFollow_btn.setTextColor(getResources().getColor(R.color.live_over_stream_button));
            }else{
                mFollow_btn.setClickable(true);
                layoutLivePersonNum.setVisibility(View.GONE);
                layoutOverGain.setVisibility(View.GONE);
            }
            // Replay mode shows no share row.
            shareLinearLayout.setVisibility(View.GONE);
            // Taken from KEY_ALL_PEOPLE_NUM, which defaults to 1 when absent.
            personNumTextView.setText(String.valueOf(mAllPeopleNum));
            if(!TextUtils.isEmpty(mAnchorInfo)){
                detaiTextView.setText(mAnchorInfo);
            }else{
                detaiTextView.setText(getResources().getString(R.string.live_over_say));
            }

            // Sets the follow label and white text color from mIsRelated, after the clickability
            // choice above.
            isUserRelated(mIsRelated);
        }else{
            // The third mode builds the whole profile from the signed-in user: abstract (or the
            // default line), sex, level, cover, avatar, name and id.
            if(!TextUtils.isEmpty(userInfo.getUserAbstract())){
                detaiTextView.setText(userInfo.getUserAbstract());
            }else{
                detaiTextView.setText(getResources().getString(R.string.live_over_say));
            }
            sexImageView.setBackgroundDrawable(UserUtils.getSexIconBySex(this,userInfo.getUserSex()));
            levelTextView.setText(""+userInfo.getLevel());
            levelTextView.setBackgroundDrawable(UserUtils.getLevelIconByLevel(getApplicationContext(),userInfo.getLevel()));
            if(!TextUtils.isEmpty(userInfo.getCoverImageUrl())){
                    Picasso.with(this).load(userInfo.getCoverImageUrl())
                            .transform(new BlurTransformation())
                            .placeholder(R.mipmap.ksyun_default_avatar_100).error(R.mipmap.ksyun_default_avatar_100).into(liveOverBgView);
            }else{
                    Picasso.with(this).load(TextUtils.isEmpty(anchorUrl) ? null : anchorUrl)
                            .transform(new BlurTransformation())
                            .placeholder(R.mipmap.ksyun_default_avatar_100).error(R.mipmap.ksyun_default_avatar_100).into(liveOverBgView);
            }
            if(!TextUtils.isEmpty(userInfo.getAvatarUrl())){
                ImageLoader.loadImageWithHolder(headDraweeView,
                        userInfo.getAvatarUrl(),getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        true);
            }else{
                ImageLoader.loadImageWithHolder(headDraweeView,
                        "",
                        getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        getResources().getDrawable(R.mipmap.ksyun_default_avatar_100),
                        true);
            }


            userNameTextView.setText(userInfo.getUserName());
            opendIdTextView.setText(String.valueOf(userInfo.getUserId()));

            // In this mode the follow button is a fixed grey, unclickable label. isUserRelated
            // applies the same look for this mode.
            mFollow_btn.setVisibility(View.VISIBLE);
            mFollow_btn.setClickable(false);
            mFollow_btn.setTextColor(getResources().getColor(R.color.live_over_stream_button));
            mFollow_btn.setText(getString(R.string.live_over_notice_anchor));
            // With data present, the description shows only when getLiveTime is below 180. For
            // example, 120 shows mLiveOverDesc, while 200 leaves the info view as laid out.
            // Without data, the invalid message shows whatever rspObject holds.
            if(rspObject != null && !mIsWithoutData) {
                if(rspObject.getLiveTime()<180) {
                    infoTextView.setText(mLiveOverDesc);
                    infoTextView.setVisibility(View.VISIBLE);
                }
            }else if(mIsWithoutData){
                infoTextView.setText(getResources().getString(R.string.ksyun_live_over_invalid));
                infoTextView.setVisibility(View.VISIBLE);
            }
        }

        // For example, mode 2 without KEY_DURTION_TIME gives a null currentTime, so the default
        // time string is shown. mIsWithoutData forces the default even when a time exists.
        if(!TextUtils.isEmpty(currentTime) && !mIsWithoutData){
            currentTimeTextView.setText(currentTime);
        }else{
            currentTimeTextView.setText(getResources().getString(R.string.live_over_default_time));
        }




        mBack_home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a response the screen just closes. Mode 0 asks the presenter to leave
                // room mRoomId, and other modes hand off to the presenter's
                // jumpToLiveMainActivity.
                if(mOverLive == null){
                    finish();
                }else if(mType == 0){
                    mLiveOverPresenter.doLeaveRoomAction(mRoomId);
                }else{
                    mLiveOverPresenter.jumpToLiveMainActivity();
                }

            }
        });

        mFollow_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Modes 0 and 2 toggle the relation with the anchor id mOpenId: delete when
                // already related, create otherwise. Clicks in the third mode do nothing.
                if(mType == 0){
                    if(mLiveOverPresenter != null){
                        if(mIsRelated){
                            mLiveOverPresenter.deleteRelation(mOpenId);
                        }else{
                            mLiveOverPresenter.createRelation(mOpenId);
                        }
                    }
                }else if(mType == 2){
                    if(mLiveOverPresenter != null){
                        if(mIsRelated){
                            mLiveOverPresenter.deleteRelation(mOpenId);
                        }else{
                            mLiveOverPresenter.createRelation(mOpenId);
                        }
                    }
                }
            }
        });


        mFriends = (ImageView)findViewById(R.id.iv_friends);
        mQQ = (ImageView)findViewById(R.id.iv_qq);
        mWeChat = (ImageView)findViewById(R.id.iv_wechat);
        mSina = (ImageView) findViewById(R.id.iv_sina);
        mQQZone = (ImageView) findViewById(R.id.iv_qqzone);

        // A single listener instance serves every share call made from onClick.
        myPlatformActionListener = new MyPlatformActionListener();

        // All five icons route to this activity's onClick, but only the WeChat and moments ids
        // trigger a share there; the other ids fall through with no action.
        mFriends.setOnClickListener(this);
        mQQ.setOnClickListener(this);
        mWeChat.setOnClickListener(this);
        mSina.setOnClickListener(this);
        mQQZone.setOnClickListener(this);
    }

    @Override
    public void setViewerNum(int viewerNum) {
        // In mode 0 the count goes into the player-person layout, which is the visible one in that
        // mode. Other modes use the streamer statistics view.
        if(mType == 0){
            personNumTextView.setText(String.valueOf(viewerNum));
        }else{
            mTv_viewer_num.setText(String.valueOf(viewerNum));
        }
    }

    @Override
    public void setCharmValue(int charmValue) {
        // Always writes to the streamer statistics view, whatever the mode.
        mTv_charm_value.setText(String.valueOf(charmValue));
    }

    @Override
    public void jumpToLiveMainActivity() {
        finish();
    }

    @Override
    public void showLoading() {
        showProgressDialog(getResources().getString(R.string.activity_live_over_loading));
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    /**
     * Stores the result first, so the next follow click chooses the opposite action. Modes 0 and 2
     * switch only the label between followed and not followed. Any other mode keeps the button
     * disabled and grey whatever the result.
     */
    @Override
    public void isUserRelated(boolean result) {
        mIsRelated = result;
        LogUtil.d(TAG, "546,isUserRelated: "+result);
        if(mType == 0){
            if (result) {
                mFollow_btn.setTextColor(getResources().getColor(R.color.live_white));
                mFollow_btn.setText(getString(R.string.live_over_notice_success));
            } else {
                mFollow_btn.setTextColor(getResources().getColor(R.color.live_white));
                mFollow_btn.setText(getString(R.string.live_over_notice_anchor));
            }
        }else if(mType == 2){
            if (result) {
                mFollow_btn.setTextColor(getResources().getColor(R.color.live_white));
                mFollow_btn.setText(getString(R.string.live_over_notice_success));
            } else {
                mFollow_btn.setTextColor(getResources().getColor(R.color.live_white));
                mFollow_btn.setText(getString(R.string.live_over_notice_anchor));
            }
        }else{
            mFollow_btn.setClickable(false);
            mFollow_btn.setTextColor(getResources().getColor(R.color.live_over_stream_button));
            mFollow_btn.setText(getString(R.string.live_over_notice_anchor));
        }
    }

    @Override
    public void showToast(String message) {
    }

    /**
     * Picasso transformation that blurs each loaded background bitmap through Utils.doBlur with
     * radius argument 50.
     */
    public class BlurTransformation implements Transformation{

        @Override
        public Bitmap transform(Bitmap source) {
            Bitmap result = Utils.doBlur(source, 50, true);
            // Picasso requires the source to be recycled when a transformation returns a different
            // bitmap.
            source.recycle();
            return result;
        }

        @Override
        public String key() {
            // Picasso adds this key to its memory-cache key, so every instance counts as the same
            // transformation. The string does not describe the blur.
            return "square()";
        }
    }

    @Override
    public void onClick(View v) {
        // Both share paths pass the signed-in user's id, plus mRoomId and liveId. liveId stays 0
        // outside modes 0 and 2, because only those branches read it.
        UserInfo userInfo = UserInfoManager.getUserInfo();
        int id = v.getId();
        if (id == R.id.iv_wechat) {
                // Mode 0 shares the anchor's name and avatar. Other modes share the signed-in
                // user's own name and avatar.
                if(mType == 0) {
                    Utils.sharaToSocial(anchorName, anchorUrl,
                            mRoomId, userInfo.getUserId(), Wechat.NAME,
                            liveId, myPlatformActionListener, getApplicationContext(), 2);
                }else {
                    Utils.sharaToSocial(userInfo.getUserName(), userInfo.getAvatarUrl(),
                            mRoomId, userInfo.getUserId(), Wechat.NAME,
                            liveId, myPlatformActionListener, getApplicationContext(), 2);
                }
        } else if (id == R.id.iv_friends) {
                // Same arguments as the WeChat path, but aimed at the WeChat moments platform.
                if(mType == 0){
                    Utils.sharaToSocial(anchorName, anchorUrl,
                            mRoomId, userInfo.getUserId(), WechatMoments.NAME,
                            liveId, myPlatformActionListener, getApplicationContext(), 2);
                }else{
                    Utils.sharaToSocial(userInfo.getUserName(), userInfo.getAvatarUrl(),
                            mRoomId, userInfo.getUserId(), WechatMoments.NAME,
                            liveId, myPlatformActionListener, getApplicationContext(), 2);
                }
        }
    }


    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * main looper and can show UI.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARE_SUCCESS:
                    break;
                case SHARE_FAIL:
                    String failtext = "";
                    // A missing WeChat client and an unsupported timeline both produce the same
                    // client-unavailable message.
                    if (msg.obj instanceof WechatClientNotExistException) {
                        failtext = KsyunLiveClient.sApplicationContext.getString(R.string.wechat_client_inavailable);
                    } else if (msg.obj instanceof WechatTimelineNotSupportedException) {
                        failtext = KsyunLiveClient.sApplicationContext.getString(R.string.wechat_client_inavailable);
                    } else if (!(msg.obj instanceof Throwable) || msg.obj.toString() == null
                            || !msg.obj.toString().contains("prevent duplicate publication")) {
                        // a duplicate publication leaves the text empty
                        if (msg.obj.toString().contains("error")) {
                            failtext = KsyunLiveClient.sApplicationContext.getString(R.string.share_failed_error);
                        } else {
                            failtext = KsyunLiveClient.sApplicationContext.getString(R.string.share_failed_error);
                        }
                    }
                    // Uses the application context, and shows even when failtext stayed empty.
                    KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, failtext, 3500).show();
                    break;
            }
        }
    };


    /**
     * Share callback that forwards only errors to the handler. Completion and cancel do nothing.
     */
    private class MyPlatformActionListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // 失败的回调，arg:平台对象，arg1:表示当前的动作，arg2:异常信息
            Message msg = handler.obtainMessage();
            msg.what = SHARE_FAIL;
            // Carries the platform action code, although handleMessage reads only what and obj.
            msg.arg1 = i;
            msg.obj = throwable;
            handler.sendMessage(msg);
        }

        @Override
        public void onCancel(Platform platform, int i) {

        }

    }

}
