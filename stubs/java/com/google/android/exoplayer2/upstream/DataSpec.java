// Stand-in for the ExoPlayer 2 library, written for this app.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

/** Which data to open. */
public final class DataSpec {
    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
