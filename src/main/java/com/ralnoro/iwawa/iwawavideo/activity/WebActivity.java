package com.ralnoro.iwawa.iwawavideo.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.ralnoro.iwawa.iwawavideo.utils.ExtraKeys;

/**
 * The playlist's page on the web, for when the YouTube app can't play it.
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl("https://www.youtube.com/playlist?list=" + getIntent().getStringExtra(ExtraKeys.playlistId));
    }
}
