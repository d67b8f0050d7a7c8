/*
 * Lists the video takes of one project from the database and lets the user open, select, share,
 * delete and sort them. A long press starts selection mode and later clicks toggle items, with the
 * state kept in selectionMode, canSelect, selectedTakes and selectedCount together with each
 * take's selected flag. resetSelection returns all of these to their start values; it runs when
 * the count drops to zero, after sharing or deleting, and on resume. The activity receives calls
 * to show the share and delete actions, the select-all state and the sort option.
 */
package com.sg.zalvalix.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.module.view.CustomRecyclerView;
import com.sg.zalvalix.R;
import com.sg.zalvalix.activities.ScriptRecordAndTakeActivity;
import com.sg.zalvalix.activities.VideoResultScreenActivity;
import com.sg.zalvalix.adapters.AllVideosAdapter;
import com.sg.zalvalix.database.ProjectDatabaseHelper;
import com.sg.zalvalix.model.VideoTake;
import com.sg.zalvalix.utils.AppUtils;
import com.sg.zalvalix.utils.DialogUtils;
import com.sg.zalvalix.utils.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TakesFragment extends Fragment implements AllVideosAdapter.VideoActionListener {

    @BindView(R.id.rvAllVideos)
    CustomRecyclerView rvAllVideos;
    @BindView(R.id.ivEmptyImage)
    AppCompatImageView ivEmptyImage;
    @BindView(R.id.tvEmptyTitle)
    AppCompatTextView tvEmptyTitle;
    @BindView(R.id.tvEmptyDescription)
    AppCompatTextView tvEmptyDescription;
    @BindView(R.id.btnEmpty)
    AppCompatButton btnEmpty;
    @BindView(R.id.pbLoader)
    ProgressBar pbLoader;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;

    private ProjectDatabaseHelper dbHelper;
    private ScriptRecordAndTakeActivity activity;
    /**
     * Replaced from the database on load, resume and delete, and reordered in place by sortTakes.
     */
    public List<VideoTake> takes;
    public int projectId;

    private AllVideosAdapter adapter;

    public List<VideoTake> selectedTakes;
    public boolean selectionMode = false;
    /**
     * Kept equal to selectedTakes.size() by the methods that add or remove a selection.
     */
    private int selectedCount = 0;
    public boolean canSelect = true;
    ScriptFragment scriptFragment;
    /**
     * False at start, so the first sortTakes call sorts descending; it always names the direction
     * of the next call.
     */
    private boolean sortAscending;

    // deletes the selected files and their database entries, then reloads the list
    private void deleteSelected(View view) {
        for (VideoTake take : selectedTakes) {

            File file = new File(take.getPath());
            // The database row is removed only when the file existed and was deleted; a missing
            // file or a failed delete leaves its row in place.
            if (file.exists()) {
                if (file.delete()) {
                    Logger.log("file_q", "deleted");
                    dbHelper.deleteVideo(take.getVideoId());
                    takes.remove(take);
                } else {
                    Logger.log("file_q", "not deleted");
                }
            }
            // The scanner broadcast is sent for every selected path, whether or not its file was
            // deleted.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        // The list is reloaded from the database so it shows exactly the rows that remain.
        takes = dbHelper.getVideosByProject(projectId);
        for (VideoTake take : takes) {
            Logger.log("video_q", take.getVideoId() + " ** " + take.getPath());
        }
        adapter.setVideos(takes);
        resetSelection();
        updateVideoTabVisibility();
    }

    private void selectTake(VideoTake take) {
        for (VideoTake listedTake : takes) {
            // VideoTake does not override equals, so this matches the same object in the list.
            if (take.equals(listedTake)) {
                take.setSelected(true);
                break;
            }
        }
        selectedTakes.add(take);
        selectedCount++;
        // Selecting the last unselected take turns select-all on, for example the third of three.
        if (selectedCount == takes.size()) {
            setSelectAllActive(true);
        }
        updateSelectionCount(selectedCount);
        adapter.notifyDataSetChanged();
    }

    private void setSelectAllActive(boolean isActive) {
        if (activity != null) {
            activity.setSelectAllActive(isActive);
        }
    }

    private void deselectTake(VideoTake take) {

        for (VideoTake listedTake : takes) {
            if (take.equals(listedTake)) {
                take.setSelected(false);
                break;
            }
        }

        selectedTakes.remove(take);
        // Any deselection means not everything is selected, so select-all always turns off.
        setSelectAllActive(false);
        selectedCount--;
        updateSelectionCount(selectedCount);
        adapter.notifyDataSetChanged();
    }

    private void initFragment() {
        dbHelper = new ProjectDatabaseHelper(getActivity());
        activity = (ScriptRecordAndTakeActivity) getActivity();
        scriptFragment = new ScriptFragment();
        AppUtils.prepareActivity(activity);

        selectedTakes = new ArrayList<>();  // initilliaze the list of selected takes

        // projectId must be read before loadTakes queries the takes for it.
        readArguments();
        setupEmptyView(); // sets the empty view for the recycler view
        loadTakes();
    }

    private void readArguments() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            projectId = bundle.getInt("projectId", 0);
            Logger.log("projectId", projectId + "");
        } else {
            Logger.log("projectId", "nothing received");
        }
    }

    private void setupEmptyView() {
        rvAllVideos.setEmptyView(llEmptyViewMain);
        rvAllVideos.setEmptyData(getString(R.string.empty_video_list), R.drawable.ic_emptyview_image, false);
    }

    public void loadTakes() {
        takes = dbHelper.getVideosByProject(projectId);
        Logger.log("TakeprojectId", projectId + "");
        // Each call builds a new adapter, while the other refreshes reuse the existing one through
        // setVideos.
        adapter = new AllVideosAdapter(getActivity(), takes, this);
        rvAllVideos.setAdapter(adapter); //setting the adapter
    }

    public void updateSelectionCount(int count) {
        if (count == 0) {  // leaves selection mode once nothing is selected
            resetSelection();
        }
    }

    @Override
    public void onItemClick(int pos, VideoTake take) {
        if (selectionMode) {
            if (!take.isSelected()) {
                selectTake(take);
            } else {
                deselectTake(take);
            }
        } else {
            Logger.log("projectId_q_take", take.getProjectId() + "");
            // Outside selection mode a click opens the result screen with the take's path and id.
            Intent intent = new Intent(getActivity(), VideoResultScreenActivity.class);
            intent.putExtra("videoPath", take.getPath());
            intent.putExtra("videoId", take.getVideoId());
            startActivity(intent);
        }
    }

    public void resetSelection() { // reset the selection resets to the false state
        selectionMode = false;
        canSelect = true;
        selectedCount = 0;
        activity.setShareDeleteVisible(false);
        selectedTakes.clear(); // clears the previously selected data
        for (VideoTake take : takes) {
            take.setSelected(false);
        }
        setSelectAllActive(false);
        adapter.notifyDataSetChanged(); //recycler view refreshed
    }

    @Override
    public void onItemLongClick(int pos, VideoTake take) {
        // canSelect is false during selection mode, so long presses there are ignored until
        // resetSelection.
        if (canSelect) {
            selectionMode = true;
            selectTake(take);
            activity.setShareDeleteVisible(true);
            adapter.notifyDataSetChanged();
            canSelect = false;
        }
    }

    public void confirmDelete() {
        // Nothing is deleted until the user confirms in the dialog, which then calls
        // deleteSelected.
        DialogUtils.showDeleteItemDialog(getActivity(), getString(R.string.delete_videos), view -> TakesFragment.this.deleteSelected(view));
    }

    public void shareSelected() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (VideoTake take : selectedTakes) {
            // Up to API 23 a file URI is shared; newer versions get a content URI from the
            // FileProvider with this authority, since file URIs passed to other apps are rejected
            // from API 24.
            uris.add((Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) ? Uri.fromFile(new File(take.getPath())) : FileProvider.getUriForFile(activity, "com.sg.zalvalix.provider", new File(take.getPath())));
        }
        AppUtils.shareFiles(getActivity(), null, uris, null);
        resetSelection();
    }

    public void selectAll() {
        // Clearing first avoids adding the same take twice when some are already selected.
        if (selectedTakes.size() > 0) {
            selectedTakes.clear();
            selectedCount = 0;
        }
        for (VideoTake take : takes) {
            take.setSelected(true);
            selectedTakes.add(take);
            selectedCount++;
        }
        setSelectAllActive(true);
        // With an empty takes list the count is 0, so this call ends selection mode.
        updateSelectionCount(selectedCount);
        adapter.notifyDataSetChanged();
    }

    /**
     * Unlike deselecting one by one, this leaves selectionMode on with nothing selected.
     */
    public void deselectAll() {
        selectedCount = 0;
        selectedTakes.clear();
        for (VideoTake take : takes) {
            take.setSelected(false);
        }
        setSelectAllActive(false);
        adapter.notifyDataSetChanged();
    }

    public void updateVideoTabVisibility() {

        if (takes != null) {
            // Sorting is offered only when there are at least two takes.
            if (takes.size() <= 1) {
                activity.setSortListVisible(false);
            } else {
                activity.setSortListVisible(true);
            }
        }
    }

    public void sortTakes() {

        if (sortAscending) {
            Collections.sort(takes, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    VideoTake e1 = (VideoTake) o1;
                    VideoTake e2 = (VideoTake) o2;
                    // Paths are compared as strings, so for example take10 sorts before take9.
                    return e1.getPath().compareTo(e2.getPath());
                }
            });

            sortAscending = false;
        } else {
            Collections.sort(takes, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    VideoTake e1 = (VideoTake) o1;
                    VideoTake e2 = (VideoTake) o2;
                    return e2.getPath().compareTo(e1.getPath());
                }
            });
            sortAscending = true;
        }
        adapter.setVideos(takes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_takes, container, false);
        ButterKnife.bind(this, root); //butterknife used to bind the ui
        initFragment();
        return root;
    }

    @Override
    public void onResume() { // refreshes the takes over the old one on resume
        super.onResume();
        // Reloads from the database on every resume, which ends any selection of the old takes. The
        // sort option is shown only while this page is visible to the user.
        takes = dbHelper.getVideosByProject(projectId);
        adapter.setVideos(takes);
        if (selectionMode) resetSelection();
        if (takes.size() <= 1) {
            activity.setSortListVisible(false);
        } else if (getUserVisibleHint()) {
            activity.setSortListVisible(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView, so the takes were already loaded with the id read in
        // readArguments.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            projectId = bundle.getInt("projectId", 0);
            Logger.log("NewprojectId", projectId + "");
        }
    }
}
