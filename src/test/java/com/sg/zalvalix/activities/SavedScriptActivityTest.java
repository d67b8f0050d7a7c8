/*
 * Checks the saved-projects screen against the real ProjectDatabaseHelper: listing with take
 * counts, opening a project, the sort dialog and its stored choice, long-press selection, deletion
 * of projects together with their take rows and video files, and the permission gate before a new
 * project. project() writes a project row plus empty .mp4 files and take rows under
 * recordedVideosDir; open() then builds the activity and drains the main looper so the list is
 * filled. Rows are read straight from rvAllProjects, so an index means the laid-out position after
 * idle(). The looper helper is shared with ScriptRecordAndTakeActivityTest.
 */
package com.sg.zalvalix.activities;

import static com.sg.zalvalix.activities.ScriptRecordAndTakeActivityTest.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.module.storage.AppPref;
import com.sg.zalvalix.R;
import com.sg.zalvalix.database.ProjectDatabaseHelper;
import com.sg.zalvalix.model.ProjectScript;
import com.sg.zalvalix.model.VideoTake;
import com.sg.zalvalix.utils.AppConstants;

import butterknife.internal.DebounceReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Job 9: the saved projects list. */
@RunWith(RobolectricTestRunner.class)
public class SavedScriptActivityTest {

    /**
     * Same four permissions in the order the add button requests them; compared with
     * assertArrayEquals, so order matters.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the application context, so rows written here are the ones the screen lists.
     */
    private final ProjectDatabaseHelper db = new ProjectDatabaseHelper(app);

    /**
     * Inserts a project whose script is the title plus " script", takes the last inserted id as
     * its id, then adds one empty file and one take row per take. Example: project("Pitch", 3)
     * creates Pitch0.mp4, Pitch1.mp4 and Pitch2.mp4 linked to the new id, and returns that id.
     */
    private int project(String title, int takes) throws Exception {
        db.insertProject(new ProjectScript(title, title + " script"));
        int id = db.getLastProjectId();
        // createNewFile throws when the folder is missing, so the folder is made first.
        new File(AppConstants.recordedVideosDir).mkdirs();
        for (int i = 0; i < takes; i++) {
            File file = new File(AppConstants.recordedVideosDir, title + i + ".mp4");
            file.createNewFile();
            VideoTake take = new VideoTake();
            take.setPath(file.getPath());
            take.setProjectId(id);
            db.insertVideo(take);
        }
        return id;
    }

    private SavedScriptActivity open() {
        SavedScriptActivity a = Robolectric.buildActivity(SavedScriptActivity.class,
                new Intent(app, SavedScriptActivity.class)).setup().get();
        // Drained so any work posted while loading has run before rows are read.
        idle();
        return a;
    }

    private static View row(SavedScriptActivity a, int i) {
        // getChildAt returns the laid-out child view, so the index is the on-screen position, not
        // an adapter position.
        return a.rvAllProjects.getChildAt(i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> titles(SavedScriptActivity a) {
        // Drains first so a sort or delete already applied to the list is reflected in the titles.
        idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < a.rvAllProjects.getChildCount(); i++) titles.add(text(row(a, i), R.id.tvProjectName));
        return titles;
    }

    /** The next screen the activity started, skipping the permission request. */
    private static Intent started(SavedScriptActivity a) {
        Intent next;
        // Skips component-less intents (the permission request) and returns the first real screen,
        // or null once the queue is empty.
        do next = shadowOf(a).getNextStartedActivity(); while (next != null && next.getComponent() == null);
        return next;
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    @Before
    public void enableClicks() {
        // Runs before every test so each one starts with clicks enabled.
        DebounceReset.reset();
    }

    @Test
    public void listShowsTakeCountsAndTapOpensTheProject() throws Exception {
        project("Intro", 0);
        int id = project("Pitch", 3);
        SavedScriptActivity a = open();
        // With no stored sort choice the rows come in insertion order.
        assertEquals(List.of("Intro", "Pitch"), titles(a));
        // Zero takes shows no_takes; otherwise the count prefixes _takes, so three takes reads "3"
        // followed by that string.
        assertEquals(app.getString(R.string.no_takes), text(row(a, 0), R.id.tvNumberOfTakes));
        assertEquals("3" + app.getString(R.string._takes), text(row(a, 1), R.id.tvNumberOfTakes));

        click(row(a, 1));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ScriptRecordAndTakeActivity.class.getName(), next.getComponent().getClassName());
        // The projectId extra carries the database id, and WHERE_FROM marks the saved-data origin.
        assertEquals(id, next.getIntExtra("projectId", 0));
        assertEquals("SAVED_DATA_ACTIVITY", next.getStringExtra("WHERE_FROM"));
    }

    private static int checked(Dialog dialog) {
        ImageView byName = dialog.findViewById(R.id.ivSortByName);
        // The by-name icon created from the checked radio drawable means by-name is marked;
        // anything else counts as by-time.
        return shadowOf(byName.getDrawable()).getCreatedFromResId() == R.drawable.ic_radio_button_checked
                ? R.id.llSortByName : R.id.llSortByTime;
    }

    @Test
    public void sortDialogOrdersByNameOrDateAndRemembersTheChoice() throws Exception {
        // Mixed case shows the name sort ignores case: apple, Banana, cherry, where a
        // case-sensitive order would put Banana first.
        project("cherry", 0);
        project("apple", 0);
        project("Banana", 0);
        SavedScriptActivity a = open();
        AppPref pref = AppPref.getInstance(app);

        click(a.ivSortList);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.llSortByName));
        assertEquals(List.of("apple", "Banana", "cherry"), titles(a));
        // Stored under "sorting": false after by-name, true after by-time; each getValue default
        // is the opposite value, so passing proves a value was written.
        assertFalse(pref.getValue("sorting", true));

