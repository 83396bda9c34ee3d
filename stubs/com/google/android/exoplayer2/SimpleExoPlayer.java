/*
 * STAND-IN for ExoPlayer 2.x's SimpleExoPlayer (not served here). It keeps the media source it was
 * prepared with and the play-when-ready flag; it decodes nothing and renders nothing.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class SimpleExoPlayer {
    private final Context context;
    private final DefaultTrackSelector trackSelector;
    private MediaSource mediaSource;
    private boolean playWhenReady;

    SimpleExoPlayer(Context context, DefaultTrackSelector trackSelector) {
        this.context = context;
        this.trackSelector = trackSelector;
    }

    /**
     * This only stores the source; ExoPlayer starts preparing it here.
     */
    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    /** Lets go of the media source; a released player plays nothing again. */
    public void release() {
        mediaSource = null;
        playWhenReady = false;
    }
}
