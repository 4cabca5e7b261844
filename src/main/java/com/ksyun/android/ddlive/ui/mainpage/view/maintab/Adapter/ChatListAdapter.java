/*
 * Shows a one-to-one private message thread in a RecyclerView, with the current user's messages in
 * right-side rows and the other party's messages in left-side rows. getItemViewType picks the row
 * kind by comparing each message's sender id with the logged-in user's id. onCreateViewHolder then
 * inflates the matching layout, and onBindViewHolder fills it through fromMsgUserLayout or
 * toMsgUserLayout. Both row kinds show a time header only when a message comes more than a minute
 * after the one before it, and right-side rows also show sending progress or a resend icon. Row
 * taps and resend requests go out through the PrivateLetterClickListener the caller sets.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STMailMsg;
import com.ksyun.android.ddlive.dao.api.PrivateLetterApi;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.utils.TimeUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private final LayoutInflater inflater;
    /**
     * Each adapter keeps its own list; it holds the list passed in, so changes the caller makes to
     * it show up here.
     */
    private List<Message> listData;
    /**
     * Optional: every click handler checks it for null, so rows work without one. Handlers read
     * this field when tapped, so a listener set after binding is still used.
     */
    private PrivateLetterClickListener privateLetterClickListener;
    private final static String TAG = ChatListAdapter.class.getSimpleName();
    /**
     * These three values are compared with the message's sent-status value in fromMsgUserLayout,
     * and they are the only values given their own display.
     */
    private static final int SENDING = 10;
    private static final int FAILED = 20;
    private static final int SENT = 30;
    /**
     * Computed when an adapter is created, before its constructor has set listData, so at that
     * point it is always null.
     */
    public String urlLast = getLastMessageAvatarUrl();

    /**
     * Written by getItemViewType on each call; only the returned value is used, so the field just
     * holds the last result.
     */
    int userType = 0;

    @Override
    public int getItemViewType(int position) {
        // The position must be within listData. The sender id is compared as a string against the
        // logged-in user's numeric id, so user info must be available whenever rows are laid out.
        Message chatMessageInfo = listData.get(position);

        if (chatMessageInfo.getSenderUserId().equals(String.valueOf(UserInfoManager.getUserInfo().getUserId()))) {
            userType = Message.MessageDirection.SEND.getValue();
        } else {
            userType = Message.MessageDirection.RECEIVE.getValue();
        }

        return userType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two directions, and getItemViewType never
        // returns any other value.
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == Message.MessageDirection.SEND.getValue()) {//显示自己发送的item
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ksyun_chat_msg_item_right, parent, false);
            holder = new FromMessageViewHolder(view);
        } else if (viewType == Message.MessageDirection.RECEIVE.getValue()) {//显示朋友的item
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ksyun_chat_msg_item_left, parent, false);
            holder = new ToMessageViewHolder(view);
        }
        return holder;
    }

    //将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 将列表中的消息标记为已读
        PrivateLetterApi.setMessageReceivedStatus(listData, new Message.ReceivedStatus(1), new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });

        // The status update above is sent for the whole list on every bind, and both of its
        // callbacks ignore the result; the row itself is drawn only from the message at this
        // position.
        Message chatMessageInfo = listData.get(position);
        int userType = chatMessageInfo.getMessageDirection().getValue();
        // This branches on the stored message direction, while the holder class came from the
        // sender-id test. The instanceof checks keep a holder from being cast to the other class
        // if the two disagree; in that case the row is left as it was.
        if (userType == 1) {//自己
            if (holder instanceof FromMessageViewHolder) {
                fromMsgUserLayout((FromMessageViewHolder) holder, chatMessageInfo,position);
            }
        } else if (userType == 2) {//对方
            if (holder instanceof ToMessageViewHolder) {
                toMsgUserLayout((ToMessageViewHolder) holder, chatMessageInfo , position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can lay out before data arrives.
        return listData == null ? 0 : listData.size();
    }

    /**
     * 行ViewHolder
     */
    public class ToMessageViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mAnchorHeader;//头像
        TextView mChatDesc;//聊天详情
        TextView mDate;//时间
        LinearLayout mLinearLayout;//我接收的点击

        public ToMessageViewHolder(View view) {
            super(view);
            mAnchorHeader = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            mChatDesc = (TextView) view.findViewById(R.id.tv_chatcontent);
            mDate = (TextView) view.findViewById(R.id.tv_send_date);
            mLinearLayout = (LinearLayout) view.findViewById(R.id.layout_reciver_left);
        }
    }

    /**
     * 行ViewHolder
     */
    public class FromMessageViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView mAnchorHeader;
        TextView mChatDesc;
        TextView mDate;
        ImageView mImageView;//发送失败图标
        ProgressBar progress;//进度条
        LinearLayout mLinearLayout;//我发送的点击

        public FromMessageViewHolder(View view) {
            super(view);
            mAnchorHeader = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            mChatDesc = (TextView) view.findViewById(R.id.tv_chatcontent);
            mDate = (TextView) view.findViewById(R.id.tv_send_date);
            mImageView = (ImageView) view.findViewById(R.id.send_fail_img);
            progress = (ProgressBar) view.findViewById(R.id.chat_item_progress);
            mLinearLayout = (LinearLayout) view.findViewById(R.id.layout_send_right);
        }
    }

    /**
     * The list is this adapter's alone, so another chat's adapter does not change it.
     */
    public ChatListAdapter(Context context, List<Message> listItems) {
        // Keeps the caller's list object rather than a copy, so elements the caller adds later
        // show here once the adapter is notified.
        mContext = context;
        listData = listItems;
        //Inflater : 是一个布局填充器。作用就是将自己类中的布局填充到其他的布局中去
        inflater = LayoutInflater.from(context);

    }

    private void fromMsgUserLayout(final FromMessageViewHolder holder, final Message chatMessageInfo, int position) {
        LogUtil.d(TAG, "chatListAdapter  chatMessageInfo = " + chatMessageInfo);

        // The first row always shows its time. A later row shows it only when its sent time is
        // more than 60,000 ms after the previous row's. For example, a previous row at 1,000,000
        // and this one at 1,070,000 gives a gap of 70,000, so the header shows; a gap of exactly
        // 60,000 hides it. The gap uses sent time, but the displayed text uses received time.
        if (position != 0) {
            if ((chatMessageInfo.getSentTime() - listData.get(position - 1).getSentTime()) > (60 * 1000)) {
                holder.mDate.setVisibility(View.VISIBLE);
                holder.mDate.setText(TimeUtil.formatTime(chatMessageInfo.getReceivedTime(), "yyyy-MM-dd HH:mm", true));
            } else {
                holder.mDate.setVisibility(View.GONE);
            }
        } else {
            holder.mDate.setVisibility(View.VISIBLE);
            holder.mDate.setText(TimeUtil.formatTime(chatMessageInfo.getReceivedTime(), "yyyy-MM-dd HH:mm", true));
        }

        // A null mailMsg is shown as empty content.
        STMailMsg mailMsg = PrivateLetterApi.PraseMessage(chatMessageInfo);
        // The own avatar always comes from the logged-in user's profile, not from the message. An
        // empty URL falls back to loading an empty string, which shows the default avatar
        // placeholder.
        if (!TextUtils.isEmpty(UserInfoManager.getUserInfo().getAvatarUrl())) {
            ImageLoader.loadImageWithHolder(holder.mAnchorHeader, UserInfoManager.getUserInfo().getAvatarUrl(), mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_30), mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_30), true);
        } else {
            ImageLoader.loadImageWithHolder(holder.mAnchorHeader, "", mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_30), mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_30), true);
        }
        holder.mChatDesc.setText(mailMsg == null ? "" : mailMsg.getContent());

        // The resend handler reads this tag back and passes it to onSendAgain as the content.
        holder.mImageView.setTag(mailMsg == null ? "" : mailMsg.getContent());
        // Listeners are set again on each bind, so a recycled holder fires for its current message
        // and not one it showed before.
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (privateLetterClickListener != null) {
                    privateLetterClickListener.rightItemClick();
                }
            }
        });
        // A status value other than the three constants matches no case, so the progress bar and
        // fail icon keep the visibility from this holder's previous bind.
        int sentStatus = chatMessageInfo.getSentStatus().getValue();
        LogUtil.e(TAG, "sentStatus = " + sentStatus);
        switch (sentStatus) {
            case SENDING:
                holder.progress.setVisibility(View.VISIBLE);
                holder.mImageView.setVisibility(View.GONE);
                break;
            case FAILED:
                holder.progress.setVisibility(View.GONE);
                holder.mImageView.setVisibility(View.VISIBLE);
                //显示重发按钮
                holder.mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (privateLetterClickListener != null) {
                            String content = (String) holder.mImageView.getTag();
                            // Passes the tagged content, the message id and the message itself,
                            // with true for requestFromUser.
                            privateLetterClickListener.onSendAgain(content, chatMessageInfo.getMessageId(), chatMessageInfo, true);
                        }
                    }
                });
                break;
            case SENT:
                holder.progress.setVisibility(View.GONE);
                holder.mImageView.setVisibility(View.GONE);

                break;
        }
    }

    //对方的头像，使用最近一条对方消息中的头像地址
    private void toMsgUserLayout(final ToMessageViewHolder holder, Message chatMessageInfo, int position) {

        STMailMsg mailMsg = PrivateLetterApi.PraseMessage(chatMessageInfo);
        if (position != 0) {
            // Uses the same one-minute rule as own rows, but both the gap and the shown time come
            // from the server time PrivateLetterApi reads from each message. The previous row is
            // compared whichever side sent it.
            if ((PrivateLetterApi.getServerTimeMsFromMessage(chatMessageInfo) - PrivateLetterApi.getServerTimeMsFromMessage(listData.get(position - 1))) > (60 * 1000)) {
                holder.mDate.setVisibility(View.VISIBLE);
                holder.mDate.setText(TimeUtil.formatTime(PrivateLetterApi.getServerTimeMsFromMessage(chatMessageInfo), "yyyy-MM-dd HH:mm", true));
            } else {
                holder.mDate.setVisibility(View.GONE);
            }
        } else {
            holder.mDate.setVisibility(View.VISIBLE);
            holder.mDate.setText(TimeUtil.formatTime(PrivateLetterApi.getServerTimeMsFromMessage(chatMessageInfo), "yyyy-MM-dd HH:mm", true));
        }


        // Every left row gets the avatar from the newest parseable message by the other party, not
        // from this row's message, so all left rows show the same picture. The list is scanned
        // twice here: once for the test and once for the load.
        if (!TextUtils.isEmpty(getLastMessageAvatarUrl())) {
            ImageLoader.loadImageWithHolder(holder.mAnchorHeader, getLastMessageAvatarUrl(), mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_30), mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_30), true);
        } else {
            ImageLoader.loadImageWithHolder(holder.mAnchorHeader, "", mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_30), mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_30), true);
        }
        holder.mChatDesc.setText(mailMsg == null ? "" : mailMsg.getContent());

        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (privateLetterClickListener != null) {
                    privateLetterClickListener.leftItemClick();
                }
            }
        });

    }

    /**
     * Walks listData backwards from the last element and returns the fromAvatarUrl of the first
     * message that was not sent by the logged-in user and that PrivateLetterApi can parse. For
     * example, with [mine, theirs, mine] it skips index 2 and returns index 1's URL. Returns null
     * for a null or empty list, or when no such message parses.
     */
    public String getLastMessageAvatarUrl() {
        if (null != listData && listData.size() > 0) {
            for (int i = listData.size() - 1; i > -1; i--) {
                if (!listData.get(i).getSenderUserId().equals(String.valueOf(UserInfoManager.getUserInfo().getUserId()))) {//对方id
                    if (null != PrivateLetterApi.PraseMessage(listData.get(i))) {
                        return PrivateLetterApi.PraseMessage(listData.get(i)).getFromAvatarUrl();
                    }
                }
            }
        }
        Log.e(TAG, "getLastMessageAvatarUrl: --->null");
        return null;
    }

    /**
     * Row taps call leftItemClick or rightItemClick, and the resend icon on a failed own message
     * calls onSendAgain.
     */
    public interface PrivateLetterClickListener {
        void leftItemClick();

        void rightItemClick();

        void onSendAgain(String content, int messageId, Message message, boolean requestFromUser);
    }

    /**
     * Can be called at any time, since handlers read the field when tapped.
     */
    public void setPrivateLetterListener(PrivateLetterClickListener privateLetterClickListener) {
        this.privateLetterClickListener = privateLetterClickListener;
    }

}
