/*
 * Drives the top bar of the player screen: the anchor's avatar and name, the watcher count, the
 * charm total, a follow button and a horizontal strip of watcher avatars. Views are bound in
 * onViewCreated, and onActivityCreated then fills them from the argument bundle and caches the
 * presenter of the host BaseRoomActivity. The presenter later delivers either a live-room response
 * through firstGetCurrentRoomInfo or a replay response through firstGetReplayInfo. A replayType of
 * 3 marks the replay case, and click and list-tap handlers read from replayData or data
 * accordingly. User actions go to the presenter, which calls back here to show popups, report the
 * follow state or end the follow countdown.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.base.fragment.BaseFragment;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STAnchorManLevelMsg;
import com.ksyun.android.ddlive.bean.message.STAudienceNumMsg;
import com.ksyun.android.ddlive.bean.message.STRoomInOutMsg;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.bean.protocol.response.RoomUserInfo;
import com.ksyun.android.ddlive.bean.protocol.response.STBeginVodRsp;
import com.ksyun.android.ddlive.bean.protocol.response.UserEnterOrQuitRoomRsp;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.adapter.GalleryAdapter;
import com.ksyun.android.ddlive.ui.liveplayer.contract.LivePlayerContract;
import com.ksyun.android.ddlive.ui.widget.PopWindowLiveCharmRankList;
import com.ksyun.android.ddlive.ui.widget.PopWindowLiveWatcherList;
import com.ksyun.android.ddlive.ui.widget.ReportPopup;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.UrlUtil;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * VOD界面部分
 */
public class LivePlayerVideoTopFragment extends BaseFragment implements LivePlayerContract.TopView, View.OnClickListener, ReportPopup.OnReportPopupListener {

    /**
     * Also used as the page name for the analytics start/end pair in onResume and onPause.
     */
    private static final String TAG = LivePlayerVideoTopFragment.class.getSimpleName();

    private SimpleDraweeView owner_head_image;
    public TextView tv_live_name;
    private View mBaseView;

    private RecyclerView fans_recycler;
    private GalleryAdapter mAdapter;

    private Bundle mBundle;
    private Button add_follow;
    /**
     * Filled from the bundle; showUserInfoPop compares it with the current user's own anchor room
     * to decide the viewer's role.
     */
    private int mRoomId;
    private TextView tv_watcherNum;
    private RoomApi roomApi;
    private int cloud_ticket_num;
    private RelativeLayout mCharm_value;
    private TextView tv_cloud_ticket_num;
    private RelativeLayout rl_top_owner_fans;
    private int room_type;
    private BaseRoomActivity mRoomActivity;
    /**
     * Stays 0 until firstGetReplayInfo runs, so handlers take the live-room branch by default;
     * only the value 3 selects replay data.
     */
    private int replayType;
    /**
     * Null until firstGetReplayInfo; the click handlers check for null so that taps made before
     * data arrives do nothing.
     */
    private STBeginVodRsp replayData;
    /**
     * Null until firstGetCurrentRoomInfo; showUserInfoPop treats a null value as a plain watcher.
     */
    private UserEnterOrQuitRoomRsp data;
    private LivePlayerContract.RoomPresenter roomPresenter;
    private RelativeLayout mRl_topView;
    private int replay_cloud_ticket_num = 0;
    private boolean isFollow = false;
    private int contributionType = 1;
    private int totalContributionType = 2;
    private GalleryAdapter streamAdapter;
    private ArrayList mDatas;
    private Button roomOwnerInfoPopButton;
    private int userId;
    private List<STRoomInOutMsg> streamWatcherList;
    public PopupWindow popupWindow;
    private int OpenId;

    private int watch_num;
    private String mRoomOwnerName;

