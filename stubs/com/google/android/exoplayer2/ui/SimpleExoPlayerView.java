// Stand-in for ExoPlayer 2.9.6's SimpleExoPlayerView (not served here): an empty FrameLayout that
// shows no video and takes the calls Player2 makes.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.e.b.a.y;

public class SimpleExoPlayerView extends FrameLayout {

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
    }

    public void setResizeMode(int resizeMode) {
    }

    /** Called by Player2 once the player is prepared; there is no controller to show here. */
    public void c() {
    }
}
