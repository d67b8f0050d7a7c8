// Stand-in for the ExoPlayer 2 library, written for this app.
package com.google.android.exoplayer2;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays one local file through {@link MediaPlayer}. Events arrive on the thread that created the
 * player (the main thread in this app). Positions are in ms; there is a single window, index 0.
 */
public class SimpleExoPlayer implements Player {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private final List<VideoListener> videoListeners = new ArrayList<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean prepared;
    /** Where to start once prepared. */
    private long pendingPositionMs;
    private TextureView textureView;
    private Surface surface;

    SimpleExoPlayer() {
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (pendingPositionMs > 0) {
                mp.seekTo((int) pendingPositionMs);
            }
            if (playWhenReady) {
                mp.start();
            }
            setState(STATE_READY);
            for (VideoListener listener : videoListeners) {
                // Rotation is always 0 and the pixel ratio always 1 here, while the library
                // reports the stream's own values.
                listener.onVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight(), 0, 1f);
            }
        });
        // With REPEAT_MODE_ONE MediaPlayer loops and never completes.
        mediaPlayer.setOnCompletionListener(mp -> setState(STATE_ENDED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            fail(new ExoPlaybackException("MediaPlayer error " + what + ", " + extra, null));
            return true;
        });
    }

    /** Loads the source's file; the state goes BUFFERING, then READY (or IDLE with an error). */
    public void prepare(MediaSource mediaSource) {
        try {
            mediaPlayer.setDataSource(mediaSource.getUri().getPath());
            mediaPlayer.prepareAsync();
            setState(STATE_BUFFERING);
        } catch (IOException e) {
            // The error reaches listeners before prepare returns; the library reports load errors
            // later, asynchronously.
            fail(new ExoPlaybackException(e.getMessage(), e));
        }
    }

    /** Plays while ready when true, pauses when false. */
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (state == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** Seeks; an ended player becomes ready again (and plays if it should). */
    public void seekTo(long positionMs) {
        if (!prepared) {
            pendingPositionMs = positionMs;
            return;
        }
        // An ended player jumps straight to READY without BUFFERING, and no
        // onPositionDiscontinuity or onSeekProcessed follows, although the library reports both
        // for a seek.
        mediaPlayer.seekTo((int) positionMs);
        if (state == STATE_ENDED) {
            if (playWhenReady) {
                mediaPlayer.start();
            }
            setState(STATE_READY);
        }
    }

    public void seekTo(int windowIndex, long positionMs) {
        // The window index is ignored here; the library seeks within that window and throws for
        // one outside the timeline.
        seekTo(positionMs);
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : pendingPositionMs;
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : C.TIME_UNSET;
    }

    /** A local file is fully available once prepared. */
    public long getBufferedPosition() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getPlaybackState() {
        return state;
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    /** {@link #REPEAT_MODE_ONE} loops the file; anything else plays it once. */
    public void setRepeatMode(int repeatMode) {
        // No onRepeatModeChanged follows, and REPEAT_MODE_ALL plays the file once here, whereas
        // the library also loops a single window in that mode.
        mediaPlayer.setLooping(repeatMode == REPEAT_MODE_ONE);
    }

    public void addListener(Player.EventListener listener) {
        // Listeners here only ever get onPlayerStateChanged and onPlayerError.
        listeners.add(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    /**
     * Renders the video into the view's SurfaceTexture, now or when it becomes available. Like
     * the library, this takes over the view's SurfaceTextureListener.
     */
    public void setVideoTextureView(TextureView textureView) {
        this.textureView = textureView;
        setSurface(textureView.getSurfaceTexture());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                setSurface(texture);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                setSurface(null);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    /** Frees the MediaPlayer; no events follow and the player can't be used again. */
    public void release() {
        listeners.clear();
        videoListeners.clear();
        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
        }
        mediaPlayer.release();
        if (surface != null) {
            surface.release();
        }
        prepared = false;
        state = STATE_IDLE;
    }

    private void setSurface(SurfaceTexture texture) {
        Surface old = surface;
        surface = texture == null ? null : new Surface(texture);
        mediaPlayer.setSurface(surface);
        if (old != null) {
            old.release();
        }
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
    }

    private void fail(ExoPlaybackException error) {
        prepared = false;
        setState(STATE_IDLE);
        for (Player.EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
    }
}
