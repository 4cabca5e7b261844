/*
 * Binds a list of recommended anchors to list rows for a BaseAdapter-backed list. getView reuses
 * rows through a ViewHolder stored as the row tag, sizes each cover to a square as wide as the
 * screen, fills text and images from one RecommendInfo, and sends taps on the cover and on the
 * photo area to an optional ListClickListener. The list passed to the constructor is kept by
 * reference and not copied, so changes the caller makes to it appear once the list is told to
 * refresh.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.utils.ScreenSizeUtil;

import java.util.ArrayList;
import java.util.List;

public class AnchorListAdapter extends BaseAdapter {
    private Context mContext;
    private ListClickListener mListener;
    /**
     * Backing data for getCount, getItem and getView; it must not be null, since getCount calls
     * size on it.
     */
    private List<QueryRecommendListResponse.RecommendInfo> mAnchors;

    public AnchorListAdapter(Context context, ArrayList<QueryRecommendListResponse.RecommendInfo> anchors) {
        mContext = context;
        mAnchors = anchors;
    }

    /**
     * Can be set or replaced at any time, because each click handler reads mListener when tapped
     * rather than when the row is bound; while it is null, taps do nothing.
     */
    public void setListClickListener(ListClickListener listClickListener) {
        mListener = listClickListener;
    }

    @Override
    public int getCount() {
        return mAnchors.size();
    }

    @Override
    public Object getItem(int i) {
        return mAnchors.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id, so ids change when items are inserted, removed or
        // reordered.
        return i;
    }

    /**
     * Caches the child views of one inflated row, so a recycled row skips the findViewById
     * lookups.
     */
    public class ViewHolder {
        View mPlaylisthead;
        SimpleDraweeView mAnchorAvatar;
        SimpleDraweeView mAnchorCover;
        TextView mAnchorName;
        TextView mAnchorViewerCount;
        TextView mAnchorDesc;
        TextView mAnchorPlace;
        RelativeLayout rl_photo;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        // Fetched before the recycle check so both branches bind the same item; the click handlers
        // below capture it as final.
        final QueryRecommendListResponse.RecommendInfo mAnchor = mAnchors.get(position);
        // A non-null convertView was inflated by the else branch on an earlier call and already
        // carries its ViewHolder as its tag.
        if (convertView != null) {
            mViewHolder = (ViewHolder) convertView.getTag();
        } else {
            mViewHolder = new ViewHolder();
            // Inflated with a null parent, so the layout_ attributes on the item layout's root are
            // not applied.
            convertView = View.inflate(mContext, R.layout.ksyun_anchorlist_view_item, null);
            mViewHolder.mAnchorAvatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_player_header);
            mViewHolder.mAnchorCover = (SimpleDraweeView) convertView.findViewById(R.id.iv_player_cover);
            mViewHolder.mAnchorName = (TextView) convertView.findViewById(R.id.iv_player_name);
            mViewHolder.mAnchorViewerCount = (TextView) convertView.findViewById(R.id.tv_player_viewer_count);
            mViewHolder.mAnchorDesc = (TextView) convertView.findViewById(R.id.tv_player_content_desc);
            mViewHolder.mAnchorPlace = (TextView) convertView.findViewById(R.id.tv_player_place);
            mViewHolder.rl_photo = (RelativeLayout) convertView.findViewById(R.id.rl_photo);
            convertView.setTag(mViewHolder);
        }
        // Resized on every bind, not only at inflation: the width becomes the screen width and the
        // height is set equal to it, so on a 1080-pixel-wide screen the cover is 1080 by 1080.
        ViewGroup.LayoutParams layoutParams = mViewHolder.mAnchorCover.getLayoutParams();
        layoutParams.width = ScreenSizeUtil.getScreenWidth(mContext);
        layoutParams.height = layoutParams.width;
        mViewHolder.mAnchorCover.setLayoutParams(layoutParams);
        // Empty text fields are cleared, so a recycled row does not keep the name, description or
        // place of the item it showed before.
        if (!TextUtils.isEmpty(mAnchor.getAnchorName())) {
            mViewHolder.mAnchorName.setText(mAnchor.getAnchorName());
        } else {
            mViewHolder.mAnchorName.setText("");
        }
        // Both branches use the header image as placeholder and failure image, and an empty URL is
        // passed as "", so the loader is called for every row. The trailing true flag is passed
        // for avatars only, not for covers.
        if (!TextUtils.isEmpty(mAnchor.getAnchorUrl())) {
            ImageLoader.loadImageWithHolder(mViewHolder.mAnchorAvatar, mAnchor.getAnchorUrl(),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),true);
        } else {
            ImageLoader.loadImageWithHolder(mViewHolder.mAnchorAvatar, "",
                    mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_icon_account_headerimage),true);
        }
        if (!TextUtils.isEmpty(mAnchor.getAnchorInfo())) {
            mViewHolder.mAnchorDesc.setText(mAnchor.getAnchorInfo());
        } else {
            mViewHolder.mAnchorDesc.setText("");
        }
        if (!TextUtils.isEmpty(mAnchor.getLocation())) {
            mViewHolder.mAnchorPlace.setText(mAnchor.getLocation());
        } else {
            mViewHolder.mAnchorPlace.setText("");
        }
        // Appending "" turns the count into text; setText with a bare int would be read as a
        // string resource id.
        mViewHolder.mAnchorViewerCount.setText(mAnchor.getRoomUserNumber() + "");
        // The cover uses the live cover background as both placeholder and failure image, through
        // the overload without the extra flag.
        if (!TextUtils.isEmpty(mAnchor.getThumbnail())) {
            ImageLoader.loadImageWithHolder(mViewHolder.mAnchorCover, mAnchor.getThumbnail(),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_account_live_cover_bg),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_account_live_cover_bg));
        } else {
            ImageLoader.loadImageWithHolder(mViewHolder.mAnchorCover, "",
                    mContext.getResources().getDrawable(R.mipmap.ksyun_account_live_cover_bg),
                    mContext.getResources().getDrawable(R.mipmap.ksyun_account_live_cover_bg));
        }

        // Listeners are replaced on each bind, so a recycled row reports the position and item it
        // shows now, not the ones captured when it was first bound.
        mViewHolder.mAnchorCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onListClicked(position, mAnchor);
                }
            }
        });

        // Taps on the photo area go to onListClickedToAnchor, separately from cover taps.
        mViewHolder.rl_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onListClickedToAnchor(position, mAnchor);
                }
            }
        });
        return convertView;
    }

    /**
     * Callback for the two tap targets; position is the adapter position at the time the row was
     * bound.
     */
    public interface ListClickListener {
        void onListClicked(int position, QueryRecommendListResponse.RecommendInfo anchor);

        void onListClickedToAnchor(int position, QueryRecommendListResponse.RecommendInfo anchor);
    }
}
