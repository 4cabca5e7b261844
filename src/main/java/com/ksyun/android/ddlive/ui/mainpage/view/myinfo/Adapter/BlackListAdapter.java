/*
 * Shows blacklisted users in a RecyclerView, one row per entry in the list passed to the
 * constructor, each built from one item layout and filled with avatar, nickname, brief text and a
 * level badge. The adapter keeps the caller's list by reference, so removeItem shortens that same
 * list. A long press on a row sends the row position and its data to the listener set through
 * setListClickListener. That setter is expected to run before any row is long-pressed, because the
 * press calls the listener directly.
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
import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.utils.UserUtils;

import java.util.List;

/**
 * 黑名单
 */
public class BlackListAdapter extends RecyclerView.Adapter<BlackListAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Backing list read by adapter position with no header offset, so position 0 is
     * listItems.get(0).
     */
    private List<UserBlackListInfo> listItems;
    private ListClickListener mListener;
    private int OpenId;
    private int tab;

    public BlackListAdapter(Context context, List<UserBlackListInfo> listItems) {
        this.mContext = context;
        this.listItems = listItems;
        inflater = LayoutInflater.from(context);
        // Read once when the adapter is built, so a later change to the stored user info is not
        // reflected in this field.
        OpenId = UserInfoManager.getUserInfo().getUserId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while RecyclerView itself attaches the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ksyun_black_list_adapter_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final UserBlackListInfo itemInfo = listItems.get(position);
        //背景颜色信息
        holder.mUserInfoLl.setBackgroundColor(mContext.getResources().getColor(R.color.white));

        // A null or empty URL is swapped for an empty string, and the same default avatar drawable
        // is passed for both image slots in either branch.
        if (!TextUtils.isEmpty(itemInfo.getUrl())) {
            ImageLoader.loadImageWithHolder(holder.mIv_photo, itemInfo.getUrl(), mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
        } else {
            ImageLoader.loadImageWithHolder(holder.mIv_photo, "", mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
        }

        holder.mTv_name.setText(itemInfo.getNickName());

        // A null or empty detail falls back to the default_brief string resource.
        if (TextUtils.isEmpty(itemInfo.getDetail())) {
            holder.mTv_content.setText(mContext.getResources().getString(R.string.default_brief));
        } else {
            holder.mTv_content.setText(itemInfo.getDetail());
        }

        holder.mTv_grade.setText(String.valueOf(itemInfo.getLevel()));
        // The badge background is picked by level through UserUtils, and the number itself is
        // drawn as text on top of it.
        holder.mTv_grade.setBackgroundDrawable(UserUtils.getLevelIconByLevel(mContext, itemInfo.getLevel()));

        // The listener is set again on every bind, replacing the one left by the item this
        // recycled holder showed before. It captures this bind's position and itemInfo.
        holder.mUserInfoLl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mListener.onFollowBtnClicked(position, itemInfo);
                // Returning true marks the long press as consumed.
                return true;
            }
        });

    }

    /**
     * Removes by index and then calls notifyDataSetChanged, which rebinds every row so the
     * positions captured by the long-press listeners match the shortened list.
     */
    public void removeItem(int position) {
        listItems.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's child views once, when the holder is created, so each bind reuses them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mUserInfoLl;
        public RelativeLayout number_title;
        public SimpleDraweeView mIv_photo;
        public TextView mTv_name;
        public TextView mTv_grade;
        public TextView mTv_content;
        public ImageView mIv_sex;

        public ViewHolder(View view) {
            super(view);

            mUserInfoLl = (LinearLayout) view.findViewById(R.id.user_info_ll);
            mIv_photo = (SimpleDraweeView) view.findViewById(R.id.iv_photo);
            mTv_name = (TextView) view.findViewById(R.id.tv_name);
            mTv_grade = (TextView) view.findViewById(R.id.tv_grade);
            mTv_content = (TextView) view.findViewById(R.id.tv_content);

        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return listItems == null ? 0 : listItems.size();
    }

    public void setListClickListener(ListClickListener listener) {
        this.mListener = listener;
    }

    /**
     * RecyclerView 元素中的点击监听
     */
    public interface ListClickListener {
        /**
         * Receives the position captured at bind time and the matching list entry.
         */
        void onFollowBtnClicked(int pos, UserBlackListInfo info);
    }

}
