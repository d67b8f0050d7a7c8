// Stand-in for the ExoPlayer 2 library, written for this app.
package com.google.android.exoplayer2.trackselection;

/** Accepted by the player factory; MediaPlayer picks the tracks itself. */
public class DefaultTrackSelector {
}
