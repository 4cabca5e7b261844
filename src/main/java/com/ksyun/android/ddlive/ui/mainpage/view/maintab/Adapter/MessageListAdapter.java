/*
 * Shows a mixed list of messaging conversations, choosing one of two row layouts from each
 * conversation's type value: private-letter rows or system-message rows. getItemViewType returns
 * that value and onCreateViewHolder inflates the matching layout. onBindViewHolder checks both the
 * type and the holder's class before handing off to privateLetterLayout or systemMessageLayout.
 * Both bind paths fill an unread badge, preview text and an HH:mm time, and send clicks and long
 * presses to one ListClickListener. The parsed-message fields and ignoreValue are adapter-wide
 * state shared by every bind, so what a row shows can depend on the order in which rows are bound.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.OtherInfo;
import com.ksyun.android.ddlive.bean.business.RemindMsg;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STMailMsg;
import com.ksyun.android.ddlive.dao.api.PrivateLetterApi;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.utils.TimeUtil;
import com.ksyun.android.ddlive.utils.UserUtils;

import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 功  能：系统私信comsumption消息记录适配器
 *
 */
public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = MessageListAdapter.class.getSimpleName();

    private Context mContext;
    private final LayoutInflater inflater;
    private List<Conversation> listItems;
    private ListClickListener mListener;
    /**
     * Overwritten on every bind of the matching row type. These fields hold only the most recently
     * bound conversation's parsed message, not per-row data.
     */
    private RemindMsg mRemindMsg;
    private STMailMsg mMailMsg;
    /**
     * Badge suppression flag. A value of 1 hides unread badges. privateLetterLayout changes it to
     * 2 after one private row, while systemMessageLayout leaves it at 1.
     */
    private int ignoreValue;

    public MessageListAdapter(Context context, List<Conversation> items) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        listItems = items;
    }

    @Override
    public int getItemViewType(int position) {
        //一个list，肯定不同的getItemViewType
        Conversation mAnchor = listItems.get(position);
        Log.i(TAG, "getItemViewType: +listItems.size()" + listItems.size());
        Log.i(TAG, "getItemViewType: +mAnchor-position=" + position);
        Log.i(TAG, "getItemViewType: +mAnchor-getSenderUserId=" + mAnchor.getSenderUserId());
        Log.i(TAG, "getItemViewType: +mAnchor-getSenderUserId=" + mAnchor.getTargetId());
        Log.i(TAG, "getItemViewType: +mAnchor.getConversationType=" + mAnchor.getConversationType());

        // The raw type value doubles as the view type, so conversations of the same type share
        // recycled holders. The logging above runs for every row on each call.
        int userType = mAnchor.getConversationType().getValue();
        return userType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 绑定布局，创建一个item，传递给viewHolder.
        ViewHolder holder1 = null;
        SystemMessageViewHolder holder2 = null;
        View view;
        // Each supported type gets its own layout and holder class, and onBindViewHolder checks
        // that class before casting.
        if (viewType ==  Conversation.ConversationType.PRIVATE.getValue()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ksyun_messagelist_private_letter_item, parent, false);
            holder1 = new ViewHolder(view);
            return holder1;
        }else if (viewType == Conversation.ConversationType.SYSTEM.getValue()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ksyun_messagelist_system_item, parent, false);
            holder2 = new SystemMessageViewHolder(view);
            return holder2;
        }else {
            return holder1;
        }

    }

    //ViewHolder是RecyclerView中一个产生的布局
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Conversation mAnchor = listItems.get(position);
        Integer userType = mAnchor.getConversationType().getValue();
        // The type is read again from the item and the holder's class is checked, so a row is
        // bound only when both agree. Otherwise the holder keeps whatever it showed before.
        if (userType == Conversation.ConversationType.PRIVATE.getValue()) {
            LogUtil.d(TAG, "onBindViewHolder ....privateLetter...1.....");
            if (holder instanceof ViewHolder) {
                if (mAnchor != null) {
                    privateLetterLayout((ViewHolder) holder, mAnchor, position);
                }
            }
        } else if (userType == Conversation.ConversationType.SYSTEM.getValue()) {
            LogUtil.d(TAG, "onBindViewHolder ...systemMessage...6.....");
            if (holder instanceof SystemMessageViewHolder) {
                if (mAnchor != null) {
                    systemMessageLayout((SystemMessageViewHolder) holder, mAnchor, position);
                }
            }
        }
   }

    /**
     * Stores the badge flag read by both bind methods. Existing rows keep their badges until they
     * are bound again.
     */
    public void setIgnoreValue(int ignoreFromValue) {
        ignoreValue = ignoreFromValue;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return listItems == null ? 0 : listItems.size();
    }

    //ViewHolder中项其中一项
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of the private-letter row, looked up once in the constructor.
         */
        SimpleDraweeView mAnchorAvatar;
        TextView mAnchorName;
        TextView mAnchorViewerCount;
        TextView mAnchorDesc;
        TextView mDate;
        RelativeLayout mMessageLayout;
        LinearLayout mParentLayout;
        TextView mTextLevel;
        ImageView mImageSex;
        ImageView mOfficial;

        public ViewHolder(View view) {
            super(view);
            this.mAnchorAvatar = (SimpleDraweeView) view.findViewById(R.id.iv_player_header);
            this.mAnchorName = (TextView) view.findViewById(R.id.iv_player_name);
            this.mAnchorViewerCount = (TextView) view.findViewById(R.id.text_add_message);
            this.mAnchorDesc = (TextView) view.findViewById(R.id.text_content);
            this.mDate = (TextView) view.findViewById(R.id.tv_date);
            this.mMessageLayout = (RelativeLayout) view.findViewById(R.id.message_list_layout);
            this.mTextLevel = (TextView) view.findViewById(R.id.member_level);
            this.mParentLayout = (LinearLayout) view.findViewById(R.id.layout_private_letter);
            this.mOfficial = (ImageView) view.findViewById(R.id.item_user_info_official_iv);
        }
    }

    //ViewHolder中系统消息项其中一项
    public class SystemMessageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of the system-message row. The avatar is a plain ImageView that gets a fixed icon
         * rather than a loaded image.
         */
        ImageView mAnchorAvatar;
        TextView mAnchorName;
        TextView mAnchorViewerCount;
        TextView mAnchorDesc;
        TextView mDate;
        RelativeLayout mSystemMessageLayout;
        LinearLayout mSystemParentLayout;

        public SystemMessageViewHolder(View view) {
            super(view);
            this.mAnchorAvatar = (ImageView) view.findViewById(R.id.iv_player_header);
            this.mAnchorName = (TextView) view.findViewById(R.id.iv_player_name);
            this.mAnchorViewerCount = (TextView) view.findViewById(R.id.text_add_message);
            this.mAnchorDesc = (TextView) view.findViewById(R.id.tv_system);
            this.mDate = (TextView) view.findViewById(R.id.tv_date);
            this.mSystemMessageLayout = (RelativeLayout) view.findViewById(R.id.system_message_layout);
            this.mSystemParentLayout = (LinearLayout) view.findViewById(R.id.layout_message);
        }
    }

    //私信中一项的数据展示
    private void privateLetterLayout(ViewHolder holder, final Conversation mAnchor, final int position) {
        if (mAnchor != null) {
            // Parses the conversation into a mail message and stores it in the shared mMailMsg
            // field. The rest of this method reads the name, avatar, content, level and official
            // flags from it.
            mMailMsg = PrivateLetterApi.PraseConversation(mAnchor);
            LogUtil.d(TAG, "mAnchor.getTargetId() = " + mAnchor.getTargetId() + "<<>>userId = " + mAnchor.getSenderUserId());
            LogUtil.d(TAG, "userName = " + mAnchor.getSenderUserName());
            if (!TextUtils.isEmpty(mMailMsg.getFromName())) {
                holder.mAnchorName.setText(mMailMsg.getFromName());
            } else {
                holder.mAnchorName.setText("");
            }
            if (!TextUtils.isEmpty(mMailMsg.getFromAvatarUrl())) {
                ImageLoader.loadImageWithHolder(holder.mAnchorAvatar, mMailMsg.getFromAvatarUrl(), mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
            } else {
                // With no avatar URL an empty string is passed, so the default avatar shows; it is
                // supplied as both the placeholder and the failure image.
                ImageLoader.loadImageWithHolder(holder.mAnchorAvatar, "", mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
            }

            int messageNum = mAnchor.getUnreadMessageCount();
            LogUtil.d(TAG, "messageNum = " + messageNum);
            if (messageNum == 0) { //没有消息就隐藏未读消息提示标志
                holder.mAnchorViewerCount.setVisibility(View.INVISIBLE);
            }
            // Badge trace: with ignoreValue at 1 the badge is hidden whatever the count, and the
            // flag becomes 2, so only the first private row bound afterwards is suppressed this
            // way. Otherwise 3 unread messages show a visible "3", and 0 unread stays hidden by
            // the check above.
            if (ignoreValue == 1) {
                holder.mAnchorViewerCount.setVisibility(View.INVISIBLE);
                ignoreValue = 2;
            } else if (messageNum > 0) {//否则，根据有多少条设置提示的条数
                holder.mAnchorViewerCount.setVisibility(View.VISIBLE);
                holder.mAnchorViewerCount.setText(String.valueOf(messageNum));
            }

            String draft = mAnchor.getDraft();
            String conversationContent = "";
            if (mMailMsg != null)
                conversationContent = mMailMsg.getContent();
            LogUtil.d(TAG, "draft = " + draft);
            // A non-empty draft replaces the last message text as the preview.
            if (!TextUtils.isEmpty(draft)) {
                holder.mAnchorDesc.setText(draft);
            } else {
                holder.mAnchorDesc.setText(conversationContent);
            }

            // Writes the unread count again whatever the visibility, so a hidden badge still
            // carries the current number.
            holder.mAnchorViewerCount.setText(String.valueOf(mAnchor.getUnreadMessageCount()));
            holder.mDate.setText(TimeUtil.formatTime(PrivateLetterApi.getServerTimeMsFromConversation(mAnchor), "HH:mm", true));

            // Integer.valueOf parses the target id, and a non-numeric id throws
            // NumberFormatException. When the target equals the current user's id the sender's
            // official flag is used, otherwise the receiver's.
            if (Integer.valueOf(mAnchor.getTargetId()) == UserInfoManager.getUserInfo().getUserId()) {//官方私信
                if (mMailMsg.isSenderIsOfficial()) {
                    holder.mOfficial.setVisibility(View.VISIBLE);
                } else {
                    holder.mOfficial.setVisibility(View.GONE);
                }
            } else {
                if (mMailMsg.isReceiverIsOfficial()) {
                    holder.mOfficial.setVisibility(View.VISIBLE);
                } else {
                    holder.mOfficial.setVisibility(View.GONE);
                }
            }

            // Adding an empty string makes the level a CharSequence, so setText does not treat the
            // number as a string resource id.
            holder.mTextLevel.setText(mMailMsg.getFromLevel() + "");
            holder.mTextLevel.setBackgroundDrawable(UserUtils.getLevelIconByLevel(
                    mContext, mMailMsg.getFromLevel()));
            //跳转到私信界面需要的参数
            final OtherInfo otherInfo = new OtherInfo(
                    mMailMsg.getFromBusinessId(),
                    mMailMsg.getFromOpenId(),
                    mMailMsg.getFromName(),
                    mMailMsg.getFromAvatarUrl(),
                    mMailMsg.getFromLevel(),
                    mMailMsg.getFromSex());

            // The official flag is chosen by the same target-id rule as the badge icon above, so
            // the opened screen matches the row.
            if (Integer.valueOf(mAnchor.getTargetId()) == UserInfoManager.getUserInfo().getUserId()) {
                otherInfo.setIsofficial(mMailMsg.isSenderIsOfficial());
            } else {
                otherInfo.setIsofficial(mMailMsg.isReceiverIsOfficial());
            }
            // The OtherInfo goes on the layout's tag, and the click handler reads it back from the
            // clicked view. A recycled row therefore passes the info from its latest bind.
            holder.mMessageLayout.setTag(otherInfo);
            LogUtil.e(TAG, "mMessageLayout.setTag" + otherInfo.toString());
            holder.mMessageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        OtherInfo otherInfo = (OtherInfo) view.getTag();
                        mListener.onPrivateLetterClicked(otherInfo);
                        LogUtil.e(TAG, "setOnClickListener---->" + otherInfo.toString());
                    }
                }
            });
            // A long press asks the listener to remove this private conversation by its target id.
            // Returning true consumes the event, so no click follows.
            holder.mMessageLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mListener != null) {
                        //私信界面
                        LogUtil.d(TAG, "privateLetterLayout  mAnchor.getTargetId() = " + mAnchor.getTargetId());
                        mListener.privateLetterRemove(Conversation.ConversationType.PRIVATE, mAnchor.getTargetId());
                    }
                    return true;
                }
            });


        } else {
            // Hides the whole row when there is no conversation to show.
            holder.mParentLayout.setVisibility(View.GONE);
        }
    }

    private void systemMessageLayout(SystemMessageViewHolder holder, final Conversation mAnchor, final int position) {
        // getRemindMsg decides whether the row shows at all: a null result hides the system row's
        // parent layout instead of filling it.
        mRemindMsg = PrivateLetterApi.getRemindMsg(mAnchor);
        if (mRemindMsg != null && mAnchor != null) {
            holder.mAnchorAvatar.setImageResource(R.mipmap.ksyun_system_message);
            holder.mAnchorName.setText(mContext.getString(R.string.system_message));

            int messageNum = mAnchor.getUnreadMessageCount();
            if (messageNum == 0) {//没有消息就隐藏未读消息提示标志
                holder.mAnchorViewerCount.setVisibility(View.INVISIBLE);
            }
            // Same badge rule as for private rows, except that ignoreValue stays 1 here. Every
            // system row bound while it is 1 keeps its badge hidden.
            if (ignoreValue == 1) {
                holder.mAnchorViewerCount.setVisibility(View.INVISIBLE);
            } else if (messageNum > 0) {//否则，根据有多少条设置提示的条数
                holder.mAnchorViewerCount.setVisibility(View.VISIBLE);
                holder.mAnchorViewerCount.setText(String.valueOf(messageNum));
            }

            holder.mAnchorDesc.setText(mRemindMsg.getContent());
            holder.mDate.setText(TimeUtil.formatTime(PrivateLetterApi.getServerTimeMsFromConversation(mAnchor), "HH:mm", true));
            Log.i(TAG, "PrivateLetterApi.getServerTimeMsFromConversation(mAnchor):= " + PrivateLetterApi.getServerTimeMsFromConversation(mAnchor));
            // This received-time text replaces the server-time text set two lines up, so the row
            // ends up showing the conversation's received time.
            holder.mDate.setText(TimeUtil.formatTime(mAnchor.getReceivedTime(), "HH:mm", true));
            Log.i("MessageListAdapter", "PrivateLetterApi.getServerTimeMsFromConversation(mAnchor):= " + PrivateLetterApi.getServerTimeMsFromConversation(mAnchor));

            holder.mSystemMessageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // Reports the row position to the listener with a fixed type value of 1.
                        mListener.onSystemMessageClicked(position, 1);
                    }
                }
            });
            holder.mSystemMessageLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    //系统消息界面
                    LogUtil.d(TAG, "mSystemMessageLayout  mAnchor.getTargetId() = " + mAnchor.getTargetId());
                    if (mListener != null) {
                        // Removal is requested with the SYSTEM type and this conversation's target
                        // id. Returning true consumes the long press.
                        mListener.systemMessageRemove(Conversation.ConversationType.SYSTEM, mAnchor.getTargetId());
                    }
                    return true;
                }
            });
        } else {
            holder.mSystemParentLayout.setVisibility(View.GONE);
        }
    }

    // 设置点击监听
    public void setListClickListener(ListClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Implemented by the owning screen. The two remove callbacks receive the type and target id
     * that identify the conversation.
     */
    public interface ListClickListener {
        void onSystemMessageClicked(int pos, int type);

        void onPrivateLetterClicked(OtherInfo otherInfo);

        void privateLetterRemove(Conversation.ConversationType type, String targetId);

        void systemMessageRemove(Conversation.ConversationType type, String targetId);
    }

}
