/*
 * Covers choosing a script document and loading its text. Files are written under a nested folder
 * of external storage. DocumentListingActivity is opened with the intent the script screen starts,
 * or with a plain one, and polled until its list fills. Rows are found by their shown name and
 * clicked, and the chosen path goes back to ScriptRecordAndTakeActivity as a result. Checks cover
 * which files are listed, the trimming of .txt text, PDF extraction, a file with no text, and the
 * byte limit for each type.
 */
package com.sg.zalvalix.activities;

import static com.sg.zalvalix.activities.ScriptRecordAndTakeActivityTest.idle;
import static com.sg.zalvalix.activities.ScriptRecordAndTakeActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.sg.zalvalix.R;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;

import butterknife.internal.DebounceReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Job 4: importing a script from a .txt or .pdf file. */
@RunWith(RobolectricTestRunner.class)
public class DocumentListingActivityTest {

    /**
     * The application context used to read the expected strings and colours.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Two levels below the storage root, so these files appear only if the listing searches
     * subfolders.
     */
    private final File docs = new File(Environment.getExternalStorageDirectory(), "docs/deeper");

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A 10 s wall-clock bound. The idle between sleeps is the shared helper from
        // ScriptRecordAndTakeActivityTest.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            idle();
        }
    }

    private File write(String name, String text) throws Exception {
        docs.mkdirs();
        File file = new File(docs, name);
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
        return file;
    }

    private File sized(String name, long bytes) throws Exception {
        docs.mkdirs();
        File file = new File(docs, name);
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            // setLength gives a file of an exact byte size without writing any content, for the
            // limit tests.
            f.setLength(bytes);
        }
        return file;
    }

    private static DocumentListingActivity list(Intent intent) throws InterruptedException {
        DocumentListingActivity d = Robolectric.buildActivity(DocumentListingActivity.class, intent).setup().get();
        // The list fills asynchronously, so the activity is returned only once its adapter has
        // rows.
        waitFor(() -> d.rvFileData.getAdapter().getItemCount() > 0);
        return d;
    }

    /** The shown file names, and a click on the named row when click is not null. */
    private static List<String> rows(DocumentListingActivity d, String click) {
        List<String> names = new ArrayList<>();
        // Only rows laid out as children are seen. A click made inside the loop takes effect at
        // the idle that follows.
        for (int i = 0; i < d.rvFileData.getChildCount(); i++) {
            View row = d.rvFileData.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.tvFileName)).getText().toString();
            names.add(name);
            if (name.equals(click)) {
                row.performClick();
            }
        }
        idle();
        return names;
    }

    @Before
    public void enableClicks() {
        DebounceReset.reset();
    }

    @Test
    public void txtFileIsChosenFromTheListAndFillsTheScript() throws Exception {
        // Blank lines and the spaces around each line are expected to be trimmed from the script.
        File txt = write("speech.txt", "\n Hello everyone\nThanks for coming \n\n");
        // Not real PDF content, yet still listed, so listing goes by file name alone.
        write("other.pdf", "not read");
        write("notes.doc", "skipped");
        // Expected to be left out with notes.doc; only the lower-case .txt and .pdf names appear
        // in the list.
        write("UPPER.PDF", "skipped");

        ScriptRecordAndTakeActivity script = open(0);
        script.ivExtractScript.performClick();
        IntentForResult request = shadowOf(script).getNextStartedActivityForResult();
        // The request code the result must carry to be handled.
        assertEquals(1122, request.requestCode);
        assertEquals(DocumentListingActivity.class.getName(), request.intent.getComponent().getClassName());

        DocumentListingActivity d = list(request.intent);
        List<String> names = rows(d, "speech.txt");
        // Sorted because the row order is not under test.
        names.sort(null);
        assertEquals(List.of("other.pdf", "speech.txt"), names);
        // Clicking an accepted row finishes the list with RESULT_OK and the file's path.
        assertTrue(d.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        Intent result = shadowOf(d).getResultIntent();
        assertEquals(txt.getPath(), result.getStringExtra("PASS_DATA_WITH_INTENT"));

        // Hands the result back to the script screen as the system would.
        shadowOf(script).receiveResult(request.intent, Activity.RESULT_OK, result);
        waitFor(() -> script.scriptFragment.edtScript.length() > 0);
        assertEquals("Hello everyone\nThanks for coming", script.scriptFragment.edtScript.getText().toString());
        // An empty title is filled with the default, and the save label turns white once there is
        // a script.
        assertEquals(app.getString(R.string.default_title), script.scriptFragment.edtTitle.getText().toString());
        assertEquals(app.getColor(R.color.white), script.tvSave.getCurrentTextColor());
    }

    @Test
    public void pdfTextFillsTheScriptAndKeepsTheTypedTitle() throws Exception {
        docs.mkdirs();
        File pdf = new File(docs, "talk.pdf");
        // A one-page PDF with a single line of Helvetica text, built with PDFBox.
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
                text.beginText();
                text.setFont(PDType1Font.HELVETICA, 14);
                text.newLineAtOffset(60, 700);
                text.showText("Welcome to the show");
                text.endText();
            }
            doc.save(pdf);
        }
        ScriptRecordAndTakeActivity script = open(0);
        script.scriptFragment.edtTitle.setText("My title");
        Intent data = new Intent().putExtra("PASS_DATA_WITH_INTENT", pdf.getPath());
        // Skips the list and delivers the result straight to the script screen.
        script.onActivityResult(1122, Activity.RESULT_OK, data);
        waitFor(() -> script.scriptFragment.edtScript.length() > 0);
        assertEquals("Welcome to the show", script.scriptFragment.edtScript.getText().toString());
        // A title the user typed is kept when the text loads.
        assertEquals("My title", script.scriptFragment.edtTitle.getText().toString());

        // A file with no text only says so and leaves the fields as they are.
        File blank = write("blank.txt", " \n\n ");
        script.onActivityResult(1122, Activity.RESULT_OK,
                new Intent().putExtra("PASS_DATA_WITH_INTENT", blank.getPath()));
        // The toast is awaited because the file is read asynchronously.
        waitFor(() -> app.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Welcome to the show", script.scriptFragment.edtScript.getText().toString());
    }

    @Test
    public void filesAtTheSizeLimitsAreRefused() throws Exception {
        // 2047 * 1024 = 2,096,128 bytes, the .txt limit itself, which is refused. One byte less is
        // accepted further down.
        sized("big.txt", 2047 * 1024);
        // 5120 * 1024 = 5,242,880 bytes, refused for .pdf, while fits.pdf at one byte less is
        // accepted.
        sized("big.pdf", 5120 * 1024);
        File pdf = sized("fits.pdf", 5120 * 1024 - 1);
        Intent intent = new Intent(app, DocumentListingActivity.class);
        DocumentListingActivity d = list(intent);

        rows(d, "big.txt");
        assertEquals(app.getString(R.string.less_than_2mb_msg), ShadowToast.getTextOfLatestToast());
        rows(d, "big.pdf");
        assertEquals(app.getString(R.string.less_than_5mb_msg), ShadowToast.getTextOfLatestToast());
        // A refusal only shows a toast, and the list stays open.
        assertFalse(d.isFinishing());
        rows(d, "fits.pdf");
        assertEquals(pdf.getPath(), shadowOf(d).getResultIntent().getStringExtra("PASS_DATA_WITH_INTENT"));

        // Created after the first listing, so a new listing is built to show it.
        File txt = sized("fits.txt", 2047 * 1024 - 1);
        d = list(intent);
        rows(d, "fits.txt");
        assertTrue(d.isFinishing());
        assertEquals(txt.getPath(), shadowOf(d).getResultIntent().getStringExtra("PASS_DATA_WITH_INTENT"));
    }
}
