/*
 * Serializable value for one video, so a playlist holding it can travel in an intent extra and be
 * written to the cache.
 */
package com.ralnoro.iwawa.iwawavideo.bean;

import java.io.Serializable;

/**
 * One video: its id, title, thumbnail URL and ISO 8601 duration such as PT4M13S.
 */
public class YoutubeBean implements Serializable {
    private String videoId;
    private String songName;
    private String url;
    /**
     * The constructor doesn't set it; it stays null until BasePlaylistTask fills it from a second
     * request.
     */
    private String duration;

    public YoutubeBean(String videoId, String songName, String url) {
        this.videoId = videoId;
        this.songName = songName;
        this.url = url;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getSongName() {
        return songName;
    }

    public String getUrl() {
        return url;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
