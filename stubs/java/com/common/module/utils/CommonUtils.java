// Stand-in for the maker's shared module (screen size helper), written for this app.
package com.common.module.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class CommonUtils {
    /** Display size in pixels, set by {@link #setWindowDimensions(Context)}. */
    public static int screenWidth;
    public static int screenHeight;

    public static void setWindowDimensions(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
