/*
 * Shows the saved script projects from the project database in a recycler view. The user can open
 * a project, start a new recording, or sort the list by name or id. A long-press enters a
 * selection mode in which the selected projects can be deleted together with their video files.
 * The methods share state: `projects` is reloaded in onPostResume and after deletion, and
 * `selectedProjects`, `selectedCount`, `selectionMode` and `canStartSelection` are all reset
 * together by exitSelectionMode. A new recording needs all four permissions; a denial shows a
 * rationale dialog that either asks again or opens the app settings, and code 111 is used for both
 * routes.
 */
package com.sg.zalvalix.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.storage.AppPref;
import com.common.module.view.CustomRecyclerView;
import com.sg.zalvalix.R;
import com.sg.zalvalix.adapters.AllProjectsAdapter;
import com.sg.zalvalix.callbacks.ActionCallback;
import com.sg.zalvalix.database.ProjectDatabaseHelper;
import com.sg.zalvalix.model.ProjectScript;
import com.sg.zalvalix.model.VideoTake;
import com.sg.zalvalix.utils.AppUtils;
import com.sg.zalvalix.utils.DialogUtils;
import com.sg.zalvalix.utils.PermissionHelper;
import com.sg.zalvalix.utils.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SavedScriptActivity extends BaseActivity implements AllProjectsAdapter.ProjectActionListener {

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
    @BindView(R.id.rvAllProjects)
    CustomRecyclerView rvAllProjects;
    @BindView(R.id.ivEmptyImage)
    AppCompatImageView ivEmptyImage;
    @BindView(R.id.pbLoader)
    ProgressBar pbLoader;
    @BindView(R.id.tvEmptyTitle)
    AppCompatTextView tvEmptyTitle;
    @BindView(R.id.tvEmptyDescription)
    AppCompatTextView tvEmptyDescription;
    @BindView(R.id.btnEmpty)
    AppCompatButton btnEmpty;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.ibAddProject)
    AppCompatImageButton ibAddProject;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    /**
     * Created in initialize before setupAdapter, so it exists before the first query runs.
     */
    ProjectDatabaseHelper projectStorage;
    AllProjectsAdapter projectAdapter;
    /**
     * Replaced by a fresh database query in onPostResume and after deletion, and each time handed
     * to the adapter through setProjects.
     */
    List<ProjectScript> projects;
    List<ProjectScript> selectedProjects;

    AppPref appPref;
    /**
     * While true, a tap toggles the item's selection instead of opening the project; it is set by
     * the first long-press and cleared only by exitSelectionMode.
     */
    public boolean selectionMode = false;
    /**
     * Turned off by the first long-press so that later long-presses do not enter selection mode
     * again; exitSelectionMode turns it back on.
     */
    public boolean canStartSelection = true;
    /**
     * startRecordActivity and the rationale flow both need every one of these to be granted.
     */
    String[] permissions = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_saved_script;
    }

    /**
     * Leaves selection mode once nothing is selected, for example when the only selected item is
     * tapped again and the count goes from 1 to 0.
     */
    public void onSelectionCountChanged(int count) {
        if (count == 0) {
            exitSelectionMode();
        }
    }

    /**
     * The comparison ignores case, so "apple" sorts before "Banana"; both titles must be non-null.
     */
    private static int compareByName(ProjectScript a, ProjectScript b) {
        return a.getTitle().compareToIgnoreCase(b.getTitle());
    }

    // Sends the user to the settings when the permissions can no longer be asked for, otherwise asks again.
    private void requestPermissions(int requestCode, View v) {
        // The settings screen is opened with the same request code, so onActivityResult rechecks
        // the permissions when the user returns.
        if (!PermissionHelper.shouldShowRationale(this, permissions)) {
            AppUtils.openAppSettings(this, requestCode);
        } else {
            PermissionHelper.requestPermissions(this, permissions, requestCode);
        }
    }

    private void showPermissionRationale(int requestCode, String title, String message) {
        // Any dialog already showing is closed first, so repeated denials do not stack dialogs;
        // the positive action retries and the negative one does nothing.
        PermissionHelper.dismissDialog();
        PermissionHelper.showRationaleDialog(this
                , title
                , message
                , (v) -> requestPermissions(requestCode, v)
                , SavedScriptActivity::ignoreClick);
    }

    /**
     * Handler for the rationale dialog's negative button.
     */
    private static void ignoreClick(View unused) {
    }

    /**
     * Counts selections apart from selectedProjects; it goes up in selectProject, down in
     * deselectProject, and is reset to 0 in exitSelectionMode.
     */
    int selectedCount = 0;

    /**
     * Flags the project, adds it to selectedProjects, raises the count and redraws the whole list.
     */
    private void selectProject(ProjectScript project) {
        for (ProjectScript projectScript : projects) {
            if (project.equals(projectScript)) {
                project.setSelected(true);
                break;
            }
        }
        selectedProjects.add(project);
        selectedCount++;
        onSelectionCountChanged(selectedCount);
        projectAdapter.notifyDataSetChanged();
    }

    /**
     * Sorts the shared list in place by title and hands it back to the adapter; the View parameter
     * lets it act as the sort dialog's click callback.
     */
    private void sortByName(View v) {
        Collections.sort(projects, (a, b) -> compareByName(a, b));
        projectAdapter.setProjects(projects);
    }

    /**
     * The reverse of selectProject; a count that drops to 0 ends selection mode before the list is
     * redrawn.
     */
    private void deselectProject(ProjectScript project) {
        for (ProjectScript projectScript : projects) {
            if (project.equals(projectScript)) {
                project.setSelected(false);
                break;
            }
        }
        selectedProjects.remove(project);
        selectedCount--;
        onSelectionCountChanged(selectedCount);
        projectAdapter.notifyDataSetChanged();
    }

    /**
     * Sorts ascending by project id; for example, ids 7, 2, 5 become 2, 5, 7.
     */
    private void sortByDate(View v) {

        Collections.sort(projects, new Comparator<ProjectScript>() {
            private int compareById(ProjectScript a, ProjectScript b) {
                // Integer.compare gives the sign without the overflow risk of subtracting the ids.
                return Integer.compare(a.getProjectId(), b.getProjectId());
            }

            @Override
            public int compare(ProjectScript o1, ProjectScript o2) {
                return compareById(o1, o2);
            }
        });
        projectAdapter.setProjects(projects);
    }

    /**
     * For each selected project, every video that has a file on disk gets that file deleted, and
     * then every video row and the project row are removed from the database. The list is then
     * reloaded from the database. The sort icon is hidden if no projects remain, and selection
     * mode is cleared.
     */
    private void deleteSelectedProjects(View v) {
        for (ProjectScript selectedProject : selectedProjects) {
            List<VideoTake> videos = projectStorage.getVideosByProject(selectedProject.getProjectId());
            for (VideoTake video : videos) {
                Logger.log("qqq", "" + video.getPath());
                File file = new File(video.getPath());
                if (file.exists()) {
                    if (file.delete()) {
                        Logger.log("qqq", "Deleted");
                    } else {
                        Logger.log("qqq", "Not Deleted");
                    }
                    // The media scanner is told about the path whether or not the delete
                    // succeeded.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                } else {
                    Logger.log("qqq", "Does not exists");
                }
                // The video row is removed even when the file was missing or could not be deleted.
                projectStorage.deleteVideo(video.getVideoId());
            }

            projectStorage.deleteProject(selectedProject);
            projects.remove(selectedProject);
        }
        // The order now comes from getAllProjects, so a sort applied earlier in this screen is not
        // kept.
        projects = projectStorage.getAllProjects();
        Logger.log("qqq", "project size " + projects.size());
        if (projects.isEmpty()) {
            ivSortList.setVisibility(View.GONE);
        }

        projectAdapter.setProjects(projects);
        exitSelectionMode();
    }

    /**
     * In selection mode a tap flips the item's selection; otherwise it opens that project in the
     * record screen.
     */
    @Override
    public void onItemClick(int position, ProjectScript item) {
        if (selectionMode) {
            if (!item.isSelected()) {
                selectProject(item);
            } else {
                deselectProject(item);
            }
        } else {
            Intent intent = new Intent(SavedScriptActivity.this, ScriptRecordAndTakeActivity.class);
            // Unlike startRecordActivity, this intent carries projectId, so the record screen
            // receives the project to open.
            intent.putExtra("projectId", item.getProjectId());
            intent.putExtra("WHERE_FROM", "SAVED_DATA_ACTIVITY");
            startActivity(intent);
        }
    }

    /**
     * Only the first long-press takes effect: it selects the item and swaps the sort icon for the
     * delete icon.
     */
    @Override
    public void onItemLongClick(int position, ProjectScript item) {

        if (canStartSelection) {
            selectionMode = true;
            selectProject(item);
            ivSortList.setVisibility(View.GONE);
            ivDeleteProject.setVisibility(View.VISIBLE);
            projectAdapter.notifyDataSetChanged();
            canStartSelection = false;
        }
    }

    @Override
    protected ActionCallback getActionCallback() {
        return null;
    }

    /**
     * Resets every piece of selection state and both toolbar icons; the sort icon returns only
     * when projects remain. It does not redraw the list, so callers such as onBackPressed notify
     * the adapter themselves.
     */
    public void exitSelectionMode() {
        selectionMode = false;
        canStartSelection = true;
        selectedCount = 0;
        ivDeleteProject.setVisibility(View.GONE);
        if (!projects.isEmpty()) {
            ivSortList.setVisibility(View.VISIBLE);
        }
        selectedProjects.clear();
        // Clears the flag on each project so that no checked state survives into the next
        // selection.
        for (ProjectScript project : projects) {
            project.setSelected(false);
        }
    }

    private void setupToolbar() {
        tvTitle.setText(R.string.saved_script);
        ivSortList.setVisibility(View.VISIBLE);
    }

    /**
     * The database helper and the selection list must exist before setupAdapter queries projects
     * and before the first click can arrive.
     */
    private void initialize() {
        AppUtils.showBannerAd(rlAds, this);
        AppUtils.loadInterstitialAd(this);
        projectStorage = new ProjectDatabaseHelper(this);
        selectedProjects = new ArrayList<>();
        setupEmptyView();
        setupAdapter();

        // Only logs the last project id; it has no effect on the screen.
        if (projectStorage.getProjectCount() > 0) {
            Logger.log("last_added", "" + projectStorage.getLastProjectId());
        }
    }


    /**
     * Registers llEmptyViewMain as the recycler's empty view and fills it with the empty-list text
     * and image.
     */
    private void setupEmptyView() {
        rvAllProjects.setEmptyView(llEmptyViewMain);
        //init empty data instance with data
        rvAllProjects.setEmptyData(getString(R.string.empty_project_list), R.drawable.ic_emptyview_image, false);
    }

    private void setupAdapter() {
        projects = projectStorage.getAllProjects();
        projectAdapter = new AllProjectsAdapter(SavedScriptActivity.this, projects, this);
        rvAllProjects.setAdapter(projectAdapter);
    }


    /**
     * Code 111 marks a return from the app settings screen, so the permissions are checked again
     * before recording.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            startRecordActivity();
        }
    }

    /**
     * The record screen opens only when every permission is held; otherwise they are requested
     * with code 111 and the answer is handled in onRequestPermissionsResult.
     */
    private void startRecordActivity() {
        if (PermissionHelper.hasPermissions(SavedScriptActivity.this, permissions)) {
            Intent scriptRecordIntent = new Intent(SavedScriptActivity.this, ScriptRecordAndTakeActivity.class);
            scriptRecordIntent.putExtra("WHERE_FROM", "SAVED_DATA_ACTIVITY");
            startActivity(scriptRecordIntent);
        } else {
            PermissionHelper.requestPermissions(this, permissions, 111);
        }
    }

    /**
     * The first back press only leaves selection mode; a later one closes the screen and then
     * shows the interstitial ad.
     */
    @Override
    public void onBackPressed() {
        if (selectionMode) {
            exitSelectionMode();
            projectAdapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
            AppUtils.showInterstitialAd(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPref = AppPref.getInstance(this);
        setupToolbar();
        initialize();
    }

    /**
     * Stores true under "sorting" in the app preferences each time the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        appPref.setValue("sorting", true);
    }

    /**
     * Reloads the projects each time the screen comes back to the foreground, so projects added or
     * changed in the record screen appear, and the sort icon follows whether the list is empty.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        projects = projectStorage.getAllProjects();
        projectAdapter.setProjects(projects);
        if (projects.isEmpty()) {
            ivSortList.setVisibility(View.GONE);
        } else {
            ivSortList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each granted permission is collected; for example, 3 grants out of 4 results gives 3 ≠ 4, so
     * the rationale dialog is shown. With an empty result array the sizes match at 0, but nothing
     * is opened.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 111) {
            List<String> granted = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                }
            }
            if (granted.size() == grantResults.length) {
                if (grantResults.length > 0) {
                    startRecordActivity();
                }
            } else {
                showPermissionRationale(requestCode, getString(R.string.app_name), getString(R.string.permission_alert_msg));
            }
        }
    }

    /**
     * Clears the selection whenever the screen stops, so returning to it never resumes a
     * half-finished selection.
     */
    @Override
    protected void onStop() {
        super.onStop();
        exitSelectionMode();
    }

    /**
     * One handler serves all four bound buttons, told apart by view id.
     */
    @OnClick({R.id.ibAddProject, R.id.ivBack, R.id.ivDeleteProject, R.id.ivSortList})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibAddProject:
                startRecordActivity();
                break;
            case R.id.ivDeleteProject:
                // Deletion runs only after the user confirms the dialog.
                DialogUtils.showDeleteItemDialog(this, getString(R.string.delete_projects),
                        this::deleteSelectedProjects);
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivSortList:
                // The sort dialog receives both sort methods and calls the one the user picks.
                DialogUtils.showSortProjectDialog(this, this::sortByDate, this::sortByName
                );
                break;
        }
    }
}
