/*
 * Lists fans in rows that reuse the blacklist item layout, showing avatar, name, description,
 * level badge, an official marker and a follow button. The button's image reflects whether the
 * relation is already set. Positions map straight to list indices, and the list is held by
 * reference, so removeItem edits the caller's list. Two optional listeners get callbacks. The
 * follow button reports the position and the action to request, and an avatar tap reports the
 * position for opening a user page.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.utils.UserUtils;

import java.util.List;

/**
 * 粉丝列表
 */
public class FansListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<RelationLisResponse.AnchorRelationUserInfo> listItems;
    private HeaderClickListener mHeaderListener;
    private ListClickListener mListener;
    /**
     * Stores the caller's list without copying it, and prepares an inflater from the given
     * context.
     */
    public FansListAdapter(Context context, List<RelationLisResponse.AnchorRelationUserInfo> listItems) {
        this.mContext = context;
        this.listItems = listItems;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Uses the same row layout as the blacklist, and the follow button and official icon are
        // looked up from it by id.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ksyun_black_list_adapter_item, parent, false);
        return new FansViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns a FansViewHolder.
        FansViewHolder holder = (FansViewHolder) mholder;
        final RelationLisResponse.AnchorRelationUserInfo itemInfo = listItems.get(position);
        //背景颜色信息
        holder.mUserInfoLl.setBackgroundColor(mContext.getResources().getColor(R.color.white));

        if (!TextUtils.isEmpty(itemInfo.getUrl())) {
            ImageLoader.loadImageWithHolder(holder.mIv_photo, itemInfo.getUrl(), mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
        } else {
            ImageLoader.loadImageWithHolder(holder.mIv_photo, "", mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
        }

        // Made visible on every bind, and its image is then chosen by the relation flag below.
        holder.mIv_follow.setVisibility(View.VISIBLE);

        if (itemInfo.isRelationValue()) {
            holder.mIv_follow.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ksyun_btn_search_followed));
        } else {
            holder.mIv_follow.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ksyun_btn_search_follow));
        }
        holder.mTv_name.setText(itemInfo.getName());

        if (TextUtils.isEmpty(itemInfo.getUserDesc())) {
            holder.mTv_content.setText(mContext.getResources().getString(R.string.default_brief));
        } else {
            holder.mTv_content.setText(itemInfo.getUserDesc());
        }

        // A level of 0 is displayed as "1", and any other level as its own number.
        if (itemInfo.getLevel() == 0) {
            holder.mTv_grade.setText("1");
        } else {
            holder.mTv_grade.setText(String.valueOf(itemInfo.getLevel()));
        }

        holder.mTv_grade.setBackgroundDrawable(UserUtils.getLevelIconByLevel(mContext, itemInfo.getLevel()));

        // Visibility is set in both branches so a recycled holder does not keep the previous row's
        // marker.
        if (itemInfo.isOfficial()) {
            holder.mOfficial.setVisibility(View.VISIBLE);
        } else {
            holder.mOfficial.setVisibility(View.GONE);
        }

        // Reports the opposite of the current relation, read when the click happens. An item
        // already related sends false, and an unrelated one sends true.
        holder.mIv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    if (itemInfo.isRelationValue()) {
                        mListener.onFollowBtnClicked(position, false);
                    } else {
                        mListener.onFollowBtnClicked(position, true);
                    }
                }
            }
        });

        // Sends the bind-time position only when an avatar listener has been set.
        holder.mIv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHeaderListener != null) {
                    mHeaderListener.onJumpUserPage(position);
                }
            }
        });

    }


    /**
     * Removes by index and rebinds all rows, so the positions captured by the click listeners
     * match the new list.
     */
    public void removeItem(int position) {
        listItems.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once, including the follow button and the official marker.
     */
    public static class FansViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mUserInfoLl;
        public RelativeLayout number_title;
        public SimpleDraweeView mIv_photo;
        public TextView mTv_name;
        public TextView mTv_grade;
        public TextView mTv_content;
        public ImageView mIv_follow;
        private final ImageView mOfficial;

        public FansViewHolder(View view) {
            super(view);

            mUserInfoLl = (LinearLayout) view.findViewById(R.id.user_info_ll);
            mIv_photo = (SimpleDraweeView) view.findViewById(R.id.iv_photo);
            mTv_name = (TextView) view.findViewById(R.id.tv_name);
            mTv_grade = (TextView) view.findViewById(R.id.tv_grade);
            mTv_content = (TextView) view.findViewById(R.id.tv_content);
            mIv_follow = (ImageView) view.findViewById(R.id.btn_follow);
            mOfficial = (ImageView) view.findViewById(R.id.item_user_info_official_iv);

        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return listItems == null ? 0 : listItems.size();
    }

    public void setmHeaderListener(HeaderClickListener headListener) {
        mHeaderListener = headListener;
    }

    public void setListClickListener(ListClickListener listener) {
        this.mListener = listener;
    }

    /**
     * RecyclerView 元素中的点击监听
     */
    public interface ListClickListener {
        /**
         * isFollow is true when the row was not yet related at click time, and false when it was.
         */
        void onFollowBtnClicked(int pos, boolean isFollow);
    }

    /**
     * RecyclerView 元素中头像点击监听
     */
    public interface HeaderClickListener {
        void onJumpUserPage(int pos);
    }
}
