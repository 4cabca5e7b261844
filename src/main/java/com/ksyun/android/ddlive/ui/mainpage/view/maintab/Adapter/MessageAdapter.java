/*
 * Binds a list of related users to rows. Each row shows a circular avatar, a name, a sex icon that
 * is either selected or not, a zero-padded level, a description and a reminder toggle.
 * RecyclerView calls onCreateViewHolder and then onBindViewHolder for each visible row, and every
 * bind reads the item at that position from the list given to the constructor. A toggle change
 * goes to the listener set through setListClickListener, together with the row position and item.
 * With no listener set, a change only moves the switch.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;
import com.ksyun.android.ddlive.image.ImageLoader;

import java.util.List;

/**
 * 功  能：系统消息notification适配器
 *
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    private List<RelationLisResponse.AnchorRelationUserInfo> listItems;    // 接口返回数据的集合
    private ListClickListener mListener;    // 点击事件的监听器
    private int OpenId;    // 用户id

    /**
     * The list is kept by reference, so callers that change it must notify the adapter themselves.
     * The current user id is read once here, so UserInfoManager.getUserInfo() has to return a user
     * by the time the adapter is built.
     */
    public MessageAdapter(Context context, List<RelationLisResponse.AnchorRelationUserInfo> items) {
        mContext = context;
        listItems = items;
        inflater = LayoutInflater.from(context);
        OpenId = UserInfoManager.getUserInfo().getUserId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 绑定布局，创建一个item，传递给viewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ksyun_message_adapter_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final  RelationLisResponse.AnchorRelationUserInfo itemInfo = listItems.get(position);

        ImageLoader.loadImageAsCircle(holder.mIv_photo, itemInfo.getUrl(), mContext);

        holder.mTv_name.setText(itemInfo.getName());

        //性别
        if (itemInfo.getSexType() == 2) {
            // The selection state is set in both branches because holders are reused. A row with
            // sex type 2 is selected, and any other value clears a state left by a previous row.
            holder.mIv_sex.setSelected(true);

        } else {
            holder.mIv_sex.setSelected(false);
        }

        // 格式 等级
        if (itemInfo.getLevel() < 10) {
            // Levels below 10 get a leading zero, so level 7 shows as "Lv 07" while level 12 shows
            // as "Lv 12".
            holder.mTv_grade.setText("Lv 0" + itemInfo.getLevel());

        } else {
            holder.mTv_grade.setText("Lv " + itemInfo.getLevel());
        }

        holder.mTv_content.setText(itemInfo.getUserDesc());
        // The old listener from a recycled holder is detached before the check state is set,
        // so it cannot fire with the old row's position and item.
        holder.togglebutton.setOnCheckedChangeListener(null);
        holder.togglebutton.setChecked(itemInfo.isRemind());

        // 绑定监听
        holder.togglebutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener is attached only after setChecked, so restoring the stored state
                // during binding does not reach it. Later changes report the position and item
                // captured for this bind.
                if (mListener != null) {
                    mListener.onToggleButtonClicked(position,itemInfo,isChecked);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return listItems == null ? 0 : listItems.size();
    }

    // ViewHolder 里需要展示的信息
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder and reused across binds. Their ids come from
         * ksyun_message_adapter_item.
         */
        public SimpleDraweeView mIv_photo;
        public TextView mTv_name;
        public ImageView mIv_sex;
        public TextView mTv_grade;
        public TextView mTv_content;
        public ToggleButton togglebutton;

        public ViewHolder(View view) {
            super(view);
            mIv_photo  =  (SimpleDraweeView)view.findViewById(R.id.iv_photo);
            mTv_name   = (TextView) view.findViewById(R.id.tv_name);
            mIv_sex    = (ImageView) view.findViewById(R.id.iv_sex);
            mTv_grade  = (TextView) view.findViewById(R.id.tv_grade);
            mTv_content= (TextView) view.findViewById(R.id.tv_content); // 简介
            togglebutton = (ToggleButton) view.findViewById(R.id.togglebutton);
        }
    }

    // 设置点击监听
    public void setListClickListener(ListClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Implemented by the screen that owns the list. isCheck is the toggle's new state.
     */
    public interface ListClickListener {
        void onToggleButtonClicked(int position,RelationLisResponse.AnchorRelationUserInfo itemInfo, boolean isCheck);
    }
}
