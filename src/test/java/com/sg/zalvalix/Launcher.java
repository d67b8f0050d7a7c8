/*
 * Builds the launcher activity from the intent the package manager resolves, and runs three
 * seconds of main-looper time. It then builds whichever activity the splash started and walks that
 * screen's view tree. Storage permissions are granted before the splash is built, so it goes down
 * its allowed path.
 */
package com.sg.zalvalix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host here, Robolectric: the manifest's application and launcher activity, the
 * splash run out, then prints the screen reached and its visible texts. Run with
 * `mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The user has allowed the storage permissions the splash asks for.
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // This is the launcher intent from the manifest. Its component holds the class name that
        // is loaded by reflection on the next line.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume, so the splash's start-up
        // code has run.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Start: " + splash.getClass().getSimpleName());
        // Moves the looper clock three seconds, so posts the splash delayed by up to that long
        // run. If it waits longer, nothing is started and next is null.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with all its descendants.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
