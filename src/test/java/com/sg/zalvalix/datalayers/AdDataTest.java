/*
 * Checks what the splash screen does with the ad data it fetches. An online start stores the JSON
 * it gets and sets the isStatusChanged preference by whether the answer holds changeStatus. A
 * later offline start then opens DemoActivity when the flag is set, and MainActivity when it is
 * not. startOnline runs a local AdServer on the port of the configured ad server URL, starts the
 * splash screen, and polls until the stored data and flag match the answer, then reads the next
 * screen. goOffline removes the active network so the next splash start takes the offline path.
 */
package com.sg.zalvalix.datalayers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.common.module.storage.AppPref;
import com.sg.zalvalix.R;
import com.sg.zalvalix.activities.DemoActivity;
import com.sg.zalvalix.activities.MainActivity;
import com.sg.zalvalix.activities.SplashActivity;
import com.sg.zalvalix.utils.AppConstants;
import com.sg.zalvalix.utils.FileUtils;

import adserver.AdServer;

import butterknife.internal.DebounceReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The ad data fetched at start from the ad server stand-in, and the demo screen an offline start shows from it. */
@RunWith(RobolectricTestRunner.class)
public class AdDataTest {

    /**
     * The store link the answer carries, checked later as the data of the store intent.
     */
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.example.moved";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds an answer with a changeStatus block whose buttonText is given; the demo screen splits
     * that text at "##" into name and button text.
     */
    private static String moved(String buttonText) {
        return "{\"changeStatus\":{\"appLogo\":\"\",\"description\":\"We have moved.\",\"buttonText\":\""
                + buttonText + "\",\"playStoreUrl\":\"" + STORE_URL + "\"},\"privacyUrl\":\"https://e.com/p\",\"data\":[]}";
    }

    /** Starts the app as the launcher does. */
    private SplashActivity splash() {
        // Both storage permissions are granted first, so the start runs with storage access
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    private static Intent nextScreen(SplashActivity splash) {
        // Advances the main looper three seconds, then reads which activity the splash screen
        // started.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** A start while the stand-in answers on the setting's loopback port, once the answer is stored. */
    private Intent startOnline(String adsJson, boolean statusChanged) throws Exception {
        // The other two answers are empty JSON objects.
        AdServer server = new AdServer(Uri.parse(app.getString(R.string.ad_server_url)).getPort(), adsJson, "{}", "{}");
        server.start();
        try {
            SplashActivity splash = splash();
            // The answer arrives off the main thread, so the loop waits up to ten seconds of real
            // time, idling the main looper so posted work runs. The flag is read with
            // !statusChanged as its default, so a missing key counts as not yet written.
            long deadline = System.currentTimeMillis() + 10000;
            while ((FileUtils.getAdDataJson(app).isEmpty()
                    || AppPref.getInstance(app).getValue("isStatusChanged", !statusChanged) != statusChanged)
                    && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return nextScreen(splash);
        } finally {
            // The server is stopped even when waiting or starting fails, so the port is free for
            // the next test.
            server.stop();
        }
    }

    private void goOffline() {
        // With no active network info the device reads as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    private static String text(DemoActivity demo, int id) {
        return ((TextView) demo.findViewById(id)).getText().toString();
    }

    @Before
    public void enableClicks() {
        DebounceReset.reset();
    }

    @Test
    public void startStoresAdDataAndOfflineStartShowsDemo() throws Exception {
        // Online with a changed status still goes to MainActivity; the stored data and the flag
        // are what the offline start uses.
        assertEquals(MainActivity.class.getName(), startOnline(moved("New App##Install"), true).getComponent().getClassName());
        assertTrue(FileUtils.getAdDataJson(app).contains("com.example.moved"));
        assertTrue(AppPref.getInstance(app).getValue("isStatusChanged", false));

        goOffline();
        Intent next = nextScreen(splash());
        assertEquals(DemoActivity.class.getName(), next.getComponent().getClassName());
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, next).setup().get();
        // "New App##Install" is split into the name "New App" and the button text "Install".
        assertEquals("New App", text(demo, R.id.tvName));
        assertEquals("Install", text(demo, R.id.tvNavigate));
        assertEquals("We have moved.", text(demo, R.id.tvDescription));
        // The button opens the stored store link with ACTION_VIEW.
        demo.findViewById(R.id.tvNavigate).performClick();
        Intent store = shadowOf(demo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_URL, store.getDataString());
        shadowOf(Looper.getMainLooper()).idle();
        // Skip goes on to MainActivity and closes the demo screen.
        demo.findViewById(R.id.tvSkip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());
        assertTrue(demo.isFinishing());
    }

    @Test
    public void answerWithoutChangeStatusClearsTheFlag() throws Exception {
        // The flag is set beforehand, so the test shows that an answer without changeStatus clears
        // it.
        AppPref.getInstance(app).setValue("isStatusChanged", true);
        startOnline("{\"privacyUrl\":\"https://e.com/p\",\"data\":[]}", false);
        assertTrue(FileUtils.getAdDataJson(app).contains("https://e.com/p"));
        assertFalse(AppPref.getInstance(app).getValue("isStatusChanged", true));
        goOffline();
        // With the flag cleared, an offline start goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), nextScreen(splash()).getComponent().getClassName());
    }

    /** Without a name before "##" and a button text after it, the whole text goes on the button. */
    @Test
    public void demoButtonTextWithoutBothParts() {
        // Ad data is written straight into the preference under adDataFileKey, with no server or
        // splash start.
        AppPref.getInstance(app).setValue(AppConstants.adDataFileKey, moved("New App##"));
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, new Intent(app, DemoActivity.class)).setup().get();
        assertEquals("New App##", text(demo, R.id.tvNavigate));
        assertNotEquals("New App", text(demo, R.id.tvName));
    }
}
