package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the YouTube player API: the YouTube app is a host program and is not rebuilt. The
 * intent hands a video to that app, which answers with an initialization result.
 */
public class YouTubeStandalonePlayer {
    public static final String ACTION_PLAY = "com.google.android.youtube.player.PLAY_VIDEO";
    public static final String EXTRA_VIDEO_ID = "video_id";
    public static final String EXTRA_DEVELOPER_KEY = "developer_key";
    public static final String EXTRA_INITIALIZATION_RESULT = "initialization_result";

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId) {
        return new Intent(ACTION_PLAY)
                .setPackage("com.google.android.youtube")
                .putExtra(EXTRA_VIDEO_ID, videoId)
                .putExtra(EXTRA_DEVELOPER_KEY, developerKey);
    }

    /**
     * The result the YouTube app put in its answer; UNKNOWN_ERROR where it gave none.
     */
    public static YouTubeInitializationResult getReturnedInitializationResult(Intent intent) {
        String name = intent == null ? null : intent.getStringExtra(EXTRA_INITIALIZATION_RESULT);
        return name == null ? YouTubeInitializationResult.UNKNOWN_ERROR : YouTubeInitializationResult.valueOf(name);
    }
}
