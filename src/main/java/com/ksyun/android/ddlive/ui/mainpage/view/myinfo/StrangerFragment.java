/*
 * Shows a vertical list screen for strangers: onCreateView inflates the stranger layout, and
 * onViewCreated stores the host activity as context and then gives the RecyclerView a vertical
 * LinearLayoutManager. The fragment implements MessageListAdapter.ListClickListener, so it has the
 * type that adapter expects for its click and remove callbacks.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.OtherInfo;
import com.ksyun.android.ddlive.bean.protocol.response.MessageListResponse;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter.MessageListAdapter;

import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 陌生人界面
 */
public class StrangerFragment extends Fragment implements MessageListAdapter.ListClickListener {
    private RecyclerView mRecyclerView;
    private MessageListAdapter messageAdapter;
    private List<MessageListResponse> messageList;
    private Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container is still passed so the root's layout params can be
        // resolved.
        View view = inflater.inflate(R.layout.ksyun_fragment_stranger, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Read here rather than in a field initializer, because getActivity() only returns the
        // host once the fragment is attached.
        mContext = getActivity();
        setupViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Must run after onCreateView, since it looks up the RecyclerView in the view that was
     * inflated there.
     */
    private void setupViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewStranger);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Vertical is already LinearLayoutManager's default orientation; setting it here makes the
        // scroll direction explicit.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onSystemMessageClicked(int position, int type) {

    }

    @Override
    public void privateLetterRemove(Conversation.ConversationType type, String targetId) {

    }

    @Override
    public void onPrivateLetterClicked(OtherInfo otherInfo) {

    }

    @Override
    public void systemMessageRemove(Conversation.ConversationType type, String targetId) {

    }
}
