/*
 * Presents VideoTake entries as item_video rows, each with a Glide-loaded thumbnail, a selection
 * marker, a playback duration and the file's last-modified date. bindItem fills a recycled holder
 * from the list entry at the given position and wires clicks and long presses to the
 * VideoActionListener. The take's single path string is used as the Glide source, parsed as a Uri
 * for MediaPlayer and opened as a File. setVideos replaces the list and redraws every row.
 */
package com.sg.zalvalix.adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sg.zalvalix.R;
import com.sg.zalvalix.model.VideoTake;
import com.sg.zalvalix.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AllVideosAdapter extends RecyclerView.Adapter<AllVideosAdapter.myViewHolder> {

  private Context context;
  private VideoActionListener listener;
  /**
   * Held by reference, not copied, so outside changes show only after setVideos or a notify call.
   */
  private List<VideoTake> videos;

  public AllVideosAdapter(Context context, List<VideoTake> videos, VideoActionListener listener) {
    this.context = context;
    this.videos = videos;
    this.listener = listener;
  }

  /**
   * Returning true consumes the long press, so no click follows when the finger is lifted.
   */
  private boolean onVideoLongClick(int position, VideoTake videoTake, View view) {
    this.listener.onItemLongClick(position, videoTake);
    return true;
  }

  private void onVideoClick(int position, VideoTake videoTake, View view) {
    this.listener.onItemClick(position, videoTake);
  }

  @Override
  public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return inflateViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(myViewHolder holder, int position) {
    bindItem(holder, position);
  }

  public myViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
    return new myViewHolder(view, this.listener);
  }

  public void bindItem(myViewHolder holder, int position) {
    VideoTake videoTake = this.videos.get(position);

    // Loading into the same view replaces any earlier request a recycled row still had pending.
    Glide.with(context)
        .load(videoTake.getPath()) // Load video thumbnail/preview
        .into(holder.ivVideoThumb);

    if (videoTake.isSelected()) {
      holder.ivSelected.setVisibility(View.VISIBLE);
    } else {
      holder.ivSelected.setVisibility(View.GONE);
    }

    // MediaPlayer.create returns null when the source cannot be opened. In that case the duration
    // label stays empty, not showing a recycled row's earlier take.
    holder.tvDuration.setText("");
    // A player is created on every bind just to read the duration in milliseconds, which
    // FileUtils.formatDuration turns into the label text.
    MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.parse(videoTake.getPath()));

    if (mediaPlayer != null) {
      String formattedTime = FileUtils.formatDuration(mediaPlayer.getDuration());
      holder.tvDuration.setText(formattedTime);
      // Released right after the duration is read, so no player stays open per row.
      mediaPlayer.release();
    }

    File file = new File(videoTake.getPath());

    // File.lastModified returns 0 for a missing file, so such a take shows the epoch date in the
    // device's zone.
    long lastModified = file.lastModified();
    Date modifiedDate = new Date(lastModified);

    // Format the date as dd-MM-yyyy
    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    String formattedDate = sdf.format(modifiedDate);

    holder.tvDate.setText(formattedDate);
    // The lambdas capture this bind's position and take, which the listener receives until the row
    // is rebound.
    holder.itemView.setOnClickListener(v -> onVideoClick(position, videoTake, v));
    holder.itemView.setOnLongClickListener(v -> onVideoLongClick(position, videoTake, v));
  }

  /**
   * Swaps the reference and redraws all rows, since no per-item change information is kept.
   */
  public void setVideos(List<VideoTake> videos) {
    this.videos = videos;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return this.videos.size();
  }

  public interface VideoActionListener {
    void onItemClick(int position, VideoTake video);
    void onItemLongClick(int position, VideoTake video);
  }

  class myViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ivVideoThumb)
    AppCompatImageView ivVideoThumb;

    @BindView(R.id.ivSelected)
    AppCompatImageView ivSelected;

    @BindView(R.id.tvDuration)
    AppCompatTextView tvDuration;

    @BindView(R.id.tvDate)
    AppCompatTextView tvDate;

    VideoActionListener listener;

    public myViewHolder(View itemView, VideoActionListener listener) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      this.listener = listener;
    }
  }

}
