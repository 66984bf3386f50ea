// Stand-in for ExoPlayer 2.9.6 (not served here), under the short name Player2 uses: AudioFocusManager.
// There is no audio here: it has no AudioManager, so Player2 lets the player play without asking for focus.
package c.e.b.a.i0;

import android.media.AudioManager;

public class j {

    /** The audio manager (none here). */
    public AudioManager a;
    /** The focus gain asked for. */
    public int d;

    /** abandonAudioFocus(forceAbandon). */
    public void a(boolean forceAbandon) {
    }
}
