// Stand-in for the ExoPlayer 2 library, written for this app.
package com.google.android.exoplayer2.source;

import android.net.Uri;

/** Media a player can prepare. */
public interface MediaSource {
    /** Where the media is; the player hands it to MediaPlayer. */
    Uri getUri();
}
