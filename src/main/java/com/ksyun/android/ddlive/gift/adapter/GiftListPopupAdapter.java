/*
 * Shows one page of gifts as grid cells and lets the user toggle one cell as the selected gift.
 * onCreateViewHolder inflates a cell and GiftViewHolder caches its child views; onBindViewHolder
 * fills in the image, price and continuous-send marker, and attaches a click handler. The selected
 * cell is stored in the shared PopWindowGiftList rather than in this adapter, so a click here can
 * clear a cell that was selected on another page. On each click, setGiftSelectedBg updates the
 * selection first, then the OnItemClickListener is called so it can read the new selected state.
 */
package com.ksyun.android.ddlive.gift.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.gift.ui.PopWindowGiftList;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.log.LogUtil;

import java.util.List;

/**
 * 礼物列表
 *
 */
public class GiftListPopupAdapter extends RecyclerView.Adapter<GiftListPopupAdapter.GiftViewHolder> {
    private static final String TAG = "GiftListPopupAdapter";
    /**
     * Gifts for this page; adapter positions index directly into this list.
     */
    private List<GiftItem> giftItemList;
    private LayoutInflater mInflater;
    private OnItemClickListener onItemClickListener;
    private Context context;
    /**
     * Shared with the other page adapters; it records the one selected item view and owns the send
     * button.
     */
    private PopWindowGiftList popWindowGiftList;


    public void resetSendBtn() {
        popWindowGiftList.resetSendBtn();
    }

    public GiftListPopupAdapter(final List<GiftItem> giftItemList, final Context context, final PopWindowGiftList popWindowGiftList) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.giftItemList = giftItemList;
        this.popWindowGiftList = popWindowGiftList;
        LogUtil.d(TAG,"GiftListPopupAdapter初始化");

    }

    /**
     * Must be set before cells are bound, because click handlers are attached only in
     * onBindViewHolder while the listener is non-null.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the cell to the parent itself.
        View view = mInflater.inflate(R.layout.ksyun_item_gift_list, parent, false);
        GiftViewHolder holder = new GiftViewHolder(view);
        return holder;
    }

    //绑定数据
    @Override
    public void onBindViewHolder(final GiftViewHolder holder, final int position) {
        final GiftItem giftItem = giftItemList.get(position);
        ImageLoader.loadImage(holder.gift_image, giftItem.getGiftUrl());
        // Converted to a string so the price is shown as text.
        holder.diamond_price.setText("" + giftItem.getGiftFictitiousPrice());
        //控制连按按钮是否可见
        switch (giftItemList.get(position).getIsContinueSend()) {
            case 0:
                holder.tv_lian.setVisibility(View.INVISIBLE);
                break;
            case 1:
                holder.tv_lian.setVisibility(View.VISIBLE);
                break;
        }

        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d(TAG,v.getId() + ">>" + position + " " +v.isSelected());
                    // With nothing selected, the cell becomes selected; with cell A selected and B
                    // clicked, A is cleared and then B is selected; clicking A again clears it,
                    // leaving nothing selected.
                    if(popWindowGiftList.getSelectedGiftView() == null) {
                        LogUtil.d(TAG, "onClick: 没有选中的view");
                        setGiftSelectedBg(v);
                    } else {
                        if(v!=popWindowGiftList.getSelectedGiftView()) {
                            LogUtil.d(TAG, "onClick: 非当前view");
                            setGiftSelectedBg(popWindowGiftList.getSelectedGiftView());
                            setGiftSelectedBg(v);
                        } else {
                            LogUtil.d(TAG, "onClick: 当前view");
                            setGiftSelectedBg(v);
                        }
                    }
                    // Called after the toggle, so the listener sees v.isSelected() in its new
                    // state.
                    onItemClickListener.onItemClick(v, giftItem);
                }
            });
        }
    }

    /**
     * Flips the view between selected and unselected, swapping its background and updating the
     * shared selected view; a deselect always sets it to null.
     */
    private void setGiftSelectedBg(View itemView) {
        if(itemView.isSelected()) {
            itemView.setBackgroundResource(R.color.translucent);
            itemView.setSelected(false);
            popWindowGiftList.setSelectedGiftView(null);
        } else {
            itemView.setBackgroundResource(R.drawable.ksyun_shape_gift_item_bgcheck);
            itemView.setSelected(true);
            popWindowGiftList.setSelectedGiftView(itemView);
        }

    }

    @Override
    public int getItemCount() {
        return giftItemList.size();
    }

    static public interface OnItemClickListener{
        void onItemClick(View view, GiftItem giftItem);
        void onItemLongClick(View view, GiftItem giftItem);
    }

    /**
     * Looks up the child views once per inflated cell, so rebinding does not repeat findViewById.
     */
    class GiftViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView gift_image; //礼物图片
        TextView diamond_price; //礼物价格
        TextView tv_lian; //连按
        FrameLayout frameLayout_bg;//每一项的背景

        public GiftViewHolder(View itemView) {
            super(itemView);
            gift_image = (SimpleDraweeView) itemView.findViewById(R.id.gift_item_image);
            frameLayout_bg = (FrameLayout) itemView.findViewById(R.id.framelayout_bg);
            diamond_price = (TextView) itemView.findViewById(R.id.diamond_price);
            tv_lian = (TextView) itemView.findViewById(R.id.tv_lian);
        }
    }

}
