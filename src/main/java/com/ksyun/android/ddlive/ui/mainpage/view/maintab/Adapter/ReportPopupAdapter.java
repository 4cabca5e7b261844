/*
 * Shows the report reasons from the ReportPopupList string array as a multi-select list. mChecked
 * holds one flag per reason, and all flags are false after construction and after refreshList.
 * Tapping a row flips its flag, updates that row's selected state, and then calls the
 * OnReportListClickListener with no arguments. mChecked is public, so the current selection can be
 * read from it.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.maintab.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;

import java.util.ArrayList;
import java.util.List;

public class ReportPopupAdapter extends RecyclerView.Adapter<ReportPopupAdapter.ViewHolder> {
    private String[] listItems;
    private LayoutInflater inflater;
    private Context mContext;

    public ReportPopupAdapter(Context context) {
        mContext = context;
        // The reasons come from a resource array, so their count is fixed for the adapter's
        // lifetime, and mChecked is filled to that same size.
        listItems = context.getResources().getStringArray(R.array.ReportPopupList);
        inflater = LayoutInflater.from(context);
        mChecked=new ArrayList<Boolean>();
        for(int i=0;i<listItems.length;i++){
            mChecked.add(false);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTv_content;
        public LinearLayout mLl_content;

        public ViewHolder(View view) {
            super(view);
            mTv_content = (TextView) view.findViewById(R.id.tv_content);
            mLl_content = (LinearLayout) view.findViewById(R.id.ll_content);
        }
    }

    public static interface OnReportListClickListener {
        public void onReportListClick();
    }

    private OnReportListClickListener mListener;
    /**
     * Parallel to listItems: index i is true when reason i is selected.
     */
    public List<Boolean> mChecked;

    /**
     * 举报列表刷新
     */
    public void refreshList() {
        // Clears and refills the existing list rather than making a new one, so outside references
        // to mChecked stay valid. It then redraws every row.
        mChecked.clear();
        for (int i = 0; i < listItems.length; i++) {
            mChecked.add(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public ReportPopupAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.ksyun_report_popup_adapter_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String mString = listItems[position];
        holder.mTv_content.setText(mString);
        // Selected state is read from mChecked on every bind, so a reused holder shows this row's
        // state.
        holder.mTv_content.setSelected(mChecked.get(position));
        holder.mLl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the flag, so true becomes false and false becomes true. The text view is
                // then updated directly, without notifying the adapter.
                if (mChecked.get(position)) {
                    mChecked.set(position, false);
                } else {
                    mChecked.set(position, true);
                }
                holder.mTv_content.setSelected(mChecked.get(position));
                if (mListener != null) {
                    mListener.onReportListClick();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listItems == null ? 0 : listItems.length;
    }

    public void setReportListClickListener(OnReportListClickListener listener) {
        mListener = listener;
    }
}
