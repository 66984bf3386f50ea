// Stand-in for ExoPlayer 2.9.6 (not served here), under the short name Player2 uses: BandwidthMeter.
package c.e.b.a.s0;

public interface f_2 {

    /** removeEventListener(listener). */
    void b(c.e.b.a.h0.a_2 eventListener);
}
