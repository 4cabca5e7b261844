/*
 * Shows a live room's chat feed and bottom tool buttons, as the view side of a player or streamer
 * presenter. Each room-message handler builds a ChatMessage tagged with a numeric type code and
 * lets the adapter trim old rows. It then appends the row to the list given to ChatAdapter,
 * notifies the adapter and scrolls to the newest row. The room type from setLiveRoomType is read
 * while the views and adapter are built, so it has to be set before the fragment's view is
 * created. Button clicks go to whichever of the streamer or player presenter has been set, and the
 * chat input helper is built in onActivityCreated from the host room activity's presenter.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.base.fragment.BaseFragment;
import com.ksyun.android.ddlive.bean.business.ChatMessage;
import com.ksyun.android.ddlive.bean.business.ChatRoomRuleMsg;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STClickLikeMsg;
import com.ksyun.android.ddlive.bean.message.STCommentMsg;
import com.ksyun.android.ddlive.bean.message.STGiftMsg;
import com.ksyun.android.ddlive.bean.message.STOutRoomMsg;
import com.ksyun.android.ddlive.bean.message.STRelationMsg;
import com.ksyun.android.ddlive.bean.message.STRoomBroadCastMsg;
import com.ksyun.android.ddlive.bean.message.STRoomInOutMsg;
import com.ksyun.android.ddlive.bean.message.STRoomManagerMsg;
import com.ksyun.android.ddlive.bean.message.STRoomUserLevelupMsg;
import com.ksyun.android.ddlive.bean.message.STShareRoomMsg;
import com.ksyun.android.ddlive.bean.message.STSystemMsg;
import com.ksyun.android.ddlive.bean.message.STUserCommentForbiddenMsg;
import com.ksyun.android.ddlive.bean.protocol.response.UserEnterOrQuitRoomRsp;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.contract.LivePlayerContract;
import com.ksyun.android.ddlive.ui.liveplayer.view.Adapter.ChatAdapter;
import com.ksyun.android.ddlive.ui.livestreamer.contract.LiveStreamerContract;
import com.ksyun.android.ddlive.ui.widget.ResizeLayout;
import com.ksyun.android.ddlive.utils.PreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :底部列表view层
 */
public class LivePlayerBottomFragment extends BaseFragment implements LivePlayerContract.BottomView, View.OnClickListener {

    /**
     * Used as the page name for the paired Umeng page start and end calls in onResume and onPause.
     */
    private static final String TAG = LivePlayerBottomFragment.class.getSimpleName();

    private ListView mListView;
    /**
     * Backing list handed to the ChatAdapter constructor; every message handler appends here and
     * then calls notifyDataSetChanged, so rows are only added from those handlers.
     */
    private ArrayList<ChatMessage> chatMessageList;
    private ChatAdapter chatAdapter;

    private BaseActivity mActivity;
    private BaseRoomActivity mRoomActivity;


    private ViewStub mInputViewStub;
    private ImageView mBtnChat;

    private FootChatFragment mChatFragment;
    private ImageView mShare;
    private ImageView mCamera;
    private ImageView mClose;
    private ImageView mLight;
    /**
     * Starts true and is flipped after every light click, so it holds the value that the next
     * click passes to setSelected rather than a state read back from the camera.
     */
    private boolean isOpenLight = true;
    /**
     * Set only through setLiveStreamerPresenter and may stay null; the camera, light and end-live
     * actions check it before use.
     */
    private LiveStreamerContract.LiveStreamerPresenter liveStreamerPresenter;
    /**
     * Set only through setPlayerPresenter and may stay null; end-live calls it only when present.
     */
    private LivePlayerContract.PlayerPresenter playerPresenter;
    //底部工具栏
    private View mFootViewPlay;
    private FootPlayerToolFragment mFootPlayerToolFragment;
    private FootStreamerToolFragment mfootStreamerToolFragment;
    private ResizeLayout rl_root;
    private MBInputHelper mMBInputHelper;
    private PopupWindow popupWindow;
    private View popView;
    private LinearLayout friend;
    private LinearLayout weixin;
    private LinearLayout qq;
    private LinearLayout qzone;
    private LinearLayout weibo;
    private View mFooterView;
    /**
     * Room type passed to ChatAdapter in setupViews and checked in onActivityCreated and onClick;
     * the value 1 swaps the button set and disables the light and camera actions.
     */
    private int type;
    private String noticeContent;
    private String noticeHerf;

