/*
 * Runs one recording session with the legacy Camera API. The preview starts once the TextureView's
 * surface exists, and the camera is released on pause or when the surface goes away. Capture
 * switches between startRecording, which hands the unlocked camera to a MediaRecorder writing a
 * timestamped MP4, and finishRecording, which stops it, stores the take for the project and opens
 * the result screen. Leaving during a take, by pause or by the exit dialog, calls
 * discardRecording, which stops and deletes the file. While isRecording is set, the settings are
 * locked, and the end of the script's scroll can end the take.
 */
package com.sg.zalvalix.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sg.zalvalix.R;
import com.sg.zalvalix.activities.VideoResultScreenActivity;
import com.sg.zalvalix.database.ProjectDatabaseHelper;
import com.sg.zalvalix.model.VideoTake;
import com.sg.zalvalix.utils.AppConstants;
import com.sg.zalvalix.utils.CustomScrollView;
import com.sg.zalvalix.utils.DialogUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records a take of one project: a camera preview with the script scrolling over it, plus panels
 * for resolution, exposure, text size/area/alignment, scroll speed and auto stop. The views are
 * bound, and fifteen of them wired to onViewClicked, by VideoRecordingFragment_ViewBinding.
 */
public class VideoRecordingFragment extends Fragment {
    /**
     * Filled by the view binding before onCreateView uses them, and set back to null by unbind in
     * onDestroyView.
     */
    TextureView texture;
    FrameLayout rlTextureView;
    AppCompatTextView tv480p, tv720p, tv1080p, tvLeft, tvCenter, tvRight, tvScript;
    AppCompatImageView ivAutoStop, ivExposure, ivChangeCamera;
    AppCompatSeekBar sbFontSize, sbTextArea, sbTextSpeed;
    LinearLayout llResolution, llAutoStop, llExposure, llTextSettings, llTextSpeed, llButtons, llCapture;
    RelativeLayout rlResolution, rlStopOnAnimation, rlExposure, rlTextAlignment, rlSpeed, rlScrollView;
    CircleImageView ivCapture;
    CustomScrollView svScript;

    /**
     * Read by the host activity: back press asks through confirmExit while this is true.
     */
    public boolean isRecording;

    /**
     * Read from the projectId argument; 0 when that key is absent.
     */
    int projectId;
    /**
     * Which way the camera to open faces; switchCamera flips it.
     */
    int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Size given to the recorder; it starts at 720p, matching the selection set in onCreateView.
     */
    int videoWidth = 1280, videoHeight = 720;
    /** Stop recording when the script has scrolled to its end. */
    boolean autoStop;
    /**
     * Path of the current or last take, set by startRecording and used by finishRecording and
     * discardRecording.
     */
    String videoPath;

    private Unbinder unbinder;
    private Camera camera;
    /**
     * The sensor's rotation in degrees, used for the preview and as the recorded file's
     * orientation hint; 90 when no camera faces the chosen way.
     */
    private int cameraOrientation;
    private MediaRecorder recorder;
    private SurfaceTexture surfaceTexture;

