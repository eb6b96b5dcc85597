package com.ralnoro.iwawa.iwawavideo.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A simple {@link RecyclerView.ItemDecoration}
 * that adds space on the left of every item of the
 * RecyclerView except the first one.
 */

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    int spacing;

    public SpacingItemDecoration(Context context, int spacing) {
        // Converted once here, so getItemOffsets reuses the stored value.
        this.spacing = DimensionUtils.toPx(context, spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 and RecyclerView.NO_POSITION (-1) get no left offset.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = spacing;
        }
    }


}
