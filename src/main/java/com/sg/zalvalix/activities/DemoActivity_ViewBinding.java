/*
 * Binds DemoActivity's four view fields and its two click handlers. tvNavigate is both a field and
 * the target of two handlers, so its single listener calls the no-argument onViewClicked() and
 * then onViewClicked(View). tvSkip has no field in the activity, and only its listener view is
 * kept. unbind() clears the fields and listeners once and throws if called again.
 */
package com.sg.zalvalix.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.zalvalix.R;

public class DemoActivity_ViewBinding implements Unbinder {
  private DemoActivity target;

  private View tvNavigateView;

  private View tvSkipView;

  public DemoActivity_ViewBinding(final DemoActivity target, View source) {
    this.target = target;

    View view;
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", AppCompatImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppCompatTextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tvNavigate, "field 'tvNavigate', method 'onViewClicked', and method 'onViewClicked'");
    target.tvNavigate = Utils.castView(view, R.id.tvNavigate, "field 'tvNavigate'", AppCompatTextView.class);
    tvNavigateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The calls follow the order of the declarations: the empty no-argument handler runs
        // before the one that opens the link.
        target.onViewClicked();
        target.onViewClicked(v);
      }
    });
    // Because tvSkip has no field in the activity, the view is found without a cast and is kept
    // only so its listener can be removed.
    tvSkipView = Utils.findRequiredView(source, R.id.tvSkip, "method 'onViewClicked'");
    tvSkipView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DemoActivity target = this.target;
    // A null target means unbind() has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvName = null;
    target.tvDescription = null;
    target.tvNavigate = null;

    tvNavigateView.setOnClickListener(null);
    tvNavigateView = null;
    tvSkipView.setOnClickListener(null);
    tvSkipView = null;
  }
}
