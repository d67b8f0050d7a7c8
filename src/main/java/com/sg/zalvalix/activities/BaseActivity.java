/*
 * Base for the app's activities. onCreate gets the audio service, inflates the subclass's layout
 * and binds its views, so ButterKnife-bound fields in a subclass can be used only after
 * super.onCreate returns. Subclasses supply the layout id and an action callback. Any screen can
 * call the shared toast, navigation, permission and pending-purchase helpers.
 */
package com.sg.zalvalix.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import billing.standin.BillingStandIn;

import com.common.module.storage.AppPref;
import com.sg.zalvalix.callbacks.ActionCallback;
import com.sg.zalvalix.utils.DialogUtils;
import com.sg.zalvalix.utils.PermissionHelper;

/**
 * Every screen's base: sets the content view from getLayoutId() and binds its views with ButterKnife.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Request code of the permission request that SplashActivity handles. */
    protected static final int REQUIRED_PERMISSIONS_CODE = 1210;

    /** The storage permissions the app needs before its first screen. */
    protected String[] requiredPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Set in onCreate before the layout is inflated, and null until then.
     */
    protected AudioManager audioManager;

    /** Window index and position of a player, kept to resume playback where it stopped. */
    protected int[] resumeWindow = new int[1];
    /**
     * Index 0 of each array is the only slot, and it starts at 0.
     */
    protected long[] resumePosition = new long[1];

    protected abstract Integer getLayoutId();

    protected abstract ActionCallback getActionCallback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // getLayoutId returns an Integer that is unboxed here, so a subclass that returns null
        // throws a NullPointerException at this call.
        setContentView(getLayoutId());
        // Binding must follow setContentView, because the views are looked up in the layout just
        // inflated.
        ButterKnife.bind(this);
    }

    public void showMessage(String message, boolean isLong) {
        Toast.makeText(this, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    protected void startNextActivity(Intent intent) {
        startActivity(intent);
    }

    protected void requestRequiredPermissions() {
        // The answer comes back to the activity's onRequestPermissionsResult with
        // REQUIRED_PERMISSIONS_CODE.
        PermissionHelper.requestPermissions(this, requiredPermissions, REQUIRED_PERMISSIONS_CODE);
    }

    /**
     * Asks the billing service about the ad-free purchase: a pending one is told to the user, otherwise the
     * stored pending flag is cleared.
     */
    protected void checkPendingPurchase() {
        if (BillingStandIn.hasPendingPurchase()) {
            DialogUtils.showBuyAdFreePendingDialog(this);
        } else {
            // A stored pending state therefore lasts only until a check finds no pending purchase.
            AppPref.getInstance(this).setValue("IS_PURCHASE_PENDING", false);
        }
    }
}