        click(a.ivSortList);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(R.id.llSortByName, checked(dialog));
        click(dialog.findViewById(R.id.llSortByTime));
        // By time matches insertion order here.
        assertEquals(List.of("cherry", "apple", "Banana"), titles(a));
        assertTrue(pref.getValue("sorting", false));
        // Reopening the dialog shows the remembered choice marked.
        click(a.ivSortList);
        assertEquals(R.id.llSortByTime, checked(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void longPressSelectsAndDeleteRemovesProjectsTakesAndFiles() throws Exception {
        int gone = project("Old", 2);
        int kept = project("Keep", 1);
        // Read before deletion, since afterwards the take rows are gone and the file paths could
        // not be found.
        List<VideoTake> oldTakes = db.getVideosByProject(gone);
        SavedScriptActivity a = open();

        // A long press enters selection mode with that row selected, and the delete icon replaces
        // the sort icon.
        row(a, 0).performLongClick();
        idle();
        assertEquals(View.VISIBLE, a.ivDeleteProject.getVisibility());
        assertEquals(View.GONE, a.ivSortList.getVisibility());
        assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.ivSelected).getVisibility());
        // In selection mode a tap toggles a row instead of opening it.
        click(row(a, 1));
        // The second tap on row 1 deselects it; neither tap opened a screen.
        click(row(a, 1));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(View.GONE, row(a, 1).findViewById(R.id.ivSelected).getVisibility());

        click(a.ivDeleteProject);
        // Only Old is selected, so confirming removes its project row, take rows and files while
        // Keep and its file stay.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete));
        assertEquals(List.of("Keep"), titles(a));
        assertEquals(1, db.getProjectCount());
        assertTrue(db.getVideosByProject(gone).isEmpty());
        for (VideoTake take : oldTakes) assertFalse(new File(take.getPath()).exists());
        assertTrue(new File(db.getVideosByProject(kept).get(0).getPath()).exists());
        // Deletion also ends selection mode and brings the sort icon back.
        assertEquals(View.GONE, a.ivDeleteProject.getVisibility());
        assertEquals(View.VISIBLE, a.ivSortList.getVisibility());

        // Back first leaves selection mode, and deselecting the last row does too.
        row(a, 0).performLongClick();
        a.onBackPressed();
        idle();
        // The back press only left selection mode; the screen is still open.
        assertFalse(a.isFinishing());
        assertFalse(a.selectionMode);
        row(a, 0).performLongClick();
        // Tapping the only selected row deselects it, which also ends selection mode.
        click(row(a, 0));
        assertFalse(a.selectionMode);
        assertEquals(View.GONE, a.ivDeleteProject.getVisibility());
    }

    @Test
    public void addProjectAsksForPermissionsFirst() {
        SavedScriptActivity a = open();
        click(a.ibAddProject);
        // The click only requests permissions, so no real screen starts yet.
        assertNull(started(a));
        PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(111, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        int g = PackageManager.PERMISSION_GRANTED;
        // One denial out of four shows a rationale dialog with permission_alert_msg instead of
        // navigating.
        a.onRequestPermissionsResult(111, PERMISSIONS, new int[]{g, PackageManager.PERMISSION_DENIED, g, g});
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        assertEquals(app.getString(R.string.permission_alert_msg), text(rationale.getWindow().getDecorView(), android.R.id.message));
        // Its negative button only dismisses the dialog and still starts nothing.
        assertNull(started(a));
        ((androidx.appcompat.app.AlertDialog) rationale).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(rationale.isShowing());
        assertNull(started(a));

        // Once all are granted the recorder opens for a new project, so there is no projectId
        // extra.
        shadowOf(app).grantPermissions(PERMISSIONS);
        a.onRequestPermissionsResult(111, PERMISSIONS, new int[]{g, g, g, g});
        Intent next = started(a);
        assertEquals(ScriptRecordAndTakeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SAVED_DATA_ACTIVITY", next.getStringExtra("WHERE_FROM"));
        assertFalse(next.hasExtra("projectId"));
    }
}
