/*
 * Scrolling is driven by one Runnable that reposts itself every 16 ms while the scrolling flag is
 * set. startScroll and stopScroll flip that flag and remove any queued post, so only one chain of
 * steps is ever pending.
 */
package com.sg.zalvalix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that scrolls its content by itself, speed pixels every frame (16 ms), and tells a
 * listener once when the content has reached its end.
 */
public class CustomScrollView extends ScrollView {

    public interface OnScrollEndListener {
        void onScrollEnd();
    }

    private int speed = 1;
    private boolean scrolling;
    private OnScrollEndListener endListener;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Guards against a step that runs after stopScroll has cleared the flag.
            if (!scrolling) return;
            scrollBy(0, speed);
            // The end is reached when the bottom of the content is in view.
            if (getScrollY() >= getChildAt(0).getHeight() - getHeight()) {
                scrolling = false;
                // The chain ends here, so the listener fires once for each startScroll.
                if (endListener != null) endListener.onScrollEnd();
            } else {
                // ScrollView clamps scrollY to child height minus view height. For example, a 1000
                // px child in a 400 px view ends once scrollY reaches 600.
                postDelayed(this, 16);
            }
        }
    };

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Pixels moved per frame.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setOnScrollEndListener(OnScrollEndListener listener) {
        this.endListener = listener;
    }

    /**
     * Starts scrolling from the current position. The view must hold one child.
     */
    public void startScroll() {
        // Removing any running chain first stops two chains from moving the content at double
        // speed.
        stopScroll();
        scrolling = true;
        post(step);
    }

    public void stopScroll() {
        scrolling = false;
        removeCallbacks(step);
    }
}
