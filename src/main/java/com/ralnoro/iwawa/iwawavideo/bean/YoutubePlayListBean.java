/*
 * Serializable holder for one playlist: its name, its id, the list of its videos and the token for
 * the next page of results. The name and id are public fields and also have accessors.
 */
package com.ralnoro.iwawa.iwawavideo.bean;

import java.io.Serializable;
import java.util.List;

 public class YoutubePlayListBean implements Serializable {

    public String playlistName;
    public String playlistId;


    /**
     * Java serialization of this bean also serializes this list, so every YoutubeBean stored in it
     * must be Serializable too.
     */
    private List<YoutubeBean> youtubeBean;

    private String mNextPageToken;

    public YoutubePlayListBean() {
        
    }

    public void setPlaylistName(String playlistName){
        this.playlistName=playlistName;
    }
    
    public String getPlaylistName(){
        return playlistName;
    }

    public YoutubePlayListBean(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setNextPageToken(String mNextPageToken) {
        this.mNextPageToken = mNextPageToken;
    }
    
    public String getNextPageToken() {
        return mNextPageToken;
    }

    public List<YoutubeBean> getYoutubeBean() {
        return youtubeBean;
    }

    public void setYoutubeBean(List<YoutubeBean> youtubeBean) {
        this.youtubeBean = youtubeBean;
    }
}
