/*
 * Runs a one-to-one chat screen with the peer passed in the "otherInfo" intent extra, on top of
 * the PrivateLetterApi conversation calls. onCreate reads the peer, sets the layout, starts
 * loading messages, binds views, and then builds the presenter. That order matters because
 * mContext is only set in setupViews, so the presenter would get null if it were built earlier.
 * Every message fetch ends by posting the whole list to mHandler, which replaces messageList's
 * contents and redraws. Sending and resending go through PrivateLetterPresenter, and a typed draft
 * is saved on the back button and restored in onResume.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseMsgActivity;
import com.ksyun.android.ddlive.bean.business.OtherInfo;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.dao.api.PrivateLetterApi;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.PrivateLetterContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.PrivateLetterPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter.ChatListAdapter;
import com.ksyun.android.ddlive.ui.widget.KsySwipeRefreshLayout;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.ui.widget.viewrefresh.KsyunSwipeRefreshLayout;
import com.ksyun.android.ddlive.ui.widget.viewrefresh.KsyunSwipeRefreshUtil;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class PrivateLetterChatActivity extends BaseMsgActivity implements View.OnClickListener,
        PrivateLetterContract.View, ChatListAdapter.PrivateLetterClickListener,
        KsySwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = PrivateLetterChatActivity.class.getSimpleName();

    private TextView userName;

    private TextView personHomePage;

    private TextView sendTextView;

    private EditText sendMessageEdit;

    private ImageButton backButton;

    /**
     * Each instance of this screen has its own list; the adapter is built on this same list
     * object, so it is only cleared and refilled, never reassigned.
     */
    private List<io.rong.imlib.model.Message> messageList = new ArrayList<>();

    private String content;

    private RecyclerView recyclerViewPrivateLetter;

    private KsySwipeRefreshLayout mSwipeRefresh;

    /**
     * The message code mHandler uses for a fresh list of conversation messages. It is the only
     * code handleMessage acts on.
     */
    private static final int TOTALMEG = 0x01;

    /**
     * Callbacks hand message lists over through this handler so this screen's list and adapter
     * are changed on the handler's thread; pending messages are dropped in onDestroy.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case TOTALMEG:

                    // obj is the list passed to obtainMessage by one of the getLatestMessages
                    // callbacks.
                    List<io.rong.imlib.model.Message> receiveList = (List<io.rong.imlib.model.Message>) msg.obj;
                    // A null or empty result leaves the current list and screen as they are, so a
                    // failed or empty fetch never blanks the chat.
                    if (receiveList != null && receiveList.size() > 0) {
                        // Copies into the existing list rather than assigning the new one, because
                        // the adapter keeps a reference to messageList.
                        messageList.clear();
                        messageList.addAll(receiveList);
                        if (messageList != null && messageList.size() > 0) {
                            // Scrolls to the newest message, which is the last index. For example,
                            // 20 messages scroll to position 19.
                            recyclerViewPrivateLetter.smoothScrollToPosition(messageList.size() - 1);
                        }
                        chatListAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private PrivateLetterPresenter privateLetterPresenter;

    private ChatListAdapter chatListAdapter;

    private Context mContext;

    private List<io.rong.imlib.model.Message> historyMessageList = new ArrayList<>();

    private String mSenderName = "";

    private String mTragetId = "";

    /**
     * Holds the logged-in user from UserInfoManager when the activity is created. Its level is
     * passed with every send.
     */
    UserInfo userInfo = UserInfoManager.getUserInfo();

    /**
     * The peer's info from the intent. getTheNewestInfo can replace it later, and each send passes
     * the current value to the presenter.
     */
    private OtherInfo mOtherInfo = null;
    private String mTragetAvatarUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTraget();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.ksyun_activity_privateletter);
        initData();
        setupViews();
        initPresenter();
    }

    /**
     * Fills mTragetId, mTragetAvatarUrl and mSenderName from the extra. With no extra, the id and
     * name stay "" and the avatar URL stays null. The id must be a decimal integer string, because
     * both send paths parse it with Integer.valueOf.
     */
    public void initTraget() {
        mOtherInfo = getIntent().getParcelableExtra("otherInfo");
        if (mOtherInfo != null) {
            if (!TextUtils.isEmpty(String.valueOf(mOtherInfo.getTopenId()))) {
                mTragetId = String.valueOf(mOtherInfo.getTopenId());
            }
            if (!TextUtils.isEmpty(mOtherInfo.getToAvatarUrl())) {
                mTragetAvatarUrl = mOtherInfo.getToAvatarUrl();
            }
            if (!TextUtils.isEmpty(mOtherInfo.getToName())) {
                mSenderName = mOtherInfo.getToName();
            } else {
                // Used when the peer has no name, so the title view is never blank.
                mSenderName = "路人甲";
            }
        }
        LogUtil.e(TAG, "mTragetId = " + mTragetId + ">>>>>>mSenderName=" + mSenderName + "<>><mTragetAvatarUrl = " + mTragetAvatarUrl);

    }

    private void initPresenter() {
        privateLetterPresenter = new PrivateLetterPresenter(this, mContext);
    }

    /**
     * Marks the conversation read, then asks for the latest 20 messages. On success it posts them
     * for display and then requests 20 history messages anchored at the first message returned.
     */
    private void initData() {
        LogUtil.d(TAG, "privateLetter  initData  。。。。");
        clearUnReadMessage(mTragetId);
        PrivateLetterApi.getLatestMessages(Conversation.ConversationType.PRIVATE, mTragetId, 20, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
            @Override
            public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                LogUtil.d(TAG, "privateLetter  initData  onSuccess ");
                // Stops the swipe-refresh spinner on both success and error, so it never stays
                // spinning after the first load.
                hideLoading();
                if (messages != null && messages.size() > 0) {
                    mHandler.sendMessage(mHandler.obtainMessage(TOTALMEG, messages));
                }

                // With no messages, this blank Message stays the anchor. The history call then
                // gets its default id and an empty object name.
                io.rong.imlib.model.Message chatMessageInfo = new io.rong.imlib.model.Message();
                String objectName = "";
                if (messages != null && messages.size() > 0) {
                    chatMessageInfo = messages.get(0);
                    objectName = chatMessageInfo.getObjectName();
                    if (TextUtils.isEmpty(objectName)) {
                        objectName = "";
                    }
                }

                PrivateLetterApi.getHistoryMessages(Conversation.ConversationType.PRIVATE, mTragetId, objectName, chatMessageInfo.getMessageId(), 20, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
                    @Override
                    public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                        if (messages != null && messages.size() > 0) {
                            // Kept only for the pull-to-refresh helper class below, which hands it
                            // to the presenter. It is not shown on screen here.
                            historyMessageList = messages;
                        } else {
                            LogUtil.e(TAG, "getHistoryMessages  messages == null or messages.size() = 0");
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        LogUtil.e(TAG, "getHistoryMessages  onError  ");
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode code) {
                LogUtil.d(TAG, "privateLetter  initData  onError ");
                hideLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Restores any draft stored for this peer into the input box.
        PrivateLetterApi.getTextMessageDraft(Conversation.ConversationType.PRIVATE, String.valueOf(mTragetId), new RongIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(final String draft) {
                if (!TextUtils.isEmpty(draft)) {
                    // The callback thread is not assumed to be the UI thread, so the EditText is
                    // touched through runOnUiThread.
                    PrivateLetterChatActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendMessageEdit.setText(draft);
                            // The stored draft is cleared once it has been restored, so it is
                            // shown only once. A new one is saved only from the back button.
                            PrivateLetterApi.clearTextMessageDraft(Conversation.ConversationType.PRIVATE,String.valueOf(mTragetId));
                        }
                    });
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode code) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void setupViews() {
        mContext = this;
        backButton = (ImageButton) findViewById(R.id.back_btn);
        userName = (TextView) findViewById(R.id.text_username);
        userName.setText(mSenderName);
        personHomePage = (TextView) findViewById(R.id.person_page);

        sendTextView = (TextView) findViewById(R.id.text_send);
        sendMessageEdit = (EditText) findViewById(R.id.et_send_message);

        mSwipeRefresh = (KsySwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setOnRefreshListener(this);

        recyclerViewPrivateLetter = (RecyclerView) findViewById(R.id.recyclerViewPrivateLetter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewPrivateLetter.setLayoutManager(layoutManager);
        recyclerViewPrivateLetter.setOnClickListener(this);
        // The adapter renders messageList directly, so every later change must go to that same
        // list object, followed by a notify.
        chatListAdapter = new ChatListAdapter(this, messageList);
        recyclerViewPrivateLetter.setAdapter(chatListAdapter);
        chatListAdapter.notifyDataSetChanged();
        chatListAdapter.setPrivateLetterListener(this);



        backButton.setOnClickListener(this);
        personHomePage.setOnClickListener(this);
        sendTextView.setOnClickListener(this);

        // Both overrides only call super, so scrolling triggers no extra work.
        recyclerViewPrivateLetter.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * isPullToRefresh is not used. Only the given list reaches the presenter.
     */
    private void refreshData(boolean isPullToRefresh, List<io.rong.imlib.model.Message> messageList) {
        privateLetterPresenter.doGetDataAction(messageList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears this screen's list of this peer's messages.
        if (messageList != null && messageList.size() > 0) {
            messageList.clear();
        }
        // Drops posted lists that are still pending, so handleMessage cannot touch the list or the
        // RecyclerView after the screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_send) {

            content = sendMessageEdit.getText().toString();
            // The trimmed check rejects input made only of whitespace. Both "" and "   " send
            // nothing and leave the box as it is.
            if (!TextUtils.isEmpty(content) && !content.trim().isEmpty()) {
                // Strips spaces one at a time, trimming after each cut. For example, "  hi  "
                // becomes " hi  " after the cut and then "hi" after trim, so neither loop runs
                // again.
                while (content.startsWith(" ")) {//去掉开头的空格
                    content = content.substring(1, content.length()).trim();
                }
                while (content.endsWith(" ")) {//去掉结尾的空格
                    content = content.substring(0, content.length() - 1).trim();
                }

                // A fresh Message together with isReSend false marks this as a first send.
                // onSendAgain passes the existing message instead.
                io.rong.imlib.model.Message chatMessageInfo = new io.rong.imlib.model.Message();
                privateLetterPresenter
                        .sendMessage(Integer.valueOf(mTragetId),
                                content,
                                mOtherInfo,
                                userInfo.getLevel(),false,chatMessageInfo);
                // The box is cleared right after the send is handed to the presenter, whatever the
                // send result turns out to be.
                sendMessageEdit.setText("");
            }
        } else if (id == R.id.back_btn) {
            // Hides the keyboard before finishing so it does not stay over the screen that comes
            // next.
            hideSoftInput();
            String draftContent = sendMessageEdit.getText().toString();
            if(!TextUtils.isEmpty(draftContent)){
                // The draft is saved asynchronously, so finish below does not wait for it.
                // onResume later reads it back for the same target id.
                PrivateLetterApi.saveTextMessageDraft(Conversation.ConversationType.PRIVATE, String.valueOf(mTragetId), draftContent, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        LogUtil.d(TAG, "draft  onSuccess");
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode code) {
                        LogUtil.d(TAG, "draft  onError");
                    }
                });
            }
            finish();
        }
    }


    /**
     * Resets the unread state of the PRIVATE conversation with this peer. Its result is only
     * logged.
     */
    private void clearUnReadMessage(String tragetId) {
        PrivateLetterApi.clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, tragetId, new RongIMClient.ResultCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean aBoolean) {
                LogUtil.i(TAG, "clearUnReadMessage+onSuccess: " + aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode code) {
                LogUtil.i(TAG, "clearUnReadMessage+onError: " + code);
            }
        });
    }

    @Override
    public void showError(String errorMessage) {
        // Uses the application context, so the snackbar does not depend on this activity still
        // being alive.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, errorMessage, 1500).show();
    }

    @Override
    public void showLoading() {

        mSwipeRefresh.setRefreshing(true);
    }

    @Override
    public void hideLoading() {

        mSwipeRefresh.setRefreshing(false);
        LogUtil.d(TAG, "hideLoading end ");
    }

    @Override
    public void emptyData() {

    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    /**
     * The arriving message is not added directly. The latest 20 are fetched again instead, so the
     * list always shows at most the newest 20 from storage.
     */
    @Override
    public void onPrivateMsgrArrival(io.rong.imlib.model.Message message) {
        LogUtil.d(TAG, "PrivateLetterChatActivity  onPrivateMsgrArrival  message");
        PrivateLetterApi.getLatestMessages(Conversation.ConversationType.PRIVATE, mTragetId, 20, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
            @Override
            public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                LogUtil.d(TAG, "refrshMessage  onSuccess");
                if (messages != null && messages.size() > 0) {
                    mHandler.sendMessage(mHandler.obtainMessage(TOTALMEG, messages));
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode code) {
                LogUtil.d(TAG, "refrshMessage  onError");
            }
        });
        // Runs right away, before the fetch above finishes; skipped while the list is empty.
        if (messageList.size() > 0) {
            recyclerViewPrivateLetter.smoothScrollToPosition(messageList.size() - 1);
        }
    }

    /**
     * Fetches the latest 20 again and posts them the same way as onPrivateMsgrArrival, without the
     * early scroll.
     */
    @Override
    public void refrshMessage() {
        PrivateLetterApi.getLatestMessages(Conversation.ConversationType.PRIVATE, mTragetId, 20, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
            @Override
            public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                LogUtil.d(TAG, "refrshMessage  onSuccess");
                if (messages != null && messages.size() > 0) {
                    mHandler.sendMessage(mHandler.obtainMessage(TOTALMEG, messages));
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode code) {
                LogUtil.d(TAG, "refrshMessage  onError");
            }
        });
    }

    /**
     * Resends through the presenter with the original Message and the caller's isReSend flag.
     * messageId is not forwarded, and empty content is ignored.
     */
    @Override
    public void onSendAgain(String content, int messageId,io.rong.imlib.model.Message chatMessageInfo,boolean isReSend) {
        if (!TextUtils.isEmpty(content)) {
            privateLetterPresenter.sendMessage(Integer.valueOf(mTragetId), content, mOtherInfo, userInfo.getLevel(),isReSend,chatMessageInfo);
        }
    }

    /**
     * The parameter shadows the field. The scroll target comes from the passed list's size, while
     * the adapter still draws the messageList field, so this only redraws whatever that field
     * holds.
     */
    @Override
    public void setRecyclerViewData(List<io.rong.imlib.model.Message> messageList) {
        if (messageList != null && messageList.size() > 0) {
            List<io.rong.imlib.model.Message> mList = new ArrayList<>();
            mList.addAll(messageList);
            recyclerViewPrivateLetter.smoothScrollToPosition(mList.size() - 1);
        }
        chatListAdapter.notifyDataSetChanged();
    }

    @Override
    public void getTheNewestInfo(OtherInfo otherInfo) {
        // A null update keeps the previous peer info, so sends always have the last known value.
        if (otherInfo != null) {
            mOtherInfo = otherInfo;
        }
    }

    @Override
    public void stopRefresh(boolean isPullToRefresh) {

    }

    @Override
    public void rightItemClick() {
        hideSoftInput();
    }

    @Override
    public void leftItemClick() {
        hideSoftInput();
    }


    /**
     * Uses the decor view's window token, so the keyboard hides whichever view in the window has
     * focus.
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
        }
    }

    /**
     * A pull-to-refresh helper that sends the earlier history list, rather than the current list,
     * to the presenter.
     */
    private class PrivateLetterSwipeRefreshUtil extends KsyunSwipeRefreshUtil {

        private PrivateLetterSwipeRefreshUtil(KsyunSwipeRefreshLayout refreshLayout) {
            super(refreshLayout);
        }

        @Override
        public void onRefresh() {
            super.onRefresh();

            refreshData(true, historyMessageList);
        }

        @Override
        public void onLoadMore() {
        }

    }

    /**
     * The swipe-refresh listener set in setupViews. It asks the presenter for data based on the
     * messages now on screen.
     */
    @Override
    public void onRefresh() { //refresh message
        privateLetterPresenter.doGetDataAction(messageList);
    }

}
