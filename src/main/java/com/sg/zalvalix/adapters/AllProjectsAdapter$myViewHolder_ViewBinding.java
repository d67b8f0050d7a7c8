/*
 * Looks up each view of a project row inside a source view and stores it in the matching field of
 * an AllProjectsAdapter.myViewHolder, then clears those fields again on unbind. The constructor
 * does every lookup at once. unbind can run only once: it drops the held target, and a second call
 * throws IllegalStateException.
 */
package com.sg.zalvalix.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.zalvalix.R;

public class AllProjectsAdapter$myViewHolder_ViewBinding implements Unbinder {
  private AllProjectsAdapter.myViewHolder target;

  public AllProjectsAdapter$myViewHolder_ViewBinding(AllProjectsAdapter.myViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another class fails at bind time; the
    // quoted field name labels that failure.
    target.ivVideoThumb = Utils.findRequiredViewAsType(source, R.id.ivVideoThumb, "field 'ivVideoThumb'", AppCompatImageView.class);
    target.tvProjectName = Utils.findRequiredViewAsType(source, R.id.tvProjectName, "field 'tvProjectName'", AppCompatTextView.class);
    target.tvScript = Utils.findRequiredViewAsType(source, R.id.tvScript, "field 'tvScript'", AppCompatTextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", AppCompatTextView.class);
    target.tvNumberOfTakes = Utils.findRequiredViewAsType(source, R.id.tvNumberOfTakes, "field 'tvNumberOfTakes'", AppCompatTextView.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.ivSelected, "field 'ivSelected'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    AllProjectsAdapter.myViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target before the fields makes any later unbind hit the null check above.
    this.target = null;

    // Dropping these references lets the holder outlive its layout without keeping the row's views
    // reachable.
    target.ivVideoThumb = null;
    target.tvProjectName = null;
    target.tvScript = null;
    target.tvDate = null;
    target.tvNumberOfTakes = null;
    target.rlMain = null;
    target.ivSelected = null;
  }
}
