/*
 * Fills room-manager rows with avatar, nickname, level badge and a sex indicator, reading the list
 * passed to the constructor by adapter position. A long press on a row reports its position and
 * data through an optional OnRemoveListener, and the press is consumed only when such a listener
 * exists.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.RoomManagerInfo;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.utils.UserUtils;

import java.util.List;

public class ManagerListAdapter extends RecyclerView.Adapter{
    private OnRemoveListener mListener;
    /**
     * Must not be null, since getItemCount calls size on it directly.
     */
    private List<RoomManagerInfo> mList;
    private Context mContext;

    /**
     * Can be left unset, because the long-press handler checks for null.
     */
    public void setOnRemoveListener(OnRemoveListener listener) {
        mListener = listener;
    }

    public ManagerListAdapter(Context context, List<RoomManagerInfo> itemList) {
        mContext = context;
        mList = itemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated against the parent without attaching it, and RecyclerView attaches
        // it later.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ksyun_manager_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        // The white background is reapplied on every bind.
        mHolder.ll_parent_view.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        final RoomManagerInfo itemInfo = mList.get(position);

        // A null or empty URL becomes an empty string, and the default avatar is passed for both
        // image slots.
        if (!TextUtils.isEmpty(itemInfo.getUrl())) {
            ImageLoader.loadImageWithHolder(mHolder.iv_header, itemInfo.getUrl(), mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
        } else {
            ImageLoader.loadImageWithHolder(mHolder.iv_header, "", mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
        }

        // When the nickname is null or empty, the name view is left as it was rather than set.
        if (!TextUtils.isEmpty(itemInfo.getNickName())) {
            mHolder.tv_name.setText(itemInfo.getNickName());
        }

        mHolder.tv_grade.setText(String.valueOf(itemInfo.getLevel()));
        mHolder.tv_grade.setBackgroundDrawable(UserUtils.getLevelIconByLevel(mContext, itemInfo.getLevel()));
        // A sex value of 2 selects the icon, and every other value clears the selection. Because
        // this is set on each bind, a recycled holder does not keep the last state.
        if (itemInfo.getSex() == 2) {
            mHolder.iv_sex.setSelected(true);
        } else {
            mHolder.iv_sex.setSelected(false);
        }


        // The position and itemInfo captured here are from this bind.
        mHolder.ll_parent_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mListener != null) {
                    mListener.onRemove(position, itemInfo);
                    return true;
                }
                // Returning false leaves the long press unconsumed when no listener is set.
                return false;
            }
        });


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

     /**
      * An inner, non-static class, so each holder keeps a reference to its adapter. It looks up
      * the row's views once when created.
      */
     public class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView iv_header;
        private TextView tv_name;
        private ImageView iv_sex;
        private TextView tv_grade;
        private RelativeLayout ll_parent_view;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_header = (SimpleDraweeView) itemView.findViewById(R.id.iv_avarta);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_sex = (ImageView) itemView.findViewById(R.id.iv_sex);
            tv_grade = (TextView) itemView.findViewById(R.id.tv_grade);
            ll_parent_view = (RelativeLayout) itemView.findViewById(R.id.ll_parent_view);

        }
    }

    /***
     * 点击监听回调接口
     */

    public interface OnRemoveListener {
        /**
         * Receives the bind-time position and the RoomManagerInfo shown in that row.
         */
        void onRemove(int pos, RoomManagerInfo info);
    }

}
