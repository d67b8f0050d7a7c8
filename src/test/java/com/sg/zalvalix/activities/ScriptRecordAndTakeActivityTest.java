/*
 * Exercises the script page of the record-and-take screen against the real database: a first save
 * inserts a project and later saves update that same row, one blank field is refused while two
 * blank fields save defaults, a stored project loads and updates, and back with unsaved edits
 * offers save or discard. The text color of tvSave is the unsaved-state signal the tests read:
 * white while edits are unsaved, transparent_white when untouched or just saved. open() and idle()
 * are package-visible and reused by SavedScriptActivityTest.
 */
package com.sg.zalvalix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sg.zalvalix.R;
import com.sg.zalvalix.database.ProjectDatabaseHelper;
import com.sg.zalvalix.model.ProjectScript;

import butterknife.internal.DebounceReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 3: writing and saving a script on page 0 of ScriptRecordAndTakeActivity. */
@RunWith(RobolectricTestRunner.class)
public class ScriptRecordAndTakeActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final ProjectDatabaseHelper db = new ProjectDatabaseHelper(app);

    /** Opens the screen as MainActivity does, or as SavedScriptActivity does for a stored project. */
    static ScriptRecordAndTakeActivity open(int projectId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScriptRecordAndTakeActivity.class);
        if (projectId == 0) {
            intent.putExtra("WHERE_FROM", "MAIN_ACTIVITY");
        } else {
            intent.putExtra("WHERE_FROM", "SAVED_DATA_ACTIVITY");
            intent.putExtra("projectId", projectId);
        }
        ScriptRecordAndTakeActivity activity =
                Robolectric.buildActivity(ScriptRecordAndTakeActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs every task already due on the paused main looper; delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(ScriptRecordAndTakeActivity a, String title, String script) {
        // Writes straight into the fragment's fields; the label turning white right after shows
        // edits are noticed without any click.
        a.scriptFragment.edtTitle.setText(title);
        a.scriptFragment.edtScript.setText(script);
    }

    private static void clickSave(ScriptRecordAndTakeActivity a) {
        a.tvSave.performClick();
        idle();
    }

    private boolean saveIsWhite(ScriptRecordAndTakeActivity a) {
        return a.tvSave.getCurrentTextColor() == app.getColor(R.color.white);
    }

    private void assertSaveIdle(ScriptRecordAndTakeActivity a) {
        assertEquals(app.getColor(R.color.transparent_white), a.tvSave.getCurrentTextColor());
    }

    @Before
    public void enableClicks() {
        // Runs before every test so each one starts with clicks enabled.
        DebounceReset.reset();
    }

    @Test
    public void newScriptIsSavedThenUpdatedThroughTvSave() {
        ScriptRecordAndTakeActivity a = open(0);
        assertSaveIdle(a);

        // Surrounding spaces are trimmed on save: "  My talk " is stored as "My talk".
        type(a, "  My talk ", "Hello everyone");
        assertTrue(saveIsWhite(a));
        clickSave(a);

        List<ProjectScript> all = db.getAllProjects();
        assertEquals(1, all.size());
        assertEquals("My talk", all.get(0).getTitle());
        assertEquals("Hello everyone", all.get(0).getScript());
        // The activity adopts the new row's id, which turns the next save into an update.
        assertEquals(all.get(0).getProjectId(), a.projectId);
        assertSaveIdle(a);

        // The saved project is now the screen's own: a second save updates it, no new row.
        a.scriptFragment.edtScript.setText("Hello again");
        assertTrue(saveIsWhite(a));
        clickSave(a);
        all = db.getAllProjects();
        assertEquals(1, all.size());
        assertEquals("Hello again", all.get(0).getScript());
        assertSaveIdle(a);
    }

    @Test
    public void blankFieldsSaveDefaultsAndOneBlankFieldIsRefused() {
        ScriptRecordAndTakeActivity a = open(0);
        // Nothing changed yet: the label only tells so.
        clickSave(a);
        assertEquals(app.getString(R.string.changed_data), ShadowToast.getTextOfLatestToast());

        // A whitespace-only field counts as blank; a single blank field is refused with a toast
        // naming it and nothing is written.
        type(a, "Title only", " ");
        clickSave(a);
        assertEquals("Script can't be empty", ShadowToast.getTextOfLatestToast());
        type(a, " ", "Script only");
        clickSave(a);
        assertEquals("Title can't be empty", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getProjectCount());
        // After the refusals the edits are still unsaved, so the label stays white.
        assertTrue(saveIsWhite(a));

        // Both fields blank, newlines included, saves default_title and default_script and writes
        // the title default back into the field.
        type(a, "  ", " \n ");
        clickSave(a);
        ProjectScript saved = db.getAllProjects().get(0);
        assertEquals(app.getString(R.string.default_title), saved.getTitle());
        assertEquals(app.getString(R.string.default_script), saved.getScript());
        assertEquals(saved.getTitle(), a.scriptFragment.edtTitle.getText().toString());
        assertSaveIdle(a);
    }

    @Test
    public void existingProjectLoadsItsTextAndIsUpdated() throws Exception {
        db.insertProject(new ProjectScript("Old title", "Old script"));
        int id = db.getLastProjectId();
        ScriptRecordAndTakeActivity a = open(id);
        // The stored text is waited for in real time: up to five seconds, sleeping 20 ms and
        // draining the looper each round, failing if the title never appears.
        long deadline = System.currentTimeMillis() + 5000;
        while (!"Old title".equals(a.scriptFragment.edtTitle.getText().toString())) {
            assertTrue("project text not loaded", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            idle();
        }
        assertEquals("Old script", a.scriptFragment.edtScript.getText().toString());
        // Loading the stored text does not count as an unsaved change.
        assertSaveIdle(a);

        // An empty title is refused for an existing project too, and the stored title is left
        // unchanged.
        type(a, "", "New script");
        clickSave(a);
        assertEquals("Title can't be empty", ShadowToast.getTextOfLatestToast());
        assertEquals("Old title", db.getProject(id).getTitle());

        type(a, "New title", "New script");
        clickSave(a);
        assertEquals("New title", db.getProject(id).getTitle());
        assertEquals("New script", db.getProject(id).getScript());
        // Updating keeps a single row.
        assertEquals(1, db.getProjectCount());
        assertSaveIdle(a);
    }

    @Test
    public void backWithUnsavedChangesAsksToSaveOrDiscard() {
        ScriptRecordAndTakeActivity a = open(0);
        type(a, "Draft", "Some words");
        // Back with unsaved edits shows the changes_in_project dialog instead of leaving.
        a.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.changes_in_project),
                ((TextView) dialog.findViewById(R.id.tvDeleteMsg)).getText().toString());
        // tvDelete is the save action here: it stores the draft and the screen stays open.
        dialog.findViewById(R.id.tvDelete).performClick();
        idle();
        assertEquals("Draft", db.getAllProjects().get(0).getTitle());
        assertFalse(a.isFinishing());
        assertSaveIdle(a);

        a.scriptFragment.edtScript.setText("Changed words");
        a.onBackPressed();
        // tvCancel discards: the screen finishes and the stored script keeps the earlier text.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        idle();
        assertTrue(a.isFinishing());
        assertEquals("Some words", db.getAllProjects().get(0).getScript());

        // Without changes back leaves at once.
        ScriptRecordAndTakeActivity b = open(0);
        // Cleared so a null latest dialog proves b showed none.
        ShadowDialog.reset();
        b.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(b.isFinishing());
    }
}
