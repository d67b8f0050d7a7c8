/*
 * Drives the main screen under Robolectric and follows each click into the screen it starts: new
 * script (after its four permissions), saved scripts, licence credits and the exit screen, whose
 * Yes, No, policy link and native ad are checked too. The helpers build activities fully through
 * setup, read the next started intent from the activity's shadow, and start the target class from
 * that same intent, so each test walks the real navigation chain. All tests share the Robolectric
 * application, and AppPref values written in a test (ad consent, ad data) only reach screens built
 * after the write, so the write must come before the screen is built.
 */
package com.sg.zalvalix.activities;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.common.module.activity.PrivacyPolicyActivity;
import com.common.module.storage.AppPref;
import com.google.android.gms.ads.AdView;
import com.sg.zalvalix.R;
import com.sg.zalvalix.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/** The main screen and the screens it opens: licence credits, exit screen, saved scripts' banner. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The four permissions the new-script click requests, in the order requested;
     * newScriptWaitsForItsPermissions compares arrays element by element, so reordering breaks it.
     */
    private static final String[] NEW_SCRIPT_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opened as the splash opens it. */
    private MainActivity main() {
        // setup() runs create, start, post-create, resume and visible, so views and click
        // listeners exist before the test clicks.
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    }

    /** Clicks the view and returns the screen it opens. */
    private static Intent open(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        // getNextStartedActivity removes and returns the oldest unread started intent, so each
        // call consumes one; it is null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Fails at once if the click led elsewhere, then builds the target from the same intent so
        // its extras reach the screen under test.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Reaches the exit screen as a user does, by pressing back on main; the intent names
     * ExitActivity, but building ExitSpy from it lets the test see whether finishAffinity ran.
     */
    private ExitSpy exit() {
        MainActivity main = main();
        main.onBackPressed();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ExitSpy.class, intent).setup().get();
    }

    /** Records whether Yes closed the task rather than only this screen. */
    public static class ExitSpy extends ExitActivity {
        /**
         * Set only inside finishAffinity, so it stays false when a button finishes the screen any
         * other way.
         */
        boolean affinityFinished;

        @Override
        public void finishAffinity() {
            affinityFinished = true;
            // Still calls through so the activity really finishes and isFinishing can be asserted
            // afterwards.
            super.finishAffinity();
        }
    }

    @Test
    public void mainOpensItsScreens() {
        // Granted up front so the new-script click opens the recording screen at once instead of
        // requesting permissions.
        shadowOf(app).grantPermissions(NEW_SCRIPT_PERMISSIONS);
        MainActivity main = main();
        Intent script = open(main, R.id.tvNewScript);
        assertEquals(ScriptRecordAndTakeActivity.class.getName(), script.getComponent().getClassName());
        assertEquals("MAIN_ACTIVITY", script.getStringExtra("WHERE_FROM"));
        assertEquals(SavedScriptActivity.class.getName(), open(main, R.id.tvSavedScripts).getComponent().getClassName());
        assertEquals(LicenseDetailActivity.class.getName(), open(main, R.id.tvLicenseCredits).getComponent().getClassName());
        // Back on main opens the exit screen rather than finishing main, which stays alive.
        main.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(main.isFinishing());
    }

    @Test
    public void newScriptWaitsForItsPermissions() {
        MainActivity main = main();
        // Without permissions the click starts only the permission request, an intent with no
        // component, hence the null.
        assertNull(open(main, R.id.tvNewScript).getComponent());
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(NEW_SCRIPT_PERMISSIONS, request.requestedPermissions);
        // RECORD_AUDIO stays denied: one denial out of four must keep the recording screen closed.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertNull(shadowOf(main).getNextStartedActivity());
        // With all four granted, the same request code now opens the screen with the main-screen
        // origin extra.
        shadowOf(app).grantPermissions(NEW_SCRIPT_PERMISSIONS);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED});
        Intent script = shadowOf(main).getNextStartedActivity();
        assertEquals(ScriptRecordAndTakeActivity.class.getName(), script.getComponent().getClassName());
        assertEquals("MAIN_ACTIVITY", script.getStringExtra("WHERE_FROM"));
    }

    @Test
    public void licenceCreditsShowTheFirstLicenceFile() throws Exception {
        LicenseDetailActivity licence = start(LicenseDetailActivity.class, open(main(), R.id.tvLicenseCredits));
        // Takes the first entry of the license asset folder; the WebView must have loaded exactly
        // that file through the android_asset URL.
        String first = app.getAssets().list("license")[0];
        assertEquals("file:///android_asset/license/" + first,
                shadowOf((WebView) licence.findViewById(R.id.wvAll)).getLastLoadedUrl());
        // Guards against an empty licence file passing the URL check.
        assertTrue(app.getAssets().open("license/" + first).available() > 0);
        assertEquals(app.getString(R.string.license_credits), ((TextView) licence.findViewById(R.id.tvTitle)).getText().toString());
        // The toolbar's up button arrives as android.R.id.home; handling it must finish the
        // screen.
        licence.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(licence.isFinishing());
    }

    @Test
    public void exitYesClosesTheTaskNoOnlyTheScreen() {
        // Each case builds its own exit screen so the Yes result cannot leak into the No check.
        ExitSpy yes = exit();
        yes.findViewById(R.id.btnYes).performClick();
        // Yes goes through finishAffinity, closing the whole task; No below only finishes this
        // screen.
        assertTrue(yes.affinityFinished);
        assertTrue(yes.isFinishing());

        ExitSpy no = exit();
        no.findViewById(R.id.btnNo).performClick();
        assertFalse(no.affinityFinished);
        assertTrue(no.isFinishing());
    }

    @Test
    public void exitPolicyLinkOpensTheStoredPrivacyUrl() {
        // First with no ad data stored: the policy screen still opens but receives no url extra.
        ExitSpy none = exit();
        none.findViewById(R.id.rlPolicy).performClick();
        Intent policy = shadowOf(none).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        assertNull(policy.getStringExtra("url"));

        // Ad data is stored as a JSON string under adDataFileKey; the exit screen reads privacyUrl
        // from it and passes it on as the url extra.
        AppPref.getInstance(app).setValue(AppConstants.adDataFileKey, "{\"privacyUrl\":\"https://example.com/privacy\"}");
        ExitSpy stored = exit();
        stored.findViewById(R.id.rlPolicy).performClick();
        policy = shadowOf(stored).getNextStartedActivity();
        assertEquals("https://example.com/privacy", policy.getStringExtra("url"));
        // Opening the policy leaves the exit screen open.
        assertFalse(stored.isFinishing());
    }

    /** Banner (saved scripts) and native ad (exit screen) only with the stored ad consent. */
    @Test
    public void adsOnlyWithConsent() {
        // One intent is reused so both builds differ only in the stored consent.
        Intent saved = new Intent(app, SavedScriptActivity.class);
        ViewGroup banner = start(SavedScriptActivity.class, saved).findViewById(R.id.rlAds);
        // Without consent the banner container is hidden and empty, so no AdView was created.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
        assertEquals(View.GONE, exit().findViewById(R.id.flNativeAd).getVisibility());

        // Consent is a boolean under ADS_CONSENT_SET_KEY; only screens built after this write see
        // it.
        AppPref.getInstance(app).setValue("ADS_CONSENT_SET_KEY", true);
        banner = start(SavedScriptActivity.class, saved).findViewById(R.id.rlAds);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Exactly one child is added to the container, and it is the AdView.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, exit().findViewById(R.id.flNativeAd).getVisibility());
    }
}
