/*
 * Looks up twenty-three views of ScriptRecordAndTakeActivity under the given source view and
 * stores them in the activity's fields. Clicks on ten of them go through one debouncing listener
 * to the activity's onViewClicked. All fields are filled in the constructor, so the activity can
 * use them as soon as the binding exists. unbind() may run only once: it nulls every stored field,
 * detaches the listeners and forgets the activity, and a second call throws IllegalStateException.
 */
package com.sg.zalvalix.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.zalvalix.R;

/**
 * Binds ScriptRecordAndTakeActivity's views and sends the clicks of its ten buttons to onViewClicked(View).
 */
public class ScriptRecordAndTakeActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); a null here is how a repeated unbind is detected.
   */
  private ScriptRecordAndTakeActivity target;

  /**
   * The clickable views, kept so that unbind() can detach their listeners.
   */
  private View[] clickViews;

  /**
   * Each lookup throws if the id is missing or the view has another type, and the quoted field
   * name goes into that error message.
   */
  public ScriptRecordAndTakeActivity_ViewBinding(final ScriptRecordAndTakeActivity target, View source) {
    this.target = target;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", AppCompatTextView.class);
    target.llSaveAndExtract = Utils.findRequiredViewAsType(source, R.id.llSaveAndExtract, "field 'llSaveAndExtract'", LinearLayout.class);
    target.llShareAndDelete = Utils.findRequiredViewAsType(source, R.id.llShareAndDelete, "field 'llShareAndDelete'", LinearLayout.class);
    target.llScript = Utils.findRequiredViewAsType(source, R.id.llScript, "field 'llScript'", LinearLayout.class);
    target.llTake = Utils.findRequiredViewAsType(source, R.id.llTake, "field 'llTake'", LinearLayout.class);
    target.ivScript = Utils.findRequiredViewAsType(source, R.id.ivScript, "field 'ivScript'", AppCompatImageView.class);
    target.ivTakes = Utils.findRequiredViewAsType(source, R.id.ivTakes, "field 'ivTakes'", AppCompatImageView.class);
    target.tvScript = Utils.findRequiredViewAsType(source, R.id.tvScript, "field 'tvScript'", AppCompatTextView.class);
    target.tvTakes = Utils.findRequiredViewAsType(source, R.id.tvTakes, "field 'tvTakes'", AppCompatTextView.class);
    target.rlRecordTake = Utils.findRequiredViewAsType(source, R.id.rlRecordTake, "field 'rlRecordTake'", RelativeLayout.class);
    target.vpScriptAndTakes = Utils.findRequiredViewAsType(source, R.id.vpScriptAndTakes, "field 'vpScriptAndTakes'", ViewPager.class);
    target.ivExtractScript = Utils.findRequiredViewAsType(source, R.id.ivExtractScript, "field 'ivExtractScript'", AppCompatImageView.class);
    target.ivSelectAll = Utils.findRequiredViewAsType(source, R.id.ivSelectAll, "field 'ivSelectAll'", AppCompatImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", AppCompatImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", AppCompatImageView.class);
    target.ivSortList = Utils.findRequiredViewAsType(source, R.id.ivSortList, "field 'ivSortList'", AppCompatImageView.class);
    target.rlScriptRecordTakes = Utils.findRequiredViewAsType(source, R.id.rlScriptRecordTakes, "field 'rlScriptRecordTakes'", RelativeLayout.class);
    target.rlToolBar = Utils.findRequiredViewAsType(source, R.id.rlToolBar, "field 'rlToolBar'", RelativeLayout.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    target.ivDeleteProject = Utils.findRequiredViewAsType(source, R.id.ivDeleteProject, "field 'ivDeleteProject'", AppCompatImageView.class);

    // Built after the lookups, because it holds the bound views themselves. Views left out of this
    // array, such as ivDeleteProject and the layouts, get no listener from this binding.
    clickViews = new View[]{target.ivBack, target.rlRecordTake, target.llScript, target.llTake, target.ivExtractScript, target.ivSelectAll, target.ivDelete, target.ivShare, target.ivSortList, target.tvSave};
    // One listener serves all ten views. DebouncingOnClickListener ignores a click that follows
    // another one too closely, so a double tap reaches onViewClicked only once.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    };
    for (View view : clickViews) {
      view.setOnClickListener(listener);
    }
  }

  @Override
  public void unbind() {
    ScriptRecordAndTakeActivity target = this.target;
    // The field is read into a local and then cleared, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.toolbar = null;
    target.tvTitle = null;
    target.tvSave = null;
    target.llSaveAndExtract = null;
    target.llShareAndDelete = null;
    target.llScript = null;
    target.llTake = null;
    target.ivScript = null;
    target.ivTakes = null;
    target.tvScript = null;
    target.tvTakes = null;
    target.rlRecordTake = null;
    target.vpScriptAndTakes = null;
    target.ivExtractScript = null;
    target.ivSelectAll = null;
    target.ivDelete = null;
    target.ivShare = null;
    target.ivSortList = null;
    target.rlScriptRecordTakes = null;
    target.rlToolBar = null;
    target.rlAds = null;
    target.ivDeleteProject = null;

    // The listeners can still be removed after the fields are nulled, because clickViews holds its
    // own references to the views.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    // Dropping the array releases the last references this binding kept to the views.
    clickViews = null;
  }
}
