/*
 * Fills a list of cards for recommended broadcasts. Each card shows a cover, the anchor's avatar,
 * name, audience count and location, and a live-or-playback icon. onCreateViewHolder picks a
 * separate card layout on devices below API 21. onBindViewHolder loads the cover through Picasso
 * and the avatar through ImageLoader, falling back to default drawables when a URL is empty. Taps
 * on a card go to the listener set through setListClickListener, with the bound position and item.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 功  能：程序主页面录播界面列表适配器
 *
 */
public class NewestListAdapter extends RecyclerView.Adapter<NewestListAdapter.ViewHolder> {

    private static final float IMAGE_RADIUS = 20f;
    private final LayoutInflater mInflater;
    private Context mContext;

    /**
     * Held by reference and never copied here. It must not be null, because getItemCount reads its
     * size directly.
     */
    private ArrayList<QueryRecommendListResponse.RecommendInfo> list;

    private ListClickListener mListener;

    public NewestListAdapter(Context context, ArrayList<QueryRecommendListResponse.RecommendInfo> list) {
        mContext = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v;

        // 低于 API 21 使用单独的布局
        if (Build.VERSION.SDK_INT < 21) {
            // Inflating against the parent without attaching keeps the root's layout params from the XML.
            v = mInflater.inflate(R.layout.ksyun_newest_item_lower_version, viewGroup, false);
        } else
            v = mInflater.inflate(R.layout.ksyun_newest_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final QueryRecommendListResponse.RecommendInfo mAnchor = list.get(position);
        // An empty or null name clears the text, so a recycled card does not keep the previous
        // anchor's name.
        if(!TextUtils.isEmpty(mAnchor.getAnchorName())){
            holder.mName.setText(mAnchor.getAnchorName());
        } else {
            holder.mName.setText("");
        }
        // Prefixing an empty string turns the number into text, so setText does not look it up as
        // a string resource id.
        holder.mCount.setText(""+mAnchor.getRoomUserNumber());
        holder.mPlace.setText(mAnchor.getLocation());

        // Any play type other than 2 falls into the live branch.
        if (mAnchor.getPlayType() == 2) {
            // 录播
            holder.mType.setImageResource(R.mipmap.ksyun_icon_playback);
        } else {
            //直播
            holder.mType.setImageResource(R.mipmap.ksyun_icon_live);
        }

        // The same default image serves as placeholder and error image. With no thumbnail, Picasso
        // loads that resource directly, which also replaces any cover left on a recycled card.
        if (!TextUtils.isEmpty(mAnchor.getThumbnail())) {
            Picasso.with(mContext).load(mAnchor.getThumbnail())
                    .error(R.mipmap.ksyun_small_head_default_bg_icon)
                    .placeholder(R.mipmap.ksyun_small_head_default_bg_icon)
                    .into(holder.mCoverIv);
        } else {
            Picasso.with(mContext).load(R.mipmap.ksyun_small_head_default_bg_icon)
                    .error(R.mipmap.ksyun_small_head_default_bg_icon)
                    .placeholder(R.mipmap.ksyun_small_head_default_bg_icon)
                    .into(holder.mCoverIv);

        }

        if (!TextUtils.isEmpty(mAnchor.getAnchorUrl())) {
            ImageLoader.loadImageWithHolder(holder.mHeadIv, mAnchor.getAnchorUrl(),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_30),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_30), true);

        } else {

            // An empty URL is still passed to ImageLoader so that the default avatar is set
            // instead of the previous card's avatar staying in place.
            ImageLoader.loadImageWithHolder(holder.mHeadIv, "",
                    mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_30),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_30), true);

        }

        // The listener is read at click time, so one set after binding is still used. The position
        // and item are the ones captured in this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onListClicked(position,mAnchor);
                }
            }


        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the card's views, found once per inflated layout. Both the API 21 layout and the
     * lower-version layout must define these ids.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        ImageView mCoverIv;                     //封面
        ImageView mType;                        //直播或者录播，
        LinearLayout mInfoLl;                // “tv_anchor_name","tv_place","tv_count"框架
        SimpleDraweeView mHeadIv;              //主播头像
        TextView mName;                         //主播名字
        TextView mCount;                        //观众数量
        TextView mPlace;                        //主播位置

        CardView mCardView;                        //整个框架

        public ViewHolder(View itemView) {
            super(itemView);
            mCoverIv = (ImageView) itemView.findViewById(R.id.item_newest_cover_sd);
            mType = (ImageView) itemView.findViewById(R.id.item_newest_type_iv);
            mInfoLl = (LinearLayout) itemView.findViewById(R.id.item_newest_info_ll);
            mHeadIv = (com.facebook.drawee.view.SimpleDraweeView) itemView.findViewById(R.id.item_newest_header_sd);
            mName = (TextView) itemView.findViewById(R.id.item_newest_name);
            mCount = (TextView) itemView.findViewById(R.id.item_newest_count);
            mPlace = (TextView) itemView.findViewById(R.id.item_newest_place);

            mCardView = (CardView) itemView.findViewById(R.id.card_view);
        }
    }

    public void setListClickListener(ListClickListener listener){

        this.mListener = listener;

    }
    /**
     * Receives the clicked position and its RecommendInfo.
     */
    public interface ListClickListener{
        void onListClicked(int position, QueryRecommendListResponse.RecommendInfo info);
    }

}
