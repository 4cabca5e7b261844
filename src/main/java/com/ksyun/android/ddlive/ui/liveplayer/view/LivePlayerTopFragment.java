/*
 * Fills the top bar of a live or replay room: the anchor's avatar and name, the watcher count, the
 * charm ("cloud ticket") count, a horizontal row of watcher avatars and a follow button. Launch
 * arguments give a first guess at name, avatar and count. The room presenter then calls back with
 * firstGetCurrentRoomInfo for a live room, stored in data, or firstGetReplayInfo for a replay,
 * stored in replayData with replayType. Pushes then update the counts and the watcher list. Click
 * handlers read replayData when replayType is 3 and data otherwise, so the matching first-info
 * callback must have arrived before taps do anything.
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
import com.ksyun.android.ddlive.bean.message.STRelationMsg;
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
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.UrlUtil;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LivePlayerTopFragment extends BaseFragment
        implements LivePlayerContract.TopView, View.OnClickListener, ReportPopup.OnReportPopupListener {

    /**
     * Also used as the page name for the paired MobclickAgent page start and end calls in onResume
     * and onPause.
     */
    private static final String TAG = LivePlayerTopFragment.class.getSimpleName();
    private SimpleDraweeView owner_head_image;
    public TextView tv_live_name;
    private TextView tv_watcherNum;

    private TextView tv_cloud_ticket_num;
    private TextView tv_date;

    private RecyclerView fans_recycler;
    private List<STRoomInOutMsg> streamWatcherList;
    private PopWindowLiveCharmRankList mPopWindowCharm;
    private Bundle mBundle;
    private int mRoomId;
    private int mOpenId;
    /**
     * Highest charm value seen in pushes. It starts at 0 and is only ever raised by
     * onCloudTicketNumberArrival and onWatchNumberArrival.
     */
    private int cloud_ticket_num;//云票
    private int watch_num;
    private GalleryAdapter mAdapter;
    private GalleryAdapter streamAdapter;
    private Button roomOwnerInfoPopButton;
    private TextView roomOwnerMainPagePopButton;
    private Button add_follow;
    /**
     * Live room snapshot from firstGetCurrentRoomInfo. It stays null until then, and each handler
     * checks it before use.
     */
    private UserEnterOrQuitRoomRsp data;
    private BaseRoomActivity mRoomActivity;
    private int userId;
    /**
     * The logged-in user's id, set in onActivityCreated. It is separate from mOpenId.
     */
    private int OpenId;
    private String mRoomOwnerName;
    private RelativeLayout rl_top_owner_fans;
    private RelativeLayout mCharm_value;
    private int room_type;
    /**
     * Charm value of the replay, written by firstGetReplayInfo and read through its getter.
     */
    private int replay_cloud_ticket_num = 0;
    private RoomApi roomApi;
    private boolean isFollow = false;
    private RelativeLayout mRl_topView;
    private ArrayList mDatas;
    private int contributionType = 1;//排行分类
    private int totalContributionType = 2;
    private View mBaseView;

    /**
     * Milliseconds to wait before one retry of showFirstEnterInfo when room info arrives while the
     * fragment is not resumed.
     */
    public static final int SHOW_INFO_DELAY = 1000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container. The root is kept in
        // mBaseView as the anchor for the charm popup in jumpToCloudTicket.
        mBaseView = inflater.inflate(R.layout.ksyun_fragment_live_player_top, container, false);
        return mBaseView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a BaseRoomActivity. The presenter taken from it is used later by
        // onCreateRelation.
        mRoomActivity = (BaseRoomActivity) getActivity();
        roomPresenter = mRoomActivity.getRoomPresenter();
        //获取传递过来的数据
        if (mBundle != null) {
            // Launch values show name, avatar and watcher count before the server's room info
            // arrives. showFirstEnterInfo or firstGetReplayInfo overwrite them later.
            mRoomId = mBundle.getInt("KEY_ROOM_ID");
            tv_live_name.setText(mBundle.getString("KEY_ANCHOR_NAME"));
            ImageLoader.loadImageWithHolder(owner_head_image, mBundle.getString("KEY_ANCHOR_URL"), getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), true);
            // The int is joined to "" so setText gets a String. A bare int would be taken as a
            // string resource id.
            tv_watcherNum.setText("" + mBundle.getInt("KEY_ROOM_USER_NUM"));
        } else {
            // Without a bundle only the avatar is set, with the default avatar as both placeholder
            // and failure image.
            ImageLoader.loadImageWithHolder(owner_head_image, "", getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), true);
        }
        // Read after the user profile is loaded. It is not read again by this fragment.
        OpenId = UserInfoManager.getUserInfo().getUserId();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs before onActivityCreated. So the views and mBundle that setupViews
        // prepares exist when onActivityCreated fills them.
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here pairs with page end in onPause, both keyed by TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    private void setupViews() {
        roomApi = new RoomApi();
        owner_head_image = (SimpleDraweeView) getView().findViewById(R.id.iv_live_headimage);
        tv_live_name = (TextView) getView().findViewById(R.id.tv_live_name);
        // Any bundle given earlier through setPassRoomInfo is replaced here by the fragment
        // arguments.
        mBundle = getArguments();
        fans_recycler = (RecyclerView) getView().findViewById(R.id.fans_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        add_follow = (Button) getView().findViewById(R.id.btn_add_follow);
        // A fragment added with the tag "streamer" never shows the follow button. getTag() must
        // not be null at this point.
        if (getTag().equals("streamer"))
            add_follow.setVisibility(View.GONE);
        tv_watcherNum = (TextView) getView().findViewById(R.id.tv_watcher_num);
        tv_cloud_ticket_num = (TextView) getView().findViewById(R.id.tv_cloud_ticket_num);
        // Backing list for the avatar row. Later updates clear and refill this same instance and
        // then call notifyDataSetChanged, so the adapter never needs a new list.
        watcherImageList = new ArrayList<>();
        mAdapter = new GalleryAdapter(getActivity(), watcherImageList);
        fans_recycler.setLayoutManager(linearLayoutManager);
        fans_recycler.setAdapter(mAdapter);
        // Taps on an avatar go to onItemClickListener, which maps the position back to a user's
        // open id.
        mAdapter.setOnItemClickListener(onItemClickListener);
        getView().findViewById(R.id.rel_owner_info).setOnClickListener(this);
        add_follow.setOnClickListener(this);
        owner_head_image.setOnClickListener(this);
        mCharm_value = (RelativeLayout) getView().findViewById(R.id.rl_charm_value);
        mCharm_value.setOnClickListener(this);
        rl_top_owner_fans = (RelativeLayout) getView().findViewById(R.id.rl_top_owner_fans);
        mRl_topView = (RelativeLayout) getView().findViewById(R.id.rl_topView);
    }

    @Override
    public View getTopView() {
        // Null until setupViews has run.
        return mRl_topView != null ? mRl_topView : null;
    }

    /**
     * The tapped position indexes whichever list last filled the row. In replay mode that is
     * replayData's user list; otherwise it is data's list. Once onNewWatcherListArrival empties
     * data's list, the lookup falls through to watcherList.
     */
    public GalleryAdapter.OnItemClickListener onItemClickListener = new GalleryAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Utils.hiddenKeyBoard(mRoomActivity);
            // For example, with replayType 3 and a replay user list of three users, tapping
            // position 1 opens the info of the second user in that list.
            if (replayType == 3) {
                if (replayData.getRoomUserList() != null && replayData.getRoomUserList().size() > 0) {
                    int userId = replayData.getRoomUserList().get(position).getOpenId();
                    ((BaseRoomActivity) getActivity()).getRoomPresenter().viewWatcherInfo(view, userId);
                } else if (watcherList != null) {
                    int userId = watcherList.get(position).getOpenId();
                    ((BaseRoomActivity) getActivity()).getRoomPresenter().viewWatcherInfo(view, userId);
                }

            } else {
                // A non-empty room list wins. It is emptied when a pushed watcher list arrives,
                // and from then on taps resolve through watcherList.
                if (data.getRoomUserList() != null && data.getRoomUserList().size() > 0) {
                    int userId = data.getRoomUserList().get(position).getOpenId();
                    ((BaseRoomActivity) getActivity()).getRoomPresenter().viewWatcherInfo(view, userId);
                } else if (watcherList != null) {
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
    public void onClick(View v) {
        // Each branch reports an analytics event first, then reads replayData when replayType is 3
        // and data otherwise. A null source means the tap only reports the event.
        int id = v.getId();
        // Tapping the avatar opens the anchor's info through the presenter, after the soft
        // keyboard is hidden.
        if (id == R.id.iv_live_headimage) {
            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_click_event", "type", "anchor_head");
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
            // Following starts createRelation on the presenter with an empty first argument.
            // Completion comes back through onCreateRelation.
            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_click_event", "type", "anchor_follow");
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
            // Tapping the charm area hands the anchor's open id to the presenter's
            // jumpToCloudTicket.
            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_room_click_event", "type", "charm_billboard");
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

    @Override
    public void onCreateRelation() {

        ((BaseRoomActivity) getActivity()).getRoomPresenter().onFollowRoomOwnerArrival(new STRelationMsg(roomPresenter.getRoomId(), UserInfoManager.getUserInfo().getUserName(), UserInfoManager.getUserInfo().getAvatarUrl(), UserInfoManager.getUserInfo().getUserId(), UserInfoManager.getUserInfo().getLevel(), 1011, false), 0);

    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }

    public PopupWindow popupWindow;

    @Override
    public void showReportReasonPop() {

    }


    @Override
    public void showAddBlackListSuccess() {

    }

    @Override
    public void showAddBlackListFailure() {

    }

    @Override
    public void jumpToUserInfoMainPage(int openId) {

    }

    public PopWindowLiveWatcherList watcherPopWindow = null;
    private List<RoomUserInfo> watcherList;
    private LivePlayerContract.RoomPresenter roomPresenter;
    private List<RoomUserInfo> watcherImageList;
    private int replayType;
    private STBeginVodRsp replayData;

    @Override
    public void showUserInfoPop(View v, HomePageInfoResponse watcher, boolean b) {
        LogUtil.i("watcher对象的详细信息", watcher.toString());
        // -1 is only an initial value. Every path below replaces it with 1, 2 or 3.
        int popType = -1;
        // 1: anchor, 3: room manager, 2: ordinary watcher
        if (data != null) {
            // The viewer is the anchor when this room id equals their own anchor room id. That
            // check comes before the manager flag.
            if (mRoomId == UserInfoManager.getUserInfo().getAnchorRoomId()) {
                popType = 1;
                Log.e("ANCHOR", "----");
            } else if (data.getIsManager()) {
                popType = 3;
            } else {
                popType = 2;
                Log.e("WATCHER", "----");
            }
        } else {
            // Without live room info, the popup is always the ordinary watcher kind.
            popType = 2;
        }
        // The popup comes from a shared singleton factory and gets this fragment, the room id and
        // the chosen popType. It is created even when watcher is null, but shown only when watcher
        // is non-null.
        watcherPopWindow = PopWindowLiveWatcherList.getSingletonPopWindow(getActivity(), watcher, mRoomId, this, popType, v, b);
        if (watcher != null)
            watcherPopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

    }

    @Override
    public void showLeaveRoomPop() {

    }

    @Override
    public void showCloudTicketRankInfoPop() {

    }

    @Override
    public void updateCurrentRoomInfo() {

    }

    @Override
    public void firstGetCurrentRoomInfo(UserEnterOrQuitRoomRsp data) {
        // Stored even when null. Handlers then fall back to their null checks.
        this.data = data;
        if (data != null) {
            // Publishes the anchor's open id through a static on BaseRoomActivity.
            BaseRoomActivity.setRoomOwnerIpenId(data.getAnchorOpenId());
            // When the fragment is not resumed, one retry is posted after SHOW_INFO_DELAY. If it
            // is still not resumed then, this call shows nothing.
            if (isResumed()) {
                showFirstEnterInfo();
            } else {
                // The view is used only as a main-thread handler for the delayed retry.
                tv_live_name.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (isResumed()) {
                            showFirstEnterInfo();
                        }
                    }
                }, SHOW_INFO_DELAY);
            }

        }
    }

    private void showFirstEnterInfo() {
        ((BaseRoomActivity) getActivity()).getRoomPresenter().queryRelation(data.AnchorOpenId, null);
        // A missing or empty URL loads "" with the default avatar as placeholder and failure
        // image.
        if (data.getAnchorUrl() != null && !TextUtils.isEmpty(data.getAnchorUrl())) {
            ImageLoader.loadImageWithHolder(owner_head_image, data.getAnchorUrl(), getActivity().getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), getActivity().getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), true);
        } else {
            ImageLoader.loadImageWithHolder(owner_head_image, "", getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), true);
        }
        if (data.getAnchorName() != null) {
            tv_live_name.setText("" + data.getAnchorName());
        }
        // A count of 0 keeps the watcher count taken from the launch bundle.
        if (data.getRoomPeopleNum() != 0) {
            tv_watcherNum.setText("" + data.getRoomPeopleNum());
        }
        // Only the text is set. cloud_ticket_num stays at its current value, and pushes are
        // compared with that field, not with this text.
        tv_cloud_ticket_num.setText("" + data.getCharmValue());
        // "streamer" or IsConcern 1 hides the follow button. IsConcern 2 shows it and starts the
        // presenter countdown, which ends in countDownEnd hiding it. Any other value leaves the
        // visibility unchanged.
        if (getTag().equals("streamer"))
            add_follow.setVisibility(View.GONE);
        else if (data.getIsConcern() == 1) {
            add_follow.setVisibility(View.GONE);
        } else if (data.getIsConcern() == 2) {
            add_follow.setVisibility(View.VISIBLE);
            ((BaseRoomActivity) getActivity()).getRoomPresenter().countDown();
        }
        Log.i("List", "" + watcherImageList);
        // A null room list keeps the current avatar row.
        if (data.getRoomUserList() != null) {
            watcherImageList.clear();
            watcherImageList.addAll(data.getRoomUserList());
            mAdapter.notifyDataSetChanged();
        }

    }


    public int getReplay_cloud_ticket_num() {
        return replay_cloud_ticket_num;
    }

    public void setReplay_cloud_ticket_num(int replay_cloud_ticket_num) {
        this.replay_cloud_ticket_num = replay_cloud_ticket_num;
    }

    @Override
    public void firstGetReplayInfo(STBeginVodRsp data, int type) {
        // Read before the branch. It is used to hide the follow button on the user's own replay.
        UserInfo userInfo = UserInfoManager.getUserInfo();
        // Sets replay mode. A type of 3 makes every click handler read replayData.
        this.replayData = data;
        this.replayType = type;

        if (replayData != null) {
            ((BaseRoomActivity) getActivity()).getRoomPresenter().queryRelation(replayData.AnchorOpenId, null);
            if (replayData.getAnchorUrl() != null && !TextUtils.isEmpty(replayData.getAnchorUrl())) {
                ImageLoader.loadImageWithHolder(owner_head_image, replayData.getAnchorUrl(), getActivity().getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), getActivity().getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), true);
            } else {
                ImageLoader.loadImageWithHolder(owner_head_image, "", getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), getResources().getDrawable(R.mipmap.ksyun_default_avatar_40), true);
            }
            if (replayData.getAnchorName() != null) {
                tv_live_name.setText("" + replayData.getAnchorName());
            }
            // A count of 120 shows "120" followed by the live_seen string. A count of 0 keeps the
            // launch value.
            if (replayData.getMatchAllPeopleNum() != 0) {
                tv_watcherNum.setText(replayData.getMatchAllPeopleNum() + getActivity().getString(R.string.live_seen));
            }
            // Here the parameter data shadows the field, so it is the same object as replayData.
            setReplay_cloud_ticket_num(data.getCharmValue());
            tv_cloud_ticket_num.setText("" + replayData.getCharmValue());

            // The checks run in order: own replay first, then the "streamer" tag, then IsConcern.
            // Unlike the live path, IsConcern 0 also shows the button and starts the countdown.
            if (replayData.getAnchorOpenId() == userInfo.getUserId()) {
                add_follow.setVisibility(View.GONE);

            } else if (getTag().equals("streamer")) {
                add_follow.setVisibility(View.GONE);
            } else if (replayData.getIsConcern() == 1) {
                add_follow.setVisibility(View.GONE);
            } else if (replayData.getIsConcern() == 2) {
                add_follow.setVisibility(View.VISIBLE);
                ((BaseRoomActivity) getActivity()).getRoomPresenter().countDown();
            } else if (replayData.getIsConcern() == 0) {
                add_follow.setVisibility(View.VISIBLE);
                ((BaseRoomActivity) getActivity()).getRoomPresenter().countDown();
            }
            if (replayData.getRoomUserList() != null) {
                // Also kept as watcherList. If onNewWatcherListArrival later gets null, the row is
                // rebuilt from this replay list.
                watcherList = replayData.getRoomUserList();
                watcherImageList.clear();
                watcherImageList.addAll(replayData.getRoomUserList());
                mAdapter.notifyDataSetChanged();

            }
        }
    }

    @Override
    public void onWatcherJoinOrLeaveArrival(STRoomInOutMsg msg, int type) {

    }

    @Override
    public void onCloudTicketNumberArrival(int cloudTickData) {
        // Raise-only rule. With 50 stored, a push of 40 changes nothing and a push of 60 shows
        // "60".
        if (cloud_ticket_num < cloudTickData) {
            cloud_ticket_num = cloudTickData;
            tv_cloud_ticket_num.setText("" + cloud_ticket_num);
        }
    }

    @Override
    public void onWatchNumberArrival(STAudienceNumMsg msg, int type) {
        LogUtil.i("STAudienceNumMsg", "" + msg.getNum());
        // The watcher count is always overwritten, so it can go down. The charm value follows the
        // same raise-only rule as onCloudTicketNumberArrival.
        watch_num = msg.getNum();
        tv_watcherNum.setText("" + watch_num);
        if (cloud_ticket_num < msg.getCharmValue()) {
            cloud_ticket_num = msg.getCharmValue();
            tv_cloud_ticket_num.setText("" + cloud_ticket_num);
        }
    }

    @Override
    public void onNewWatcherListArrival(List<RoomUserInfo> mAudienceList) {
        LogUtil.i("onNewWatcherArrivalss", "mAudienceList" + mAudienceList);
        // A non-empty list replaces watcherList and empties data's own user list so taps stop
        // resolving there. An empty list just replaces watcherList. A null list leaves the
        // previous watcherList, and if none was ever set, the row is left empty.
        if (mAudienceList != null && mAudienceList.size() > 0) {
            watcherList = mAudienceList;
            if (data != null && data.getRoomUserList() != null) {
                data.getRoomUserList().clear();
            }

        } else if (mAudienceList != null && mAudienceList.size() == 0) {
            watcherList = mAudienceList;
        }
        // The row is always rebuilt from watcherList, so the row and watcherList stay the same
        // after each push.
        watcherImageList.clear();
        if (watcherList != null)
            watcherImageList.addAll(watcherList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showReportSuccess() {

    }

    @Override
    public void showReportFailure() {

    }


    @Override
    public void onLevelChangeArrival(STAnchorManLevelMsg anchorManLevelInfo, int type) {
        anchorManLevelInfo.getLevel();

    }

    @Override
    public void isUserRelated(boolean isUserRelated) {

        // isFollow records every answer. Only a true answer changes the view; false leaves the
        // button as it was.
        isFollow = isUserRelated;
        if (isUserRelated) {
            add_follow.setVisibility(View.GONE);
        }

    }

    @Override
    public void showToast(String content) {
        // Shown for 3500 through the application context, so it does not depend on this fragment's
        // activity.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, content, 3500).show();
    }

    @Override
    public void RoomOwnerInfoPopButton(boolean obsernUserId) {
        // true shows the "have followed" label and false shows the "follow" label.
        if (obsernUserId) {
            roomOwnerInfoPopButton.setText(getResources().getString(R.string.live_player_topfragment_have_follow));
        } else {
            roomOwnerInfoPopButton.setText(getResources().getString(R.string.live_player_topfragment_follow));
        }

    }

    public void changelength() {
        View left = getView().findViewById(R.id.rel_owner_info);
        ViewGroup.LayoutParams lp_left = left.getLayoutParams();

        WindowManager wm1 = this.getActivity().getWindowManager();
        int width = wm1.getDefaultDisplay().getWidth();

        wm1.getDefaultDisplay().getHeight();
        // The owner area's layout params get 7/20 of the screen width. For example, 1080 pixels
        // gives 378.
        lp_left.width = (width * 7) / 20;
        View right = getView().findViewById(R.id.fans_recyclerview);
        ViewGroup.LayoutParams lp_right = right.getLayoutParams();
        // The recycler gets the layout params of the view with id fans_recyclerview, which is the
        // same view found in setupViews.
        fans_recycler.setLayoutParams(lp_right);
    }

    @Override
    public void jumpToCloudTicket(int openId) {
        Log.e("lxxx", "openid = " + openId);
        // The charm popup comes from a shared singleton factory with the URL from getCharmUrl. It
        // is shown centred horizontally on mBaseView, offset by the app_128dp dimension in pixels.
        mPopWindowCharm = PopWindowLiveCharmRankList.getSingletonCharPopWind(KsyunLiveClient.sApplicationContext, getCharmUrl(openId), openId);
        if (mPopWindowCharm != null)
            mPopWindowCharm.showAtLocation(mBaseView, Gravity.CENTER_HORIZONTAL, 0, KsyunLiveClient.sApplicationContext.getResources()
                    .getDimensionPixelOffset(R.dimen.app_128dp));
    }

    @Override
    public void countDownEnd() {

        // Hides the follow button whatever the follow state, once the presenter's countdown
        // finishes.
        add_follow.setVisibility(View.GONE);
    }

    public void setPassRoomInfo(Bundle passParam) {
        // Takes effect only if called after setupViews, which otherwise replaces mBundle with the
        // fragment arguments.
        mBundle = passParam;
    }

    private String getCharmUrl(int openId) {
        String charmUrl = null;
        String str = null;
        // A global prefix is used only when it is non-null and not blank after trimming. A prefix
        // of spaces falls back to the built-in address.
        if (GlobalInfo.getEnum_global_charm_url_prefix() != null && GlobalInfo.getEnum_global_charm_url_prefix().trim().length() != 0) {
            charmUrl = GlobalInfo.getEnum_global_charm_url_prefix();
        } else {

            charmUrl = "http://m.live.example/my/contributionlist?Type=2";
        }

        // UrlUtil adds the cookie, the business id and the given open id to the chosen base
        // address.
        str = UrlUtil.add2IdTypeToUrl(charmUrl, UserInfoManager.getCookie(), UserInfoManager.getBusinessId(), openId);
        // Logs only the open id, not the built URL that carries the cookie.
        Log.e("lxxx", "charmUrl built for openId = " + openId);
        return str;
    }
}
