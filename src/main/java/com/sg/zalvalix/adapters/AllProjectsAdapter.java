/*
 * Shows a list of ProjectScript entries in a RecyclerView, one item_project row each, with title,
 * script text, a selection marker, a take count and a thumbnail of the project's last take.
 * onCreateViewHolder and onBindViewHolder hand off to inflateViewHolder and bindItem. On every
 * bind, bindItem queries the holder's ProjectDatabaseHelper for the project's VideoTake list. Taps
 * and long presses go to the ProjectActionListener with the bound position and project, and
 * setProjects swaps the backing list and redraws all rows.
 */
package com.sg.zalvalix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sg.zalvalix.R;
import com.sg.zalvalix.database.ProjectDatabaseHelper;
import com.sg.zalvalix.model.ProjectScript;
import com.sg.zalvalix.model.VideoTake;
import com.sg.zalvalix.utils.log.Logger;

import java.util.List;

public class AllProjectsAdapter extends RecyclerView.Adapter<AllProjectsAdapter.myViewHolder> {
  private Context context;
  private ProjectActionListener listener;
  /**
   * Held by reference, not copied, so changes made to this list elsewhere appear only after
   * setProjects or another notify call.
   */
  private List<ProjectScript> projects;

  public AllProjectsAdapter(Context context, List<ProjectScript> projects, ProjectActionListener listener) {
    this.context = context;
    this.projects = projects;
    this.listener = listener;
  }

  /**
   * Returning true consumes the long press, so no click follows when the finger is lifted.
   */
  private boolean onProjectLongClick(int position, ProjectScript projectScript, View view) {
    this.listener.onItemLongClick(position, projectScript);
    return true;
  }

  private void onProjectClick(int position, ProjectScript projectScript, View view) {
    this.listener.onItemClick(position, projectScript);
  }

  @Override
  public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return inflateViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(myViewHolder holder, int position) {
    bindItem(holder, position);
  }

  /**
   * Passing false lets the parent supply layout params while RecyclerView attaches the row itself.
   */
  public myViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_project,
        parent, false);
    return new myViewHolder(view, listener);
  }

  /**
   * The listeners set below capture this bind's position and project. The row reports those values
   * until it is bound again.
   */
  public void bindItem(myViewHolder holder, int position) {
    ProjectScript projectScript = projects.get(position);
    holder.tvProjectName.setText(projectScript.getTitle());
    holder.tvScript.setText(projectScript.getScript());

    // Both branches set visibility because holders are recycled, and a marker left from an earlier
    // project would otherwise stay visible.
    if (projectScript.isSelected()) {
      holder.ivSelected.setVisibility(View.VISIBLE);
    } else {
      holder.ivSelected.setVisibility(View.GONE);
    }

    holder.itemView.setOnClickListener(v -> onProjectClick(position, projectScript, v));
    holder.itemView.setOnLongClickListener(v -> onProjectLongClick(position, projectScript, v));

    // A database query runs on every bind. The order of the returned list decides which take
    // counts as the latest below.
    List<VideoTake> videosByProject = holder.repository.getVideosByProject(projectScript.getProjectId());
    Logger.log("qqq1", videosByProject.size() + "");

    // Calculate the number of takes for the project
    int numberOfTakes = videosByProject.size();

    // Three takes show "3" followed by the _takes string, while zero takes show the no_takes
    // string instead.
    if (numberOfTakes == 0) {
      // Set "No takes" when the project has no takes
      holder.tvNumberOfTakes.setText(context.getString(R.string.no_takes));
    } else {
      // Show the actual number of takes
      holder.tvNumberOfTakes.setText(String.valueOf(numberOfTakes).concat(context.getString(R.string._takes)));
    }

    if (!videosByProject.isEmpty()) {
      Logger.log("qqq2", videosByProject.size() + "");
      // The last element is treated as the most recent take, so this relies on the order
      // getVideosByProject returns.
      VideoTake latestVideo = videosByProject.get(videosByProject.size() - 1);

      Glide.with(context)
          .load(latestVideo.getPath()) // Load video thumbnail/preview
          .into(holder.ivVideoThumb);
    } else {
      // Resource id 0 clears the image, so a recycled row does not keep another project's
      // thumbnail.
      holder.ivVideoThumb.setImageResource(0);
    }
  }

  /**
   * Replaces the reference and redraws every row, since no per-item change information is kept.
   */
  public void setProjects(List<ProjectScript> projects) {
    this.projects = projects;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return projects.size();
  }

  /**
   * The position passed back is the adapter position captured when the row was last bound.
   */
  public interface ProjectActionListener {
    void onItemClick(int position, ProjectScript project);
    void onItemLongClick(int position, ProjectScript project);
  }

  /**
   * As an inner class it reads the adapter's context when creating its database helper.
   */
  class myViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ivVideoThumb)
    AppCompatImageView ivVideoThumb;

    @BindView(R.id.ivSelected)
    AppCompatImageView ivSelected;

    @BindView(R.id.tvProjectName)
    AppCompatTextView tvProjectName;

    @BindView(R.id.tvScript)
    AppCompatTextView tvScript;

    @BindView(R.id.tvDate)
    AppCompatTextView tvDate;

    @BindView(R.id.tvNumberOfTakes)
    AppCompatTextView tvNumberOfTakes;

    @BindView(R.id.rlMain)
    RelativeLayout rlMain;

    ProjectActionListener listener;

    ProjectDatabaseHelper repository;

    public myViewHolder(View itemView, ProjectActionListener listener) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      this.listener = listener;
      // Each holder builds its own helper, so the number of helpers follows the number of holders
      // RecyclerView creates, not the number of projects.
      repository = new ProjectDatabaseHelper(context);
    }
  }
}
