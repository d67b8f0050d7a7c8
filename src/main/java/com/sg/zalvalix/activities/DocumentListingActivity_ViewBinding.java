/*
 * Looks up each required view of a DocumentListingActivity layout by id, casts it to the field's
 * type and stores it on the activity. It also wires the back icon to the activity's onViewClicked
 * through a debouncing click listener. Every lookup is required, so the constructor fails if a
 * view is missing or has another class. unbind then clears all those fields and the listener, and
 * may run only once per binding.
 */
package com.sg.zalvalix.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.module.view.CustomRecyclerView;
import com.sg.zalvalix.R;

public class DocumentListingActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled here; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private DocumentListingActivity target;

  /**
   * Held apart from target.ivBack so unbind can still detach the click listener after the
   * activity's field has been nulled.
   */
  private View ivBackView;

  public DocumentListingActivity_ViewBinding(final DocumentListingActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is only used in the error thrown when no view with this id exists in
    // source.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on
    // the back icon calls onViewClicked once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    // The remaining views get no listener, so each is found and cast in one step; a view of the
    // wrong class in the layout throws here rather than at first use.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", AppCompatTextView.class);
    target.ivDeleteProject = Utils.findRequiredViewAsType(source, R.id.ivDeleteProject, "field 'ivDeleteProject'", AppCompatImageView.class);
    target.ivSortList = Utils.findRequiredViewAsType(source, R.id.ivSortList, "field 'ivSortList'", AppCompatImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", AppCompatImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", AppCompatImageView.class);
    target.ivSelectAll = Utils.findRequiredViewAsType(source, R.id.ivSelectAll, "field 'ivSelectAll'", AppCompatImageView.class);
    target.llShareAndDelete = Utils.findRequiredViewAsType(source, R.id.llShareAndDelete, "field 'llShareAndDelete'", LinearLayout.class);
    target.rlToolBar = Utils.findRequiredViewAsType(source, R.id.rlToolBar, "field 'rlToolBar'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvFileData = Utils.findRequiredViewAsType(source, R.id.rvFileData, "field 'rvFileData'", CustomRecyclerView.class);
    target.ivEmptyImage = Utils.findRequiredViewAsType(source, R.id.ivEmptyImage, "field 'ivEmptyImage'", AppCompatImageView.class);
    target.pbLoader = Utils.findRequiredViewAsType(source, R.id.pbLoader, "field 'pbLoader'", ProgressBar.class);
    target.tvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", AppCompatTextView.class);
    target.tvEmptyDescription = Utils.findRequiredViewAsType(source, R.id.tvEmptyDescription, "field 'tvEmptyDescription'", AppCompatTextView.class);
    target.btnEmpty = Utils.findRequiredViewAsType(source, R.id.btnEmpty, "field 'btnEmpty'", AppCompatButton.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DocumentListingActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so the null check above rejects any later call.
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
    target.rvFileData = null;
    target.ivEmptyImage = null;
    target.pbLoader = null;
    target.tvEmptyTitle = null;
    target.tvEmptyDescription = null;
    target.btnEmpty = null;
    target.llEmptyViewMain = null;
    target.rlAds = null;

    // Removing the listener drops the anonymous listener's captured reference to the activity
    // along with the view's hold on it.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
