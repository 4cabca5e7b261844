package com.ksyun.android.ddlive.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal gaps between the cells of a grid: the given space (dp) between columns and between rows,
 * none on the outer edges.
 */
public class RecycleViewGridLayoutDivider extends RecyclerView.ItemDecoration {

    private final int mSpace;

    /**
     * @param space gap in dp
     */
    public RecycleViewGridLayoutDivider(Context context, int space) {
        mSpace = (int) (space * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Any other layout manager is treated as a single column.
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        // This assumes every item spans one column, so positions map to columns in order.
        int column = position % spanCount;
        // Each cell gives up the same total width, so all columns stay equally wide
        outRect.left = column * mSpace / spanCount;
        // With 3 columns and a 9 px gap, left/right are 0/6, 3/3 and 6/0. Each cell gives up 6 px,
        // and adjacent cells add up to 9 px.
        outRect.right = mSpace - (column + 1) * mSpace / spanCount;
        // Only rows after the first get a top gap, so the top edge has none.
        outRect.top = position >= spanCount ? mSpace : 0;
    }
}
