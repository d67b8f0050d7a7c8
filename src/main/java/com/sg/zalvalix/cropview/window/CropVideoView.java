/*
 * Plays a player's video through a TextureView laid out at the largest centred size that fits, and
 * draws a dimmed surround and a white border for the crop on top. Touches are turned into video
 * pixels using scale() and the offsets. A press near an edge or corner picks the sides to drag,
 * and a press inside picks moving. Each move then recomputes the crop from the copy taken at the
 * press. setVideoDimensions must run before the view can draw or take touches, because scale() is
 * 0 until both video sides are known.
 */
package com.sg.zalvalix.cropview.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Shows a player's video fitted (centred, aspect kept) in the view, with a crop rectangle over it
 * that is moved by dragging inside and resized by dragging an edge or corner. The rectangle is
 * kept in video pixels of the displayed orientation, so its rules hold before the view is laid out.
 */
public class CropVideoView extends FrameLayout {

    /** Smallest crop side, as a part of the video's shorter side. */
    private static final float MIN_PART = 0.2f;

    private final TextureView textureView;
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint();
    /**
     * 24 dp in view pixels. It is divided by the scale on each press, so the grab zone keeps the
     * same size on screen at any video resolution.
     */
    private final float touchZone;
    /** The crop rectangle in video pixels, and its copy at the start of a drag. */
    private final RectF crop = new RectF();
    private final RectF start = new RectF();
    /**
     * Sides in the displayed orientation, after the rotation swap; both are 0 until
     * setVideoDimensions runs.
     */
    private int videoWidth, videoHeight;
    private boolean fixedAspectRatio;
    /**
     * Width over height, used only while fixedAspectRatio is set; for example 16 and 9 give a
     * landscape crop.
     */
    private int aspectX = 10, aspectY = 10;
    /**
     * Set on each press. The crop either moves, or is dragged by at most one horizontal and one
     * vertical side, never both sides of one axis.
     */
    private boolean moving, dragLeft, dragTop, dragRight, dragBottom;
    private float downX, downY;

    public CropVideoView(Context context) {
        this(context, null);
    }

