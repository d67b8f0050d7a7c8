// Stand-in for the ExoPlayer 2 library, written for this app.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

/** A source of media bytes. */
public interface DataSource {
    /** Opens the data and returns its length in bytes. */
    long open(DataSpec dataSpec) throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
