/*
 * Lists ScriptInfo documents as item_document_view rows with icon, name and path, and hands a
 * tapped document to a subclass. The class is abstract: a subclass supplies onDocumentSelected,
 * which each row's click listener reaches through onDocumentClick. setDocuments replaces the list
 * and refreshes every row.
 */
package com.sg.zalvalix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sg.zalvalix.R;
import com.sg.zalvalix.model.ScriptInfo;

import java.util.List;

public abstract class DocumentSelectAdapter extends RecyclerView.Adapter<DocumentSelectAdapter.MyViewHolder> {

  /**
   * The caller's list is used directly, so the row count is its current size.
   */
  private List<ScriptInfo> documents;

  protected DocumentSelectAdapter(List<ScriptInfo> documents) {
    this.documents = documents;
  }

  private void onDocumentClick(ScriptInfo document, View view) {
    onDocumentSelected(document);
  }

  @Override
  public DocumentSelectAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return inflateViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(DocumentSelectAdapter.MyViewHolder holder, int position) {
    bindItem(holder, position);
  }

  public DocumentSelectAdapter.MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
    // Uses the parent's context, so the adapter needs no Context of its own.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_document_view, parent, false);
    return new DocumentSelectAdapter.MyViewHolder(view);
  }

  public void bindItem(DocumentSelectAdapter.MyViewHolder holder, int position) {
    ScriptInfo document = this.documents.get(position);

    holder.ivFileIcon.setImageDrawable(document.getIcon());
    holder.tvFileName.setText(document.getName());
    holder.tvFilePath.setText(document.getPath());
    // Captures the document rather than the position, so the callback gets the item bound to this
    // row.
    holder.itemView.setOnClickListener(v -> onDocumentClick(document, v));
  }

  /**
   * Called on each tap with the document shown in the tapped row.
   */
  protected abstract void onDocumentSelected(ScriptInfo document);

  /**
   * Replaces the reference and redraws all rows, since no per-item change information is kept.
   */
  public void setDocuments(List<ScriptInfo> documents) {
    this.documents = documents;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return this.documents.size();
  }

  public class MyViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.ivFileIcon)
    AppCompatImageView ivFileIcon;

    @BindView(R.id.tvFileName)
    AppCompatTextView tvFileName;

    @BindView(R.id.tvFilePath)
    AppCompatTextView tvFilePath;

    public MyViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

}
