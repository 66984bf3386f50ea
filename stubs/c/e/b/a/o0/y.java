// Stand-in for ExoPlayer 2.9.6 (not served here), under the short name Player2 uses: TrackGroupArray.
package c.e.b.a.o0;

public class y {

    /** TrackGroupArray.EMPTY. */
    public static final y e = new y();
}
