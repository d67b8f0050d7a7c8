// Stand-in for the ExoPlayer 2 library, written for this app.
package com.google.android.exoplayer2.ui;

/** A seek bar. */
public interface TimeBar {

    /** Drag events of a time bar; positions in ms. */
    interface OnScrubListener {
        void onScrubStart(TimeBar timeBar, long position);

        void onScrubMove(TimeBar timeBar, long position);

        void onScrubStop(TimeBar timeBar, long position, boolean canceled);
    }
}
