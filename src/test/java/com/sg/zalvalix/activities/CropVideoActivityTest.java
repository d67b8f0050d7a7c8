/*
 * Drives CropVideoActivity over a real video file. Each test makes a short clip with the ffmpeg
 * binary and registers its size and length with Robolectric's media shadows, which do not decode
 * files. It stores the clip as the second take of a new project and opens the screen with its path
 * and id. Clicks go through the views followed by a main-looper idle, and background work is
 * awaited by polling with real sleeps. Checks cover the cropped output as measured by ffprobe, the
 * take's stored path, the files on disk, the ratio tiles, audio focus, and the back and cancel
 * dialogs.
 */
package com.sg.zalvalix.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.sg.zalvalix.R;
import com.sg.zalvalix.cropview.player.VideoPlayerController;
import com.sg.zalvalix.database.ProjectDatabaseHelper;
import com.sg.zalvalix.model.ProjectScript;
import com.sg.zalvalix.model.VideoTake;
import com.sg.zalvalix.utils.AppConstants;

import butterknife.internal.DebounceReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CropVideoActivityTest {
    /**
     * The fields below are set by open and read by the tests.
     */
    private ProjectDatabaseHelper db;
    private String source;
    private int videoId;
    private ActivityController<CropVideoActivity> controller;
    private CropVideoActivity activity;

    /** Makes a real 320x240 take of the given length, stores it behind a decoy take, and opens the crop screen. */
    private void open(int seconds) throws Exception {
        // The directory may not exist in a fresh test environment, and mkdirs does no harm when it
        // does.
        new File(AppConstants.recordedVideosDir).mkdirs();
        source = AppConstants.recordedVideosDir + "take.mp4";
        // The lavfi test source gives a 320x240 pattern at 10 frames a second for the given
        // seconds. -y overwrites a take left by an earlier test.
        run("/usr/bin/ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10",
                "-t", String.valueOf(seconds), "-pix_fmt", "yuv420p", source);
        // The shadow retriever returns only metadata registered for the path, so the width, height
        // and rotation the screen reads are added here.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        // The duration is seconds * 1000 ms, and the second argument sets no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        db = new ProjectDatabaseHelper(RuntimeEnvironment.getApplication());
        db.insertProject(new ProjectScript("Title", "Script"));
        int projectId = db.getLastProjectId();
        db.insertVideo(new VideoTake("other.mp4", projectId)); // video id 1 = the project's id
        // The real take gets the next id, so it differs from the project id, and a lookup by the
        // wrong id lands on the decoy.
        db.insertVideo(new VideoTake(source, projectId));
        videoId = db.getLastVideoId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropVideoActivity.class)
                .putExtra("videoPath", source).putExtra("videoId", videoId);
        controller = Robolectric.buildActivity(CropVideoActivity.class, intent).setup();
        activity = controller.get();
    }

    private static String run(String... cmd) throws Exception {
        // stderr is merged into stdout, so a single read drains all output before waitFor. That
        // output becomes the failure message when the exit code is not 0.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // A 60 s wall-clock bound. Each pass sleeps 20 ms for background work, then idles the main
        // looper so results posted back are handled before done is checked again.
        long deadline = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean ffmpegRunning() {
        // Looks for a child process of this JVM whose command ends in ffmpeg. A process with no
        // command information reads as "" and does not count.
        return ProcessHandle.current().children().anyMatch(p -> p.info().command().orElse("").endsWith("ffmpeg"));
    }

    private void assertHighlighted(int tile) {
        // Icon ids in tile order, so index i matches tiles[i] in the ratio test.
        int[] icons = {R.id.ivOne, R.id.ivSecond, R.id.ivThird, R.id.ivForth, R.id.ivFifth, R.id.ivSix};
        for (int i = 0; i < icons.length; i++) {
            // getCreatedFromResId gives the drawable resource the background was built from.
            int bg = shadowOf(activity.findViewById(icons[i]).getBackground()).getCreatedFromResId();
            assertEquals(i == tile ? R.drawable.drawable_blue_bg : R.drawable.drawable_off_white_bg, bg);
        }
    }

    @Before
    public void enableClicks() {
        DebounceReset.reset();
    }

    private MediaPlayer media(String player) {
        // Reads the activity's private field by name. A VideoPlayerController is unwrapped through
        // getPlayer before its mediaPlayer field is read.
        Object exoPlayer = ReflectionHelpers.getField(activity, player);
        if (exoPlayer instanceof VideoPlayerController) exoPlayer = ((VideoPlayerController) exoPlayer).getPlayer();
        return ReflectionHelpers.getField(exoPlayer, "mediaPlayer");
    }

    @Test
    public void fixedRatioCropWritesCroppedFileAndPointsTakeAtIt() throws Exception {
        open(1);
        // Taken before the crop, so the same player objects can be checked after the screen is
        // destroyed.
        MediaPlayer preview = media("cropPlayer"), other = media("player");
        click(R.id.clCropThree); // 8:16 on 320x240: 120x240 at x 100
        click(R.id.tvSaveCrop);
        // The progress overlay is visible while the crop runs.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlProgressDialog).getVisibility());
        // The screen finishes only after the cropped file has been saved.
        await(activity::isFinishing);
        String path = db.getVideo(videoId).getPath();
        assertNotEquals(source, path);
        assertTrue(path.startsWith(AppConstants.recordedVideosDir));
        // csv=p=0 prints only "width,height" for the first video stream.
        assertEquals("120,240", run("ffprobe", "-v", "error", "-select_streams", "v:0",
                "-show_entries", "stream=width,height", "-of", "csv=p=0", path));
        // The uncropped source is removed once the take points at the new file.
        assertFalse(new File(source).exists());
        // The decoy take keeps its path, so only the take with the given id was changed.
        assertEquals("other.mp4", db.getVideo(1).getPath());

        // The paused preview and the other player are released once the screen is gone.
        controller.pause().stop().destroy();
        // END is the state a MediaPlayer reaches after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(preview).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(other).getState());
        // The activity itself is the audio-focus listener given up on destroy.
        assertSame(activity, shadowOf(activity.getSystemService(AudioManager.class)).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void audioFocusLossPausesThePlayingPreview() throws Exception {
        open(1);
        // Playback starts, and with it a request for audio focus.
        click(R.id.ivPlayPause);
        VideoPlayerController preview = ReflectionHelpers.getField(activity, "cropPlayer");
        assertTrue(preview.isPlaying());
        // Fires the loss through the listener recorded with the last focus request, as the system
        // would.
        shadowOf(activity.getSystemService(AudioManager.class)).getLastAudioFocusRequest()
                .listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(preview.isPlaying());
        // The button icon goes back to play.
        assertEquals(R.drawable.ic_play, shadowOf(((ImageView) activity.findViewById(R.id.ivPlayPause)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void ratioTilesSetCropAndHighlightTheirTile() throws Exception {
        open(1);
        com.sg.zalvalix.cropview.window.CropVideoView view = activity.findViewById(R.id.cropVideoView);
        // Tile 0 is highlighted as soon as the screen opens.
        assertHighlighted(0);
        int[] tiles = {R.id.clCropOne, R.id.clCropTwo, R.id.clCropThree, R.id.clCropFore, R.id.clCropFive, R.id.clCropSix};
        // the free tile (clicked last) keeps the square that was set before it
        Rect[] crops = {new Rect(40, 0, 240, 240), new Rect(40, 0, 240, 240), new Rect(100, 0, 120, 240),
                new Rect(0, 0, 320, 240), new Rect(0, 40, 320, 160), new Rect(0, 30, 320, 180)};
        // Each expected Rect holds x, y, width and height in left, top, right and bottom. On
        // 320x240 the square is 240x240 at x (320-240)/2 = 40, 2:1 is 320x160 at y 40, and 16:9 is
        // 320x180 at y (240-180)/2 = 30. Going from tile 5 down to 0 means tile 0 is clicked just
        // after tile 1's square.
        for (int i = 5; i >= 0; i--) {
            click(tiles[i]);
            assertHighlighted(i);
            assertEquals(crops[i], view.getCropRect());
        }
    }

    @Test
    public void backWhileCroppingCancelsAndDeletesOutput() throws Exception {
        // A 30-second clip, so the crop is still running when back is pressed.
        open(30);
        // A snapshot of the folder before saving. Comparing it after the cancel shows no partial
        // output was left.
        java.util.List<String> files = java.util.Arrays.asList(new File(AppConstants.recordedVideosDir).list());
        click(R.id.tvSaveCrop);
        // Back during the crop opens the in-progress dialog instead of leaving the screen.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.something_is_in_progress),
                ((android.widget.TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
        dialog.findViewById(R.id.tvStop).performClick();
        // Waits until the ffmpeg child has exited, then idles once more so the main thread handles
        // the cleanup it posted.
        await(() -> !ffmpegRunning());
        shadowOf(Looper.getMainLooper()).idle();
        // After the cancel the screen stays open, the take and its file are unchanged, the overlay
        // is hidden and saving is enabled again.
        assertFalse(activity.isFinishing());
        assertEquals(source, db.getVideo(videoId).getPath());
        assertTrue(new File(source).exists());
        assertEquals(new java.util.HashSet<>(files),
                new java.util.HashSet<>(java.util.Arrays.asList(new File(AppConstants.recordedVideosDir).list())));
        assertEquals(View.GONE, activity.findViewById(R.id.rlProgressDialog).getVisibility());
        assertTrue(activity.findViewById(R.id.tvSaveCrop).isEnabled());
    }

    @Test
    public void backOtherwiseAsksBeforeDiscarding() throws Exception {
        open(1);
        // The back arrow with no crop running asks before leaving.
        click(R.id.ivBack);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and the screen stays.
        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(activity.isFinishing());
        click(R.id.ivBack);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.are_you_sure_you_want_to_continue_your_selected_video_will_be_discarded),
                ((android.widget.TextView) dialog.findViewById(R.id.tvDeleteMsg)).getText().toString());
        // Proceed finishes the screen and closes the dialog, leaving the take and its file as they
        // were.
        dialog.findViewById(R.id.tvProceed).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
        assertEquals(source, db.getVideo(videoId).getPath());
        assertTrue(new File(source).exists());
    }
}
