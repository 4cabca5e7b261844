/*
 * Shows each string of the given list in one row and passes taps to a listener that is set
 * separately. The adapter keeps the caller's list rather than a copy, so changes to that list show
 * only after a notify call.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;

import java.util.List;

/**
 * List of the shop base URLs offered by the server; a tap reports the row and its URL.
 */
public class MyShopsUrlAdapter extends RecyclerView.Adapter<MyShopsUrlAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<String> mUrlList;
    /**
     * May stay null, and taps are then ignored.
     */
    private MyItemClickListener mListener;

    public MyShopsUrlAdapter(Context context, List<String> urlList) {
        mInflater = LayoutInflater.from(context);
        mUrlList = urlList;
    }

    public interface MyItemClickListener {
        void onItemClick(int position, String url);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTv_url;

        public ViewHolder(View view) {
            super(view);
            mTv_url = (TextView) view.findViewById(R.id.tv_shop_url);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.ksyun_myshops_url_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final String url = mUrlList.get(position);
        holder.mTv_url.setText(url);
        // The listener is read when the row is clicked, so it can be set after the rows are bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The holder's current position, so a list changed since binding still
                    // reports the row that was tapped.
                    int pos = holder.getAdapterPosition();
                    // NO_POSITION is returned while the row is being removed, and such taps are
                    // dropped.
                    if (pos != RecyclerView.NO_POSITION) {
                        mListener.onItemClick(pos, mUrlList.get(pos));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mUrlList == null ? 0 : mUrlList.size();
    }
}
