/*
 * Checks the screen that shows a freshly recorded take. It covers looping playback and pause,
 * closing with or without a take, giving up the player and audio focus, deleting the take's file
 * and database row, sharing the take with or without its script, and the buttons that open the
 * recorder, script and crop screens. setUp records a take through the recording helpers, so every
 * test starts from the intent the recorder itself sends. open() builds the screen from that intent
 * and drains the main looper so playback has begun. Tests read the private player field by
 * reflection and the play/pause icon's resource id to check state.
 */
package com.sg.zalvalix.activities;

import static com.sg.zalvalix.fragments.VideoRecordingFragmentTest.SCRIPT;
import static com.sg.zalvalix.fragments.VideoRecordingFragmentTest.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.ImageView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.sg.zalvalix.R;
import com.sg.zalvalix.database.ProjectDatabaseHelper;
import com.sg.zalvalix.fragments.VideoRecordingFragmentTest;

import butterknife.internal.DebounceReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoResultScreenActivityTest {
    /**
     * The intent the recorder starts after a take; it carries the "videoPath" and "videoId" extras
     * this screen reads.
     */
    private Intent take;
    private String path;
    private ProjectDatabaseHelper db;

    /** A take recorded from the script screen; the player knows its file (one second long). */
    @Before
    public void setUp() throws Exception {
        // Clears the click debounce state so this test's clicks register after clicks made in an
        // earlier test.
        DebounceReset.reset();
        VideoRecordingFragmentTest.setUpDevice();
        // Runs the real script-screen and recorder flow, which creates the "Talk" project, writes
        // the take's file and stores its row.
        take = VideoRecordingFragmentTest.recordTake("Talk", SCRIPT);
        path = take.getStringExtra("videoPath");
        // Tells the shadow media player that the take's file lasts 1000 ms and prepares with no
        // delay, so the loop test can step past the end in a known time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Opens the same app database the screens write to, so tests can read back the project and
        // take rows.
        db = new ProjectDatabaseHelper(RuntimeEnvironment.getApplication());
    }

    private VideoResultScreenActivity open() {
        // setup() drives create, start and resume; idling afterwards runs the work posted during
        // start-up so the player is already playing when tests look.
        VideoResultScreenActivity activity = Robolectric.buildActivity(VideoResultScreenActivity.class, take).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static int icon(VideoResultScreenActivity activity) {
        // Reads the resource id the play/pause ImageView's drawable was created from, so the tests
        // can compare it with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(R.id.ivPlayPause)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsTheTakeInALoopAndPauses() {
        VideoResultScreenActivity activity = open();
        SimpleExoPlayer player = ReflectionHelpers.getField(activity, "exoPlayer");
        assertTrue(activity.isPlaying(player));
        // 1500 ms of looper time on a 1000 ms take: if playback stopped at the end it would no
        // longer be playing, and if it did not loop the position would not be back under 1000.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(activity.isPlaying(player));
        assertTrue(player.getCurrentPosition() < 1000);

        // A pause must freeze the position: it is sampled, 300 ms pass, and it must not have
        // moved.
        click(activity, R.id.ivPlayPause);
        assertFalse(activity.isPlaying(player));
        assertEquals(R.drawable.ic_play, icon(activity));
        long at = player.getCurrentPosition();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(at, player.getCurrentPosition());
        // A second tap resumes, and the icon switches back to the pause drawable.
        click(activity, R.id.ivPlayPause);
        assertTrue(activity.isPlaying(player));
        assertEquals(R.drawable.ic_pause_new, icon(activity));
    }

    @Test
    public void backWithoutATakeJustCloses() {
        // Built with no intent, so there are no take extras and back only has to finish the
        // screen.
        VideoResultScreenActivity activity = Robolectric.buildActivity(VideoResultScreenActivity.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Leaving through crop, not back: the player and the audio focus are still given up. */
    @Test
    public void closingOtherwiseReleasesThePlayerAndAudioFocus() {
        // A controller is kept so the lifecycle can be driven to destroy after the crop screen is
        // started.
        ActivityController<VideoResultScreenActivity> controller =
                Robolectric.buildActivity(VideoResultScreenActivity.class, take).setup();
        VideoResultScreenActivity activity = controller.get();
        // The MediaPlayer under the activity's player is captured before closing, so its state can
        // still be read after destroy.
        MediaPlayer media = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "exoPlayer"), "mediaPlayer");
        click(activity, R.id.rlCrop);
        controller.pause().stop().destroy();
        // END is the shadow player's state once released, and the activity itself must be the
        // listener whose audio focus was abandoned.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());
        assertSame(activity, shadowOf(activity.getSystemService(AudioManager.class)).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void deleteRemovesFileAndRow() {
        VideoResultScreenActivity activity = open();
        int videoId = take.getIntExtra("videoId", 0);
        // The project id is read before deleting, because afterwards the take's row no longer
        // exists to look it up.
        int projectId = db.getVideo(videoId).getProjectId();
        click(activity, R.id.rlDelete);
        // The delete only happens once the confirm dialog's delete button is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        assertFalse(new File(path).exists());
        assertTrue(db.getVideosByProject(projectId).isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharesTheTakeAloneOrWithItsScript() {
        VideoResultScreenActivity activity = open();
        click(activity, R.id.rlShare);
        // The started activity is a chooser whose EXTRA_INTENT holds the actual send intent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The take goes out as a content Uri from the app's file provider authority, not as a file
        // path.
        assertEquals("com.sg.zalvalix.provider", uri.getAuthority());
        assertNull(send.getStringExtra(Intent.EXTRA_TEXT));

        // The second share must reuse the same Uri and add the script as EXTRA_TEXT.
        click(activity, R.id.rlShareWithScript);
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(SCRIPT, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void newTakeEditScriptAndCropOpenTheirScreens() {
        VideoResultScreenActivity activity = open();
        click(activity, R.id.rlNewTake);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // New take opens the recorder for the same project, checked by the title stored under its
        // id, and closes this screen.
        assertEquals(VideoRecordingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Talk", db.getProject(next.getIntExtra("projectId", 0)).getTitle());
        assertTrue(activity.isFinishing());

        activity = open();
        // The script screen left open by recordTake, reached through its static currentActivity
        // field; edit script must finish it rather than stack a second one.
        ScriptRecordAndTakeActivity scripts = (ScriptRecordAndTakeActivity) ScriptRecordAndTakeActivity.currentActivity;
        click(activity, R.id.rlEditScript);
        assertTrue(scripts.isFinishing());
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScriptRecordAndTakeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Talk", db.getProject(next.getIntExtra("projectId", 0)).getTitle());
        // The new script screen is told it was opened from this screen.
        assertEquals("VIDEO_RESULT_ACTIVITY", next.getStringExtra("WHERE_FROM"));

        activity = open();
        click(activity, R.id.rlCrop);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropVideoActivity.class.getName(), next.getComponent().getClassName());
        // Crop gets the same file and id; the different defaults (-1 and 0) keep a missing extra
        // from passing.
        assertEquals(path, next.getStringExtra("videoPath"));
        assertEquals(take.getIntExtra("videoId", -1), next.getIntExtra("videoId", 0));
    }
}