    private PopWindowLiveCharmRankList mPopWindowCharm;
    public PopWindowLiveWatcherList watcherPopWindow = null;
    /**
     * This exact list object is handed to mAdapter, so refreshes clear and refill it in place
     * rather than replacing the reference.
     */
    private List<RoomUserInfo> watcherImageList;
    /**
     * Assigned only on the replay path; the tap handler falls back to it when the response's user
     * list is empty.
     */
    private List<RoomUserInfo> watcherList;
    private int mOpenId;
    private TextView tv_date;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mBaseView = inflater.inflate(R.layout.ksyun_fragment_live_player_top,container,false);
        return mBaseView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a BaseRoomActivity; any other activity makes this cast throw.
        mRoomActivity = (BaseRoomActivity) getActivity();
        roomPresenter = mRoomActivity.getRoomPresenter();
        // mBundle was read in setupViews, which runs from onViewCreated before this callback, so
        // the views and the bundle are both ready here.
        if (mBundle != null) {
            mRoomId = mBundle.getInt("KEY_ROOM_ID");
            tv_live_name.setText(mBundle.getString("KEY_ANCHOR_NAME"));
            ImageLoader.loadImageWithHolder(owner_head_image, mBundle.getString("KEY_ANCHOR_URL"), getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), true);
            // Concatenating with "" turns the int into a String; TextView.setText(int) would treat
            // the number as a resource id.
            tv_watcherNum.setText("" + mBundle.getInt("KEY_ROOM_USER_NUM"));
        } else {
            // With no arguments an empty URL is passed, so the default avatar placeholder is
            // shown.
            ImageLoader.loadImageWithHolder(owner_head_image, "", getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), true);
        }
        OpenId = UserInfoManager.getUserInfo().getUserId();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    private void setupViews() {
        roomApi=new RoomApi();
        owner_head_image = (SimpleDraweeView) getView().findViewById(R.id.iv_live_headimage);
        tv_live_name = (TextView) getView().findViewById(R.id.tv_live_name);
        // Reading the arguments here replaces any bundle given earlier through setPassRoomInfo.
        mBundle = getArguments();
        fans_recycler = (RecyclerView) getView().findViewById(R.id.fans_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        add_follow = (Button) getView().findViewById(R.id.btn_add_follow);
        // The fragment must be added with a tag, since a null tag would throw here; the tag
        // "streamer" keeps the follow button hidden.
        if (getTag().equals("streamer")) {
            add_follow.setVisibility(View.GONE);
        }
        tv_watcherNum = (TextView) getView().findViewById(R.id.tv_watcher_num);
        tv_cloud_ticket_num = (TextView) getView().findViewById(R.id.tv_cloud_ticket_num);
        watcherImageList = new ArrayList<>();
        // The adapter renders watcherImageList, which both first-info methods refill.
        mAdapter = new GalleryAdapter(getActivity(), watcherImageList);
        fans_recycler.setLayoutManager(linearLayoutManager);
        fans_recycler.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(onItemClickListener);
        getView().findViewById(R.id.rel_owner_info).setOnClickListener(this);
        add_follow.setOnClickListener(this);
        owner_head_image.setOnClickListener(this);
        mCharm_value = (RelativeLayout) getView().findViewById(R.id.rl_charm_value);
        mCharm_value.setOnClickListener(this);
        rl_top_owner_fans = (RelativeLayout) getView().findViewById(R.id.rl_top_owner_fans);
        mRl_topView = (RelativeLayout) getView().findViewById(R.id.rl_topView);
    }

    /**
     * The tapped position indexes the same user list that filled the strip, so position n maps to
     * that list's nth user's open id.
     */
    public GalleryAdapter.OnItemClickListener onItemClickListener = new GalleryAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            Utils.hiddenKeyBoard(mRoomActivity);
            // On replay the response's own user list is preferred; an empty list falls back to
            // watcherList, and a null watcherList ignores the tap.
            if (replayType == 3) {
                if (replayData.getRoomUserList() != null && replayData.getRoomUserList().size() > 0) {
                    int userId = replayData.getRoomUserList().get(position).getOpenId();
                    ((BaseRoomActivity) getActivity()).getRoomPresenter().viewWatcherInfo(view, userId);
                } else {
                    if (watcherList == null) return;
                    int userId = watcherList.get(position).getOpenId();
                    ((BaseRoomActivity) getActivity()).getRoomPresenter().viewWatcherInfo(view, userId);
                }
            } else {
                // On the live path a null data would throw here, so taps assume
                // firstGetCurrentRoomInfo has already run.
                if (data.getRoomUserList() != null && data.getRoomUserList().size() > 0) {
                    int userId = data.getRoomUserList().get(position).getOpenId();
                    ((BaseRoomActivity) getActivity()).getRoomPresenter().viewWatcherInfo(view, userId);
                } else {
                    if (watcherList == null) return;
                    int userId = watcherList.get(position).getOpenId();
                    ((BaseRoomActivity) getActivity()).getRoomPresenter().viewWatcherInfo(view, userId);
                }
            }
        }

        @Override
        public void onLongItemCLick(View view, int position) {

        }
    };

    @Override
    public View getTopView() {
        // Returns null until setupViews has bound the layout.
        return mRl_topView != null ? mRl_topView : null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_live_headimage) {
            // Each click branch picks the anchor's open id from replayData when replayType is 3
            // and from data otherwise, and does nothing while the chosen response is null.
            if (replayType == 3) {
                if (replayData != null) {
                    int userId = replayData.getAnchorOpenId();
                    Utils.hiddenKeyBoard(mRoomActivity);
                    ((BaseRoomActivity) getActivity()).getRoomPresenter().viewRoomOwnerInfo(v, userId);
                }
            } else {
                if (data != null) {
                    int userId = data.getAnchorOpenId();
                    Utils.hiddenKeyBoard(mRoomActivity);
                    ((BaseRoomActivity) getActivity()).getRoomPresenter().viewRoomOwnerInfo(v, userId);
                }
            }
        } else if (id == R.id.btn_add_follow) {
            // The follow request is sent with an empty first argument and the anchor's open id;
            // the presenter reports the outcome through the relation callbacks.
            if (replayType == 3) {
                if (replayData != null) {
                    ((BaseRoomActivity) getActivity()).getRoomPresenter().createRelation("", replayData.AnchorOpenId);
                }
            } else {
                if (data != null) {
                    ((BaseRoomActivity) getActivity()).getRoomPresenter().createRelation("", data.AnchorOpenId);
                }
            }
        } else if (id == R.id.rl_charm_value) {
            // The presenter calls back into jumpToCloudTicket to open the charm ranking popup for
            // that anchor.
            if (replayType == 3) {
                if (replayData != null) {
                    ((BaseRoomActivity) getActivity()).getRoomPresenter().jumpToCloudTicket(replayData.getAnchorOpenId());
                }
            } else {
                if (data != null) {
                    ((BaseRoomActivity) getActivity()).getRoomPresenter().jumpToCloudTicket(data.getAnchorOpenId());
                }
            }
        }

    }


    public void setRoomType(int room_type) {
        this.room_type = room_type;
    }

    public void changelength() {
        ViewGroup.LayoutParams lp_left = getView().findViewById(R.id.rel_owner_info).getLayoutParams();
        WindowManager wm1 = getActivity().getWindowManager();
        int width = wm1.getDefaultDisplay().getWidth();
        int height = wm1.getDefaultDisplay().getHeight();
        // Sets the owner-info block to 7/20 of the display width; for example, 1080 px wide gives
        // 1080 * 7 / 20 = 378 px.
        lp_left.width = width * 7 / 20;
        ViewGroup.LayoutParams lp_right = getView().findViewById(R.id.fans_recyclerview).getLayoutParams();
        fans_recycler.setLayoutParams(lp_right);
    }