    public CropVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView);
        float density = getResources().getDisplayMetrics().density;
        touchZone = 24 * density;
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
    }

    public void setPlayer(SimpleExoPlayer player) {
        player.setVideoTextureView(textureView);
    }

    /** Sets the video's size; a rotation of 90 or 270 swaps the sides. The crop is reset to the whole video. */
    public void setVideoDimensions(int width, int height, int rotation) {
        boolean swap = rotation == 90 || rotation == 270;
        videoWidth = swap ? height : width;
        videoHeight = swap ? width : height;
        // Reset before the ratio is applied, so fitRatio always works from the new sides.
        crop.set(0, 0, videoWidth, videoHeight);
        if (fixedAspectRatio) {
            fitRatio();
        }
        // requestLayout makes onLayout place the TextureView at the new fitted size.
        requestLayout();
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        if (fixed) {
            fitRatio();
        }
        invalidate();
    }

    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        if (fixedAspectRatio) {
            fitRatio();
        }
        invalidate();
    }

    /** The crop in video pixels as ffmpeg reads it: x in left, y in top, even width in right, even height in bottom. */
    public Rect getCropRect() {
        // Example: a width of 301.4 becomes 301, then 300 once the lowest bit is cleared. The 0.01
        // keeps a float width of 359.9999 from being cut to 359 and then 358.
        int w = (int) (crop.width() + 0.01f) & ~1;
        int h = (int) (crop.height() + 0.01f) & ~1;
        // Rounding left could push x + w past the video's width, so x is pulled back to keep the
        // crop inside.
        int x = Math.min(Math.round(crop.left), videoWidth - w);
        int y = Math.min(Math.round(crop.top), videoHeight - h);
        return new Rect(x, y, w, h);
    }

    /** Makes the crop the largest rectangle of the set ratio that fits the video, centred. */
    private void fitRatio() {
        float w = videoWidth;
        // Example: a 1920 by 1080 video at 1:1 gives h 1920, which is too tall, so h becomes 1080,
        // w becomes 1080, and the crop is centred at left 420.
        float h = w * aspectY / aspectX;
        if (h > videoHeight) {
            h = videoHeight;
            w = h * aspectX / aspectY;
        }
        crop.set((videoWidth - w) / 2, (videoHeight - h) / 2, (videoWidth + w) / 2, (videoHeight + h) / 2);
    }

    /** Applies a drag of (dx, dy) video pixels since touch down to the rectangle as it was then. */
    private void drag(float dx, float dy) {
        if (moving) {
            // The size stays as it was at the press; only the position is clamped, so the whole
            // rectangle stays on the video.
            crop.offsetTo(clamp(start.left + dx, 0, videoWidth - start.width()),
                    clamp(start.top + dy, 0, videoHeight - start.height()));
            return;
        }
        // Example: a 1280 by 720 video gives a minimum side of 144 pixels.
        float min = Math.min(videoWidth, videoHeight) * MIN_PART;
        // Room up to the video's border from the side that stays, or from the centre when neither side moves.
        float roomW = dragLeft ? start.right : dragRight ? videoWidth - start.left
                : 2 * Math.min(start.centerX(), videoWidth - start.centerX());
        float roomH = dragTop ? start.bottom : dragBottom ? videoHeight - start.top
                : 2 * Math.min(start.centerY(), videoHeight - start.centerY());
        // Dragging the left or top side grows the crop when the finger moves left or up, hence the
        // negated delta.
        float w = start.width() + (dragLeft ? -dx : dragRight ? dx : 0);
        float h = start.height() + (dragTop ? -dy : dragBottom ? dy : 0);
        if (fixedAspectRatio) {
            float ratio = (float) aspectX / aspectY;
            // A corner follows the axis the finger moved more along.
            boolean byWidth = (dragLeft || dragRight)
                    && (!(dragTop || dragBottom) || Math.abs(dx) >= Math.abs(dy) * ratio);
            // The lower bound lets both sides reach min; for example ratio 2 with min 144 gives a
            // width of at least 288 and a height of 144. The upper bound converts the room on both
            // axes to a width. If the room is below the minimum, the room wins, because clamp
            // applies the upper bound last.
            w = clamp(byWidth ? w : h * ratio, Math.max(min, min * ratio), Math.min(roomW, roomH * ratio));
            h = w / ratio;
        } else {
            w = clamp(w, min, roomW);
            h = clamp(h, min, roomH);
        }
        // The side opposite the dragged one stays fixed. An axis that is not dragged grows or
        // shrinks about the centre, which is why its room was measured from the centre.
        float l = dragLeft ? start.right - w : dragRight ? start.left : start.centerX() - w / 2;
        float t = dragTop ? start.bottom - h : dragBottom ? start.top : start.centerY() - h / 2;
        crop.set(l, t, l + w, t + h);
    }

    private static float clamp(float v, float lo, float hi) {
        return Math.min(Math.max(v, lo), hi);
    }

    /** View pixels per video pixel when the video is fitted in the view; 0 while either size is unknown. */
    private float scale() {
        // The smaller ratio keeps the whole video inside the view. Example: a 1080 by 1920 view
        // showing a 1920 by 1080 video gives 0.5625.
        return videoWidth == 0 || videoHeight == 0 ? 0
                : Math.min((float) getWidth() / videoWidth, (float) getHeight() / videoHeight);
    }

    private float offsetX(float scale) {
        // Half the spare width, which centres the video; it is 0 on the axis the video fills.
        return (getWidth() - videoWidth * scale) / 2;
    }

    private float offsetY(float scale) {
        return (getHeight() - videoHeight * scale) / 2;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        float s = scale();
        if (s > 0) {
            int x = Math.round(offsetX(s)), y = Math.round(offsetY(s));
            // The TextureView covers exactly the fitted video area, so the overlay drawn with the
            // same offsets lines up with the picture.
            textureView.layout(x, y, x + Math.round(videoWidth * s), y + Math.round(videoHeight * s));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children keeps the overlay on top of the video.
        super.dispatchDraw(canvas);
        float s = scale();
        if (s == 0) {
            return;
        }
        float ox = offsetX(s), oy = offsetY(s);
        float vr = ox + videoWidth * s, vb = oy + videoHeight * s;
        float l = ox + crop.left * s, t = oy + crop.top * s, r = ox + crop.right * s, b = oy + crop.bottom * s;
        // Four strips dim the video outside the crop: full-width bands above and below it, then
        // the left and right parts between them, so no area is dimmed twice.
        canvas.drawRect(ox, oy, vr, t, dimPaint);
        canvas.drawRect(ox, b, vr, vb, dimPaint);
        canvas.drawRect(ox, t, l, b, dimPaint);
        canvas.drawRect(r, t, vr, b, dimPaint);
        canvas.drawRect(l, t, r, b, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float s = scale();
        if (s == 0) {
            return false;
        }
        // Touch position in video pixels; it may lie outside the video.
        float x = (event.getX() - offsetX(s)) / s, y = (event.getY() - offsetY(s)) / s;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float zone = touchZone / s;
            float dl = Math.abs(x - crop.left), dr = Math.abs(x - crop.right);
            float dt = Math.abs(y - crop.top), db = Math.abs(y - crop.bottom);
            boolean inX = x > crop.left - zone && x < crop.right + zone;
            boolean inY = y > crop.top - zone && y < crop.bottom + zone;
            // An edge is picked only inside its zone and within the crop's span. When both edges
            // of an axis are close, as with a thin crop, the nearer one wins, and a tie goes to
            // the left or top edge.
            dragLeft = inY && dl < zone && dl <= dr;
            dragRight = inY && dr < zone && dr < dl;
            dragTop = inX && dt < zone && dt <= db;
            dragBottom = inX && db < zone && db < dt;
            // Moving needs a press inside the crop but outside every edge zone.
            moving = !(dragLeft || dragRight || dragTop || dragBottom) && crop.contains(x, y);
            if (!moving && !dragLeft && !dragRight && !dragTop && !dragBottom) {
                // Returning false on the press means the view gets no more events of this gesture,
                // so a press outside the crop never starts a drag.
                return false;
            }
            start.set(crop);
            downX = x;
            downY = y;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Deltas are measured from the press rather than the last move, so clamping in one
            // frame never adds up over later frames.
            drag(x - downX, y - downY);
            invalidate();
        }
        return true;
    }
}
