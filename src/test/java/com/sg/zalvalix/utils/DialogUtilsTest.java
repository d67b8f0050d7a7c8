/*
 * Robolectric tests that open each DialogUtils dialog on a freshly built AppCompatActivity and
 * inspect the newest dialog through ShadowDialog. Every dialog is first checked by shown() to be
 * open and sized from AppConstants.screenWidth. Then its texts, images and cancel flags are read,
 * one view is clicked, and the dialog must end up dismissed with the calls list equal to exactly
 * the listener tags expected at that point. The calls list only grows within a test unless
 * calls.clear() runs, so each expected list also repeats earlier tags. JUnit makes a new instance
 * per test, so every test starts with an empty list.
 */
package com.sg.zalvalix.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.common.module.model.AdsOfThisCategory;
import com.common.module.storage.AppPref;
import com.google.gson.Gson;
import com.sg.zalvalix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {
    /**
     * Rebuilt before every test, so no dialog or window state carries over between tests.
     */
    private AppCompatActivity activity;
    /**
     * Listeners append a tag here when they run, which records both which callbacks fired and
     * their order.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start, resume and visible, so dialogs can be
        // shown on top of it.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** The dialog just shown, checked to be open and a tenth narrower than the screen. */
    private static Dialog shown() {
        // Each show call replaces the latest dialog, so this always returns the one opened just
        // before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With a width of 0 the expected width below would also be 0, so this guards that the
        // screen width was actually set before the dialog was sized.
        assertTrue(AppConstants.screenWidth > 0);
        // Integer division drops the remainder: a width of 1080 gives 1080 - 108 = 972, and 1085
        // gives 1085 - 108 = 977.
        assertEquals(AppConstants.screenWidth - AppConstants.screenWidth / 10, dialog.getWindow().getAttributes().width);
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        // A missing view makes this throw a NullPointerException rather than fail with an
        // assertion message.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * With no expected tags, Arrays.asList() is empty, so the click must have run no listener at
     * all.
     */
    private void assertClosedAfter(Dialog dialog, int id, String... expectedCalls) {
        dialog.findViewById(id).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList(expectedCalls), calls);
    }

    private static int image(Dialog dialog, int id) {
        // Compares by the drawable resource the image was loaded from, so the tests can check
        // which radio icon is set.
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void confirmDialogsRunTheirActionOnlyOnTheirButton() {
        DialogUtils.showDeleteItemDialog(activity, "Delete 2 takes?", v -> calls.add("delete"));
        Dialog dialog = shown();
        assertEquals("Delete 2 takes?", text(dialog, R.id.tvDeleteMsg));
        // Cancel must close the dialog without running the delete listener.
        assertClosedAfter(dialog, R.id.tvCancel);
        // A new dialog is needed because the first one was dismissed by the cancel click.
        DialogUtils.showDeleteItemDialog(activity, "x", v -> calls.add("delete"));
        assertClosedAfter(shown(), R.id.tvDelete, "delete");

        calls.clear();
        DialogUtils.showConfirmVideoDialog(activity, "/v.mp4", v -> calls.add("ok"), v -> calls.add("cancel"));
        dialog = shown();
        assertEquals("/v.mp4", text(dialog, R.id.tvDeleteMsg));
        assertClosedAfter(dialog, R.id.tvCancel, "cancel");
        DialogUtils.showConfirmVideoDialog(activity, "/v.mp4", v -> calls.add("ok"), v -> calls.add("cancel"));
        // "cancel" is still in the list from the first dialog, so this expects only "ok" to have
        // been added by the delete button.
        assertClosedAfter(shown(), R.id.tvDelete, "cancel", "ok");

        calls.clear();
        DialogUtils.showOnBackPressDialog(activity, "Discard?", v -> calls.add("proceed"));
        dialog = shown();
        assertEquals("Discard?", text(dialog, R.id.tvDeleteMsg));
        assertClosedAfter(dialog, R.id.tvCancel);
        DialogUtils.showOnBackPressDialog(activity, "Discard?", v -> calls.add("proceed"));
        assertClosedAfter(shown(), R.id.tvProceed, "proceed");
    }

    @Test
    public void noticeDialogsCloseOnTheirButton() {
        DialogUtils.showInternetConnectionDialog(activity);
        // This test has its own empty list, so closing must run no callback.
        assertClosedAfter(shown(), R.id.ivClose);

        DialogUtils.showBuyAdFreePendingDialog(activity);
        Dialog dialog = shown();
        // The dialog cannot be dismissed with the back key.
        assertFalse(shadowOf(dialog).isCancelable());
        assertClosedAfter(dialog, R.id.tvBuy);

        DialogUtils.showVideoPlayingErrorDialog(activity);
        dialog = shown();
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        assertClosedAfter(dialog, R.id.tvAllow);

        // An empty message must still leave a non-empty title, so the dialog has to supply its own
        // text.
        DialogUtils.showLostDataDialog("", activity, v -> calls.add("stop"));
        dialog = shown();
        assertFalse(text(dialog, R.id.dialogTitle).isEmpty());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        assertClosedAfter(dialog, R.id.tvCancel);
        DialogUtils.showLostDataDialog("Cropping in progress", activity, v -> calls.add("stop"));
        dialog = shown();
        assertEquals("Cropping in progress", text(dialog, R.id.dialogTitle));
        assertClosedAfter(dialog, R.id.tvStop, "stop");
    }

    @Test
    public void playStoreDialogNamesTheAppAndOpensOnYes() {
        // Gson fills the model because it has getters only; appLogo is left empty.
        AdsOfThisCategory ad = new Gson().fromJson(
                "{\"appLogo\":\"\",\"appName\":\"Notes\",\"playStoreUrl\":\"market://details?id=n\"}", AdsOfThisCategory.class);
        DialogUtils.showNavigateToPlayStoreDialog(activity, ad, v -> calls.add("yes"));
        Dialog dialog = shown();
        assertEquals("Notes", text(dialog, R.id.tvAdvAppName));
        // The test adds no spaces around the app name, so any spacing has to come from the two
        // string resources.
        assertEquals(activity.getString(R.string.are_you_sure_you_want_to_open) + "Notes"
                + activity.getString(R.string.in_playstore), text(dialog, R.id.tvAdvDescription));
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        assertClosedAfter(dialog, R.id.tvNo);
        DialogUtils.showNavigateToPlayStoreDialog(activity, ad, v -> calls.add("yes"));
        assertClosedAfter(shown(), R.id.tvYes, "yes");
    }

    @Test
    public void updateDialogs() {
        DialogUtils.showAppUpdateAvailableDialog(activity, "2.0", v -> calls.add("update"));
        Dialog dialog = shown();
        assertEquals(activity.getString(R.string.new_version) + "2.0", text(dialog, R.id.tvAppVersion));
        // Update Now runs the listener but must leave this dialog open.
        dialog.findViewById(R.id.tvUpdateNow).performClick();
        assertTrue(dialog.isShowing());
        // "update" comes from the click above, so Later adds nothing to the list.
        assertClosedAfter(dialog, R.id.tvLater, "update");

        DialogUtils.showUpdateCheckDialog(activity);
        // showUpdateCheckDialog takes no listener, so the list keeps only the earlier "update".
        assertClosedAfter(shown(), R.id.tvLater, "update");
        // Later must not start any activity; getNextStartedActivity returns null when none was
        // started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        DialogUtils.showUpdateCheckDialog(activity);
        // The list stays the same here; Update Now instead opens the market link checked below.
        assertClosedAfter(shown(), R.id.tvUpdateNow, "update");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void sortDialogStoresChoiceAndCallsItsListener() {
        AppPref pref = AppPref.getInstance(activity);
        // true selects sorting by time, as the radio icons below show.
        pref.setValue("sorting", true);
        DialogUtils.showSortProjectDialog(activity, v -> calls.add("time"), v -> calls.add("name"));
        Dialog dialog = shown();
        assertEquals(R.drawable.ic_radio_button_checked, image(dialog, R.id.ivSortByTime));
        assertEquals(R.drawable.ic_radio_button_unchecked_blue, image(dialog, R.id.ivSortByName));
        assertClosedAfter(dialog, R.id.llSortByName, "name");
        // Reading with a default of true proves that false was actually stored.
        assertFalse(pref.getValue("sorting", true));

        DialogUtils.showSortProjectDialog(activity, v -> calls.add("time"), v -> calls.add("name"));
        dialog = shown();
        assertEquals(R.drawable.ic_radio_button_checked, image(dialog, R.id.ivSortByName));
        assertEquals(R.drawable.ic_radio_button_unchecked_blue, image(dialog, R.id.ivSortByTime));
        // "name" comes from the first dialog; choosing time adds "time" and stores true.
        assertClosedAfter(dialog, R.id.llSortByTime, "name", "time");
        assertTrue(pref.getValue("sorting", false));

        DialogUtils.showSortProjectDialog(activity, v -> calls.add("time"), v -> calls.add("name"));
        // Cancel runs neither listener, so the list is unchanged.
        assertClosedAfter(shown(), R.id.tvCancel, "name", "time");
    }
}