//-----------------------------------------------------弹窗类---------------------------------------------------------->

    @Override
    public void showUserInfoPop(View v, HomePageInfoResponse watcher, boolean isOwner) {
        LogUtil.i("watcher对象的详细信息", watcher.toString());
        int userType;
        // userType is 1 when this room is the user's own anchor room, 3 for a room manager, and 2
        // for any other viewer or when no room data has arrived yet.
        if(data!= null){
            if (mRoomId == UserInfoManager.getUserInfo().getAnchorRoomId()) {
                userType = 1;
                Log.e("ANCHOR", "----");
            }else {
                if (data.getIsManager()) {
                    userType = 3;
                } else {
                    Log.e("WATCHER", "----");
                    userType = 2;
                }
            }
        }else {
            userType = 2;
        }
        // The popup is fetched as a singleton with this fragment as its listener, then centered
        // over the tapped view's window.
        watcherPopWindow = PopWindowLiveWatcherList.getSingletonPopWindow(
                getActivity(), watcher, mRoomId, this, userType, v, isOwner);
        watcherPopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    @Override
    public void showLeaveRoomPop() {

    }

    @Override
    public void showCloudTicketRankInfoPop() {

    }

    @Override
    public void showReportReasonPop() {

    }

    @Override
    public void showReportSuccess() {

    }

    @Override
    public void showReportFailure() {

    }

    @Override
    public void showAddBlackListSuccess() {

    }

    @Override
    public void showAddBlackListFailure() {

    }

    @Override
    public void jumpToUserInfoMainPage(int userId) {

    }

    @Override
    public void updateCurrentRoomInfo() {

    }

    @Override
    public void firstGetCurrentRoomInfo(UserEnterOrQuitRoomRsp data) {
        // Kept for the click and tap handlers and for role checks in showUserInfoPop.
        this.data = data;
        if (this.data != null) {
            //设置当前页面房间所有人的id
            BaseRoomActivity.setRoomOwnerIpenId(data.getAnchorOpenId());
            ((BaseRoomActivity) getActivity()).getRoomPresenter().queryRelation(this.data.AnchorOpenId, null);
            // A null or empty avatar URL falls back to the default avatar placeholder.
            if (this.data.getAnchorUrl() != null && !TextUtils.isEmpty(this.data.getAnchorUrl())) {
                ImageLoader.loadImageWithHolder(owner_head_image, this.data.getAnchorUrl(), getActivity().getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), getActivity().getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), true);
            } else {
                ImageLoader.loadImageWithHolder(owner_head_image, "", getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), true);

            }


            if (this.data.getAnchorName() != null) {

                tv_live_name.setText("" + this.data.getAnchorName());
            }
            // A count of 0 leaves the value already taken from the bundle in place.
            if (this.data.getRoomPeopleNum() != 0) {
                tv_watcherNum.setText("" + this.data.getRoomPeopleNum());
            }


            tv_cloud_ticket_num.setText("" + this.data.getCharmValue());
            // A streamer never sees the follow button. Otherwise isConcern 1 hides it, and 2 shows
            // it and starts the presenter countdown that ends in countDownEnd. Any other value
            // leaves it unchanged.
            if (getTag().equals("streamer")) {
                add_follow.setVisibility(View.GONE);
            } else {
                if (this.data.getIsConcern() == 1) {
                    add_follow.setVisibility(View.GONE);
                } else if (this.data.getIsConcern() == 2) {
                    add_follow.setVisibility(View.VISIBLE);
                    ((BaseRoomActivity) getActivity()).getRoomPresenter().countDown();
                }
            }
            Log.i("List", "" + watcherImageList);
            // Refills the shared list in place and notifies the adapter so that the strip redraws.
            if (this.data.getRoomUserList() != null) {
                watcherImageList.clear();
                watcherImageList.addAll(this.data.getRoomUserList());
                mAdapter.notifyDataSetChanged();
            }

        }

    }

    public int getReplay_cloud_ticket_num() {
        return replay_cloud_ticket_num;
    }

    public void setReplay_cloud_ticket_num(int replay_cloud_ticket_num) {
        this.replay_cloud_ticket_num = replay_cloud_ticket_num;
    }

    @Override
    public void firstGetReplayInfo(STBeginVodRsp replayData, int replayType) {
        // Used below to hide the follow button when the current user is the replay's anchor.
        UserInfo userInfo = UserInfoManager.getUserInfo();
        this.replayData = replayData;
        // Setting replayType here switches every handler to the replay branch when the value is 3.
        this.replayType = replayType;
        if (this.replayData != null) {
            ((BaseRoomActivity) getActivity()).getRoomPresenter().queryRelation(this.replayData.AnchorOpenId, null);
            if (this.replayData.getAnchorUrl() != null && !TextUtils.isEmpty(this.replayData.getAnchorUrl())) {
                ImageLoader.loadImageWithHolder(owner_head_image, this.replayData.getAnchorUrl(), getActivity().getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), getActivity().getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), true);
            } else {
                ImageLoader.loadImageWithHolder(owner_head_image, "", getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), true);
            }
            if (this.replayData.getAnchorName() != null) {
                tv_live_name.setText("" + this.replayData.getAnchorName());
            }
            if (this.replayData.getMatchAllPeopleNum() != 0) {
                // On replay the total viewer count is shown followed by the live_seen string,
                // unlike the bare number shown for a live room.
                tv_watcherNum.setText(this.replayData.getMatchAllPeopleNum() + getActivity().getString(R.string.live_seen));
            }
            // Keeps the replay charm total readable through getReplay_cloud_ticket_num.
            setReplay_cloud_ticket_num(replayData.getCharmValue());
            tv_cloud_ticket_num.setText("" + this.replayData.getCharmValue());
            // Checks run in order: the user's own replay, then the streamer tag, then isConcern.
            // Values 2 and 0 both show the button and start the countdown, and other values leave
            // its visibility unchanged.
            if (this.replayData.getAnchorOpenId() == userInfo.getUserId()) {
                add_follow.setVisibility(View.GONE);
                //主播重播屏蔽掉关注按钮
            } else if (getTag().equals("streamer")) {
                add_follow.setVisibility(View.GONE);
            } else if (this.replayData.getIsConcern() == 1) {
                add_follow.setVisibility(View.GONE);
            } else if (this.replayData.getIsConcern() == 2) {
                add_follow.setVisibility(View.VISIBLE);
                //显示关注按钮并开始倒数
                ((BaseRoomActivity) getActivity()).getRoomPresenter().countDown();
            } else if (this.replayData.getIsConcern() == 0) {
                add_follow.setVisibility(View.VISIBLE);
                //显示关注按钮并开始倒数
                ((BaseRoomActivity) getActivity()).getRoomPresenter().countDown();
            }
            if (this.replayData.getRoomUserList() != null) {
                // Stored so that tap lookups still resolve if the response list is later read as
                // empty.
                watcherList = this.replayData.getRoomUserList();
                watcherImageList.clear();
                watcherImageList.addAll(this.replayData.getRoomUserList());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

//-----------------------------------------------------接口回调类---------------------------------------------------------->

    @Override
    public void onWatcherJoinOrLeaveArrival(STRoomInOutMsg msg, int posType) {
    }

    @Override
    public void onCloudTicketNumberArrival(int ticketNumber) {
        LogUtil.d(TAG, "onCloudTicketNumberArrival: " + ticketNumber);
    }

    @Override
    public void onWatchNumberArrival(STAudienceNumMsg msg, int posType) {
        LogUtil.d(TAG, "onWatchNumberArrival: " + msg.getNum());
        LogUtil.d(TAG, "onWatchNumberArrival: " + msg.getCharmValue());
    }

    @Override
    public void onNewWatcherListArrival(List<RoomUserInfo> mAudienceList) {
        LogUtil.d(TAG, "mAudienceList" + mAudienceList);
    }

    @Override
    public void onLevelChangeArrival(STAnchorManLevelMsg msg, int posType) {
        //等级变化
        int level = msg.getLevel();
    }

    @Override
    public void isUserRelated(boolean result) {
        //收到查询网络返回，是否关注这个用户
        isFollow = result;
        // A true result hides the follow button; false leaves its current visibility as it is.
        if (result) {
            add_follow.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(String s) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, s, 3500).show();
    }

    @Override
    public void RoomOwnerInfoPopButton(boolean b) {
        if (b) {
            roomOwnerInfoPopButton.setText(getResources().getString(R.string.live_player_topfragment_have_follow));
        } else if (!b) {
            roomOwnerInfoPopButton.setText(getResources().getString(R.string.live_player_topfragment_follow));
        }
    }

    //创建关注的回调
    @Override
    public void onCreateRelation() {


    }

    public void setPassRoomInfo(Bundle passParam){
        mBundle = passParam;
    }


    @Override
    public void jumpToCloudTicket(int openId) {
        Log.e("lxxx", "video+opeid = " + openId);
        // Builds the ranking URL for this open id and fetches the singleton popup with the
        // application context.
        mPopWindowCharm = PopWindowLiveCharmRankList.getSingletonCharPopWind(KsyunLiveClient.sApplicationContext, getCharmUrl(openId), openId);
        if (mPopWindowCharm != null) {
            // Centered horizontally against the fragment's root view and pushed down by the
            // app_128dp dimension.
            mPopWindowCharm.showAtLocation(mBaseView, Gravity.CENTER_HORIZONTAL, 0, KsyunLiveClient.sApplicationContext.getResources().getDimensionPixelOffset(R.dimen.app_128dp));
        }
    }

    @Override
    public void countDownEnd() {
        // The follow offer disappears when the countdown started in the first-info methods runs
        // out.
        add_follow.setVisibility(View.GONE);
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }

    private String getCharmUrl(int openId) {
        String url;
        // A null or whitespace-only global prefix uses the built-in default address.
        if (GlobalInfo.getEnum_global_charm_url_prefix() != null &&
                GlobalInfo.getEnum_global_charm_url_prefix().trim().length() != 0) {

            url = GlobalInfo.getEnum_global_charm_url_prefix();
        } else {
            url = "http://m.live-host.example/my/contributionlist?Type=2";
        }

        // UrlUtil adds the login cookie, the business id and the target open id to the chosen base
        // URL.
        String charmUrl = UrlUtil.add2IdTypeToUrl(url, UserInfoManager.getCookie(),
                UserInfoManager.getBusinessId(), openId);

        Log.e("lxxx", "charmUrl = " + url);

        return charmUrl;
    }

}
