// Stand-in for the ExoPlayer 2 library, written for this app.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.io.RandomAccessFile;

/** A local file. */
public final class FileDataSource implements DataSource {

    /** Checks the file at the spec's uri path can be opened for reading; returns its length. */
    @Override
    public long open(DataSpec dataSpec) throws FileDataSourceException {
        try (RandomAccessFile file = new RandomAccessFile(dataSpec.uri.getPath(), "r")) {
            return file.length();
        } catch (IOException e) {
            throw new FileDataSourceException(e);
        }
    }

    /** Nothing is left to close: open reads the length and closes the file again. */
    public void close() throws FileDataSourceException {
    }

    public static final class FileDataSourceException extends IOException {
        public FileDataSourceException(IOException cause) {
            super(cause);
        }
    }
}
