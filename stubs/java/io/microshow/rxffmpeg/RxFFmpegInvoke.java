// Stand-in for the RxFFmpeg library, written for this app.
package io.microshow.rxffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Runs ffmpeg command lines with the installed ffmpeg program, one at a time. */
public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+\\.\\d+)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.\\d+)");

    private boolean debug;
    private volatile Command current;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** When true, every line ffmpeg prints is logged. */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** @param command the full command line; its first word is the program ("ffmpeg") */
    public Command runCommandRxJava(String[] command) {
        // Returns a Command to subscribe to, where the library returns an RxJava Flowable.
        return new Command(command);
    }

    /**
     * Stops the running command, or keeps it from starting, and returns once ffmpeg has ended, so
     * it writes nothing afterwards; its subscriber gets onCancel.
     */
    public void exit() {
        Command command = current;
        if (command != null) {
            synchronized (command) {
                command.cancelled = true;
                if (command.process != null) {
                    command.process.destroy();
                    try {
                        command.process.waitFor();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
    }

    private static long millis(Matcher m) {
        return Long.parseLong(m.group(1)) * 3600000 + Long.parseLong(m.group(2)) * 60000
                + Math.round(Double.parseDouble(m.group(3)) * 1000);
    }

    /** One command line, run when subscribed. */
    public class Command {
        private final String[] command;
        private volatile boolean cancelled;
        private volatile Process process;

        Command(String[] command) {
            this.command = command;
        }

        /** Calls onStart, then runs ffmpeg on a background thread. */
        public void subscribe(RxFFmpegSubscriber subscriber) {
            current = this;
            subscriber.onStart();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            new Thread(() -> run(subscriber, mainHandler)).start();
        }

        private void run(RxFFmpegSubscriber subscriber, Handler mainHandler) {
            String lastLine = "";
            int exitCode;
            try {
                synchronized (this) {
                    if (cancelled) {
                        throw new IOException("cancelled before it started");
                    }
                    // Here ffmpeg runs as a separate program, while the library runs its bundled
                    // ffmpeg in-process through JNI.
                    process = new ProcessBuilder(command)
                            .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                }
                process.getOutputStream().close();
                // Progress lines end with \r, the others with \n.
                Scanner err = new Scanner(process.getErrorStream()).useDelimiter("[\r\n]+");
                long durationMs = 0;
                while (err.hasNext()) {
                    String line = err.next();
                    if (debug) {
                        Log.d("RxFFmpeg", line);
                    }
                    if (!line.isBlank()) {
                        lastLine = line.trim();
                    }
                    Matcher m = DURATION.matcher(line);
                    if (durationMs == 0 && m.find()) {
                        durationMs = millis(m);
                    }
                    m = TIME.matcher(line);
                    if (m.find()) {
                        long timeMs = millis(m);
                        int percent = durationMs > 0 ? (int) Math.min(100, timeMs * 100 / durationMs) : 0;
                        mainHandler.post(() -> subscriber.onProgress(percent, timeMs));
                    }
                }
                exitCode = process.waitFor();
            } catch (IOException | InterruptedException e) {
                exitCode = -1;
                lastLine = e.getMessage();
            }
            String message = lastLine;
            boolean ok = exitCode == 0;
            boolean cancel = cancelled;
            mainHandler.post(() -> {
                if (cancel) {
                    subscriber.onCancel();
                } else if (ok) {
                    subscriber.onFinish();
                } else {
                    subscriber.onError(message);
                }
            });
            if (current == this) {
                current = null;
            }
        }
    }
}
