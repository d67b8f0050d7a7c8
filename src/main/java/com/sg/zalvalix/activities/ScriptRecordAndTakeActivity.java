/*
 * Hosts a two-page pager for one project, with a script editor fragment at index 0 and a takes
 * list fragment at index 1, and keeps the toolbar title, tab icons and action buttons in step with
 * the visible page. The project id comes from the launching intent. When it is 0, tapping record
 * first inserts a new project built from the editor's title and text, reads back the newest
 * project id and hands it to the fragments before opening the recording screen. Importing a script
 * goes through a document picker; the chosen PDF or text file is read on a background AsyncTask
 * behind a progress dialog, and the text is passed to the registered script listener. Fragments
 * register scriptDataListener and saveCallback through setters, and these are called without null
 * checks, so they must be set before record, import or save can fire.
 */
package com.sg.zalvalix.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.sg.zalvalix.R;
import com.sg.zalvalix.adapters.FragmentListAdapter;
import com.sg.zalvalix.callbacks.ActionCallback;
import com.sg.zalvalix.callbacks.IndexCallback;
import com.sg.zalvalix.callbacks.SimpleCallback;
import com.sg.zalvalix.callbacks.TextIntListener;
import com.sg.zalvalix.database.ProjectDatabaseHelper;
import com.sg.zalvalix.fragments.ScriptFragment;
import com.sg.zalvalix.fragments.TakesFragment;
import com.sg.zalvalix.model.ProjectScript;
import com.sg.zalvalix.utils.AppUtils;
import com.sg.zalvalix.utils.DialogUtils;
import com.sg.zalvalix.utils.log.Logger;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Objects;

public class ScriptRecordAndTakeActivity extends BaseActivity implements IndexCallback {
    /**
     * Set to the newest created instance in initViews and used as the dialog context in
     * ScriptLoadTask.onPreExecute.
     */
    public static Activity currentActivity;
    ScriptFragment scriptFragment;
    TakesFragment takesFragment;
    public int projectId;
    /**
     * 0 is the script page and 1 is the takes page; only the page listener changes it, and
     * onResume and onBackPressed branch on it.
     */
    int currentPage = 0;
    ProjectDatabaseHelper projectRepository;
    AlertDialog.Builder progressDialogBuilder;
    AlertDialog progressDialog;
    /**
     * Set from the picked file's extension in onActivityResult and read later by doInBackground,
     * so a task uses whatever value the field holds when it runs.
     */
    boolean isPdf = true;
    private TextIntListener scriptDataListener;
    /**
     * Only the value "MAIN_ACTIVITY" matters: it makes each way of leaving the screen show an
     * interstitial ad.
     */
    private String whereFrom = "";
    private String projectTitle;
    private String scriptText;
    private SimpleCallback saveCallback;
    /**
     * Kept so that back navigation can cancel an import that is still running.
     */
    private AsyncTask loadTask;
    /**
     * Mirrors the tint of the select-all icon; toggleSelectAll reads it to decide whether to
     * select or deselect.
     */
    private boolean selectionMode;

    @BindView(R.id.ivBack)
    androidx.appcompat.widget.AppCompatImageView ivBack;

    @BindView(R.id.toolbar)
    androidx.appcompat.widget.Toolbar toolbar;

    @BindView(R.id.tvTitle)
    androidx.appcompat.widget.AppCompatTextView tvTitle;

    @BindView(R.id.tvSave)
    androidx.appcompat.widget.AppCompatTextView tvSave;

    @BindView(R.id.llSaveAndExtract)
    LinearLayout llSaveAndExtract;

    @BindView(R.id.llShareAndDelete)
    LinearLayout llShareAndDelete;


    @BindView(R.id.llScript)
    LinearLayout llScript;

    @BindView(R.id.llTake)
    LinearLayout llTake;

    @BindView(R.id.ivScript)
    androidx.appcompat.widget.AppCompatImageView ivScript;

    @BindView(R.id.ivTakes)
    androidx.appcompat.widget.AppCompatImageView ivTakes;


    @BindView(R.id.tvScript)
    androidx.appcompat.widget.AppCompatTextView tvScript;

    @BindView(R.id.tvTakes)
    androidx.appcompat.widget.AppCompatTextView tvTakes;


