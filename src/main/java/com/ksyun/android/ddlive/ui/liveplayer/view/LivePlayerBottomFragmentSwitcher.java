/*
 * Runs the lower part of a live-room screen: a chat ListView backed by ChatAdapter, plus a
 * FrameLayout into which a chat-input footer, a viewer tool footer or a streamer tool footer is
 * swapped through the host BaseRoomActivity. Room events arrive through the
 * LivePlayerContract.BottomView callbacks; each one builds a ChatMessage with a numeric type,
 * hands it to insertMsg, and then calls setCurrentListSelection to refresh the adapter and scroll
 * to the newest entry. Touching the list sets a history-browsing flag that stops the auto-scroll,
 * and one Handler both shows share-failure snack bars and runs the 8-second timer that ends
 * browsing. setLiveRoomType must run before the view is created, because setupViews passes type to
 * ChatAdapter and onActivityCreated uses it to choose the footer. setPlayType and
 * setPlayerPresenter dereference objects that setupViews creates, so they need onViewCreated to
 * have run first.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseRoomActivity;
import com.ksyun.android.ddlive.base.fragment.BaseKeyboardFragment;
import com.ksyun.android.ddlive.bean.business.ChatMessage;
import com.ksyun.android.ddlive.bean.business.ChatRoomRuleMsg;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.business.UserInfo;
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
import com.ksyun.android.ddlive.dao.api.ChatRoomRuleMsgCacheApi;
import com.ksyun.android.ddlive.gift.ui.PopWindowGiftList;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.contract.LivePlayerContract;
import com.ksyun.android.ddlive.ui.liveplayer.presenter.RoomPresenter;
import com.ksyun.android.ddlive.ui.liveplayer.view.Adapter.ChatAdapter;
import com.ksyun.android.ddlive.ui.livestreamer.contract.LiveStreamerContract;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyShopManager;
import com.ksyun.android.ddlive.ui.widget.ResizeLayout;
import com.ksyun.android.ddlive.ui.widget.ShareBottomPopupWindow;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.PreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment that owns the chat list and the footer container, and turns presenter callbacks into
 * chat rows and popups.
 */
public class LivePlayerBottomFragmentSwitcher extends BaseKeyboardFragment implements LivePlayerContract.BottomView, View.OnTouchListener, AbsListView.OnScrollListener {

