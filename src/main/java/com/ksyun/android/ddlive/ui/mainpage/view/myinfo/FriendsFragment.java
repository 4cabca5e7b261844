/*
 * Shows the Rong IM conversation list as a message tab and routes taps and deletions through
 * FriendFragmentPresenter. conversationList is one list shared with MessageListAdapter. Most
 * results from PrivateLetterApi.getConversationList are posted to mHandler, which replaces the
 * list contents in place and notifies the adapter. A fetch runs when the view is created, on every
 * resume, when a private message arrives and after a deletion. Deletions ask for confirmation in a
 * dialog first. ignoreNotRead clears unread status, then refetches and updates the list itself.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.fragment.BaseMsgFragment;
import com.ksyun.android.ddlive.bean.business.OtherInfo;
import com.ksyun.android.ddlive.dao.api.PrivateLetterApi;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.FriendFragmentContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.FriendFragmentPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter.MessageListAdapter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.SystemOrLiveMessageActivity;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.DialogUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class FriendsFragment extends BaseMsgFragment implements MessageListAdapter.ListClickListener, FriendFragmentContract.View {

    private static final String TAG = FriendsFragment.class.getSimpleName();
    /**
     * Message code for a fetched conversation list posted to mHandler; msg.obj carries the
     * List<Conversation>.
     */
    private static final int CONVERSATIONS = 1;
    /**
     * Intent extra key under which jumpToSystemMessage passes the message type.
     */
    public static final String MESSAGE_TYPE = "MessageType";
    private static final int RESULT_CODE = 1;

    private RecyclerView mRecyclerView;
    private MessageListAdapter messageAdapter;
    private FriendFragmentPresenter mFriendFragmentPresenter;
    private Context mContext;
    private List<Conversation> conversationList;
    /**
     * Built with the no-argument constructor, so handleMessage runs on the looper of the thread
     * that creates the fragment. The IM callbacks post here instead of touching the adapter
     * directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CONVERSATIONS:
                    List<Conversation> newConversationList = (List<Conversation>) msg.obj;
                    // A null list is ignored. Otherwise the contents are swapped in place, so the
                    // adapter, which holds this same list object, sees the new rows.
                    if (newConversationList != null){
                        conversationList.clear();
                        conversationList.addAll(newConversationList);
                        LogUtil.i(TAG, "handleMessage:+ conversationList " + conversationList.size());
                        messageAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ksyun_fragment_friends, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        //initPresenter
        initPresenter();
        // initData must run before setupViews because it creates conversationList, which
        // setupViews hands to the adapter. In the other order the adapter would receive null.
        initData();
        setupViews(view);
    }

    private void initPresenter() {
        mFriendFragmentPresenter = new FriendFragmentPresenter(this, getActivity());
    }

    private void initData() {

        // The progress dialog shown here is hidden on both the success path and the error path.
        showLoading();
        conversationList = new ArrayList<>();
        PrivateLetterApi.getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                hideLoading();
                // The list update is deferred to handleMessage, where a null result is dropped.
                mHandler.sendMessage(mHandler.obtainMessage(CONVERSATIONS, conversations));
                LogUtil.i(TAG, "initData()-onSuccess: +conversations.size()" + (conversations == null ? 0 : conversations.size()));
            }

            @Override
            public void onError(RongIMClient.ErrorCode code) {
                hideLoading();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume. Because onViewCreated comes before onResume, the first show
        // runs this in addition to the fetch started in initData.
        refreshConversationList();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending CONVERSATIONS messages so that handleMessage no longer updates the adapter
        // after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void setupViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewFriends);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        messageAdapter = new MessageListAdapter(getActivity(), conversationList);
        mRecyclerView.setAdapter(messageAdapter);
        messageAdapter.notifyDataSetChanged();
        messageAdapter.setListClickListener(this);
    }

    @Override
    public void onPrivateLetterClicked(final OtherInfo otherInfo) {
        mFriendFragmentPresenter.jumpToPrivateLetter(otherInfo);
    }

    @Override
    public void onSystemMessageClicked(int position, int type) {
        mFriendFragmentPresenter.jumpToSystemMessage(position, type);
    }

    /**
     * 删除某个会话
     * @param type
     * @param targetId
     */
    @Override
    public void privateLetterRemove(final Conversation.ConversationType type, final String targetId) {
        // The presenter is called only from the dialog's DialogClick callback. The final
        // parameters are captured for that callback.
        DialogUtil.getInstants(getActivity()).CreateDialog(getString(R.string.confirm_remove_conversation), getString(R.string.cancel), getString(R.string.delete_conversation), new DialogUtil.DialogClick() {
            @Override
            public void onClick() {
                LogUtil.d(TAG,"privateLetterRemove type = "+String.valueOf(type)+"<<>>targetId = "+targetId);
                mFriendFragmentPresenter.privateLetterRemove(type, targetId);
            }
        }, false);
    }

    /**
     * 删除某个系统消息
     * @param type
     * @param targetId
     */
    @Override
    public void systemMessageRemove(final Conversation.ConversationType type, final String targetId) {
        // Uses the same confirmation dialog and strings as privateLetterRemove; only the presenter
        // method called differs.
        DialogUtil.getInstants(getActivity()).CreateDialog(getString(R.string.confirm_remove_conversation), getString(R.string.cancel), getString(R.string.delete_conversation), new DialogUtil.DialogClick() {
            @Override
            public void onClick() {
                mFriendFragmentPresenter.systemMessageRemove(type, targetId);
            }
        }, false);
    }

    /**
     * 全部忽略
     * @param num
     */
    public void ignoreNotRead(final int num){
        // Clears unread status for PRIVATE conversations in conversationList, then refetches. On
        // an error at either step the failure is only logged, and the list and adapter stay as
        // they were.
        PrivateLetterApi.clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, conversationList, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

                LogUtil.d(TAG, "clearMessagesUnreadStatus onSuccess ");
                PrivateLetterApi.getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                    @Override
                    public void onSuccess(List<Conversation> conversations) {
                        // Unlike the other fetches, this one updates the list directly in the
                        // callback instead of through mHandler. It then passes num to the adapter
                        // before notifying it.
                        if (conversationList != null && conversationList.size() > 0) {
                            conversationList.clear();
                        }
                        if (conversations != null) {
                            conversationList.addAll(conversations);
                        }
                        messageAdapter.setIgnoreValue(num);
                        messageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode code) {
                        LogUtil.d(TAG, "clearMessagesUnreadStatus  onError ");

                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.e(TAG, "clearMessagesUnreadStatus onError ");

            }

        });
    }

    /**
     * 删除会话列表后刷新
     */
    @Override
    public void refreshData() {
        // Delegates to refreshConversationList, whose empty-result rule lets deleting the last
        // conversation clear the rows on screen.
        LogUtil.d(TAG, " remove   refreshData");
        refreshConversationList();
    }

    @Override
    public void showLoading() {
        showProgressDialog(getResources().getString(R.string.data_loading));
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showError(String message) {
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, message, 3500).show();
    }

    @Override
    public void emptyView() {

    }

    @Override
    public void setIsLoadingMore(boolean b) {

    }

    //跳转到系统消息列表
    @Override
    public void jumpToSystemMessage(int position, int type) {
        // position and type are not used, and the extra is always 1.
        Intent intent = new Intent(getActivity(), SystemOrLiveMessageActivity.class);
        intent.putExtra(MESSAGE_TYPE, 1);
        startActivity(intent);
    }

    /**
     * 跳转到私信聊天
     *
     * @param otherInfo
     */
    @Override
    public void jumpToPrivateLetter(OtherInfo otherInfo) {
        // otherInfo must be non-null because its toString is called for the log. It is passed as a
        // Parcelable under the key otherInfo.
        Intent intent = new Intent(getActivity(), PrivateLetterChatActivity.class);
        Bundle bundle = new Bundle();
        LogUtil.e(TAG, "jumpToPrivateLetter" + otherInfo.toString());
        bundle.putParcelable("otherInfo", otherInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Any incoming private message triggers a full refetch of the list rather than an update of a
     * single row.
     */
    @Override
    public void onPrivateMsgrArrival(io.rong.imlib.model.Message data) {

        LogUtil.d("lx", "FriendsFragment onPrivateMsgrArrival-------messafeArrival");
        LogUtil.d("lx", FriendsFragment.class.getSimpleName() + "");

        refreshConversationList();
    }

    /**
     * A non-empty result is always posted. An empty or null result is posted only while rows are
     * showing, so stale rows can be cleared. If both are empty, nothing is posted. A null result
     * is posted as an empty list.
     */
    public void refreshConversationList() {
        PrivateLetterApi.getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                LogUtil.d(TAG, "FriendsFragment refreshData  onSuccess");
                if (conversations != null && conversations.size() > 0) {
                    mHandler.sendMessage(mHandler.obtainMessage(CONVERSATIONS, conversations));
                } else if (conversationList != null && conversationList.size() > 0) {
                    mHandler.sendMessage(mHandler.obtainMessage(CONVERSATIONS,
                            conversations != null ? conversations : new ArrayList<Conversation>()));
                }
            }

            // A failed refresh is only logged, and the rows already shown stay.
            @Override
            public void onError(RongIMClient.ErrorCode code) {
                LogUtil.d(TAG, "FriendsFragment refreshData  onError");

            }
        });
    }

}
