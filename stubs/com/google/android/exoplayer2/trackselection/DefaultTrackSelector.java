/*
 * STAND-IN for ExoPlayer 2.x's DefaultTrackSelector (not served here); holds the factory it is given.
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    private final AdaptiveTrackSelection.Factory factory;

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory factory) {
        this.factory = factory;
    }
}
