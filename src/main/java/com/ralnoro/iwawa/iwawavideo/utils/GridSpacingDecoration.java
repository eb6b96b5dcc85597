/*
 * Item decoration that gives every cell of a GridLayoutManager list its share of the spacing, so
 * the gaps between columns stay equal.
 */
package com.ralnoro.iwawa.iwawavideo.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal spacing between the columns of a grid; includeEdge also spaces the outer edges.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    int spacing;
    boolean includeEdge;

    public GridSpacingDecoration(Context context, int spacing, boolean includeEdge) {
        // The spacing is given in dp and converted to pixels once, here.
        this.spacing = DimensionUtils.toPx(context, spacing);
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed have no adapter position and get no offsets.
        if (position < 0) {
            return;
        }
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int column = position % spanCount;
        if (includeEdge) {
            // A column's left offset plus the previous column's right offset add up to spacing.
            // For 30 px over 3 columns, left/right are 30/10, 20/20 and 10/30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges, the outer sides get 0. For 30 px over 3 columns this gives 0/20,
            // 10/10 and 20/0, and each gap is still 30.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