    private final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // The surface is kept so that onResume and switchCamera can restart the preview on it.
            surfaceTexture = surface;
            startPreview();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            surfaceTexture = null;
            releaseCamera();
            // Returning true tells the TextureView it may release the surface now.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // This also fires on changes made in code, so setting a bar's progress applies the
            // setting too.
            applySeekBar(seekBar);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video_recording, container, false);
        unbinder = ButterKnife.bind(this, root);
        projectId = getArguments().getInt("projectId", 0);
        // Loads the script from the database; a project must exist for this id.
        tvScript.setText(new ProjectDatabaseHelper(getActivity()).getProject(projectId).getScript());
        texture.setSurfaceTextureListener(surfaceListener);
        svScript.setOnScrollEndListener(() -> {
            if (autoStop && isRecording) finishRecording();
        });
        for (SeekBar seekBar : new SeekBar[]{sbFontSize, sbTextArea, sbTextSpeed}) {
            seekBar.setOnSeekBarChangeListener(seekListener);
            // Applied once here, so text size, area and speed match the bars' starting progress
            // before any change.
            applySeekBar(seekBar);
        }
        // Marks the default 720p as selected; the size itself stays as it is.
        setResolution(videoWidth, videoHeight);
        setAlignment(Gravity.CENTER_HORIZONTAL);
        setAutoStop(false);
        hidePanels();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a pause the surface may still exist, and then onSurfaceTextureAvailable does not
        // fire again, so the preview is restarted here.
        if (texture.isAvailable()) surfaceTexture = texture.getSurfaceTexture();
        if (surfaceTexture != null) startPreview();
    }

    /**
     * Leaving the screen while recording drops the unfinished take.
     */
    @Override
    public void onPause() {
        // Discard runs first: it stops the recorder and locks the camera back, and releaseCamera
        // then frees the camera.
        if (isRecording) discardRecording();
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Scrolling is stopped before unbind nulls svScript.
        svScript.stopScroll();
        unbinder.unbind();
        super.onDestroyView();
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.ivCapture) {
            // Capture is the only control that works during a take, because it is the one that
            // ends it.
            if (isRecording) finishRecording();
            else startRecording();
            return;
        }
        // Settings are locked while recording.
        if (isRecording) return;
        switch (view.getId()) {
            case R.id.ivChangeCamera:
                switchCamera();
                break;
            case R.id.rlResolution:
                togglePanel(llResolution);
                break;
            case R.id.tv480p:
                setResolution(640, 480);
                break;
            case R.id.tv720p:
                setResolution(1280, 720);
                break;
            case R.id.tv1080p:
                setResolution(1920, 1080);
                break;
            case R.id.rlExposure:
                togglePanel(llExposure);
                break;
            case R.id.ivExposure:
                stepExposure();
                break;
            case R.id.rlTextAlignment:
                togglePanel(llTextSettings);
                break;
            case R.id.tvLeft:
                setAlignment(Gravity.START);
                break;
            case R.id.tvCenter:
                setAlignment(Gravity.CENTER_HORIZONTAL);
                break;
            case R.id.tvRight:
                setAlignment(Gravity.END);
                break;
            case R.id.rlSpeed:
                togglePanel(llTextSpeed);
                break;
            case R.id.rlStopOnAnimation:
                togglePanel(llAutoStop);
                break;
            case R.id.ivAutoStop:
                setAutoStop(!autoStop);
                break;
        }
    }

    /**
     * Asks before leaving during a recording; on the user's word the take is dropped and the
     * screen closes.
     */
    public void confirmExit() {
        DialogUtils.showLostDataDialog(getString(R.string.stop_recording_msg), getActivity(), view -> {
            // The take is dropped only if it is still running when the user confirms.
            if (isRecording) discardRecording();
            getActivity().finish();
        });
    }

    /**
     * Maps progress 0..max of a seek bar linearly onto from..to.
     */
    static int scale(int progress, int max, int from, int to) {
        // Integer maths. Example: progress 50 of max 100 onto 14..60 gives 14 + 50 * 46 / 100 =
        // 37. A max of 0 divides by zero.
        return from + progress * (to - from) / max;
    }

    /**
     * Scroll speed in pixels per frame: 1 at progress 0 up to 10 at the bar's max.
     */
    static int speedFor(int progress, int max) {
        // Example: progress 50 of 100 gives 1 + 450 / 100 = 5.
        return scale(progress, max, 1, 10);
    }

    void applySeekBar(SeekBar seekBar) {
        int progress = seekBar.getProgress(), max = seekBar.getMax();
        if (seekBar == sbFontSize) {
            // Text size in sp, 14 to 60.
            tvScript.setTextSize(scale(progress, max, 14, 60));
        } else if (seekBar == sbTextArea) {
            // Script area height, 20% to 100% of the screen height.
            ViewGroup.LayoutParams params = rlScrollView.getLayoutParams();
            // Example: progress 50 of 100 gives 60%, so a screen 2000 pixels tall gets a 1200
            // pixel area.
            params.height = getResources().getDisplayMetrics().heightPixels * scale(progress, max, 20, 100) / 100;
            rlScrollView.setLayoutParams(params);
        } else {
            svScript.setSpeed(speedFor(progress, max));
        }
    }

    void setResolution(int width, int height) {
        // The new size takes effect at the next startRecording; clicks are ignored during a take,
        // so a running take keeps its size.
        videoWidth = width;
        videoHeight = height;
        tv480p.setSelected(height == 480);
        tv720p.setSelected(height == 720);
        tv1080p.setSelected(height == 1080);
    }

    void setAlignment(int gravity) {
        tvScript.setGravity(gravity);
        tvLeft.setSelected(gravity == Gravity.START);
        tvCenter.setSelected(gravity == Gravity.CENTER_HORIZONTAL);
        tvRight.setSelected(gravity == Gravity.END);
    }

    void setAutoStop(boolean on) {
        autoStop = on;
        ivAutoStop.setSelected(on);
        ivAutoStop.setAlpha(on ? 1f : 0.4f);
    }

    /**
     * Shows the given panel, or hides it when it is already shown. The other panels are hidden.
     */
    void togglePanel(View panel) {
        // Visibility is read before hidePanels, which would otherwise make every panel look hidden
        // so it could never be closed.
        boolean show = panel.getVisibility() != View.VISIBLE;
        hidePanels();
        if (show) panel.setVisibility(View.VISIBLE);
    }

    private void hidePanels() {
        for (View panel : new View[]{llResolution, llExposure, llTextSettings, llTextSpeed, llAutoStop}) {
            panel.setVisibility(View.GONE);
        }
    }

    /**
     * Steps the exposure compensation up by one, wrapping from the maximum to the minimum.
     */
    void stepExposure() {
        // Does nothing while no camera is open, for example between pause and resume.
        if (camera == null) return;
        Camera.Parameters params = camera.getParameters();
        // Example: with a range of -3 to 3, a value of 3 goes to -3, and the next tap goes to -2.
        int next = params.getExposureCompensation() + 1;
        if (next > params.getMaxExposureCompensation()) next = params.getMinExposureCompensation();
        params.setExposureCompensation(next);
        camera.setParameters(params);
    }

    void switchCamera() {
        facing = facing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // The open camera is freed first, because startPreview opens the next one with the new
        // facing.
        releaseCamera();
        if (surfaceTexture != null) startPreview();
    }

    /**
     * Opens the first camera facing the chosen way (camera 0 if none matches).
     */
    private void openCamera() {
        // These defaults keep camera 0 and assume a 90 degree orientation when no camera faces the
        // chosen way.
        int id = 0;
        cameraOrientation = 90;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                cameraOrientation = info.orientation;
                break;
            }
        }
        // Example for the rotation below: a front sensor at 270 degrees gives a display rotation
        // of 90.
        camera = Camera.open(id);
        // The front camera's preview is mirrored, so its rotation runs the other way.
        camera.setDisplayOrientation(facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - cameraOrientation) % 360 : cameraOrientation);
    }

    private void startPreview() {
        // The camera is opened here only when needed, so one method serves the first start, resume
        // and camera switches.
        if (camera == null) openCamera();
        try {
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            // If the surface cannot be attached, the preview is not started, but the camera stays
            // open.
            return;
        }
        camera.startPreview();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    void startRecording() {
        // Recording can start even before a preview has opened the camera.
        if (camera == null) openCamera();
        new File(AppConstants.recordedVideosDir).mkdirs();
        // Named by the local time to the second, so two takes started within the same second get
        // the same path.
        videoPath = AppConstants.recordedVideosDir + "video_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        // The camera must be unlocked before the recorder can use it; releaseRecorder locks it
        // again.
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        // MediaRecorder needs its sources before the output format, and the format and encoders
        // before prepare, so this order must stay.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setVideoSize(videoWidth, videoHeight);
        recorder.setOutputFile(videoPath);
        // Only metadata: frames are stored as the sensor gives them, and players rotate them by
        // this hint.
        recorder.setOrientationHint(cameraOrientation);
        try {
            recorder.prepare();
        } catch (IOException e) {
            // On failure no recording starts and isRecording stays false, so the screen stays
            // ready for another try.
            releaseRecorder();
            return;
        }
        recorder.start();
        isRecording = true;
        hidePanels();
        llButtons.setVisibility(View.INVISIBLE);
        ivChangeCamera.setVisibility(View.INVISIBLE);
        // The script restarts from the top for each take; reaching its end stops the take when
        // auto stop is on.
        svScript.scrollTo(0, 0);
        svScript.startScroll();
    }

    /**
     * Stops the recorder and brings the settings back.
     */
    private void stopRecording() {
        // Cleared first, so the scroll-end listener's check fails from here on and the settings
        // unlock.
        isRecording = false;
        svScript.stopScroll();
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no data was recorded yet, e.g. on a quick second tap.
        }
        releaseRecorder();
        llButtons.setVisibility(View.VISIBLE);
        ivChangeCamera.setVisibility(View.VISIBLE);
    }

    private void releaseRecorder() {
        // The recorder is freed, and lock() gives the camera back for preview and parameter
        // changes.
        recorder.release();
        recorder = null;
        camera.lock();
    }

    /**
     * Stores the take and opens it on the result screen, closing this one.
     */
    void finishRecording() {
        // The recorder is stopped before the take is stored and opened, so the MP4 is finished by
        // then.
        stopRecording();
        ProjectDatabaseHelper dbHelper = new ProjectDatabaseHelper(getActivity());
        dbHelper.insertVideo(new VideoTake(videoPath, projectId));
        Intent intent = new Intent(getActivity(), VideoResultScreenActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("videoId", dbHelper.getLastVideoId());
        startActivity(intent);
        // This screen closes, so back from the result screen does not return to the camera.
        getActivity().finish();
    }

    private void discardRecording() {
        stopRecording();
        // The partial file is deleted after the recorder stops; the result of delete is not
        // checked.
        new File(videoPath).delete();
    }
}
