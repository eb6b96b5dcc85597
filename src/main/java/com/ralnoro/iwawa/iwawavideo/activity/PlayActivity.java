/*
 * Shows one playlist's videos and plays a long-pressed one in the YouTube app. onCreate builds the
 * Data API client and calls initViews, which shows the playlist from the intent and loads the
 * first page unless the playlist came from cache. Each page is fetched by a PlaylistsTask built
 * with the current playlist and query. The adapter asks for more pages through loadPage, which
 * skips tokens already requested. Results come back to getDataSuccess or getDataFail, and a player
 * that fails to start falls back to an error dialog or the web page.
 */
package com.ralnoro.iwawa.iwawavideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.ralnoro.iwawa.iwawavideo.R;
import com.ralnoro.iwawa.iwawavideo.adapter.PlaylistAdapter;
import com.ralnoro.iwawa.iwawavideo.api.DataCallback;
import com.ralnoro.iwawa.iwawavideo.bean.YoutubePlayListBean;
import com.ralnoro.iwawa.iwawavideo.interfaces.OnItemLongClickListener;
import com.ralnoro.iwawa.iwawavideo.interfaces.WrapContentLinearLayoutManager;
import com.ralnoro.iwawa.iwawavideo.utils.AppUtils;
import com.ralnoro.iwawa.iwawavideo.utils.CacheManager;
import com.ralnoro.iwawa.iwawavideo.utils.ExtraKeys;
import com.ralnoro.iwawa.iwawavideo.utils.ToastUtil;
import com.ralnoro.iwawa.iwawavideo.utils.YoutubeInstallDialog;

import youtube.PlaylistsTask;

/**
 * A playlist's videos, a page at a time from the YouTube Data API, played in the YouTube app.
 */
public class PlayActivity extends BaseActivity implements DataCallback<YoutubePlayListBean> {

    /**
     * Package checked before playing; when it is missing, an install dialog shows instead.
     */
    private String youtubePackage = "com.google.android.youtube";  //  youtube app

    private YouTube youTubeClient;
    private YoutubePlayListBean playlist;
    /**
     * null for a playlist; the search words otherwise
     */
    protected String query;
    private PlaylistAdapter adapter;
    private PlaylistsTask playlistTask;
    /**
     * Token of the page last asked for; it is null for the first page and after showVideos swaps
     * the list.
     */
    private String requestedToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root URL comes from the system property iwawavideo.youtube.root when it is set,
        // otherwise from the library default.
        youTubeClient = new YouTube.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), null)
                .setApplicationName(getString(R.string.app_name))
                .setRootUrl(System.getProperty("iwawavideo.youtube.root", YouTube.DEFAULT_ROOT_URL)).build();
        initViews();
    }

    /**
     * 缓存的播放列表直接显示, 否则加载第一页
     */
    protected void initViews() {
        setContentView(R.layout.activity_play);
        showVideos((YoutubePlayListBean) getIntent().getSerializableExtra("YOUTUBE_PLAYLIST"));
        if (!getIntent().getBooleanExtra("IS_CACHE", false)) {
            loadPage(null);
        }
    }

    protected void showVideos(YoutubePlayListBean videos) {
        // Cancelling stops an older load from appending its page to the list being replaced, since
        // a cancelled AsyncTask skips onPostExecute.
        if (playlistTask != null) {
            playlistTask.cancel(true);
        }
        playlist = videos;
        // Reset so that the new list's first next-page token is not mistaken for one already asked
        // for.
        requestedToken = null;
        adapter = new PlaylistAdapter(this, playlist, new MainActivity.OnCategorySelectedListener() {
            @Override
            public void onItemSelected(int position, String pageToken) {
                loadPage(pageToken);
            }
        });
        adapter.setLoadMore(true);
        adapter.setItemListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                playVideo(playlist.getYoutubeBean().get(position).getVideoId());
            }
        });
        RecyclerView videoList = findViewById(R.id.rv_video_list);
        videoList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        videoList.setAdapter(adapter);
    }

    /**
     * The last row asks on every bind: a page already asked for is not loaded again.
     */
    protected void loadPage(String pageToken) {
        // A null token is the first page and always loads. Binding the last row twice with token
        // "abc" starts one task, not two.
        if (pageToken != null && pageToken.equals(requestedToken)) {
            return;
        }
        requestedToken = pageToken;
        playlistTask = new PlaylistsTask(youTubeClient, playlist, query, this);
        playlistTask.execute(pageToken);
    }

    @Override
    public void getDataSuccess(YoutubePlayListBean data, boolean isAppend) {
        adapter.notifyDataSetChanged();
        // Only playlists are cached; search results, where query is set, are not.
        if (query == null) {
            CacheManager.getInstance(this).putPlaylist(data);
        }
    }

    @Override
    public void getDataFail(String errorMsg, boolean isAppend) {
        ToastUtil.showToast(this, R.string.message_error_unknown);
    }

    private void playVideo(String videoId) {
        if (AppUtils.isAppInstalled(this, youtubePackage)) {
            // this build has no developer key
            startActivityForResult(YouTubeStandalonePlayer.createVideoIntent(this, null, videoId), 1);
        } else {
            new YoutubeInstallDialog(this).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 is the one playVideo starts the player with, and only a start that did
        // not return RESULT_OK is handled.
        if (requestCode == 1 && resultCode != RESULT_OK) {
            YouTubeInitializationResult result = YouTubeStandalonePlayer.getReturnedInitializationResult(intent);
            if (result.isUserRecoverableError()) {
                result.getErrorDialog(this, 0).show();
            } else {
                Intent webIntent = new Intent(this, WebActivity.class);
                webIntent.putExtra(ExtraKeys.playlistId, playlist.getPlaylistId());
                startActivity(webIntent);
            }
        }
    }
}
