// Stand-in for the ExoPlayer 2 library, written for this app.
package com.google.android.exoplayer2;

/** Shared constants. */
public final class C {
    /** A time that is not known (yet). */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
}
