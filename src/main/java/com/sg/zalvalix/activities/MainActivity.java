/*
 * Wires the start screen. Three text views open a new script, the saved scripts list or the
 * credits, and back goes to the exit screen instead of closing. A new script needs camera, audio
 * and storage permissions: openNewScript either starts the recording screen, tagged as opened from
 * here, or asks for the permissions. The permission result calls openNewScript again only when all
 * of them are now granted, so a refusal leaves the user on this screen.
 */
package com.sg.zalvalix.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.sg.zalvalix.R;
import com.sg.zalvalix.callbacks.ActionCallback;
import com.sg.zalvalix.utils.PermissionHelper;

/**
 * Start screen: a new script, the saved scripts and the licence credits. Back opens the exit screen.
 */
public class MainActivity extends BaseActivity {

    /**
     * Keeps this screen's permission result apart from the REQUIRED_PERMISSIONS_CODE request of
     * BaseActivity.
     */
    private static final int NEW_SCRIPT_PERMISSIONS_CODE = 111;

    /** The same permissions SavedScriptActivity asks for before it opens a new script. */
    String[] permissions = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected ActionCallback getActionCallback() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tvNewScript).setOnClickListener(v -> openNewScript());
        findViewById(R.id.tvSavedScripts).setOnClickListener(
                v -> startActivity(new Intent(this, SavedScriptActivity.class)));
        findViewById(R.id.tvLicenseCredits).setOnClickListener(
                v -> startActivity(new Intent(this, LicenseDetailActivity.class)));
    }

    private void openNewScript() {
        if (PermissionHelper.hasPermissions(this, permissions)) {
            Intent intent = new Intent(this, ScriptRecordAndTakeActivity.class);
            // WHERE_FROM tells the recording screen that it was opened from the start screen.
            intent.putExtra("WHERE_FROM", "MAIN_ACTIVITY");
            startActivity(intent);
        } else {
            PermissionHelper.requestPermissions(this, permissions, NEW_SCRIPT_PERMISSIONS_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // this.permissions is the field with all four permissions; the parameter of the same name
        // holds only what the system reports for this request.
        if (requestCode == NEW_SCRIPT_PERMISSIONS_CODE && PermissionHelper.hasPermissions(this, this.permissions)) {
            openNewScript();
        }
    }

    @Override
    public void onBackPressed() {
        // finish() is not called, so the start screen stays on the back stack under the exit
        // screen.
        startActivity(new Intent(this, ExitActivity.class));
    }
}
