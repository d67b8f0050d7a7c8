// Stand-in for the ExoPlayer 2 library, written for this app.
package com.google.android.exoplayer2;

/** Placeholder passed in {@link Player.EventListener#onTimelineChanged}; carries no data here. */
public final class Timeline {
}
