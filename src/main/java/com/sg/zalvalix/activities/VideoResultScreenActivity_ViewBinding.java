/*
 * Binds the views of a video result screen to fields of VideoResultScreenActivity and routes their
 * clicks through ButterKnife. The constructor looks up each view in the given root by id, casts it
 * and stores it on the activity. Nine of the views get a debounced click listener that forwards to
 * the one onViewClicked method, and two are stored without a listener. unbind later drops those
 * field references and detaches every listener, and it may run only once per binding.
 */
package com.sg.zalvalix.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.sg.zalvalix.R;

public class VideoResultScreenActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; setting it to null is how a second unbind call is
     * detected.
     */
    private VideoResultScreenActivity target;
    /**
     * Kept apart from the activity fields so unbind can still reach these views to remove
     * listeners after it has nulled those fields.
     */
    private View viewPlayer;
    private View viewPlayPause;
    private View viewNewTake;
    private View viewEditScript;
    private View viewCrop;
    private View viewDelete;
    private View viewShare;
    private View viewShareWithScript;
    private View viewBack;

    /**
     * Each lookup fails at once with an exception if the id is absent from source or the view has
     * the wrong type, so binding stops at the first bad id.
     */
    public VideoResultScreenActivity_ViewBinding(final VideoResultScreenActivity target, View source) {
        this.target = target;

        View view;
        // The description string names both the field and the click method, so a failure message
        // shows which binding needed this view.
        view = Utils.findRequiredView(source, R.id.player, "field 'player' and method 'onViewClicked'");
        target.player = Utils.castView(view, R.id.player, "field 'player'", PlayerView.class);
        viewPlayer = view;
        // A debouncing listener drops a repeat click that arrives before its debounce resets,
        // which guards against double taps firing an action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Every handler passes the clicked view through, so onViewClicked must tell the
                // nine sources apart by the view's id.
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivPlayPause, "field 'ivPlayPause' and method 'onViewClicked'");
        target.ivPlayPause = Utils.castView(view, R.id.ivPlayPause, "field 'ivPlayPause'", AppCompatImageView.class);
        viewPlayPause = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlNewTake, "field 'rlNewTake' and method 'onViewClicked'");
        target.rlNewTake = Utils.castView(view, R.id.rlNewTake, "field 'rlNewTake'", RelativeLayout.class);
        viewNewTake = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlEditScript, "field 'rlEditScript' and method 'onViewClicked'");
        target.rlEditScript = Utils.castView(view, R.id.rlEditScript, "field 'rlEditScript'", RelativeLayout.class);
        viewEditScript = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlCrop, "field 'rlCrop' and method 'onViewClicked'");
        target.rlCrop = Utils.castView(view, R.id.rlCrop, "field 'rlCrop'", RelativeLayout.class);
        viewCrop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Bound only as a field, with no click handling, so it has no listener to clear in unbind.
        target.llTopPart = Utils.findRequiredViewAsType(source, R.id.llTopPart, "field 'llTopPart'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rlDelete, "field 'rlDelete' and method 'onViewClicked'");
        target.rlDelete = Utils.castView(view, R.id.rlDelete, "field 'rlDelete'", RelativeLayout.class);
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlShare, "field 'rlShare' and method 'onViewClicked'");
        target.rlShare = Utils.castView(view, R.id.rlShare, "field 'rlShare'", RelativeLayout.class);
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlShareWithScript, "field 'rlShareWithScript' and method 'onViewClicked'");
        target.rlShareWithScript = Utils.castView(view, R.id.rlShareWithScript, "field 'rlShareWithScript'", RelativeLayout.class);
        viewShareWithScript = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The ads container is also a plain field binding without a click listener.
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        VideoResultScreenActivity target = this.target;
        // A second call reaches here with target already null and fails with this exception
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to its views so they are not reachable through the
        // activity after unbinding.
        target.player = null;
        target.ivPlayPause = null;
        target.rlNewTake = null;
        target.rlEditScript = null;
        target.rlCrop = null;
        target.llTopPart = null;
        target.rlDelete = null;
        target.rlShare = null;
        target.rlShareWithScript = null;
        target.ivBack = null;
        target.rlAds = null;

        // Each anonymous listener captures the final target parameter, so removing it cuts the
        // link from the view back to the activity.
        viewPlayer.setOnClickListener(null);
        viewPlayer = null;
        viewPlayPause.setOnClickListener(null);
        viewPlayPause = null;
        viewNewTake.setOnClickListener(null);
        viewNewTake = null;
        viewEditScript.setOnClickListener(null);
        viewEditScript = null;
        viewCrop.setOnClickListener(null);
        viewCrop = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewShareWithScript.setOnClickListener(null);
        viewShareWithScript = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
