/*
 * Connects SavedScriptActivity's view fields to views in the layout by id, and routes clicks on
 * the back, delete, sort and add buttons to onViewClicked. The constructor looks up and casts each
 * required view; the four clickable views are also kept in fields so their listeners can be
 * removed later. unbind can run once: it clears the target and every view reference, and a second
 * call throws.
 */
package com.sg.zalvalix.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.sg.zalvalix.R;

public class SavedScriptActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private SavedScriptActivity target;

  /**
   * The clickable views are kept only so unbind can detach their listeners.
   */
  private View ivBackView;

  private View ivSortListView;

  private View ivDeleteProjectView;

  private View ibAddProjectView;

  /**
   * Each lookup fails with its description string when the id is missing from source or the view
   * has a different type.
   */
  public SavedScriptActivity_ViewBinding(final SavedScriptActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    // Butter Knife's debouncing listener drops repeated clicks until the next frame, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are found and cast in one step and get no listener.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivDeleteProject, "field 'ivDeleteProject' and method 'onViewClicked'");
    target.ivDeleteProject = Utils.castView(view, R.id.ivDeleteProject, "field 'ivDeleteProject'", AppCompatImageView.class);
    ivDeleteProjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSortList, "field 'ivSortList' and method 'onViewClicked'");
    target.ivSortList = Utils.castView(view, R.id.ivSortList, "field 'ivSortList'", AppCompatImageView.class);
    ivSortListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", AppCompatImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", AppCompatImageView.class);
    target.ivSelectAll = Utils.findRequiredViewAsType(source, R.id.ivSelectAll, "field 'ivSelectAll'", AppCompatImageView.class);
    target.llShareAndDelete = Utils.findRequiredViewAsType(source, R.id.llShareAndDelete, "field 'llShareAndDelete'", LinearLayout.class);
    target.rlToolBar = Utils.findRequiredViewAsType(source, R.id.rlToolBar, "field 'rlToolBar'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvAllProjects = Utils.findRequiredViewAsType(source, R.id.rvAllProjects, "field 'rvAllProjects'", CustomRecyclerView.class);
    target.ivEmptyImage = Utils.findRequiredViewAsType(source, R.id.ivEmptyImage, "field 'ivEmptyImage'", AppCompatImageView.class);
    target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pbLoader, "field 'pbLoader'", ProgressBar.class);
    target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", AppCompatTextView.class);
    target.tvEmptyDescription = Utils.findRequiredViewAsType(source, R.id.tvEmptyDescription, "field 'tvEmptyDescription'", AppCompatTextView.class);
    target.btnEmpty = Utils.findRequiredViewAsType(source, R.id.btnEmpty, "field 'btnEmpty'", AppCompatButton.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ibAddProject, "field 'ibAddProject' and method 'onViewClicked'");
    target.ibAddProject = Utils.castView(view, R.id.ibAddProject, "field 'ibAddProject'", AppCompatImageButton.class);
    ibAddProjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
  }

  /**
   * After this runs, the activity's view fields are null and must not be used.
   */
  @Override
  public void unbind() {
    SavedScriptActivity target = this.target;
    // Fails fast on a second call instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSave = null;
    target.ivDeleteProject = null;
    target.ivSortList = null;
    target.ivShare = null;
    target.ivDelete = null;
    target.ivSelectAll = null;
    target.llShareAndDelete = null;
    target.rlToolBar = null;
    target.toolbar = null;
    target.rvAllProjects = null;
    target.ivEmptyImage = null;
    target.pbLoader = null;
    target.tvEmptyTitle = null;
    target.tvEmptyDescription = null;
    target.btnEmpty = null;
    target.llEmptyViewMain = null;
    target.ibAddProject = null;
    target.rlAds = null;

    // Removing the listeners stops these views from holding a reference to the activity through
    // the anonymous click handlers.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivSortListView.setOnClickListener(null);
    ivSortListView = null;
    ivDeleteProjectView.setOnClickListener(null);
    ivDeleteProjectView = null;
    ibAddProjectView.setOnClickListener(null);
    ibAddProjectView = null;
  }
}
