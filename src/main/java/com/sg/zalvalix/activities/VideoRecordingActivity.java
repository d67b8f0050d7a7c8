/*
 * Hosts VideoRecordingFragment in the container and passes it the project id from the launching
 * intent. The id is 0 when the extra is absent. Back presses go to the fragment while it reports
 * that it is recording, so it can ask the user to confirm leaving.
 */
package com.sg.zalvalix.activities;

import android.os.Bundle;

import com.sg.zalvalix.R;
import com.sg.zalvalix.callbacks.ActionCallback;
import com.sg.zalvalix.fragments.VideoRecordingFragment;

public class VideoRecordingActivity extends BaseActivity {

    /**
     * This holds the fragment that back presses consult. After a restore it is reassigned to the
     * fragment the manager brought back.
     */
    VideoRecordingFragment fragment;
    int projectId;

    private void readProjectId() {
        projectId = getIntent().getIntExtra("projectId", 0);
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_video_recording;
    }

    @Override
    protected ActionCallback getActionCallback() {
        return null;
    }

    private void passProjectToFragment() {
        Bundle args = new Bundle();
        args.putInt("projectId", projectId);
        // Arguments are set on the new instance before any transaction, because a fragment cannot
        // take arguments once it is added.
        fragment.setArguments(args);
    }

    @Override
    public void onBackPressed() {
        // With no fragment, back does nothing at all.
        if (fragment != null) {
            if (fragment.isRecording) {
                fragment.confirmExit();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readProjectId();
        fragment = new VideoRecordingFragment();
        passProjectToFragment();
        // The fragment is added only on first creation. When state is being restored, the field
        // points at the restored fragment, whose recording flag back reads.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
        } else {
            fragment = (VideoRecordingFragment) getFragmentManager().findFragmentById(R.id.container);
        }
    }
}
