/*
 * Finds the selection marker, thumbnail, date and duration views of a video row inside a source
 * view and assigns them to an AllVideosAdapter.myViewHolder. unbind nulls those same fields. It
 * can run only once, because the target reference is cleared and a repeated call throws
 * IllegalStateException.
 */
package com.sg.zalvalix.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.zalvalix.R;

public class AllVideosAdapter$myViewHolder_ViewBinding implements Unbinder {
  private AllVideosAdapter.myViewHolder target;

  public AllVideosAdapter$myViewHolder_ViewBinding(AllVideosAdapter.myViewHolder target,
      View source) {
    this.target = target;

    // Each id must exist in the inflated row with the given class; the quoted name labels the
    // failure otherwise.
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.ivSelected, "field 'ivSelected'", AppCompatImageView.class);
    target.ivVideoThumb = Utils.findRequiredViewAsType(source, R.id.ivVideoThumb, "field 'ivVideoThumb'", AppCompatImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", AppCompatTextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    AllVideosAdapter.myViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target first turns a second unbind into the exception above.
    this.target = null;

    target.ivSelected = null;
    target.ivVideoThumb = null;
    target.tvDate = null;
    target.tvDuration = null;
  }
}
