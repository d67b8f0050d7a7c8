// Stand-in for the ExoPlayer 2 library, written for this app.
package com.google.android.exoplayer2;

/** Placeholder passed in {@link Player.EventListener#onPlaybackParametersChanged}. */
public final class PlaybackParameters {
}
