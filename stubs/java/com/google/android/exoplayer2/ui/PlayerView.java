// Stand-in for the ExoPlayer 2 library, written for this app.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/** Shows a player's video on a TextureView that fills this view. */
public class PlayerView extends FrameLayout {
    private final TextureView textureView;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(SimpleExoPlayer player) {
        // A null player throws here, while the library's PlayerView accepts null to detach the
        // player.
        player.setVideoTextureView(textureView);
    }
}
