/*
 * Reuses PlayActivity's paging and playback for typed searches, but starts with an empty screen
 * instead of a playlist.
 */
package com.ralnoro.iwawa.iwawavideo.activity;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnoro.iwawa.iwawavideo.R;
import com.ralnoro.iwawa.iwawavideo.bean.YoutubeBean;
import com.ralnoro.iwawa.iwawavideo.bean.YoutubePlayListBean;

import java.util.ArrayList;

/**
 * Searches videos and lists, pages and plays them as PlayActivity does.
 */
public class SearchActivity extends PlayActivity {

    @Override
    protected void initViews() {
        // Replaces the parent's initViews, so no playlist from the intent is shown and nothing
        // loads until a search. The layout must still hold rv_video_list for showVideos.
        setContentView(R.layout.activity_search);
        EditText searchText = findViewById(R.id.et_search);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(v.getText().toString().trim());
                // Every editor action is consumed, whichever key triggered it.
                return true;
            }
        });
    }

    /**
     * 空的不搜索
     */
    private void search(String words) {
        if (words.length() == 0) {
            return;
        }
        // Set before showVideos and loadPage so that the task is built with the words and the
        // results skip the cache.
        query = words;
        YoutubePlayListBean results = new YoutubePlayListBean();
        // The empty list gives the first page something to be appended to.
        results.setYoutubeBean(new ArrayList<YoutubeBean>());
        showVideos(results);
        loadPage(null);
    }
}
