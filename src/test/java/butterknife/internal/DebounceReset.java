/*
 * Lives in butterknife.internal, the package of DebouncingOnClickListener, and sets that class's
 * static enabled flag directly. The tests call it from their @Before methods.
 */
package butterknife.internal;

/**
 * ButterKnife ignores clicks after one until its re-enabling post has run on the main looper. Robolectric drops
 * that post when it resets the looper between tests, so each test that clicks starts by enabling clicks again.
 */
public final class DebounceReset {
    public static void reset() {
        DebouncingOnClickListener.enabled = true;
    }
}
