// Stand-in for ExoPlayer 2.9.6 (not served here), under the short name Player2 uses: DefaultBandwidthMeter.
package c.e.b.a.s0;

public class o implements f_2 {

    public o() {
    }

    @Override
    public void b(c.e.b.a.h0.a_2 eventListener) {
    }

    /** Stand-in for DefaultBandwidthMeter.Builder. */
    public static class b_2 {

        /** build(). */
        public o a() {
            return new o();
        }
    }
}
