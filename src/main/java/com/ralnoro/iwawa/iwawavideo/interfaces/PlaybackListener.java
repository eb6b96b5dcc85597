/*
 * Callbacks for the playback controls: play, pause, next and previous.
 */
package com.ralnoro.iwawa.iwawavideo.interfaces;

public interface PlaybackListener
{
    void onPlay();
    void onPause();
    void onNext();
    void onPrevious();
}
