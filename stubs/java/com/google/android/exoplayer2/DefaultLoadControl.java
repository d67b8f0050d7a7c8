// Stand-in for the ExoPlayer 2 library, written for this app.
package com.google.android.exoplayer2;

/** Accepted by {@link ExoPlayerFactory}; MediaPlayer does its own buffering. */
public final class DefaultLoadControl {
}
