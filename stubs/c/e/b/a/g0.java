// Stand-in for ExoPlayer 2.9.6 (not served here), under the short name Player2 uses: Timeline.
package c.e.b.a;

public class g0 {

    /** Timeline.EMPTY. */
    public static final g0 a = new g0();

    /** Stand-in for Timeline.Window. */
    public static class Window {
    }
}
