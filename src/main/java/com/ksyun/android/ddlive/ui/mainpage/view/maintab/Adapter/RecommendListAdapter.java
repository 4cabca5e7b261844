/*
 * Builds the recommended anchor list, which can start with one banner row holding a cycling pager.
 * When the banner list is non-empty, row 0 is the banner and each later row maps to anchor index
 * position minus one; otherwise rows map one to one. getItemViewType, getItemCount and
 * onBindViewHolder all apply that same offset and must stay in step. Anchor rows show cover,
 * avatar, name, live or playback icon, title and topic, location and viewer count, and they report
 * taps to the ListClickListener. Banner taps go to the BannerClickListenner, and setData swaps the
 * anchor list without notifying the adapter.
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
import com.ksyun.android.ddlive.bean.business.STBannerInfo;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.widget.CycleViewPager;
import com.ksyun.android.ddlive.utils.PreferencesUtil;
import com.ksyun.android.ddlive.utils.ScreenSizeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Program :  推荐列表
 */
public class RecommendListAdapter extends RecyclerView.Adapter {
    /**
     * Corner radius passed to the cover image loader calls in onBindViewHolder.
     */
    private static final float IMAGE_RADIUS = 20;//图片圆角角度
    private List<QueryRecommendListResponse.RecommendInfo> listItems;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * View type returned for the banner row; anchor rows use type 0.
     */
    private static final int FIRST_ITEM=1;//recyclerview第一个item
    /**
     * Banner data read by the banner row's pager. The constructor replaces this initial empty list
     * with its argument, which must not be null because size() is called on it in several methods.
     */
    List<STBannerInfo> mSTBannerInfoList=new ArrayList<>();