    private List<ChatRoomRuleMsg> chatRoomRuleMsgMsgList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment machinery attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.ksyun_fragment_live_player_bottom, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up and the adapter is built here, after inflation, so every later
        // handler can rely on mListView, chatMessageList and chatAdapter being set.
        setupViews(view);
    }

    @Override
    public void onResume() {
        // Paired with onPageEnd in onPause so each visible period of this fragment is counted as
        // one page view.
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void clearEditText() {
    }

    /**
     * 获取分享房间消息
     * **/
    @Override
    public void onShareRoomMsg(STShareRoomMsg msg, int posType) {
        // Trimming runs before the new row is added, so the cap is applied to the old rows and the
        // incoming message is always kept.
        if (chatAdapter != null) {
            //如果获取到的消息数量超过上限，清除上限之前的消息
            chatAdapter.checkClearData();
        }
        ChatMessage chatMessage = new ChatMessage();

        chatMessage.setLevel(msg.getLevel());
        chatMessage.setName(msg.getNickName());
        chatMessage.setText(msg.getText());
        chatMessage.setOpenId(msg.getOpenId());
        // Share notices are tagged 21, which is distinct from the codes used by the other handlers
        // here (0 to 6 and 20).
        chatMessage.setType(21);
        chatMessage.setBusinessId(msg.getBusinessId());
        /** 如果消息发送者是当前用户，官方标识取本地保存的值；
         * 否则取消息中的官方标识 **/
        if (chatMessage.getOpenId() == (UserInfoManager.getUserInfo().getUserId())) {
            // For the current user's own message the flag comes from the locally stored
            // "is_official" preference instead of the server value.
            chatMessage.setOfficial(PreferencesUtil.getBoolean(KsyunLiveClient.sApplicationContext, "is_official"));
        } else {
            chatMessage.setOfficial(msg.isOfficial());
        }


        // Append, notify and then select the position equal to the item count, which moves the
        // list to its newest row; this three-step tail is shared by every handler below.
        chatMessageList.add(chatMessage);
        chatAdapter.notifyDataSetChanged();
        mListView.setSelection(chatAdapter.getCount());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With type 1 the share button is hidden, and the light and camera buttons are reused with
        // share and send icons; onClick skips their light and camera actions for this type.
        if (type == 1) {
            mShare.setVisibility(View.GONE);
            mLight.setImageResource(R.mipmap.ksyun_btn_share);
            mCamera.setImageResource(R.mipmap.ksyun_btn_send);
        }
        // The cast requires the host activity to be a BaseRoomActivity; any other activity type
        // throws ClassCastException here.
        mRoomActivity = (BaseRoomActivity) getActivity();
        if (mRoomActivity != null && mRoomActivity.getRoomPresenter() != null) {
            // The helper is only created when the room presenter exists, so if it is null here the
            // chat button does nothing in onClick.
            mMBInputHelper = new MBInputHelper(getActivity(), mInputViewStub, mRoomActivity.getRoomPresenter(), this);

        }
    }

    private void setupViews(View view) {
        mListView = (ListView) view.findViewById(R.id.lv_chat_list);
        mActivity = (BaseActivity) getActivity();
        // The list is created before the adapter so the adapter is constructed with the same list
        // object the handlers append to.
        chatMessageList = new ArrayList<>();
        // The adapter reads type at construction, which is why setLiveRoomType must come before
        // onViewCreated.
        chatAdapter = new ChatAdapter(getActivity(), chatMessageList, type);
        mListView.setAdapter(chatAdapter);

        // The input stub is not inflated here; it is passed to MBInputHelper in onActivityCreated.
        mInputViewStub = (ViewStub) view.findViewById(R.id.vs_input_layout);
        mBtnChat = (ImageView) view.findViewById(R.id.iv_liveroom_chat);
        rl_root = (ResizeLayout) view.findViewById(R.id.rl1);
        mFootViewPlay = view.findViewById(R.id.liveroomplay_footer);
        mCamera = (ImageView) view.findViewById(R.id.iv_switch_camera);
        // The camera, share, light, close and chat buttons all use this fragment as their listener
        // and are told apart by view id in onClick.
        mCamera.setOnClickListener(this);
        mShare = (ImageView) view.findViewById(R.id.iv_share);
        mShare.setOnClickListener(this);
        mLight = (ImageView) view.findViewById(R.id.iv_open_light);
        mLight.setOnClickListener(this);
        mClose = (ImageView) view.findViewById(R.id.iv_liveover);
        mClose.setOnClickListener(this);

        mBtnChat.setOnClickListener(this);

        rl_root.setOnKeyboardShowListener(new ResizeLayout.OnkeyboardShowListener() {
            @Override
            public void onKeyboardShow(int h) {

            }

            @Override
            public void onKeyboardHide() {

            }

            @Override
            public void onKeyboardShowOver() {

            }
        });
    }

    /**
     * Must be called before the fragment's view is created; a later call still changes onClick
     * behaviour but no longer affects the adapter or the button icons.
     */
    public void setLiveRoomType(int type) {
        this.type = type;
    }


    /**
     * May be called at any time before a click; the presenter is only read when the camera, light
     * or close button is tapped.
     */
    public void setLiveStreamerPresenter(LiveStreamerContract.LiveStreamerPresenter liveStreamerPresenter) {
        this.liveStreamerPresenter = liveStreamerPresenter;
    }

    public void setPlayerPresenter(LivePlayerContract.PlayerPresenter playerPresenter) {
        this.playerPresenter = playerPresenter;
    }


    private void initPopupWindow(View base) {

        if (popView == null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popView = inflater.inflate(R.layout.ksyun_share_pop, null);
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            friend = (LinearLayout) popView.findViewById(R.id.friend);
            weixin = (LinearLayout) popView.findViewById(R.id.weiixn);
            qq = (LinearLayout) popView.findViewById(R.id.qq);
            qzone = (LinearLayout) popView.findViewById(R.id.qzone);
            weibo = (LinearLayout) popView.findViewById(R.id.weibo);

        }
        friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        popupWindow.showAtLocation(base, Gravity.BOTTOM, 0, 0);
    }


    @Override
    public void switchFootStateFragment(int foot_status) {

    }

    /**
     * 观众进出房间消息View层
     * **/
    @Override
    public void onWatcherJoinOrLeaveArrival(STRoomInOutMsg msg, int posType) {
        // Enter and leave notices are tagged 0 and carry the user's name, avatar URL and business
        // id.
        if (chatAdapter != null) {
            //如果获取到的消息数量超过上限，清除上限之前的消息
            chatAdapter.checkClearData();
        }
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setRoomId(msg.RoomId);
        chatMessage.setImageUrl(msg.ImageUrl);
        chatMessage.setRoomId(msg.RoomId);
        chatMessage.setOpenId(msg.OpenId);
        chatMessage.setName(msg.Name);
        chatMessage.setType(0);
        chatMessage.setBusinessId(msg.BusinessId);
        /** 如果消息发送者是当前用户，官方标识取本地保存的值；
         * 否则取消息中的官方标识 **/
        if (chatMessage.getOpenId() == (UserInfoManager.getUserInfo().getUserId())) {
            chatMessage.setOfficial(PreferencesUtil.getBoolean(KsyunLiveClient.sApplicationContext, "is_official"));
        } else {
            chatMessage.setOfficial(msg.isOfficial());
        }

        chatMessageList.add(chatMessage);
        chatAdapter.notifyDataSetChanged();
        mListView.setSelection(chatAdapter.getCount());
    }

    /**
     * 房间广播View层
     * **/
    @Override
    public void onRoomMessageArrival(STRoomBroadCastMsg msg, int posType) {

        // Broadcasts are tagged 1 and carry only room id and text, so no sender or official flag
        // is resolved.
        if (chatAdapter != null) {
            //如果获取到的消息数量超过上限，清除上限之前的消息
            chatAdapter.checkClearData();
        }
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setRoomId(msg.RoomId);
        chatMessage.setText(msg.Text);
        chatMessage.setType(1);

        chatMessageList.add(chatMessage);
        chatAdapter.notifyDataSetChanged();
        mListView.setSelection(chatAdapter.getCount());
    }

    @Override
    public void setRoomOwnerInfo(UserEnterOrQuitRoomRsp rspObject) {

    }

    @Override
    public void onFollowRoomOwnerArrival(STRelationMsg msg, int posType) {
        if (chatAdapter != null) {
            //如果获取到的消息数量超过上限，清除上限之前的消息
            chatAdapter.checkClearData();
        }
        // Follow notices are tagged 2 and also copy the follower's level.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setName(msg.Name);
        chatMessage.setRoomId(msg.RoomId);
        chatMessage.setImageUrl(msg.ImageUrl);
        chatMessage.setOpenId(msg.OpenId);
        chatMessage.setLevel(msg.Level);
        chatMessage.setBusinessId(msg.BusinessId);
        chatMessage.setType(2);

        /** 如果消息发送者是当前用户，官方标识取本地保存的值；
         * 否则取消息中的官方标识 **/
        if (chatMessage.getOpenId() == (UserInfoManager.getUserInfo().getUserId())) {
            chatMessage.setOfficial(PreferencesUtil.getBoolean(KsyunLiveClient.sApplicationContext, "is_official"));
        } else {
            chatMessage.setOfficial(msg.isOfficial());
        }

        chatMessageList.add(chatMessage);
        chatAdapter.notifyDataSetChanged();
        mListView.setSelection(chatAdapter.getCount());
    }

    @Override
    public void onSystemMessageArrival(STSystemMsg msg, int posType) {
        if (chatAdapter != null) {
            //如果获取到的消息数量超过上限，清除上限之前的消息
            chatAdapter.checkClearData();
        }
        // System messages are tagged 3 and carry importance, title and link fields instead of
        // sender data, so no official check is made.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setImportancy(msg.getImportancy());
        chatMessage.setText(msg.getText());
        chatMessage.setTitle(msg.getTitle());
        chatMessage.setHref(msg.getHref());
        chatMessage.setType(3);

        chatMessageList.add(chatMessage);
        chatAdapter.notifyDataSetChanged();
        mListView.setSelection(chatAdapter.getCount());
    }

    @Override
    public void onSystemMessageRuleArrival() {
    }

    @Override
    public void onRoomUserLevelupArrival(STRoomUserLevelupMsg msg, int posType) {

    }

    @Override
    public void onOutRoomMessageArrival(STOutRoomMsg msg) {

    }

    @Override
    public void showMyShopPop(String myShopUrl){

    }

    @Override
    public void onCommentArrival(STCommentMsg msg, int posType) {

        if (chatAdapter != null) {
            //如果获取到的消息数量超过上限，清除上限之前的消息
            chatAdapter.checkClearData();
        }
        // Comments copy the sender fields and the present fields: type, X and Y coordinates, time
        // and priority.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setName(msg.Name);
        chatMessage.setText(msg.Text);
        chatMessage.setLevel(msg.Level);
        chatMessage.setOpenId(msg.OpenId);
        chatMessage.setImageUrl(msg.ImageUrl);

        chatMessage.setPresentType(msg.PresentType);
        chatMessage.setXCoord(msg.XCoord);
        chatMessage.setYCoord(msg.YCoord);
        chatMessage.setPresentTime(msg.PresentTime);
        chatMessage.setPriority(msg.Priority);
        chatMessage.setRoomId(msg.RoomId);
        chatMessage.setBusinessId(msg.BusinessId);

        // Comments are tagged 4.
        chatMessage.setType(4);
       /** 如果消息发送者是当前用户，官方标识取本地保存的值；
        * 否则取消息中的官方标识 **/
        if (chatMessage.getOpenId() == (UserInfoManager.getUserInfo().getUserId())) {
            chatMessage.setOfficial(PreferencesUtil.getBoolean(KsyunLiveClient.sApplicationContext, "is_official"));
        } else {
            chatMessage.setOfficial(msg.getOfficial());
        }


        chatMessageList.add(chatMessage);
        chatAdapter.notifyDataSetChanged();
        mListView.setSelection(chatAdapter.getCount());
    }

    @Override
    public void onGiftCommentArrival(STGiftMsg msg) {

        if (chatAdapter != null) {
            //如果获取到的消息数量超过上限，清除上限之前的消息
            chatAdapter.checkClearData();
        }
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setName(msg.UserName);
        // Row text is the localized send-a-gift prefix followed by the gift name, while the row
        // name is the sending user's name.
        chatMessage.setText(getString(R.string.send_a_gift) + msg.Name);
        // A level of 0 is shown as 1, while any other value passes through; for example Level 0
        // gives 1 and Level 5 gives 5.
        if (msg.Level == 0) {
            chatMessage.setLevel(1);
        } else {
            chatMessage.setLevel(msg.Level);
        }
        chatMessage.setOpenId(msg.OpenId);
        chatMessage.setImageUrl(msg.ImageUrl);
        chatMessage.setRoomId(msg.RoomId);
        chatMessage.setBusinessId(msg.BusinessId);
        // Gift notices are tagged 6.
        chatMessage.setType(6);
       /** 如果消息发送者是当前用户，官方标识取本地保存的值；
        * 否则取消息中的官方标识 **/
        if (chatMessage.getOpenId() == (UserInfoManager.getUserInfo().getUserId())) {
            chatMessage.setOfficial(PreferencesUtil.getBoolean(KsyunLiveClient.sApplicationContext, "is_official"));
        } else {
            chatMessage.setOfficial(msg.isOfficial());
        }

        chatMessageList.add(chatMessage);
        chatAdapter.notifyDataSetChanged();
        mListView.setSelection(chatAdapter.getCount());
    }

    /**
     * 显示礼物评论
     ***/
    @Override
    public void showGiftComment(GiftItem giftItem) {

    }

    /**
     * 显示隐藏商家View控件
     ***/
    @Override
    public void showHideShopView(boolean isShowHideShop) {
    }

    @Override
    public void onFavouriteArrival(STClickLikeMsg msg) {


        if (chatAdapter != null) {
            //如果获取到的消息数量超过上限，清除上限之前的消息
            chatAdapter.checkClearData();
        }
        // Like notices carry the like count and the number of people, and are tagged 5.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setRoomId(msg.RoomId);
        chatMessage.setNum(msg.Num);
        chatMessage.setPeopleNum(msg.PeopleNum);
        chatMessage.setType(5);

       /** 如果消息发送者是当前用户，官方标识取本地保存的值；
        * 否则取消息中的官方标识 **/
        if (chatMessage.getOpenId() == (UserInfoManager.getUserInfo().getUserId())) {
            chatMessage.setOfficial(PreferencesUtil.getBoolean(KsyunLiveClient.sApplicationContext, "is_official"));
        } else {
            chatMessage.setOfficial(msg.IsOfficial);
        }

        chatMessageList.add(chatMessage);
        chatAdapter.notifyDataSetChanged();
        mListView.setSelection(chatAdapter.getCount());
    }

    @Override
    public void setLiveId(int realLiveId) {

    }


    /**
     * 禁言消息
     **/
    @Override
    public void onUserForbidMessageArrival(STUserCommentForbiddenMsg msg, int pos) {
        if (chatAdapter != null) {
            //如果获取到的消息数量超过上限，清除上限之前的消息
            chatAdapter.checkClearData();
        }
        Log.e("bottomFragment---->", "in");
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setLevel(msg.getLevel());
        chatMessage.setNickName(msg.getNickName());
        chatMessage.setOpenId(msg.getOpenId());
        // Comment-ban notices are tagged 20 and keep the ban duration in seconds, along with the
        // nickname and level.
        chatMessage.setType(20);
        chatMessage.setBusinessId(msg.getBusinessId());
        chatMessage.setDurationSecond(msg.getDurationSecond());

        /** 如果消息发送者是当前用户，官方标识取本地保存的值；
         * 否则取消息中的官方标识 **/
        if (chatMessage.getOpenId() == (UserInfoManager.getUserInfo().getUserId())) {
            chatMessage.setOfficial(PreferencesUtil.getBoolean(KsyunLiveClient.sApplicationContext, "is_official"));
        } else {
            chatMessage.setOfficial(msg.IsOfficial);
        }

        chatMessageList.add(chatMessage);
        chatAdapter.notifyDataSetChanged();
        mListView.setSelection(chatAdapter.getCount());
    }

    @Override
    public void onManagerMessageArrival(STRoomManagerMsg msg) {

        if (chatAdapter != null) {
            //如果获取到的消息数量超过上限，清除上限之前的消息
            chatAdapter.checkClearData();
        }
        // Only the manager flag from the message is copied onto the new row before it is appended.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setManager(msg.getIsManager());
        chatMessageList.add(chatMessage);
        chatAdapter.notifyDataSetChanged();
        mListView.setSelection(chatAdapter.getCount());
    }

    @Override
    public void showShareWaysPop() {

    }

    @Override
    public void showGiftTypesPop() {

    }


    @Override
    public void onClick(View v) {
        // A single listener dispatches on the clicked view's id; ids not matched below are
        // ignored.
        int i = v.getId();
        if (i == R.id.iv_liveroom_chat) {
            // With no input helper, which happens when the room presenter was missing in
            // onActivityCreated, the chat tap has no effect.
            if (mMBInputHelper != null) {
                mMBInputHelper.showInputView();
            }

        } else if (i == R.id.iv_open_light) {
            // The light action only runs when type is not 1.
            if (type != 1) {
                //开灯操作
                selectLightOrNot(isOpenLight);
            }
        } else if (i == R.id.iv_switch_camera) {
            // Camera switching only runs when type is not 1 and a streamer presenter is set.
            if (type != 1) {
                //切换摄像头
                if (liveStreamerPresenter != null) {
                    liveStreamerPresenter.switchCamera();
                }

            }
        } else if (i == R.id.iv_liveover) {
            // Both presenters are told to end the live when set, so a fragment wired to both
            // notifies both of them and one wired to neither does nothing.
            if (liveStreamerPresenter != null) {
                liveStreamerPresenter.onEndLive();
            }
            if (playerPresenter != null) {
                playerPresenter.onEndLive();
            }

        }
    }

    /**
     * 选择是否有灯
     **/
    private void selectLightOrNot(boolean isLightOpen) {
        // The flash is toggled through the streamer presenter when present, while the button's
        // selected state is updated either way from the value passed in.
        if (liveStreamerPresenter != null) {
            liveStreamerPresenter.toggleFlash();
        }
        // Trace from the initial true: the first click selects the button and flips the flag to
        // false, the second click deselects it and flips the flag back to true.
        if (isLightOpen) {
            mLight.setSelected(true);
        } else {
            mLight.setSelected(false);
        }
        isOpenLight = !isOpenLight;
    }

}
