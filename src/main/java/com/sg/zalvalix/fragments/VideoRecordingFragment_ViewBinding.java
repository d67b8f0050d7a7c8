/*
 * Connects a VideoRecordingFragment to the views of its layout and routes their clicks back to it.
 * The constructor finds thirty views by id and stores each one in a field of the fragment. Fifteen
 * of those views also get a debouncing click listener that calls the fragment's single
 * onViewClicked with the clicked view, so that method has to tell the controls apart by the view
 * it receives. unbind clears the fragment's fields, detaches those fifteen listeners through the
 * binding's own copies of the views, and may run only once.
 */
package com.sg.zalvalix.fragments;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sg.zalvalix.R;
import com.sg.zalvalix.utils.CustomScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

public class VideoRecordingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
   */
  private VideoRecordingFragment target;

  /**
   * Each of the fifteen ...View fields keeps the clickable view found for the matching fragment
   * field. unbind nulls the fragment's fields first and still needs these references to remove the
   * listeners.
   */
  private View tv480pView;

  private View tv720pView;

  private View tv1080pView;

  private View ivAutoStopView;

  private View ivExposureView;

  private View tvLeftView;

  private View tvCenterView;

  private View tvRightView;

  private View ivCaptureView;

  private View rlResolutionView;

  private View rlStopOnAnimationView;

  private View rlExposureView;

  private View rlTextAlignmentView;

  private View rlSpeedView;

  private View ivChangeCameraView;

  /**
   * target is final so the anonymous listeners below can capture it. Lookups run in source order
   * and stop at the first failure: if R.id.tvLeft were absent, findRequiredView would throw after
   * texture through sbTextArea had already been assigned on the fragment, and no listener from
   * tvLeft onward would be set.
   */
  public VideoRecordingFragment_ViewBinding(final VideoRecordingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType both looks up and casts the view. The quoted text only names the
    // field in the error raised when the view is missing or has the wrong type.
    target.texture = Utils.findRequiredViewAsType(source, R.id.texture, "field 'texture'", TextureView.class);
    target.rlTextureView = Utils.findRequiredViewAsType(source, R.id.rlTextureView, "field 'rlTextureView'", FrameLayout.class);
    // Reused for every clickable control: it holds the untyped view long enough to cast it into
    // the fragment field, keep it in the binding and attach the listener.
    View view;
    // For clickable controls the lookup and the cast are split so the same untyped View can be
    // kept and given a listener. The description names both the field and the method for the error
    // message.
    view = Utils.findRequiredView(source, R.id.tv480p, "field 'tv480p' and method 'onViewClicked'");
    target.tv480p = Utils.castView(view, R.id.tv480p, "field 'tv480p'", AppCompatTextView.class);
    tv480pView = view;
    // DebouncingOnClickListener drops a click that arrives before an earlier accepted click has
    // re-enabled clicking on the main thread. That flag is shared by all such listeners, so a
    // rapid double tap on a control such as ivCapture reaches the fragment only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv720p, "field 'tv720p' and method 'onViewClicked'");
    target.tv720p = Utils.castView(view, R.id.tv720p, "field 'tv720p'", AppCompatTextView.class);
    tv720pView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv1080p, "field 'tv1080p' and method 'onViewClicked'");
    target.tv1080p = Utils.castView(view, R.id.tv1080p, "field 'tv1080p'", AppCompatTextView.class);
    tv1080pView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Containers and seek bars such as llResolution get no listener. They are bound by a typed
    // lookup only and have no copy in the binding.
    target.llResolution = Utils.findRequiredViewAsType(source, R.id.llResolution, "field 'llResolution'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivAutoStop, "field 'ivAutoStop' and method 'onViewClicked'");
    target.ivAutoStop = Utils.castView(view, R.id.ivAutoStop, "field 'ivAutoStop'", AppCompatImageView.class);
    ivAutoStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llAutoStop = Utils.findRequiredViewAsType(source, R.id.llAutoStop, "field 'llAutoStop'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivExposure, "field 'ivExposure' and method 'onViewClicked'");
    target.ivExposure = Utils.castView(view, R.id.ivExposure, "field 'ivExposure'", AppCompatImageView.class);
    ivExposureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llExposure = Utils.findRequiredViewAsType(source, R.id.llExposure, "field 'llExposure'", LinearLayout.class);
    target.sbFontSize = Utils.findRequiredViewAsType(source, R.id.sbFontSize, "field 'sbFontSize'", AppCompatSeekBar.class);
    target.sbTextArea = Utils.findRequiredViewAsType(source, R.id.sbTextArea, "field 'sbTextArea'", AppCompatSeekBar.class);
    view = Utils.findRequiredView(source, R.id.tvLeft, "field 'tvLeft' and method 'onViewClicked'");
    target.tvLeft = Utils.castView(view, R.id.tvLeft, "field 'tvLeft'", AppCompatTextView.class);
    tvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCenter, "field 'tvCenter' and method 'onViewClicked'");
    target.tvCenter = Utils.castView(view, R.id.tvCenter, "field 'tvCenter'", AppCompatTextView.class);
    tvCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tvRight, "field 'tvRight'", AppCompatTextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llTextSettings = Utils.findRequiredViewAsType(source, R.id.llTextSettings, "field 'llTextSettings'", LinearLayout.class);
    target.sbTextSpeed = Utils.findRequiredViewAsType(source, R.id.sbTextSpeed, "field 'sbTextSpeed'", AppCompatSeekBar.class);
    target.llTextSpeed = Utils.findRequiredViewAsType(source, R.id.llTextSpeed, "field 'llTextSpeed'", LinearLayout.class);
    target.llButtons = Utils.findRequiredViewAsType(source, R.id.llButtons, "field 'llButtons'", LinearLayout.class);
    target.tvScript = Utils.findRequiredViewAsType(source, R.id.tvScript, "field 'tvScript'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivCapture, "field 'ivCapture' and method 'onViewClicked'");
    // The capture control is a CircleImageView; castView fails if the layout declares a different
    // view class under this id.
    target.ivCapture = Utils.castView(view, R.id.ivCapture, "field 'ivCapture'", CircleImageView.class);
    ivCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llCapture = Utils.findRequiredViewAsType(source, R.id.llCapture, "field 'llCapture'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rlResolution, "field 'rlResolution' and method 'onViewClicked'");
    target.rlResolution = Utils.castView(view, R.id.rlResolution, "field 'rlResolution'", RelativeLayout.class);
    rlResolutionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlStopOnAnimation, "field 'rlStopOnAnimation' and method 'onViewClicked'");
    target.rlStopOnAnimation = Utils.castView(view, R.id.rlStopOnAnimation, "field 'rlStopOnAnimation'", RelativeLayout.class);
    rlStopOnAnimationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlExposure, "field 'rlExposure' and method 'onViewClicked'");
    target.rlExposure = Utils.castView(view, R.id.rlExposure, "field 'rlExposure'", RelativeLayout.class);
    rlExposureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlTextAlignment, "field 'rlTextAlignment' and method 'onViewClicked'");
    target.rlTextAlignment = Utils.castView(view, R.id.rlTextAlignment, "field 'rlTextAlignment'", RelativeLayout.class);
    rlTextAlignmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSpeed, "field 'rlSpeed' and method 'onViewClicked'");
    target.rlSpeed = Utils.castView(view, R.id.rlSpeed, "field 'rlSpeed'", RelativeLayout.class);
    rlSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlScrollView = Utils.findRequiredViewAsType(source, R.id.rlScrollView, "field 'rlScrollView'", RelativeLayout.class);
    // The layout must use the CustomScrollView class under this id, or the typed lookup fails.
    target.svScript = Utils.findRequiredViewAsType(source, R.id.svScript, "field 'svScript'", CustomScrollView.class);
    view = Utils.findRequiredView(source, R.id.ivChangeCamera, "field 'ivChangeCamera' and method 'onViewClicked'");
    target.ivChangeCamera = Utils.castView(view, R.id.ivChangeCamera, "field 'ivChangeCamera'", AppCompatImageView.class);
    ivChangeCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local before nulling the field lets the clearing below still reach the
    // fragment, while any later unbind sees null and throws.
    VideoRecordingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All thirty fragment fields are nulled so the fragment keeps no view references after unbind.
    // Code in the fragment that reads them after this point gets null.
    target.texture = null;
    target.rlTextureView = null;
    target.tv480p = null;
    target.tv720p = null;
    target.tv1080p = null;
    target.llResolution = null;
    target.ivAutoStop = null;
    target.llAutoStop = null;
    target.ivExposure = null;
    target.llExposure = null;
    target.sbFontSize = null;
    target.sbTextArea = null;
    target.tvLeft = null;
    target.tvCenter = null;
    target.tvRight = null;
    target.llTextSettings = null;
    target.sbTextSpeed = null;
    target.llTextSpeed = null;
    target.llButtons = null;
    target.tvScript = null;
    target.ivCapture = null;
    target.llCapture = null;
    target.rlResolution = null;
    target.rlStopOnAnimation = null;
    target.rlExposure = null;
    target.rlTextAlignment = null;
    target.rlSpeed = null;
    target.rlScrollView = null;
    target.svScript = null;
    target.ivChangeCamera = null;

    // Each listener captured the fragment, so removing it from the view breaks the link from view
    // to fragment, and the binding's copy is then dropped too. These fields are non-null here
    // because a binding object exists only if the constructor set all fifteen without throwing.
    tv480pView.setOnClickListener(null);
    tv480pView = null;
    tv720pView.setOnClickListener(null);
    tv720pView = null;
    tv1080pView.setOnClickListener(null);
    tv1080pView = null;
    ivAutoStopView.setOnClickListener(null);
    ivAutoStopView = null;
    ivExposureView.setOnClickListener(null);
    ivExposureView = null;
    tvLeftView.setOnClickListener(null);
    tvLeftView = null;
    tvCenterView.setOnClickListener(null);
    tvCenterView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    ivCaptureView.setOnClickListener(null);
    ivCaptureView = null;
    rlResolutionView.setOnClickListener(null);
    rlResolutionView = null;
    rlStopOnAnimationView.setOnClickListener(null);
    rlStopOnAnimationView = null;
    rlExposureView.setOnClickListener(null);
    rlExposureView = null;
    rlTextAlignmentView.setOnClickListener(null);
    rlTextAlignmentView = null;
    rlSpeedView.setOnClickListener(null);
    rlSpeedView = null;
    ivChangeCameraView.setOnClickListener(null);
    ivChangeCameraView = null;
  }
}
