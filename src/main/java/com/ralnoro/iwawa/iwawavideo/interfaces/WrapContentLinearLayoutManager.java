/*
 * Linear layout manager with the same guard as WrapContentGridLayoutManager: an
 * IndexOutOfBoundsException thrown while laying out children is printed and dropped.
 */
package com.ralnoro.iwawa.iwawavideo.interfaces;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {

            // An adapter data change that was not reported can make this call throw. Catching the
            // exception keeps such a change from crashing the list.
            super.onLayoutChildren(recycler, state);
        }catch (IndexOutOfBoundsException e){

            e.printStackTrace();
        }
    }
}