    /**
     * Used both as the log tag and as the page name reported to MobclickAgent in onResume and
     * onPause.
     */
    private static final String TAG = LivePlayerBottomFragmentSwitcher.class.getSimpleName();
    /**
     * Set in onAttach and cleared in onDetach, so footer switching and share popups only work
     * while the fragment is attached.
     */
    private BaseRoomActivity mActivity;
    private View mShareView;
    /**
     * The three footer fragments are created once in setupViews and reused on every switch into
     * bottom_switcher_content.
     */
    private FootChatFragment mFootChatFragment;
    private FootPlayerToolFragment mFootPlayerToolFragment;
    private FootStreamerToolFragment mFootStreamerToolFragment;
    /**
     * Holds the most recently opened gift popup, so dismissGiftListWindows can close it.
     */
    private PopWindowGiftList menuWindow;
    private FrameLayout mBottom_switcher;
    /**
     * Shared by every gift popup: on dismiss it makes the chat list and footer visible again,
     * undoing what showGiftTypesPop hid.
     */
    private PopWindowGiftList.GiftPopWindowDismissListener mGiftPopWindowDismissListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ksyun_fragment_live_player_bottom_switch, container, false);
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

    /**
     * Called once the keyboard has finished showing; asks the room presenter to hide the live-over
     * view while typing.
     */
    @Override
    protected void onSoftKeyboardShowOver() {
        ((BaseRoomActivity) getActivity()).getRoomPresenter().setLiveOverGone();
    }

    /**
     * Records that the keyboard is up and animates the top views away so the input area has room.
     */
    @Override
    protected void onSoftKeyboardShow() {
        ((BaseRoomActivity) getActivity()).getRoomPresenter().setSoftKeyBoardStatus(true);
        ((BaseRoomActivity) getActivity()).getRoomPresenter().doTopViewClearAnimation();
    }

    /**
     * Reverses the keyboard-show steps: the live-over view comes back, the keyboard flag is
     * cleared and the top views animate back in.
     */
    @Override
    protected void onSoftKeyboardHide() {
        ((BaseRoomActivity) getActivity()).getRoomPresenter().setLiveOverVisible();
        ((BaseRoomActivity) getActivity()).getRoomPresenter().setSoftKeyBoardStatus(false);
        ((BaseRoomActivity) getActivity()).getRoomPresenter().doTopViewAppearAnimation();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the root view so showShareWaysPop can later look up the share icons and
        // showMyShopPop can use it as the popup anchor.
        mShareView = view;
        setupViews(view);
        // The shop manager is a shared instance, so it is given the current activity each time
        // this view is created.
        myShopManager = MyShopManager.getInstance();
        myShopManager.setContext(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs mActivity from onAttach and the footer fragments from setupViews, so it can only
        // run at this point, after both have happened.
        chooseRoomMode(type);
        // The presenter is fetched here rather than in setupViews because the adapter is built
        // first and only gets the presenter once the activity is ready.
        roomPresenter = mActivity.getRoomPresenter();
        chatAdapter.setRoomPresenter(roomPresenter);
        chatAdapter.setPlayMode(type);
        // With 1, insertMsg overwrites a pinned last row; the second-to-last-row branch in
        // insertMsg runs only when this value is 2.
        mCommentStayNum = 1;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (BaseRoomActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
        dismissGiftListWindows();
    }

    private ResizeLayout mResizeLayout;
    private ListView mListView;
    private ChatAdapter chatAdapter;
    private ArrayList<ChatMessage> chatMessageList;
    private List<ChatRoomRuleMsg> chatRoomRuleMsgMsgList;
    private int type;
    private LiveStreamerContract.LiveStreamerPresenter liveStreamerPresenter;
    private LivePlayerContract.PlayerPresenter playerPresenter;
    private RoomPresenter roomPresenter;
    private View popView;
    private PopupWindow popupWindow;
    private LinearLayout qq;
    private LinearLayout friend;
    private LinearLayout weixin;
    private LinearLayout weibo;
    private LinearLayout qzone;
    private ImageView mPlayerShare;
    private ImageView mStreamerShare;
    private UserInfo userInfo;
    private UserEnterOrQuitRoomRsp rspObject;
    private MyShopManager myShopManager;
    private MyPlatformActionListener platformActionListener;
    private int mLiveId;
    private String noticeContent, noticeHerf;

    /**
     * Builds the chat list and its adapter over chatMessageList, registers this fragment for touch
     * and scroll events, and creates the footer fragments, the share listener and the gift-dismiss
     * listener.
     */
    private void setupViews(View view) {
        mResizeLayout = (ResizeLayout) view.findViewById(R.id.rl1);
        mListView = (ListView) view.findViewById(R.id.lv_chat_list);
        chatMessageList = new ArrayList<>();
        // type is read here, so a room type set after the view exists reaches the adapter only
        // through setPlayMode in onActivityCreated.
        chatAdapter = new ChatAdapter(getActivity(), chatMessageList, type);
        mListView.setAdapter(chatAdapter);
        // Touch events on the list drive the history-browsing flag; see onTouch.
        mListView.setOnTouchListener(this);
        mListView.setOnScrollListener(this);

        mFootChatFragment = new FootChatFragment();
        mFootPlayerToolFragment = new FootPlayerToolFragment();
        mFootStreamerToolFragment = new FootStreamerToolFragment();
        userInfo = UserInfoManager.getUserInfo();
        platformActionListener = new MyPlatformActionListener();
        mBottom_switcher = (FrameLayout) view.findViewById(R.id.bottom_switcher_content);
         mGiftPopWindowDismissListener = new PopWindowGiftList.GiftPopWindowDismissListener() {
            @Override
            public void onGiftDismiss() {
                isShowChatAndFooterView(true);
            }
        };
    }

    /**
     * Type 1 puts the viewer tool footer in place and type 2 the streamer tool footer; any other
     * value leaves the container as it is. In every case the chat footer is told the bar type and
     * the stored shop flag is pushed again.
     */
    private void chooseRoomMode(int type) {
        mFootChatFragment.setBottomBarType(type);
        switch (type) {
            case 1:
                mActivity.switchFragmentByIndex(R.id.bottom_switcher_content, mFootPlayerToolFragment, 1, false);
                break;
            case 2:
                mActivity.switchFragmentByIndex(R.id.bottom_switcher_content, mFootStreamerToolFragment, 1, false);
                break;
        }
        showHideShopView(showShopView);
    }

    /**
     * Play type 2 hides the chat list completely (GONE); other values never make it visible again.
     */
    private void switcherShowOrHide(int playType) {
        if (playType == 2) {
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called before onViewCreated so the adapter and footer choice see the right value.
     */
    public void setLiveRoomType(int type) {
        this.type = type;
    }

    /**
     * Requires setupViews to have run, because both mListView and mFootPlayerToolFragment are
     * dereferenced.
     */
    public void setPlayType(int playType) {
        switcherShowOrHide(playType);
        mFootPlayerToolFragment.setPlayType(playType);
    }

    public void setLiveStreamerPresenter(LiveStreamerContract.LiveStreamerPresenter liveStreamerPresenter) {
        this.liveStreamerPresenter = liveStreamerPresenter;
    }

    /**
     * The presenter is also forwarded to the viewer tool footer, which must already exist.
     */
    public void setPlayerPresenter(LivePlayerContract.PlayerPresenter playerPresenter) {
        this.playerPresenter = playerPresenter;
        mFootPlayerToolFragment.setPlayerPresenter(playerPresenter);
    }

    @Override
    public void onWatcherJoinOrLeaveArrival(STRoomInOutMsg msg, int posType) {
        if (chatAdapter != null) {
            chatAdapter.checkClearData();
        }
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setRoomId(msg.RoomId);
        chatMessage.setImageUrl(msg.ImageUrl);
        chatMessage.setRoomId(msg.RoomId);
        chatMessage.setOpenId(msg.OpenId);
        chatMessage.setName(msg.Name);
        chatMessage.setLevel(msg.Level);
        chatMessage.setIsEnter(msg.isEnter());
        chatMessage.setType(0);
        chatMessage.setBusinessId(msg.BusinessId);
        // For the local user's own events, the official flag comes from the stored "is_official"
        // preference instead of from the message; the other handlers repeat this rule.
        if (chatMessage.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
            chatMessage.setOfficial(PreferencesUtil.getBoolean(KsyunLiveClient.sApplicationContext, "is_official"));
        } else {
            chatMessage.setOfficial(msg.isOfficial());
        }
        if (posType == 4) {
            chatMessage.setNeedStayBottom(true);
        } else {
            chatMessage.setNeedStayBottom(false);
        }
        insertMsg(chatMessage);
        setCurrentListSelection();
    }

    /**
     * Adds a row to the end of the chat list, except when the last row is pinned. Type codes set
     * by this class are 0 join/leave, 1 broadcast, 2 follow, 3 system, 4 comment, 5 like, 6 gift,
     * 7 room rule, 19 level-up, 20 comment ban and 21 share.
     */
    private void insertMsg(ChatMessage chatMessage) {
        if (chatMessageList != null) {
            ChatMessage lastChatMessage;
            // Looks up the last and second-to-last rows, leaving each null when the list is too
            // short.
            if (chatMessageList.size() >= 1) {
                lastChatMessage = chatMessageList.get(chatMessageList.size() - 1);
            } else {
                lastChatMessage = null;
            }
            ChatMessage lastSecondChatMessage;
            if (chatMessageList.size() >= 2) {
                lastSecondChatMessage = chatMessageList.get(chatMessageList.size() - 2);
            } else {
                lastSecondChatMessage = null;
            }
            if (lastChatMessage != null) {
                boolean needStayBottom = lastChatMessage.isNeedStayBottom();
                // Example: list [A, B], B pinned and mCommentStayNum 1, so B is removed and C
                // appended, giving [A, C]. With only one row [B], the size check fails and C is
                // appended, giving [B, C].
                if (chatMessageList.size() >= 2 & needStayBottom && mCommentStayNum == 1) {
                    chatMessageList.remove(chatMessageList.size() - 1);
                    chatMessageList.add(chatMessage);
                    return;
                }
            }
            // Same replacement one row higher: with mCommentStayNum 2 and [A, B(pinned), X], B is
            // removed and the new row appended, giving [A, X, C].
            if (lastSecondChatMessage != null && lastSecondChatMessage.isNeedStayBottom() && mCommentStayNum == 2) {
                chatMessageList.remove(chatMessageList.size() - 2);
                chatMessageList.add(chatMessage);
            } else {
                chatMessageList.add(chatMessage);
            }
        } else {
            chatMessageList.add(chatMessage);
        }

    }

    @Override
    public void onRoomMessageArrival(STRoomBroadCastMsg msg, int posType) {
        if (chatAdapter != null) {
            chatAdapter.checkClearData();
        }
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setRoomId(msg.RoomId);
        chatMessage.setText(msg.Text);
        chatMessage.setType(1);
        insertMsg(chatMessage);
        setCurrentListSelection();
    }

    @Override
    public void onOutRoomMessageArrival(STOutRoomMsg stOutRoomMsg) {
        if (rspObject != null) {
            if (stOutRoomMsg.getRoomId() == roomPresenter.getRoomId()) {
                DialogUtil.getInstants(getActivity()).CreateDialog("提示", stOutRoomMsg.getTips()
                        , getResources().getString(R.string.confirm), new DialogUtil.DialogClick() {
                            @Override
                            public void onClick() {
                                roomPresenter.doLeaveRoomAction(roomPresenter.getRoomId(), true);
                                getActivity().finish();
                            }
                        }, true, false);
            }
        }

    }

    @Override
    public void onFollowRoomOwnerArrival(STRelationMsg msg, int posType) {
        if (chatAdapter != null) {
            chatAdapter.checkClearData();
        }
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setName(msg.Name);
        chatMessage.setRoomId(msg.RoomId);
        chatMessage.setImageUrl(msg.ImageUrl);
        chatMessage.setOpenId(msg.OpenId);
        chatMessage.setLevel(msg.Level);
        chatMessage.setBusinessId(msg.BusinessId);
        if (chatMessage.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
            chatMessage.setOfficial(PreferencesUtil.getBoolean(KsyunLiveClient.sApplicationContext, "is_official"));
        } else {
            chatMessage.setOfficial(msg.isOfficial());
        }
        chatMessage.setType(2);
        insertMsg(chatMessage);
        chatAdapter.checkClearData();
        setCurrentListSelection();

    }

    @Override
    public void onSystemMessageArrival(STSystemMsg msg, int posType) {
        if (chatAdapter != null) {
            chatAdapter.checkClearData();
        }
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setImportancy(msg.getImportancy());
        chatMessage.setText(msg.getText());
        chatMessage.setTitle(msg.getTitle());
        chatMessage.setHref(msg.getHref());
        chatMessage.setType(3);
        insertMsg(chatMessage);
        setCurrentListSelection();
    }

    /**
     * Refreshes the adapter and, unless the user is reading older rows, selects position
     * getCount() (for example 10 with ten rows) to bring the newest row into view.
     */
    private void setCurrentListSelection() {
        chatAdapter.notifyDataSetChanged();
            if (!mIsCommentHistorySearching){
                mListView.setSelection(chatAdapter.getCount());
        }

    }

    @Override
    public void onUserForbidMessageArrival(STUserCommentForbiddenMsg stUserCommentForbiddenMsg, int posType) {
        if (chatAdapter != null) {
            chatAdapter.checkClearData();
        }
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setLevel(stUserCommentForbiddenMsg.getLevel());
        chatMessage.setName(stUserCommentForbiddenMsg.getNickName());
        chatMessage.setOpenId(stUserCommentForbiddenMsg.getOpenId());
        chatMessage.setType(20);
        chatMessage.setBusinessId(stUserCommentForbiddenMsg.getBusinessId());
        chatMessage.setDurationSecond(stUserCommentForbiddenMsg.getDurationSecond());
        if (chatMessage.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
            chatMessage.setOfficial(PreferencesUtil.getBoolean(KsyunLiveClient.sApplicationContext, "is_official"));
        } else {
            chatMessage.setOfficial(stUserCommentForbiddenMsg.isOfficial());
        }
        insertMsg(chatMessage);
        setCurrentListSelection();
    }

    @Override
    public void onSystemMessageRuleArrival() {
        if (chatAdapter != null) {
            chatAdapter.checkClearData();
        }
        chatRoomRuleMsgMsgList = ChatRoomRuleMsgCacheApi.getChatRoomRuleMsgList();
        if (chatRoomRuleMsgMsgList != null && !chatRoomRuleMsgMsgList.isEmpty()) {
            for (int i = 0; i < chatRoomRuleMsgMsgList.size(); i++) {
                // noticeHerf and noticeContent are fields, so once the loop ends they hold the
                // values of the last rule processed.
                noticeHerf = chatRoomRuleMsgMsgList.get(i).getHref();
                noticeContent = chatRoomRuleMsgMsgList.get(i).getContent();
                ChatMessage chatMessage = new ChatMessage();
                if (noticeContent != null) {
                    if (noticeHerf != null) {
                        chatMessage.setText(noticeContent);
                        chatMessage.setHref(noticeHerf);

                    } else {
                        chatMessage.setText(noticeContent);
                    }
                    chatMessage.setType(7);
                    insertMsg(chatMessage);
                    setCurrentListSelection();
                }
            }
        } else {
            // An empty or missing rule cache only logs; no row is added.
            LogUtil.e(TAG, "onSystemMessageRuleArrival chatRoomRuleMsgMsgList \uff1dnull");

        }
    }

    @Override
    public void onCommentArrival(STCommentMsg msg, int posType) {
        if (chatAdapter != null) {
            chatAdapter.checkClearData();
        }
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
        chatMessage.setType(4);
        chatMessage.setBusinessId(msg.BusinessId);
        if (chatMessage.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
            chatMessage.setOfficial(PreferencesUtil.getBoolean(KsyunLiveClient.sApplicationContext, "is_official"));
        } else {
            chatMessage.setOfficial(msg.getOfficial());
        }
        insertMsg(chatMessage);
        // The user's own comment cancels history browsing, so the list jumps to the bottom to show
        // it even while an older row is on screen.
        if (chatMessage.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
            mIsCommentHistorySearching = false;
        }
        setCurrentListSelection();
    }

    @Override
    public void onShareRoomMsg(STShareRoomMsg stShareRoomMsg, int posType) {
        if (chatAdapter != null) {
            chatAdapter.checkClearData();
        }

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setLevel(stShareRoomMsg.getLevel());
        chatMessage.setName(stShareRoomMsg.getNickName());
        chatMessage.setText(stShareRoomMsg.getText());
        chatMessage.setOpenId(stShareRoomMsg.getOpenId());
        chatMessage.setType(21);
        chatMessage.setBusinessId(stShareRoomMsg.getBusinessId());
        if (chatMessage.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
            chatMessage.setOfficial(PreferencesUtil.getBoolean(KsyunLiveClient.sApplicationContext, "is_official"));
        } else {
            chatMessage.setOfficial(stShareRoomMsg.isOfficial());
        }
        insertMsg(chatMessage);
        setCurrentListSelection();

    }

    @Override
    public void onManagerMessageArrival(STRoomManagerMsg msg) {
        if (chatAdapter != null) {
            chatAdapter.checkClearData();
        }
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setManager(msg.getIsManager());
        insertMsg(chatMessage);
        setCurrentListSelection();
        // The black-list reload happens before the room-info check, so it runs even when no room
        // owner info has arrived yet.
        if (msg.getIsManager() == false) {
            roomPresenter.getBlackList();
        }
        if (rspObject != null) {
            if (msg.getRoomId() == roomPresenter.getRoomId()) {
                if (msg.getIsManager()) {
                    DialogUtil.getInstants(getActivity()).CreateDialog("提示", getResources().getString(R.string.set_manager_success_prompt)
                            , getResources().getString(R.string.confirm), new DialogUtil.DialogClick() {
                                @Override
                                public void onClick() {
                                    rspObject.setIsManager(true);
                                    Log.e("IsManager--->", rspObject.isManager() + "");
                                }
                            }, true, false);
                } else {
                    DialogUtil.getInstants(getActivity()).CreateDialog("提示", getResources().getString(R.string.set_manager_failed_prompt)
                            , getResources().getString(R.string.confirm), new DialogUtil.DialogClick() {
                                @Override
                                public void onClick() {
                                    rspObject.setIsManager(false);
                                    Log.e("IsManager--->", rspObject.isManager() + "");
                                }
                            }, true, false);
                }

            }
        }
    }

    @Override
    public void onGiftCommentArrival(STGiftMsg msg) {
        if (chatAdapter != null) {
            chatAdapter.checkClearData();
        }
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setName(msg.UserName);
        chatMessage.setText(getString(R.string.send_a_gift) + msg.Name);
        // A level of 0 is shown as 1, so a message with Level 0 produces a row with level 1, while
        // Level 5 stays 5.
        if (msg.Level == 0) {
            chatMessage.setLevel(1);
        } else {
            chatMessage.setLevel(msg.Level);
        }
        chatMessage.setOpenId(msg.OpenId);
        chatMessage.setImageUrl(msg.ImageUrl);
        chatMessage.setRoomId(msg.RoomId);
        chatMessage.setBusinessId(msg.BusinessId);
        chatMessage.setType(6);
        if (chatMessage.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
            chatMessage.setOfficial(PreferencesUtil.getBoolean(KsyunLiveClient.sApplicationContext, "is_official"));
        } else {
            chatMessage.setOfficial(msg.isOfficial());
        }
        insertMsg(chatMessage);
        setCurrentListSelection();
    }

    @Override
    public void onRoomUserLevelupArrival(STRoomUserLevelupMsg msg, int posType) {
        if (chatAdapter != null) {
            chatAdapter.checkClearData();
        }
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setOpenId(msg.OpenId);
        chatMessage.setLevel(msg.Level);
        chatMessage.setNickName(msg.NickName);
        chatMessage.setType(19);
        chatMessage.setBusinessId(msg.BusinessId);
        if (chatMessage.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
            chatMessage.setOfficial(PreferencesUtil.getBoolean(KsyunLiveClient.sApplicationContext, "is_official"));
        } else {
            chatMessage.setOfficial(msg.isOfficial());
        }
        insertMsg(chatMessage);
        setCurrentListSelection();
    }

    @Override
    public void onFavouriteArrival(STClickLikeMsg msg) {
        if (chatAdapter != null) {
            chatAdapter.checkClearData();
        }
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setName(msg.Name);
        chatMessage.setLevel(msg.Level);
        chatMessage.setRoomId(msg.RoomId);
        chatMessage.setOpenId(msg.OpenId);
        chatMessage.setNum(msg.Num);
        chatMessage.setPeopleNum(msg.PeopleNum);
        chatMessage.setType(5);
        chatMessage.setBusinessId(msg.BusinessId);
        if (chatMessage.getOpenId() == UserInfoManager.getUserInfo().getUserId()) {
            chatMessage.setOfficial(PreferencesUtil.getBoolean(KsyunLiveClient.sApplicationContext, "is_official"));
        } else {
            chatMessage.setOfficial(msg.IsOfficial);
        }
        insertMsg(chatMessage);
        setCurrentListSelection();
    }

    @Override
    public void showShareWaysPop() {
        // Fetched again from the activity so a share can still work if this is called before
        // onActivityCreated has stored the presenter.
        roomPresenter = ((BaseRoomActivity) getActivity()).getRoomPresenter();
        if (type == 1) {
            mPlayerShare = (ImageView) mShareView.findViewById(R.id.iv_share);
            if (rspObject != null && roomPresenter != null) {
                ShareBottomPopupWindow shareBottomPopup = new ShareBottomPopupWindow(mActivity, rspObject.getAnchorName(), rspObject.getAnchorUrl(), rspObject.getAnchorOpenId(), type, roomPresenter.getRoomId(), rspObject.getLiveId());
                shareBottomPopup.showAtLocation(mPlayerShare, Gravity.BOTTOM, 0, 0);
            } else {
                KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getActivity().getString(R.string.live_share_failed), 3500).show();
            }
        } else {
            mStreamerShare = (ImageView) mShareView.findViewById(R.id.iv_streamer_share);
            if (roomPresenter != null) {
                ShareBottomPopupWindow shareBottomPopup = new ShareBottomPopupWindow(mActivity, userInfo.getUserName(), userInfo.getAvatarUrl(), userInfo.getUserId(), type, roomPresenter.getRoomId(), mLiveId);
                shareBottomPopup.showAtLocation(mStreamerShare, Gravity.BOTTOM, 0, 0);
            } else {
                KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getActivity().getString(R.string.live_share_failed), 3500).show();
            }
        }

    }


    /**
     * Share-SDK callback: only errors are acted on, and they are forwarded to handler so the snack
     * bar is shown on the handler's thread, not the callback's.
     */
    class MyPlatformActionListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            Message msg = handler.obtainMessage();
            msg.what = SHARE_FAIL;
            msg.arg1 = action;
            msg.obj = throwable;
            handler.sendMessage(msg);
        }

        @Override
        public void onCancel(Platform platform, int action) {
        }
    }

    /**
     * message.what codes used between MyPlatformActionListener and handler; only SHARE_FAIL does
     * anything.
     */
    private final int SHARE_SUCCESS = 1;
    private final int SHARE_FAIL = 2;
    private final int SHARE_CANCEL = 3;

    /**
     * Created when the fragment is built, so it posts to the looper of that thread. It also runs
     * the browsing-timeout runnable from resetAndCountDownTimer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARE_SUCCESS:
                    break;
                case SHARE_FAIL:
                    // Both WeChat client exceptions show the same unavailable message; a
                    // duplicate-publication error leaves the text empty, and any other error shows
                    // the generic share error text.
                    String failtext = "";
                    if (msg.obj instanceof WechatClientNotExistException) {
                        failtext = KsyunLiveClient.sApplicationContext.getString(R.string.wechat_client_inavailable);
                    } else if (msg.obj instanceof WechatTimelineNotSupportedException) {
                        failtext = KsyunLiveClient.sApplicationContext.getString(R.string.wechat_client_inavailable);
                    } else if (msg.obj instanceof Throwable && msg.obj.toString() != null && msg.obj.toString().contains("prevent duplicate publication")) {
                        // duplicate publication: show an empty message
                    } else {
                        if (msg.obj.toString().contains("error")) {
                            failtext = KsyunLiveClient.sApplicationContext.getString(R.string.share_failed_error);
                        } else {
                            failtext = KsyunLiveClient.sApplicationContext.getString(R.string.share_failed_error);
                        }

                    }
                    // Shown for every failure, so the duplicate-publication case still shows a
                    // snack bar, with empty text.
                    KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, failtext, 3500).show();
                    break;
                case SHARE_CANCEL:
                    break;
            }
        }
    };

    @Override
    public void showGiftTypesPop() {
        menuWindow = new PopWindowGiftList((BaseRoomActivity) getActivity(), null, BaseRoomActivity.getRoomOwnerIpenId());
        menuWindow.showAtLocation((View) getActivity()
                .findViewById(R.id.iv_gift), Gravity.BOTTOM, 0, 0);
        isShowChatAndFooterView(false);
        menuWindow.setGiftPopWindowDismissListener(mGiftPopWindowDismissListener);
        ((BaseRoomActivity) getActivity()).periscopeLayout.hideRepeatSendGiftView();
    }

    @Override
    public void switchFootStateFragment(int foot_status) {
        switch (foot_status) {
            case 0:
                //输入状态
                mActivity.switchFragmentByIndex(R.id.bottom_switcher_content, mFootChatFragment, 0, false);
                break;
            case 1:
                mActivity.switchFragmentByIndex(R.id.bottom_switcher_content, mFootPlayerToolFragment, 1, false);
                break;
            case 2:
                mActivity.switchFragmentByIndex(R.id.bottom_switcher_content, mFootStreamerToolFragment, 2, false);
                break;
        }
        showHideShopView(showShopView);

    }

    @Override
    public void setRoomOwnerInfo(UserEnterOrQuitRoomRsp rspObject) {
        this.rspObject = rspObject;
    }


    @Override
    public void showMyShopPop(String myShopUrl) {
        myShopManager.initPopupWindow(mShareView, myShopUrl);
    }

    @Override
    public void showGiftComment(GiftItem mGiftItem) {
        if (chatAdapter != null) {
            chatAdapter.checkClearData();
        }
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setName(UserInfoManager.getUserInfo().getUserName());
        chatMessage.setText(getString(R.string.send_a_gift) + mGiftItem.getGiftName());
        chatMessage.setLevel(UserInfoManager.getUserInfo().getLevel());
        chatMessage.setOpenId(UserInfoManager.getUserInfo().getUserId());
        chatMessage.setImageUrl(UserInfoManager.getUserInfo().getAvatarUrl());
        chatMessage.setType(6);
        insertMsg(chatMessage);
        setCurrentListSelection();


    }

    /**
     * Last shop visibility requested; chooseRoomMode and switchFootStateFragment apply it again
     * after each footer swap.
     */
    private boolean showShopView = false;

    @Override
    public void showHideShopView(boolean isVisible) {
        showShopView = isVisible;
        if (mFootPlayerToolFragment != null) {
            mFootPlayerToolFragment.showHideShopView(isVisible);
        }
        if (mFootStreamerToolFragment != null) {
            mFootStreamerToolFragment.showHideShopView(isVisible);
        }
    }

    public void dismissGiftListWindows() {
        if (menuWindow != null) {
            menuWindow.dismiss();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            mIsCommentHistorySearching = true;
            if (handler != null && mCheckUserInteractionRunnable != null) {
                handler.removeCallbacks(mCheckUserInteractionRunnable);
                mCheckUserInteractionRunnable = null;
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            resetAndCountDownTimer();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

        }
        return false;
    }

    /**
     * Decides which pinned row insertMsg replaces: 1 for the last row, 2 for the second-to-last.
     */
    private int mCommentStayNum;
    /**
     * 8 * 1000 = 8000 ms of no touch activity after a finger lifts before the list snaps back to
     * the newest row.
     */
    public static final int DELAY_MILLIS = 8 * 1000;

    /**
     * Posts a runnable that ends browsing and scrolls to the bottom. An earlier runnable is not
     * removed here, so several can be pending at once, and only the latest is referenced for
     * onTouch to cancel.
     */
    private void resetAndCountDownTimer() {
        mCheckUserInteractionRunnable = new Runnable() {

            @Override
            public void run() {
                mIsCommentHistorySearching = false;
                setCurrentListSelection();
            }
        };
        handler.postDelayed(mCheckUserInteractionRunnable, DELAY_MILLIS);
    }

    /**
     * While true, setCurrentListSelection refreshes rows without moving the scroll position; the
     * timeout runnable and the user's own comment set it back to false.
     */
    private boolean mIsCommentHistorySearching = false;
    private Runnable mCheckUserInteractionRunnable;

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    /*************
     * 隐藏底部TAB
     *****************/
    public void isShowChatAndFooterView(boolean isShow) {
        if (mListView != null && mBottom_switcher != null) {
            if (isShow) {
                mListView.setVisibility(View.VISIBLE);
                mBottom_switcher.setVisibility(View.VISIBLE);
                ((BaseRoomActivity) getActivity()).getRoomPresenter().setLiveOverVisible();
            } else {
                mListView.setVisibility(View.INVISIBLE);
                mBottom_switcher.setVisibility(View.INVISIBLE);
                ((BaseRoomActivity) getActivity()).getRoomPresenter().setLiveOverGone();
            }
        }

    }

    @Override
    public void setLiveId(int liveId) {
        mLiveId = liveId;
    }

    @Override
    public void clearEditText() {
        // Reaches directly into the chat footer's input field, so that footer's view must already
        // exist.
        mFootChatFragment.mLiveInput.setText("");
    }

}
