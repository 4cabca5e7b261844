// Stand-in for the adapter helper library: a RecyclerView adapter over a list of SectionEntity
// rows. Header rows are inflated from sectionHeadResId and bound by convertHead, item rows from
// layoutResId and bound by convert.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions map straight onto the data list. Unlike the library's adapter, this stub has no
 * header, footer, empty or load-more views and no item animations, so no position offset is ever
 * applied.
 */
public abstract class BaseSectionQuickAdapter<T extends SectionEntity> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int SECTION_HEADER_VIEW = 0x444;
    private static final int ITEM_VIEW = 0;

    protected Context mContext;
    private final int mLayoutResId;
    private final int mSectionHeadResId;
    private final List<T> mData;

    public BaseSectionQuickAdapter(Context context, int layoutResId, int sectionHeadResId, List<T> data) {
        this.mContext = context;
        this.mLayoutResId = layoutResId;
        this.mSectionHeadResId = sectionHeadResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convertHead(BaseViewHolder helper, T item);

    protected abstract void convert(BaseViewHolder helper, T item);

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).isHeader ? SECTION_HEADER_VIEW : ITEM_VIEW;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == SECTION_HEADER_VIEW ? mSectionHeadResId : mLayoutResId;
        Context context = mContext != null ? mContext : parent.getContext();
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        T item = mData.get(position);
        if (holder.getItemViewType() == SECTION_HEADER_VIEW) {
            convertHead(holder, item);
        } else {
            convert(holder, item);
        }
    }
}
