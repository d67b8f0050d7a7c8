/*
 * Lets the user choose a crop rectangle over a video preview, crops the file with ffmpeg, and then
 * points the existing database record at the new file. On creation, the intent's video path and id
 * load a VideoPlayerController preview into CropVideoView, read the video's size and rotation, and
 * request audio focus. Six option tiles set the crop view's aspect ratio. Save builds a
 * timestamped output path and runs an ffmpeg crop whose subscriber shows progress and disables the
 * main layout. The isCropping flag, set and cleared by that subscriber, decides whether back
 * offers to cancel the job or to discard the video.
 */
package com.sg.zalvalix.activities;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.sg.zalvalix.R;
import com.sg.zalvalix.callbacks.ActionCallback;
import com.sg.zalvalix.cropview.player.VideoPlayerController;
import com.sg.zalvalix.cropview.window.CropVideoView;
import com.sg.zalvalix.database.ProjectDatabaseHelper;
import com.sg.zalvalix.model.VideoTake;
import com.sg.zalvalix.utils.AppUtils;
import com.sg.zalvalix.utils.AppConstants;
import com.sg.zalvalix.utils.DialogUtils;
import com.sg.zalvalix.utils.FileUtils;
import com.sg.zalvalix.utils.log.Logger;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CropVideoActivity extends BaseActivity implements AudioManager.OnAudioFocusChangeListener, Player.EventListener, VideoPlayerController.PositionListener {

    /**
     * Database id of the video being cropped, read from the "videoId" extra (0 when absent);
     * onCropFinished uses it to find the row's project and update that same row.
     */
    int videoId;

    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.ivSelectAll)
    AppCompatImageView ivSelectAll;
    @BindView(R.id.ivSortList)
    AppCompatImageView ivSortList;
    @BindView(R.id.ivDeleteProject)
    AppCompatImageView ivDeleteProject;
    @BindView(R.id.ivExtractScript)
    AppCompatImageView ivExtractScript;
    @BindView(R.id.ivShare)
    AppCompatImageView ivShare;
    @BindView(R.id.ivDelete)
    AppCompatImageView ivDelete;
    @BindView(R.id.ivPlayPause)
    AppCompatImageView ivPlayPause;
    @BindView(R.id.ivOne)
    AppCompatImageView ivOne;
    @BindView(R.id.ivSecond)
    AppCompatImageView ivSecond;
    @BindView(R.id.ivThird)
    AppCompatImageView ivThird;
    @BindView(R.id.ivForth)
    AppCompatImageView ivForth;
    @BindView(R.id.ivFifth)
    AppCompatImageView ivFifth;
    @BindView(R.id.ivSix)
    AppCompatImageView ivSix;
    @BindView(R.id.rlProgressDialog)
    RelativeLayout rlProgressDialog;
    @BindView(R.id.tvPercentage)
    AppCompatTextView tvPercentage;
    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;
    @BindView(R.id.tvSave)
    AppCompatTextView tvSave;
    @BindView(R.id.tvSaveCrop)
    AppCompatTextView tvSaveCrop;
    @BindView(R.id.tvProgressMessage)
    AppCompatTextView tvProgressMessage;
    @BindView(R.id.clCropOne)
    ConstraintLayout clCropOne;
    @BindView(R.id.clCropTwo)
    ConstraintLayout clCropTwo;
    @BindView(R.id.clCropThree)
    ConstraintLayout clCropThree;
    @BindView(R.id.clCropFore)
    ConstraintLayout clCropFore;
    @BindView(R.id.clCropFive)
    ConstraintLayout clCropFive;
    @BindView(R.id.clCropSix)
    ConstraintLayout clCropSix;
    @BindView(R.id.rlMainLayout)
    RelativeLayout rlMainLayout;
    @BindView(R.id.cropVideoView)
    CropVideoView cropVideoView;
    @BindView(R.id.rlToolBar)
    RelativeLayout rlToolBar;
    @BindView(R.id.pbTrimVideo)
    ProgressBar pbTrimVideo;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.rlContent)
    RelativeLayout rlContent;
    @BindView(R.id.llSaveAndExtract)
    LinearLayout llSaveAndExtract;
    @BindView(R.id.llShareAndDelete)
    LinearLayout llShareAndDelete;
    @BindView(R.id.clBottom)
    ConstraintLayout clBottom;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rlVideoView)
    RelativeLayout rlVideoView;

    /**
     * videoPath is the source read from the intent; outputPath is set anew by each startCropping
     * and is deleted again if ffmpeg fails or the job is cancelled.
     */
    private String videoPath, outputPath;
    /**
     * True from the ffmpeg subscriber's onStart until onFinish, onError or cancelProgress clears
     * it; onBackPressed reads it to pick which dialog to show.
     */
    private boolean isCropping;
    private SimpleExoPlayer player;
    /**
     * Preview controller whose ExoPlayer is handed to cropVideoView; it stays null when loadVideo
     * exits early, and it is set to null after every release.
     */
    private VideoPlayerController cropPlayer;
    ProjectDatabaseHelper videoDatabase;

    /**
     * Each argument becomes the background of the option icon in the same position, so the caller
     * highlights one tile by passing the blue drawable in that slot and off-white in the others.
     */
    private void setOptionBackgrounds(Drawable drawable1,
                                      Drawable drawable2,
                                      Drawable drawable3,
                                      Drawable drawable4,
                                      Drawable drawable5,
                                      Drawable drawable6) {
        ivOne.setBackground(drawable1);
        ivSecond.setBackground(drawable2);
        ivThird.setBackground(drawable3);
        ivForth.setBackground(drawable4);
        ivFifth.setBackground(drawable5);
        ivSix.setBackground(drawable6);
    }

    /**
     * Takes a View so it can serve as the dialog's confirm callback; it calls super.onBackPressed
     * so the overridden onBackPressed, which would show the dialog again, is bypassed.
     */
    private void discardAndExit(View view) {
        releasePlayer();
        super.onBackPressed();
    }

    /**
     * Progress and completion come only through the subscriber callbacks below; the catch covers
     * only exceptions thrown while starting the command.
     */
    private void runFfmpeg(String[] command) {
        try {
            RxFFmpegInvoke.getInstance().runCommandRxJava(command).subscribe(new RxFFmpegSubscriber() {
                @Override
                public void onError(String message) {
                    // A failed run leaves the screen usable again and removes the partial output
                    // file, so no half-written video stays in the videos directory.
                    Logger.log("onFailure", message);
                    if (rlProgressDialog.getVisibility() == View.VISIBLE)
                        rlProgressDialog.setVisibility(View.GONE);
                    isCropping = false;
                    AppUtils.setViewsEnabled(rlMainLayout, true);
                    FileUtils.deleteFile(outputPath);
                }

                @Override
                public void onFinish() {
                    // The flag is cleared first so that a back press arriving while the database
                    // is updated no longer offers to cancel a finished job.
                    isCropping = false;
                    if (rlProgressDialog.getVisibility() == View.VISIBLE)
                        rlProgressDialog.setVisibility(View.GONE);
                    // onCropFinished updates the database and calls finish(). A playing preview is
                    // released below, and the players in any case at onDestroy.
                    onCropFinished();
                    Logger.log("cropping", "Video cropping");
                    if (cropPlayer.isPlaying()) {
                        cropPlayer.release();
                        cropPlayer = null;
                    }
                }

                @Override
                public void onProgress(int progress, long progressTime) {
                    if (tvPercentage == null) {
                        return;
                    }
                    // Values outside 1..100 are ignored; for example, progress 45 sets the bar to
                    // 45 and the label to "45 %".
                    if ((progress > 0) && (progress <= 100)) {
                        pbTrimVideo.setProgress(progress);
                        tvPercentage.setText(String.valueOf(progress).concat(" %"));
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                protected void onStart() {
                    super.onStart();
                    // Disabling every view in rlMainLayout stops further taps, including another
                    // Save, while the command runs.
                    isCropping = true;
                    rlProgressDialog.setVisibility(View.VISIBLE);
                    tvProgressMessage.setText(getString(R.string.video_cropping));
                    AppUtils.setViewsEnabled(rlMainLayout, false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves as the confirm callback of the in-progress dialog. exit stops the ffmpeg run and the
     * partial output is deleted; the progress UI, the flag and the views are reset only if the
     * progress overlay is still showing.
     */
    private void cancelProgress(View view) {
        RxFFmpegInvoke.getInstance().exit();
        FileUtils.deleteFile(outputPath);
        if (rlProgressDialog.getVisibility() == View.VISIBLE) {
            rlProgressDialog.setVisibility(View.GONE);
            tvPercentage.setText("");
            pbTrimVideo.setProgress(0);
            isCropping = false;
            AppUtils.setViewsEnabled(rlMainLayout, true);
        }
    }

    @OnClick({R.id.ivBack, R.id.tvSaveCrop, R.id.ivPlayPause, R.id.clCropOne, R.id.clCropTwo, R.id.clCropThree, R.id.clCropFore, R.id.clCropFive, R.id.clCropSix})
    public void onViewClicked(View view) {
        // The crop tiles map to ratios as follows: the first is free-form (not fixed) starting at
        // 10:10; the others fix 1:1, 8:16 (portrait 1:2), 4:3, 16:8 (landscape 2:1) and 16:9.
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivPlayPause:
                togglePlayPause();
                break;
            case R.id.tvSaveCrop:
                startCropping();
                break;

            case R.id.clCropOne:
                setOptionBackgrounds(getResources().getDrawable(R.drawable.drawable_blue_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg));
                // Only this tile turns the fixed ratio off, so the user can drag the rectangle to
                // any shape.
                cropVideoView.setFixedAspectRatio(false);
                cropVideoView.setAspectRatio(10, 10);
                break;

            case R.id.clCropTwo:
                setOptionBackgrounds(getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_blue_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg));
                cropVideoView.setFixedAspectRatio(true);
                cropVideoView.setAspectRatio(10, 10);
                break;

            case R.id.clCropThree:
                setOptionBackgrounds(getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_blue_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg));
                cropVideoView.setFixedAspectRatio(true);
                cropVideoView.setAspectRatio(8, 16);
                break;

            case R.id.clCropFore:
                setOptionBackgrounds(getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_blue_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg));
                cropVideoView.setFixedAspectRatio(true);
                cropVideoView.setAspectRatio(4, 3);
                break;

            case R.id.clCropFive:
                setOptionBackgrounds(getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_blue_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg));
                cropVideoView.setFixedAspectRatio(true);
                cropVideoView.setAspectRatio(16, 8);
                break;

            case R.id.clCropSix:
                setOptionBackgrounds(getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_blue_bg));
                cropVideoView.setFixedAspectRatio(true);
                cropVideoView.setAspectRatio(16, 9);
                break;
        }
    }

    /**
     * When the file is missing, the screen reports RESULT_CANCELED and closes before any preview
     * is created, so cropPlayer stays null.
     */
    private void loadVideo(String videoPath) {
        if (!new File(videoPath).exists()) {
            showMessage("File doesn't exists", true);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropPlayer = new VideoPlayerController(this);
        cropPlayer.initializePlayer(this, videoPath);
        cropVideoView.setPlayer(cropPlayer.getPlayer());
        // The activity registers as the controller's position listener; both position callbacks
        // below are empty.
        cropPlayer.setListener(this);
        readVideoMetadata(videoPath);
    }

    /**
     * Width, height and rotation in degrees are passed to the crop view so the crop rectangle can
     * be laid out against the video as it is displayed. The retriever is released before the view
     * is updated.
     */
    private void readVideoMetadata(String videoPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(new File(videoPath).getAbsolutePath());
        int videoWidth = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int videoHeight = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int videoDegree = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        try {
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        cropVideoView.setVideoDimensions(videoWidth, videoHeight, videoDegree);
    }

    private void cropVideo(String outputPath) {
        Rect cropRect = cropVideoView.getCropRect();
        // ffmpeg crop=w:h:x:y, with width/height in right/bottom and x/y in left/top of the crop rect
        String filter = String.format("crop=%d:%d:%d:%d:", cropRect.right, cropRect.bottom, cropRect.left, cropRect.top);
        // Audio is stream-copied unchanged, so only the video passes through the crop filter. The
        // thread count follows the device's core count, for example "-threads 8" on an eight-core
        // device.
        runFfmpeg(new String[]{"ffmpeg", "-i", videoPath, "-filter:v", filter, "-c:a", "copy", "-threads", String.valueOf(Runtime.getRuntime().availableProcessors()), outputPath});
    }

    private void setupToolbar() {
        tvTitle.setText(R.string.crop_video);
        tvSaveCrop.setVisibility(View.VISIBLE);
    }

    /**
     * The first tile is highlighted on start to match the initial free-form option.
     */
    private void initViews() {
        AppUtils.showBannerAd(rlAds, CropVideoActivity.this);
        AppUtils.loadInterstitialAd(this);
        videoDatabase = new ProjectDatabaseHelper(this);
        initPlayer();
        setOptionBackgrounds(getResources().getDrawable(R.drawable.drawable_blue_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg), getResources().getDrawable(R.drawable.drawable_off_white_bg));


    }

    private void initPlayer() {
        // Without a "videoPath" extra, nothing is loaded and no audio focus is requested, so both
        // players stay null.
        if (getIntent() != null && getIntent().hasExtra("videoPath")) {
            videoPath = getIntent().getStringExtra("videoPath");
            videoId = getIntent().getIntExtra("videoId", 0);
            Logger.log("videoid_3", videoId + "");
            player = ExoPlayerFactory.newSimpleInstance(CropVideoActivity.this, new DefaultTrackSelector(), new DefaultLoadControl());
            loadVideo(videoPath);
            // API 23 and above requests lasting focus (AUDIOFOCUS_GAIN); older versions request
            // transient focus.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
            } else {
                audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }

        }
    }

    /**
     * Null checks make this safe to call twice, as happens when discardAndExit runs and onDestroy
     * follows. The ExoPlayer's window index and position are saved into slot 0 of resumeWindow and
     * resumePosition before it is released.
     */
    private void releasePlayer() {
        if (cropPlayer != null) {
            cropPlayer.release();
            cropPlayer = null;
        }
        if (player != null) {

            resumeWindow[0] = player.getCurrentWindowIndex();
            resumePosition[0] = player.getCurrentPosition();
            player.setPlayWhenReady(false);
            player.release();
            player = null;
        }
    }

    private void startCropping() {
        // The name has one-second resolution and uses Locale.US so the digits are always ASCII;
        // two saves within the same second would get the same name.
        String fileName = "/video_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        File storageDir = new File(AppConstants.appStorageDir);
        // mkdir creates a single directory level and needs its parent to exist, so the storage
        // directory is made before the videos directory.
        if (!storageDir.exists())
            storageDir.mkdir();
        File videosDir = new File(AppConstants.recordedVideosDir);
        if (!videosDir.exists())
            videosDir.mkdir();
        // File.toString gives the directory path, and fileName already starts with "/", so plain
        // concatenation yields a valid full path.
        outputPath = videosDir + fileName;
        cropVideo(outputPath);
    }

    private void onCropFinished() {

        // Video Entity
        String path = outputPath;
        int videoId = CropVideoActivity.this.videoId;
        // The project id is read from the existing row so the updated VideoTake keeps the same
        // project and only its path changes to the cropped file.
        int projectId = videoDatabase.getVideo(videoId).getProjectId();

        VideoTake vt = new VideoTake(videoId, path, projectId);
        Logger.log("video_details", videoId + " ** " + path + " ** " + projectId);

        videoDatabase.updateVideo(vt);
        Logger.log("video_details", videoId + " ** " + outputPath + " ** " + projectId);

        // After the record points at the cropped copy, the source file is deleted, so the crop
        // replaces the original rather than adding a second take.
        File file = new File(videoPath);
        if (file.exists()) {
            boolean deleted = file.delete();
            if (deleted) {
                Logger.log("file_q", "Deleted");
            }
        }

        finish();
    }

    /**
     * While cropping, the dialog's confirm runs cancelProgress; otherwise it runs discardAndExit.
     * Either way, nothing happens until the user confirms.
     */
    @Override
    public void onBackPressed() {
        if (isCropping) {
            DialogUtils.showLostDataDialog(getString(R.string.something_is_in_progress), CropVideoActivity.this, this::cancelProgress);
        } else {
            DialogUtils.showOnBackPressDialog(CropVideoActivity.this, getString(R.string.are_you_sure_you_want_to_continue_your_selected_video_will_be_discarded), this::discardAndExit);
        }
    }

    /**
     * Both branches invert the playing state; the icon then shows the action the next tap will
     * take (play after pausing, pause after starting).
     */
    private void togglePlayPause() {
        if (cropPlayer.isPlaying()) {
            cropPlayer.setPlayWhenReady(!cropPlayer.isPlaying());
            ivPlayPause.setImageResource(R.drawable.ic_play);
        } else {
            cropPlayer.setPlayWhenReady(!cropPlayer.isPlaying());
            ivPlayPause.setImageResource(R.drawable.ic_pause_new);
        }
    }

    @Override
    public void onPositionChanged(long duration, long position) {

    }

    @Override
    public void onProgressChanged(long position, long duration, long bufferedPosition) {

    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_crop_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        initViews();
    }

    @Override
    protected ActionCallback getActionCallback() {
        return null;
    }

    /**
     * Pauses cropPlayer, the preview that plays. The icon is only reset while the view is bound.
     */
    public void pausePlayback() {
        if (cropPlayer != null) {
            cropPlayer.setPlayWhenReady(false);
            if (ivPlayPause != null) {
                ivPlayPause.setImageResource(R.drawable.ic_play);
            }
        }
    }


    /**
     * Every handled focus change pauses the preview, a regained focus included; playback resumes
     * only when the user taps play.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                pausePlayback();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                pausePlayback();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                pausePlayback();
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                pausePlayback();
                break;
        }
    }

    /**
     * The preview is paused only when the screen was set up from an intent with a video, which is
     * when player is non-null, and only if it is playing, so the icon is not changed needlessly.
     */
    @Override
    protected void onPause() {
        if (player != null) {
            if (cropPlayer != null && cropPlayer.isPlaying()) {
                cropPlayer.setPlayWhenReady(!cropPlayer.isPlaying());
                ivPlayPause.setImageResource(R.drawable.ic_play);
            }
        }
        super.onPause();
    }

    /**
     * Any playback error is reported by a dialog; the screen stays open.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        DialogUtils.showVideoPlayingErrorDialog(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * However the screen closes, its players and the audio focus are given up here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The players are released before the audio focus requested in initPlayer is abandoned.
        releasePlayer();
        audioManager.abandonAudioFocus(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
