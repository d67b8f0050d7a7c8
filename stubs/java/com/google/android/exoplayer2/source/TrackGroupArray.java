// Stand-in for the ExoPlayer 2 library, written for this app.
package com.google.android.exoplayer2.source;

/** Placeholder passed in {@code onTracksChanged}. */
public final class TrackGroupArray {
}
