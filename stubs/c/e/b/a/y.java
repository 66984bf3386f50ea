// Stand-in for ExoPlayer 2.9.6 (not served here), under the short name Player2 uses: Player.
package c.e.b.a;

/** Stand-in for ExoPlayer's Player interface; it carries only the listener base Player2 extends. */
public interface y {

    /** Stand-in for Player.DefaultEventListener: every event is ignored unless overridden. */
    abstract class a_2 {

        /** onPlayerStateChanged(playWhenReady, playbackState); states 1-4 are idle, buffering, ready, ended. */
        public void e(boolean playWhenReady, int playbackState) {
        }
    }
}
