/*
 * At process start, sets up crash reporting through Fabric and ignores any exception it throws. It
 * then stores itself in the static instance and initializes the shared RetrofitClient.
 */
package com.ralnoro.iwawa.iwawavideo;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.ralnoro.iwawa.iwawavideo.api.RetrofitClient;

import io.fabric.sdk.android.Fabric;

public class MyApplication extends Application {
    public static MyApplication instance = null;

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            Fabric.with(this, new Crashlytics());
        } catch (Exception exception) {
        }

        instance = this;

        RetrofitClient.getInstance().init();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return instance;
    }
}
