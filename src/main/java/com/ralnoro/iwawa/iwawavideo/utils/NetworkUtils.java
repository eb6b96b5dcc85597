/*
 * Reports whether any connection is up by asking the updater's NetworkUtils for a type other than
 * NONE.
 */
package com.ralnoro.iwawa.iwawavideo.utils;

import android.content.Context;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return com.ralnoro.appupdater.NetworkUtils.isConnect(context);
    }
}
