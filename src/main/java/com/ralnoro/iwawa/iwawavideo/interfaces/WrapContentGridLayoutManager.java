/*
 * Grid layout manager that catches an IndexOutOfBoundsException thrown during child layout and
 * prints its stack trace, so the exception does not crash the app.
 */
package com.ralnoro.iwawa.iwawavideo.interfaces;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class WrapContentGridLayoutManager extends GridLayoutManager {

    public WrapContentGridLayoutManager( Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public WrapContentGridLayoutManager(Context context, int spanCount , int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {

            // RecyclerView throws this when adapter data changes without matching notify calls.
            // When that happens, the layout pass is left incomplete instead of ending the process.
            super.onLayoutChildren(recycler, state);
        }catch (IndexOutOfBoundsException e){

            e.printStackTrace();
        }
    }
}
