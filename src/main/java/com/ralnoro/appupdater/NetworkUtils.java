/*
 * Reports the device's current connection, reduced to none, Wi-Fi, mobile or other, and whether
 * the app holds the INTERNET permission; every check asks the system service afresh, so nothing is
 * kept between calls.
 */
package com.ralnoro.appupdater;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public enum NetworkType {
        NONE, WIFI, MOBILE, OTHER
    }

    public static NetworkType getNetType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // No active network, or one that is not yet connected, counts as NONE, so callers never
        // get a type for a link that can't carry data.
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;
            default:
                // Any other transport, such as ethernet or Bluetooth, lands here.
                return NetworkType.OTHER;
        }
    }

    public static boolean isConnect(Context context) {
        return getNetType(context) != NetworkType.NONE;
    }

    /**
     * True when the app holds the INTERNET permission.
     */
    public static boolean haveInternetPermissions(Context context) {
        return context.getPackageManager().checkPermission(Manifest.permission.INTERNET,
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network; getNetType handles
        // that null.
        return manager.getActiveNetworkInfo();
    }
}
