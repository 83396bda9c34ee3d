/*
 * STAND-IN for ExoPlayer 2.x (com.google.android.exoplayer2), which no Maven repository here serves.
 * Only what app/product/list/MediaPagerAdapter.kt calls: newSimpleInstance(context, trackSelector).
 * The player it makes decodes and plays nothing.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        return new SimpleExoPlayer(context, trackSelector);
    }
}
