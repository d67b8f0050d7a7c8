/*
 * Checks the recording screen started from the script screen, and holds the helpers the other test
 * classes reuse. setUpDevice registers two cameras and the storage root; click taps a view and
 * drains the main looper; openRecorder writes a script, taps record and builds the recorder from
 * the intent that tap sends; recordTake records one take and returns the intent for the result
 * screen. The tests cover start and stop of recording, saving the project and take, the back
 * dialog, the script's scroll speed, auto-stop at the script's end, text settings, and camera,
 * exposure and resolution reaching the shadow camera and recorder. Calls must come after
 * setUpDevice, since the recorder opens a camera when capture starts.
 */
package com.sg.zalvalix.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sg.zalvalix.R;
import com.sg.zalvalix.activities.ScriptRecordAndTakeActivity;
import com.sg.zalvalix.activities.VideoRecordingActivity;
import com.sg.zalvalix.activities.VideoResultScreenActivity;
import com.sg.zalvalix.database.ProjectDatabaseHelper;
import com.sg.zalvalix.model.VideoTake;
import com.sg.zalvalix.utils.AppConstants;

import butterknife.internal.DebounceReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoRecordingFragmentTest {

    /** Long enough to overflow the script area, so it has to scroll. */
    public static final String SCRIPT = new String(new char[80]).replace("\0", "A line of the script.\n").trim();

    @Before
    public void setUp() {
        // Clears the click debounce state so this test's clicks register after those of earlier
        // tests.
        DebounceReset.reset();
        setUpDevice();
    }

    /** The cameras a device has (back 0, front 1), and a storage root that stays, as on a device. */
    public static void setUpDevice() {
        // Id 0 faces back with orientation 90 and id 1 faces front with orientation 270, matching
        // the facing constants 0 and 1.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
        // The storage root is set to the parent of the app's storage directory, so the app's
        // folders resolve under a directory that lasts through the test.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.appStorageDir).getParentFile().toPath());
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs whatever the click posted, so callers can assert at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes a new script on the script screen and taps its record button; opens the screen it starts. */
    public static VideoRecordingActivity openRecorder(String title, String script) {
        // "MAIN_ACTIVITY" opens the script screen for a new script, so recording creates a new
        // project.
        ScriptRecordAndTakeActivity scripts = Robolectric.buildActivity(ScriptRecordAndTakeActivity.class,
                new Intent().putExtra("WHERE_FROM", "MAIN_ACTIVITY")).setup().get();
        ((TextView) scripts.findViewById(R.id.edtTitle)).setText(title);
        ((TextView) scripts.findViewById(R.id.edtScript)).setText(script);
        click(scripts, R.id.rlRecordTake);
        Intent next = shadowOf(scripts).getNextStartedActivity();
        assertEquals(VideoRecordingActivity.class.getName(), next.getComponent().getClassName());
        // The recorder is built from the exact intent the script screen sent, which carries the
        // new project's id.
        return Robolectric.buildActivity(VideoRecordingActivity.class, next).setup().get();
    }

    static VideoRecordingFragment fragment(Activity activity) {
        // The container holds a platform fragment, so the platform fragment manager is used here.
        return (VideoRecordingFragment) activity.getFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Records a take from the script screen: capture, the recorder's file appears, capture again.
     * Returns the intent that opens the result screen.
     */
    public static Intent recordTake(String title, String script) throws Exception {
        // The first capture starts recording and sets videoPath; the second stops it, stores the
        // take and starts the result screen.
        VideoRecordingActivity recorder = openRecorder(title, script);
        click(recorder, R.id.ivCapture);
        // The device's recorder writes the file.
        Files.write(new File(fragment(recorder).videoPath).toPath(), new byte[]{1, 2, 3});
        click(recorder, R.id.ivCapture);
        return shadowOf(recorder).getNextStartedActivity();
    }

    @Test
    public void recordsATakeForTheNewProjectAndOpensIt() {
        VideoRecordingActivity activity = openRecorder("Talk", SCRIPT);
        VideoRecordingFragment fragment = fragment(activity);
        assertEquals(SCRIPT, fragment.tvScript.getText().toString());

        // Capture uses the back camera, id 0, and writes under the recorded videos directory.
        click(activity, R.id.ivCapture);
        assertTrue(fragment.isRecording);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(fragment.videoPath.startsWith(AppConstants.recordedVideosDir));
        // After 100 ms of frames the script has begun scrolling.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(fragment.svScript.getScrollY() > 0);

        click(activity, R.id.ivCapture);
        // The project id comes from the recorder's own intent, and its title and single take are
        // read back from the database.
        int projectId = activity.getIntent().getIntExtra("projectId", 0);
        assertEquals("Talk", new ProjectDatabaseHelper(activity).getProject(projectId).getTitle());
        List<VideoTake> takes = new ProjectDatabaseHelper(activity).getVideosByProject(projectId);
        assertEquals(1, takes.size());
        assertEquals(fragment.videoPath, takes.get(0).getPath());
        // The result screen gets the stored take's path and id, and the recorder closes.
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoResultScreenActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(fragment.videoPath, result.getStringExtra("videoPath"));
        assertEquals(takes.get(0).getVideoId(), result.getIntExtra("videoId", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWhileRecordingAsksThenDropsTheTake() throws Exception {
        VideoRecordingActivity activity = openRecorder("Talk", SCRIPT);
        VideoRecordingFragment fragment = fragment(activity);
        click(activity, R.id.ivCapture);
        File file = new File(fragment.videoPath);
        // A byte is written so there is a file whose removal can be checked.
        Files.write(file.toPath(), new byte[]{1});

        activity.onBackPressed();
        // Cancel keeps recording and leaves the screen open.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertTrue(fragment.isRecording);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Stop closes the dialog, ends recording, deletes the file, closes the screen without
        // opening a result, and stores no take.
        dialog.findViewById(R.id.tvStop).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(fragment.isRecording);
        assertFalse(file.exists());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(new ProjectDatabaseHelper(activity)
                .getVideosByProject(activity.getIntent().getIntExtra("projectId", 0)).isEmpty());
    }

    @Test
    public void backWhileRecordingAsksAfterTheScreenIsRecreated() {
        ActivityController<VideoRecordingActivity> controller = Robolectric.buildActivity(
                VideoRecordingActivity.class, openRecorder("Talk", SCRIPT).getIntent()).setup();
        // After recreate the new instance must still ask before leaving while recording.
        controller.recreate();
        VideoRecordingActivity activity = controller.get();
        click(activity, R.id.ivCapture);
        assertTrue(fragment(activity).isRecording);

        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    /** sbTextSpeed maps 0..max onto 1..10 pixels a frame. */
    @Test
    public void speedSetsPixelsPerFrame() {
        // Pairs of seek bar progress and expected pixels per frame, e.g. progress 5 scrolls 5 on
        // the first frame and 10 after one more 16 ms frame.
        int[][] cases = {{0, 1}, {5, 5}, {10, 10}};
        for (int[] c : cases) {
            VideoRecordingActivity activity = openRecorder("Talk", SCRIPT);
            VideoRecordingFragment fragment = fragment(activity);
            // The speed panel must be showing before the seek bar is set.
            click(activity, R.id.rlSpeed);
            assertEquals(View.VISIBLE, fragment.llTextSpeed.getVisibility());
            fragment.sbTextSpeed.setProgress(c[0]);
            click(activity, R.id.ivCapture);
            // The first frame runs with the capture click, so the scroll already equals one step.
            assertEquals(c[1], fragment.svScript.getScrollY());
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            assertEquals(2 * c[1], fragment.svScript.getScrollY());
        }
    }

    @Test
    public void textSettingsAlignSizeAndAreaTheScript() {
        VideoRecordingActivity activity = openRecorder("Talk", SCRIPT);
        VideoRecordingFragment fragment = fragment(activity);
        // The script starts centred.
        assertEquals(Gravity.CENTER_HORIZONTAL, horizontalGravity(fragment));
        click(activity, R.id.rlTextAlignment);
        assertEquals(View.VISIBLE, fragment.llTextSettings.getVisibility());
        click(activity, R.id.tvLeft);
        assertEquals(Gravity.LEFT, horizontalGravity(fragment));
        assertTrue(fragment.tvLeft.isSelected());
        click(activity, R.id.tvRight);
        assertEquals(Gravity.RIGHT, horizontalGravity(fragment));
        assertTrue(fragment.tvRight.isSelected() && !fragment.tvLeft.isSelected());
        click(activity, R.id.tvCenter);
        assertEquals(Gravity.CENTER_HORIZONTAL, horizontalGravity(fragment));

        float density = activity.getResources().getDisplayMetrics().scaledDensity;
        // At the maximum font size the text is 60 scaled pixels, allowing half a pixel of
        // rounding.
        fragment.sbFontSize.setProgress(fragment.sbFontSize.getMax());
        assertEquals(60 * density, fragment.tvScript.getTextSize(), 0.5);
        // At the maximum text area the script box is as tall as the screen.
        fragment.sbTextArea.setProgress(fragment.sbTextArea.getMax());
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels,
                fragment.rlScrollView.getLayoutParams().height);

        // Settings are locked while recording.
        click(activity, R.id.ivCapture);
        // The alignment tap during recording must leave the script centred.
        click(activity, R.id.tvLeft);
        assertEquals(Gravity.CENTER_HORIZONTAL, horizontalGravity(fragment));
    }

    private static int horizontalGravity(VideoRecordingFragment fragment) {
        // Turns relative start and end gravity into left and right for left-to-right layout, and
        // masks off the vertical bits so only the horizontal part is compared.
        return Gravity.getAbsoluteGravity(fragment.tvScript.getGravity(), View.LAYOUT_DIRECTION_LTR)
                & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    @Test
    public void autoStopStoresTheTakeAtTheScriptsEnd() {
        VideoRecordingActivity off = openRecorder("Off", SCRIPT);
        VideoRecordingFragment fragment = fragment(off);
        // At speed 10 the script reaches its end within the 60 s advanced.
        fragment.sbTextSpeed.setProgress(10);
        click(off, R.id.ivCapture);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // The end is the content height minus the visible height; without auto-stop scrolling
        // stops there but recording goes on.
        int end = fragment.svScript.getChildAt(0).getHeight() - fragment.svScript.getHeight();
        assertTrue(end > 0);
        assertEquals(end, fragment.svScript.getScrollY());
        assertTrue(fragment.isRecording);
        assertNull(shadowOf(off).getNextStartedActivity());

        VideoRecordingActivity on = openRecorder("On", SCRIPT);
        fragment = fragment(on);
        // The stop-on-animation panel has to open before the auto-stop toggle is shown and can be
        // tapped.
        click(on, R.id.rlStopOnAnimation);
        assertEquals(View.VISIBLE, fragment.llAutoStop.getVisibility());
        click(on, R.id.ivAutoStop);
        assertTrue(fragment.ivAutoStop.isSelected());
        fragment.sbTextSpeed.setProgress(10);
        click(on, R.id.ivCapture);
        // With auto-stop on, reaching the end stops recording, stores one take, opens the result
        // screen and closes the recorder.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertFalse(fragment.isRecording);
        List<VideoTake> takes = new ProjectDatabaseHelper(on)
                .getVideosByProject(on.getIntent().getIntExtra("projectId", 0));
        assertEquals(1, takes.size());
        Intent result = shadowOf(on).getNextStartedActivity();
        assertEquals(takes.get(0).getPath(), result.getStringExtra("videoPath"));
        assertTrue(on.isFinishing());
    }

    @Test
    public void resolutionCameraAndExposureReachTheDevice() {
        VideoRecordingActivity activity = openRecorder("Talk", SCRIPT);
        VideoRecordingFragment fragment = fragment(activity);
        // The device makes the preview surface available.
        fragment.texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        Camera camera = ReflectionHelpers.getField(fragment, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        click(activity, R.id.rlExposure);
        // Each exposure tap raises compensation by one, from 1 to 6; the seventh wraps to -6.
        for (int i = 1; i <= 6; i++) {
            click(activity, R.id.ivExposure);
            assertEquals(i, camera.getParameters().getExposureCompensation());
        }
        click(activity, R.id.ivExposure);
        assertEquals(-6, camera.getParameters().getExposureCompensation());

        // Switching releases the current camera and opens id 1.
        click(activity, R.id.ivChangeCamera);
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        click(activity, R.id.rlResolution);
        click(activity, R.id.tv480p);
        assertTrue(fragment.tv480p.isSelected() && !fragment.tv720p.isSelected());
        // Capture uses 640 by 480 for 480p and writes to videoPath, with the newly opened camera,
        // whose display orientation is 90.
        click(activity, R.id.ivCapture);
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(fragment, "recorder"));
        assertEquals(640, recorder.getVideoWidth());
        assertEquals(480, recorder.getVideoHeight());
        assertEquals(fragment.videoPath, recorder.getOutputPath());
        assertNotSame(camera, recorder.getCamera());
        assertEquals(90, shadowOf(recorder.getCamera()).getDisplayOrientation());
    }
}
