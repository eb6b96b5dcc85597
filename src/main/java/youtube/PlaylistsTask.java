/*
 * Fetches one page of video entries from the YouTube Data API for BasePlaylistTask. Without a
 * query it lists the items of the given playlist; with one it runs a video search. Either way each
 * result becomes a YoutubeBean of video ID, title and medium thumbnail URL. Each call stores the
 * response's page token in the inherited nextPageToken, so the next call can resume where this
 * page ended.
 */
package youtube;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.ralnoro.iwawa.iwawavideo.api.DataCallback;
import com.ralnoro.iwawa.iwawavideo.bean.YoutubeBean;
import com.ralnoro.iwawa.iwawavideo.bean.YoutubePlayListBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the playlist's videos, or, with a query, a page of the videos that match it.
 */
public class PlaylistsTask extends BasePlaylistTask {
    private static final long PAGE_SIZE = 20;
    /**
     * Null selects the playlist listing; any other value, even an empty string, goes to the search
     * branch.
     */
    private String query;

    public PlaylistsTask(YouTube youTubeClient, YoutubePlayListBean playlist, String query, DataCallback<YoutubePlayListBean> callback) {
        super(youTubeClient, playlist, callback);
        this.query = query;
    }

    @Override
    protected List<YoutubeBean> loadPage(String pageToken) throws IOException {
        List<YoutubeBean> videos = new ArrayList<>();
        if (query == null) {
            PlaylistItemListResponse response = youTubeClient.playlistItems().list("snippet")
                    .setPlaylistId(playlist.getPlaylistId()).setMaxResults(PAGE_SIZE).setPageToken(pageToken).execute();
            for (PlaylistItem item : response.getItems()) {
                // Playlist items carry the video ID in the snippet's resource ID, whereas search
                // results carry it in their own ID, hence the two mappings.
                videos.add(new YoutubeBean(item.getSnippet().getResourceId().getVideoId(), item.getSnippet().getTitle(),
                        item.getSnippet().getThumbnails().getMedium().getUrl()));
            }
            nextPageToken = response.getNextPageToken();
        } else {
            SearchListResponse response = youTubeClient.search().list("snippet").setQ(query).setType("video")
                    .setMaxResults(PAGE_SIZE).setPageToken(pageToken).execute();
            for (SearchResult item : response.getItems()) {
                videos.add(new YoutubeBean(item.getId().getVideoId(), item.getSnippet().getTitle(),
                        item.getSnippet().getThumbnails().getMedium().getUrl()));
            }
            nextPageToken = response.getNextPageToken();
        }
        return videos;
    }
}
