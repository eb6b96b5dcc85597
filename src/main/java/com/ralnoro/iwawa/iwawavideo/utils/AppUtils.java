/*
 * Checks whether an app is installed by delegating to PackageUtils.isInstalled.
 */
package com.ralnoro.iwawa.iwawavideo.utils;

import android.content.Context;

import com.ralnoro.iwawa.exit.PackageUtils;

public class AppUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        return PackageUtils.isInstalled(context, packageName);
    }
}
