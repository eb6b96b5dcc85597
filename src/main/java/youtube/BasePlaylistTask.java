/*
 * Background loader for one page of a playlist or of search results. execute(pageToken) runs
 * doInBackground off the main thread. There the subclass's loadPage fetches the page and sets
 * nextPageToken, then one videos.list request fetches the durations of all its videos.
 * onPostExecute runs on the main thread: it appends the page to the playlist, stores the token and
 * reports success to the callback, or reports the error.
 */
package youtube;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.ralnoro.iwawa.iwawavideo.api.DataCallback;
import com.ralnoro.iwawa.iwawavideo.bean.YoutubeBean;
import com.ralnoro.iwawa.iwawavideo.bean.YoutubePlayListBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of videos (the subclass says from where), then their durations, and appends
 * the page to the playlist on the main thread.
 */
public abstract class BasePlaylistTask extends AsyncTask<String, Void, List<YoutubeBean>> {
    protected YouTube youTubeClient;
    protected YoutubePlayListBean playlist;
    protected String nextPageToken;
    private DataCallback<YoutubePlayListBean> callback;
    private boolean isAppend;
    private String error;

    public BasePlaylistTask(YouTube youTubeClient, YoutubePlayListBean playlist, DataCallback<YoutubePlayListBean> callback) {
        this.youTubeClient = youTubeClient;
        this.playlist = playlist;
        this.callback = callback;
    }

    /**
     * One page of videos without their durations; sets nextPageToken.
     */
    protected abstract List<YoutubeBean> loadPage(String pageToken) throws IOException;

    @Override
    protected List<YoutubeBean> doInBackground(String... params) {
        // A null token means the first page; any other token is a later page, which the callback
        // is told to append.
        isAppend = params[0] != null;
        try {
            List<YoutubeBean> videos = loadPage(params[0]);
            List<String> ids = new ArrayList<>();
            for (YoutubeBean video : videos) {
                ids.add(video.getVideoId());
            }
            // An empty page skips the duration request.
            if (!ids.isEmpty()) {
                List<Video> details = youTubeClient.videos().list("contentDetails")
                        .setId(TextUtils.join(",", ids)).execute().getItems();
                for (Video detail : details) {
                    // Results are matched back to videos by id, not by position, so the order the
                    // API returns them in doesn't matter.
                    videos.get(ids.indexOf(detail.getId())).setDuration(detail.getContentDetails().getDuration());
                }
            }
            return videos;
        } catch (IOException e) {
            error = e.getMessage();
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<YoutubeBean> videos) {
        // Null means loadPage or the duration request threw an IOException; error holds its
        // message.
        if (videos == null) {
            callback.getDataFail(error, isAppend);
            return;
        }
        // The playlist is changed only here, on the main thread that also draws the list.
        playlist.getYoutubeBean().addAll(videos);
        playlist.setNextPageToken(nextPageToken);
        callback.getDataSuccess(playlist, isAppend);
    }
}
