/*
 * Checks, requests and explains runtime permissions through ContextCompat and ActivityCompat. A
 * static field holds the rationale dialog last shown, so dismissDialog can close it from anywhere.
 * A button press clears that field and then passes the pressed Button to the caller's
 * View.OnClickListener.
 */
package com.sg.zalvalix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {

    /** The rationale dialog currently open, if any. */
    private static AlertDialog dialog;

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Every permission must be granted, and the first one that is not returns false. An empty
        // array gives true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** True when the rationale should be shown for any of the permissions. */
    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        // An empty array gives false.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /** Shows the rationale with "Allow" and "Cancel" buttons that call the given listeners. */
    public static void showRationaleDialog(Activity activity, String title, String message,
                                           View.OnClickListener positive, View.OnClickListener negative) {
        // Because it cannot be cancelled, the dialog closes only through a button, so one of the
        // two listeners always runs.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Allow", (d, which) -> click(d, which, positive))
                .setNegativeButton("Cancel", (d, which) -> click(d, which, negative))
                .show();
    }

    private static void click(DialogInterface d, int which, View.OnClickListener listener) {
        // The identity check means a click in an older dialog does not clear the reference to a
        // newer one. AlertDialog dismisses itself after a button click, so only the field needs
        // clearing.
        if (d == dialog) {
            dialog = null;
        }
        // The pressed Button is looked up by which and handed over as the View.
        listener.onClick(((AlertDialog) d).getButton(which));
    }
}
