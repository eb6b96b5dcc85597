package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Fabric, which starts crash-reporting kits: the service is not rebuilt, so it only
 * logs the kits it is given.
 */
public class Fabric {

    public static void with(Context context, Object... kits) {
        Log.d("Fabric", "stand-in, " + kits.length + " kit(s) not started");
    }
}
