/*
 * Builds a contribution ranking with one header row showing the total charm value given to the
 * constructor. Below the header come one row per consume entry or, when the list is empty, a
 * single empty-state row. getItemViewType, getItemCount and onBindViewHolder all assume exactly
 * one header row, so adapter position p maps to list index p − 1 and the rank shown equals p.
 * Ranks 1 to 3 get icons and later ranks show their number. Tapping a content row's avatar passes
 * the adapter position to the HeaderClickListener, if one is set.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryConsumeListRsp;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.utils.UserUtils;
import com.ksyun.android.ddlive.utils.Utils;

import java.util.List;

/**
 * 贡献榜列表
 */
public class ConsumeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The view type constants are returned by getItemViewType and matched in onCreateViewHolder to
     * pick the layout and holder class.
     */
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_EMPTY = 2;
    /**
     * Entries are held by reference and read as mList.get(position − 1) when binding content rows.
     */
    private List<STQueryConsumeListRsp.STConsumeInfo> mList;
    private HeaderClickListener mHeaderListener;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Fixed at one header row. The content index math in onBindViewHolder subtracts exactly one,
     * so it relies on this value.
     */
    private int mHeaderCount = 1;
    /**
     * The total charm shown in the header, set only by the constructor.
     */
    private long totalCount;


    public ConsumeAdapter(Context context, List<STQueryConsumeListRsp.STConsumeInfo> dataList, long userCharm) {
        mContext = context;
        mList = dataList;
        mLayoutInflater = LayoutInflater.from(mContext);
        totalCount = userCharm;
    }

    /**
     * Counts only data entries, without the header or empty-state row.
     */
    public int getContentItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header. Any other position is the empty row when the list is
        // empty, and a content row otherwise. With three entries, position 0 is the header and
        // positions 1 to 3 are content; with none, position 0 is the header and position 1 is the
        // empty row.
        if (mHeaderCount != 0 && position < mHeaderCount) {//头部View
            return ITEM_TYPE_HEADER;
        } else if (mList.size() < 1) {
            return ITEM_TYPE_EMPTY;
        }

        return ITEM_TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ITEM_TYPE_HEADER) {
            return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.ksyun_consume_recycleview_header, parent, false));
        } else if (viewType == ITEM_TYPE_CONTENT) {
            return new ContentViewHolder(mLayoutInflater.inflate(R.layout.ksyun_consume_adapter_item, parent, false));
        } else if (viewType == ITEM_TYPE_EMPTY) {
            return new EmptyViewHolder(mLayoutInflater.inflate(R.layout.ksyun_consume_emptyview, parent, false));
        }
        // Reached only for a view type other than the three constants.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headViewHolder = (HeaderViewHolder) holder;
            // Zero is shown as the plain string "0". Any other total goes through
            // Utils.showCharmValue as its decimal string.
            if (totalCount == 0) {
                headViewHolder.mCharmValue.setText(totalCount + "");
            } else {
                String showTotalCount = Utils.showCharmValue(totalCount + "");
                headViewHolder.mCharmValue.setText(showTotalCount);
            }
        } else if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            // Subtracting the single header row maps position 1 to the first entry, mList.get(0).
            final STQueryConsumeListRsp.STConsumeInfo itemInfo = mList.get(position - 1);
            //显示在列表中的排名从1开始
            contentViewHolder.mRanking.setVisibility(View.INVISIBLE);
            ((ContentViewHolder) holder).mRanking_icon.setVisibility(View.INVISIBLE);
            // Both rank views were hidden just before this because a recycled holder may still
            // show the other one. Positions 1 to 3 show a medal icon, and from position 4 on the
            // number is shown as text; for example, position 5 shows "5".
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

            // A null or empty URL becomes an empty string, and the default avatar is passed as
            // both placeholder and failure image.
            if (!TextUtils.isEmpty(itemInfo.getUrl())) {
                ImageLoader.loadImageWithHolder(contentViewHolder.mIv_photo, itemInfo.getUrl(), mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                        mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
            } else {
                ImageLoader.loadImageWithHolder(contentViewHolder.mIv_photo, "", mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50),
                        mContext.getResources().getDrawable(R.mipmap.ksyun_default_avatar_50), true);
            }

            //列表头像点击事件
            contentViewHolder.mIv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mHeaderListener != null) {
                        // The value passed is the adapter position, which includes the header, so
                        // a listener indexing mList needs pos − 1.
                        mHeaderListener.onJumpUserPage(position);
                    }
                }
            });


            contentViewHolder.mGrade.setText("" + itemInfo.getLevel());
            contentViewHolder.mGrade.setBackgroundDrawable(UserUtils.getLevelIconByLevel(mContext, itemInfo.getLevel()));


            // The text is a two-character prefix, the value, then a three-character suffix, so the
            // span from 2 to length − 3 covers exactly the value. For value 150 the text has 8
            // characters and the span [2, 5) colors "150".
            SpannableStringBuilder builder = new SpannableStringBuilder("打赏" + itemInfo.getConsumeValue() + "魅力值");
            ForegroundColorSpan purple_colorSpan =
                    new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_primary_colors));
            // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the span's start is colored too, but
            // text appended at its end is not.
            builder.setSpan(purple_colorSpan, 2,
                    builder.length() - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            contentViewHolder.mContent.setText(builder);
            contentViewHolder.mAnchorName.setText(itemInfo.getName());
            // The follow text and icon from the shared item layout are always hidden in this list.
            contentViewHolder.mFollow.setVisibility(View.GONE);
            contentViewHolder.mFollow_icon.setVisibility(View.GONE);

        }

    }

    @Override
    public int getItemCount() {
        // An empty list still reports 2 rows, the header plus the empty-state row; with 3 entries
        // it reports 4.
        return mList.size() < 1 ? mHeaderCount + 1 : mHeaderCount + getContentItemCount();
    }

    /**
     * The listener is optional, because the avatar click checks it for null.
     */
    public void setmHeaderListener(HeaderClickListener headListener) {
        mHeaderListener = headListener;
    }

    /**
     * RecyclerView 元素中头像点击监听
     */
    public interface HeaderClickListener {
        /**
         * pos is the adapter position, which is one more than the list index.
         */
        void onJumpUserPage(int pos);
    }


    /**
     * Caches the rank, avatar, name, level, content and follow views of one ranking row.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView mRanking;
        private ImageView mRanking_icon;
        private TextView mAnchorName;
        public SimpleDraweeView mIv_photo;
        private TextView mGrade;
        private TextView mContent;
        private TextView mFollow;
        private ImageView mFollow_icon;

        public ContentViewHolder(View itemView) {
            super(itemView);

            mRanking = (TextView) itemView.findViewById(R.id.tv_ranking);
            mRanking_icon = (ImageView) itemView.findViewById(R.id.iv_ranking_icon);
            mAnchorName = (TextView) itemView.findViewById(R.id.tv_name);
            mIv_photo = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            mGrade = (TextView) itemView.findViewById(R.id.tv_grade);
            mContent = (TextView) itemView.findViewById(R.id.tv_content);
            mFollow = (TextView) itemView.findViewById(R.id.tv_follow);
            mFollow_icon = (ImageView) itemView.findViewById(R.id.iv_follow);


        }

    }


    /**
     * Holds the single TextView that shows the total charm value.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView mCharmValue;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mCharmValue = (TextView) itemView.findViewById(R.id.tv_charm_value);
        }

    }

    /**
     * The empty-state row has nothing to bind, so onBindViewHolder matches neither branch for it.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

    }


}
