/*
 * Base activity that adds a logging helper for opened playlists to the platform Activity.
 */
package com.ralnoro.iwawa.iwawavideo.activity;

import android.app.Activity;
import android.util.Log;

import java.util.List;

public class BaseActivity extends Activity {

    /**
     * 记录打开的播放列表: id, title, category
     */
    protected void logPlayListView(List<String> params) {
        // String.valueOf prints a null list as "null" instead of throwing.
        Log.d("PlayListView", String.valueOf(params));
    }
}
