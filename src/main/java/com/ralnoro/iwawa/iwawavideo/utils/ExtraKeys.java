/*
 * Shared string keys for a download flag, URLs, a video ID and a playlist ID.
 */
package com.ralnoro.iwawa.iwawavideo.utils;

public class ExtraKeys {
    public static String downloadFlag = "isDownload";
    public static String paramUrl = "param_url";
    public static String videoUrl = "video_url";
    public static String videoId = "video_id";
    public static String playlistId ="playlist_Id";

}
