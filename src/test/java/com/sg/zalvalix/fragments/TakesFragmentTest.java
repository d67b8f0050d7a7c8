/*
 * Checks the takes page of the script screen for a project with two takes. A tap opens a take. A
 * long press starts selection, where taps toggle takes, select-all marks every row, share sends
 * all selected files and delete removes them after a confirm. Leaving and returning ends
 * selection, and the sort button flips the order. setUp creates the project, two empty files each
 * known to the shadow media player as two seconds long, and their rows, then opens the script
 * screen as the saved-scripts list does and switches to its takes page. Rows are looked up after
 * idling the main looper so the list has laid out any change.
 */
package com.sg.zalvalix.fragments;

import static com.sg.zalvalix.fragments.VideoRecordingFragmentTest.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sg.zalvalix.R;
import com.sg.zalvalix.activities.ScriptRecordAndTakeActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TakesFragmentTest {
    private ProjectDatabaseHelper db;
    private int projectId;
    private File a, b;
    private ActivityController<ScriptRecordAndTakeActivity> controller;
    private ScriptRecordAndTakeActivity activity;
    private RecyclerView list;

    /** A project with two recorded takes, opened on its takes page as the saved-scripts list opens it. */
    @Before
    public void setUp() throws Exception {
        DebounceReset.reset();
        // The external storage root is the parent of the app's storage directory, so the app's own
        // paths resolve under it.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.appStorageDir).getParentFile().toPath());
        db = new ProjectDatabaseHelper(RuntimeEnvironment.getApplication());
        db.insertProject(new ProjectScript("Talk", "Hello"));
        projectId = db.getLastProjectId();
        new File(AppConstants.recordedVideosDir).mkdirs();
        // File names a and b set the default order: a is at position 0, and the sort test relies
        // on that.
        a = new File(AppConstants.recordedVideosDir + "video_a.mp4");
        b = new File(AppConstants.recordedVideosDir + "video_b.mp4");
        for (File f : new File[]{a, b}) {
            f.createNewFile();
            // Registers each file with the shadow media player as 2000 ms long and inserts its row
            // for this project.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
            db.insertVideo(new VideoTake(f.getPath(), projectId));
        }
        controller = Robolectric.buildActivity(ScriptRecordAndTakeActivity.class, new Intent()
                .putExtra("projectId", projectId).putExtra("WHERE_FROM", "SAVED_DATA_ACTIVITY")).setup();
        activity = controller.get();
        // Switches the script screen from its script page to its takes page before the list is
        // read.
        click(activity, R.id.llTake);
        list = activity.findViewById(R.id.rvAllVideos);
    }

    private View row(int position) {
        // Runs pending main-thread work so the view holder for the position exists.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent tap(int position) {
        row(position).performClick();
        // Returns the next activity started, or null if the tap only changed the selection.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A finger held on the view past the long-press timeout, then lifted. */
    private static void longPress(View view) {
        // Both events share one down time; idling past the long-press timeout lets the platform's
        // own long-press detection fire before the finger lifts.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TakesFragment fragment() {
        // Returns null when no TakesFragment is attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TakesFragment) return (TakesFragment) f;
        }
        return null;
    }

    private void selectAllAnd(int action) {
        // A long click starts selection and shows the share and delete bar; select-all then marks
        // row 1 as well.
        row(0).performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llShareAndDelete).getVisibility());
        click(activity, R.id.ivSelectAll);
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.ivSelected).getVisibility());
        click(activity, action);
    }

    @Test
    public void tapOpensTheTake() {
        Intent intent = tap(0);
        assertEquals("com.sg.zalvalix.activities.VideoResultScreenActivity", intent.getComponent().getClassName());
        assertEquals(a.getPath(), intent.getStringExtra("videoPath"));
        assertEquals(db.getVideosByProject(projectId).get(0).getVideoId(), intent.getIntExtra("videoId", -1));
    }

    @Test
    public void selectedTakesAreSharedThenDeleted() {
        selectAllAnd(R.id.ivShare);
        // The chooser's inner intent sends both takes at once as provider Uris, and sharing ends
        // the selection.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals("com.sg.zalvalix.provider", uris.get(0).getAuthority());
        assertEquals(View.GONE, activity.findViewById(R.id.llShareAndDelete).getVisibility());

        // Deleting all takes removes both files and rows, and the empty view replaces the list.
        selectAllAnd(R.id.ivDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        assertFalse(a.exists() || b.exists());
        assertTrue(db.getVideosByProject(projectId).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llEmptyViewMain).getVisibility());
    }

    @Test
    public void selectionTapsToggleAndAMissingFileKeepsItsRow() {
        // Selection starts from a real long press, then tapping row 1 selects it, giving 2.
        longPress(row(0));
        tap(1);
        assertEquals(2, fragment().selectedTakes.size());
        // Tapping both rows again unselects them, leaving none selected.
        tap(1);
        tap(0);
        // Nothing selected any more: selection ends and a tap opens the take again.
        assertEquals(View.GONE, activity.findViewById(R.id.llShareAndDelete).getVisibility());
        assertNotNull(tap(0));

        // File a is removed first: its row must stay while b's file and row go.
        a.delete();
        selectAllAnd(R.id.ivDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        List<VideoTake> left = db.getVideosByProject(projectId);
        assertEquals(1, left.size());
        assertEquals(a.getPath(), left.get(0).getPath());
        assertFalse(b.exists());
    }

    @Test
    public void leavingAndReturningEndsTheSelection() {
        row(0).performLongClick();
        // Going through pause, stop, restart, start and resume must clear the selection flag, the
        // selected list, the action bar and the row marks.
        controller.pause().stop().restart().start().resume();
        assertFalse(fragment().selectionMode);
        assertTrue(fragment().selectedTakes.isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.llShareAndDelete).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.ivSelected).getVisibility());
        assertNotNull(tap(0));
    }

    @Test
    public void sortFlipsThePathOrder() {
        // One tap puts b first; a second tap puts a first again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivSortList).getVisibility());
        click(activity, R.id.ivSortList);
        assertEquals(b.getPath(), tap(0).getStringExtra("videoPath"));
        click(activity, R.id.ivSortList);
        assertEquals(a.getPath(), tap(0).getStringExtra("videoPath"));
    }
}
