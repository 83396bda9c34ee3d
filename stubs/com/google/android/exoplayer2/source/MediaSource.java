/*
 * STAND-IN for ExoPlayer 2.x's MediaSource (not served here): the thing a player is prepared with.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    /**
     * This is not a member of ExoPlayer's MediaSource.
     */
    Uri getUri();
}
