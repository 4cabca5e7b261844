/*
 * Adapter for a RecyclerView that shows one header row with a total charm value, then a ranked
 * list of contribution entries, or a single empty-state row when the list has no entries.
 * getItemCount and getItemViewType both account for the one header row, so adapter position 0 is
 * always the header. Content rows are read from the list at position minus one. onCreateViewHolder
 * picks a layout by view type and onBindViewHolder fills it. A HeaderClickListener set through
 * setmHeaderListener receives the bound adapter position when an entry's avatar is tapped.
 */
package com.ksyun.android.ddlive.ui.liveplayer.view.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryContributionListRsp.STContributionInfo;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.utils.UserUtils;
import com.ksyun.android.ddlive.utils.Utils;

import java.util.List;

//HeaderType,ContentListType
public class CloudTicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes 0, 1 and 2, returned by getItemViewType and matched in onCreateViewHolder to
     * choose the layout.
     */
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = ITEM_TYPE_HEADER + 1;
    public static final int ITEM_TYPE_EMPTY = ITEM_TYPE_CONTENT + 1;; //当List为空时
    private LayoutInflater mLayoutInflater;
    private List<STContributionInfo> mList;
    /**
     * Fixed at 1 in this class, so the header takes position 0 and every content row is shifted
     * down by one.
     */
    private int mHeaderCount = 1;
    private Context mContext;
    private HeaderClickListener mHeaderListener;
    private int OpenId;
    private long totalCount;
    private int mContributionType;

    /**
     * The list is stored by reference, not copied, and its size is read on every count and type
     * query.
     */
    public CloudTicketAdapter(Context context, int contributionType, List<STContributionInfo> list, long totalCount) {

        mContext = context;
        mContributionType = contributionType;
        mList = list;
        OpenId = UserInfoManager.getUserInfo().getUserId();
        mLayoutInflater = LayoutInflater.from(mContext);
        this.totalCount = totalCount;
    }

    public int getContentItemCount() {
        return mList.size();
    }

    /**
     * With mHeaderCount at 1, this is true only for position 0.
     */
    public boolean isHeaderView(int position) {
        return mHeaderCount != 0 && position < mHeaderCount;
    }

    @Override
    public int getItemViewType(int position) {
        final int contentItemCount = getContentItemCount();
        //当List为空时,显示另一种效果
        //空页面时是否也加上一个头部
        return ((mHeaderCount != 0 && position < mHeaderCount) ? ITEM_TYPE_HEADER
                : (mList.size()<1?ITEM_TYPE_EMPTY:ITEM_TYPE_CONTENT));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a type other than the three; getItemViewType never returns one.
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_TYPE_HEADER) {
            holder = new HeaderViewHolder(mLayoutInflater.inflate(R.layout.ksyun_cloudticket_recycleview_header, parent, false));
        } else if (viewType == ITEM_TYPE_CONTENT) {
            holder = new ContentViewHolder(mLayoutInflater.inflate(R.layout.ksyun_user_info_adapter_item, parent, false));
        }else if (viewType == ITEM_TYPE_EMPTY) {
            holder = new EmptyViewHolder(mLayoutInflater.inflate(R.layout.ksyun_cloudtciket_emptyview, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headViewHolder = (HeaderViewHolder) holder;
            // Zero is shown as plain "0"; any other total is passed as a string to
            // Utils.showCharmValue.
            if (totalCount == 0) {
                headViewHolder.mCharmValue.setText("" + totalCount);
            } else {
                headViewHolder.mCharmValue.setText(Utils.showCharmValue("" + totalCount));
            }
        } else if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            // Undo the header offset, for example position 1 reads mList.get(0).
            STContributionInfo itemInfo = mList.get(position - 1);
            //排名
            contentViewHolder.mRanking.setVisibility(View.INVISIBLE);
            ((ContentViewHolder) holder).mRanking_icon.setVisibility(View.INVISIBLE);
            // Both rank views are hidden first because a recycled holder may still show the icon
            // or number from its last row. Because of the header offset, position equals rank:
            // ranks 1 to 3 get a medal icon, and later ranks show the number, for example "4".
            if (position == 1) {
                contentViewHolder.mRanking_icon.setVisibility(View.VISIBLE);
                contentViewHolder.mRanking_icon.setImageResource(R.mipmap.ksyun_ranking1_icon);
            } else if (position == 2) {
                contentViewHolder.mRanking_icon.setVisibility(View.VISIBLE);
                contentViewHolder.mRanking_icon.setImageResource(R.mipmap.ksyun_ranking2_icon);
            } else if (position == 3) {
                contentViewHolder.mRanking_icon.setVisibility(View.VISIBLE);
                contentViewHolder.mRanking_icon.setImageResource(R.mipmap.ksyun_ranking3_icon);
            } else {
                contentViewHolder.mRanking.setVisibility(View.VISIBLE);
                contentViewHolder.mRanking.setText(String.valueOf(position));
            }
            // TextUtils.isEmpty treats null as empty, so a missing URL takes the second branch,
            // which passes "" with the same default avatar drawables.
            if (!TextUtils.isEmpty(itemInfo.getUrl())) {
                ImageLoader.loadImageWithHolder(contentViewHolder.mIv_photo, itemInfo.getUrl(),
                        mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                        mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
            } else {
                ImageLoader.loadImageWithHolder(contentViewHolder.mIv_photo, "",
                        mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                        mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
            }
            // The listener captures the adapter position at bind time, which includes the header,
            // so the first entry reports 1. Taps do nothing while no listener is set.
            contentViewHolder.mIv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHeaderListener != null) {
                        mHeaderListener.onJumpUserPage(position);
                    }
                }
            });

            // 等级 使用UserUtils.getLevelIconByLevel统一方法获取等级
            contentViewHolder.mGrade.setText("" + itemInfo.getLevel());
            contentViewHolder.mGrade.setBackgroundDrawable(UserUtils.getLevelIconByLevel(mContext, itemInfo.getLevel()));
            // For charm value 120 the text is "贡献120魅力值" (length 8). The span covers index 2 up to
            // length minus 3, which is 5, so only "120" is colored.
            SpannableStringBuilder builder = new SpannableStringBuilder("贡献" + itemInfo.getCharmValue() + "魅力值");
            ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_primary_colors));
            builder.setSpan(span, 2, builder.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            contentViewHolder.mContent.setText(builder);
            contentViewHolder.mAnchorName.setText(itemInfo.getName());
            // Follow controls are always hidden in this list.
            contentViewHolder.mFollow.setVisibility(View.GONE);
            contentViewHolder.mFollow_icon.setVisibility(View.GONE);
        }

    }

    /**
     * An empty list still yields two rows, header plus empty view; otherwise it yields header plus
     * entries, for example 1 + 5 = 6.
     */
    @Override
    public int getItemCount() {
        //当List为空时,显示另一种效果
        return mList.size()<1?(mHeaderCount+1):(mHeaderCount + getContentItemCount());
    }

    /**
     * The listener is read at click time, so it can be set after binding.
     */
    public void setmHeaderListener(HeaderClickListener listener) {
        this.mHeaderListener = listener;
    }

    /**
     * Binds only the tv_charm_value text; the total is written in onBindViewHolder.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView mCharmValue;
        private TextView mCharmSmallTitle;

        public HeaderViewHolder(View view) {
            super(view);
            mCharmValue = (TextView) view.findViewById(R.id.tv_charm_value);
        }
    }

    /**
     * Holds the inflated empty layout with no bound fields.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mRanking;
        private ImageView mRanking_icon;
        private TextView mAnchorName;
        public SimpleDraweeView mIv_photo;
        private TextView mGrade;
        private TextView mContent;
        private TextView mFollow;
        private ImageView mFollow_icon;

        public ContentViewHolder(View view) {
            super(view);
            mRanking = (TextView) view.findViewById(R.id.tv_ranking);
            mRanking_icon = (ImageView) view.findViewById(R.id.iv_ranking_icon);
            mAnchorName = (TextView) view.findViewById(R.id.tv_name);
            mIv_photo = (SimpleDraweeView) view.findViewById(R.id.iv_photo);
            mGrade = (TextView) view.findViewById(R.id.tv_grade);
            mContent = (TextView) view.findViewById(R.id.tv_content);
            mFollow = (TextView) view.findViewById(R.id.tv_follow);
            mFollow_icon = (ImageView) view.findViewById(R.id.iv_follow);
        }
    }

    /**
     * Receives the header-inclusive adapter position of the tapped entry, so entry index is
     * position minus one.
     */
    public interface HeaderClickListener {
        void onJumpUserPage(int position);
    }
}