    public RecommendListAdapter(Context context, List<QueryRecommendListResponse.RecommendInfo> listItems, List<STBannerInfo> list) {
        this.mContext = context;
        this.listItems = listItems;
        this.mSTBannerInfoList = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int positon) {
        // Only position 0 gets the banner type, and only while there are banners, so that a row
        // made for an anchor is never rebound as the banner.
        if (positon == 0 && mSTBannerInfoList.size() > 0)
            return FIRST_ITEM;
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        //判断是否为轮播图
        if (viewType == FIRST_ITEM&&mSTBannerInfoList.size()>0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ksyun_binner_cycle_view, parent, false);
            holder = new BannerViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ksyun_anchorlist_view_item, parent, false);
            holder = new ViewHolder(view);
            // Each time an anchor holder is created, the overlay list is rebuilt with the one
            // shadow drawable that cover loading lays over thumbnails.
            mOverlays = new ArrayList<>();
            mOverlays.add(mContext.getResources().getDrawable(R.mipmap.ksyun_shadow_all));

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, final int position) {
        //获取主播实际所在的位置
        int positionTrue;
        // Example: with banners present and 5 anchors, getItemCount is 6 and position 3 binds
        // anchor index 2; without banners, position 3 binds index 3. At position 0 with banners
        // the index is -1, but that row holds a BannerViewHolder and skips the anchor branch.
        if (mSTBannerInfoList.size()<1){
            positionTrue=position;
        }else{
            positionTrue=position-1;
        }
        // Banner rows bind nothing here; their pager is filled once, in BannerViewHolder's
        // constructor.
        if (baseHolder instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) baseHolder;

            final QueryRecommendListResponse.RecommendInfo mAnchor = listItems.get(positionTrue);
            //动态设置封面大小，高宽相等即screenwidth
            ViewGroup.LayoutParams layoutParams = holder.mAnchorCover.getLayoutParams();
            layoutParams.width = ScreenSizeUtil.getScreenWidth(mContext);
            layoutParams.height = layoutParams.width;
            holder.mAnchorCover.setLayoutParams(layoutParams);
            //头像昵称
            if (!TextUtils.isEmpty(mAnchor.getAnchorName())) {
                holder.mAnchorName.setText(mAnchor.getAnchorName());
            } else {
                holder.mAnchorName.setText("");
            }
            // A play type of 2 shows the playback icon; every other value shows the live icon.
            if (mAnchor.getPlayType() == 2) {
                holder.liveStateImage.setImageResource(R.mipmap.ksyun_icon_playback);
            } else {
                holder.liveStateImage.setImageResource(R.mipmap.ksyun_icon_live);
            }
            // Only a URL containing "http:" is loaded. Any other value loads an empty URL, which
            // leaves the default avatar as both placeholder and failure image.
            if (!TextUtils.isEmpty(mAnchor.getAnchorUrl()) && mAnchor.getAnchorUrl().contains("http:")) {
                // 头像
                ImageLoader.loadImageWithHolder(holder.mAnchorAvatar, mAnchor.getAnchorUrl(), mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
            } else {
                // 头像
                ImageLoader.loadImageWithHolder(holder.mAnchorAvatar, "", mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
            }
            //主题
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
                    // The topic name is wrapped in the connector string on both sides.
                    holder.topicTv.setText(mContext.getResources().getString(R.string.ksyun_topic_connector) + mAnchor.getTopicName() + mContext.getResources().getString(R.string.ksyun_topic_connector));
                } else {
                    holder.topicTv.setText("");
                }
            }
            //位置
            if (!TextUtils.isEmpty(mAnchor.getLocation())) {
                // This exact placeholder location is replaced by the anchor position when one
                // exists. An empty location clears the text.
                if (mAnchor.getLocation().equals("在火星?") && !TextUtils.isEmpty(mAnchor.getAnchorPos())) {
                    LogUtil.d("locationDefault", mAnchor.getAnchorPos());
                    holder.mAnchorPlace.setText(mAnchor.getAnchorPos());
                } else {
                    holder.mAnchorPlace.setText(mAnchor.getLocation());

                }
            } else {
                holder.mAnchorPlace.setText("");
            }
            //围观人数
            holder.mAnchorViewerCount.setText(mAnchor.getRoomUserNumber() + "");
            // The cover uses the same "http:" rule. A real URL loads with the shadow overlay and
            // rounded corners, and otherwise the default cover image is shown rounded without the
            // overlay.
            if (!TextUtils.isEmpty(mAnchor.getThumbnail()) && mAnchor.getThumbnail().contains("http:")) {

                ImageLoader.loadImageWithOverLayWithFalureImg(holder.mAnchorCover, mAnchor.getThumbnail(), mOverlays, mContext.getResources().getDrawable(R.mipmap.ksyun_big_head_default_bg_icon), mContext.getResources().getDrawable(R.mipmap.ksyun_big_head_default_bg_icon), mContext, IMAGE_RADIUS, 0);

            } else {

                ImageLoader.loadImageWithHolderRadius(holder.mAnchorCover, "", mContext.getResources().getDrawable(R.mipmap.ksyun_big_head_default_bg_icon), mContext.getResources().getDrawable(R.mipmap.ksyun_big_head_default_bg_icon), false, IMAGE_RADIUS, 0);
            }

            // Both listeners receive the adapter position, not the anchor index, so with a banner
            // present the first anchor reports position 1.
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
    /**
     * Replaces the anchor list without calling notifyDataSetChanged. A null list makes
     * getItemCount return 0.
     */
    public void setData(List<QueryRecommendListResponse.RecommendInfo> infos) {
        this.listItems = infos;
    }

    @Override
    public int getItemCount() {
        // The banner takes row 0 when there are banners.
        return listItems == null ? 0 : listItems.size() + (mSTBannerInfoList.size() > 0 ? 1 : 0);

    }
    /**
     * Overlay drawables for anchor covers. They are created in onCreateViewHolder, so they exist
     * before any anchor row is bound.
     */
    private List<Drawable> mOverlays;
    //底部加载

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView loadView;
        public FooterViewHolder(View itemView) {
            super(itemView);
            loadView= (SimpleDraweeView)itemView.findViewById(R.id.item_new_refresh_footer_logo_iv);
        }
    }
    //内容


    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looks up each child view once, so binding does no further lookups. mParentView is the
         * whole row and serves as the row's tap target.
         */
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

        SimpleDraweeView mAnchorCover;
        SimpleDraweeView mAnchorAvatar;
        ImageView liveStateImage;
        TextView mAnchorName;
        TextView mAnchorViewerCount;
        TextView mAnchorDesc;
        TextView mAnchorPlace;
        RelativeLayout rl_photo;
        LinearLayout topicLL;
        TextView topicTv;
        View paddingView;
        View mParentView;
    }
    //主播列表点击
    public static interface ListClickListener {
         /**
          * Called when the row itself is tapped.
          */
         void onListClicked(int position, QueryRecommendListResponse.RecommendInfo mAnchor);
         /**
          * Called when the avatar is tapped.
          */
         void onListClickedToAnchor(int position, QueryRecommendListResponse.RecommendInfo mAnchor);
    }

    private ListClickListener mListener;

    public void setListClickListener(ListClickListener listener) {
        mListener = listener;
    }

    //轮播图点击
    public static interface BannerClickListenner {
         /**
          * Receives the banner item, its position after the cycling adjustment, and the tapped
          * image view.
          */
         void onBannerClicked(STBannerInfo info, int position, View mImageView);
    }

    private BannerClickListenner mBannerClickListenner;

    public void setBannerClickListener(BannerClickListenner listener) {
        mBannerClickListenner = listener;
    }

    /**
     * Reads mSTBannerInfoList when the holder is created, so the pager shows the banners present
     * at that moment.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public BannerViewHolder(View itemView) {
            super(itemView);
            final CycleViewPager cycleViewPager = (CycleViewPager) itemView.findViewById(R.id.cycle_view);
            assert cycleViewPager != null;
            //设置指示器
            cycleViewPager.setIndicators(R.mipmap.ad_select, R.mipmap.ad_unselect);
            //banner显示间隔，未设置时为3秒
            int showTime = PreferencesUtil.getInt("banner_showTime");
            int time = showTime * 1000;
            if (showTime == 0) {
                cycleViewPager.setDelay(3000);
            } else {
                cycleViewPager.setDelay(time);
            }
            //设置轮播图数据
            cycleViewPager.setData(mSTBannerInfoList, new CycleViewPager.ImageCycleViewListener() {
                @Override
                public void onImageClick(STBannerInfo info, int position, View imageView) {
                    int position1;
                    //判断是否在轮播中
                    if (cycleViewPager.isCycle()) {
                        position1 = position - 1;
                    } else {
                        position1 = position;
                    }
                    mBannerClickListenner.onBannerClicked(info, position1, imageView);
                }
            });
        }
    }

}
