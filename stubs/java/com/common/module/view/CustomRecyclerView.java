// Stand-in for the maker's shared module (RecyclerView with an empty view), written for this app.
package com.common.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.module.R;

/**
 * A RecyclerView that swaps itself for an empty view (layout_empty_view) while its adapter is
 * missing or has no items.
 */
public class CustomRecyclerView extends RecyclerView {
    private View emptyView;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    /** Fills the empty view's title; with loading the loader shows, otherwise nothing below it. */
    public void setEmptyData(String text, boolean loading) {
        setEmptyData(text, 0, loading);
    }

    /** Fills the empty view's title and image (0 for none); loading shows the loader instead. */
    public void setEmptyData(String text, int imageRes, boolean loading) {
        ((TextView) emptyView.findViewById(R.id.tvEmptyTitle)).setText(text);
        ImageView image = emptyView.findViewById(R.id.ivEmptyImage);
        if (imageRes != 0) {
            image.setImageResource(imageRes);
        }
        image.setVisibility(!loading && imageRes != 0 ? VISIBLE : GONE);
        emptyView.findViewById(R.id.pbLoader).setVisibility(loading ? VISIBLE : GONE);
    }

    private void checkIfEmpty() {
        if (emptyView == null) {
            return;
        }
        Adapter adapter = getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }
}
