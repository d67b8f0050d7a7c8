/*
 * Connects the views of a CropVideoActivity layout to the activity's fields and sends their clicks
 * to its onViewClicked(View) method. The constructor looks up each view by id under the given
 * root, checks it against the field's declared type and stores it on the target. Nine clickable
 * views also get a listener and are kept in this class: back, play/pause, the six crop-choice
 * containers and the save button. unbind() undoes this once: it clears every target field, then
 * detaches and drops the nine listeners, and a second call throws.
 */
package com.sg.zalvalix.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.zalvalix.R;
import com.sg.zalvalix.cropview.window.CropVideoView;

public class CropVideoActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; it is set to null by unbind(), and that null is how a
   * repeated unbind is detected.
   */
  private CropVideoActivity target;

  /**
   * Each clickable view is also held here as a plain View, so unbind() can still remove its
   * listener after the activity's own field has been set to null.
   */
  private View ivBackView;

  private View ivPlayPauseView;

  private View clCropOneView;

  private View clCropTwoView;

  private View clCropThreeView;

  private View clCropForeView;

  private View clCropFiveView;

  private View clCropSixView;

  private View tvSaveCropView;

  /**
   * The layout holding every id below must already be under source. A missing id or a view of
   * another type makes the library helper throw, with the field named in the message, so binding
   * fails as a whole instead of leaving one field null.
   */
  public CropVideoActivity_ViewBinding(final CropVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView is used here instead of findRequiredViewAsType because
    // the raw View is needed again to attach the listener and to keep it for unbind().
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    // The debouncing listener filters rapid repeat taps before passing the view on; one handler
    // serves all nine views and tells them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Fields without click handling are looked up and cast in one step, and none of them is kept
    // in this class.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    target.ivExtractScript = Utils.findRequiredViewAsType(source, R.id.ivExtractScript, "field 'ivExtractScript'", AppCompatImageView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", AppCompatTextView.class);
    target.llSaveAndExtract = Utils.findRequiredViewAsType(source, R.id.llSaveAndExtract, "field 'llSaveAndExtract'", LinearLayout.class);
    target.ivDeleteProject = Utils.findRequiredViewAsType(source, R.id.ivDeleteProject, "field 'ivDeleteProject'", AppCompatImageView.class);
    target.ivSortList = Utils.findRequiredViewAsType(source, R.id.ivSortList, "field 'ivSortList'", AppCompatImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", AppCompatImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", AppCompatImageView.class);
    target.ivSelectAll = Utils.findRequiredViewAsType(source, R.id.ivSelectAll, "field 'ivSelectAll'", AppCompatImageView.class);
    target.llShareAndDelete = Utils.findRequiredViewAsType(source, R.id.llShareAndDelete, "field 'llShareAndDelete'", LinearLayout.class);
    target.rlToolBar = Utils.findRequiredViewAsType(source, R.id.rlToolBar, "field 'rlToolBar'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The view under this id must be the app's CropVideoView type, not just any View, or the type
    // check throws.
    target.cropVideoView = Utils.findRequiredViewAsType(source, R.id.cropVideoView, "field 'cropVideoView'", CropVideoView.class);
    target.rlVideoView = Utils.findRequiredViewAsType(source, R.id.rlVideoView, "field 'rlVideoView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivPlayPause, "field 'ivPlayPause' and method 'onViewClicked'");
    target.ivPlayPause = Utils.castView(view, R.id.ivPlayPause, "field 'ivPlayPause'", AppCompatImageView.class);
    ivPlayPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Each crop option is an image field followed by its container, and only the container gets a
    // listener.
    target.ivOne = Utils.findRequiredViewAsType(source, R.id.ivOne, "field 'ivOne'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.clCropOne, "field 'clCropOne' and method 'onViewClicked'");
    target.clCropOne = Utils.castView(view, R.id.clCropOne, "field 'clCropOne'", ConstraintLayout.class);
    clCropOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivSecond = Utils.findRequiredViewAsType(source, R.id.ivSecond, "field 'ivSecond'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.clCropTwo, "field 'clCropTwo' and method 'onViewClicked'");
    target.clCropTwo = Utils.castView(view, R.id.clCropTwo, "field 'clCropTwo'", ConstraintLayout.class);
    clCropTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivThird = Utils.findRequiredViewAsType(source, R.id.ivThird, "field 'ivThird'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.clCropThree, "field 'clCropThree' and method 'onViewClicked'");
    target.clCropThree = Utils.castView(view, R.id.clCropThree, "field 'clCropThree'", ConstraintLayout.class);
    clCropThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivForth = Utils.findRequiredViewAsType(source, R.id.ivForth, "field 'ivForth'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.clCropFore, "field 'clCropFore' and method 'onViewClicked'");
    target.clCropFore = Utils.castView(view, R.id.clCropFore, "field 'clCropFore'", ConstraintLayout.class);
    clCropForeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivFifth = Utils.findRequiredViewAsType(source, R.id.ivFifth, "field 'ivFifth'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.clCropFive, "field 'clCropFive' and method 'onViewClicked'");
    target.clCropFive = Utils.castView(view, R.id.clCropFive, "field 'clCropFive'", ConstraintLayout.class);
    clCropFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivSix = Utils.findRequiredViewAsType(source, R.id.ivSix, "field 'ivSix'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.clCropSix, "field 'clCropSix' and method 'onViewClicked'");
    target.clCropSix = Utils.castView(view, R.id.clCropSix, "field 'clCropSix'", ConstraintLayout.class);
    clCropSixView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.clBottom = Utils.findRequiredViewAsType(source, R.id.clBottom, "field 'clBottom'", ConstraintLayout.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    target.tvProgressMessage = Utils.findRequiredViewAsType(source, R.id.tvProgressMessage, "field 'tvProgressMessage'", AppCompatTextView.class);
    target.tvPercentage = Utils.findRequiredViewAsType(source, R.id.tvPercentage, "field 'tvPercentage'", AppCompatTextView.class);
    target.pbTrimVideo = Utils.findRequiredViewAsType(source, R.id.pbTrimVideo, "field 'pbTrimVideo'", ProgressBar.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
    target.rlProgressDialog = Utils.findRequiredViewAsType(source, R.id.rlProgressDialog, "field 'rlProgressDialog'", RelativeLayout.class);
    target.rlMainLayout = Utils.findRequiredViewAsType(source, R.id.rlMainLayout, "field 'rlMainLayout'", RelativeLayout.class);
    // The save button is bound last and goes to the same onViewClicked(View) handler as the other
    // clickable views.
    view = Utils.findRequiredView(source, R.id.tvSaveCrop, "field 'tvSaveCrop' and method 'onViewClicked'");
    target.tvSaveCrop = Utils.castView(view, R.id.tvSaveCrop, "field 'tvSaveCrop'", AppCompatTextView.class);
    tvSaveCropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the rest of the method can
    // still reach the activity.
    CropVideoActivity target = this.target;
    // A second call finds target null and throws IllegalStateException before it reaches the
    // listener views, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null, so any activity code that reads them
    // later gets null.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivExtractScript = null;
    target.tvSave = null;
    target.llSaveAndExtract = null;
    target.ivDeleteProject = null;
    target.ivSortList = null;
    target.ivShare = null;
    target.ivDelete = null;
    target.ivSelectAll = null;
    target.llShareAndDelete = null;
    target.rlToolBar = null;
    target.toolbar = null;
    target.cropVideoView = null;
    target.rlVideoView = null;
    target.ivPlayPause = null;
    target.ivOne = null;
    target.clCropOne = null;
    target.ivSecond = null;
    target.clCropTwo = null;
    target.ivThird = null;
    target.clCropThree = null;
    target.ivForth = null;
    target.clCropFore = null;
    target.ivFifth = null;
    target.clCropFive = null;
    target.ivSix = null;
    target.clCropSix = null;
    target.clBottom = null;
    target.rlAds = null;
    target.tvProgressMessage = null;
    target.tvPercentage = null;
    target.pbTrimVideo = null;
    target.rlContent = null;
    target.rlProgressDialog = null;
    target.rlMainLayout = null;
    target.tvSaveCrop = null;

    // Removing the listeners stops these views from holding the anonymous listeners, each of which
    // captures the activity as target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivPlayPauseView.setOnClickListener(null);
    ivPlayPauseView = null;
    clCropOneView.setOnClickListener(null);
    clCropOneView = null;
    clCropTwoView.setOnClickListener(null);
    clCropTwoView = null;
    clCropThreeView.setOnClickListener(null);
    clCropThreeView = null;
    clCropForeView.setOnClickListener(null);
    clCropForeView = null;
    clCropFiveView.setOnClickListener(null);
    clCropFiveView = null;
    clCropSixView.setOnClickListener(null);
    clCropSixView = null;
    tvSaveCropView.setOnClickListener(null);
    tvSaveCropView = null;
  }
}
