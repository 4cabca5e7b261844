/*
 * Lists replays as rows with a cover, avatar, nickname, position text and viewer count. The rows
 * are bound from a list of MyReleaseInfo kept by reference. Covers load through Picasso and fall
 * back to a bundled default image when the thumbnail is empty. Avatars load through ImageLoader
 * with a default avatar as placeholder and failure image. A tap anywhere on a row reports only its
 * adapter position to the OnClickReplayItemListener, if one is set.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.MyReleaseInfo;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Program : 回放界面回放列表
 */
public class ReplayListAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference; getItemCount calls size() on it directly, so it must not be null.
     */
    private List<MyReleaseInfo> mList;
    private Context mContext;
    private OnClickReplayItemListener mListener;
    private static final float IMAGE_RADIUS = 20;//图片圆角角度

    public void setOnClickReplayItemListener(OnClickReplayItemListener listener) {
        mListener = listener;
    }

    public ReplayListAdapter(Context context, List<MyReleaseInfo> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ksyun_fragment_replay_list_iterm, parent, false);
        mOverlays = new ArrayList<>();
        mOverlays.add(mContext.getResources().getDrawable(R.mipmap.ksyun_shadow_all));
        return new ReplayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ReplayViewHolder mHolder = (ReplayViewHolder) holder;

        final MyReleaseInfo mInfo = mList.get(position);


        //封面
        if (!TextUtils.isEmpty(mInfo.getThumbnail())) {
            Picasso
                    .with(mContext)
                    .load(mInfo.getThumbnail())
                    .into(mHolder.iv_bg);
        } else {
            Picasso
                    .with(mContext)
                    .load(R.mipmap.ksyun_small_head_default_bg_icon)
                    .into(mHolder.iv_bg);
        }
        // An empty head URL loads an empty address, leaving the 30 size default avatar as
        // placeholder and failure image.
        if (!TextUtils.isEmpty(mInfo.getHeadUrl())) {
            // 头像
            ImageLoader.loadImageWithHolder(mHolder.iv_photo, mInfo.getHeadUrl(), mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_30), mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_30), true);
        } else {
            // 头像
            ImageLoader.loadImageWithHolder(mHolder.iv_photo, "", mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_30), mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_30), true);
        }
        //昵称
        if (!TextUtils.isEmpty(mInfo.getNickName())) {
            mHolder.tv_name.setText(mInfo.getNickName());
        }
        //地址
        if (!TextUtils.isEmpty(mInfo.getAnchorPos())) {
            mHolder.tv_posiiton.setText(mInfo.getAnchorPos());
        }
        // The viewer count is shown as its decimal string.
        mHolder.tv_watcher_num.setText(mInfo.getViewerNum() + "");
        // A new listener is attached on each bind, so the position it passes is the one this row
        // was bound at.
        mHolder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.replayItemOnClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private List<Drawable> mOverlays;

    /**
     * Caches the row's child views; parentView is the whole item view and takes the row taps.
     */
    public class ReplayViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_posiiton;
        ImageView iv_bg;
        SimpleDraweeView iv_photo;
        TextView tv_watcher_num;
        View parentView;

        public ReplayViewHolder(View itemView) {
            super(itemView);

            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_posiiton = (TextView) itemView.findViewById(R.id.tv_position);
            iv_bg = (ImageView) itemView.findViewById(R.id.iv_bg);
            iv_photo = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            tv_watcher_num = (TextView) itemView.findViewById(R.id.tv_watcher_num);
            parentView = itemView;
        }
    }

    /**
     * Receives only the tapped row's adapter position.
     */
    public interface OnClickReplayItemListener {
        void replayItemOnClick(int position);
    }
}
