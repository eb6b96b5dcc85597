package com.ralnoro.iwawa.iwawavideo.bean;

import java.util.List;

/**
 * The API server's playlists of one category, as Gson reads them.
 */
public class PlaylistListResponse {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }
}
