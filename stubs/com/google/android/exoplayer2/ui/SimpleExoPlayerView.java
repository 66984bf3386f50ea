// Stand-in for ExoPlayer 2.9.6's SimpleExoPlayerView (not served here): an empty FrameLayout that
// shows no video; it keeps the player and resize mode it is given.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.e.b.a.y;

public class SimpleExoPlayerView extends FrameLayout {

    /** The player bound to the view. */
    public y player;
    public int resizeMode;
    /** How often Player2 called c() after preparing the player. */
    public int controllerCalls;

    public SimpleExoPlayerView(Context context) {
        super(context);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayer(y player) {
        this.player = player;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    /** Called by Player2 once the player is prepared; there is no controller to show here. */
    public void c() {
        controllerCalls++;
    }
}
