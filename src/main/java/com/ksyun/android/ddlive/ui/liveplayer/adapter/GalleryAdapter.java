/*
 * Binds a list of RoomUserInfo entries to RecyclerView rows that each show an avatar and a charm
 * value with a rank badge. onCreateViewHolder inflates a row and caches its two child views in the
 * ViewHolder, and onBindViewHolder fills them for one position. The adapter keeps the caller's
 * list by reference, so that list sets both the item count and every row's content. Taps and long
 * presses on the avatar go to an optional OnItemClickListener.
 */
package com.ksyun.android.ddlive.ui.liveplayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.RoomUserInfo;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.utils.NumberUtil;

import java.util.List;

public class GalleryAdapter extends  RecyclerView.Adapter<GalleryAdapter.ViewHolder>{
	/**
	 * Held by reference from the constructor, not copied, and must not be null, since getItemCount
	 * calls size() on it.
	 */
	private List<RoomUserInfo> mDatas;
	private LayoutInflater mInflater;
	private OnItemClickListener onItemClickListener;
	private Context context;

	/**
	 * The listener is read only during binding, so rows already bound see a newly set listener
	 * only after they are bound again.
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.onItemClickListener = onItemClickListener;
	}

	public GalleryAdapter(Context context, List<RoomUserInfo> datats) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		mDatas = datats;
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	@Override
	public GalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// attachToRoot is false because RecyclerView adds the row view to the parent itself.
		View view = mInflater.inflate(R.layout.ksyun_activity_index_gallery_item,
				viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);

		viewHolder.mImg = (SimpleDraweeView) view
				.findViewById(R.id.id_index_gallery_item_image);
		viewHolder.mLive_item_charmValue = (TextView) view.findViewById(R.id.live_item_charmValue);
		return viewHolder;
	}
	
	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
		// Both branches pass the same placeholder and failure drawable; only the URL differs, and
		// an empty string goes in when the user has no URL.
		if(!TextUtils.isEmpty(mDatas.get(i).getUrl())){
			ImageLoader.loadImageWithHolder(viewHolder.mImg, mDatas.get(i).getUrl(),
					context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_40),
					context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_40),true);
		}
		else {
			ImageLoader.loadImageWithHolder(viewHolder.mImg, "",
					context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_40),
					context.getResources().getDrawable(R.mipmap.ksyun_default_avatar_40),true);
		}
		RoomUserInfo mRoomUserInfo= mDatas.get(i);
		// Positions 0, 1 and 2 get the ranking_1 to ranking_3 badges with white text, and every
		// other position gets the empty badge with black text. Each branch sets both properties
		// because recycled holders keep the previous row's styling.
		if(i == 0) {
			viewHolder.mLive_item_charmValue.setBackgroundResource(R.mipmap.ksyun_ranking_1);
			viewHolder.mLive_item_charmValue.setTextColor(context.getResources().getColor(R.color.white));
		} else if(i == 1) {
			viewHolder.mLive_item_charmValue.setBackgroundResource(R.mipmap.ksyun_ranking_2);
			viewHolder.mLive_item_charmValue.setTextColor(context.getResources().getColor(R.color.white));
		} else if(i == 2) {
			viewHolder.mLive_item_charmValue.setBackgroundResource(R.mipmap.ksyun_ranking_3);
			viewHolder.mLive_item_charmValue.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			viewHolder.mLive_item_charmValue.setBackgroundResource(R.mipmap.ksyun_ranking_empty);
			viewHolder.mLive_item_charmValue.setTextColor(context.getResources().getColor(R.color.black));
		}

		viewHolder.mLive_item_charmValue.setText(NumberUtil.changeNumberToWan(mRoomUserInfo.getCharmValue()) );

		// With no listener, no handlers are attached here, so a recycled holder keeps any handlers
		// that an earlier bind set.
		if(onItemClickListener!=null){
			viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClickListener.onItemClick(viewHolder.itemView,i);
				}
			});
			viewHolder.mImg.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					onItemClickListener.onLongItemCLick(viewHolder.itemView,i);
					// Returning false leaves the long press unconsumed, so onItemClick also fires
					// when the finger lifts.
					return false;
				}
			});
		}
	}

	public static class ViewHolder extends
			RecyclerView.ViewHolder
	{
		SimpleDraweeView mImg;
		TextView mLive_item_charmValue;

		public ViewHolder(View arg0)
		{
			super(arg0);
		}

	}

	public interface OnItemClickListener{
		void onItemClick(View view,int i);
		void onLongItemCLick(View view, int i);
	}

}
