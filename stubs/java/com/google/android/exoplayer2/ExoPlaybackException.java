// Stand-in for the ExoPlayer 2 library, written for this app.
package com.google.android.exoplayer2;

/** A playback failure reported to {@link Player.EventListener#onPlayerError}. */
public final class ExoPlaybackException extends Exception {
    /**
     * Unlike ExoPlayer's class, this one carries no failure type, only a message and a cause.
     */
    ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
