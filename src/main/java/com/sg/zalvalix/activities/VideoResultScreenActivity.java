/*
 * Plays one recorded take, named by the intent extras videoPath and videoId, in an ExoPlayer that
 * loops and auto-hides its play/pause button. It also offers crop, edit script, new take, delete,
 * share and share-with-script actions. onCreate runs initViews, then loadVideo and then
 * initializePlayer. Most actions look the take up again in ProjectDatabaseHelper by videoId. Audio
 * focus is requested when playback starts and given up in onDestroy, and every handled focus
 * change pauses playback. The lifecycle pauses in onPause and resumes in onResume. A back press
 * saves the position and releases the player.
 */
package com.sg.zalvalix.activities;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.sg.zalvalix.R;
import com.sg.zalvalix.callbacks.ActionCallback;
import com.sg.zalvalix.database.ProjectDatabaseHelper;
import com.sg.zalvalix.model.ProjectScript;
import com.sg.zalvalix.model.VideoTake;
import com.sg.zalvalix.utils.AppUtils;
import com.sg.zalvalix.utils.DialogUtils;
import com.sg.zalvalix.utils.log.Logger;

import java.io.File;

public class VideoResultScreenActivity extends BaseActivity implements AudioManager.OnAudioFocusChangeListener {

    @BindView(R.id.rlEditScript)
    RelativeLayout rlEditScript;
    @BindView(R.id.rlNewTake)
    RelativeLayout rlNewTake;
    @BindView(R.id.rlDelete)
    RelativeLayout rlDelete;
    @BindView(R.id.rlShare)
    RelativeLayout rlShare;
    @BindView(R.id.rlShareWithScript)
    RelativeLayout rlShareWithScript;
    @BindView(R.id.rlCrop)
    RelativeLayout rlCrop;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.llTopPart)
    LinearLayout llTopPart;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.player)
    PlayerView player;
    @BindView(R.id.ivPlayPause)
    AppCompatImageView ivPlayPause;

    private String videoPath;
    private int videoId;
    ProjectDatabaseHelper projectRepository;
    private SimpleExoPlayer exoPlayer;

    private static DataSource asDataSource(FileDataSource fileDataSource) {
        return fileDataSource;
    }

    /**
     * Each scheduleHideControls call makes its own Handler, so clearing this handler removes only
     * its own posts. The null check covers a view that has been cleared since the post.
     */
    private void hidePlayPauseOnTick(Handler handler) {
        if (ivPlayPause != null) {
            ivPlayPause.setVisibility(View.GONE);
        }
        Logger.log("tick", "  >  tick");
        handler.removeCallbacksAndMessages(null);
    }

    private void deleteVideo(View view) {
        VideoTake videoTake = projectRepository.getVideo(videoId);
        File file = new File(videoTake.getPath());
        // The database row is removed and the screen closes even when the file is missing or
        // cannot be deleted. The media scan broadcast lets the gallery drop the file either way.
        if (file.exists() && file.delete()) {
            Logger.log("file_q", "Deleted");
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        projectRepository.deleteVideo(videoTake.getVideoId());
        finish();
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_video_result_screen;
    }

    @Override
    protected ActionCallback getActionCallback() {
        return null;
    }

    /**
     * Plays the video on area inside the screen
     */
    private void initializePlayer(PlayerView playerView, Uri videoUri, SimpleExoPlayer player, int windowNumber) {
        playerView.setPlayer(player);
        DataSpec dataSpec = new DataSpec(videoUri);
        // Opened up front to check the file, then closed, and every factory call returns this same
        // instance for the player to open again. An open failure is only logged.
        final FileDataSource fileDataSource = new FileDataSource();
        try {
            fileDataSource.open(dataSpec);
            fileDataSource.close();
        } catch (FileDataSource.FileDataSourceException e) {
            Logger.log("VideoResultScreenActivity", "initializePlayer " + e.getMessage());
        }

        DataSource.Factory factory = () -> asDataSource(fileDataSource);
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(videoUri);
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
        // This seeks to the saved slot for windowNumber. The later seek to 0 in the current window
        // overrides it, so playback starts from the beginning. For example, a saved position of
        // 4000 ms still begins at 0.
        player.seekTo(resumeWindow[windowNumber], resumePosition[windowNumber]);
        // Full focus gain is requested from Android M onward, and transient gain on older
        // releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } else {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        player.seekTo(player.getCurrentWindowIndex(), 0);
        // showControls schedules a hide as well, so two hide timers are pending after start. Both
        // of them only set the button to GONE.
        scheduleHideControls();
        showControls();
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // This reads the exoPlayer field rather than the parameter. loadVideo passes that
                // same instance, so the take loops at its end and the hide timer restarts.
                if (exoPlayer.getPlaybackState() == Player.STATE_ENDED) {
                    exoPlayer.seekTo(exoPlayer.getCurrentWindowIndex(), 0);
                    exoPlayer.setPlayWhenReady(true);
                    scheduleHideControls();
                }
            }
        });
    }

    private void initViews() {
        AppUtils.showBannerAd(rlAds, this);
        projectRepository = new ProjectDatabaseHelper(this);
        loadVideo();
    }

    private void loadVideo() {
        // Without a videoPath extra no player is created. The playback helpers then find exoPlayer
        // null and do nothing, and videoId falls back to 0.
        if (getIntent() != null && getIntent().hasExtra("videoPath")) {
            videoPath = getIntent().getStringExtra("videoPath");
            videoId = getIntent().getIntExtra("videoId", 0);
            Logger.log("videoid_2", videoPath + " ** " + videoId);
            DefaultTrackSelector trackSelector =
                    new DefaultTrackSelector();
            exoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl());
            initializePlayer(player, Uri.fromFile(new File(videoPath)), exoPlayer, 0);
        }
    }

    private void scheduleHideControls() {
        Handler handler = new Handler();
        handler.postDelayed(() -> hidePlayPauseOnTick(handler), 5000);
    }

    private void showControls() {
        ivPlayPause.setVisibility(View.VISIBLE);
        if (ivPlayPause.getVisibility() == View.VISIBLE) {
            scheduleHideControls();
        }
    }

    private void resumePlayback() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
            ivPlayPause.setImageResource(R.drawable.ic_pause_new);
        }
    }

    /**
     * Does nothing without a player from loadVideo. The player is released, so it cannot be reused
     * afterwards.
     */
    private void savePlaybackState() {
        if (exoPlayer == null) return;
        // Slot 0 is the one that loadVideo's initializePlayer call reads, because it passes
        // windowNumber 0.
        resumeWindow[0] = exoPlayer.getCurrentWindowIndex();
        resumePosition[0] = exoPlayer.getCurrentPosition();
        exoPlayer.setPlayWhenReady(false);
        exoPlayer.release();
    }

    private void togglePlayPause() {
        // A paused player resumes and gets a fresh hide timer. Pausing leaves the button as it is,
        // so it shows the play icon.
        if (isPlaying(exoPlayer)) {
            pausePlayback();
        } else {
            resumePlayback();
            scheduleHideControls();
        }
    }

    public boolean isPlaying(SimpleExoPlayer player) {
        if (player == null) {
            return false;
        }
        int playbackState = player.getPlaybackState();

        // For example, STATE_READY with playWhenReady false counts as paused, and STATE_ENDED or
        // STATE_IDLE never counts as playing.
        return ((playbackState == Player.STATE_READY) || (playbackState == Player.STATE_BUFFERING))
                && player.getPlayWhenReady();
    }

    public void pausePlayback() {
        if (exoPlayer != null) {
            // Both the icon swap and the pause happen only while the button is bound. Without it,
            // the player keeps playing.
            if (ivPlayPause != null) {
                ivPlayPause.setImageResource(R.drawable.ic_play);
                exoPlayer.setPlayWhenReady(false);
            }
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            // Every listed focus change pauses, even a regained focus, so playback resumes only
            // through onResume or a tap. Other values are ignored.
            case AudioManager.AUDIOFOCUS_GAIN:
                pausePlayback();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The position is saved and the player released after super has finished the activity. The
        // field keeps the released instance, which onDestroy releases again.
        super.onBackPressed();
        pausePlayback();
        savePlaybackState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayback();
    }

    /**
     * Whichever way the screen is left, the player and the audio focus are given up here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        audioManager.abandonAudioFocus(this);
        if (exoPlayer != null) exoPlayer.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes each time the screen returns to the foreground, not only when it was
        // playing before.
        resumePlayback();
    }

    @OnClick({R.id.ivBack, R.id.rlCrop, R.id.rlEditScript, R.id.rlNewTake, R.id.rlDelete, R.id.rlShare, R.id.rlShareWithScript, R.id.player, R.id.ivPlayPause})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivPlayPause:
                togglePlayPause();
                break;
            case R.id.rlCrop:
                // Crop receives the same path and id, and this screen closes so that it is not
                // returned to.
                Intent intentToCrop = new Intent(this, CropVideoActivity.class);
                intentToCrop.putExtra("videoPath", videoPath);
                intentToCrop.putExtra("videoId", videoId);
                startActivity(intentToCrop);
                finish();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.rlEditScript:
                VideoTake videoTake = projectRepository.getVideo(videoId);
                // The open ScriptRecordAndTakeActivity is finished through its static
                // currentActivity before a fresh one is started. This expects that field to be
                // set. The WHERE_FROM marker tells the new instance where it was opened from.
                ScriptRecordAndTakeActivity.currentActivity.finish();
                Intent intent = new Intent(this, ScriptRecordAndTakeActivity.class);
                intent.putExtra("WHERE_FROM", "VIDEO_RESULT_ACTIVITY");
                intent.putExtra("projectId", videoTake.getProjectId());
                startActivity(intent);
                finish();
                break;
            case R.id.rlNewTake:
                VideoTake videoTakeNew = projectRepository.getVideo(videoId);
                Intent intentNewTake = new Intent(this, VideoRecordingActivity.class);
                intentNewTake.putExtra("projectId", videoTakeNew.getProjectId());
                startActivity(intentNewTake);
                finish();
                break;
            case R.id.rlDelete:
                // The take is deleted only after the user confirms in the dialog.
                DialogUtils.showDeleteItemDialog(
                        this,
                        getString(R.string.delete_video),
                        v -> deleteVideo(v));
                break;
            case R.id.rlShare:
                VideoTake videoTakeShare = projectRepository.getVideo(videoId);
                Uri uri;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    uri = Uri.fromFile(new File(videoTakeShare.getPath()));
                } else {
                    final String AUTHORITY = "com.sg.zalvalix.provider";
                    uri = FileProvider.getUriForFile(this, AUTHORITY, new File(videoTakeShare.getPath()));
                }
                AppUtils.shareVideo(this, uri, null, null);
                break;
            case R.id.rlShareWithScript:
                VideoTake videoTakeShareWithScript = projectRepository.getVideo(videoId);
                Uri uriScript;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    uriScript = Uri.fromFile(new File(videoTakeShareWithScript.getPath()));
                } else {
                    final String AUTHORITY = "com.sg.zalvalix.provider";
                    uriScript = FileProvider.getUriForFile(this, AUTHORITY, new File(videoTakeShareWithScript.getPath()));
                }
                // The project's script text is shared along with the video. It is looked up
                // through the take's project id.
                ProjectScript projectScript = projectRepository.getProject(videoTakeShareWithScript.getProjectId());
                AppUtils.shareVideo(this, uriScript, null, projectScript.getScript());
                break;
            case R.id.player:
                // Tapping the video shows the button again and starts a new hide timer.
                showControls();
                break;
        }
    }
}
