// Stand-in for the ExoPlayer 2 library, written for this app.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/** Creates players. Call on the main thread: player events arrive on the creating thread. */
public final class ExoPlayerFactory {

    /**
     * This stub ignores the context, whereas ExoPlayer's factory builds the player's renderers
     * from it.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer();
    }

    /** Track selector and load control are not used: MediaPlayer picks tracks and buffers. */
    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector,
            DefaultLoadControl loadControl) {
        return new SimpleExoPlayer();
    }
}
