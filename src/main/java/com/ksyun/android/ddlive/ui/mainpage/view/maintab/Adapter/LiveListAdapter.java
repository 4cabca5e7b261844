/*
 * Shows live or replayed broadcasts as square cover cards in a RecyclerView, each with anchor
 * name, avatar, title, topic, place and viewer count. When built for a follow list, position 0
 * gets a separate header view and click callbacks receive the position shifted down by one;
 * otherwise every position is a card. Data comes from the constructor or setData. Taps on a card
 * or its avatar are passed to the ListClickListener with a position and the anchor's record.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.utils.ScreenSizeUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<QueryRecommendListResponse.RecommendInfo> listItems;
    /**
     * When true, the list starts with the follow header; this flag controls both the header view
     * and the position shift in click callbacks.
     */
    private boolean ifFollowList;
    private LayoutInflater inflater;
    /**
     * View type reported for position 0; every other position reports 0.
     */
    private final int FIRST_ITEM = 1;
    /**
     * Overlay list for cover images. It is rebuilt with a single shadow drawable each time a card
     * holder is created, and passed to the cover loader on bind.
     */
    private List<Drawable> mOverlays;
    /**
     * Corner radius passed to both cover-loading calls.
     */
    private final static float IMAGE_RADIUS = 20;

    public LiveListAdapter(Context context, List<QueryRecommendListResponse.RecommendInfo> listItems, boolean ifFollowList) {
        mContext = context;
        this.listItems = listItems;
        this.ifFollowList = ifFollowList;
        //Inflater : 是一个布局填充器。作用就是将自己类中的布局填充到其他的布局中去
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is typed FIRST_ITEM even in a non-follow list, where onCreateViewHolder still
        // makes it an ordinary card.
        if (position == 0) return FIRST_ITEM;
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (ifFollowList && viewType == FIRST_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ksyun_follow_head_item, parent, false);
            holder = new FollowHeadViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ksyun_anchorlist_view_item, parent, false);
            holder = new ViewHolder(v);
            // Set before any card is bound, because onBindViewHolder only runs on holders created
            // here.
            mOverlays = new ArrayList<>();
            mOverlays.add(mContext.getResources().getDrawable(R.mipmap.ksyun_shadow_all));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, final int position) {
        // In a follow list, the row at position p shows listItems.get(p), while click callbacks
        // get p - 1. For example, p = 3 shows element 3 and reports 2. getItemCount is just the
        // list size, so the header takes position 0 and element 0 is never drawn as a card.
        final int absolutePos = position - (ifFollowList ? 1 : 0);
        // Header holders carry no views to fill, so only card holders are bound.
        if (baseHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) baseHolder;
            final QueryRecommendListResponse.RecommendInfo mAnchor = listItems.get(position);

            //设置主播封面图 切成正方形
            ViewGroup.LayoutParams mLayoutParams = holder.mAnchorCover.getLayoutParams();

            // Setting the width to the screen width and the height to the same value makes the
            // cover square; for example, a 1080 px wide screen gives a 1080 x 1080 cover.
            mLayoutParams.width = ScreenSizeUtil.getScreenWidth(mContext);
            mLayoutParams.height = mLayoutParams.width;

            holder.mAnchorCover.setLayoutParams(mLayoutParams);

            if (!TextUtils.isEmpty(mAnchor.getAnchorName())) {
                holder.mAnchorName.setText(mAnchor.getAnchorName());
            } else {
                holder.mAnchorName.setText("");
            }
            if (mAnchor.getPlayType() == 2) {//如果是回播,那么LiveStateImage显示playback图标
                holder.liveStateImage.setImageResource(R.mipmap.ksyun_icon_playback);
            } else {//如果是直播,那么LiveStateImage显示live图标
                holder.liveStateImage.setImageResource(R.mipmap.ksyun_icon_live);
            }

            // Only a URL containing the substring "http:" is loaded. An empty URL, or one starting
            // "https:", loads the empty string instead, so the default avatar shows.
            if (!TextUtils.isEmpty(mAnchor.getAnchorUrl()) && mAnchor.getAnchorUrl().contains("http:")) {
                ImageLoader.loadImageWithHolder(holder.mAnchorAvatar, mAnchor.getAnchorUrl(), mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
            } else {
                ImageLoader.loadImageWithHolder(holder.mAnchorAvatar, "", mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
            }

            // The title/topic row is hidden only when both are empty. If only one is set, the
            // other's text is cleared so a recycled card does not keep old text.
            if (TextUtils.isEmpty(mAnchor.getAnchorTitle()) && TextUtils.isEmpty(mAnchor.getTopicName())) {
                holder.topicLL.setVisibility(View.GONE);
            } else {
                holder.topicLL.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mAnchor.getAnchorTitle())) {
                    holder.mAnchorDesc.setText(mAnchor.getAnchorTitle());
                } else {
                    holder.mAnchorDesc.setText("");
                }
                if (!TextUtils.isEmpty(mAnchor.getTopicName())) {
                    // The topic name is wrapped with the connector string on both sides.
                    holder.topicTv.setText(mContext.getResources().getString(R.string.ksyun_topic_connector) + mAnchor.getTopicName() + mContext.getResources().getString(R.string.ksyun_topic_connector));
                } else {
                    holder.topicTv.setText("");
                }
            }

            // An empty location leaves the place text untouched, so a recycled card keeps the
            // place it showed before. When the location equals that fixed text and anchorPos is
            // set, anchorPos is shown instead.
            if (!TextUtils.isEmpty(mAnchor.getLocation())) {
                if (mAnchor.getLocation().equals("在火星?") && !TextUtils.isEmpty(mAnchor.getAnchorPos())) {
                    LogUtil.d("locationDefault", mAnchor.getAnchorPos());
                    holder.mAnchorPlace.setText(mAnchor.getAnchorPos());
                } else {
                    holder.mAnchorPlace.setText(mAnchor.getLocation());
                }

            }

            // Concatenating with an empty string makes setText receive a string.
            holder.mAnchorViewerCount.setText(mAnchor.getRoomUserNumber() + "");

            // Covers with a URL containing "http:" load with the shadow overlays and rounded
            // corners. Any other cover loads the empty URL with the default background and the
            // same radius.
            if (!TextUtils.isEmpty(mAnchor.getThumbnail()) && mAnchor.getThumbnail().contains("http:")) {
                ImageLoader.loadImageWithOverLayWithFalureImg(holder.mAnchorCover, mAnchor.getThumbnail(), mOverlays, mContext.getResources().getDrawable(R.mipmap.ksyun_big_head_default_bg_icon),
                        mContext.getResources().getDrawable(R.mipmap.ksyun_big_head_default_bg_icon), mContext, IMAGE_RADIUS, 0);
            } else {
                ImageLoader.loadImageWithHolderRadius(holder.mAnchorCover, "", mContext.getResources().getDrawable(R.mipmap.ksyun_big_head_default_bg_icon),
                        mContext.getResources().getDrawable(R.mipmap.ksyun_big_head_default_bg_icon), false, IMAGE_RADIUS, 0);
            }

            // Listeners are set on every bind, so a recycled card reports its current anchor. The
            // follow branch reports absolutePos and the other branch reports the raw position.
            if (ifFollowList) {
                holder.mParentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onListClicked(absolutePos, mAnchor);
                        }
                    }
                });
                holder.mAnchorAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onListClickedToAnchor(absolutePos, mAnchor);
                        }
                    }
                });
            } else {
                holder.mParentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onListClicked(position, mAnchor);
                        }
                    }
                });
                holder.mAnchorAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onListClickedToAnchor(position, mAnchor);
                        }
                    }
                });
            }
        }
    }


    @Override
    public int getItemCount() {
        // Counts list elements only; in a follow list the header is not added on top but takes
        // position 0.
        return listItems == null ? 0 : listItems.size();
    }

    /**
     * 行ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView mAnchorAvatar;
        SimpleDraweeView mAnchorCover;
        TextView mAnchorName;
        TextView mAnchorDesc;
        TextView mAnchorViewerCount;
        TextView mAnchorPlace;
        ImageView liveStateImage;
        View paddingView;
        View mParentView;
        RelativeLayout rl_photo;
        LinearLayout topicLL;
        TextView topicTv;

        public ViewHolder(View view) {
            super(view);
            mAnchorAvatar = (SimpleDraweeView) view.findViewById(R.id.iv_player_header);
            mAnchorCover = (SimpleDraweeView) view.findViewById(R.id.iv_player_cover);
            liveStateImage = (ImageView) view.findViewById(R.id.recommend_anthor_Tag);
            mAnchorName = (TextView) view.findViewById(R.id.iv_player_name);
            mAnchorViewerCount = (TextView) view.findViewById(R.id.tv_player_viewer_count);
            mAnchorDesc = (TextView) view.findViewById(R.id.tv_player_content_desc);
            mAnchorPlace = (TextView) view.findViewById(R.id.tv_player_place);
            rl_photo = (RelativeLayout) view.findViewById(R.id.item_anchor_list_name_rl);
            topicLL = (LinearLayout) view.findViewById(R.id.item_anchor_list_topic_ll);
            topicTv = (TextView) view.findViewById(R.id.item_anchor_list_topic_tv);
            paddingView = view.findViewById(R.id.item_padding_view);
            mParentView = view;

        }
    }


    public class FollowHeadViewHolder extends RecyclerView.ViewHolder {
        public FollowHeadViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Null until setListClickListener is called, and each click handler checks it when tapped.
     */
    private ListClickListener mListener;

    public interface ListClickListener {
        void onListClicked(int position, QueryRecommendListResponse.RecommendInfo anchor);

        void onListClickedToAnchor(int position, QueryRecommendListResponse.RecommendInfo anchor);
    }

    /**
     * Replaces the reference without notifying the adapter, so the caller must call a notify
     * method for the RecyclerView to redraw.
     */
    public void setData(List<QueryRecommendListResponse.RecommendInfo> listItems) {
        this.listItems = listItems;
    }

    public void setListClickListener(ListClickListener listener) {
        this.mListener = listener;
    }
}
