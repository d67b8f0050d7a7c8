/*
 * Lets the user pick a .txt or .pdf file from external storage and returns its path to the caller.
 * onCreate sets the title, shows a loading message in the list's empty view and starts
 * FileLoadTask. That task walks the storage tree off the main thread with scanFiles and hands the
 * list to the adapter in onPostExecute. Picking an entry checks the file's size against a limit
 * for its type, then either finishes with RESULT_OK and the path and size label as extras, or
 * shows a message and stays open. Back cancels a running scan before leaving.
 */
package com.sg.zalvalix.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.view.CustomRecyclerView;
import com.sg.zalvalix.R;
import com.sg.zalvalix.adapters.DocumentSelectAdapter;
import com.sg.zalvalix.callbacks.ActionCallback;
import com.sg.zalvalix.model.ScriptInfo;
import com.sg.zalvalix.utils.FileUtils;
import com.sg.zalvalix.utils.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class DocumentListingActivity extends BaseActivity {
    /**
     * Backing list for the adapter; it is replaced by the scan result when loading finishes.
     */
    private List<ScriptInfo> documents = new ArrayList<>();
    private DocumentSelectAdapter adapter;

    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;
    @BindView(R.id.tvSave)
    AppCompatTextView tvSave;
    @BindView(R.id.ivDeleteProject)
    AppCompatImageView ivDeleteProject;
    @BindView(R.id.ivSortList)
    AppCompatImageView ivSortList;
    @BindView(R.id.ivShare)
    AppCompatImageView ivShare;
    @BindView(R.id.ivDelete)
    AppCompatImageView ivDelete;
    @BindView(R.id.ivSelectAll)
    AppCompatImageView ivSelectAll;
    @BindView(R.id.llShareAndDelete)
    LinearLayout llShareAndDelete;
    @BindView(R.id.rlToolBar)
    RelativeLayout rlToolBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rvFileData)
    CustomRecyclerView rvFileData;
    @BindView(R.id.ivEmptyImage)
    AppCompatImageView ivEmptyImage;
    @BindView(R.id.tvEmptyTitle)
    AppCompatTextView tvEmptyTitle;
    @BindView(R.id.tvEmptyDescription)
    AppCompatTextView tvEmptyDescription;
    @BindView(R.id.btnEmpty)
    AppCompatButton btnEmpty;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.pbLoader)
    ProgressBar pbLoader;

    /**
     * The running scan, or null before it starts and after back; startFileLoading starts a scan
     * only while this is null.
     */
    private AsyncTask loadTask;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_docuement_listing;
    }

    @Override
    protected ActionCallback getActionCallback() {
        return null;
    }


    @Override
    public void onBackPressed() {
        if (loadTask != null) {
            // cancel(true) interrupts the worker and marks the task cancelled. scanFiles checks
            // that flag, and AsyncTask skips onPostExecute for a cancelled task, so the list is
            // not updated after leaving.
            loadTask.cancel(true);
            loadTask = null;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    private void initialize() {
        setupTitle();
        setupRecyclerView();
    }

    private void setupTitle() {
        tvTitle.setText(R.string.select_file);
    }

    private void setupRecyclerView() {
        setupEmptyView();

        // The anonymous subclass sends a tapped row to onFileSelected. The adapter starts with the
        // empty list, which the empty view covers until the scan finishes.
        adapter = new DocumentSelectAdapter(documents) {
            @Override
            protected void onDocumentSelected(ScriptInfo document) {
                onFileSelected(document);
            }
        };
        rvFileData.setAdapter(adapter);

        startFileLoading();
    }

    private void setupEmptyView() {
        rvFileData.setEmptyView(llEmptyViewMain);
        // The loading text is shown with the flag true while the scan runs; onFilesLoaded later
        // replaces it with the no-data text and false.
        rvFileData.setEmptyData(getString(R.string.loading), true);
    }

    private void startFileLoading() {
        if (loadTask == null) {
            // THREAD_POOL_EXECUTOR runs the scan alongside other AsyncTasks instead of queuing it
            // behind them on the default serial executor.
            loadTask = new FileLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    // Size limits in KB: text files below 2 MB, PDFs below 5 MB
    private void onFileSelected(ScriptInfo document) {
        // Integer division rounds down. A text file of 2,096,127 bytes gives 2046 KB and is
        // returned, while one of 2,096,128 bytes gives 2047 KB and is refused.
        long sizeKb = new File(document.getPath()).length() / 1024;
        // The .txt test comes first, so a path containing both strings is treated as text. A path
        // containing neither leaves the screen open with no message.
        if (document.getPath().contains(".txt")) {
            if (sizeKb < 2047) {

                Intent intent = new Intent();
                // The caller receives the full path and the formatted size label, not a byte
                // count.
                intent.putExtra("PASS_DATA_WITH_INTENT", document.getPath());
                Logger.debug("File_size", "" + document.getPath());
                intent.putExtra("FILE_SIZE", document.getLabel());
                setResult(RESULT_OK, intent);
                finish();

            } else {
                showMessage(getString(R.string.less_than_2mb_msg), true);
            }
        } else if (document.getPath().contains(".pdf")) {
            // Example: 5,242,879 bytes is 5119 KB and is accepted; 5,242,880 bytes is exactly 5120
            // KB and is refused.
            if (sizeKb < 5120) {

                Intent intent = new Intent();
                intent.putExtra("PASS_DATA_WITH_INTENT", document.getPath());
                Logger.debug("File_size", "" + document.getPath());
                intent.putExtra("FILE_SIZE", document.getLabel());
                setResult(RESULT_OK, intent);
                finish();

            } else {
                showMessage(getString(R.string.less_than_5mb_msg), true);

            }
        }
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        onBackPressed();
    }

    // Breadth-first walk collecting .txt and .pdf files
    private ArrayList<ScriptInfo> scanFiles(File directory, AsyncTask task) {
        ArrayList<ScriptInfo> files = new ArrayList<>();
        // Directories are expanded by adding their children to this queue, so deeply nested
        // folders do not deepen the call stack.
        Queue<File> fileQueue = new LinkedList<>();
        // listFiles() returns null for unreadable directories
        File[] rootFiles = directory.listFiles();
        if (rootFiles != null) {
            fileQueue.addAll(Arrays.asList(rootFiles));
        }

        // Cancellation is checked once per entry, so a cancelled task stops between files. The
        // task is asked itself: back clears loadTask while the scan may still be running.
        while (!fileQueue.isEmpty() && !task.isCancelled()) {
            File curFile = fileQueue.remove();
            String name = curFile.getName();

            // Directories only feed the queue and never become list entries themselves.
            if (curFile.isDirectory()) {
                File[] children = curFile.listFiles();
                if (children != null) {
                    fileQueue.addAll(Arrays.asList(children));
                }
            } else {
                // The suffix tests are case-sensitive, so a name ending in ".PDF" is skipped.
                if (name.endsWith(".txt") || name.endsWith(".pdf")) {
                    ScriptInfo scriptInfo = new ScriptInfo();
                    scriptInfo.setName(name);
                    scriptInfo.setPath(curFile.getPath());
                    if (name.endsWith(".txt")) {
                        scriptInfo.setIcon(getResources().getDrawable(R.drawable.ic_text_file));
                    } else if (name.endsWith(".pdf")) {
                        scriptInfo.setIcon(getResources().getDrawable(R.drawable.ic_pdf_file));
                    }
                    // The label holds the size text shown in the row, and onFileSelected later
                    // passes it back as FILE_SIZE.
                    scriptInfo.setLabel(FileUtils.formatFileSize(curFile.length()));
                    files.add(scriptInfo);
                }
            }
        }

        // A cancelled scan returns the files it had found up to that point.
        return files;
    }

    private class FileLoadTask extends AsyncTask<Void, Void, List<ScriptInfo>> {
        protected List<ScriptInfo> loadFiles(Void... voids) {
            // The scan starts at the external storage root and is given this task so it can stop
            // on cancellation.
            return scanFiles(Environment.getExternalStorageDirectory(), this);
        }

        protected void onFilesLoaded(List<ScriptInfo> documents) {
            // If the activity is finishing, the result is dropped and neither the adapter nor the
            // views are touched.
            if (isFinishing()) {
                return;
            }

            // The old list is cleared before the field points at the new one. The empty view then
            // switches from the loading text to the no-data text, and the adapter receives the new
            // list.
            DocumentListingActivity.this.documents.clear();
            DocumentListingActivity.this.documents = documents;
            rvFileData.setEmptyData(getString(R.string.no_data_found), false);
            adapter.setDocuments(DocumentListingActivity.this.documents);
        }

        @Override
        protected List<ScriptInfo> doInBackground(Void... params) {
            return loadFiles(params);
        }

        @Override
        protected void onPostExecute(List<ScriptInfo> result) {
            // onPostExecute runs on the main thread, which is why the view updates in
            // onFilesLoaded are made from here.
            onFilesLoaded(result);
        }
    }
}
