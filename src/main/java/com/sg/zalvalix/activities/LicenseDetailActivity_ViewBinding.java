/*
 * Fills each view field of LicenseDetailActivity from the given source view by id and required
 * class, and unbind sets them back to null. Every lookup is required, so a missing id or a view of
 * another class throws in the constructor. No listeners are attached, so unbind only clears
 * fields. It clears target first and throws IllegalStateException on a second call.
 */
package com.sg.zalvalix.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.zalvalix.R;

public class LicenseDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this marks the binding as cleared so a repeated unbind fails.
   */
  private LicenseDetailActivity target;

  public LicenseDetailActivity_ViewBinding(LicenseDetailActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the exception message if the lookup or cast fails.
    target.wvAll = Utils.findRequiredViewAsType(source, R.id.wvAll, "field 'wvAll'", WebView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    target.rlToolBar = Utils.findRequiredViewAsType(source, R.id.rlToolBar, "field 'rlToolBar'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", AppCompatTextView.class);
    target.ivDeleteProject = Utils.findRequiredViewAsType(source, R.id.ivDeleteProject, "field 'ivDeleteProject'", AppCompatImageView.class);
    target.ivSortList = Utils.findRequiredViewAsType(source, R.id.ivSortList, "field 'ivSortList'", AppCompatImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", AppCompatImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", AppCompatImageView.class);
    target.ivSelectAll = Utils.findRequiredViewAsType(source, R.id.ivSelectAll, "field 'ivSelectAll'", AppCompatImageView.class);
    target.llShareAndDelete = Utils.findRequiredViewAsType(source, R.id.llShareAndDelete, "field 'llShareAndDelete'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LicenseDetailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Dropping the references lets the views be collected with the layout even while the activity
    // object is still held.
    target.wvAll = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.rlToolBar = null;
    target.toolbar = null;
    target.tvSave = null;
    target.ivDeleteProject = null;
    target.ivSortList = null;
    target.ivShare = null;
    target.ivDelete = null;
    target.ivSelectAll = null;
    target.llShareAndDelete = null;
  }
}
