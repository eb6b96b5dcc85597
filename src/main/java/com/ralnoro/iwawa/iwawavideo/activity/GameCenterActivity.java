/*
 * Shows the game center screen: its install button sends the user to a store listing for the game
 * center package, and its back image closes the screen. onClick chooses which store app to target,
 * then openMarket builds and starts the market intent.
 */
package com.ralnoro.iwawa.iwawavideo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralnoro.iwawa.iwawavideo.R;
import com.ralnoro.iwawa.iwawavideo.utils.AppUtils;

public class GameCenterActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamecenter);
        findViewById(R.id.btn_install).setOnClickListener(this);
        findViewById(R.id.iv_gamecenter_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_install:
                String packageName = "com.ralnoro.key.gamecenter";
                // The intent is pinned to the store app only when that app is installed; otherwise
                // an empty name is passed, so openMarket leaves it unpinned and the system picks
                // any handler.
                String installPackageName = AppUtils.isAppInstalled(this, "com.android.vending") ? "com.android.vending" : "";
                openMarket(packageName, installPackageName);
                break;
            case R.id.iv_gamecenter_back:
                finish();
                break;
        }
    }

    public void openMarket(String appPackageName, String marketName) {
        try {
            if (TextUtils.isEmpty(appPackageName)) {
                return;
            }
            Uri marketUri = Uri.parse("market://details?id=" + appPackageName);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            if (!TextUtils.isEmpty(marketName)) {
                marketIntent.setPackage(marketName);
            }
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(marketIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
