/*
 * Shows the recharge price options, one row per item. Each row shows a diamond amount and a price
 * button labelled with the price in yuan followed by the unit string. The list given to the
 * constructor is kept by reference. Rows alternate between two background colours by position. A
 * tap on a row's price button passes the row's position and item to the listener set through
 * setListClickListener, if one is set.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.GetRechargeInfoResponse;

import java.util.List;

/**
 * Program : 支付价格列表
 */
public class RechargePriceAdapter extends RecyclerView.Adapter<RechargePriceAdapter.ViewHolder> {
    /**
     * Kept by reference, not copied; a null list gives zero rows in getItemCount.
     */
    private List<GetRechargeInfoResponse.PriceListBean> listItems;
    private LayoutInflater inflater;
    private Context mContext;

    public RechargePriceAdapter(Context context, List<GetRechargeInfoResponse.PriceListBean> listItems) {
        this.mContext = context;
        this.listItems = listItems;
        this.inflater = LayoutInflater.from(context);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout mContent;
        public TextView mTv_DiamondAmount;
        public Button mBtn_DiamondPrice;

        public ViewHolder(View view) {
            super(view);
            mContent = (LinearLayout) view.findViewById(R.id.content);
            mTv_DiamondAmount = (TextView) view.findViewById(R.id.tv_DiamondAmount);
            mBtn_DiamondPrice = (Button) view.findViewById(R.id.btn_DiamondPrice);
        }
    }

    /**
     * Callback for a price button tap, with the adapter position at bind time and the item bound
     * to that row.
     */
    public static interface ListClickListener {
        void onListClick(int position, GetRechargeInfoResponse.PriceListBean itemInfo);
    }

    private ListClickListener mListener;

    @Override
    public RechargePriceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.ksyun_recharge_price_adapter_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final GetRechargeInfoResponse.PriceListBean itemInfo = listItems.get(position);
        // Even positions get the white background and odd ones the global background, so rows 0, 2
        // and 4 are white and rows 1 and 3 use the other colour. Both branches set a colour
        // because holders are reused across positions.
        if(position%2==0){
            holder.mContent.setBackgroundResource(R.color.live_white);
        }else{
            holder.mContent.setBackgroundResource(R.color.global_background);
        }
        //钻石数量
        holder.mTv_DiamondAmount.setText(String.valueOf(itemInfo.getDiamondAmount()));
        //RMB价格
        holder.mBtn_DiamondPrice.setText(itemInfo.getPriceInYuan() + mContext.getString(R.string.yuan));
        // A new click listener is attached on every bind, so the captured position and item match
        // the row just bound. With no listener registered the tap does nothing.
        holder.mBtn_DiamondPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onListClick(position, itemInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listItems == null ? 0 : listItems.size();
    }

    public void setListClickListener(ListClickListener listener) {
        mListener = listener;
    }
}
