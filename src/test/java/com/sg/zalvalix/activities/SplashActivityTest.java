/*
 * Launches the splash from the launcher intent and follows it to the main screen: it shows the
 * version, waits three seconds and opens MainActivity once. Storage permissions gate that path:
 * without them the timer leads to a permission request, whose result either continues, or shows a
 * rationale whose negative button continues anyway and whose positive button opens app settings,
 * the return from settings continuing as well. A pending purchase set through BillingStandIn shows
 * a pending dialog and is mirrored in AppPref; tearDown clears it so it cannot reach later tests.
 */
package com.sg.zalvalix.activities;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import billing.standin.BillingStandIn;

import com.common.module.storage.AppPref;
import com.sg.zalvalix.R;
import com.sg.zalvalix.application.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        BillingStandIn.setPendingPurchaseForTest(false);
    }

    /** Starts the manifest's launcher activity as Android does. */
    private SplashActivity launch() {
        // Resolved from the manifest, so the test also proves SplashActivity is the launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static String next(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Gives the started class name, or the action of a component-less intent (the permission
        // request), or null when nothing started; each call consumes one intent.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    private void grantStorage() {
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void startShowsVersionWaitsThreeSecondsThenOpensMain() {
        assertTrue(app instanceof BaseApplication);
        // The application is BaseApplication and has set its static instance to itself.
        assertSame(app, BaseApplication.instance);
        grantStorage();
        SplashActivity splash = launch();
        // The label is the version string followed by "1.0.0".
        assertEquals(app.getString(R.string.version) + "1.0.0",
                ((TextView) splash.findViewById(R.id.tvAppVersion)).getText().toString());
        // The default passed is true, so false proves false was stored for a purchase that is not
        // pending.
        assertFalse(AppPref.getInstance(app).getValue("IS_PURCHASE_PENDING", true));
        assertNull(ShadowDialog.getLatestDialog());
        // 2900 ms then 100 ms brackets the delay: nothing has started just before three seconds,
        // main starts exactly at it.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(next(splash));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), next(splash));
        // The splash finishes itself once main opens.
        assertTrue(splash.isFinishing());
        // Later triggers (a second timer finish) do not navigate again.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(next(splash));
    }

    @Test
    public void pendingPurchaseShowsPendingDialog() {
        BillingStandIn.setPendingPurchaseForTest(true);
        grantStorage();
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A pending purchase shows its dialog right away and is stored as true.
        assertTrue(dialog.isShowing());
        assertTrue(AppPref.getInstance(app).getValue("IS_PURCHASE_PENDING", true));
        // tvBuy dismisses the dialog, and the timer still leads on to main.
        dialog.findViewById(R.id.tvBuy).performClick();
        assertFalse(dialog.isShowing());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), next(splash));
    }

    /** Missing storage permissions: the request, its grant, and a denial's rationale with its two actions. */
    @Test
    public void permissionCheckWaitsForTheUser() {
        // Nothing granted yet: after the delay the splash starts only the permission request, with
        // no main screen behind it.
        SplashActivity granted = launch();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(granted));
        assertNull(next(granted));
        PermissionsRequest request = shadowOf(granted).getLastRequestedPermission();
        // The splash uses request code 1210; the same request is replayed into the later
        // activities.
        assertEquals(1210, request.requestCode);
        grantStorage();
        granted.onRequestPermissionsResult(1210, request.requestedPermissions,
                new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), next(granted));

        shadowOf(app).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashActivity cancelled = launch();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Drops the permission-request intent so next() sees only what the result starts.
        shadowOf(cancelled).clearNextStartedActivities();
        // One denial out of two starts nothing and shows the rationale dialog.
        cancelled.onRequestPermissionsResult(1210, request.requestedPermissions,
                new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertNull(next(cancelled));
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        // The negative button continues to main without the permission.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), next(cancelled));

        SplashActivity allowed = launch();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        shadowOf(allowed).clearNextStartedActivities();
        allowed.onRequestPermissionsResult(1210, request.requestedPermissions,
                new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button opens this app's details settings page instead.
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(allowed).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        grantStorage();
        // Coming back from settings with storage granted continues to main; the result code and
        // data are not needed here.
        shadowOf(allowed).receiveResult(settings, 0, null);
        assertEquals(MainActivity.class.getName(), next(allowed));
    }
}
