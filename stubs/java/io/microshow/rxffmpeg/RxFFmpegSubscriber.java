// Stand-in for the RxFFmpeg library, written for this app.
package io.microshow.rxffmpeg;

/**
 * Receives the outcome of one ffmpeg command. onStart runs on the subscribing thread, the rest on
 * the main thread; exactly one of onFinish, onError and onCancel ends the run.
 */
public abstract class RxFFmpegSubscriber {

    protected void onStart() {
    }

    /** @param progress percent done, 0..100; @param progressTime media time written so far, ms */
    public abstract void onProgress(int progress, long progressTime);

    public abstract void onFinish();

    /** @param message ffmpeg's last output line, or why it could not start */
    public abstract void onError(String message);

    public abstract void onCancel();
}
