// Stand-in for the ExoPlayer 2 library, written for this app.
package com.google.android.exoplayer2.video;

/** Video events; no-ops unless overridden. */
public interface VideoListener {
    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
            float pixelWidthHeightRatio) {
    }

    default void onRenderedFirstFrame() {
    }
}
