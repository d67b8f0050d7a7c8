/*
 * Checks CropVideoView's crop rectangle in video pixels. It covers how rotation and odd sizes set
 * the full-frame rectangle, how a fixed aspect ratio picks the largest centred rectangle that
 * fits, and how touches move and resize the rectangle within the video. Each test sets dimensions
 * and ratio and then reads getCropRect. The touch test lays the view out at twice the video size,
 * so every view coordinate is double the video coordinate it hits.
 */
package com.sg.zalvalix.cropview;

import static org.junit.Assert.*;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.sg.zalvalix.cropview.window.CropVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** getCropRect: x in left, y in top, width in right, height in bottom. */
@RunWith(RobolectricTestRunner.class)
public class CropVideoViewTest {
    private CropVideoView view;

    @Before
    public void setUp() {
        view = new CropVideoView(RuntimeEnvironment.getApplication());
    }

    private boolean touch(int action, float x, float y) {
        // The event is built with down and event time 0 and no meta state; only action and
        // position matter to the view.
        return view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void drag(float x, float y, float dx, float dy) {
        // The down must be accepted, or the move and up that follow would not be tracked as a
        // drag.
        assertTrue(touch(MotionEvent.ACTION_DOWN, x, y));
        touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    @Test
    public void rotationSwapsSidesAndSizesAreEven() {
        // At 90 and 270 degrees width and height trade places; at 180 they stay.
        view.setVideoDimensions(320, 240, 90);
        assertEquals(new Rect(0, 0, 240, 320), view.getCropRect());
        view.setVideoDimensions(320, 240, 270);
        assertEquals(new Rect(0, 0, 240, 320), view.getCropRect());
        view.setVideoDimensions(320, 240, 180);
        assertEquals(new Rect(0, 0, 320, 240), view.getCropRect());
        // 321 by 241 comes out as 320 by 240, so sizes are rounded down to even numbers.
        view.setVideoDimensions(321, 241, 0);
        assertEquals(new Rect(0, 0, 320, 240), view.getCropRect());
    }

    @Test
    public void fixedRatioFitsLargestCentredRectAndFreeKeepsIt() {
        view.setFixedAspectRatio(true);
        view.setAspectRatio(1, 1);
        view.setVideoDimensions(320, 240, 0);
        // A 1:1 ratio in 320 by 240 gives side 240, centred at x = (320 - 240) / 2 = 40.
        assertEquals(new Rect(40, 0, 240, 240), view.getCropRect());
        view.setVideoDimensions(320, 240, 90);
        assertEquals(new Rect(0, 40, 240, 240), view.getCropRect());
        view.setAspectRatio(16, 9);
        // 16:9 across the rotated width 240 gives 240 * 9 / 16 = 135, made even as 134, and
        // centred at y = (320 - 134) / 2 = 93.
        assertEquals(new Rect(0, 93, 240, 134), view.getCropRect());
        view.setFixedAspectRatio(false);
        // In free mode a new ratio does not reshape the existing rectangle.
        view.setAspectRatio(10, 10);
        assertEquals(new Rect(0, 93, 240, 134), view.getCropRect());
    }

    @Test
    public void touchMovesAndResizesWithinVideoBounds() {
        view.setVideoDimensions(320, 240, 0);
        view.setFixedAspectRatio(true);
        view.setAspectRatio(1, 1);
        view.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 640, 480); // two view pixels per video pixel
        // a move stops at the video's edges
        drag(320, 240, 400, 100);
        assertEquals(new Rect(80, 0, 240, 240), view.getCropRect());
        // a corner keeps the fixed ratio
        drag(640, 480, -200, -40);
        assertEquals(new Rect(80, 0, 140, 140), view.getCropRect());
        // no side goes under a fifth of the shorter video side
        drag(160, 100, 400, 0);
        assertEquals(new Rect(172, 46, 48, 48), view.getCropRect());
        // free: each side grows only up to the video's border
        view.setFixedAspectRatio(false);
        // View (440, 188) is video (220, 94), the bottom-right corner; both edges stop at the
        // frame, giving width 320 - 172 = 148 and height 240 - 46 = 194.
        drag(440, 188, 1000, 1000);
        assertEquals(new Rect(172, 46, 148, 194), view.getCropRect());
        // a touch away from the rectangle is not taken
        assertFalse(touch(MotionEvent.ACTION_DOWN, 20, 20));
    }
}
