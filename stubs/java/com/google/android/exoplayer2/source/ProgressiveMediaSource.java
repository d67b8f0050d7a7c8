// Stand-in for the ExoPlayer 2 library, written for this app.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

/** A single media file. */
public final class ProgressiveMediaSource implements MediaSource {
    private final Uri uri;

    private ProgressiveMediaSource(Uri uri) {
        this.uri = uri;
    }

    /**
     * This method exists only in this stub; the library's MediaSource exposes no URI.
     */
    @Override
    public Uri getUri() {
        return uri;
    }

    public static final class Factory {
        /** The data source factory goes unused: MediaPlayer reads the file itself. */
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return new ProgressiveMediaSource(uri);
        }
    }
}