    @BindView(R.id.rlRecordTake)
    RelativeLayout rlRecordTake;

    @BindView(R.id.vpScriptAndTakes)
    ViewPager vpScriptAndTakes;


    @BindView(R.id.ivExtractScript)
    androidx.appcompat.widget.AppCompatImageView ivExtractScript;

    @BindView(R.id.ivSelectAll)
    androidx.appcompat.widget.AppCompatImageView ivSelectAll;

    @BindView(R.id.ivDelete)
    androidx.appcompat.widget.AppCompatImageView ivDelete;

    @BindView(R.id.ivShare)
    androidx.appcompat.widget.AppCompatImageView ivShare;

    @BindView(R.id.ivSortList)
    androidx.appcompat.widget.AppCompatImageView ivSortList;

    @BindView(R.id.rlScriptRecordTakes)
    RelativeLayout rlScriptRecordTakes;

    @BindView(R.id.rlToolBar)
    RelativeLayout rlToolBar;

    @BindView(R.id.rlAds)
    RelativeLayout rlAds;

    @BindView(R.id.ivDeleteProject)
    androidx.appcompat.widget.AppCompatImageView ivDeleteProject;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_script_record_and_take;
    }

    @Override
    protected ActionCallback getActionCallback() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen starts in script mode with a dimmed save label; a dimmed label is what means
        // there is nothing to save.
        initToolbar();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.debug("activityprojectId", "" + projectId);

        // Reapplies the tab look on return from another screen, for example from recording, using
        // the page that was last selected.
        if (currentPage == 0) {
            updateTabState(true);
        } else updateTabState(false);
    }

    /**
     * onPostExecute leaves the extraction dialog up on a finishing screen, and may run after a
     * recreated screen is gone, so the dialog is dismissed here; a later dismiss does nothing.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    private void initToolbar() {
        tvTitle.setText(R.string.new_script);
        // The save label's colour doubles as the unsaved-changes flag: white means changes exist,
        // and both the save tap and back handling compare against white.
        tvSave.setTextColor(getResources().getColor(R.color.transparent_white));
        llSaveAndExtract.setVisibility(View.VISIBLE);
    }


    private void initViews() {

        AppUtils.showBannerAd(rlAds, this);

        AppUtils.loadInterstitialAd(this);

        projectRepository = new ProjectDatabaseHelper(this);

        currentActivity = this;

        // Must run before createFragments, because the fragment argument bundles carry the
        // projectId read here.
        readIntentExtras();

        createFragments();

        setupViewPager(vpScriptAndTakes);

        setupPageListener();

        // Makes the script fragment report index changes to onIndexChanged, which re-sends the
        // current projectId to the takes fragment.
        scriptFragment.setListener(this);
    }

    private void createFragments() {
        scriptFragment = new ScriptFragment();

        takesFragment = new TakesFragment();

        Bundle bundle = new Bundle();

        // One bundle instance serves both fragments; later id changes replace the takes fragment's
        // arguments with a fresh bundle.
        bundle.putInt("projectId", projectId);

        scriptFragment.setArguments(bundle);

        takesFragment.setArguments(bundle);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        projectId = intent.getIntExtra("projectId", 0);
        whereFrom = intent.getStringExtra("WHERE_FROM");
    }

    private void setupViewPager(ViewPager viewPager) {
        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager());
        // The order of adding sets the page indexes, script 0 and takes 1, which onPageSelected
        // and the llScript and llTake clicks depend on.
        adapter.addFragment(scriptFragment);
        adapter.addFragment(takesFragment);
        viewPager.setAdapter(adapter);
    }

    private void setupPageListener() {
        // Applies script mode at start, since onPageSelected does not fire for the first page.
        updateTabState(true);

        vpScriptAndTakes.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        updateTabState(true);
                        currentPage = 0;
                        break;
                    case 1:
                        updateTabState(false);
                        currentPage = 1;
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setScriptDataListener(TextIntListener listener) {
        this.scriptDataListener = listener;
    }

    public void setSaveCallback(SimpleCallback callback) {
        this.saveCallback = callback;
    }

    public void updateTabState(boolean isScriptMode) {
        if (isScriptMode) {
            ivScript.setImageDrawable(getDrawable(R.drawable.ic_script_edit_selected));
            ivTakes.setImageDrawable(getDrawable(R.drawable.ic_take));
            tvScript.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvTakes.setTextColor(getResources().getColor(R.color.light_grey));
            tvTitle.setText(getString(R.string.new_script));
            llSaveAndExtract.setVisibility(View.VISIBLE);
            setShareDeleteVisible(false);

            // Leaving the takes page clears any take selection so that the share and delete bar
            // does not stay stale.
            if (takesFragment.selectionMode) {
                takesFragment.resetSelection();
            }

            ivSortList.setVisibility(View.GONE);

        } else {
            ivScript.setImageDrawable(getDrawable(R.drawable.ic_script_edit));
            ivTakes.setImageDrawable(getDrawable(R.drawable.ic_take_selected));
            tvScript.setTextColor(getResources().getColor(R.color.light_grey));
            tvTakes.setTextColor(getResources().getColor(R.color.purple));
            tvTitle.setText(getString(R.string.takes));
            llSaveAndExtract.setVisibility(View.GONE);

            if (takesFragment != null) {
                // On the takes page the fragment decides what to show, based on its own list.
                takesFragment.updateVideoTabVisibility();
            }
        }
    }

    public void setSortListVisible(boolean isVisible) {
        if (isVisible) ivSortList.setVisibility(View.VISIBLE);
        else ivSortList.setVisibility(View.GONE);
    }


    public void setSaveTextActive(boolean isActive) {
        if (isActive) {
            tvSave.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvSave.setTextColor(getResources().getColor(R.color.transparent_white));
        }
    }

    public void setShareDeleteVisible(boolean isVisible) {
        if (isVisible) {
            llShareAndDelete.setVisibility(View.VISIBLE);
            ivSortList.setVisibility(View.GONE);
        } else {
            llShareAndDelete.setVisibility(View.GONE);

            // The sort icon is made visible only when there are two or more takes; with zero or
            // one take it keeps whatever visibility it already had.
            if (takesFragment != null && takesFragment.takes != null && takesFragment.takes.size() > 1)

                ivSortList.setVisibility(View.VISIBLE);
        }
    }

    public void setSelectAllActive(boolean isActive) {
        if (isActive) {
            // SRC_ATOP tints only the icon's opaque pixels, so its shape stays and its colour
            // becomes violet when active and white otherwise.
            PorterDuffColorFilter filter = new PorterDuffColorFilter(getResources().getColor(R.color.violet), PorterDuff.Mode.SRC_ATOP);
            ivSelectAll.setColorFilter(filter);
            selectionMode = true;
        } else {
            PorterDuffColorFilter filter = new PorterDuffColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            ivSelectAll.setColorFilter(filter);
            selectionMode = false;
        }
    }

    private void toggleSelectAll() {
        if (takesFragment != null) {

            if (!selectionMode) {
                selectAll();
            } else {
                deselectAll();
            }

            // selectAll and deselectAll have already flipped selectionMode, so this call brings
            // the icon tint in line with the new state.
            setSelectAllActive(selectionMode);
        }
    }

    private void deselectAll() {
        takesFragment.deselectAll();

        selectionMode = false;
    }

    private void selectAll() {
        takesFragment.selectAll();

        selectionMode = true;
    }

    @Override
    public void onIndexChanged(int index) {
        // The index argument is ignored; the takes fragment simply receives the current projectId
        // again.
        Bundle bundle = new Bundle();
        bundle.putInt("projectId", projectId);
        takesFragment.setArguments(bundle);
    }

    @OnClick({R.id.ivBack, R.id.rlRecordTake, R.id.llScript, R.id.llTake, R.id.ivExtractScript, R.id.ivSelectAll, R.id.ivDelete, R.id.ivShare, R.id.ivSortList, R.id.tvSave})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.rlRecordTake:

                /**
                 * Unselects the existing selection before record new Take */
                if (takesFragment != null && takesFragment.selectionMode) {
                    takesFragment.resetSelection();
                }


                // An id of 0 means the project has not been stored yet, so it is created here
                // before any take can belong to it.
                if (projectId == 0) {

                    if (scriptFragment != null) {

                        // If the title field is not available, projectTitle keeps its earlier
                        // value, which is null the first time; the same holds for scriptText
                        // below.
                        if (scriptFragment.edtTitle != null) {
                            if (Objects.requireNonNull(scriptFragment.edtTitle.getText()).toString().trim().length() != 0)
                                projectTitle = scriptFragment.edtTitle.getText().toString().trim();

                            else projectTitle = getString(R.string.default_title);
                        }

                        if (scriptFragment.edtScript != null) {
                            if (Objects.requireNonNull(scriptFragment.edtScript.getText()).toString().trim().length() != 0)
                                scriptText = scriptFragment.edtScript.getText().toString().trim();

                            else scriptText = getString(R.string.default_script);

                        }
                    }

                    // The new row's id is taken to be the last project id in the database right
                    // after this insert.
                    projectRepository.insertProject(new ProjectScript(projectTitle, scriptText));

                    projectId = projectRepository.getLastProjectId();

                    // Lets the script fragment learn the new id, so its later saves go to this
                    // project rather than creating another.
                    scriptDataListener.onIndexSelected(projectId);

                    Bundle bundle = new Bundle();

                    bundle.putInt("projectId", projectId);

                    takesFragment.setArguments(bundle);


                    Logger.debug("projectId_q_script", "" + projectId);

                    Intent intent = new Intent(ScriptRecordAndTakeActivity.this, VideoRecordingActivity.class);
                    intent.putExtra("projectId", projectId);
                    startActivity(intent);
                } else {

                    Logger.debug("projectId_q_script", "" + projectId);

                    Intent intent = new Intent(ScriptRecordAndTakeActivity.this, VideoRecordingActivity.class);
                    intent.putExtra("projectId", projectId);
                    startActivity(intent);
                }

                break;

            case R.id.llScript:
                vpScriptAndTakes.setCurrentItem(0);
                break;

            case R.id.llTake:
                vpScriptAndTakes.setCurrentItem(1);
                break;

            case R.id.ivExtractScript:
                Intent documentListingIntent = new Intent(this, DocumentListingActivity.class);
                // The request code 1122 is matched in onActivityResult to pick up the chosen file
                // path.
                startActivityForResult(documentListingIntent, 1122);
                break;

            case R.id.ivSelectAll:
                toggleSelectAll();
                break;

            case R.id.ivDelete:

                if (takesFragment != null) {
                    takesFragment.confirmDelete();
                }

                break;

            case R.id.ivShare:

                if (takesFragment != null) {
                    takesFragment.shareSelected();
                }

                break;

            case R.id.ivSortList:

                if (takesFragment != null) {
                    takesFragment.sortTakes();
                }

                break;

            case R.id.tvSave:
                // Saves only when the label is white; otherwise it tells the user there is nothing
                // changed to save.
                if (tvSave.getCurrentTextColor() == getResources().getColor(R.color.white)) {
                    saveCallback.onAction();
                } else {
                    showMessage(getString(R.string.changed_data), true);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1122 && resultCode == Activity.RESULT_OK && data != null) {
            // The extension test looks for ".pdf" anywhere in the path and checks it before
            // ".txt", so a path holding both strings is read as a PDF; any other path is ignored
            // and no task starts.
            String filePath = data.getStringExtra("PASS_DATA_WITH_INTENT");

            if (filePath.contains(".pdf")) {
                isPdf = true;
                loadTask = new ScriptLoadTask(filePath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            } else if (filePath.contains(".txt")) {
                isPdf = false;
                loadTask = new ScriptLoadTask(filePath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // On the takes page, the first back press only clears an active selection; a second press
        // leaves the screen.
        if (currentPage == 1) {
            if (takesFragment.selectionMode) {
                takesFragment.resetSelection();
            } else {
                if (loadTask != null) {
                    // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so
                    // text from an abandoned import never reaches the script listener.
                    loadTask.cancel(true);
                    loadTask = null;
                }

                super.onBackPressed();

                if (whereFrom.equals("MAIN_ACTIVITY")) {
                    AppUtils.showInterstitialAd(this);
                }
            }
        } else {
            if (loadTask != null) {
                loadTask.cancel(true);
                loadTask = null;
            }

            // A white save label means there are unsaved edits, so the user chooses between saving
            // and discarding before leaving.
            if (tvSave.getCurrentTextColor() == getResources().getColor(R.color.white)) {

                DialogUtils.showConfirmVideoDialog(
                        this, getString(R.string.changes_in_project),
                        this::onSaveChanges,
                        this::onDiscardChanges);

            } else {
                super.onBackPressed();

                if (whereFrom.equals("MAIN_ACTIVITY")) {
                    AppUtils.showInterstitialAd(this);
                }
            }
        }
    }

    private void onSaveChanges(View view) {
        // Saving runs the fragment's save callback and stays on the screen.
        saveCallback.onAction();
    }

    private void onDiscardChanges(View view) {
        // Calls the base class directly so that this class's unsaved-changes check is not run
        // again.
        super.onBackPressed();

        if (whereFrom.equals("MAIN_ACTIVITY")) {
            AppUtils.showInterstitialAd(this);
        }
    }

    /**
     * Appends a newline after every line, so a file holding "a" and "b" on two lines gives
     * "a\nb\n"; on an IOException it returns whatever was read before the failure, which may be an
     * empty string.
     */
    private String readTextFile(String filePath) {
        File file = new File(filePath);
        StringBuilder text = new StringBuilder();

        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
            Logger.debug("projectID", "Failed:- " + e.getMessage());
        }
        return text.toString();
    }

    private String extractPdfText(String path, AsyncTask task) {
        try {
            File file = new File(path);

            // Any IOException from loading or reading pages makes the whole method return an empty
            // string, discarding any pages already read.
            PDDocument pdDocument = PDDocument.load(file);

            PDFTextStripper pdfTextStripper = new PDFTextStripper();

            // Sorting by position orders the text by where it sits on the page instead of by its
            // order in the content stream.
            pdfTextStripper.setSortByPosition(true);

            String scriptString = "";

            // extracts page by page so a cancelled task stops early; the task is asked itself, as
            // back clears loadTask while the extraction may still be running
            int pageNo = 0;
            while (pageNo <= pdDocument.getNumberOfPages() && !task.isCancelled()) {
                // Equal start and end pages make each getText call return a single page, and two
                // newlines are added after each page.
                pdfTextStripper.setStartPage(pageNo);
                pdfTextStripper.setEndPage(pageNo);
                scriptString = scriptString.concat(pdfTextStripper.getText(pdDocument)).concat("\n\n");

                pageNo = pageNo + 1;
            }
            pdDocument.close();
            return scriptString;

        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Runs on the thread pool so that it does not wait behind other AsyncTasks; the chosen reader
     * depends on the shared isPdf field.
     */
    private class ScriptLoadTask extends AsyncTask<Void, Void, String> {
        private String filePath;

        ScriptLoadTask(String filePath) {
            this.filePath = filePath;
        }

        @Override
        protected void onPreExecute() {

            // Uses the static activity reference as context, which is this instance unless a newer
            // one has since been created.
            progressDialogBuilder = new AlertDialog.Builder(currentActivity);
            View view = getLayoutInflater().inflate(R.layout.dialog_progress_wait, null);

            AppCompatTextView tvProgressMessage = view.findViewById(R.id.tvProgressMessage);
            tvProgressMessage.setText(getString(R.string.please_wait_n_extracting_data));

            progressDialogBuilder.setView(view);
            // The dialog cannot be dismissed by the user; it closes in onPostExecute or in
            // onDestroy.
            progressDialogBuilder.setCancelable(false);

            progressDialog = progressDialogBuilder.create();

            // A transparent window background leaves only the custom progress layout visible.
            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Passes the task itself so the PDF loop can stop when the task is cancelled.
            if (isPdf) return extractPdfText(filePath, this);
            else return readTextFile(filePath);
        }

        @Override
        protected void onPostExecute(String text) {
            super.onPostExecute(text);

            // When the screen is finishing, the text is dropped and the listener is not called.
            if (isFinishing()) {
                Logger.debug("qwqw", "Called1");
            } else {
                // The text is trimmed, so the blank lines added after each page or line do not
                // reach the editor at the ends.
                text = text.trim();

                Logger.debug("qwqw", "" + text);

                scriptDataListener.onScriptTextLoaded(text);

                progressDialog.dismiss();
            }
        }
    }
}
