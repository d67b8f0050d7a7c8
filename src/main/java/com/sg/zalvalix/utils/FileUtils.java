/*
 * Static helpers that format sizes and durations in the US locale, delete a file by path, read the
 * stored ad JSON, and bind an ad's logo and name, loading the logo through Glide.
 */
package com.sg.zalvalix.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.module.storage.AppPref;

import java.io.File;
import java.util.Locale;

public class FileUtils {

    /** The ad data JSON the app stored, or "" when none is stored. */
    public static String getAdDataJson(Context context) {
        return AppPref.getInstance(context).getValue(AppConstants.adDataFileKey, "");
    }

    /** Human readable size, e.g. "512 B", "1.5 KB", "2.0 MB". */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        // For example, 1536 bytes gives size 1.5, which is below 1024, so the result is "1.5 KB".
        double size = bytes / 1024.0;
        int unit = 0;
        // The loop stops at TB, so larger sizes stay in TB with a value of 1024 or more.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot whatever the device language.
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    /** mm:ss, or h:mm:ss from one hour on. */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        // For example, 3725000 ms is 3725 s, giving h=1, m=62%60=2 and s=5, so the result is
        // "1:02:05". A part-second is dropped.
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** Deletes the file at path if there is one; a null path is ignored. */
    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /** Shows an ad's logo and name. */
    public static void bindAdView(ImageView logoView, String logoUrl, String name, TextView nameView, Context context) {
        Glide.with(context).load(logoUrl).into(logoView);
        nameView.setText(name);
    }

    public static void loadAppLogoAndName(ImageView logoView, String logoUrl, String name, TextView nameView, Context context) {
        // Same call as bindAdView under another name.
        bindAdView(logoView, logoUrl, name, nameView, context);
    }
}
