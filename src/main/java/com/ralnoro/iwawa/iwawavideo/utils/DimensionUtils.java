/*
 * Converts dp to pixels for the current screen density.
 */
package com.ralnoro.iwawa.iwawavideo.utils;

import android.content.Context;

public class DimensionUtils {

    /**
     * dp to px
     */
    public static int toPx(Context context, int dp) {
        // The result is rounded: 8 dp at density 2.75 gives 22 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
