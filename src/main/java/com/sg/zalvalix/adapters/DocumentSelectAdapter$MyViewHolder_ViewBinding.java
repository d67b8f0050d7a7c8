/*
 * Binds the icon, name and path views of a document row from a source view into a
 * DocumentSelectAdapter.MyViewHolder, and nulls them again on unbind. A second unbind throws
 * IllegalStateException because the target is cleared on the first call.
 */
package com.sg.zalvalix.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sg.zalvalix.R;

public class DocumentSelectAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private DocumentSelectAdapter.MyViewHolder target;

  public DocumentSelectAdapter$MyViewHolder_ViewBinding(DocumentSelectAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup needs the id present in the row layout with the given class; the quoted field
    // name labels the failure.
    target.ivFileIcon = Utils.findRequiredViewAsType(source, R.id.ivFileIcon, "field 'ivFileIcon'", AppCompatImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", AppCompatTextView.class);
    target.tvFilePath = Utils.findRequiredViewAsType(source, R.id.tvFilePath, "field 'tvFilePath'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    DocumentSelectAdapter.MyViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the target first makes any repeat call fail at the check above.
    this.target = null;

    target.ivFileIcon = null;
    target.tvFileName = null;
    target.tvFilePath = null;
  }
}
