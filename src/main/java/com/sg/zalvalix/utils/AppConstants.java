/*
 * Holds app-wide static state that other classes read and write directly. It includes the screen
 * size that DialogUtils uses to size every dialog, storage paths under the external storage root,
 * preference key strings, and a Consent object that starts as null.
 */
package com.sg.zalvalix.utils;

import android.os.Environment;

import com.common.module.model.Consent;

import java.io.File;

public class AppConstants {

    /**
     * Both default to 0 until assigned, and while screenWidth is 0 the dialogs in DialogUtils get
     * a width of 0.
     */
    public static int screenWidth, screenHeight;

    /**
     * These paths are built once, when the class loads. Only recordedVideosDir ends with a
     * trailing slash, so callers must append the separator themselves for the other paths.
     */
    public static String
            appStorageDir = Environment.getExternalStorageDirectory() + File.separator + "Swish Zalvalix",
            recordedVideosDir = appStorageDir + File.separator + "Recorded Videos" + "/",
            imagesDir = appStorageDir + File.separator + "Swish Zalvalix Images",
            tempDir = appStorageDir + File.separator + ".temp";

    public static String
            launchedFromNotifKey = "launchedFromNotif";

    public static String
            appDataFileSentKey = "appDataFileSent";

    public static String
            adDataFileKey = "adDataFile";

    public static String
            lastAppVersionKey = "lastAppVersion";

    public static Consent consent = null;
}
