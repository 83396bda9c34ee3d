/*
 * STAND-IN for ExoPlayer 2.x's AdaptiveTrackSelection (not served here): only its Factory, which
 * DefaultTrackSelector takes. It selects nothing.
 */
package com.google.android.exoplayer2.trackselection;

public final class AdaptiveTrackSelection {
    private AdaptiveTrackSelection() {
    }

    public static final class Factory {
        public Factory() {
        }
    }
}
