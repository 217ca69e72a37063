// Stand-in for com.google.android.exoplayer 2.8-era API (a video player; only 2.14+, with another API, is served):
// a player that plays nothing; it stays STATE_IDLE and calls no listener.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer implements Player {

    SimpleExoPlayer() {
    }

    public void prepare(MediaSource mediaSource) {
    }

    public void setPlayWhenReady(boolean playWhenReady) {
    }

    public void addListener(Player.EventListener listener) {
    }

    public int getPlaybackState() {
        return STATE_IDLE;
    }

    public void release() {
    }
}
