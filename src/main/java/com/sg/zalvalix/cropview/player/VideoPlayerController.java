/*
 * Wraps an ExoPlayer that loops one local video file and reports playback progress to a single
 * listener. The constructor builds the player and registers for its events, and initializePlayer
 * then prepares it from a file URL. Progress flows through notifyProgress, which reports to the
 * listener and calls scheduleProgressUpdate. That method posts another notifyProgress on the
 * handler, so one self-repeating tick runs while the player is neither idle nor ended. Player
 * events and scrubbing call notifyProgress directly to report at once and restart the tick.
 */
package com.sg.zalvalix.cropview.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.video.VideoListener;

import com.sg.zalvalix.utils.log.Logger;

public class VideoPlayerController implements Player.EventListener, TimeBar.OnScrubListener,
        VideoListener {

    private SimpleExoPlayer player;

    /**
     * Created without a looper argument, so it posts to the looper of the thread that built this
     * controller; the constructor must run on such a thread.
     */
    private Handler handler;
    /**
     * The one pending tick, kept so it can be removed before a new one is posted or when playback
     * stops.
     */
    private Runnable progressUpdate;
    private PositionListener listener;

    public VideoPlayerController(Context context) {
        player = ExoPlayerFactory.newSimpleInstance(context);
        // Loops the current item forever.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.addListener(this);
        handler = new Handler();

    }

    /**
     * Only widens the type; the same file source object is returned.
     */
    private static DataSource toDataSource(FileDataSource fileDataSource) {
        return fileDataSource;
    }

    private void notifyProgress() {
        if (listener != null) {
            // A duration not yet known (C.TIME_UNSET) is reported as 0 so listeners get a usable
            // number.
            listener.onProgressChanged(player.getCurrentPosition(),
                    player.getDuration() == C.TIME_UNSET ? 0 : player.getDuration(),
                    player.getBufferedPosition());
        }
        scheduleProgressUpdate();
    }

    private void scheduleProgressUpdate() {
        long position = player.getCurrentPosition();
        int playbackState = player.getPlaybackState();
        if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) {
            return;
        }
        long delayMs;
        if (player.getPlayWhenReady() && playbackState == Player.STATE_READY) {
            // While playing, the next tick lands on the next whole second of position: at 3,100 ms
            // the delay is 900. A delay under 200 ms skips one more second, so at 3,850 ms it is
            // 1,150 and the tick lands at 5,000 rather than firing almost at once.
            delayMs = 1000 - (position % 1000);
            if (delayMs < 200) {
                delayMs += 1000;
            }
        } else {
            // Paused or buffering: poll once a second.
            delayMs = 1000;
        }
        // Removing the old tick first keeps at most one pending, since several events call
        // notifyProgress.
        cancelProgressUpdate();
        progressUpdate = new Runnable() {
            @Override
            public void run() {
                notifyProgress();
            }
        };
        handler.postDelayed(progressUpdate, delayMs);
    }

    private void cancelProgressUpdate() {
        if (progressUpdate != null) {
            handler.removeCallbacks(progressUpdate);
        }
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void seekTo(long position) {
        player.seekTo(position);
    }

    public void initializePlayer(Context context, String url) {
        DataSpec dataSpec = new DataSpec(Uri.parse(url));
        final FileDataSource fileDataSource = new FileDataSource();
        try {
            // A failed open is only logged. Prepare still runs with the unopened source. A
            // successful open is closed again, since the player opens the same instance itself.
            fileDataSource.open(dataSpec);
            fileDataSource.close();
        } catch (FileDataSource.FileDataSourceException e) {
            Logger.log("VideoPlayerController", "initializePlayer " + e.getMessage());
        }

        DataSource.Factory factory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                // Every request gets this same instance, opened up front and closed again.
                return toDataSource(fileDataSource); // The returned dataSource is always this instance.
            }
        };

        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(Uri.parse(url));

        player.prepare(videoSource);
        // The video listener is registered only here, so size callbacks start after the first
        // prepare.
        player.addVideoListener(this);
    }

    public void setListener(PositionListener listener) {
        this.listener = listener;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
        // Pausing drops the pending tick; a later player event restarts it through notifyProgress.
        if (!playWhenReady) {
            cancelProgressUpdate();
        }
    }

    /**
     * After release the player is null: isPlaying then returns false and the other methods must
     * not be called.
     */
    public void release() {
        player.release();
        cancelProgressUpdate();
        player = null;
    }

    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        notifyProgress();
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        notifyProgress();
    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onScrubMove(TimeBar timeBar, long position) {
        // Each scrub movement seeks and reports the new position at once instead of waiting for
        // the next tick.
        seekTo(position);
        notifyProgress();
    }

    @Override
    public void onScrubStart(TimeBar timeBar, long position) {

    }

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
        seekTo(position);
        notifyProgress();
    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        notifyProgress();
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Passes duration before position, the reverse of onProgressChanged, and does not map an
        // unknown duration to 0.
        if (listener != null) {
            listener.onPositionChanged(player.getDuration(), player.getCurrentPosition());
        }
    }

    public interface PositionListener {
        void onPositionChanged(long duration, long position);

        void onProgressChanged(long position, long duration, long bufferedPosition);
    }
}
