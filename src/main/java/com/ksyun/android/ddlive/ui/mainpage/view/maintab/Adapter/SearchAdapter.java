/*
 * Binds a list of user search results to RecyclerView rows and forwards row and follow-button taps
 * to a single listener. onCreateViewHolder inflates one item layout, and ViewHolder caches its
 * child views. onBindViewHolder then sets the nickname, the avatar, the official badge, the follow
 * icon, the live badge and the level badge from one STSearchUserInfo, and attaches click handlers
 * that capture that item and its position. The caller should call setListClickListener before rows
 * can be tapped.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter;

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
import com.ksyun.android.ddlive.bean.protocol.response.STSearchUserInfo;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.utils.UserUtils;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    public static final String TOPIC_CONNECTOR = "#";
    /**
     * The caller's list is stored by reference, so the caller must notify the adapter after
     * changing it.
     */
    private List<STSearchUserInfo> list;
    private Context mContext;
    private final LayoutInflater mInflater;


    public SearchAdapter(Context pieContext,List<STSearchUserInfo> pieListAnchor) {
        mContext = pieContext;
        list =  pieListAnchor;
        mInflater = LayoutInflater.from(pieContext);
    }

    @Override
    public SearchAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null root, the inflated item is not attached to the parent and its root layout
        // parameters from XML are not applied.
        final View v = mInflater.inflate(R.layout.ksyun_search_item, null);
        final ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final SearchAdapter.ViewHolder viewHolder, final int position) {
        final STSearchUserInfo info = list.get(position);
        viewHolder.titleTv.setText(info.getNickName());
        // An empty URL still goes through the loader, so the default avatar is shown instead of an
        // image left over from a recycled row.
        if (!TextUtils.isEmpty(info.getHeadUrl())) {
            ImageLoader.loadImageWithHolder(viewHolder.iconImg, info.getHeadUrl(),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    true);
        } else {
            ImageLoader.loadImageWithHolder(viewHolder.iconImg, "",
                    mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                    true);
        }
        // Both branches set visibility, so a recycled row never keeps a badge from an earlier
        // user.
        if (info.isOfficial()) {
            viewHolder.mOfficial.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mOfficial.setVisibility(View.GONE);
        }
        //判断是否已关注
        if (info.getIsConcern()==1) {
            // Only the value 1 counts as followed, and any other value shows the follow icon. The
            // button is visible in both cases, so only its background changes.
            viewHolder.favImg.setVisibility(View.VISIBLE);
            viewHolder.favImg.setBackgroundResource(R.mipmap.ksyun_btn_search_followed);
        } else {
            viewHolder.favImg.setVisibility(View.VISIBLE);
            viewHolder.favImg.setBackgroundResource(R.mipmap.ksyun_btn_search_follow);
        }
        //判断是否正在直播
        if (info.getIsLive()==1) {
            viewHolder.livingImg.setVisibility(View.VISIBLE);
            viewHolder.livingImg.setBackgroundResource(R.mipmap.ksyun_search_living);
        } else {
            //隐藏
            viewHolder.livingImg.setVisibility(View.GONE);
        }

        // The followed check runs at click time on the same info object. The listener gets true
        // for a user who is already followed (a tap to unfollow) and false otherwise. Taps are
        // dropped while no listener is set.
        viewHolder.favImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener !=null) {
                    //已关注，点击取消关注
                    if(info.getIsConcern()==1){
                        mListener.onFollowBtnClicked(true,position,info);
                    }
                    //未关注，点击关注
                    else {
                        mListener.onFollowBtnClicked(false,position,info);
                    }
                }
            }
        });
        // The badge is filled only when a level icon exists for this level. A level of 0 is shown
        // as "1", while any other level is shown as its own number, for example 12 shows "12".
        if(UserUtils.getLevelIconByLevel(mContext,info.getLevel())!=null) {
            viewHolder.levelTv.setVisibility(View.VISIBLE);
            if (info.getLevel() == 0) {
                viewHolder.levelTv.setText("1");
            }else {
                viewHolder.levelTv.setText(String.valueOf(info.getLevel()));
            }
            viewHolder.levelTv.setBackgroundDrawable(UserUtils.getLevelIconByLevel(mContext, info.getLevel()));
        }

        // A user who is live (isLive 1) goes to the live-room callback. Any other user goes to the
        // user callback, with the open id cast to int to fit the listener's parameter.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(info.getIsLive()==1){//跳转到直播间
                    mListener.onLivingBtnClicked(info);
                }else {//跳转到个人首页
                    mListener.onSearchUserClicked(position,(int)info.getOpenId(),info.getNickName());
                }
            }
        });

    }
    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up the row's child views once per inflated item, so binding does no view searches.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        public TextView titleTv;
        private final SimpleDraweeView iconImg;
        private final ImageView favImg;
        private final ImageView livingImg;
        private TextView levelTv;
        private final RelativeLayout layout;
        private final ImageView mOfficial;


        public ViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.search_user_item_layout);
            titleTv=(TextView)itemView.findViewById(R.id.ksyun_search_result_item_title_tv);
            iconImg =(SimpleDraweeView) itemView.findViewById(R.id.ksyun_search_result_item_icon_img);
            favImg=(ImageView)itemView.findViewById(R.id.ksyun_search_result_item_favourite);
            livingImg=(ImageView)itemView.findViewById(R.id.ksyun_search_result_item_living);
            levelTv=(TextView)itemView.findViewById(R.id.ksyun_search_result_item_level);
            mOfficial = (ImageView) itemView.findViewById(R.id.item_user_info_official_iv);
        }
    }

    /**
     * Callbacks for the three taps a row supports: the row of a live user, the row of any other
     * user, and the follow button.
     */
    public interface ListClickListener {

        void onLivingBtnClicked(STSearchUserInfo pieInfo);
        void onSearchUserClicked(int position,int openId,String title);
        void onFollowBtnClicked(boolean isConnected,int position,STSearchUserInfo pieInfo);

    }


    private ListClickListener mListener;

    public void setListClickListener(ListClickListener listener) {
        mListener = listener;
    }
}
